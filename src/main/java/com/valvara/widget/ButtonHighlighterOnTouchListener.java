/*
 * Darks a button's background with a multiply color filter while a finger is down, and clears the
 * filter on release or cancel.
 */
package com.valvara.widget;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class ButtonHighlighterOnTouchListener implements View.OnTouchListener
{

	final Button button;

	public ButtonHighlighterOnTouchListener(Button button)
	{
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				button.getBackground().setColorFilter(Color.parseColor("#B7B2B0"), PorterDuff.Mode.MULTIPLY);
				button.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				button.getBackground().clearColorFilter();
				button.invalidate();
			break;
			case MotionEvent.ACTION_CANCEL:
				button.getBackground().clearColorFilter();
				button.invalidate();
			break;

		}
		// Returning false leaves the event unconsumed, so the view's normal press and click
		// handling still runs.
		return false;
	}
}
