/*
 * Stand-in for the Google Play licensing library (not rebuilt). No licence server can be reached
 * here, so every check is refused.
 */
package com.google.android.vending.licensing;

import android.os.Handler;
import android.os.Looper;

/**
 * Asks the licence server whether this app is licensed; the answer comes later, on the main thread.
 */
public class LicenseChecker {

	private final LicenseCheckerCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LicenseChecker(LicenseCheckerCallback callback) {
		this.callback = callback;
	}

	/** Always answers dontAllow. */
	public void checkAccess() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The library's checkAccess asks the licensing service. This version posts
				// dontAllow every time.
				callback.dontAllow();
			}
		});
	}

	/** Drops an answer that has not been delivered yet. */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
