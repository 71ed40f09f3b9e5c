/*
 * Immutable holder of one question's explanation text; it is Serializable so that it can travel
 * inside a serialized Question.
 */
package com.valvara.base.vo;

import java.io.Serializable;

/**
 * The explanation of a question, shown after it is answered.
 */
public class Explanation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String text;

	public Explanation(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
