/*
 * Serves the app's content from property-list assets and keeps the user's test results in private
 * files. Content methods parse their asset again on every call, through parse, with topicsRoot
 * choosing the full or lite topics file by the purchase flag, and turn the dictionaries into
 * Topic, Question and TipsAndTricks objects; nothing is cached. Results live in three serialized
 * maps (correct ids, missed ids and per-test counts), all keyed by key(topic). saveTestStatistics
 * reads all three, updates them and writes all three back, and resetScores deletes the files so
 * later reads start from empty maps.
 */
package com.valvara.base.provider;

import android.content.Context;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.valvara.base.activity.BaseActivity;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.Answer;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Explanation;
import com.valvara.base.vo.Question;
import com.valvara.base.vo.TipsAndTricks;
import com.valvara.base.vo.Topic;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The app's data: topics and questions, notes, Highway Code sections, tips and other apps, read
 * from the plists in the app's assets; and the user's statistics, kept as serialized maps in
 * the app's private files named by UserStatFilePaths.
 */
public class DataHandler implements Constants {

	/** Replaces the NOTES_TEXT_COLOR token of the notes page. */
	private static final String NOTES_COLOR = "#202020";

	// Topics

	/** Main titles in file order. */
	public static ArrayList<String> getTopicNames(Context context) throws ValvaraException {
		return new ArrayList<String>(topicsRoot(context).keySet());
	}

	/** Every topic of every main title. */
	public static ArrayList<Topic> getDataForAppWithTopicScreen(Context context) throws ValvaraException {
		ArrayList<Topic> topics = new ArrayList<Topic>();
		NSDictionary root = topicsRoot(context);
		for (String mainTitle : root.keySet()) {
			// Each value under a main title must be a dictionary of title to topic data; another
			// plist type fails the cast with a ClassCastException, not a ValvaraException.
			addTopics(topics, mainTitle, (NSDictionary) root.objectForKey(mainTitle));
		}
		return topics;
	}

	public static ArrayList<Topic> getTopics(String mainTitle, Context context) throws ValvaraException {
		ArrayList<Topic> topics = new ArrayList<Topic>();
		// mainTopic throws when the main title is absent, so an unknown title is an error rather
		// than an empty list.
		addTopics(topics, mainTitle, mainTopic(topicsRoot(context), mainTitle));
		return topics;
	}

	public static Topic getTopic(String mainTitle, String title, Context context) throws ValvaraException {
		return toTopic(mainTitle, title, topicData(context, mainTitle, title));
	}

	/**
	 * New questions of the topic for the ids, in the order of the ids.
	 */
	public static ArrayList<Question> getQuestionsForIds(Context context, Topic topic, ArrayList<String> ids)
			throws ValvaraException {
		// Index of the topic's questions by QID, built from a fresh parse; if two questions share
		// a QID the later one wins, because put overwrites.
		HashMap<String, NSDictionary> byId = new HashMap<String, NSDictionary>();
		for (NSObject each : questions(topicData(context, topic.getMainTitle(), topic.getTitle()))) {
			byId.put(text((NSDictionary) each, "QID"), (NSDictionary) each);
		}
		ArrayList<Question> questions = new ArrayList<Question>();
		// The output follows ids, so ids shuffled by the caller give questions in that order; a
		// repeated id gives two separate Question objects, and an empty ids list gives an empty
		// result.
		for (String id : ids) {
			NSDictionary data = byId.get(id);
			if (data == null) {
				throw new ValvaraException("No question " + id + " in " + topic.getTitle());
			}
			questions.add(toQuestion(data));
		}
		return questions;
	}

	/**
	 * The notes page of the topic of that title under the main title of the topic on screen (the
	 * bundle topic of the activity given as context): the notes prefix for the screen size with its
	 * colour token replaced, the notes and the suffix.
	 */
	public static String prepareNote(String topicTitle, Context context) throws ValvaraException {
		// The context must be a BaseActivity with a bundle topic, else the cast fails; the main
		// title comes from that topic, so the notes topic must sit under the same main title as
		// the topic on screen.
		NSDictionary topic = topicData(context,
				((BaseActivity) context).getBaseBundle().getTopic().getMainTitle(), topicTitle);
		// Checked first because text returns null for a missing key, and string concatenation
		// would put the word null into the page.
		if (topic.objectForKey("Notes") == null) {
			throw new ValvaraException("No notes for " + topicTitle);
		}
		String prefix = UIUtils.isScreenLayoutSizeBig(context) ? NOTES_PREFIX_IPAD : NOTES_PREFIX_IPHONE;
		return prefix.replace("NOTES_TEXT_COLOR", NOTES_COLOR) + text(topic, "Notes") + HTML_SUFFIX;
	}

