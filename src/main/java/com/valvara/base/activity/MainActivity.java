/*
 * Builds the main screen as a grid of topic tiles that fills the space between the header and the
 * footer. configureUI picks the row and column counts from the orientation. It then creates a
 * GridView that sizes its cells on its first layout, and fills the adapter from prepareList.
 * prepareList keeps three parallel lists, with names, icon ids and touch listeners sharing one
 * index per tile. Each touch goes through OnTouchGlowListener, which shows a pressed overlay on
 * down, hides it on cancel, and hands the up event to the tile's own action.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.layout.MainLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;

/**
 * This class takes care of the display of Main Activity.
 */
public class MainActivity extends BaseActivity implements Constants {
	/**
	 * Cell size in pixels. It stays zero until getCellDimensions runs on the grid's first layout,
	 * and both the tile layout params and the icon sizes are computed from it.
	 */
	private int cellWidth;
	private int cellHeight;
	GridView gridView;
	int numberOfColumns;
	int numberOfRows;
	/**
	 * Holds one entry per tile and stays parallel to topicNames and onClickListeners, so index i
	 * in each list belongs to the tile at position i.
	 */
	private ArrayList<Integer> topicIconIds;
	private ArrayList<View.OnTouchListener> onClickListeners;

	/**
	 * Makes getCellDimensions run only once, on the first onLayout.
	 */
	boolean areCellDimensionsCalculated = false;

	MainActivityAdapter adapter;
	private ArrayList<String> topicNames;

	public View.OnTouchListener onTopicButtonClicked = new OnTouchGlowListener() {
		public void actionUp(View v, MotionEvent event) {
			ActivityTrafficController.onTopicButtonClicked(
					MainActivity.this, v);
		}
	};

	/**
	 * OnTouchGlowListener hides the overlay only on cancel, so this action hides it itself before
	 * leaving the screen.
	 */
	public View.OnTouchListener onMoreAppsButtonClicked = new OnTouchGlowListener() {

		public void actionUp(View v, MotionEvent event) {
			ViewHolder holder = (ViewHolder) v.getTag();
			holder.clickedImageView.setVisibility(View.GONE);

			ActivityTrafficController
					.onMoreAppsButtonClicked(MainActivity.this);
		}
	};

	public View.OnTouchListener onStudyButtonClicked = new OnTouchGlowListener() {

		public void actionUp(View v, MotionEvent event) {
			ActivityTrafficController
					.onStudyButtonClicked(MainActivity.this);
		}
	};

	public View.OnTouchListener onPracticeButtonClicked = new OnTouchGlowListener() {

		public void actionUp(View v, MotionEvent event) {
			ActivityTrafficController.onPracticeButtonClicked(
					MainActivity.this, v);
		}
	};

	public View.OnTouchListener onMockTestButtonClicked = new OnTouchGlowListener() {

		public void actionUp(View v, MotionEvent event) {
			ActivityTrafficController.onMockTestButtonClicked(
					MainActivity.this, v);
		}
	};

