/*
 * Reviews a finished test with the BaseQuizActivity machinery. setUpLayout builds the screen
 * without reloading questions, because isNewTest is false. The title, Home, previous and next
 * buttons are then wired, and the first drawLayout runs. Each previous or next tap moves the
 * bundle's question number by one and calls refreshLayout, which picks the question by that number
 * and redraws it.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.vo.Answer;

/**
 * Review of a finished test, one question at a time: true answers have the correct background,
 * a chosen wrong answer the wrong one, and each chosen answer shows whether it was right.
 * Previous and next move through the test.
 */
public class QuizDetailsActivity extends BaseQuizActivity {

	private View previousButton;
	private View nextButton;

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		// Must come first: it sets the content view, so the findViewById calls below find their
		// views.
		setUpLayout(savedInstanceState);
		((TextView) findViewById(R.id.detail_viewTextTitle)).setText(getBaseBundle().getTopic().getTitle());
		findViewById(R.id.detail_viewButtonHome).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTrafficController.performFinishingOperation(QuizDetailsActivity.this);
			}
		});
		previousButton = findViewById(R.id.detail_view_left_button_id);
		previousButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateQuestionCounter(CounterOperation.DECREMENT);
				refreshLayout(Page.PREV);
			}
		});
		nextButton = findViewById(R.id.detail_view_right_button_id);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateQuestionCounter(CounterOperation.INCREMENT);
				refreshLayout(Page.NEXT);
			}
		});
		// The first draw runs here, after the buttons are assigned, because drawLayout sets their
		// visibility.
		drawLayout();
	}

	@Override
	protected boolean isNewTest() {
		return false;
	}

	@Override
	protected void drawLayout() {
		addQuestionToLayout();
		for (int index = 0; index < currentQuestion.getAnswers().size(); index++) {
			Answer answer = currentQuestion.getAnswers().get(index);
			View cell = addAnswerToLayout(answer, index);
			ImageView image = (ImageView) cell.findViewById(R.id.answer_image);
			// The true answer is highlighted whether or not it was chosen, and this check comes
			// before selection, so a chosen true answer gets the correct background.
			if (answer.isTrueanswer()) {
				cell.setBackgroundResource(R.drawable.correct_ans_back);
			} else if (answer.isSelected()) {
				cell.setBackgroundResource(R.drawable.wrong_ans_back);
			}
			if (answer.isSelected()) {
				image.setImageResource(answer.isTrueanswer() ? R.drawable.correct_answer : R.drawable.wrong_answer);
			}
		}
		int number = getBaseBundle().getCurrentQuestionNumber();
		int size = getBaseBundle().getTopic().getQuestionsForTest().size();
		// E.g. question 3 of a 10-question test shows "3 of 10", and both buttons are visible.
		questionNumberTextView.setText(number + " of " + size);
		// At either end the button that would leave the test is hidden.
		previousButton.setVisibility(number > 1 ? View.VISIBLE : View.INVISIBLE);
		nextButton.setVisibility(number < size ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void setCurrentQuestion() {
		// Question numbers start at 1 and the list at 0, so number 1 is index 0.
		currentQuestion = getBaseBundle().getTopic().getQuestionsForTest().get(getBaseBundle().getCurrentQuestionNumber() - 1);
	}

	@Override
	protected void setAnswerCellImageViewPadding(ImageView image) {
		// Left padding of 10 px only.
		image.setPadding(10, 0, 0, 0);
	}

	/**
	 * The review has no bottom bar: the number goes into its own title bar, placed on top.
	 */
	@Override
	protected void setQuestionNumberTextView() {
		View titleBar = getLayoutInflater().inflate(R.layout.question_detail_screen_title_bar, parentLayout, false);
		// Index 0 puts the title bar above the existing children of parentLayout.
		parentLayout.addView(titleBar, 0);
		questionNumberTextView = (TextView) titleBar.findViewById(R.id.detail_question_number_text_view);
	}

	/** Moving between questions is done with the title bar's buttons. */
	@Override
	protected void setOnTouchListener(LinearLayout layout) {
	}
}
