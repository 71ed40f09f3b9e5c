/*
 * Inflates explain_popup into itself and exposes the scroll view and text view as public fields
 * for the caller to fill. The layout params it sets only work once it is added to a RelativeLayout
 * that also holds a view with the id bottom_bar_layout.
 */
package com.valvara.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvara.base.R;

/**
 * Explanation panel of the question screen (explain_popup): a scrolling text and a close button
 * that calls the given listener. It places itself just above the question screen's bottom bar.
 */
public class ExplainPopUp extends RelativeLayout {

	public ScrollView scrollView;
	public TextView explainText;

	public ExplainPopUp(Context context, View.OnClickListener closeListener) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.explain_popup, this, true);
		scrollView = (ScrollView) findViewById(R.id.ex_scrollView);
		explainText = (TextView) findViewById(R.id.explain_textView);
		findViewById(R.id.cancel_button).setOnClickListener(closeListener);
		// Full width, with the height of its content, so a short explanation takes little room.
		// The ABOVE rule is ignored unless the bottom bar is a sibling in the same RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ABOVE, R.id.bottom_bar_layout);
		setLayoutParams(params);
	}
}
