/*
 * Robolectric tests for the main quiz flow and the ways a quiz moves forward. The long test
 * follows Main, the topic list, Begin Test, the quiz, the results, the review and back to the
 * topic list, and keeps the topic list's controller so it can stop and restart it to see the new
 * progress. The other tests start QuizActivity directly with a BaseBundle of chosen question ids,
 * and cover a two-answer question, a time-out, the explanation popup, rebinding a main screen
 * tile, and leaving the splash screen early. The mark and answerRight helpers tap answer cells,
 * whose ids equal their answer index.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants.NumberOfAnswersToMark;
import com.valvara.base.util.Constants.ResultType;
import com.valvara.base.vo.Answer;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Question;
import com.valvara.base.vo.Topic;
import com.valvara.widget.TopicListViewWrapper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main flow Main -> topic list -> Begin Test -> quiz -> results -> review -> topic list, the
 * quiz's ways to move on: multi-answer counts, time out, the explanation and back, and the start:
 * the splash screen's hand-over and the main screen's tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest extends ScreenSteps {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void userTakesATestReviewsItAndSeesTheProgressOnTheTopicList() throws Exception {
		// This test builds MainActivity itself rather than through start(), so the grid's laid-out
		// children can be touched directly.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tile the grid itself shows after start.
		touch(main.gridView.getChildAt(main.getTopicNames().indexOf("Logic and Coding")));
		ActivityController<TopicListActivity> list = Robolectric.buildActivity(TopicListActivity.class,
				next(main, TopicListActivity.class)).setup();
		// The row is looked up by its label, so the test does not depend on where Paper 1 sits in
		// the list.
		int paper1 = rowOf(list.get(), "Paper 1");
		assertEquals("0%", percent(list.get(), paper1));
		list.get().getListView().performItemClick(null, paper1, 0);
		// Stopping the list as the next screen opens lets restart and resume later refresh its
		// progress.
		list.pause().stop();

		BeginTestActivity begin = start(BeginTestActivity.class, next(list.get(), BeginTestActivity.class));
		// Progress 1 out of a maximum of 2 gives a two-question quiz, as "1 of 2" below shows.
		assertEquals(2, begin.getSeekBar().getMax());
		begin.getSeekBar().setProgress(1);
		begin.getStartButton().performClick();
		assertTrue(begin.isFinishing());

		QuizActivity quiz = start(QuizActivity.class, next(begin, QuizActivity.class));
		assertEquals("1 of 2", quiz.questionNumberTextView.getText().toString());
		answerRight(quiz);
		assertEquals("2 of 2", quiz.questionNumberTextView.getText().toString());
		// The second question is kept so the review screen can later be checked against it.
		Question skipped = quiz.currentQuestion;
		quiz.questionBottomBar.getSkipButton().performClick();

		ActivityController<ResultsActivity> resultsController = Robolectric.buildActivity(ResultsActivity.class,
				next(quiz, ResultsActivity.class)).setup();
		assertEquals("Correct 1   Incorrect 0   Skipped 1", text(resultsController.get(), R.id.result_segment_text));
		// Saved once: not again when the screen is recreated.
		resultsController.recreate();
		ResultsActivity results = resultsController.get();
		Topic paper = results.getBaseBundle().getTopic();
		// One test is counted even though the results screen was recreated, so the result is
		// recorded only once.
		assertEquals(1, DataHandler.getNumberOfTestsTakenUntilNow(context, paper));

		// With the filter on, the only tile is the skipped second question.
		results.findViewById(R.id.skipped_questions_button).performClick();
		GridView grid = (GridView) results.findViewById(R.id.gridview_result);
		// The skipped filter leaves only the skipped question, so grid item 0 is that question.
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		QuizDetailsActivity details = start(QuizDetailsActivity.class, next(results, QuizDetailsActivity.class));
		assertEquals("2 of 2", details.questionNumberTextView.getText().toString());
		assertEquals(skipped.getQid(), details.currentQuestion.getQid());
		// In the review, exactly the true answers' cells carry the correct-answer background.
		for (int i = 0; i < skipped.getAnswers().size(); i++) {
			assertEquals(skipped.getAnswers().get(i).isTrueanswer(), R.drawable.correct_ans_back
					== shadowOf(details.cellLayout.findViewById(i).getBackground()).getCreatedFromResId());
		}
		// The left button steps back from question 2 to question 1 in the review.
		details.findViewById(R.id.detail_view_left_button_id).performClick();
		assertEquals("1 of 2", details.questionNumberTextView.getText().toString());
		details.findViewById(R.id.detail_viewButtonHome).performClick();
		assertTrue(details.isFinishing());
		results.findViewById(R.id.resultButtonHome).performClick();
		assertTrue(results.isFinishing());

		list.restart().resume();
		// The row changes from 0% to 33%, which matches one right answer out of the paper's three
		// questions.
		assertEquals("33%", percent(list.get(), paper1));
	}

	@Test
	public void multiAnswerQuestionMovesOnOnlyAfterItsSecondMark() throws Exception {
		Topic topic = paper1();
		ArrayList<String> ids = new ArrayList<String>();
		// Puts each two-answer question at the front and the rest in order, so the first question
		// asks for two marks; with several such questions, the last one found comes first.
		for (Question question : DataHandler.getQuestionsForIds(context, topic, topic.getAllQuestionIds())) {
			if (question.getNumberOfAnswersToMark() == NumberOfAnswersToMark.TWO) {
				ids.add(0, question.getQid());
			} else {
				ids.add(question.getQid());
			}
		}
		QuizActivity quiz = start(QuizActivity.class, quizIntent(topic, ids));
		// One mark of the two needed leaves the quiz on the same question.
		mark(quiz, true, 1);
		assertEquals("1 of 3", quiz.questionNumberTextView.getText().toString());
		// A touch that turns into a scroll leaves the marked cell highlighted.
		int selected = 0;
		// Finds the index of the answer the first mark selected; its cell has that index as its
		// id.
		while (!quiz.currentQuestion.getAnswers().get(selected).isSelected()) {
			selected++;
		}
		View marked = quiz.cellLayout.findViewById(selected);
		marked.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		marked.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		// The cancelled touch does not undo the mark, so the cell keeps its selected background.
		assertEquals(R.drawable.ans_back_selected, shadowOf(marked.getBackground()).getCreatedFromResId());
		// Taking the mark back and marking again still counts one.
		mark(quiz, true, 1);
		mark(quiz, true, 1);
		assertEquals("1 of 3", quiz.questionNumberTextView.getText().toString());
		// The second true answer completes the question and the quiz moves on.
		mark(quiz, true, 2);
		assertEquals("2 of 3", quiz.questionNumberTextView.getText().toString());
		// The question moved to the front is recorded as right.
		assertEquals(ResultType.CORRECT, quiz.getBaseBundle().getTopic().getQuestionsForTest().get(0).getResultType());
	}

	@Test
	public void timeOutOnTheLastQuestionShowsTheResultsWithItSkipped() throws Exception {
		// The limit comes from the settings' "TIMER" preference, in seconds.
		context.getSharedPreferences("TIMER", 0).edit().putInt("TIMER", 10).commit();
		Topic topic = paper1();
		// A single question, so a time-out ends the quiz instead of moving to a next question.
		QuizActivity quiz = start(QuizActivity.class, quizIntent(topic, new ArrayList<String>(topic.getAllQuestionIds().subList(0, 1))));
		// At 9 of the 10 seconds the quiz is still running; by 11 seconds it has timed out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertFalse(quiz.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The results intent's bundle records the timed-out question as skipped.
		Question question = ((BaseBundle) next(quiz, ResultsActivity.class).getSerializableExtra("BUNDLE_KEY")).getTopic().getQuestionsForTest().get(0);
		assertTrue(question.isSkipped());
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void explainShowsTheTrueAnswerAndExplanationAndBackOnTheFirstQuestionOnlyWarns() throws Exception {
		Topic topic = paper1();
		QuizActivity quiz = start(QuizActivity.class, quizIntent(topic, topic.getAllQuestionIds()));
		// A touch-down alone opens the popup; no click is needed.
		quiz.questionBottomBar.getLessonsButtonTwo().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.VISIBLE, quiz.explainPopup.getVisibility());
		// The popup text ends with the current question's explanation.
		assertTrue(quiz.explainPopup.explainText.getText().toString().endsWith(quiz.currentQuestion.getExplanation().getText()));
		for (int i = 0; i < quiz.currentQuestion.getAnswers().size(); i++) {
			assertEquals(quiz.currentQuestion.getAnswers().get(i).isTrueanswer(), R.drawable.correct_ans_back
					== shadowOf(quiz.cellLayout.findViewById(i).getBackground()).getCreatedFromResId());
		}
		quiz.explainPopup.findViewById(R.id.cancel_button).performClick();
		assertEquals(View.GONE, quiz.explainPopup.getVisibility());

		// On the first question, back only shows an alert and stays on question 1.
		quiz.questionBottomBar.getBackButton().performClick();
		assertEquals("You have reached the first question of the test!", alertMessage());
		assertEquals("1 of 3", quiz.questionNumberTextView.getText().toString());
	}

	@Test
	public void mainScreenTileBoundAgainTakesTheCellSize() {
		// create() only, so the grid has no size yet when the first tile is made.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity main = controller.get();
		// A tile made before the grid's first layout, when the cell size is not known yet.
		View early = main.adapter.getView(0, null, main.gridView);
		controller.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		// Passing the early tile as convertView checks that rebinding it sets the cell size known
		// after layout.
		View tile = main.adapter.getView(0, early, main.gridView);
		// Each cell is the grid's size divided by the columns and rows, using integer division.
		assertEquals(main.gridView.getWidth() / main.numberOfColumns, tile.getLayoutParams().width);
		assertEquals(main.gridView.getHeight() / main.numberOfRows, tile.getLayoutParams().height);
	}

	@Test
	public void splashScreenLeftBeforeItsHandOverStartsNothing() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Leaving and destroying the splash screen before its three seconds must cancel the
		// hand-over, so nothing starts.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	private Topic paper1() throws Exception {
		return DataHandler.getTopic("Logic and Coding", "Paper 1", context);
	}

	private Intent quizIntent(Topic topic, ArrayList<String> ids) {
		BaseBundle bundle = new BaseBundle();
		bundle.setTopic(topic);
		bundle.setQuestionIdsForTest(ids);
		return new Intent(context, QuizActivity.class).putExtra("BUNDLE_KEY", bundle);
	}

	/**
	 * Builds each row with no convertView and reads its wrapper tag, so rows are found whether or
	 * not they are on screen; it throws with the missing title.
	 */
	private static int rowOf(TopicListActivity list, String title) {
		ListAdapter adapter = list.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TopicListViewWrapper row = (TopicListViewWrapper) adapter.getView(i, null, list.getListView()).getTag();
			if (title.equals(row.getLabel().getText().toString())) {
				return i;
			}
		}
		throw new AssertionError(title);
	}

	/** The percentage a topic list row shows, the last view of its progress meter. */
	private static String percent(TopicListActivity list, int position) {
		TopicListViewWrapper row = (TopicListViewWrapper) list.getListAdapter().getView(position, null, list.getListView()).getTag();
		// The percentage label is the last child of the progress meter.
		return ((TextView) row.getProgressMeter().getChildAt(row.getProgressMeter().getChildCount() - 1)).getText().toString();
	}

	/** Marks the true answers of the current question, as many as it asks for. */
	private static void answerRight(QuizActivity quiz) {
		NumberOfAnswersToMark marks = quiz.currentQuestion.getNumberOfAnswersToMark();
		// A question with no count asks for one mark; otherwise it asks for its count of marks.
		for (int n = 1; n <= (marks == null ? 1 : marks.count); n++) {
			mark(quiz, true, n);
		}
	}

	/** Taps the n-th true (or false) answer cell of the current question. */
	private static void mark(QuizActivity quiz, boolean right, int n) {
		ArrayList<Answer> answers = quiz.currentQuestion.getAnswers();
		for (int i = 0; i < answers.size(); i++) {
			// n is decremented only on matching answers, so with n = 2 the first match is passed
			// over and the second one is tapped.
			if (answers.get(i).isTrueanswer() == right && --n == 0) {
				touch(quiz.cellLayout.findViewById(i));
				return;
			}
		}
		// Reached when the question has fewer than n answers of the requested kind.
		throw new AssertionError("no such answer");
	}
}
