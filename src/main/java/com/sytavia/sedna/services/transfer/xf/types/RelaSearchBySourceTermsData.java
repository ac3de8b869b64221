/*
 * Extends the base relationship search terms with version filters for the source and the target
 * and a sub-node filter for the source. Every field is a plain reference that starts null.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.RelaSearchSubNodeFilter;
import com.sytavia.sedna.base.relationship.VersionSearchFilter;

public class RelaSearchBySourceTermsData extends RelaSearchTermsData {
	
	/**
	 * This field is declared separately from the one in RelaSearchByTargetsTermsData. It does not
	 * come from the shared RelaSearchTermsData parent, so code holding only the parent type cannot
	 * reach it.
	 */
	private VersionSearchFilter targetVersionFilter;
	
	private VersionSearchFilter sourceVersionFilter;

	private RelaSearchSubNodeFilter sourceSubNodeIdFilter;
	
	public VersionSearchFilter getTargetVersionFilter() {
		return targetVersionFilter;
	}
	
	public void setTargetVersionFilter(VersionSearchFilter inTargetVersionFilter) {
		targetVersionFilter = inTargetVersionFilter;
	}
	
	public VersionSearchFilter getSourceVersionFilter() {
		return sourceVersionFilter;
	}
	
	public void setSourceVersionFilter(VersionSearchFilter inSourceVersionFilter) {
		sourceVersionFilter = inSourceVersionFilter;
	}

	public RelaSearchSubNodeFilter getSourceSubNodeIdFilter() {
		return sourceSubNodeIdFilter;
	}

	public void setSourceSubNodeIdFilter(RelaSearchSubNodeFilter inSourceSubNodeIdFilter) {
		sourceSubNodeIdFilter = inSourceSubNodeIdFilter;
	}

}
