package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.valvara.base.R;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants.TypeOfMarket;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;
import com.valvara.license.GoogleLicenseCheck;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The licence checks refuse: the user may only buy the app or quit. */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {
	private final TypeOfMarket market = ApplicationDetails.getMarketName();
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		ApplicationDetails.setMarketName(market);
		BillingService.setPaidForTest(null);
		BaseInAppPurchaseActivity.mIsPremium = false;
	}

	@Test
	public void fullVersionOnGoogleIsRefusedByTheLicenceCheck() {
		// Bought through the purchase screen, with the store set to sell by this test.
		BillingService.setPaidForTest("$1.99");
		Robolectric.buildActivity(GoogleInAppPurchaseActivity.class).setup().get().findViewById(R.id.in_app_purchase_button).performClick();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(GoogleLicenseCheck.class.getName(), intent.getComponent().getClassName());

		ActivityController<GoogleLicenseCheck> controller = Robolectric.buildActivity(GoogleLicenseCheck.class, intent).create();
		GoogleLicenseCheck check = controller.get();
		TextView status = (TextView) check.findViewById(R.id.status_text);
		assertEquals(check.getString(R.string.checking_license), status.getText().toString());
		controller.start().resume().visible();
		answerRefusal(DialogInterface.BUTTON_POSITIVE);
		assertEquals(check.getString(R.string.dont_allow), status.getText().toString());
		Intent market = shadowOf(check).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + context.getPackageName(), market.getDataString());
		assertTrue(check.isFinishing());

		check = Robolectric.buildActivity(GoogleLicenseCheck.class, intent).setup().get();
		answerRefusal(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(check).getNextStartedActivity());
		assertTrue(check.isFinishing());
	}

	@Test
	public void samsungLicenceRefusalEndsTheQuiz() throws Exception {
		ApplicationDetails.setMarketName(TypeOfMarket.SAMSUNG);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Topic topic = DataHandler.getTopic("Logic and Coding", "Paper 1", context);
		BaseBundle bundle = new BaseBundle();
		bundle.setTopic(topic);
		bundle.setQuestionIdsForTest(topic.getAllQuestionIds());
		QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class,
				new Intent(context, QuizActivity.class).putExtra("BUNDLE_KEY", bundle)).setup().get();
		quiz.questionBottomBar.getSkipButton().performClick();
		answerRefusal(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(quiz.isFinishing());
	}

	/** Answers the unlicensed dialog once the check has refused. */
	private void answerRefusal(int button) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(context.getString(R.string.unlicensed_dialog_body), shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
