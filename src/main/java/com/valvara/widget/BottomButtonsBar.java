/*
 * Builds a horizontal bottom bar from a layout resource that holds back, skip, quit and two
 * lessons buttons plus a timer text, over a tiled bitmap background. The constructor inflates the
 * children and caches them in final fields, so it must finish before any setter or getter is used.
 * Callers then attach their own listeners through the setters, or reach the views directly through
 * the getters. When the application supports explanation pop-ups, both lessons buttons are
 * reskinned with explain images.
 */
package com.valvara.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.vo.ApplicationDetails;

public class BottomButtonsBar extends LinearLayout {

	/**
	 * Default Empty OnClickListener (for the bar itself)
	 */
	protected final View.OnClickListener bottomBarListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {}
	};

	public BottomButtonsBar(Context context) {

		//calls the super LinearLayout constructor
		super(context);

		//sets the orientation of the layout to horizontal
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		// With a weight sum of 1, any children that set layout_weight share the width as fractions
		// of 1.
		this.setWeightSum(1);

		// Passing true attaches the inflated views to this bar, which the findViewById lookups
		// below depend on.
		LayoutInflater.from(context).inflate(R.layout.question_screen_bottom_bar, this, true);

		final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmp);
		// Only the horizontal axis repeats, so a narrow image fills a bar of any width.
		bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
		this.setBackgroundDrawable(bitmapDrawable);

		// Each lookup relies on the layout declaring this id with a matching type; a missing id
		// leaves the field null, and the setter that uses it would throw.
		this.backButton = (ImageButtonAnimation)findViewById(R.id.back_button_id);
		this.timer = (TextView)findViewById(R.id.timer);
		this.skipButton = (ImageButtonAnimation)findViewById(R.id.skip_button_id);
		this.quitButton = (ImageButtonAnimation)findViewById(R.id.close_button_id);
		this.lessonsButtonOne = (ImageButtonAnimation)findViewById(R.id.lessons_button_id_one);
		this.lessonsButtonTwo = (ImageButtonAnimation)findViewById(R.id.lessons_button_id_two);
		// Sets both the shown image and the three state image fields on each lessons button;
		// otherwise they keep what the layout gave them.
		if(ApplicationDetails.appSupportsExplanationPopUp()){
			this.lessonsButtonOne.setImageResource(R.drawable.explain_button);
			this.lessonsButtonOne.imageResourceFocused = R.drawable.explain_button;
			this.lessonsButtonOne.imageResourceNotFocused = R.drawable.explain_button;
			this.lessonsButtonOne.imageResourcePressed = R.drawable.explain_button_pressed;
			this.lessonsButtonTwo.setImageResource(R.drawable.explain_button);
			this.lessonsButtonTwo.imageResourceFocused = R.drawable.explain_button;
			this.lessonsButtonTwo.imageResourceNotFocused = R.drawable.explain_button;
			this.lessonsButtonTwo.imageResourcePressed = R.drawable.explain_button_pressed;
		}


		// Registering a listener makes the bar clickable, so taps on empty parts of the bar are
		// consumed here rather than reaching views behind it.
		this.setOnClickListener(bottomBarListener);

	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void setTimerValue(String value){
		// The color is reapplied on every call, so each timer update uses the current navigation
		// bar title color.
		this.timer.setTextColor(ApplicationDetails.getNavigationBarTitleTextColor());
		this.timer.setText(value);
	}


	public void setBackButtonListener(OnClickListener listener){
		this.backButton.setOnClickListener(listener);
	}

	public void setSkipButtonListener(OnClickListener listener){
		this.skipButton.setOnClickListener(listener);
	}

	public void setQuitButtonListener(OnClickListener listener){
		this.quitButton.setOnClickListener(listener);
	}

	/**
	 * Both lessons buttons share one touch listener; its return value decides whether the buttons'
	 * own touch handling still runs.
	 */
	public void setLessonsButtonListener(OnTouchListener listener){
		this.lessonsButtonOne.setOnTouchListener(listener);
		this.lessonsButtonTwo.setOnTouchListener(listener);
	}

	private final ImageButtonAnimation backButton;
	private final TextView timer;
	private final ImageButtonAnimation skipButton;
	private final ImageButtonAnimation quitButton;
	private final ImageButtonAnimation lessonsButtonOne;
	private final ImageButtonAnimation lessonsButtonTwo;

	public TextView getTimer() {
		return timer;
	}

	public ImageButtonAnimation getSkipButton() {
		return skipButton;
	}

	public ImageButtonAnimation getQuitButton() {
		return quitButton;
	}

	public ImageButtonAnimation getBackButton() {
		return backButton;
	}

	public ImageButtonAnimation getLessonsButtonOne() {
		return lessonsButtonOne;
	}

	public ImageButtonAnimation getLessonsButtonTwo() {
		return lessonsButtonTwo;
	}

}
