/*
 * Subclasses supply goLeft and goRight. An instance only works once it is given to a
 * GestureDetector that receives the view's touch events; onFling filters the gesture before
 * calling either one.
 */
package com.valvara.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a mainly horizontal fling into a page move: a fling toward the left shows the next page
 * (goRight), a fling toward the right the previous one (goLeft).
 */
public abstract class NavigationGestureListener extends GestureDetector.SimpleOnGestureListener {

	/** Shortest horizontal travel, in pixels, that counts as a swipe. */
	private static final int SWIPE_MIN_DISTANCE = 100;
	/** Slowest horizontal speed, in pixels per second, that counts as a swipe. */
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The framework passes no first event when it did not see the gesture start.
		if (e1 == null) {
			return false;
		}
		float distanceX = e2.getX() - e1.getX();
		// Example: 150 px to the left at 500 px/s with 40 px of vertical travel passes every test,
		// and because distanceX is negative it calls goRight. A travel of 80 px fails the distance
		// test. More vertical than horizontal travel is treated as a scroll, not a swipe.
		if (Math.abs(distanceX) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY
				|| Math.abs(distanceX) < Math.abs(e2.getY() - e1.getY())) {
			return false;
		}
		if (distanceX < 0) {
			goRight();
		} else {
			goLeft();
		}
		// Returning true marks the fling as handled; the false returns above leave it to other
		// handlers.
		return true;
	}

	protected abstract void goLeft();

	protected abstract void goRight();
}
