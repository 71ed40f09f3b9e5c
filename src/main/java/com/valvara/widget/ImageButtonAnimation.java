/*
 * Reads three image ids once in the constructor and swaps the button's image in
 * drawableStateChanged, which the framework calls whenever the pressed or focused state changes.
 */
package com.valvara.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.valvara.base.R;

/**
 * Image-only button that shows one image while pressed and another while focused or not, read
 * from the ImageOnlyButton attributes. The image follows the drawable state, so it works whatever
 * touch or click listener the button is given.
 */
public class ImageButtonAnimation extends ImageButton {

	int imageResourceFocused;
	int imageResourceNotFocused;
	int imageResourcePressed;

	public ImageButtonAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray images = context.obtainStyledAttributes(attrs, R.styleable.ImageOnlyButton);
		// Gives 0 when the attribute is missing. The other two ids fall back to this one, so a
		// button with only resourceNotFocused never changes its image.
		imageResourceNotFocused = images.getResourceId(R.styleable.ImageOnlyButton_resourceNotFocused, 0);
		imageResourceFocused = images.getResourceId(R.styleable.ImageOnlyButton_resourceFocused, imageResourceNotFocused);
		imageResourcePressed = images.getResourceId(R.styleable.ImageOnlyButton_resourcePressed, imageResourceNotFocused);
		// The TypedArray is recycled as soon as the ids are read, as the framework requires.
		images.recycle();
		if (imageResourceNotFocused != 0) {
			setImageResource(imageResourceNotFocused);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Zero while the superclass constructor runs, before the attributes are read.
		int image = isPressed() ? imageResourcePressed : isFocused() ? imageResourceFocused : imageResourceNotFocused;
		// Skipping 0 keeps the current image instead of clearing it when no id is set.
		if (image != 0) {
			setImageResource(image);
		}
	}
}
