/*
 * Holds the question-screen machinery that its subclasses share. setUpLayout loads the test's
 * questions, inflates quiz_view and then calls the abstract setQuestionNumberTextView,
 * setOnTouchListener and setCurrentQuestion in that order; drawing is left to drawLayout in the
 * subclass. Navigation changes the bundle's current question number through updateQuestionCounter,
 * and refreshLayout then clears the rows, picks the question again and redraws it with a slide.
 * Answer cells get their list index as view id, so resetSelectedAnswer can find them again by
 * index. The bundle from getBaseBundle carries the topic, the question ids and the current number
 * between all these calls.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.Answer;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Question;
import com.valvara.base.vo.Topic;
import com.valvara.widget.BottomButtonsBar;

/**
 * Base of the question screens. Builds the quiz_view layout, keeps the current question of the
 * bundle's test and draws it: the question, an optional prompt and one cell per answer, each cell
 * having its answer's list index as view id.
 */
public abstract class BaseQuizActivity extends BaseActivity {

	/**
	 * Direction given to updateQuestionCounter: INCREMENT adds one to the bundle's current
	 * question number, DECREMENT subtracts one.
	 */
	public enum CounterOperation {
		INCREMENT, DECREMENT
	}

	protected Question currentQuestion;
	protected Answer answer;
	/**
	 * How many answers the user has marked on the current question; resetSelectedAnswer sets it
	 * back to zero.
	 */
	protected int numberOfAnswersMarked;
	/** Holds the question view, the prompt and the answer cells. */
	protected LinearLayout cellLayout;
	protected LinearLayout parentLayout;
	protected View navigationBar;
	protected BottomButtonsBar questionBottomBar;
	protected RelativeLayout rootViewLayout;
	protected LinearLayout layoutForQuestionNumberTextView;
	protected LinearLayout layoutForLessonsButton;
	protected LinearLayout layoutForQuestionNumberTextViewAndLessonsButton;
	protected TextView questionNumberTextView;

	/**
	 * On a fresh start of a new test the questions for the bundle's ids are loaded into the topic
	 * and the test starts at question 1; a restored screen keeps its bundle. The navigation bar
	 * and the bottom bar are created but not attached: subclasses place them.
	 */
	protected void setUpLayout(Bundle savedInstanceState) {
		// Skipping this on a restored instance keeps the user's place instead of sending them back
		// to question 1.
		if (savedInstanceState == null && isNewTest()) {
			Topic topic = getBaseBundle().getTopic();
			try {
				topic.setQuestionsForTest(DataHandler.getQuestionsForIds(this, topic,
						getBaseBundle().getQuestionIdsForTest()));
			} catch (ValvaraException e) {
				// After a load failure the number is still set to 1 below, and the topic keeps
				// whatever question list it held before.
				e.handleMe(this);
			}
			getBaseBundle().setCurrentQuestionNumber(1);
		}

		rootViewLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.quiz_view, null);
		setContentView(rootViewLayout);
		parentLayout = (LinearLayout) rootViewLayout.findViewById(R.id.parent);
		// The scroll view's only child is the container that addRow and addPromptToLayout append
		// to, so every row lands in the scrollable area.
		cellLayout = (LinearLayout) ((ScrollView) rootViewLayout.findViewById(R.id.quiz_scroll_view)).getChildAt(0);

