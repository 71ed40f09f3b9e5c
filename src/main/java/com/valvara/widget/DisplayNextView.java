/*
 * The second half of the flip starts at -90 degrees, so the first half is expected to end with the
 * view edge-on, where swapping the two views cannot be seen. Together the two halves look like one
 * card turning over.
 */
package com.valvara.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * Listens to the first half-turn of a flip: when it ends, the visible view is hidden, the other one
 * shown, and the other one turns from edge-on back to face the user.
 */
public class DisplayNextView implements Animation.AnimationListener {

	private final View from;
	private final View to;

	/**
	 * @param isFirstButtonVisible
	 *            whether first is the view being turned away (then second comes in), or second is
	 */
	public DisplayNextView(boolean isFirstButtonVisible, View first, View second) {
		// With true, first turns away and second comes in; with false the roles swap, so one class
		// serves flips in both directions.
		from = isFirstButtonVisible ? first : second;
		to = isFirstButtonVisible ? second : first;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posted, so the views change after the animation's last frame rather than inside it.
		from.post(new Runnable() {
			@Override
			public void run() {
				// The turning view's size, since the incoming view is not laid out yet.
				Flip3dAnimation rotation = new Flip3dAnimation(-90, 0, from.getWidth() / 2.0f, from.getHeight() / 2.0f);
				// Uses the first half's duration, so both halves take equal time. setFillAfter
				// keeps the incoming view at 0 degrees, facing the user, after the animation ends.
				rotation.setDuration(animation.getDuration());
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				// GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
				from.setVisibility(View.GONE);
				to.setVisibility(View.VISIBLE);
				to.startAnimation(rotation);
			}
		});
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
