/*
 * Shows HTML notes in WebViews, either the single note for the bundle's topic or a series of
 * merged topics that the user pages through. In merged mode, two WebViews inside a ViewFlipper
 * take turns. Each step loads the new topic into the view that is not showing and flips to it with
 * a slide animation, and toggleView records which view gets the next page. Steps come from the
 * left and right buttons and from swipes, which a GestureDetector sees through dispatchTouchEvent.
 * currentTopicNumber indexes the merged list, and updateNavigationBar derives currentTopicName,
 * the title, the counter and the button states from it.
 */
package com.valvara.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valvara.base.R;
import com.valvara.base.layout.NotesLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.widget.NavigationGestureListener;

import java.util.ArrayList;

public class NotesActivity extends BaseActivity implements View.OnClickListener {

	WebView noteViewOne, noteViewTwo;
	private TextView titleTextView;
	Button backButton;
	private String currentTopicName;
	ViewFlipper viewFlipper;
	ImageButton leftButton, rightButton;
	TextView questionNumberText;
	int currentTopicNumber;
	/**
	 * 1 means the next page goes into noteViewTwo, and 0 means noteViewOne. The first note loads
	 * into noteViewOne, so it starts at 1.
	 */
	int toggleView = 1;

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				// An ACTION_UP on the right half of the screen calls goRight, and one on the left
				// half calls goLeft. Returning false lets the WebView handle the event too.
				if (motionEvent.getRawX() > getResources().getDisplayMetrics().widthPixels / 2) {
					goRight();
				} else {
					goLeft();
				}

			}
			return false;
		}
	};

	private GestureDetector gestureDetector;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreation(Bundle b) {
		try {
			initView();
		} catch (ValvaraException valvaraException) {
			valvaraException.handleMe(this);
		}
		// The detector is created even if initView threw, so dispatchTouchEvent always has one
		// after onCreation.
		gestureDetector = new GestureDetector(this, new NotesSwipeGestureListener());

	}

	private void initView() throws ValvaraException {

		setContentView(R.layout.note_view);

		// A non-null merged-topics list selects the paged layout; otherwise a single note is
		// shown.
		if (getBaseBundle().getMergedTopics() != null) {
			handleMergedTopics();
		} else {
			handleSingleNote();
		}
	}

	private void handleSingleNote() throws ValvaraException {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_layout_for_without_merged_topics);
		linearLayout.setVisibility(View.VISIBLE);

		noteViewOne = (WebView) findViewById(R.id.noteView);

		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View singleNoteTitleBar = layoutInflater.inflate(R.layout.navigation_bar, null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 44));

		singleNoteTitleBar.setLayoutParams(layoutParams);
		// Index 0 puts the title bar above the note.
		linearLayout.addView(singleNoteTitleBar, 0);

		setLayout(new NotesLayout());
		showData(DataHandler.prepareNote(getBaseBundle().getTopic().getTitle(), this), noteViewOne);

	}

	private void handleMergedTopics() {

		// The subtopic title must be in the merged list. indexOf gives -1 otherwise, and
		// updateNavigationBar then calls get with that index.
		currentTopicNumber = getBaseBundle().getMergedTopics().indexOf(getBaseBundle().getSubTopicTitleForMergedTopics());

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_layout_for_merged_topics);
		linearLayout.setVisibility(View.VISIBLE);

		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		noteViewOne = (WebView) findViewById(R.id.noteView_one);
		noteViewTwo = (WebView) findViewById(R.id.noteView_two);

		// Add the title bar for merged topics
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View linearLayoutForTitleBar = layoutInflater.inflate(
				R.layout.title_bar_for_merged_topics, null);

		linearLayout.addView(linearLayoutForTitleBar, 0);

		titleTextView = (TextView) findViewById(R.id.detail_viewTextTitle);

		Typeface questionButtonFont = UIUtils.getFont(this.getAssets(), "fonts/Roboto-Bold.ttf");
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleTextView.setTypeface(questionButtonFont);

		backButton = (Button) findViewById(R.id.detail_viewButtonHome);
		backButton.setOnClickListener(this);

		questionNumberText = (TextView) findViewById(R.id.question_no_text_view);
		leftButton = (ImageButton) findViewById(R.id.detail_view_left_button_id);
		leftButton.setOnClickListener(this);
		rightButton = (ImageButton) findViewById(R.id.detail_view_right_button_id);
		rightButton.setOnClickListener(this);

		// Sets currentTopicName, which the note lookup just below needs.
		updateNavigationBar();

		try {
			showData(DataHandler.prepareNote(currentTopicName, this), noteViewOne);
		} catch (ValvaraException valvaraException) {
			valvaraException.handleMe(this);
		}

	}

	/*
	 * (non-Javadoc) We need to override the method which is responsible for
	 * dispatching all the touch events.
	 * 
	 * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The superclass still receives every event, so child views work as usual. Its result is
		// discarded, and the detector's result is returned instead.
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}

	/*
	 * (non-Javadoc) On touch events, we delegate them to our gesture detector.
	 * 
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private void updateNavigationBar() {

		// The only place currentTopicName is set, always from currentTopicNumber.
		currentTopicName = getBaseBundle().getMergedTopics().get(currentTopicNumber);

		titleTextView.setText(currentTopicName);
		setLeftRightButtonVisibility();
		if (questionNumberText != null) {
			questionNumberText.setText((currentTopicNumber + 1) + " of "
					+ getBaseBundle().getMergedTopics().size());
		}
	}

	/**
	 * The caller must have already moved currentTopicNumber. updateNavigationBar runs before the
	 * note is loaded because it sets the name that the note is looked up by. NEXT slides in from
	 * the right, and anything else slides in from the left.
	 */
	private void showPage(WebView webView, Constants.Page value) throws ValvaraException {

		if (value == Constants.Page.NEXT) {
			viewFlipper.setInAnimation(UIUtils.inFromRightAnimation());
			viewFlipper.setOutAnimation(UIUtils.outToLeftAnimation());

			updateNavigationBar();
			showData(DataHandler.prepareNote(currentTopicName, this), webView);
			viewFlipper.showNext();
		} else {
			viewFlipper.setInAnimation(UIUtils.inFromLeftAnimation());
			viewFlipper.setOutAnimation(UIUtils.outToRightAnimation());

			updateNavigationBar();
			showData(DataHandler.prepareNote(currentTopicName, this), webView);
			viewFlipper.showPrevious();
		}
	}

	private void showData(String note, WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);

		webSettings.setSupportZoom(false);

		webView.setBackgroundColor(Color.TRANSPARENT);
		// Zero means no notes background color is set, so the tile drawable is used instead.
		if (ApplicationDetails.getNotesBackground() != 0) {
			webView.setBackgroundColor(ApplicationDetails.getNotesBackground());

		} else {
			webView.setBackgroundResource(R.drawable.app_tile_background);
		}

		// A null base URL is passed, so the note HTML is loaded with no base to resolve relative
		// links against.
		webView.loadDataWithBaseURL(null, note, "text/html", "UTF-8", null);
		
		// Assign the touch listener for flipping
		if (getBaseBundle().getMergedTopics() == null) {
			webView.setOnTouchListener(onTouchListener);
		}
		
		webView.setVerticalScrollBarEnabled(true);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			ActivityTrafficController.performFinishingOperation(this);
		}
		if (v == leftButton) {
			goLeft();
		}
		if (v == rightButton) {
			goRight();
		}

	}

	private void goLeft() {
		ArrayList<String> mergedTopics = getBaseBundle().getMergedTopics();
		try {
			// Moving back is allowed only in merged mode and above index 0, which keeps the index
			// at 0 or more.
			if ((mergedTopics != null) && (currentTopicNumber > 0)) {
				--currentTopicNumber;

				// Starting from 1, the first step loads noteViewTwo and sets 0, and the next loads
				// noteViewOne and sets 1, so the page not on screen is always the one filled.
				if (toggleView == 1) {
					toggleView = 0;
					showPage(noteViewTwo, Constants.Page.PREV);

				} else {
					toggleView = 1;
					showPage(noteViewOne, Constants.Page.PREV);

				}
				setLeftRightButtonVisibility();
			}
		} catch (ValvaraException e) {
			e.handleMe(this);
		}
	}

	private void goRight() {

		ArrayList<String> mergedTopics = getBaseBundle().getMergedTopics();
		try {
			// Moving forward stops at the last index, size - 1.
			if ((mergedTopics != null) && (currentTopicNumber < getBaseBundle().getMergedTopics().size() - 1)) {
				++currentTopicNumber;

				if (toggleView == 1) {
					toggleView = 0;
					showPage(noteViewTwo, Constants.Page.NEXT);

				} else if (toggleView == 0) {
					toggleView = 1;
					showPage(noteViewOne, Constants.Page.NEXT);
				}
				setLeftRightButtonVisibility();
			}
		} catch (ValvaraException e) {
			e.handleMe(this);
		}
	}

	/**
	 * Each arrow is selected and clickable only when a neighbor exists. With 3 topics, index 0
	 * turns left off and right on, and index 2 turns left on and right off.
	 */
	private void setLeftRightButtonVisibility() {
		if (currentTopicNumber > 0) {
			leftButton.setSelected(true);
			leftButton.setClickable(true);
		} else {
			leftButton.setSelected(false);
			leftButton.setClickable(false);
		}

		if (currentTopicNumber < getBaseBundle().getMergedTopics().size() - 1) {
			rightButton.setSelected(true);
			rightButton.setClickable(true);
		} else {
			rightButton.setSelected(false);
			rightButton.setClickable(false);
		}
	}

	/**
	 * Swipes found by NavigationGestureListener go to the activity's own goLeft and goRight, so
	 * swipes and arrow buttons share one path.
	 */
	private class NotesSwipeGestureListener extends NavigationGestureListener {

		public NotesSwipeGestureListener() {
			super();
		}

		@Override
		protected void goLeft() {
			NotesActivity.this.goLeft();
		}

		@Override
		protected void goRight() {
			NotesActivity.this.goRight();
		}
	}

}
