/*
 * Holds the highlighting result for one content object: its identifier and the array of
 * highlighted words, each with its score. Both values are stored and returned by reference and
 * stay null until set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

public class HighlightInformationData implements Serializable {
	private static final long serialVersionUID = 4165269058508787128L;

	private String contentObjectId;

	private HighlightedWordData[] highlightedWords;

	public String getContentObjectId() {
		return contentObjectId;
	}

	public HighlightedWordData[] getHighlightedWords() {
		return highlightedWords;
	}

	public void setContentObjectId(String theContentObjectId) {
		contentObjectId = theContentObjectId;
	}

	public void setHighlightedWords(HighlightedWordData[] theHighlightedWords) {
		highlightedWords = theHighlightedWords;
	}

}
