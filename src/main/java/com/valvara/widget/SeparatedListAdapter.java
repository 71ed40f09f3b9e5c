/*
 * A list adapter that joins several adapters into one list, placing a header row above the rows of
 * each section. getItem, getItemViewType and getView all map a flat list position the same way:
 * they walk the sections in the order they were added, and each section takes its item count plus
 * one rows. The headers live in an ArrayAdapter that grows in step with the section map, so the
 * k-th header belongs to the k-th section. View types are kept apart per section so that the
 * ListView recycles a row only into a row of the same section and type.
 */
package com.valvara.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.valvara.base.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * List adapter made of sections: each section is a header row followed by the rows of its own
 * adapter. Headers are not enabled, so only the rows can be clicked.
 */
public class SeparatedListAdapter extends BaseAdapter {

	/**
	 * Headers take view type 0, and every section's types start at 1 or higher, so this value
	 * alone tells a header apart.
	 */
	private static final int TYPE_SECTION_HEADER = 0;

	/** Section adapters by header, in the order they were added. */
	private final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	/**
	 * Adds header titles in the same order as addSection fills the map. getView finds a header by
	 * its section index in this list; a section name added twice replaces that section's adapter
	 * in the map but adds a second title here.
	 */
	private final ArrayAdapter<String> headers;

	public SeparatedListAdapter(Context context) {
		headers = new ArrayAdapter<String>(context, R.layout.highwaycode_list_header, R.id.list_header_title);
	}

	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.put(section, adapter);
	}

	/**
	 * The header's text for a header row, else the item of the section's adapter.
	 */
	public Object getItem(int position) {
		// Each section spans its item count plus one rows. With sections A of 2 items and B of 1
		// item, position 4 skips A's 3 rows and becomes 1, which is B's item 0.
		for (Map.Entry<String, Adapter> section : sections.entrySet()) {
			Adapter adapter = section.getValue();
			int size = adapter.getCount() + 1;

			if (position == 0) {
				return section.getKey();
			}
			if (position < size) {
				return adapter.getItem(position - 1);
			}
			position -= size;
		}
		// Only positions at or past getCount() get here.
		return null;
	}

	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections.values()) {
			// The one extra row per section is its header, so an empty section still shows a
			// header.
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// Starts at 1 for the shared header type, then reserves every type each section can use.
		int total = 1;
		for (Adapter adapter : sections.values()) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	/**
	 * Headers have type 0; each section's own types follow those of the sections before it.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 1;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;

			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			if (position < size) {
				// Shifts the section's own type past the types of the sections before it. If A has
				// 1 type and B has 2, B's type 1 becomes 1 + 1 + 1 = 3, and getViewTypeCount gives
				// 4.
				return type + adapter.getItemViewType(position - 1);
			}
			position -= size;
			type += adapter.getViewTypeCount();
		}
		// A position past the end gets IGNORE_ITEM_VIEW_TYPE, which is not 0, so isEnabled treats
		// it as enabled.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionNumber = 0;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;

			if (position == 0) {
				// convertView can go straight to the header or section adapter because the
				// distinct view types keep the ListView from passing a row of another kind.
				return headers.getView(sectionNumber, convertView, parent);
			}
			if (position < size) {
				return adapter.getView(position - 1, convertView, parent);
			}
			position -= size;
			sectionNumber++;
		}
		return null;
	}

	public long getItemId(int position) {
		// The id is the flat position, so an item's id changes when an earlier section changes
		// size.
		return position;
	}
}
