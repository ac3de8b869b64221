package com.sytavia.sedna.client.model;

/**
 * Criteria for searching the table RELA.
 */
public interface RelaSearchBySourceTerms extends RelaSearchTerms {

	/**
	 * Returns a store criterion that defines the search for target version.
	 *
	 * @return The version filter for the target version.
	 */
	public VersionSearchFilter getTargetVersionFilter();

	/**
	 * Returns a store criterion that defines the search for source version.
	 * The use of this store criterion requires additional privileges.
	 *
	 * @return The version filter for the source version.
	 */
	public VersionSearchFilter getSourceVersionFilter();

	/**
	 * Returns a store criterion that defines the search for source subnode ID.
	 * @return The filter for the source subnode ID.
	 */
	public RelaSearchSubNodeFilter getSourceSubNodeIdFilter();
}
