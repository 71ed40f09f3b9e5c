/*
 * Runs a timed test one question at a time on top of BaseQuizActivity. drawLayout builds the
 * question and its answer cells and starts a countdown whose length comes from the "TIMER" shared
 * preference, 60 seconds by default. A question ends when enough answers are marked, when Skip is
 * pressed or when the timer runs out. It then ends through updateQuestionCounter and
 * refreshLayout, or through the result page after the last question. The explanation popup and the
 * notes and lessons buttons depend on ApplicationDetails flags and are turned off for the
 * mock-test topic. Question numbers are 1-based, and each answer cell's view id is read as its
 * index in currentQuestion.getAnswers().
 */
package com.valvara.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.Constants.Page;
import com.valvara.base.util.Constants.TypeOfMarket;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.Answer;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.license.ZirconiaAsyncTask;
import com.valvara.widget.ExplainPopUp;

import java.util.ArrayList;

public class QuizActivity extends BaseQuizActivity{
	
	/**
	 * Milliseconds the next timer should run. drawLayout sets it to the full time, and each tick
	 * overwrites it with the time left, so onResume restarts from where the paused timer stopped.
	 */
	long startTime;
	/**
	 * Full time per question in seconds; time taken is this minus secondsRemaining.
	 */
	protected int savedTimerValue;
	QuizCountDownTimer countDownTimer;
	/**
	 * Whole seconds left as of the last tick; for example, 42 900 ms left gives 42.
	 */
	long secondsRemaining;
	/**
	 * Set by onPause; once true, every later onResume starts a fresh timer from startTime.
	 */
	boolean pausedState;
	ExplainPopUp explainPopup;
	
	/**
	 * Press feedback for answer cells: DOWN highlights the cell, UP toggles the answer through
	 * onAnswerSelected, and CANCEL restores the background from the answer's state.
	 */
	View.OnTouchListener answerListener = new OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			boolean handled = false;
			
			switch (event.getAction()) {
			
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.ans_back_selected);
					
					handled = true;
					break;
		
				case MotionEvent.ACTION_UP:
					onAnswerSelected(v);
					handled = true;
					break;
					
