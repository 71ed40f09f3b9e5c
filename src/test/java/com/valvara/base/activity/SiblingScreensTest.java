/*
 * Runs the sibling apps' screens end to end under Robolectric. A step starts a screen and touches
 * a tile, a list row or the lessons button, and the intent that screen started is given to start
 * for the next screen, so each test follows the path a user would take. Lists and texts are
 * checked against what DataHandler reads from the bundled data, and PDFs against the files the
 * screens copy to storage. The app's settings are static ApplicationDetails fields, so setUp sets
 * the ones every test needs and tearDown puts back the values these fields captured when the test
 * instance was made.
 */
package com.valvara.base.activity;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants.NonPlistTopicNames;
import com.valvara.base.util.Constants.TypeOfApp;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/** Screens of the sibling apps: Study, Practice, Tips, notes and PDFs. */
@RunWith(RobolectricTestRunner.class)
public class SiblingScreensTest extends ScreenSteps {
	/**
	 * These fields read the static settings when JUnit builds the instance, before setUp runs.
	 * tearDown writes them back, so one test's changes do not leak into the next.
	 */
	private final TypeOfApp type = ApplicationDetails.getApplicationType();
	private final boolean highwayCode = ApplicationDetails.supportsHighWayCode();
	private final boolean notes = ApplicationDetails.displayNotesButtonInQuizScreen();
	private final boolean pdfs = ApplicationDetails.supportsAssociatedPDFs();
	private final boolean pdfsByName = ApplicationDetails.displayPDFsBasedOnTopicName();
	private final boolean popUp = ApplicationDetails.appSupportsExplanationPopUp();
	private final ArrayList<String> namesToList = ApplicationDetails.getNamesToList();
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ApplicationDetails.setApplicationType(TypeOfApp.APP_WITH_MAIN_SCREEN);
		// AsyncTask work now runs inline on the calling thread. The PDF copies and their dialogs
		// therefore finish before start returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Robolectric reports no free space unless told; 400 MB here.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// The lessons button opens the notes or PDFs only without the explanation pop-up.
		ApplicationDetails.setAppSupportsExplanationPopUp(false);
	}

	@After
	public void tearDown() {
		ApplicationDetails.setApplicationType(type);
		ApplicationDetails.setSupportsHighWayCode(highwayCode);
		ApplicationDetails.setDisplayNotesButtonInQuizScreen(notes);
		ApplicationDetails.setSupportsAssociatedPDFs(pdfs);
		ApplicationDetails.setDisplayPDFsBasedOnTopicName(pdfsByName);
		ApplicationDetails.setAppSupportsExplanationPopUp(popUp);
		ApplicationDetails.setNamesToList(namesToList);
	}

	private static Intent click(ListView list, int position) {
		// The position is also passed as the row id. The view is null because the list's listener
		// is expected to need only the position.
		list.performItemClick(null, position, position);
		return next((Activity) list.getContext(), null);
	}

	/**
	 * Sends a horizontal swipe at y = 100: a down at fromX, a move halfway at 10 ms, and an up at
	 * toX at 20 ms. For example, fling(notes, 20, 300) moves 280 px to the right, passing through
	 * x = 160.
	 */
	private static void fling(Activity activity, float fromX, float toX) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, fromX, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, ACTION_UP, toX, 100, 0));
	}

	private static String note(Activity activity, int id) {
		// Returns the HTML that the WebView last got through loadDataWithBaseURL, which is how the
		// notes pages are filled.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/** Touches the main screen's tile and gives the intent it starts. */
	private static Intent tile(NonPlistTopicNames name) {
		MainActivity main = start(MainActivity.class, null);
		// Builds the tile view fresh from the grid's adapter at that topic's index. The tile is
		// found by its place in getTopicNames, not by its label.
		View tile = main.gridView.getAdapter().getView(main.getTopicNames().indexOf(name.value), null, main.gridView);
		touch(tile);
		return next(main, null);
	}

	/** The PDF file that the viewer intent names; it must have been copied there. */
	private static File pdf(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Together with the file check below, this means the screen copied the PDF out before
		// handing it to a viewer.
		assertEquals("application/pdf", intent.getType());
		File file = new File(intent.getData().getPath());
		assertTrue(file.isFile());
		return file;
	}

	/** Starts a quiz on the topic and touches its lessons button. */
	private Intent lessons(Topic topic) {
		BaseBundle bundle = new BaseBundle();
		bundle.setTopic(topic);
		bundle.setQuestionIdsForTest(topic.getAllQuestionIds());
		// QuizActivity reads its topic and question ids from the "BUNDLE_KEY" extra. The bundle
		// carries every question of the topic.
		Intent intent = new Intent(app, QuizActivity.class).putExtra("BUNDLE_KEY", bundle);
		QuizActivity quiz = start(QuizActivity.class, intent);
		// Only a down event is sent, so the next intent is expected to have been started by the
		// down alone.
		quiz.findViewById(R.id.lessons_button_id_one).dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 0, 0, 0));
		return next(quiz, null);
	}

	@Test
	public void practiceListsEveryTopicButTheMockTest() throws Exception {
		TopicListActivity list = start(TopicListActivity.class, tile(NonPlistTopicNames.Practice));
		// Expects one row fewer than the topics in the data, because the mock test is left out.
		// The loop checks that it is the mock test that was dropped.
		assertEquals(DataHandler.getDataForAppWithTopicScreen(app).size() - 1, list.getListAdapter().getCount());
		for (Topic topic : list.topics) {
			assertNotEquals(ApplicationDetails.getMockTestTopicName(), topic.getTitle());
		}
	}

	@Test
	public void highwayCodeItemOpensItsCopiedPdf() throws Exception {
		ApplicationDetails.setSupportsHighWayCode(true);
		HighwayCodeActivity activity = start(HighwayCodeActivity.class, tile(NonPlistTopicNames.Study));
		ListView list = (ListView) activity.findViewById(R.id.list);
		Map.Entry<String, ArrayList<String>> section = DataHandler.prepareTopicsForHighwayCode(app).entrySet().iterator().next();
		// Row 0 is the first section's heading and cannot be chosen. Row 1 is that section's first
		// item, whose name gives the PDF's file name.
		assertEquals(section.getKey(), list.getAdapter().getItem(0));
		assertFalse(list.getAdapter().isEnabled(0));
		File copied = pdf(click(list, 1));
		assertEquals(section.getValue().get(0) + ".pdf", copied.getName());
		// A PDF missing after an interrupted copy is copied again on the next start.
		assertTrue(copied.delete());
		activity = start(HighwayCodeActivity.class, tile(NonPlistTopicNames.Study));
		assertEquals(copied, pdf(click((ListView) activity.findViewById(R.id.list), 1)));
	}

	@Test
	public void shortOfSpaceShowsDialogAndCopiesNothing() {
		ApplicationDetails.setSupportsHighWayCode(true);
		// With Robolectric's 4096-byte blocks, the 10 available blocks give 40 KB, so the screen
		// finds too little space for the PDFs.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
		HighwayCodeActivity activity = start(HighwayCodeActivity.class, tile(NonPlistTopicNames.Study));
		assertTrue(alertMessage().startsWith("Insufficient memory"));
		// The check for space comes before anything is copied, so not even the folder is made.
		assertFalse(new File(Utils.getAppDataDirectoryPathOnExternalStorage(app) + "Highwaycode_PDF").exists());
		assertNull(((ListView) activity.findViewById(R.id.list)).getAdapter());
	}

	@Test
	public void namesListOpensHandbookCopiedInBackground() {
		NamesListActivity names = start(NamesListActivity.class, tile(NonPlistTopicNames.Study));
		// The copy ran inline, so its progress dialog has already been shown and dismissed by the
		// time start returns.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
		// Row 1 opens the second name's handbook from the folder filled during the start.
		assertEquals(ApplicationDetails.getNamesToList().get(1) + ".pdf", pdf(click(names.getListView(), 1)).getName());
	}

	@Test
	public void failedHandbookCopyIsToldAndTheNextStartCopiesAgain() {
		// A name without a bundled PDF: the copy fails after the Handbooks folder is made.
		ApplicationDetails.setNamesToList(new ArrayList<String>(Arrays.asList("No Such Handbook")));
		start(NamesListActivity.class, tile(NonPlistTopicNames.Study));
		assertEquals("Could not copy the handbooks. Please try again.", alertMessage());
		// This restores the real names before the second start, which must redo the copy the
		// failed start left undone.
		ApplicationDetails.setNamesToList(namesToList);
		NamesListActivity names = start(NamesListActivity.class, tile(NonPlistTopicNames.Study));
		assertEquals(namesToList.get(0) + ".pdf", pdf(click(names.getListView(), 0)).getName());
	}

	@Test
	public void tipsListLeadsToSubTopicsAndDescription() throws Exception {
		TipsAndTricksListActivity tips = start(TipsAndTricksListActivity.class, tile(NonPlistTopicNames.Tips_And_Tricks));
		String title = DataHandler.getTipsAndTricksTitles(app).get(0);
		// Each click's intent starts the next screen: first the sub-topics of the first title,
		// then the description of its first mistake.
		TipsAndTricksSubTopicsListActivity subTopics = start(TipsAndTricksSubTopicsListActivity.class, click(tips.getListView(), 0));
		assertEquals(title, subTopics.getBaseBundle().getTipsAndTricksMainTitle());
		// The first sub-topic row is expected to be the first entry of that title's mistakes, as
		// the data gives it.
		Map.Entry<String, String> tip = DataHandler.getTipsAndTricks(app, title).getMistakes().entrySet().iterator().next();
		TipsAndTricksDescriptionActivity description = start(TipsAndTricksDescriptionActivity.class, click(subTopics.getListView(), 0));
		assertEquals(tip.getKey(), text(description, R.id.txtTitle));
		// 30 is the description's id in TipsAndTricksDescriptionLayout.
		assertEquals(tip.getValue(), text(description, 30));
	}

	@Test
	public void notesButtonShowsTheTopicsNote() throws Exception {
		ApplicationDetails.setDisplayNotesButtonInQuizScreen(true);
		// getTopic takes the main title and then the topic title. "Paper 1" exists under several
		// main titles, and the note is chosen by the main title.
		NotesActivity notes = start(NotesActivity.class, lessons(DataHandler.getTopic("Logic and Coding", "Paper 1", app)));
		assertEquals("Paper 1", text(notes, R.id.txtTitle));
		// prepareNote gets the notes screen as its context, so its result is built the same way as
		// the page the screen shows.
		assertEquals(DataHandler.prepareNote("Paper 1", notes), note(notes, R.id.noteView));
		assertTrue(note(notes, R.id.noteView).contains("Letter codes"));
		// The same title under another main title that has no notes gives the error.
		start(NotesActivity.class, lessons(DataHandler.getTopic("Making Words", "Paper 1", app)));
		assertEquals("No notes for Paper 1", alertMessage());
	}

	@Test
	@Config(qualifiers = "w320dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void mergedNotesPageWithButtonsAndSwipes() throws Exception {
		ApplicationDetails.setDisplayNotesButtonInQuizScreen(true);
		Topic topic = DataHandler.getTopic("Maths and Sequences", "Paper 1", app);
		// A topic with merged topics opens a list of them instead of a single note, with one row
		// for each merged topic.
		MergedNotesActivity merged = start(MergedNotesActivity.class, lessons(topic));
		ListView list = (ListView) merged.findViewById(R.id.mergedTopicsListView);
		assertEquals(topic.getMergedTopics().size(), list.getAdapter().getCount());
		NotesActivity notes = start(NotesActivity.class, click(list, 0));
		// The page counter reads "1 of 2" because the first row's topic has two merged pages.
		assertEquals("1 of 2", text(notes, R.id.question_no_text_view));
		assertTrue(note(notes, R.id.noteView_one).contains("Find the rule"));
		notes.findViewById(R.id.detail_view_right_button_id).performClick();
		assertEquals("2 of 2", text(notes, R.id.question_no_text_view));
		assertEquals(topic.getMergedTopics().get(1), text(notes, R.id.detail_viewTextTitle));
		assertTrue(note(notes, R.id.noteView_two).contains("A square number"));
		// The title reads in full on a 320 dp wide screen.
		TextView title = (TextView) notes.findViewById(R.id.detail_viewTextTitle);
		assertTrue(title.getLineCount() <= title.getMaxLines());
		// Zero ellipsised characters on the last line means the title is not cut short.
		assertEquals(0, title.getLayout().getEllipsisCount(title.getLineCount() - 1));
		// A swipe to the right goes back a page. The one after it, to the left, goes forward
		// again.
		fling(notes, 20, 300);
		assertEquals("1 of 2", text(notes, R.id.question_no_text_view));
		fling(notes, 300, 20);
		assertEquals("2 of 2", text(notes, R.id.question_no_text_view));
	}

	@Test
	public void lessonsButtonOpensAssociatedPdf() throws Exception {
		ApplicationDetails.setSupportsAssociatedPDFs(true);
		AssociatedPDFActivity activity = start(AssociatedPDFActivity.class,
				lessons(DataHandler.getTopic("Word Meanings", "Paper 1", app)));
		// AssociatedPDFActivity hands the PDF straight to a viewer and closes, so it shows no
		// screen of its own.
		assertEquals("Word Meanings Lesson.pdf", pdf(next(activity, null)).getName());
		assertTrue(activity.isFinishing());
		// By the main title's name, on an app with the topic screen alone.
		ApplicationDetails.setSupportsAssociatedPDFs(false);
		ApplicationDetails.setDisplayPDFsBasedOnTopicName(true);
		// These three settings pick the by-name path. The PDF's name is then the main title, not
		// the topic's lesson name.
		ApplicationDetails.setApplicationType(TypeOfApp.APP_WITH_TOPIC_SCREEN);
		activity = start(AssociatedPDFActivity.class, lessons(DataHandler.getTopic("Logic and Coding", "Paper 1", app)));
		assertEquals("Logic and Coding.pdf", pdf(next(activity, null)).getName());
	}
}
