/*
 * Checks DataHandler against the lite data bundled with the app: which topics exist, which papers
 * are locked, and how answers turn into saved per-topic statistics. It also checks the notes page
 * built for different screen sizes. Questions are fetched by id and marked by setting selected
 * answers, and saveTestStatistics is then read back through the statistics getters. The progress
 * setting is static, so tearDown restores it.
 */
package com.valvara.base.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.activity.GoogleInAppPurchaseActivity;
import com.valvara.base.activity.NotesActivity;
import com.valvara.base.activity.TopicListActivity;
import com.valvara.base.util.Constants;
import com.valvara.base.util.Constants.ResultType;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Question;
import com.valvara.base.vo.Topic;
import com.valvara.widget.TopicListViewWrapper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The topics of the lite data, the stored statistics and the notes page. */
@RunWith(RobolectricTestRunner.class)
public class QuizDataTest {
	private static final String LOGIC = "Logic and Coding";
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * appendMainTopicForProgress decides whether statistics are kept under the main title as well
	 * as the topic. Its value is captured here so that tearDown can put it back.
	 */
	private final boolean appendMainTopic = ApplicationDetails.appendMainTopicForProgress();

	@After
	public void tearDown() {
		ApplicationDetails.setAppendMainTopicForProgress(appendMainTopic);
	}

	@Test
	public void liteLocksEmptyPapersAndOffersTheFullVersion() throws Exception {
		assertEquals(Arrays.asList(LOGIC, "Making Words", "Maths and Sequences", "Word Meanings", "Mock Test"),
				DataHandler.getTopicNames(context));
		TopicListActivity list = topicList();
		// Expects 12 rows for this main title's topics in the lite data.
		assertEquals(12, list.getListAdapter().getCount());
		assertFalse(locked(list, 0));
		// Paper 2 has no questions in the lite data: locked, and a tap offers the full version.
		assertTrue(locked(list, 1));
		// A tap on a locked row opens the purchase screen, not a quiz.
		assertEquals(GoogleInAppPurchaseActivity.class.getName(), clickRow(list, 1));
	}

	@Test(expected = ValvaraException.class)
	public void unknownQuestionIdGivesValvaraException() throws Exception {
		// LC1-1 exists but XX-1 does not, so the exception comes from the unknown id, not from the
		// fetch as a whole.
		questions("LC1-1", "XX-1");
	}

	@Test
	public void statisticsAreSavedPerTopicReadBackAndReset() throws Exception {
		Topic paper = DataHandler.getTopic(LOGIC, "Paper 1", context);
		// First test: right, one of two true answers (wrong), nothing marked (skipped).
		ArrayList<Question> test = questions("LC1-1", "LC1-2", "LC1-3");
		// Marks every true answer, so the question counts as right. The next line marks only the
		// first true answer, which counts as wrong.
		mark(test.get(0), trueAnswers(test.get(0)));
		mark(test.get(1), trueAnswers(test.get(1)).subList(0, 1));
		DataHandler.saveTestStatistics(context, paper, test);
		assertEquals(Arrays.asList("LC1-1"), DataHandler.getCorrectQuestionIdsFromTestStatistics(context, paper));
		assertEquals(Arrays.asList("LC1-2"), DataHandler.getIncorrectQuestionIdsFromTestStatistics(context, paper));

		// Second test: the latest answer decides; a skip leaves a question where it was.
		test = questions("LC1-1", "LC1-2", "LC1-3");
		// Marking all four answers makes the question wrong this time, and the latest result
		// replaces the earlier right one.
		mark(test.get(0), Arrays.asList(0, 1, 2, 3));
		mark(test.get(1), trueAnswers(test.get(1)));
		// A question flagged skipped is saved as neither right nor wrong, even with its true
		// answers selected. LC1-3 therefore stays out of both lists.
		test.get(2).setSkipped(true);
		mark(test.get(2), trueAnswers(test.get(2)));
		DataHandler.saveTestStatistics(context, paper, test);
		assertEquals(Arrays.asList("LC1-2"), DataHandler.getCorrectQuestionIdsFromTestStatistics(context, paper));
		assertEquals(Arrays.asList("LC1-1"), DataHandler.getIncorrectQuestionIdsFromTestStatistics(context, paper));
		assertEquals(2, DataHandler.getNumberOfTestsTakenUntilNow(context, paper));
		// Each of the two tests had one wrong answer, so INCORRECT holds one count per test taken:
		// [1, 1].
		assertEquals(Arrays.asList(1, 1), DataHandler.getTestStats(context, paper).get(ResultType.INCORRECT));

		// "Paper 1" of another main title keeps its own results, unless progress is kept by title.
		Topic otherPaper = DataHandler.getTopic("Making Words", "Paper 1", context);
		assertEquals(0, DataHandler.getNumberOfTestsTakenUntilNow(context, otherPaper));
		ApplicationDetails.setAppendMainTopicForProgress(false);
		// With the main title left out of the key, a save for this paper also counts for Making
		// Words' Paper 1, so it now shows one test taken.
		DataHandler.saveTestStatistics(context, paper, test);
		assertEquals(1, DataHandler.getNumberOfTestsTakenUntilNow(context, otherPaper));
		ApplicationDetails.setAppendMainTopicForProgress(true);

		DataHandler.resetScores(context);
		assertEquals(0, DataHandler.getNumberOfTestsTakenUntilNow(context, paper));
		assertEquals(0, DataHandler.getCorrectQuestionIdsFromTestStatistics(context, paper).size());
		assertEquals(0, DataHandler.getIncorrectQuestionIdsFromTestStatistics(context, paper).size());
	}

