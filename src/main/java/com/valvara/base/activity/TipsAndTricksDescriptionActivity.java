/*
 * Adds no views itself and hands the whole screen to TipsAndTricksDescriptionLayout through
 * setLayout.
 */
package com.valvara.base.activity;

import android.os.Bundle;

import com.valvara.base.layout.TipsAndTricksDescriptionLayout;

/**
 * Shows one tip: its sub-title and description from the bundle. The layout builds the whole view.
 */
public class TipsAndTricksDescriptionActivity extends BaseActivity {

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		setLayout(new TipsAndTricksDescriptionLayout());
	}
}
