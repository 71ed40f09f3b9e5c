/*
 * ListActivity counterpart of BaseActivity. onCreate sets up the window, restores the BaseBundle,
 * inflates the topic list layout with a titled BaseListLayout, and then asks the subclass for row
 * names and for its own setup in onCreation. The names feed IconicAdapter, which binds each row
 * through a TopicListViewWrapper kept in the row's tag, so a recycled row reuses its wrapper. A
 * ValvaraException from either subclass hook goes to its handleMe with this activity.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valvara.base.R;
import com.valvara.base.layout.BaseListLayout;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;
import com.valvara.widget.TopicListViewWrapper;

import java.util.ArrayList;

public abstract class BaseListActivity extends ListActivity implements Constants {

	/**
	 * Shared by all rows: each getView call overwrites it with the wrapper of the row being bound.
	 */
	TopicListViewWrapper wrapper = null;
	IconicAdapter adapter;
	BaseListLayout baseLayout;
	BaseBundle baseBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView below, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!ApplicationDetails.isStatusBarVisible() || (ApplicationDetails.hasCustomQuestionScreen() && !UIUtils.isScreenLayoutSizeBig(this))) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		restoreLastStateOfBaseBundle(savedInstanceState);
		setContentView(R.layout.topic_list_layout);
		setLayout(new BaseListLayout(), getListTitle());
		try {
			ArrayList<String> namesList = getNamesList();
			// When the list is null or empty, no adapter is set and the adapter field stays null,
			// but onCreation still runs.
			if (namesList != null && namesList.size() > 0) {
				adapter = new IconicAdapter(this, namesList);
				setListAdapter(adapter);
			}
			// Runs after the adapter exists, so subclasses can call setHasHeader or
			// setSupportsIcons on it; if getNamesList throws, this is skipped.
			onCreation();
		} catch (ValvaraException e) {
			e.handleMe(this);
		}
	}

	protected void setLayout(BaseListLayout baseLayout, String title) {
		this.baseLayout = baseLayout;
		this.baseLayout.setup(this, title);
	}

	private void restoreLastStateOfBaseBundle(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			this.baseBundle = (BaseBundle) savedInstanceState.getSerializable(BUNDLE_KEY);
		}
	}

	public BaseBundle getBaseBundle() {

		if (baseBundle == null) {
			Bundle b = this.getIntent().getExtras();
			if (b != null) {
				this.baseBundle = (BaseBundle) b.getSerializable(BUNDLE_KEY);
			}
		}

		return baseBundle;
	}

	/**
	 * Unlike BaseActivity, the source activity is passed in and no SINGLE_TOP flag is set.
	 */
	public Intent getIntentWithExtras(Activity sourceActivity, Class<?> targetClass, BaseBundle baseBundle) {
		Intent intent = new Intent(sourceActivity, targetClass);
		Bundle bundle = new Bundle();
		bundle.putSerializable(BUNDLE_KEY, baseBundle);
		intent.putExtras(bundle);
		return intent;
	}

	protected abstract void onCreation() throws ValvaraException;

	protected abstract String getListTitle();

	protected abstract ArrayList<String> getNamesList() throws ValvaraException;

	@Override
	protected abstract void onListItemClick(ListView lv, View v, int position, long id);

	class IconicAdapter extends BaseAdapter {

		ArrayList<String> names;
		Activity context;
		/**
		 * Both flags default to false until their setters are called.
		 */
		boolean hasHeader;
		boolean supportsIcons;

		IconicAdapter(Activity context, ArrayList<String> names) {
			super();
			this.context = context;
			this.names = names;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// New rows are inflated without a parent and get a fresh wrapper stored as their tag;
			// recycled rows take the wrapper back from the tag.
			if (row == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				row = inflater.inflate(R.layout.topic_list_row, null);
				wrapper = new TopicListViewWrapper(row);
				row.setTag(wrapper);
			} else {
				wrapper = (TopicListViewWrapper) row.getTag();
			}

			wrapper.getLabel().setTextColor(ApplicationDetails.getTopicCellTextColor());
			wrapper.getProgressMeter().setBackgroundResource(R.drawable.arrow);
			// The arrow is a fixed 16 dp square, converted to pixels for the device's display
			// metrics.
			wrapper.getProgressMeter().getLayoutParams().height = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 16);
			wrapper.getProgressMeter().getLayoutParams().width = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 16);
			// The divider is set to GONE explicitly otherwise, because a recycled row may come
			// from position 0 with the divider visible.
			if (hasHeader && position == 0) {
				wrapper.getTopDivider().setVisibility(View.VISIBLE);
			} else {
				wrapper.getTopDivider().setVisibility(View.GONE);
			}

			String value = names.get(position);
			wrapper.getLabel().setText(value);

			if (supportsIcons) {
				wrapper.getIcon().setVisibility(View.VISIBLE);
				wrapper.getIcon().setImageResource(Topic.getTopicIconId(context, value));
				// In both branches the icon is square, with height and width set from
				// getSubTopicsListHeight converted from dp.
				if (UIUtils.isScreenLayoutSizeBig(context)) {
					wrapper.getIcon().getLayoutParams().height = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(),
							ApplicationDetails.getSubTopicsListHeight(context));
					wrapper.getIcon().getLayoutParams().width = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), ApplicationDetails.getSubTopicsListHeight(context));
				} else {
					wrapper.getIcon().getLayoutParams().height = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(),
							ApplicationDetails.getSubTopicsListHeight(context));
					wrapper.getIcon().getLayoutParams().width = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), ApplicationDetails.getSubTopicsListHeight(context));
				}
			}

			return row;
		}

		public int getCount() {

			return names.size();
		}

		public Object getItem(int position) {

			// Returns the position itself, boxed, not the name at that position.
			return position;
		}

		public long getItemId(int position) {

			return 0;
		}

		public void setHasHeader(boolean hasHeader) {
			this.hasHeader = hasHeader;
		}

		public void setSupportsIcons(boolean supportsIcons) {
			this.supportsIcons = supportsIcons;
		}
	}

}
