/*
 * Keeps one game service client per process: setGameCircleClientIfNeeded builds it from the
 * Application, and showGameCenter uses it, so the setup call must come first.
 */
package com.valvara.base.util;

import android.app.Activity;
import android.app.Application;

import com.valvara.stubs.gameservice.GameServiceClient;

/**
 * Holds the one game service client of the application.
 */
public class GameCenterManager {

	/**
	 * Static, so one client serves every activity for the life of the process.
	 */
	private static GameServiceClient client;

	/**
	 * Sets the client up on the first call; later calls keep it.
	 */
	public static void setGameCircleClientIfNeeded(Application application) {
		if (client == null) {
			client = new GameServiceClient(application);
		}
	}

	/**
	 * Shows the game service. The icon that calls this is only listened to once the client is set up.
	 */
	public static void showGameCenter(Activity activity) {
		// The activity is passed per call, so the client shows over whichever screen calls it.
		client.show(activity);
	}
}
