/*
 * Gathers stateless screen helpers: choosing the next activity from the ApplicationDetails
 * switches and the expanded data, converting sizes, loading fonts, building page-slide animations,
 * dialogs and toasts, sending support mail and sizing the chart frame. Every method works from its
 * arguments and the static ApplicationDetails values; choosing the first screen also needs the
 * application context held by Utils, so it depends on ValvaraApplication having set that context.
 */
package com.valvara.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvara.base.activity.BaseInAppPurchaseActivity;
import com.valvara.base.activity.GoogleInAppPurchaseActivity;
import com.valvara.base.activity.MainActivity;
import com.valvara.base.activity.ObbDownloaderActivity;
import com.valvara.base.activity.TopicListActivity;
import com.valvara.base.util.Constants.TypeOfApp;
import com.valvara.base.util.Constants.TypeOfMarket;
import com.valvara.base.vo.ApplicationDetails;

/**
 * Screen helpers: which screen comes next, sizes, fonts, page animations, dialogs, toasts and
 * mail.
 */
public class UIUtils {

	/**
	 * Length of every page slide in milliseconds.
	 */
	private static final long PAGE_ANIMATION_MILLIS = 350;

	/**
	 * First screen after the splash: the expansion download while the app uses expansion files
	 * and its data is not there yet, else the topic list for apps without a main screen, else the
	 * main screen.
	 */
	public static Class<?> chooseTargetActivityBasedOnApplicationType() {
		// The expansion check comes first, so an app using expansion files with no expanded data
		// goes to the download whatever its app type.
		if (ApplicationDetails.appSupportsExpansionFiles()
				&& !Utils.expandedFilesExist(Utils.getApplicationContext())) {
			return ObbDownloaderActivity.class;
		}
		// Only APP_WITH_TOPIC_SCREEN skips the main screen; every other type, including
		// APP_WITH_MAIN_AND_TOPIC_SCREEN, gets MainActivity.
		if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_TOPIC_SCREEN) {
			return TopicListActivity.class;
		}
		return MainActivity.class;
	}

	/**
	 * The purchase screen of the market the app is built for.
	 */
	public static Class<?> chooseInAppPurchaseActivityAccordingtoMarket() {
		// Any market other than GOOGLE falls back to BaseInAppPurchaseActivity.
		if (ApplicationDetails.getMarketName() == TypeOfMarket.GOOGLE) {
			return GoogleInAppPurchaseActivity.class;
		}
		return BaseInAppPurchaseActivity.class;
	}

	public static int convertDPToPixels(DisplayMetrics displayMetrics, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
		// plus 0.5 gives 11.0, so 11 px; a negative dp is truncated toward zero instead.
		return (int) (dp * displayMetrics.density + 0.5f);
	}

	/** Tablets: large and extra large screens. */
	public static boolean isScreenLayoutSizeBig(Context context) {
		// The mask keeps only the size bits of screenLayout.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// LARGE and XLARGE are the two highest size values, so one comparison covers both.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static Typeface getFont(AssetManager assetManager, String assetPath) {
		// A font asset that cannot be found makes createFromAsset throw a RuntimeException.
		return Typeface.createFromAsset(assetManager, assetPath);
	}

	public static Button getBuyFullVersionButton(Activity activity, View view) {
		// The view must be a Button, else the cast fails; the same object is returned with the
		// bold font set.
		Button button = (Button) view;
		button.setTypeface(getFont(activity.getAssets(), Constants.APP_FONT_BOLD));
		return button;
	}

	public static Animation inFromRightAnimation() {
		// Values are fractions of the parent width: 1 is one full width to the right. Pair this
		// with outToLeftAnimation for a forward page, and inFromLeftAnimation with
		// outToRightAnimation for a backward one.
		return pageAnimation(1, 0);
	}

	public static Animation outToLeftAnimation() {
		return pageAnimation(0, -1);
	}

	public static Animation inFromLeftAnimation() {
		return pageAnimation(-1, 0);
	}

	public static Animation outToRightAnimation() {
		return pageAnimation(0, 1);
	}

	private static Animation pageAnimation(float fromX, float toX) {
		// Only X moves; Y stays 0 at both ends, so the page slides straight across.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0);
		animation.setDuration(PAGE_ANIMATION_MILLIS);
		// Accelerating, so the slide starts slowly and ends fast; each call builds a new
		// animation, so two pages can run theirs at once.
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	/**
	 * A dialog with the message whose only button finishes the activity.
	 */
	public static AlertDialog buildInfoAlertAndQuitDialog(String message, final Activity activity) {
		// Not cancelable, so Back cannot close the dialog without finishing the activity; create
		// returns it unshown, and the caller must call show.
		return new AlertDialog.Builder(activity).setTitle("Info").setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).create();
	}

	public static void toast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String message, int duration, int gravity) {
		Toast toast = Toast.makeText(context, message, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/**
	 * Opens an e-mail to the support address with the subject (no caller gives a body).
	 */
	public static void sendMail(Activity activity, String subject, String body) {
		// ACTION_SENDTO with a mailto URI restricts the handlers to e-mail apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
				+ ApplicationDetails.getSupportEmail()));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			toast(activity, "No e-mail app found.");
		}
	}

	/**
	 * Gives the chart frame a share of the screen height: more in portrait, where the screen is
	 * tall, than in landscape.
	 */
	public static void setTopFrameHeightForChart(Activity activity, LinearLayout topFrame) {
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		// A 1920 px portrait screen gives 1920 * 60 / 100 = 1152 px; a 1080 px landscape screen
		// gives 540 px.
		int percent = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 60
				: 50;
		// Multiplying before dividing keeps integer arithmetic from losing the percentage.
		topFrame.getLayoutParams().height = screenHeight * percent / 100;
		// The layout pass must run again for the new height to take effect.
		topFrame.requestLayout();
	}
}
