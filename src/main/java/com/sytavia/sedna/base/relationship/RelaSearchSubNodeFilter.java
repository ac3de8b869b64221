package com.sytavia.sedna.base.relationship;

/**
 * this enum can be used if a filter for reference items with/without subnodeID
 * shall be set.
 * (if using detachedRelaSeachElement, see
 *  {@link RelationshipService#fetchRelaSearchElements(StayAtClientAccessor, RelaSearchPathLocation, RelaSearchSubNodeFilter) fetchRelaSearchElements}
 *  for details.
 *  )
 */
public enum RelaSearchSubNodeFilter
{
	/**
	 * filter for links without subnodeID
	 */
	RELA_WITHOUT_SOURCESUBNODE_ID,
	
	/**
	 * filter for links with subnodeID (includes wildcard)
	 */
	RELA_WITH_SOURCESUBNODE_ID,

	/**
	 * filter for links where the subnodeID does not matter
	 */
	RELA_SOURCESUBNODE_ID_IGNORE;
}
