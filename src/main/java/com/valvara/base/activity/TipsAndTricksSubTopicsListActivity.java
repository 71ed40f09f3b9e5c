/*
 * Lists the sub-topics of one tips-and-tricks topic, whose title comes from the base bundle.
 * getNamesList loads the TipsAndTricks object and uses the keys of its mistakes map as rows.
 * onCreation shows the object's description, and a tap looks up the tapped key in the same map and
 * passes both to ActivityTrafficController.
 */
package com.valvara.base.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.TipsAndTricks;

import java.util.ArrayList;

public class TipsAndTricksSubTopicsListActivity extends BaseListActivity {
	TipsAndTricks tipsAndTricks;

	@Override
	protected void onCreation() throws ValvaraException {
		if (adapter != null) {
			adapter.setHasHeader(true);
			adapter.setSupportsIcons(true);
		}

		// tipsAndTricks is assigned only in getNamesList, so this code needs that method to have
		// run first.
		TextView description = (TextView) findViewById(R.id.description);
		description.setVisibility(View.VISIBLE);
		description.setText(tipsAndTricks.getDescription());
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// The position indexes adapter.names. Its text is used as the key into the mistakes map.
		ActivityTrafficController.onTipsAndTricksSubTopicSelected(this, adapter.names.get(position), tipsAndTricks.getMistakes().get(adapter.names.get(position)));
	}

	@Override
	protected ArrayList<String> getNamesList() throws ValvaraException {
		ArrayList<String> topics = new ArrayList<String>();
		tipsAndTricks = DataHandler.getTipsAndTricks(this, getListTitle());
		// Row order follows the map's key iteration order.
		topics.addAll(tipsAndTricks.getMistakes().keySet());
		return topics;
	}

	@Override
	protected String getListTitle() {
		return getBaseBundle().getTipsAndTricksMainTitle();
	}
}
