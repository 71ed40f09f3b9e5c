/*
 * Runs Zirconia.checkLicense on a worker thread so the quiz screen is not held up. onPostExecute
 * then runs on the main thread and shows GoogleLicenseCheck's dialog over the given activity when
 * the check fails.
 */
package com.valvara.license;

import android.app.Activity;
import android.os.AsyncTask;

import com.samsung.zirconia.Zirconia;

/**
 * Checks the Samsung store licence in the background during a quiz. An unlicensed copy gets the
 * unlicensed dialog, and answering it ends the quiz.
 */
public class ZirconiaAsyncTask extends AsyncTask<Integer, Void, Boolean> {

	private final Activity activity;

	public ZirconiaAsyncTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		// The Integer parameters are never read, so execute can be called without any.
		return Zirconia.checkLicense();
	}

	@Override
	protected void onPostExecute(Boolean licensed) {
		// A quiz that has already ended has no window left for the dialog.
		if (!licensed && !activity.isFinishing()) {
			GoogleLicenseCheck.showUnlicensedDialog(activity);
		}
	}
}
