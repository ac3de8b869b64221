package com.sytavia.sedna.base.search;

/**
 * Constants are ordered from fewest to most attributes included in the query result.
 */
public enum AttributeMappingMode {
	
	/** All attributes above the root node are not included into the query result */
	NONE,
	
	/** Only the attributes of the content type that relate to the root node are included */
	DEFAULT_ONLY,
	
	/** All attributes of all content types fro all relevant structure nodes are included into the query result */
	ALL;
	
}
