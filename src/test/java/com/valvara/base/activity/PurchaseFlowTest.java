package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.android.vending.billing.BillingService;
import com.valvara.base.R;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Buying the full version from a locked tile, and the game centre icon. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {
	private final boolean gameCenter = ApplicationDetails.supportsGameCenter();
	private ActivityController<MainActivity> main;

	@After
	public void tearDown() {
		ApplicationDetails.setSupportsGameCenter(gameCenter);
		BillingService.setPaidForTest(null);
		BaseInAppPurchaseActivity.mIsPremium = false;
	}

	@Test
	public void unpaidAnswerShowsTheAlertAndKeepsTheLocks() {
		GoogleInAppPurchaseActivity screen = purchaseScreenFromLockedTile();
		screen.findViewById(R.id.in_app_purchase_button).performClick();
		assertEquals(screen.getString(R.string.item_faild_to_purchase), alertMessage());
		screen.findViewById(R.id.already_purchased_button).performClick();
		assertEquals(screen.getString(R.string.item_not_found_msg), alertMessage());
		assertFalse(Utils.isFullVersion(screen));
		main.pause().stop().restart().resume();
		assertEquals(View.VISIBLE, tile(1).findViewById(R.id.lock).getVisibility());
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.buy_full_version_button).getVisibility());
	}

	@Test
	public void paidPurchaseUnlocksTheFullVersion() {
		BillingService.setPaidForTest("$1.99");
		GoogleInAppPurchaseActivity screen = purchaseScreenFromLockedTile();
		// The price turns the purchase button over to the one showing the price.
		View first = screen.findViewById(R.id.in_app_purchase_button);
		View second = screen.findViewById(R.id.in_app_purchase_button_two);
		assertEquals("Unlock Full Version $1.99", ((Button) second).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());

		second.performClick();
		assertTrue(Utils.isFullVersion(screen));
		AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.app_purchase_successful_msg), alertMessage());
		success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());

		main.pause().stop().restart().resume();
		for (int i = 1; i < main.get().getTopicNames().size(); i++) {
			assertEquals(View.GONE, tile(i).findViewById(R.id.lock).getVisibility());
		}
		assertEquals(View.GONE, main.get().findViewById(R.id.buy_full_version_button).getVisibility());
		// The tile now opens its topics, read from the full data: Paper 2 has questions there.
		touch(tile(1));
		TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		assertEquals("Paper 2", list.topics.get(1).getTitle());
		assertFalse(list.topics.get(1).getAllQuestionIds().isEmpty());
		// Every paper of every main title (the tiles before the mock test) opens Begin Test.
		for (int i = 0; i < main.get().getTopicNames().indexOf(ApplicationDetails.getMockTestTopicName()); i++) {
			touch(tile(i));
			list = Robolectric.buildActivity(TopicListActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
			for (int paper = 0; paper < list.topics.size(); paper++) {
				list.getListView().performItemClick(null, paper, 0);
				assertEquals(BeginTestActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void gameCentreIconShowsTheGameService() {
		ApplicationDetails.setSupportsGameCenter(true);
		BaseBundle bundle = new BaseBundle();
		bundle.setTopic(new Topic("Word Meanings", null));
		Intent intent = new Intent().putExtra("BUNDLE_KEY", bundle);
		TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
		list.findViewById(R.id.gameCenterIcon).performClick();
		assertEquals("The game service is not available here.", alertMessage());
	}

	private GoogleInAppPurchaseActivity purchaseScreenFromLockedTile() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(View.VISIBLE, tile(1).findViewById(R.id.lock).getVisibility());
		touch(tile(1));
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(GoogleInAppPurchaseActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GoogleInAppPurchaseActivity.class, intent).setup().get();
	}

	private View tile(int position) {
		return main.get().gridView.getAdapter().getView(position, null, main.get().gridView);
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
