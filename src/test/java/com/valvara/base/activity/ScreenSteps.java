/*
 * Helpers that the Robolectric screen tests inherit. start builds a screen and then runs the main
 * looper, and touch does the same after a tap, so work a screen posts runs before the test checks
 * it. next, text and alertMessage then read what that step left behind.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the screen tests share: start a screen, take the screen it starts, touch, read a text or an alert. */
abstract class ScreenSteps {

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The next started intent, checking its target when one is given. */
	static Intent next(Activity from, Class<?> target) {
		// This call removes the intent it returns. Each call therefore moves one step along the
		// screens that were started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (target != null) {
			assertEquals(target.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	static void touch(View view) {
		// As a parent does: the rest of the gesture only if the view took the down.
		if (view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0))) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
