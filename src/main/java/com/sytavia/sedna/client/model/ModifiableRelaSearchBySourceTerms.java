package com.sytavia.sedna.client.model;

/**
 * A modifiable version of the {@link RelaSearchBySourceTerms} interface.
 */
public interface ModifiableRelaSearchBySourceTerms extends ModifiableRelaSearchTerms, RelaSearchBySourceTerms {

	/**
	 * Sets whether one version of the target objects is to be considered (per VersionFilter), and if so,
	 * whether the latest or the current one. If neither is requested, every enqualifying relationship is
	 * returned.
	 * 
	 * @param targetVersionFilter
	 *            One of NONE, LATEST or CURRENT
	 */
	public void setTargetVersionFilter(final VersionSearchFilter targetVersionFilter);

	/**
	 * Sets whether one version of the source objects is to be considered (per VersionFilter), and if so,
	 * whether the latest or the current one.
	 * 
	 * @param sourceVersionFilter
	 *            One of NONE, LATEST or CURRENT
	 */
	public void setSourceVersionFilter(final VersionSearchFilter sourceVersionFilter);

	/**
	 * Allows to restrict the search to relationships whose source objects are within a particular sub node.
	 * 
	 * @param sourceSubNodeIdFilter
	 *            the sub node filter
	 */
	public void setSourceSubNodeIdFilter(final RelaSearchSubNodeFilter sourceSubNodeIdFilter);
}
