/*
 * Returns fixed drawables from the app's resources through the given activity; each getter maps to
 * one resource id and keeps no state.
 */
package com.valvara.base.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.valvara.base.R;

/**
 * The settings screen's images.
 */
public class AppGraphicUtils {

	/**
	 * The one-argument getDrawable resolves no theme attributes in the drawable.
	 */
	public static Drawable getAppBackground(Activity activity) {
		return activity.getResources().getDrawable(R.drawable.app_background);
	}

	public static Drawable getStopWatchIcon(Activity activity) {
		return activity.getResources().getDrawable(R.drawable.stopwatch_icon);
	}

	public static Drawable getAnsBack(Activity activity) {
		return activity.getResources().getDrawable(R.drawable.ans_back);
	}

	public static Drawable getResetIcon(Activity activity) {
		return activity.getResources().getDrawable(R.drawable.reset_icon);
	}

	public static Drawable getBugIcon(Activity activity) {
		return activity.getResources().getDrawable(R.drawable.report_bug);
	}

	public static Drawable getStartButtonBackground(Activity activity) {
		return activity.getResources().getDrawable(R.drawable.start_button);
	}
}