	// Other data files

	/** Section title to the PDF names of the section, in file order. */
	public static LinkedHashMap<String, ArrayList<String>> prepareTopicsForHighwayCode(Context context)
			throws ValvaraException {
		// The root must be a dictionary of section title to array; each array entry becomes a
		// string through toString.
		NSDictionary root = (NSDictionary) parse(context, HIGHWAY_CODE_PLIST_FILE_NAME);
		LinkedHashMap<String, ArrayList<String>> sections = new LinkedHashMap<String, ArrayList<String>>();
		for (String section : root.keySet()) {
			sections.put(section, texts((NSArray) root.objectForKey(section)));
		}
		return sections;
	}

	public static ArrayList<String> getTipsAndTricksTitles(Context context) throws ValvaraException {
		return new ArrayList<String>(((NSDictionary) parse(context, TIPS_PLIST_FILE_NAME)).keySet());
	}

	public static TipsAndTricks getTipsAndTricks(Context context, String mainTitle) throws ValvaraException {
		NSDictionary data = (NSDictionary) ((NSDictionary) parse(context, TIPS_PLIST_FILE_NAME))
				.objectForKey(mainTitle);
		// Only a missing main title is reported here; inside it Description may be absent (it
		// becomes null), but Mistakes must be a dictionary.
		if (data == null) {
			throw new ValvaraException("No tips for " + mainTitle);
		}
		TipsAndTricks tipsAndTricks = new TipsAndTricks();
		tipsAndTricks.setDescription(text(data, "Description"));
		NSDictionary mistakes = (NSDictionary) data.objectForKey("Mistakes");
		for (String subTitle : mistakes.keySet()) {
			tipsAndTricks.getMistakes().put(subTitle, text(mistakes, subTitle));
		}
		return tipsAndTricks;
	}

	/** Name to market link of the other apps, in file order. */
	public static LinkedHashMap<String, String> getOtherApps(Context context) throws ValvaraException {
		LinkedHashMap<String, String> apps = new LinkedHashMap<String, String>();
		// The root is an array of dictionaries with Name and Link; a repeated Name keeps the later
		// link at the position of its first appearance, since putting an existing key again does
		// not move it in a LinkedHashMap.
		for (NSObject each : ((NSArray) parse(context, OTHER_APPS_PLIST)).getArray()) {
			apps.put(text((NSDictionary) each, "Name"), text((NSDictionary) each, "Link"));
		}
		return apps;
	}

	// Statistics

	/**
	 * Stores a finished test: each answered question's id goes to the correct or the missed ids
	 * (the latest answer decides; a skipped one stays where it was), and the test's correct,
	 * incorrect and skipped counts are added to the topic's tests.
	 */
	public static void saveTestStatistics(Context context, Topic topic, ArrayList<Question> questions)
			throws ValvaraException {
		// All three maps are read before anything changes, so a failed read leaves every file as
		// it was.
		HashMap<String, ArrayList<String>> correct = read(context, UserStatFilePaths.CORRECT_QUESTIONS);
		HashMap<String, ArrayList<String>> missed = read(context, UserStatFilePaths.MISSED_QUESTIONS);
		HashMap<String, ArrayList<int[]>> tests = read(context, UserStatFilePaths.TEST_STATS);
		// With appendMainTopicForProgress on, main title Verbal and title Paper 1 give the key
		// VerbalPaper 1; with it off, just Paper 1.
		String key = key(topic);
		// entry stores a new list in the map when the key is missing and returns the list the map
		// holds, so the changes below are part of what gets written.
		ArrayList<String> correctIds = entry(correct, key);
		ArrayList<String> missedIds = entry(missed, key);
		// Index 0 is correct, 1 incorrect and 2 skipped: the order getTestStats reads back through
		// its types array.
		int[] counts = new int[3];
		for (Question question : questions) {
			ResultType resultType = question.getResultType();
			if (resultType == ResultType.CORRECT) {
				counts[0]++;
				// An id is added only when absent and is removed from the other list at the same
				// time, so it appears at most once and in at most one list; for example, correct
				// in one test and incorrect in the next leaves it only among the missed ids.
				missedIds.remove(question.getQid());
				if (!correctIds.contains(question.getQid())) {
					correctIds.add(question.getQid());
				}
			} else if (resultType == ResultType.INCORRECT) {
				counts[1]++;
				correctIds.remove(question.getQid());
				if (!missedIds.contains(question.getQid())) {
					missedIds.add(question.getQid());
				}
			} else {
				// Any other result type, including null, counts as skipped and leaves both id
				// lists alone.
				counts[2]++;
			}
		}
		// One entry per test, appended in order; a test with no questions still adds 0, 0, 0.
		entry(tests, key).add(counts);
		write(context, UserStatFilePaths.CORRECT_QUESTIONS, correct);
		write(context, UserStatFilePaths.MISSED_QUESTIONS, missed);
		write(context, UserStatFilePaths.TEST_STATS, tests);
	}

