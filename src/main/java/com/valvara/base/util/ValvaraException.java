/*
 * A checked exception for failed data and result access that carries a message and cause, and
 * reports itself either as a logged error with an alert on a screen or as a log line only.
 */
package com.valvara.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.valvara.base.R;

/**
 * The app's checked exception: reading data or stored results failed.
 */
public class ValvaraException extends Exception {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "Valvara";

	public ValvaraException(String message) {
		super(message);
	}

	public ValvaraException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Logs the error and shows it to the user on the given screen.
	 */
	public void handleMe(Activity activity) {
		// Passing the exception itself logs its stack trace and cause.
		Log.e(TAG, getMessage(), this);
		// The alert's OK button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(activity).setTitle(R.string.application_error)
				.setMessage(getMessage()).setPositiveButton("OK", null).show();
	}

	/**
	 * Logs the error with the given detail added to its message.
	 */
	public void handleMe(String detail) {
		// The detail is appended with no separator, so callers supply their own spacing.
		Log.e(TAG, getMessage() + detail, this);
	}
}
