/*
 * Carries an array of ProcessInstanceData hits on top of FulltextSupportingSearchResultData; the
 * array is stored and returned without copying.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class ProcessInstanceSearchResultData extends FulltextSupportingSearchResultData {

	private ProcessInstanceData[] searchHits;

	public ProcessInstanceData[] getSearchHits() {

		return searchHits;
	}

	public void setSearchHits(final ProcessInstanceData[] searchHits) {

		this.searchHits = searchHits;
	}

}
