/*
 * Extends the base relationship search terms with one version filter for targets. The filter stays
 * null until it is set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.VersionSearchFilter;

public class RelaSearchByTargetsTermsData extends RelaSearchTermsData {

	private VersionSearchFilter targetVersionFilter;
	
	public RelaSearchByTargetsTermsData() {
		super();
	}
	
	public VersionSearchFilter getTargetVersionFilter() {
		return targetVersionFilter;
	}
	
	public void setTargetVersionFilter(VersionSearchFilter inTargetVersionFilter) {
		targetVersionFilter = inTargetVersionFilter;
	}

}
