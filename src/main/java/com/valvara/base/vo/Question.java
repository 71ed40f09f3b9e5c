/*
 * Holds one question, its answer list and the user's marks. getResultType works the outcome out
 * from the answers' selected and true flags on every call, so it always matches the current
 * selections and is never stored. The answer list has no setter; it is filled and changed in place
 * through getAnswers.
 */
package com.valvara.base.vo;

import com.valvara.base.util.Constants.NumberOfAnswersToMark;
import com.valvara.base.util.Constants.ResultType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A question of a topic with its answers and, once a test has run, the user's choices.
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 1L;

	private String qid;
	private String question;
	private String instruction;
	/**
	 * Starts empty, never null, so getResultType can loop over it without a null check.
	 */
	private ArrayList<Answer> answers = new ArrayList<Answer>();
	/** Null means one answer is expected. */
	private NumberOfAnswersToMark numberOfAnswersToMark;
	private Explanation explanation;
	/** Name of the lesson PDF that belongs to the question. */
	private String paper;
	private boolean skipped;
	/** Seconds taken to answer. */
	private long timeTaken;

	/**
	 * SKIPPED when skipped or nothing is selected; CORRECT when the selected answers are exactly
	 * the true answers; INCORRECT otherwise.
	 */
	public ResultType getResultType() {
		boolean anySelected = false;
		boolean exact = true;
		// The loop has no early exit. Exact stays true only while each answer's selection equals
		// its truth, so leaving out a true answer fails it just as picking a false one does.
		// Example: with truths true, false, true, the selections true, false, false give
		// INCORRECT, and true, false, true give CORRECT.
		for (Answer answer : answers) {
			anySelected |= answer.isSelected();
			exact &= answer.isSelected() == answer.isTrueanswer();
		}
		// This is tested before exact. With nothing selected, a question whose answers are all
		// false would match exactly, yet it counts as SKIPPED. An empty answer list is also
		// SKIPPED.
		if (skipped || !anySelected) {
			return ResultType.SKIPPED;
		}
		return exact ? ResultType.CORRECT : ResultType.INCORRECT;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public ArrayList<Answer> getAnswers() {
		return answers;
	}

	public NumberOfAnswersToMark getNumberOfAnswersToMark() {
		return numberOfAnswersToMark;
	}

	public void setNumberOfAnswersToMark(NumberOfAnswersToMark numberOfAnswersToMark) {
		this.numberOfAnswersToMark = numberOfAnswersToMark;
	}

	public Explanation getExplanation() {
		return explanation;
	}

	public void setExplanation(Explanation explanation) {
		this.explanation = explanation;
	}

	public String getPaper() {
		return paper;
	}

	public void setPaper(String paper) {
		this.paper = paper;
	}

	public boolean isSkipped() {
		return skipped;
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}

	public long getTimeTaken() {
		return timeTaken;
	}

	public void setTimeTaken(long timeTaken) {
		this.timeTaken = timeTaken;
	}
}