				case MotionEvent.ACTION_CANCEL:
					// A selected cell stays highlighted. Cells tagged "CORRECT_ANSWER" by the
					// explain listener go back to the correct-answer background.
					if (currentQuestion.getAnswers().get(v.getId()).isSelected())
						v.setBackgroundResource(R.drawable.ans_back_selected);
					else if (v.getTag() == "CORRECT_ANSWER")
						v.setBackgroundResource(R.drawable.correct_ans_back);
					else
						v.setBackgroundResource(R.drawable.ans_back);					
					handled = true;
					break;
			}
			return handled;
		}
	};

	/**
	 * Hides an open explanation, clears marks on multi-answer questions, then steps back one
	 * question or warns that this is the first.
	 */
	protected final OnClickListener backButtonListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if (shouldShowExplanationPopUp()) {
				if (explainPopup.isShown()) {

					Animation tranAnimation = AnimationUtils.loadAnimation (QuizActivity.this, R.anim.slide_out_down);
					explainPopup.setAnimation(tranAnimation);
					explainPopup.setVisibility(View.GONE);
				}
			}
			int counter;
			if (currentQuestion.getNumberOfAnswersToMark() != null) {
				counter = currentQuestion.getNumberOfAnswersToMark().count;
			} else {
				counter = 1;
			}

			// For example, a question that needs 2 answers runs resetSelectedAnswer before
			// leaving, and a single-answer question does not.
			if (counter > 1) {
				resetSelectedAnswer();
			}
			// Because numbering is 1-based, only question 2 or later has a previous one; on
			// question 1 just a dialog is shown.
			if(getBaseBundle().getCurrentQuestionNumber() >= 2) {
				//counter logic
				updateQuestionCounter(CounterOperation.DECREMENT);
				// The override of updateQuestionCounter also records time taken on the question
				// being left and stops its timer, even when going back.
				refreshLayout(Page.PREV);
				resetSelectedAnswer();
			} else {
				new AlertDialog.Builder(QuizActivity.this)
					.setTitle("Attention")
					.setMessage("You have reached the first question of the test!")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick (DialogInterface dialog, int whichButton) {
							
						}
					})
					.show();
			}
		}
	};
	
	protected final OnClickListener skipButtonListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (shouldShowExplanationPopUp()) {
				if (explainPopup.isShown()) {
					Animation tranAnimation = AnimationUtils.loadAnimation (QuizActivity.this, R.anim.slide_out_down);
					explainPopup.setAnimation(tranAnimation);
					explainPopup.setVisibility(View.GONE);
				}
			}
			// Marks the question as skipped before moving on; choosing an answer on it later
			// clears the flag in onAnswerSelected.
			currentQuestion.setSkipped(true);
			// For example, on question 5 of 5 the test fails, so skipping ends the test. This path
			// has no counter update, so updateTimer records the time and cancels the timer itself.
			if(getBaseBundle().getCurrentQuestionNumber() < getBaseBundle().getTopic().getQuestionsForTest().size()) {
				//counter logic
				updateQuestionCounter(CounterOperation.INCREMENT);
				refreshLayout(Page.NEXT);
			} else {
				updateTimer(CounterOperation.INCREMENT);
				gotoResultPage();
			}
		}
	};
	
	/**
	 * Set during field initialisation from ActivityTrafficController with this activity passed in.
	 */
	public OnTouchListener notesButtonListener = ActivityTrafficController.getNotesButtonListener(this);
	
	/**
	 * On press, gives every correct answer cell the "CORRECT_ANSWER" tag and the correct-answer
	 * background, but keeps the selected background on ones already chosen. It then toggles the
	 * explanation if the popup feature is on and the question has one.
	 */
	protected final OnTouchListener explainButtonListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Nothing is revealed for the mock-test topic.
			if (getBaseBundle().getTopic().getTitle().equals(ApplicationDetails.getMockTestTopicName()))
				return false;

			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				ArrayList<Answer> answers = currentQuestion.getAnswers();
				for(int index = 0; index < answers.size(); index ++) {
					Answer currentAns = answers.get(index);
					if (currentAns.isTrueanswer()) {
						// Finds the cell by using the answer's list index as its view id.
						View cellView = cellLayout.findViewById(index); 
						// Marked the answer as correct
						cellView.setTag("CORRECT_ANSWER");
						if (currentAns.isSelected()) {
							cellView.setBackgroundResource(R.drawable.ans_back_selected);
						} else {
							cellView.setBackgroundResource(R.drawable.correct_ans_back);
						}
					}
				}

				if (shouldShowExplanationPopUp()) {
					if (currentQuestion.getExplanation() != null) {
						showExplanation();
					}
				}
			}
			}
			
			// Returns false on every path, so the touch is never consumed here.
			return false;
		}
	};
	
	public OnClickListener explainCloseButtonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Animation tranAnimation = AnimationUtils.loadAnimation (QuizActivity.this, R.anim.slide_out_down);
			explainPopup.setAnimation(tranAnimation);
			explainPopup.setVisibility(View.GONE);
			
		}
	};
	
	/**
	 * On press, stores the question's paper as the current PDF name when associated PDFs are on,
	 * then opens notes.
	 */
	public OnTouchListener lessonsButtonListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if(ApplicationDetails.supportsAssociatedPDFs()) {
					getBaseBundle().setCurrentAssociatedPDFName(currentQuestion.getPaper());
				}
				ActivityTrafficController.showNotes(QuizActivity.this);
			}
			return false;
		}
	};

	protected final OnClickListener closeButtonListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			quitQuiz();
			
		}
	};
	
	@Override
	protected void onCreation(Bundle savedInstanceState) {
		
		// Layout is set up first, then the bars, then the question. A ValvaraException from
		// drawing is reported with the question id.
		setUpLayout(savedInstanceState);

		addTopAndBottomBars();
		try {
			drawLayout();
		} catch (ValvaraException e) {
			e.handleMe(" for question "+ currentQuestion.getQid()); 
		}
	}

	/**
	 * Sizes the explanation scroll view by orientation and screen size: landscape uses 150 dp on
	 * big screens and 80 dp otherwise, portrait uses 180 dp and 150 dp. Any other orientation
	 * leaves 0. It then scrolls back to the top.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {  
		super.onConfigurationChanged(newConfig);
		//resize the explanation scroll view and scroll it to the top
		if (shouldShowExplanationPopUp()) {
			
			int heightInDp = 0 ;

			if(this.getResources().getConfiguration().orientation == 
					Configuration.ORIENTATION_LANDSCAPE) {

				if (UIUtils.isScreenLayoutSizeBig(QuizActivity.this)) {
					heightInDp = 150;
				} else {
					heightInDp = 80;
				}
			} else if (this.getResources().getConfiguration().orientation == 
					Configuration.ORIENTATION_PORTRAIT) {
				if(UIUtils.isScreenLayoutSizeBig(QuizActivity.this)) {
					heightInDp = 180;
				} else {
					heightInDp = 150;
				}

			}
			explainPopup.scrollView.getLayoutParams().height = 
				UIUtils.convertDPToPixels(getResources().getDisplayMetrics(),heightInDp);
			explainPopup.scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	}
	
	/**
	 * INCREMENT records time taken and stops the timer; for example, 60 seconds minus 42 left
	 * stores 18. DECREMENT only stops the timer. countDownTimer is dereferenced without a null
	 * check, so drawLayout must have run first.
	 */
	protected void updateTimer(CounterOperation operation) {

		if (operation == CounterOperation.INCREMENT) {
			//update timetaken for current question
			currentQuestion.setTimeTaken(savedTimerValue - secondsRemaining);
			countDownTimer.cancel();
		} else if (operation == CounterOperation.DECREMENT) {
			//cancel the prev timer
			countDownTimer.cancel();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// startTime already holds the remaining milliseconds from the last tick, so cancelling
		// loses no time for onResume.
		if (countDownTimer != null)
			countDownTimer.cancel();
		pausedState = true;
	}
	
	/**
	 * Toggles the answer whose index is the cell's view id, and ignores ids past the end of the
	 * list. numberOfAnswersMarked rises and falls with each toggle. When it equals the required
	 * count, the question ends. For example, a question needing 2 answers advances on the second
	 * mark; unmarking one first drops the count to 1.
	 */
	protected void onAnswerSelected(View v) {

		int counter = 1;
		if (currentQuestion.getAnswers().size() > v.getId()) {
			answer = currentQuestion.getAnswers().get(v.getId());

			// Any tap on an answer clears a skipped flag.
			if (currentQuestion.isSkipped()){
				currentQuestion.setSkipped(false);
			}
				if (answer.isSelected()) {
					answer.setSelected(false);

					// The == compares references; it matches because the tag is set from the same
					// string literal, which Java interns.
					if (v.getTag() == "CORRECT_ANSWER"){
						v.setBackgroundResource(R.drawable.correct_ans_back);
					} else					
						v.setBackgroundResource(R.drawable.ans_back);
					numberOfAnswersMarked = numberOfAnswersMarked - 1;

				} else {
					answer.setSelected(true);

					v.setBackgroundResource(R.drawable.ans_back_selected);
					numberOfAnswersMarked = numberOfAnswersMarked + 1;
				}
				if (currentQuestion.getNumberOfAnswersToMark() != null) {
					counter = currentQuestion.getNumberOfAnswersToMark().count;
				}

				// The test is equality, so the move happens only at the exact required count (1 by
				// default).
				if (numberOfAnswersMarked == counter) {

					// On the advance branch, updateQuestionCounter cancels again through
					// updateTimer and records the time from secondsRemaining.
					if (countDownTimer != null)
						countDownTimer.cancel();

					if(getBaseBundle().getCurrentQuestionNumber() < getBaseBundle().getTopic().getQuestionsForTest().size()) {
						if (shouldShowExplanationPopUp()) {
							if (explainPopup.isShown()){
								Animation tranAnimation = AnimationUtils.loadAnimation (QuizActivity.this, R.anim.slide_out_down);
								explainPopup.setAnimation(tranAnimation);
								explainPopup.setVisibility(View.GONE);	
							}
						}
						//counter logic
						updateQuestionCounter(CounterOperation.INCREMENT);
						refreshLayout(Page.NEXT);

					} else {
						updateTimer(CounterOperation.INCREMENT);
						gotoResultPage();
					}
				}
		}
	}

	@Override
	protected void updateQuestionCounter(CounterOperation operation) {
		
		// On leaving question 1 in the Samsung market, a ZirconiaAsyncTask is started with
		// argument 0.
		if (getBaseBundle().getCurrentQuestionNumber() == 1 && ApplicationDetails.getMarketName() == TypeOfMarket.SAMSUNG) {
			(new ZirconiaAsyncTask(this)).execute(0);
		}
		
		// Time taken is recorded and the timer stopped before the base class changes the counter,
		// for either direction.
		updateTimer(CounterOperation.INCREMENT);
		super.updateQuestionCounter(operation);
	}
	
	@Override
	protected void setAnswerCellImageViewPadding(ImageView image) {
		// The values are pixels: 10 above and 10 below the answer image.
		image.setPadding (0, 10, 0, 10);
	}
	
	public void addTopAndBottomBars() {
		//add the topbar
		
		if (UIUtils.isScreenLayoutSizeBig(this)){
			// The navigation bar goes at the top only on big screens.
			parentLayout.addView(navigationBar,0);
		}
		
		if (shouldShowExplanationPopUp()) {
			addExplanationPopupToLayout();
		}
		
		questionBottomBar.setVisibility(View.VISIBLE);
		questionBottomBar.bringToFront();

		questionBottomBar.setBackButtonListener(backButtonListener);
		questionBottomBar.setQuitButtonListener(closeButtonListener);
		questionBottomBar.setSkipButtonListener(skipButtonListener);
		// This listener is replaced below when the explanation popup or notes button is on;
		// otherwise it stays.
		questionBottomBar.setLessonsButtonListener(lessonsButtonListener);
		
		if (shouldShowExplanationPopUp()) {
			questionBottomBar.setLessonsButtonListener(explainButtonListener);
		} else if (shouldShowNotesButton()){
			//question's tag use for quiz screen
			questionBottomBar.getLessonsButtonOne().setTag(TAG_NOTES_BUTTON);
			questionBottomBar.getLessonsButtonTwo().setTag(TAG_NOTES_BUTTON);
			
			questionBottomBar.setLessonsButtonListener(notesButtonListener);
		}
		
		// Added after the popup, so the bottom bar comes later among rootViewLayout's children.
		rootViewLayout.addView(questionBottomBar);
	}

	@Override
	protected void setQuestionNumberTextView() {
		
		// Picks which text view shows "n of m". Big screens use the navigation bar, and small
		// screens use one of two bottom-bar views depending on whether a lessons-type button is
		// needed.
		if (UIUtils.isScreenLayoutSizeBig(this)) {
			layoutForQuestionNumberTextView = (LinearLayout)navigationBar.findViewById(R.id.layout_for_question_number_text);
			layoutForQuestionNumberTextView.setVisibility(View.VISIBLE);
			questionNumberTextView = (TextView)navigationBar.findViewById(R.id.question_number_text);
			if (ApplicationDetails.supportsAssociatedPDFs() || shouldShowExplanationPopUp() || shouldShowNotesButton()) {
				layoutForLessonsButton = (LinearLayout)questionBottomBar.findViewById(R.id.layout_for_lessons_button);
				layoutForLessonsButton.setVisibility(View.VISIBLE);
			} else {
				// On big screens without those buttons, the bottom bar's number layout is shown
				// too, while the text itself stays in the navigation bar.
				layoutForQuestionNumberTextView = (LinearLayout)questionBottomBar.findViewById(R.id.layout_for_question_number_text);
				layoutForQuestionNumberTextView.setVisibility(View.VISIBLE);
			}
		} else {
			if (ApplicationDetails.supportsAssociatedPDFs() || shouldShowExplanationPopUp() || shouldShowNotesButton()) {
				layoutForQuestionNumberTextViewAndLessonsButton = (LinearLayout)questionBottomBar.findViewById(R.id.layout_for_lesson_button_and_question_number_text);
				layoutForQuestionNumberTextViewAndLessonsButton.setVisibility(View.VISIBLE);
				questionNumberTextView = (TextView)questionBottomBar.findViewById(R.id.question_number_text_two);
			} else {
				layoutForQuestionNumberTextView = (LinearLayout)questionBottomBar.findViewById(R.id.layout_for_question_number_text);
				layoutForQuestionNumberTextView.setVisibility(View.VISIBLE);
				questionNumberTextView = (TextView)questionBottomBar.findViewById(R.id.question_number_text_one);
			}
		}
		
		questionNumberTextView.setTextColor(ApplicationDetails.getNavigationBarTitleTextColor());
		questionNumberTextView.setShadowLayer(1.0f, 0.0f, 1.0f, ApplicationDetails.getNavigationBarTitleTextShadowColor());
		questionNumberTextView.setVisibility(View.VISIBLE);
	}
	
	private void addExplanationPopupToLayout () {
		// The popup exists only when shouldShowExplanationPopUp is true, which is why each use
		// outside its close button is guarded by that check.
		explainPopup = new ExplainPopUp(QuizActivity.this, explainCloseButtonListener);
		explainPopup.setVisibility(View.GONE);
		rootViewLayout.addView(explainPopup);
	}
	
	@Override
	protected void drawLayout() throws ValvaraException {

		// The marked count restarts for each drawn question.
		numberOfAnswersMarked = 0;

		View questionView = addQuestionToLayout();
		
		if(ApplicationDetails.shouldShowAnswerDuringTest()) {
			// Each setOnTouchListener call replaces the one before, so when several flags are on,
			// notes wins over lessons, and lessons wins over explain.
			questionView.setOnTouchListener(explainButtonListener);
		}
		if(ApplicationDetails.supportsAssociatedPDFs()) {
			questionView.setOnTouchListener(lessonsButtonListener);
		}
		
		if (shouldShowNotesButton()) {
			questionView.setOnTouchListener(notesButtonListener);
		}

		if (ApplicationDetails.appSupportsMultipleAnswerSelection()) {
			addPromptToLayout();
		}

		// Each index is passed with its answer; the other handlers read the cell's view id as that
		// index.
		for(int count=0;count< currentQuestion.getAnswers().size();count++) {
			Answer ans = currentQuestion.getAnswers().get(count);
			View cellView = addAnswerToLayout (ans, count);
			cellView.setOnTouchListener(answerListener);
		}

		// For example, the default of 60 seconds gives a timer of 60 000 ms ticking every 1000 ms.
		savedTimerValue = getSharedPreferences("TIMER", MODE_PRIVATE).getInt("TIMER", 60);
		startTime = savedTimerValue * 1000;
	

		countDownTimer = new QuizCountDownTimer(startTime, 1000);

		countDownTimer.start();
		
		showQuestionNumber();
	}

	/**
	 * Refreshes the heading and text on each call, then toggles: slides the popup up if hidden, or
	 * slides it out if shown.
	 */
	private void showExplanation() {
		
		explainPopup.explainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationDetails.getTextViewFontSizeInSP(this));
		explainPopup.explainText.setText(Html.fromHtml("<b>Explanation</b><br />"));
		explainPopup.explainText.append(currentQuestion.getExplanation().getText());
		if (!explainPopup.isShown()) {
			explainPopup.setVisibility(View.VISIBLE);
			explainPopup.scrollView.fullScroll(ScrollView.FOCUS_UP );
			
			Animation tranAnimation = AnimationUtils.loadAnimation (QuizActivity.this, R.anim.slide_up_dialog);
			explainPopup.setAnimation(tranAnimation);
			
		} else {
			Animation tranAnimation = AnimationUtils.loadAnimation (QuizActivity.this, R.anim.slide_out_down);
			explainPopup.setAnimation(tranAnimation);
			explainPopup.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void resetLayout() {
		super.resetLayout();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Both lessons buttons are enabled again on every resume.
		questionBottomBar.getLessonsButtonOne().setEnabled(true);
		questionBottomBar.getLessonsButtonTwo().setEnabled(true);

		// False on the first resume after onCreate, so the timer started by drawLayout is not
		// duplicated.
		if (pausedState) {
			countDownTimer = new QuizCountDownTimer(startTime, 1000);
			countDownTimer.start();
		}
	}
	
	protected void gotoResultPage() {
		ActivityTrafficController.gotoResultPage(this);
	}
	
	protected void showQuestionNumber() {
		// Shows text such as "3 of 10", with the question id added during the testing phase.
		if (ApplicationDetails.isTestingPhaseActive()) {
			questionNumberTextView.setText(getBaseBundle().getCurrentQuestionNumber() + " of " + getBaseBundle().
					getTopic().getQuestionsForTest().size() + " " + currentQuestion.getQid());			
		} else {
			questionNumberTextView.setText(getBaseBundle().getCurrentQuestionNumber() + " of " + getBaseBundle().
					getTopic().getQuestionsForTest().size());
		}

	}

	@Override
	protected void setCurrentQuestion() {
		// The number is 1-based, so question 1 maps to index 0.
		currentQuestion = getBaseBundle().getTopic().getQuestionsForTest().get(getBaseBundle().getCurrentQuestionNumber() - 1);
		super.modifyCurrentQuestion();
	}
	
	/**
	 * Empty on purpose: no touch listener is added to this layout here.
	 */
	@Override
	protected void setOnTouchListener(LinearLayout mLayout) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		// Back opens the quit dialog and is consumed; other keys return false without calling
		// super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			quitQuiz();
			handled = true;
		}
		return handled;

	}
	
	public void quitQuiz() {
		// Offers three choices: leave the test with the timer cancelled, show results, or keep
		// going.
		new AlertDialog.Builder(this)
		.setTitle("Attention")
		.setMessage("Do you really want to quit this test?")
		.setPositiveButton("Yes, Go Back", new DialogInterface.OnClickListener() {
			public void onClick (DialogInterface dialog, int whichButton) {
				if (countDownTimer != null)
					countDownTimer.cancel(); 
				ActivityTrafficController.performFinishingOperation(QuizActivity.this);
			}
		})
		.setNegativeButton("Yes, Show Results", new DialogInterface.OnClickListener() {
			private void markRemainingQuestionsAsSkipped() {
				//mark all the remaining questions as skipped
				for (int count = getBaseBundle().getCurrentQuestionNumber()-1; count <= getBaseBundle().getTopic().getQuestionsForTest().size()-1 ; count++) {
					getBaseBundle().getTopic().getQuestionsForTest().get(count).setSkipped(true);
				}
			}
			public void onClick (DialogInterface dialog,int whichButton) {
				markRemainingQuestionsAsSkipped();
				gotoResultPage();
			}
		})
		.setNeutralButton("No, Continue", new DialogInterface.OnClickListener() {
			public void onClick (DialogInterface dialog,int whichButton) {
				//do nothing
			}
		})
		.show();
	}
	
	private boolean shouldShowNotesButton() {
		// Both feature checks compare the topic title with the mock-test topic name.
		return ApplicationDetails.displayNotesButtonInQuizScreen() && !ApplicationDetails.getMockTestTopicName().equals(getBaseBundle().getTopic().getTitle());
	}
	
	private boolean shouldShowExplanationPopUp() {
		return ApplicationDetails.appSupportsExplanationPopUp() && !ApplicationDetails.getMockTestTopicName().equals(getBaseBundle().getTopic().getTitle());
	}
	
	/**
	 * Ticks once a second. Each tick stores the time left for pause and resume, and for the
	 * time-taken value. Running out is treated like Skip: the question is marked skipped, then the
	 * test advances or goes to results.
	 */
	public class QuizCountDownTimer extends CountDownTimer {
		
		protected QuizCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			synchronized(QuizCountDownTimer.this) {
				startTime = millisUntilFinished;
				// Shows whole seconds left, so 42 500 ms shows "42".
				questionBottomBar.setTimerValue(String.valueOf(millisUntilFinished/1000));
				secondsRemaining = millisUntilFinished/1000;
			}
				
		}

		@Override
		public void onFinish() {
			synchronized(QuizCountDownTimer.this) {
				currentQuestion.setSkipped(true);
				if(getBaseBundle().getCurrentQuestionNumber() < getBaseBundle().getTopic().getQuestionsForTest().size()) {
					//counter logic
					updateQuestionCounter(CounterOperation.INCREMENT);
					refreshLayout(Page.NEXT);
					if (shouldShowExplanationPopUp()) {
						if (explainPopup.isShown()) {
							Animation tranAnimation = AnimationUtils.loadAnimation (QuizActivity.this, R.anim.slide_out_down);
							explainPopup.setAnimation(tranAnimation);
							explainPopup.setVisibility(View.GONE);
						}
					}
				} else {
						updateTimer(CounterOperation.INCREMENT);
						gotoResultPage();
					}
			}
		}
	}


}