		navigationBar = getLayoutInflater().inflate(R.layout.navigation_bar, parentLayout, false);
		questionBottomBar = new BottomButtonsBar(this);
		// The content sits above the bar (quiz_view), and the bar keeps to the bottom once added.
		questionBottomBar.setId(R.id.bottom_bar_layout);
		// The bar is 56 dp tall, converted by UIUtils into pixels for this display's density.
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 56));
		barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		questionBottomBar.setLayoutParams(barParams);

		// Order matters: setCurrentQuestion reads the bundle's current number, which must already
		// be set, either above or by a restored bundle.
		setQuestionNumberTextView();
		setOnTouchListener(parentLayout);
		setCurrentQuestion();
	}

	/**
	 * True when this screen runs a new test from the bundle's question ids; a review of a
	 * finished test returns false.
	 */
	protected boolean isNewTest() {
		return true;
	}

	protected abstract void drawLayout() throws ValvaraException;

	/**
	 * Redraws the screen for the bundle's current question number, sliding in from the side
	 * the page comes from.
	 */
	protected void refreshLayout(Page page) {
		// Old rows must go first: addRow only ever appends to cellLayout, so without this the new
		// question would be drawn below the old one.
		resetLayout();
		setCurrentQuestion();
		try {
			drawLayout();
			// Page.NEXT slides the content in from the right; any other page slides it in from the
			// left.
			parentLayout.startAnimation(page == Page.NEXT ? UIUtils.inFromRightAnimation()
					: UIUtils.inFromLeftAnimation());
		} catch (ValvaraException e) {
			e.handleMe(this);
		}
	}

	protected void updateQuestionCounter(CounterOperation operation) {
		int number = getBaseBundle().getCurrentQuestionNumber();
		// Callers must keep the result between 1 and the test size, because subclasses index the
		// question list with number - 1. QuizDetailsActivity does this by hiding its buttons at
		// either end.
		getBaseBundle().setCurrentQuestionNumber(operation == CounterOperation.INCREMENT ? number + 1 : number - 1);
	}

	protected abstract void setAnswerCellImageViewPadding(ImageView image);

	protected abstract void setQuestionNumberTextView();

	protected abstract void setCurrentQuestion();

	protected abstract void setOnTouchListener(LinearLayout layout);

	/** Hook run after the current question is picked and before it is drawn; nothing by default. */
	protected void modifyCurrentQuestion() {
	}

	/**
	 * Adds the question (its instruction first, in italics) as the first row.
	 */
	protected View addQuestionToLayout() {
		String text = currentQuestion.getQuestion();
		if (currentQuestion.getInstruction() != null) {
			// The instruction is wrapped in the HTML prefix and suffix and put before the
			// question, so Html.fromHtml in addRow renders both in one text view.
			text = HTML_PREFIX_INSTRUCTION + currentQuestion.getInstruction() + HTML_SUFFIX_INSTRUCTION + text;
		}
		View row = addRow(text);
		row.setBackgroundResource(R.drawable.qback);
		// The question row reuses the answer row layout, so its answer image is hidden.
		row.findViewById(R.id.answer_image).setVisibility(View.GONE);
		return row;
	}

	/**
	 * Adds the "Mark TWO answers" prompt; a question without a count expects one answer.
	 */
	protected void addPromptToLayout() {
		NumberOfAnswersToMark count = currentQuestion.getNumberOfAnswersToMark();
		TextView prompt = new TextView(this);
		prompt.setText((count != null ? count : NumberOfAnswersToMark.ONE).text);
		prompt.setBackgroundResource(R.drawable.prompt_back);
		prompt.setPadding(10, 6, 10, 6);
		cellLayout.addView(prompt);
	}

	/**
	 * Adds the cell of one answer. Its view id is the answer's index, which is how QuizActivity
	 * finds the cell and picks the answer when it is tapped.
	 */
	protected View addAnswerToLayout(Answer answer, int index) {
		View cell = addRow(answer.getText());
		cell.setId(index);
		// Selection is kept on the Answer object, so a question redrawn after the user moves away
		// still shows the answers picked earlier.
		cell.setBackgroundResource(answer.isSelected() ? R.drawable.ans_back_selected : R.drawable.ans_back);
		// Each screen decides the image padding, so the subclass sets it.
		setAnswerCellImageViewPadding((ImageView) cell.findViewById(R.id.answer_image));
		return cell;
	}

	private View addRow(String html) {
		// Inflating with cellLayout as parent but not attaching gives the row the right layout
		// params; it is attached explicitly further down.
		View row = getLayoutInflater().inflate(R.layout.quiz_view_row, cellLayout, false);
		TextView text = (TextView) row.findViewById(R.id.cell_text);
		// The font size from ApplicationDetails is given in sp, so it scales with the user's font
		// setting.
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationDetails.getTextViewFontSizeInSP(this));
		text.setText(Html.fromHtml(html));
		cellLayout.addView(row);
		return row;
	}

	/**
	 * Clears the current question's selections, its cells' highlight and the marked count.
	 */
	protected void resetSelectedAnswer() {
		// Ids equal indexes, as addAnswerToLayout sets them, so findViewById(index) returns that
		// answer's cell.
		for (int index = 0; index < currentQuestion.getAnswers().size(); index++) {
			currentQuestion.getAnswers().get(index).setSelected(false);
			View cell = cellLayout.findViewById(index);
			// A null cell means nothing is drawn for that index; the answer model is still
			// cleared.
			if (cell != null) {
				// A cell tagged CORRECT_ANSWER gets the correct background back instead of the
				// plain one.
				cell.setBackgroundResource("CORRECT_ANSWER".equals(cell.getTag()) ? R.drawable.correct_ans_back : R.drawable.ans_back);
			}
		}
		numberOfAnswersMarked = 0;
	}

	protected void resetLayout() {
		// Removes every row that addRow and addPromptToLayout added, so the next drawLayout starts
		// from an empty container.
		cellLayout.removeAllViews();
	}
}
