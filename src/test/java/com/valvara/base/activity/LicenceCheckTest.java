/*
 * Robolectric tests for the licence checks when they refuse. The Google test buys the full version
 * through the purchase screen, follows the splash screen into GoogleLicenseCheck, and takes the
 * refusal dialog's positive button to the app's market page. The Samsung test switches the market,
 * starts a quiz and skips a question, which leads to the refusal dialog; its negative button ends
 * the quiz. Teardown resets the market, the billing stub and the static premium flag so that no
 * purchase leaks into later tests.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The licence checks refuse: the user may only buy the app or quit. */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest extends ScreenSteps {
	/**
	 * The market is static app state, so the original is kept here for tearDown.
	 */
	private final TypeOfMarket market = ApplicationDetails.getMarketName();
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		ApplicationDetails.setMarketName(market);
		BillingService.setPaidForTest(null);
		// mIsPremium is static and a purchase sets it, so it is reset here.
		BaseInAppPurchaseActivity.mIsPremium = false;
	}

	@Test
	public void fullVersionOnGoogleIsRefusedByTheLicenceCheck() {
		// Bought through the purchase screen, with the store set to sell by this test.
		BillingService.setPaidForTest("$1.99");
		// The purchase screen's button click records the purchase that makes the splash screen
		// route to the licence check.
		start(GoogleInAppPurchaseActivity.class, null).findViewById(R.id.in_app_purchase_button).performClick();
		Activity splash = start(SplashActivity.class, null);
		// Three seconds lets the splash screen's delayed hand-over start the check screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		GoogleLicenseCheck check = start(GoogleLicenseCheck.class, next(splash, GoogleLicenseCheck.class));
		answerRefusal(DialogInterface.BUTTON_POSITIVE);
		// The positive button is expected to open this app's own market page and finish the check
		// screen.
		Intent market = next(check, null);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + context.getPackageName(), market.getDataString());
		assertTrue(check.isFinishing());
	}

	@Test
	public void samsungLicenceRefusalEndsTheQuiz() throws Exception {
		ApplicationDetails.setMarketName(TypeOfMarket.SAMSUNG);
		// Async work runs in place so the Samsung check's result is posted at once instead of
		// waiting on a pool thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Topic topic = DataHandler.getTopic("Logic and Coding", "Paper 1", context);
		BaseBundle bundle = new BaseBundle();
		bundle.setTopic(topic);
		// Uses every question of Paper 1, so the quiz has questions left after the first skip.
		bundle.setQuestionIdsForTest(topic.getAllQuestionIds());
		QuizActivity quiz = start(QuizActivity.class, new Intent(context, QuizActivity.class).putExtra("BUNDLE_KEY", bundle));
		// The skip leads to the Samsung licence check, whose refusal shows the dialog that
		// answerRefusal handles.
		quiz.questionBottomBar.getSkipButton().performClick();
		answerRefusal(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(quiz.isFinishing());
	}

	/** Answers the unlicensed dialog once the check has refused. */
	private void answerRefusal(int button) {
		// Runs posted main-thread work first, so the refusal has shown its dialog before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The message has to be the unlicensed body text, so the test fails if a different alert
		// is on screen.
		assertEquals(context.getString(R.string.unlicensed_dialog_body), shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// Idles again so any work the button posts, such as finish or the market intent, has run
		// before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
