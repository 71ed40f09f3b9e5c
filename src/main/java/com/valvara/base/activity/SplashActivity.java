/*
 * Shows a full-screen splash image and, after three seconds, hands control to
 * ActivityTrafficController.startApp. The image is found by resource name at runtime and set as
 * the background of a vertical layout built in code, and that layout is rebuilt on each
 * configuration change. The pending hand-over sits on the Handler field, which onDestroy clears.
 */
package com.valvara.base.activity;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.Constants;

public class SplashActivity extends BaseActivity implements Constants {
	private Handler handler;

	@Override
	public void onCreation(Bundle savedInstanceState) {
		initUI();
	}

	private void initUI() {
		setDeviceDetailsAndSplashScreen();
		// Wait for 3 seconds
		handler = new Handler();
		// The Runnable holds this activity until it runs or is removed.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ActivityTrafficController.startApp(SplashActivity.this);

			}
		}, 3000l);
	}

	public void setDeviceDetailsAndSplashScreen() {
		LinearLayout splashScreenLayout = new LinearLayout(this);
		splashScreenLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		splashScreenLayout.setOrientation(LinearLayout.VERTICAL);
		// The drawable is found by the name splash_screen in this package rather than by an R id,
		// so the image is whatever drawable carries that name.
		setContentView(splashScreenLayout);

		int resID = getResources()
				.getIdentifier("splash_screen", "drawable", getPackageName());
		Drawable d = getResources().getDrawable(resID);
		splashScreenLayout.setBackgroundDrawable(d);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Builds a new layout and sets it as the content view, so the background is laid out again
		// for the new configuration.
		setDeviceDetailsAndSplashScreen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen left before the hand-over drops it, so the app is not started after Back.
		handler.removeCallbacksAndMessages(null);
	}
}
