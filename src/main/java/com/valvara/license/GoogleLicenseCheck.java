/*
 * Starts a licence check as soon as the activity is created and acts on the answer through the
 * callback methods. allow opens the activity that UIUtils chooses and closes this one; dontAllow
 * shows a dialog that only buying or quitting can close. showUnlicensedDialog is static and
 * visible within the package, so ZirconiaAsyncTask can show the same dialog over any activity.
 */
package com.valvara.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.valvara.base.R;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.UIUtils;

/**
 * Checks the Google Play licence of the full version before the first screen. A licensed copy goes
 * on to the first screen; otherwise the user may only buy the app or quit.
 */
public class GoogleLicenseCheck extends Activity implements LicenseCheckerCallback {

	private TextView statusText;
	private LicenseChecker checker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.license);
		statusText = (TextView) findViewById(R.id.status_text);
		statusText.setText(R.string.checking_license);
		// Kept in a field so that onDestroy can release the checker when the activity goes away.
		checker = new LicenseChecker(this);
		checker.checkAccess();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		checker.onDestroy();
	}

	@Override
	public void allow() {
		statusText.setText(R.string.allow);
		startActivity(new Intent(this, UIUtils.chooseTargetActivityBasedOnApplicationType()));
		// Finishing takes the licence screen off the back stack, so pressing Back on the next
		// screen does not return here.
		finish();
	}

	@Override
	public void dontAllow() {
		statusText.setText(R.string.dont_allow);
		showUnlicensedDialog(this);
	}

	/**
	 * Tells the user that this copy is not licensed. Either button ends the activity: buy opens
	 * the app's page in the market first.
	 */
	static void showUnlicensedDialog(final Activity activity) {
		// setCancelable(false) stops Back or an outside tap from closing the dialog, so the user
		// must choose buy or quit.
		new AlertDialog.Builder(activity).setTitle(R.string.unlicensed_dialog_title)
				.setMessage(R.string.unlicensed_dialog_body).setCancelable(false)
				.setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Passes this app's own package name, so the page opened is this app's.
						ActivityTrafficController.onOtherAppClicked(activity, activity.getPackageName());
						activity.finish();
					}
				}).setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}
}
