/*
 * Robolectric tests for the Mock Test screen and the Settings screen. Helpers chain the real
 * screens: openMockTest goes through the main screen's tile, startQuiz presses the mock test's
 * start button, and takeTest answers some questions, quits and opens the results, which records
 * one test in the statistics. The chart test reads the statistics map the screen builds, and it
 * reads the chart library's dataset through reflection. The settings tests cover the timer seek
 * bar, the confirm dialog for resetting the statistics, and the support mail.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvara.base.R;
import com.valvara.base.util.Constants.ResultType;
import com.valvara.base.vo.Answer;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Mock Test screen with its chart of the tests taken, and the Settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MockTestAndSettingsTest extends ScreenSteps {

	@Test
	public void mockTestTileShowsTheChartAndStartsAQuizOfTheMaxQuestions() {
		MockTestActivity mock = openMockTest();
		// The chart view is the first child of topFrame, and chartOf reads it from that same
		// place.
		assertTrue(((ViewGroup) mock.findViewById(R.id.topFrame)).getChildAt(0) instanceof GraphicalView);
		Button start = (Button) mock.findViewById(R.id.mockTest_startButton);
		// The button shows the mock test's question count of 5 against all the topic's question
		// ids.
		assertEquals("Begin the Test 5/" + mock.getTopic().getAllQuestionIds().size(), start.getText().toString());
		start.performClick();
		// The quiz intent carries exactly five question ids, and the mock test screen finishes
		// once it has started the quiz.
		assertEquals(5, ((BaseBundle) next(mock, QuizActivity.class).getSerializableExtra("BUNDLE_KEY")).getQuestionIdsForTest().size());
		assertTrue(mock.isFinishing());
	}

	@Test
	public void chartHoldsOneBarGroupPerTestTaken() throws Exception {
		// Two recorded tests of five questions each: the first has 0 right and 5 skipped, the
		// second has 1 right and 4 skipped.
		takeTest(0);
		takeTest(1);
		HashMap<ResultType, ArrayList<Integer>> chart = openMockTest().mockTestStatistics;
		// Correct, incorrect and skipped series, each with one bar per test in order.
		assertEquals(Arrays.asList(0, 1), chart.get(ResultType.CORRECT));
		assertEquals(Arrays.asList(0, 0), chart.get(ResultType.INCORRECT));
		assertEquals(Arrays.asList(5, 4), chart.get(ResultType.SKIPPED));
		// The chart draws them, also in an app that hides the status bar.
		ApplicationDetails.setStatusBarVisible(false);
		try {
			// Series 0 is the correct series. Its value at index 1 is the second test's single
			// right answer.
			XYSeries correct = chartOf(openMockTest()).getSeriesAt(0);
			assertEquals(2, correct.getItemCount());
			assertEquals(1, correct.getY(1), 0);
		} finally {
			ApplicationDetails.setStatusBarVisible(true);
		}
	}

	@Test
	public void timePerQuestionIsSavedAndStartsTheNextQuizTimer() {
		SettingsActivity settings = start(SettingsActivity.class, null);
		// The seek bar starts at 50 when no timer has been saved.
		assertEquals(50, settings.timerSeekBar.getProgress());
		settings.timerSeekBar.setProgress(15);
		// Pins the mapping from seek bar progress 15 to a 25-second label, the same value the quiz
		// timer uses below.
		assertEquals("Time Per Question : 25 sec", settings.timerTextTitle.getText().toString());
		QuizActivity quiz = startQuiz();
		// The 25 seconds the label shows, instead of the default 60.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(24));
		assertEquals("1 of 5", quiz.questionNumberTextView.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("2 of 5", quiz.questionNumberTextView.getText().toString());
	}

	@Test
	public void resetProgressAsksThenDeletesTheStatistics() {
		takeTest(1);
		View reset = start(SettingsActivity.class, null).findViewById(R.id.reset_button);
		reset.performClick();
		// The negative button cancels, so the one recorded test is still there.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, openMockTest().mockTestStatistics.get(ResultType.CORRECT).size());
		reset.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// The positive button deletes the statistics, and the correct series comes back empty but
		// not null.
		assertEquals(0, openMockTest().mockTestStatistics.get(ResultType.CORRECT).size());
	}

	@Test
	public void reportABugStartsAMailToSupport() {
		SettingsActivity settings = start(SettingsActivity.class, null);
		settings.findViewById(R.id.report_bug_button).performClick();
		Intent mail = next(settings, null);
		assertEquals("mailto:" + ApplicationDetails.getSupportEmail(), mail.getDataString());
		// The subject is the app's full name followed by " Feedback/Bug".
		assertEquals(ApplicationDetails.getAppFullName() + " Feedback/Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** The dataset that the mock test's chart view draws. */
	private static XYMultipleSeriesDataset chartOf(MockTestActivity mock) throws Exception {
		// "dataset" is a private field of the chart library's GraphicalView, so this lookup fails
		// if the library changes that field.
		Field dataset = GraphicalView.class.getDeclaredField("dataset");
		dataset.setAccessible(true);
		return (XYMultipleSeriesDataset) dataset.get(((ViewGroup) mock.findViewById(R.id.topFrame)).getChildAt(0));
	}

	/** From the main screen's Mock Test tile. */
	private MockTestActivity openMockTest() {
		MainActivity main = start(MainActivity.class, null);
		// The tile is made from the adapter at the index of "Mock Test", so it does not depend on
		// the grid's layout.
		touch(main.gridView.getAdapter().getView(main.getTopicNames().indexOf("Mock Test"), null, main.gridView));
		return start(MockTestActivity.class, next(main, MockTestActivity.class));
	}

	private QuizActivity startQuiz() {
		MockTestActivity mock = openMockTest();
		mock.findViewById(R.id.mockTest_startButton).performClick();
		return start(QuizActivity.class, next(mock, QuizActivity.class));
	}

	/** Answers the first `correct` questions right, then quits with the results (the rest skipped). */
	private void takeTest(int correct) {
		QuizActivity quiz = startQuiz();
		// Each pass marks every true answer of the current question, which answers it and moves
		// the quiz on to the next one.
		for (int q = 0; q < correct; q++) {
			ViewGroup cells = quiz.cellLayout;
			ArrayList<Answer> answers = quiz.currentQuestion.getAnswers();
			for (int i = 0; i < answers.size(); i++) {
				if (answers.get(i).isTrueanswer()) {
					// Answer cells have ids equal to their answer index, so cell i is answer i.
					touch(cells.findViewById(i));
				}
			}
		}
		quiz.questionBottomBar.getQuitButton().performClick();
		// Taking the quit dialog's negative button leads to the results screen, whose intent is
		// read next.
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Starting the results screen is what records the test in the statistics that the chart
		// reads.
		start(ResultsActivity.class, next(quiz, ResultsActivity.class));
	}

	private static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
