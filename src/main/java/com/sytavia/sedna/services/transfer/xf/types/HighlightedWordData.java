/*
 * Pairs one highlighted word with its float score. Both fields default to null and 0.0 until the
 * setters are called.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

public class HighlightedWordData implements Serializable {

	private static final long serialVersionUID = -3559379437100635801L;

	private float score;
	private String word;

	public float getScore() {
		return score;
	}

	public String getWord() {
		return word;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setWord(String word) {
		this.word = word;
	}

}
