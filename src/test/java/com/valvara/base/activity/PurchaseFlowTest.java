/*
 * Robolectric tests for unlocking the full version. The test keeps the main screen's controller in
 * a field, opens the purchase screen from locked tile 1, and after the purchase takes the main
 * screen through pause, stop, restart and resume so it reloads its locks and the buy button. The
 * billing stub answers as unpaid, or as paid at a price that the test sets, and tearDown resets it
 * along with the static premium flag and the game-centre flag. The paid test then opens every
 * paper of every main topic to show the full data is reachable.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
public class PurchaseFlowTest extends ScreenSteps {
	private final boolean gameCenter = ApplicationDetails.supportsGameCenter();
	/**
	 * Set by purchaseScreenFromLockedTile and read by tile(), so every test calls that helper
	 * before it uses tile().
	 */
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
		// With no paid answer set on the stub, both the purchase and the restore end in their
		// failure alerts.
		assertEquals(screen.getString(R.string.item_faild_to_purchase), alertMessage());
		screen.findViewById(R.id.already_purchased_button).performClick();
		assertEquals(screen.getString(R.string.item_not_found_msg), alertMessage());
		assertFalse(Utils.isFullVersion(screen));
		// The full lifecycle makes the main screen re-read the purchase state before the lock and
		// the buy button are checked.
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
		// The swap between the buttons is posted with a delay, so one second of looper time is run
		// before their visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());

		second.performClick();
		assertTrue(Utils.isFullVersion(screen));
		AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.app_purchase_successful_msg), alertMessage());
		// Dismissing the success alert is what finishes the purchase screen.
		success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());

		main.pause().stop().restart().resume();
		// Starts at 1 because tile 0 is never checked for a lock here; every tile after it must be
		// unlocked.
		for (int i = 1; i < main.get().getTopicNames().size(); i++) {
			assertEquals(View.GONE, tile(i).findViewById(R.id.lock).getVisibility());
		}
		assertEquals(View.GONE, main.get().findViewById(R.id.buy_full_version_button).getVisibility());
		// Every paper of every main title (the tiles before the mock test), read from the full data, opens Begin Test.
		for (int i = 0; i < main.get().getTopicNames().indexOf(ApplicationDetails.getMockTestTopicName()); i++) {
			touch(tile(i));
			TopicListActivity list = start(TopicListActivity.class, next(main.get(), TopicListActivity.class));
			for (int paper = 0; paper < list.topics.size(); paper++) {
				// The list's item click opens Begin Test for that paper, with no row view needed.
				list.getListView().performItemClick(null, paper, 0);
				// Each next() takes the paper's started intent before the following click.
				next(list, BeginTestActivity.class);
			}
		}
	}

	@Test
	public void gameCentreIconShowsTheGameService() {
		ApplicationDetails.setSupportsGameCenter(true);
		BaseBundle bundle = new BaseBundle();
		// A topic with only a title is enough for the topic list's header and its game-centre
		// icon.
		bundle.setTopic(new Topic("Word Meanings", null));
		TopicListActivity list = start(TopicListActivity.class, new Intent().putExtra("BUNDLE_KEY", bundle));
		list.findViewById(R.id.gameCenterIcon).performClick();
		// In this build the icon shows a fixed "not available" alert.
		assertEquals("The game service is not available here.", alertMessage());
	}

	private GoogleInAppPurchaseActivity purchaseScreenFromLockedTile() {
		// setup() creates and lays out the main screen, and the controller is kept for the later
		// lifecycle calls.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(View.VISIBLE, tile(1).findViewById(R.id.lock).getVisibility());
		touch(tile(1));
		return start(GoogleInAppPurchaseActivity.class, next(main.get(), GoogleInAppPurchaseActivity.class));
	}

	private View tile(int position) {
		// Builds a fresh tile view from the adapter with no convertView, so the result does not
		// depend on which grid children are laid out.
		return main.get().gridView.getAdapter().getView(position, null, main.get().gridView);
	}
}
