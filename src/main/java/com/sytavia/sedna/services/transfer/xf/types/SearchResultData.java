/*
 * Adds to EntitySearchResultData a list of process-instance hits, kept by reference, and an int
 * index that defaults to 0.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.List;

public class SearchResultData extends EntitySearchResultData {
	private List<ProcessInstanceData> processInstanceSearchHits;
	/**
	 * Nothing here ties this index to the size of processInstanceSearchHits, so callers must keep
	 * it in range themselves.
	 */
	private int processInstanceIndex;
	
	public int getProcessInstanceIndex() {
		return this.processInstanceIndex;
	}
	
	public void setProcessInstanceIndex(int processInstanceIndex) {
		this.processInstanceIndex = processInstanceIndex;
	}
	
	public List<ProcessInstanceData> getProcessInstanceSearchHits() {
		return this.processInstanceSearchHits;
	}
	
	public void setProcessInstanceSearchHits(List<ProcessInstanceData> processInstanceSearchHits) {
		this.processInstanceSearchHits = processInstanceSearchHits;
	}
}
