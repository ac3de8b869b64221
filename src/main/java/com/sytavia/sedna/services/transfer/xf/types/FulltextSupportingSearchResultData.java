/*
 * Extends the search result with an array of characterizing words, stored and returned by
 * reference.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class FulltextSupportingSearchResultData extends AbstractSearchResultData {
	private static final long serialVersionUID = -2732224444639932979L;

	private String[] characterizingWords;
	
	public void setCharacterizingWords(String[] characterizingWords) {
		this.characterizingWords = characterizingWords;
	}
	
	public String[] getCharacterizingWords() {
		return this.characterizingWords;
	}
}
