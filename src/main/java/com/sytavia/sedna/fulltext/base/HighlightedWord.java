/*
 * Immutable serializable pair of a word and its float score, printed as "word (score)", e.g. "foo
 * (1.5)".
 */
package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

public class HighlightedWord implements Serializable {

	private static final long serialVersionUID = 760100453527583928L;
	private String word;
	private float score;

	public HighlightedWord(String word, float score) {
		this.word = word;
		this.score = score;
	}

	public float getScore() {
		return score;
	}

	public String getWord() {
		return word;
	}

	@Override
	public String toString() {
		return word + " (" + score + ")";
	}
}
