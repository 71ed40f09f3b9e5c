/*
 * Gives BaseListActivity the list title and the tip titles loaded by DataHandler. On a tap it
 * passes the tapped title to ActivityTrafficController.
 */
package com.valvara.base.activity;

import android.view.View;
import android.widget.ListView;

import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.ValvaraException;

import java.util.ArrayList;

/**
 * Lists the main titles of the tips; a title opens its sub-topics.
 */
public class TipsAndTricksListActivity extends BaseListActivity {

	/**
	 * No setup is done here beyond what the base class does.
	 */
	@Override
	protected void onCreation() {
	}

	@Override
	protected String getListTitle() {
		return NonPlistTopicNames.Tips_And_Tricks.value;
	}

	@Override
	protected ArrayList<String> getNamesList() throws ValvaraException {
		return DataHandler.getTipsAndTricksTitles(this);
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// The position indexes the adapter's names list, so the title passed on is the row the
		// user tapped.
		ActivityTrafficController.onTipsAndTricksTopicSelected(this, adapter.names.get(position));
	}
}
