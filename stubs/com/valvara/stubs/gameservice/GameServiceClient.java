/*
 * Stand-in for the game service client (leaderboards and achievements), which is not rebuilt.
 * Showing the service tells the user that it is not available here.
 */
package com.valvara.stubs.gameservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

public class GameServiceClient {

	public GameServiceClient(Application application) {
	}

	public void show(Activity activity) {
		new AlertDialog.Builder(activity).setMessage("The game service is not available here.")
				.setPositiveButton("OK", null).show();
	}
}
