/*
 * Shows the list of topics, each with an icon, an optional description and a circular meter of
 * correctly answered questions. setTopics picks the topic source by application type, and
 * onRestart reloads the topics so the meters reflect new results. The inner adapter builds the
 * rows, and the nested ProgressMeter draws a pie slice from the shared percent, width and height
 * fields, which getView sets before creating it. A tap loads the topic's correct and incorrect
 * question ids and forwards the topic to ActivityTrafficController.
 */
package com.valvara.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.layout.TopicListLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;
import com.valvara.widget.TopicListViewWrapper;

import java.util.ArrayList;
import java.util.Iterator;

public class TopicListActivity extends ListActivity implements Constants {
	ArrayList<Topic> topics;
	ArrayList<String> incorrectQuestionIDs;
	ArrayList<String> correctQuestionIDs;
	View percentView;
	ImageView lockIcon;
	/**
	 * Holds the percentage of the row being bound; ProgressMeter copies it when it is constructed.
	 */
	int percent = 0;
	private IconicAdapter adapter;
	TopicListViewWrapper wrapper = null;
	private BaseBundle baseBundle = null;
	private TopicListLayout baseLayout;
	/**
	 * Set from the progress meter's layout params in getView and read by ProgressMeter.onDraw.
	 */
	private int height;
	private int width;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The screen goes full screen when the status bar is turned off, or when the app has a
		// custom question screen and the device does not have a big screen layout.
		if (!ApplicationDetails.isStatusBarVisible()
				|| (ApplicationDetails.hasCustomQuestionScreen() && !UIUtils
						.isScreenLayoutSizeBig(this))) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		try {
			// Only apps without the topic screen arrive with a BaseBundle extra, and the last
			// branch of setTopics needs it for the main title.
			if (ApplicationDetails.getApplicationType() != TypeOfApp.APP_WITH_TOPIC_SCREEN)
				baseBundle = (BaseBundle) this.getIntent().getExtras()
						.getSerializable(BUNDLE_KEY);
			// Topics must be loaded before the adapter exists, because getCount and getView read
			// the topics list directly.
			setTopics();
			setContentView(R.layout.topic_list_layout);
			setLayout(new TopicListLayout());
			adapter = new IconicAdapter(this);
			setListAdapter(adapter);

		} catch (ValvaraException exception) {
			exception.handleMe(this);
		}
	}

	private void setTopics() throws ValvaraException {
		// The topic-screen and main-screen types load the same data; the main-screen type then
		// drops each topic whose title matches the mock test topic name.
		if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_TOPIC_SCREEN) {
			topics = DataHandler.getDataForAppWithTopicScreen(this);
		} else if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_SCREEN) {
			topics = DataHandler.getDataForAppWithTopicScreen(this);
			// Remove topics which are used for mock test generation.
			Iterator<Topic> iterator = topics.iterator();
			while (iterator.hasNext()) {
				Topic topic = iterator.next();
				if (topic.getTitle().equals(
						ApplicationDetails.getMockTestTopicName())) {
					// Removing through the iterator avoids a ConcurrentModificationException
					// during the loop.
					iterator.remove();
				}
			}
		} else {
			topics = DataHandler.getTopics(this.baseBundle.getTopic()
					.getMainTitle(), this);
		}
	}

	protected void setLayout(TopicListLayout baseLayout) {
		this.baseLayout = baseLayout;
		this.baseLayout.setup(this);
	}

	/**
	 * Wraps the bundle under BUNDLE_KEY, the same key onCreate reads back.
	 */
	public Intent getIntentWithExtras(Activity sourceActivity,
			Class<?> targetClass, BaseBundle baseBundle) {
		Intent intent = new Intent(sourceActivity, targetClass);
		Bundle bundle = new Bundle();
		bundle.putSerializable(BUNDLE_KEY, baseBundle);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Reloads the topics so that notifyDataSetChanged redraws the meters with scores
			// earned while this screen was stopped.
			setTopics();
		} catch (ValvaraException exception) {
			exception.handleMe(this);
		}
		adapter.notifyDataSetChanged();
		baseLayout.hideBuyFullVersionButtonIfNeeded();
	}

	/**
	 * Builds the topic rows. A recycled row keeps its TopicListViewWrapper as the view tag, so it
	 * skips inflation and view lookups, but every bound field is set again on each call.
	 */
	class IconicAdapter extends BaseAdapter {

		Activity context;

		IconicAdapter(Activity context) {
			super();
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = context.getLayoutInflater();

				if (ApplicationDetails.hasTopicScreenWithDescription()) {
					row = inflater.inflate(
							R.layout.topic_list_row_with_description, null);
					if (!ApplicationDetails.hasTopicScreenWithTopicIcons())
						row.setMinimumHeight(UIUtils.convertDPToPixels(context
								.getResources().getDisplayMetrics(), 100));
				} else {
					row = inflater.inflate(R.layout.topic_list_row, null);
					// Splits the list's current height equally among the rows and turns off
					// scrolling, e.g. a 900 px list with 6 topics gives rows of at least 150 px.
					if (ApplicationDetails.fitItemsOfTopicListToHeight()) {
						int totalHeight = getListView().getHeight();
						int rowHeight = totalHeight / getCount();
						getListView().setScrollContainer(false);
						getListView().setVerticalScrollBarEnabled(false);
						row.setMinimumHeight(rowHeight);
					}
				}

				wrapper = new TopicListViewWrapper(row);
				row.setTag(wrapper);
			} else {
				wrapper = (TopicListViewWrapper) row.getTag();
			}
			wrapper.getLabel().setTextColor(
					ApplicationDetails.getTopicCellTextColor());
			Topic topic = topics.get(position);
			wrapper.getLabel().setText(topic.getTitle());

			// set a custom height for the sub topic names list
			if (ApplicationDetails.supportsCustomSubTopicsListHeight())
				wrapper.getLabel().getLayoutParams().height = UIUtils
						.convertDPToPixels(context.getResources()
								.getDisplayMetrics(), ApplicationDetails
								.getSubTopicsListHeight(context));

			if (ApplicationDetails.hasTopicScreenWithTopicIcons()) {
				wrapper.getIcon().setVisibility(View.VISIBLE);
				wrapper.getIcon().setImageResource(
						Topic.getTopicIconId(context, topic.getTitle()));
				// set a custom icon size based on screen size.
				if (UIUtils.isScreenLayoutSizeBig(context)) {
					wrapper.getIcon().getLayoutParams().height = UIUtils.convertDPToPixels(
							context.getResources().getDisplayMetrics(),
							ApplicationDetails.getSubTopicsListHeight(context));
					wrapper.getIcon().getLayoutParams().width = UIUtils.convertDPToPixels(
							context.getResources().getDisplayMetrics(),
							ApplicationDetails.getSubTopicsListHeight(context));

				} else {
					wrapper.getIcon().getLayoutParams().height = UIUtils.convertDPToPixels(
							context.getResources().getDisplayMetrics(),
							ApplicationDetails.getSubTopicsListHeight(context));
					wrapper.getIcon().getLayoutParams().width = UIUtils.convertDPToPixels(
							context.getResources().getDisplayMetrics(),
							ApplicationDetails.getSubTopicsListHeight(context));
				}
			}

			if (ApplicationDetails.hasTopicScreenWithDescription()) {
				wrapper.getDescription().setVisibility(View.VISIBLE);
				wrapper.getDescription().setText(topic.getDescription());
			}

			// A topic with no questions is shown as locked: the meter's contents and background
			// are replaced by a lock icon, 50 dp on big screens and 30 dp otherwise.
			int questionCountForCurrentTopic = topic.getAllQuestionIds().size();
			if (questionCountForCurrentTopic == 0) {
				ViewGroup.LayoutParams lp = wrapper.getProgressMeter().getLayoutParams();
				width = lp.width;
				height = lp.height;
				ImageView lockIcon = new ImageView(context);
				int height, width;
				if (UIUtils.isScreenLayoutSizeBig(context)) {
					height = UIUtils.convertDPToPixels(context.getResources()
							.getDisplayMetrics(), 50);
					width = UIUtils.convertDPToPixels(context.getResources()
							.getDisplayMetrics(), 50);
				} else {
					height = UIUtils.convertDPToPixels(context.getResources()
							.getDisplayMetrics(), 30);
					width = UIUtils.convertDPToPixels(context.getResources()
							.getDisplayMetrics(), 30);
				}
				// A recycled row may still hold a pie or percentage text, so the meter is emptied
				// first.
				wrapper.getProgressMeter().removeAllViews();
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						height, width);
				layoutParams.setMargins(8, 4, 0, 0);
				lockIcon.setLayoutParams(layoutParams);
				lockIcon.setImageResource(R.drawable.lock);
				wrapper.getProgressMeter().setBackgroundDrawable(null);
				wrapper.getProgressMeter().addView(lockIcon);
			} else {
				try {
					int correctQuestionsCount = DataHandler
							.getCorrectQuestionsCountFromTestStatistics(
									context, topic);
					// Integer division truncates, e.g. 3 correct out of 8 questions gives 37
					// percent.
					percent = (correctQuestionsCount * 100)
							/ questionCountForCurrentTopic;
					// Show the ProgressMeter for all the topics in common even
					// if percent is 0.
					wrapper.getProgressMeter().setBackgroundResource(R.drawable.progress_back);
					wrapper.getProgressMeter().removeAllViews();
					// The pie is added only for a non-zero percent; the back drawable and the
					// percentage text are shown either way.
					if (percent > 0) {
						ViewGroup.LayoutParams lp = wrapper.getProgressMeter()
								.getLayoutParams();
						width = lp.width;
						height = lp.height;
						// Created after percent is set, because ProgressMeter turns percent into
						// its sweep angle when it is constructed.
						percentView = new ProgressMeter(this);
						wrapper.getProgressMeter().removeAllViews();
						wrapper.getProgressMeter().addView(percentView);
					} else
						wrapper.getProgressMeter().removeAllViews();

					// Add the percentage
					TextView progressText = new TextView(context);
					progressText.setText(percent + "%");
					progressText
							.setTextColor(ApplicationDetails.getProgressTextColor());
					progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							ApplicationDetails
									.getPercentageTextFontSizeInSP(context));
					progressText.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					progressText.setPadding(0, 2, 0, 0);
					progressText.setGravity(Gravity.CENTER);
					wrapper.getProgressMeter().addView(progressText);

				} catch (ValvaraException exception) {
					exception.handleMe(TopicListActivity.this);
				}
			}
			return row;
		}

		@Override
		public int getCount() {
			return topics.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are identified only by position, and getItemId always returns 0.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("DrawAllocation")
		class ProgressMeter extends View {
			/**
			 * Converts percent to degrees of sweep, e.g. 37 percent gives 133.2 degrees; the value
			 * is fixed when the view is constructed.
			 */
			float currentPercent = 3.6f * percent;

			public ProgressMeter(Context context) {
				super(context);
			}

			public ProgressMeter(IconicAdapter iconicAdapter) {
				this(iconicAdapter.context);
			}

			/**
			 * Scales the progress_foreground image to width by height and uses it as a shader, so
			 * the wedge drawn clockwise from 0 degrees shows that image; nothing is drawn at zero
			 * sweep.
			 */
			@Override
			protected void onDraw(Canvas canvas) {
				RectF rect = new RectF(0, 0, width, height);
				Paint nPaint = new Paint();

				nPaint.setAntiAlias(true);
				nPaint.setDither(true);
				nPaint.setStrokeJoin(Paint.Join.ROUND);
				nPaint.setStrokeCap(Paint.Cap.ROUND);
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_foreground);

				Bitmap bm = Bitmap.createScaledBitmap(bitmap, width, height, true);
				BitmapShader mShader = new BitmapShader(bm,
						Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

				nPaint.setShader(mShader);
				if (currentPercent != 0)
					canvas.drawArc(rect, 0, currentPercent, true, nPaint);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The menu resource is inflated only for topic-screen apps.
		if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_TOPIC_SCREEN) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ActivityTrafficController.onMenuOptionsItemSelected(this, item);
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		try {
			// Fresh copies of the stored ids are set on the topic before navigation; the boolean
			// tells ActivityTrafficController that the topic has no questions, the same case that
			// shows a lock on its row.
			Topic topic = topics.get(position);
			topic.setIncorrectQuestionIds(new ArrayList<String>(DataHandler
					.getIncorrectQuestionIdsFromTestStatistics(this, topic)));
			topic.setCorrectQuestionIds(new ArrayList<String>(DataHandler
					.getCorrectQuestionIdsFromTestStatistics(this, topic)));
			ActivityTrafficController.onTopicSeleteced(this, topic
					.getAllQuestionIds().size() == 0, topic);
		} catch (ValvaraException exception) {
			exception.handleMe(this);
		}
	}

	public void getAlert() {
		new AlertDialog.Builder(this)
				.setTitle("Attention")
				.setMessage("No Progress to show. Please take a quiz first!")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	public void getAlertMessage() {
		new AlertDialog.Builder(this)
				.setTitle("Attention")
				.setMessage(
						"There are no incorrectly answered questions in this topic!")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Null for topic-screen apps, since onCreate reads the extra only for the other types.
	 */
	public BaseBundle getBaseBundle() {
		return baseBundle;
	}
}
