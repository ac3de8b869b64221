package com.sytavia.sedna.base.relationship;

/**
 * this enum can be used if a filter for relationships with/without documentversions
 * shall be set.
 * (if using detachedRelaSeachElement, see
 *  {@link RelationshipService#fetchRelaSearchElements(StayAtClientAccessor, RelaSearchPathLocation, VersionSearchFilter, RelaSearchSubNodeFilter) fetchRelaSearchElements}
 *  for details.
 *  )
 */
public enum VersionSearchFilter
{
	
	/**
	 * filter for references with given target version
	 * ( parameterized)
	 */
	VERSION_EXACT_MATCH,

	/**
	 * filter for references with given target version
	 * or target version = null
	 * ( parameterized)
	 */
	VERSION_EXACT_MATCH_OR_NULL,

	/**
	 * any version will be returned (within a parent folder node)
	 * ( parameterized)
	 */
	VERSION_IGNORE;
}
