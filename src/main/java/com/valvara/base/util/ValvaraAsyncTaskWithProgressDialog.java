/*
 * A progress-dialog AsyncTask base whose dialog lives from onPreExecute until the subclass's
 * onTaskFinish.
 */
package com.valvara.base.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * A background task that shows a progress dialog with a message while it runs and hands its
 * result to onTaskFinish. The constructor only keeps the activity and the message, since
 * subclasses are made in field initialisers, before the activity has a window. The dialog is
 * shown in onPreExecute; onTaskFinish dismisses it.
 */
public abstract class ValvaraAsyncTaskWithProgressDialog<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	private final Activity activity;
	private final String message;
	/**
	 * Null until onPreExecute runs; protected so onTaskFinish in the subclass can dismiss it.
	 */
	protected ProgressDialog progressDialog;

	public ValvaraAsyncTaskWithProgressDialog(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(message);
		// Back cannot dismiss the dialog, so it stays up until onTaskFinish dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Result result) {
		// AsyncTask runs this on the main thread and skips it for a cancelled task, calling
		// onCancelled instead.
		onTaskFinish(result);
	}

	/**
	 * Called on the main thread with the result; must dismiss progressDialog.
	 */
	public abstract void onTaskFinish(Result result);
}