	/** CORRECT, INCORRECT and SKIPPED counts, one entry per test taken, in order. */
	public static HashMap<ResultType, ArrayList<Integer>> getTestStats(Context context, Topic topic)
			throws ValvaraException {
		// All three types are present even when no test was taken, each with an empty list.
		HashMap<ResultType, ArrayList<Integer>> stats = new HashMap<ResultType, ArrayList<Integer>>();
		ResultType[] types = { ResultType.CORRECT, ResultType.INCORRECT, ResultType.SKIPPED };
		for (ResultType type : types) {
			stats.put(type, new ArrayList<Integer>());
		}
		// Tests stored as 3, 1, 1 and then 4, 0, 1 give CORRECT 3, 4, INCORRECT 1, 0 and SKIPPED
		// 1, 1.
		for (int[] counts : testsOf(context, topic)) {
			for (int i = 0; i < types.length; i++) {
				stats.get(types[i]).add(counts[i]);
			}
		}
		return stats;
	}

	public static int getNumberOfTestsTakenUntilNow(Context context, Topic topic) throws ValvaraException {
		return testsOf(context, topic).size();
	}

	public static int getCorrectQuestionsCountFromTestStatistics(Context context, Topic topic)
			throws ValvaraException {
		// The number of distinct questions whose latest answer was correct, not a sum over tests.
		return getCorrectQuestionIdsFromTestStatistics(context, topic).size();
	}

	public static ArrayList<String> getCorrectQuestionIdsFromTestStatistics(Context context, Topic topic)
			throws ValvaraException {
		// The list comes from a fresh read of the file, so changing it does not change what is
		// stored.
		return idsOf(context, UserStatFilePaths.CORRECT_QUESTIONS, topic);
	}

	public static ArrayList<String> getIncorrectQuestionIdsFromTestStatistics(Context context, Topic topic)
			throws ValvaraException {
		return idsOf(context, UserStatFilePaths.MISSED_QUESTIONS, topic);
	}

	public static void resetScores(Context context) throws ValvaraException {
		for (UserStatFilePaths path : UserStatFilePaths.values()) {
			// Files never written are skipped, so resetting twice succeeds; the first file that
			// cannot be deleted stops the loop and leaves the later ones in place.
			if (context.getFileStreamPath(path.value).exists() && !context.deleteFile(path.value)) {
				throw new ValvaraException("Could not delete " + path.value);
			}
		}
	}

	// Helpers

	/**
	 * Statistics are kept per main title and title where topics share titles, else per title.
	 */
	private static String key(Topic topic) {
		return ApplicationDetails.appendMainTopicForProgress() ? topic.getMainTitle() + topic.getTitle()
				: topic.getTitle();
	}

	private static ArrayList<String> idsOf(Context context, UserStatFilePaths path, Topic topic)
			throws ValvaraException {
		HashMap<String, ArrayList<String>> ids = read(context, path);
		return ids.containsKey(key(topic)) ? ids.get(key(topic)) : new ArrayList<String>();
	}

	private static ArrayList<int[]> testsOf(Context context, Topic topic) throws ValvaraException {
		HashMap<String, ArrayList<int[]>> tests = read(context, UserStatFilePaths.TEST_STATS);
		return tests.containsKey(key(topic)) ? tests.get(key(topic)) : new ArrayList<int[]>();
	}

	private static <T> ArrayList<T> entry(HashMap<String, ArrayList<T>> map, String key) {
		if (!map.containsKey(key)) {
			map.put(key, new ArrayList<T>());
		}
		return map.get(key);
	}

