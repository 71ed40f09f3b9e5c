/*
 * Holds one topic list row and finds each child view on first use, then keeps it, so a row whose
 * wrapper is kept as its tag skips findViewById when it is bound again.
 */
package com.valvara.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvara.base.R;

/**
 * Holds the views of one topic list row (topic_list_row or topic_list_row_with_description), so
 * recycled rows skip the lookups.
 */
public class TopicListViewWrapper {

	private final View row;
	private TextView label;
	private TextView description;
	private ImageView icon;
	private ViewGroup progressMeter;
	private View topDivider;

	public TopicListViewWrapper(View row) {
		this.row = row;
	}

	public TextView getLabel() {
		// findViewById returns null when the row's layout has no such view, so in that case the
		// lookup runs again on every call.
		if (label == null) {
			label = (TextView) row.findViewById(R.id.label);
		}
		return label;
	}

	public TextView getDescription() {
		if (description == null) {
			description = (TextView) row.findViewById(R.id.description);
		}
		return description;
	}

	public ImageView getIcon() {
		if (icon == null) {
			icon = (ImageView) row.findViewById(R.id.icon);
		}
		return icon;
	}

	public ViewGroup getProgressMeter() {
		if (progressMeter == null) {
			progressMeter = (ViewGroup) row.findViewById(R.id.progress_meter);
		}
		return progressMeter;
	}

	public View getTopDivider() {
		if (topDivider == null) {
			topDivider = row.findViewById(R.id.top_divider);
		}
		return topDivider;
	}
}
