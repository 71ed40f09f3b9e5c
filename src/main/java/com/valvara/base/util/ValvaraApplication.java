/*
 * Hands the application context to Utils at process start, before any activity is created.
 */
package com.valvara.base.util;

import android.app.Application;

/**
 * The app's Application: gives the static helpers that take no Context the app's context.
 */
public class ValvaraApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.setApplicationContext(this);
	}
}
