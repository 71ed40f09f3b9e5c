/*
 * Lists the bundle topic's merged topic names, with NotesLayout setting up the title bar. The
 * activity is its own item-click listener and passes the tapped position to
 * ActivityTrafficController.showNotes.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvara.base.R;
import com.valvara.base.layout.NotesLayout;
import com.valvara.base.provider.ActivityTrafficController;

/**
 * Lists the merged topics of the bundle's topic; a topic opens the notes paged through all of them.
 */
public class MergedNotesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		setContentView(R.layout.merged_topics);
		// setContentView comes first so the layout's views exist when NotesLayout sets up the bar.
		setLayout(new NotesLayout());

		ListView listView = (ListView) findViewById(R.id.mergedTopicsListView);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.highwaycode_list_item,
				getBaseBundle().getTopic().getMergedTopics()));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is passed unchanged, so it is the index into getMergedTopics.
		ActivityTrafficController.showNotes(this, position);
	}
}
