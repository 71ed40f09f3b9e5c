/*
 * Describes one topic and carries, in the same object, fixed content (titles, description, lesson
 * PDF, merged notes, question ids) and the data of one run (the test's questions and the stored
 * correct and incorrect ids). Only the constructor sets the titles. The class is Serializable so
 * that it can travel inside BaseBundle, which in turn needs Question to be serializable.
 * getTopicIconId is a static helper that maps a name to a drawable.
 */
package com.valvara.base.vo;

import android.content.Context;

import com.valvara.base.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A topic (sub-topic of a main title) with its question ids and lessons, the
 * questions of the running test and the user's stored results.
 */
public class Topic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mainTitle;
	private String title;
	private String description;
	private String associatedPDF;
	/** Titles whose notes are shown together; null when the topic has none. */
	private ArrayList<String> mergedTopics;
	/** Empty when the topic has no questions, which locks it. */
	private ArrayList<String> allQuestionIds = new ArrayList<String>();
	/**
	 * Starts empty. setQuestionsForTest replaces the list object, so a caller still holding the
	 * old list no longer sees the topic's questions.
	 */
	private ArrayList<Question> questionsForTest = new ArrayList<Question>();
	/**
	 * These two lists, unlike the ones above, start as null and stay null until results are set,
	 * so readers must check for null.
	 */
	private ArrayList<String> correctQuestionIds;
	private ArrayList<String> incorrectQuestionIds;

	/**
	 * Leaves both titles null, and there are no setters to fill them later.
	 */
	public Topic() {
	}

	public Topic(String mainTitle, String title) {
		this.mainTitle = mainTitle;
		this.title = title;
	}

	/**
	 * Drawable of the app named like the given name in lower case with blanks as "_" ("Paper 1"
	 * gives paper_1), or the default icon when there is none.
	 */
	public static int getTopicIconId(Context context, String name) {
		// Locale.US makes lower-casing give the same name on every device, whatever the user's
		// locale, so the resource lookup does not vary by language.
		int id = context.getResources().getIdentifier(name.toLowerCase(Locale.US).replace(' ', '_'),
				"drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name, which is why 0 selects the
		// fallback icon.
		return id != 0 ? id : R.drawable.icon;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAssociatedPDF() {
		return associatedPDF;
	}

	public void setAssociatedPDF(String associatedPDF) {
		this.associatedPDF = associatedPDF;
	}

	public ArrayList<String> getMergedTopics() {
		return mergedTopics;
	}

	public void setMergedTopics(ArrayList<String> mergedTopics) {
		this.mergedTopics = mergedTopics;
	}

	public ArrayList<String> getAllQuestionIds() {
		return allQuestionIds;
	}

	public ArrayList<Question> getQuestionsForTest() {
		return questionsForTest;
	}

	public void setQuestionsForTest(ArrayList<Question> questionsForTest) {
		this.questionsForTest = questionsForTest;
	}

	public ArrayList<String> getCorrectQuestionIds() {
		return correctQuestionIds;
	}

	public void setCorrectQuestionIds(ArrayList<String> correctQuestionIds) {
		this.correctQuestionIds = correctQuestionIds;
	}

	public ArrayList<String> getIncorrectQuestionIds() {
		return incorrectQuestionIds;
	}

	public void setIncorrectQuestionIds(ArrayList<String> incorrectQuestionIds) {
		this.incorrectQuestionIds = incorrectQuestionIds;
	}
}
