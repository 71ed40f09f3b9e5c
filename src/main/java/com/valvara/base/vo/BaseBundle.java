/*
 * Holds everything one screen passes to the next in plain fields with getters and setters; nothing
 * is checked or copied, so a list handed in is stored and returned as the same object, and a
 * screen that changes it changes the bundle. The class is Serializable, so every field's type must
 * be too; Topic and ArrayList of String are.
 */
package com.valvara.base.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * State handed from screen to screen under "BUNDLE_KEY": the topic with its test, the ids
 * chosen for the test, the question on show (1-based), notes, lessons and tips selections.
 */
public class BaseBundle implements Serializable {

	/**
	 * Fixed at 1 so that a serialized copy still reads back after compatible changes; change it
	 * only when older copies must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	private Topic topic;
	private ArrayList<String> questionIdsForTest;
	/**
	 * Starts at 1 because the count is 1-based, so a fresh bundle points at the first question.
	 */
	private int currentQuestionNumber = 1;
	private String currentAssociatedPDFName;
	/** Null means a single note. */
	private ArrayList<String> mergedTopics;
	private String subTopicTitleForMergedTopics;
	/**
	 * The tips selection is kept as three strings, not as a TipsAndTricks, because TipsAndTricks
	 * is not Serializable and would break serializing the bundle.
	 */
	private String tipsAndTricksMainTitle;
	private String tipsAndTricksSubTitle;
	private String tipsAndTricksDescription;
	/** Set once the finished test's statistics are stored. */
	private boolean testSaved;

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	public ArrayList<String> getQuestionIdsForTest() {
		return questionIdsForTest;
	}

	public void setQuestionIdsForTest(ArrayList<String> questionIdsForTest) {
		this.questionIdsForTest = questionIdsForTest;
	}

	public int getCurrentQuestionNumber() {
		return currentQuestionNumber;
	}

	public void setCurrentQuestionNumber(int currentQuestionNumber) {
		this.currentQuestionNumber = currentQuestionNumber;
	}

	public String getCurrentAssociatedPDFName() {
		return currentAssociatedPDFName;
	}

	public void setCurrentAssociatedPDFName(String currentAssociatedPDFName) {
		this.currentAssociatedPDFName = currentAssociatedPDFName;
	}

	public ArrayList<String> getMergedTopics() {
		return mergedTopics;
	}

	public void setMergedTopics(ArrayList<String> mergedTopics) {
		this.mergedTopics = mergedTopics;
	}

	public String getSubTopicTitleForMergedTopics() {
		return subTopicTitleForMergedTopics;
	}

	public void setSubTopicTitleForMergedTopics(String subTopicTitleForMergedTopics) {
		this.subTopicTitleForMergedTopics = subTopicTitleForMergedTopics;
	}

	public String getTipsAndTricksMainTitle() {
		return tipsAndTricksMainTitle;
	}

	public void setTipsAndTricksMainTitle(String tipsAndTricksMainTitle) {
		this.tipsAndTricksMainTitle = tipsAndTricksMainTitle;
	}

	public String getTipsAndTricksSubTitle() {
		return tipsAndTricksSubTitle;
	}

	public void setTipsAndTricksSubTitle(String tipsAndTricksSubTitle) {
		this.tipsAndTricksSubTitle = tipsAndTricksSubTitle;
	}

	public String getTipsAndTricksDescription() {
		return tipsAndTricksDescription;
	}

	public void setTipsAndTricksDescription(String tipsAndTricksDescription) {
		this.tipsAndTricksDescription = tipsAndTricksDescription;
	}

	public boolean isTestSaved() {
		return testSaved;
	}

	public void setTestSaved(boolean testSaved) {
		this.testSaved = testSaved;
	}
}