	@Test
	public void notesPageHasTheNotesAndItsColourForTheScreenSize() throws Exception {
		String note = DataHandler.prepareNote("Paper 1", notesScreen());
		// The note ends with the paper's last paragraph and the HTML suffix. The NOTES_TEXT_COLOR
		// placeholder must have been replaced with a real colour.
		assertTrue(note.endsWith("apply it to each letter.</p>" + Constants.HTML_SUFFIX));
		assertFalse(note.contains("NOTES_TEXT_COLOR"));
		assertTrue(note.contains("#Algebra { color:#") && note.contains("font-size: 14.0pt"));
		// After the large qualifier is added, the same note uses 16pt instead of 14pt.
		RuntimeEnvironment.setQualifiers("+large");
		assertTrue(DataHandler.prepareNote("Paper 1", notesScreen()).contains("font-size: 16.0pt"));
	}

	@Test(expected = ValvaraException.class)
	public void missingDataFileGivesValvaraException() throws Exception {
		DataHandler.getTopicNames(new ContextWrapper(context) {
			@Override
			public AssetManager getAssets() {
				// An empty AssetManager holds no data file, so reading the topic names fails with
				// ValvaraException.
				return new AssetManager();
			}
		});
	}

	private TopicListActivity topicList() {
		BaseBundle bundle = new BaseBundle();
		// The topic is given a main title and no sub title, so the list shows every paper under
		// LOGIC.
		bundle.setTopic(new Topic(LOGIC, null));
		return Robolectric.buildActivity(TopicListActivity.class,
				new Intent(context, TopicListActivity.class).putExtra("BUNDLE_KEY", bundle)).setup().get();
	}

	/** Whether the row's progress meter shows the lock icon. */
	private static boolean locked(TopicListActivity list, int position) {
		ViewGroup meter = ((TopicListViewWrapper) list.getListAdapter().getView(position, null, list.getListView())
				.getTag()).getProgressMeter();
		// A locked row shows the lock icon as the meter's first child. An unlocked row ends in a
		// text label, which must read "0%" because no test has been saved yet.
		if (meter.getChildAt(0) instanceof ImageView) {
			return R.drawable.lock == shadowOf(((ImageView) meter.getChildAt(0)).getDrawable()).getCreatedFromResId();
		}
		assertEquals("0%", ((TextView) meter.getChildAt(meter.getChildCount() - 1)).getText().toString());
		return false;
	}

	private static String clickRow(TopicListActivity list, int position) {
		// Only the position matters for this list. The id passed is 0 and the view is null.
		list.getListView().performItemClick(null, position, 0);
		return shadowOf(list).getNextStartedActivity().getComponent().getClassName();
	}

	private ArrayList<Question> questions(String... ids) throws ValvaraException {
		return DataHandler.getQuestionsForIds(context, DataHandler.getTopic(LOGIC, "Paper 1", context),
				new ArrayList<String>(Arrays.asList(ids)));
	}

	private static ArrayList<Integer> trueAnswers(Question question) {
		// Returns the indexes of the true answers in the question's answer order, which mark uses
		// to select them.
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		for (int i = 0; i < question.getAnswers().size(); i++) {
			if (question.getAnswers().get(i).isTrueanswer()) {
				indexes.add(i);
			}
		}
		return indexes;
	}

	private static void mark(Question question, java.util.List<Integer> indexes) {
		for (int i : indexes) {
			question.getAnswers().get(i).setSelected(true);
		}
	}

	/** A notes screen, not yet created, on Paper 1 of LOGIC: its main title is where notes are looked up. */
	private NotesActivity notesScreen() {
		BaseBundle bundle = new BaseBundle();
		bundle.setTopic(new Topic(LOGIC, "Paper 1"));
		// The activity is built but not set up, so its onCreate does not run. It serves only as
		// the context that prepareNote reads the topic and screen size from.
		return Robolectric.buildActivity(NotesActivity.class,
				new Intent(context, NotesActivity.class).putExtra("BUNDLE_KEY", bundle)).get();
	}
}