	/** The stored map, or an empty one when nothing is stored yet. */
	@SuppressWarnings("unchecked")
	private static <T> HashMap<String, T> read(Context context, UserStatFilePaths path) throws ValvaraException {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(context.openFileInput(path.value));
			// The cast is unchecked: the file must hold a HashMap written by write, and element
			// types are only checked when the values are used. A file holding another class fails
			// the cast, which the catch below turns into a ValvaraException.
			return (HashMap<String, T>) in.readObject();
		} catch (FileNotFoundException e) {
			// No file yet, or none since resetScores, means no results: an empty map, not an
			// error.
			return new HashMap<String, T>();
		} catch (Exception e) {
			throw new ValvaraException("Could not read the results in " + path.value, e);
		} finally {
			// in is still null when opening the file or reading the stream header failed; close
			// accepts null.
			Utils.close(in);
		}
	}

	private static void write(Context context, UserStatFilePaths path, HashMap<String, ?> map)
			throws ValvaraException {
		ObjectOutputStream out = null;
		try {
			// MODE_PRIVATE replaces the file's content rather than appending to it.
			out = new ObjectOutputStream(context.openFileOutput(path.value, Context.MODE_PRIVATE));
			out.writeObject(map);
		} catch (IOException e) {
			throw new ValvaraException("Could not store the results in " + path.value, e);
		} finally {
			Utils.close(out);
		}
	}

	/** The topics file of the version in use: the lite one until the full version is bought. */
	private static NSDictionary topicsRoot(Context context) throws ValvaraException {
		// The flag is read on every call, so the full file is used as soon as the purchase is
		// stored.
		return (NSDictionary) parse(context, Utils.isFullVersion(context) ? TOPIC_FULL_PLIST_FILE_PATH
				: TOPIC_LITE_PLIST_FILE_PATH);
	}

	private static NSObject parse(Context context, String fileName) throws ValvaraException {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			return PropertyListParser.parse(in);
		} catch (Exception e) {
			throw new ValvaraException("Could not read " + fileName, e);
		} finally {
			Utils.close(in);
		}
	}

	private static NSDictionary mainTopic(NSDictionary root, String mainTitle) throws ValvaraException {
		NSDictionary topics = (NSDictionary) root.objectForKey(mainTitle);
		if (topics == null) {
			throw new ValvaraException("No topics for " + mainTitle);
		}
		return topics;
	}

	private static NSDictionary topicData(Context context, String mainTitle, String title)
			throws ValvaraException {
		NSDictionary data = (NSDictionary) mainTopic(topicsRoot(context), mainTitle).objectForKey(title);
		if (data == null) {
			throw new ValvaraException("No topic " + title + " in " + mainTitle);
		}
		return data;
	}

	private static void addTopics(ArrayList<Topic> topics, String mainTitle, NSDictionary data) {
		for (String title : data.keySet()) {
			topics.add(toTopic(mainTitle, title, (NSDictionary) data.objectForKey(title)));
		}
	}

	private static Topic toTopic(String mainTitle, String title, NSDictionary data) {
		Topic topic = new Topic(mainTitle, title);
		topic.setDescription(text(data, "Description"));
		topic.setAssociatedPDF(text(data, "AssociatedPDF"));
		if (data.objectForKey("MergedTopics") != null) {
			topic.setMergedTopics(texts((NSArray) data.objectForKey("MergedTopics")));
		}
		for (NSObject each : questions(data)) {
			topic.getAllQuestionIds().add(text((NSDictionary) each, "QID"));
		}
		return topic;
	}

	private static NSObject[] questions(NSDictionary topic) {
		NSArray questions = (NSArray) topic.objectForKey("Questions");
		// A missing Questions key gives an empty array, so callers loop zero times instead of
		// failing.
		return questions == null ? new NSObject[0] : questions.getArray();
	}

	private static Question toQuestion(NSDictionary data) {
		Question question = new Question();
		question.setQid(text(data, "QID"));
		question.setQuestion(text(data, "Question"));
		question.setInstruction(text(data, "Instruction"));
		question.setPaper(text(data, "Paper"));
		// The stored text must match a NumberOfAnswersToMark constant name exactly, or valueOf
		// throws IllegalArgumentException.
		if (data.objectForKey("NumberOfAnswersToMark") != null) {
			question.setNumberOfAnswersToMark(NumberOfAnswersToMark.valueOf(text(data, "NumberOfAnswersToMark")));
		}
		if (data.objectForKey("Explanation") != null) {
			question.setExplanation(new Explanation(text(data, "Explanation")));
		}
		// Unlike Questions, Answers is required here; each answer's Correct must be a plist number
		// or boolean, both read as NSNumber, and answers keep file order.
		for (NSObject each : ((NSArray) data.objectForKey("Answers")).getArray()) {
			Answer answer = new Answer();
			answer.setText(text((NSDictionary) each, "Text"));
			answer.setTrueanswer(((NSNumber) ((NSDictionary) each).objectForKey("Correct")).boolValue());
			question.getAnswers().add(answer);
		}
		return question;
	}

	private static String text(NSDictionary data, String key) {
		NSObject value = data.objectForKey(key);
		return value == null ? null : value.toString();
	}

	private static ArrayList<String> texts(NSArray array) {
		ArrayList<String> texts = new ArrayList<String>();
		for (NSObject each : array.getArray()) {
			texts.add(each.toString());
		}
		return texts;
	}
}
