/*
 * Pairs a document id with the words highlighted for it. The id is fixed at construction, while
 * the word array can be replaced afterwards, for example by a filtered array, and toString renders
 * both for logging.
 */
package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class HighlightInformation implements Serializable {

	private static final long serialVersionUID = -5842933546573802845L;
	private String Id;
	private HighlightedWord[] highlightedWords;

	/**
	 * The array is kept by reference, not copied.
	 */
	public HighlightInformation(String theId, HighlightedWord[] theHighlightedWords) {
		this.Id = theId;
		this.highlightedWords = theHighlightedWords;
	}

	/**
	 * ID of the Doxis4 document.
	 */
	public String getId() {
		return Id;
	}

	/**
	 * Highlight words (characteristic words).
	 */
	public HighlightedWord[] getHighlightedWords() {
		return highlightedWords;
	}

	/**
	 * Can be used to filter the highlighted words.
	 */
	public void setHighlightedWords(HighlightedWord[] highlightedWords) {
		this.highlightedWords = highlightedWords;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// StringUtils.join prints each word through its toString, e.g. "Highlight(42, foo
		// (1.5),bar (0.3))"; a null array joins to null and appears as "null".
		sb.append("Highlight(").append(getId()).append(", ")
		.append(StringUtils.join(getHighlightedWords(), ",")).append(")");
		return sb.toString();
	}
}
