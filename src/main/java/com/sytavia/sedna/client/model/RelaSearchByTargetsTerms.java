package com.sytavia.sedna.client.model;

/**
 * Search criteria for performing a search in the RELA table equivalent to
 * ({@link RelationshipDao#findSourcesByTargets(RelaSearchByTargetsTerms, List)}) select where.
 */
public interface RelaSearchByTargetsTerms extends RelaSearchTerms {

	/**
	 * Returns a store criterion that defines the search for RELA.TARGET_VERSION_NR or/and RELA.TARGET_ID_TYPE.
	 *
	 * @return The version filter for the target (including version number and/or relationship type of source), never null.
	 */
	public VersionSearchFilter getTargetVersionFilter();

}
