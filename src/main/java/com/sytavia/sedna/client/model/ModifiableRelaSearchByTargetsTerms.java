package com.sytavia.sedna.client.model;

/**
 * A modifiable version of the {@link RelaSearchByTargetsTerms} interface.
 */
public interface ModifiableRelaSearchByTargetsTerms extends ModifiableRelaSearchTerms, RelaSearchByTargetsTerms {

	/**
	 * Sets whether one version of the target objects is to be considered (per VersionFilter), and if so,
	 * whether the latest or the current one. If neither is requested, every enqualifying relationship is
	 * returned.
	 * 
	 * @param targetVersionFilter
	 *            One of NONE, LATEST or CURRENT
	 */
	public void setTargetVersionFilter(final VersionSearchFilter targetVersionFilter);
}
