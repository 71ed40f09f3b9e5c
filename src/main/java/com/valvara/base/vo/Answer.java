/*
 * A serializable value object for one answer, filled by DataHandler.toQuestion from the plist's
 * Text and Correct values, with a selection flag that starts false.
 */
package com.valvara.base.vo;

import java.io.Serializable;

/**
 * One answer of a question: its text, whether it is a true answer and whether the user has
 * selected it.
 */
public class Answer implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized answers readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String text;
	private boolean trueanswer;
	private boolean selected;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isTrueanswer() {
		return trueanswer;
	}

	public void setTrueanswer(boolean trueanswer) {
		this.trueanswer = trueanswer;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