	public View.OnTouchListener onTipsAndTricksButtonClicked = new OnTouchGlowListener() {

		public void actionUp(View v, MotionEvent event) {
			ActivityTrafficController
					.onTipsAndTricksButtonClicked(MainActivity.this);
		}
	};

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		setContentView(R.layout.main_screen_layout);
		setLayout(new MainLayout());
		try {
			configureUI();
		} catch (ValvaraException exception) {
			exception.handleMe(this);
		}
	}

	/**
	 * A tile is locked only when progress uses a main topic, in-app purchase is supported, the
	 * tile is not the first one and the full version is absent. Position 0 is therefore never
	 * locked.
	 */
	public boolean isLockedTopic(final int position) {

		return ApplicationDetails.appendMainTopicForProgress()
				&& ApplicationDetails.isInAppPurchaseSupported()
				&& position != 0 && !Utils.isFullVersion(this);
	}

	/**
	 * Configure the UI for Main Screen
	 * 
	 * @throws ValvaraException
	 */
	private void configureUI() throws ValvaraException {

		int landscapeRowsPortraitColumns = ApplicationDetails
				.getLandscapeRowCountPortraitColumnCount();

		int landscapeColumsPortraitRows = ApplicationDetails
				.getLandscapeColumnCountPortraitRowCount();

		// The two counts swap roles between orientations. For example, with 2 landscape rows and 3
		// landscape columns, portrait gets 3 rows and 2 columns.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.numberOfRows = landscapeColumsPortraitRows;
			this.numberOfColumns = landscapeRowsPortraitColumns;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.numberOfRows = landscapeRowsPortraitColumns;
			this.numberOfColumns = landscapeColumsPortraitRows;
		}

		// Fills the parent but is bounded by the rules below, so the grid occupies only the area
		// between the header and the footer.
		RelativeLayout.LayoutParams gridViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		gridViewLayoutParams.addRule(RelativeLayout.BELOW,
				R.id.header);
		gridViewLayoutParams.addRule(RelativeLayout.ABOVE,
				R.id.footer);

		// The grid's width and height are known only once it has been laid out, so the cell size
		// is computed from inside onLayout.
		this.gridView = new GridView(this) {
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				super.onLayout(changed, l, t, r, b);
				if (!areCellDimensionsCalculated) {
					getCellDimensions();
				}
			}
		};

		// Must run before the adapter is made, because it creates topicNames and the two lists
		// parallel to it.
		prepareList();

		adapter = new MainActivityAdapter(this, topicNames, topicIconIds);

		gridView.setAdapter(adapter);
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView
				.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		// Without stretching, each column keeps the exact cellWidth set in getCellDimensions.
		gridView.setStretchMode(GridView.NO_STRETCH);

		gridView.setSelector(android.R.color.transparent);

		// The background shows through the spacing as dividers between cells.
		gridView.setBackgroundColor(ApplicationDetails
				.getMainScreenDividerColor());

		RelativeLayout rootview = (RelativeLayout) findViewById(R.id.rootview);
		rootview.addView(gridView, gridViewLayoutParams);
	}

	/**
	 * This method is called inside onLayout() to get cell dimensions (height &
	 * width).
	 */
	protected void getCellDimensions() {

		// The flag is set before resizing, because the grid is laid out again below.
		areCellDimensionsCalculated = true;
		// Integer division. For example, a grid 1080 pixels wide with 3 columns gives cells 360
		// pixels wide.
		this.cellWidth = this.gridView.getWidth() / this.numberOfColumns;
		this.cellHeight = this.gridView.getHeight() / this.numberOfRows;

		this.gridView.setColumnWidth(this.cellWidth);
		this.gridView.setNumColumns(this.numberOfColumns);
		// The resize asks for a layout while the grid is still in its own layout pass, where the
		// request is dropped, so the grid is laid out again after this pass.
		this.gridView.post(new Runnable() {
			public void run() {
				gridView.requestLayout();
			}
		});
	}

	/**
	 * Prepares the topic names, icon ids and touch listeners shown on the
	 * main screen.
	 * 
	 * @throws ValvaraException
	 */
	private void prepareList() throws ValvaraException {
		topicIconIds = new ArrayList<Integer>();
		onClickListeners = new ArrayList<View.OnTouchListener>();

		// A main-screen app shows a fixed list of non-plist topics, each given its listener by
		// getListener. Otherwise the topic names come from DataHandler, and the mock test listener
		// is chosen by name.
		if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_SCREEN) {
			topicNames = new ArrayList<String>();
			ArrayList<NonPlistTopicNames> nonPlistTopicNames = ApplicationDetails
					.getNonPlistTopicNames();
			for (NonPlistTopicNames eachOne : nonPlistTopicNames) {

				topicNames.add(eachOne.value);
				onClickListeners.add(getListener(eachOne));
				topicIconIds.add(Topic.getTopicIconId(this, eachOne.value));

			}
		} else {
			topicNames = DataHandler.getTopicNames(this);
			for (int i = 0; i < topicNames.size(); i++) {
				topicIconIds.add(Topic.getTopicIconId(this,
						topicNames.get(i)));
				// This is a substring match, so any topic whose name contains the mock test name
				// gets the mock test listener.
				if (topicNames.get(i).contains(
						ApplicationDetails.getMockTestTopicName())) {
					onClickListeners.add(this.onMockTestButtonClicked);
				} else {
					onClickListeners.add(this.onTopicButtonClicked);
				}
			}
		}

		// The more-apps tile, when present, is always added last and gets its own listener, so it
		// keeps the three lists the same length.
		String moreAppsLabel = ApplicationDetails.getMoreAppsLabel();
		if (Utils.isNotNull(moreAppsLabel)) {
			topicNames.add(moreAppsLabel);
			topicIconIds.add(Topic.getTopicIconId(this, moreAppsLabel));
			onClickListeners.add(this.onMoreAppsButtonClicked);
		}

	}

	private View.OnTouchListener getListener(
			NonPlistTopicNames nonPlistTopicName) {

		View.OnTouchListener listener = null;
		// Any value other than these four cases leaves the listener null.
		switch (nonPlistTopicName) {

		case Study:
			listener = this.onStudyButtonClicked;
			break;
		case Practice:
			listener = this.onPracticeButtonClicked;
			break;
		case Mock_Test:
			listener = this.onMockTestButtonClicked;
			break;
		case Tips_And_Tricks:
			listener = this.onTipsAndTricksButtonClicked;
			break;
		}
		return listener;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return ActivityTrafficController.onMenuOptionsItemSelected(this, item);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Returns the activity's own list, not a copy.
	 */
	public ArrayList<String> getTopicNames() {
		return topicNames;
	}

	/**
	 * This class is the adapter of the main screen GridView.
	 */
	class MainActivityAdapter extends BaseAdapter {

		/**
		 * This and mListImage are the activity's own lists, so later changes to them show up in
		 * the adapter.
		 */
		private final ArrayList<String> mListTopic;
		private final ArrayList<Integer> mListImage;
		/**
		 * Gains one entry on each bind, in call order. getView(int) reads this list by that order.
		 */
		private final ArrayList<ViewHolder> viewHolders;

		private final Activity activity;

		public MainActivityAdapter(final Activity activity, final ArrayList<String> listTopic,
				final ArrayList<Integer> listImage) {
			mListTopic = listTopic;
			mListImage = listImage;
			this.activity = activity;
			viewHolders = new ArrayList<ViewHolder>();
		}

		public int getCount() {
			return mListTopic.size();
		}

		public String getItem(int position) {
			return mListTopic.get(position);
		}

		/**
		 * Every item id is 0.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public ViewHolder getView(int pos) {
			return this.viewHolders.get(pos);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflator = this.activity.getLayoutInflater();
			AbsListView.LayoutParams param = null;
			ViewHolder grid = null;

			// Every bound view gets the cell size, also a recycled one that was made before the size
			// was known.
			if (convertView == null) {
				grid = new ViewHolder();

				convertView = inflator.inflate(
						R.layout.main_screen_tile_row, null);

				grid.textView = (TextView) convertView
						.findViewById(R.id.main_topic_title);

				grid.imageView = (ImageView) convertView
						.findViewById(R.id.main_topic_icons);

				grid.clickedImageView = (ImageView) convertView
						.findViewById(R.id.clickedImage);

				grid.lockImageView = (ImageView) convertView
						.findViewById(R.id.lock);

				convertView.setTag(grid);

			} else {
				grid = (ViewHolder) convertView.getTag();
			}
			// The size comes from the cell dimensions. These are 0 on any bind that happens before
			// the first layout, which is why every bind sets the size again.
			param = new AbsListView.LayoutParams(cellWidth, cellHeight);

			setTopicImageParameters(grid);

			// For example, "Signs and Markings" is shown as "Signs & Markings".
			grid.textView.setText(mListTopic.get(position).replace(" and ", " & "));

			grid.imageView.setImageResource(mListImage.get(position));

			if (ApplicationDetails.hideMainTitle()) {
				grid.textView.setVisibility(View.GONE);
			}

			// The visibility is set both ways on every bind because a recycled view keeps its
			// previous lock state.
			if (isLockedTopic(position)) {
				grid.lockImageView.setVisibility(View.VISIBLE);
			} else {
				grid.lockImageView.setVisibility(View.GONE);
			}

			Typeface font = UIUtils.getFont(
					MainActivity.this.getAssets(),
					APP_FONT_REGULAR);

			grid.textView.setTypeface(font, Typeface.BOLD);
			grid.textView
					.setTextColor(ApplicationDetails
							.getMainScreenTopicTitleColor());
			grid.position = position;

			// Clears a pressed overlay that a reused view may still show from an earlier touch.
			grid.clickedImageView.setVisibility(View.GONE);

			if (param != null) {
				convertView.setLayoutParams(param);
			}
			// The id and the touch listener are both chosen by position, from the list built in
			// prepareList.
			convertView.setId(position);
			convertView.setOnTouchListener(onClickListeners
					.get(position));

			viewHolders.add(grid);
			return convertView;
		}

		/**
		 * This method set the image size percentage according to the size of the
		 * cell
		 * 
		 * @param grid
		 */
		public void setTopicImageParameters(ViewHolder grid) {

			// The value is a percentage of the cell. For example, a 360 by 400 cell at 80 gives a
			// 288 by 320 icon, and the lock image gets the same size.
			int imgSizePercentage = ApplicationDetails
					.getMainScreenIconSize(MainActivity.this);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					MainActivity.this.cellWidth * imgSizePercentage / 100,
					MainActivity.this.cellHeight * imgSizePercentage / 100);

			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			grid.imageView.setLayoutParams(param);
			grid.lockImageView.setLayoutParams(param);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Rebinding the tiles refreshes the lock icons, for example after the full version is
		// bought, and hides any pressed overlay left from leaving the screen.
		adapter.notifyDataSetChanged();

		getBaseLayout().hideBuyFullVersionButtonIfNeeded();

	}

	/**
	 * This class is implementation of {@link View.OnTouchListener}
	 */
	private abstract class OnTouchGlowListener implements
			View.OnTouchListener {

		/**
		 * Returning true for down keeps the later cancel or up events of the gesture coming to
		 * this listener. Other actions, such as move, return false.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ViewHolder holder = (ViewHolder) v.getTag();
				holder.clickedImageView.setVisibility(View.VISIBLE);
				break;
			case MotionEvent.ACTION_CANCEL:
				holder = (ViewHolder) v.getTag();
				holder.clickedImageView.setVisibility(View.GONE);
				break;
			case MotionEvent.ACTION_UP:
				actionUp(v, event);
				break;
			default:
				handled = false;
				break;
			}
			return handled;
		}

		/**
		 * Runs on the up event. Any hiding of the pressed overlay is left to the implementation or
		 * to the next bind.
		 */
		public abstract void actionUp(View v, MotionEvent event);
	}

	/**
	 * This class caches the views of each grid item.
	 */
	private class ViewHolder {
		private TextView textView;
		private int position;
		private ImageView imageView;
		private ImageView clickedImageView;
		private ImageView lockImageView;

	}

}
