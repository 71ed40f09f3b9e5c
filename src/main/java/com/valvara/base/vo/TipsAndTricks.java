/*
 * Holds one main tips topic. mistakes is created empty and filled through its getter;
 * LinkedHashMap keeps insertion order, so a repeated sub-title replaces the earlier text but keeps
 * its first place.
 */
package com.valvara.base.vo;

import java.util.LinkedHashMap;

/**
 * A main tips topic: its description and its mistakes, sub-title to text, in file order.
 */
public class TipsAndTricks {

	private String description;
	private LinkedHashMap<String, String> mistakes = new LinkedHashMap<String, String>();

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public LinkedHashMap<String, String> getMistakes() {
		return mistakes;
	}
}
