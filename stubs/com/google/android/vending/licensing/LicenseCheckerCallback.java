/*
 * Stand-in for the Google Play licensing library (not rebuilt): the answers of a licence check.
 */
package com.google.android.vending.licensing;

/**
 * Answers of {@link LicenseChecker#checkAccess()}, delivered on the main thread.
 */
public interface LicenseCheckerCallback {

	/**
	 * Here allow and dontAllow take no reason code. In the licensing library they receive an int
	 * reason, and the library's callback also has applicationError.
	 */
	void allow();

	void dontAllow();
}
