package com.sytavia.sedna.base.federation;

/**
 * A view defined by an external data provider can be used in different ways.
 * This enum offers details of the different ways a view definition 
 * might be used. 
 */
public enum ExternalDataProviderViewUsage {
	/**
	 * A view defined via an external data provider can be used to 
	 * search data.
	 */
	SEARCH,

	/**
	 * A view defined via an external data provider can be used to 
	 * archive data to Cube.
	 */
	ARCHIVE,
	
	/**
	 * A view defined via an external data provider can be used
	 * to simply retrieve data without using the data for search only.
	 */
	RETRIEVAL
}
