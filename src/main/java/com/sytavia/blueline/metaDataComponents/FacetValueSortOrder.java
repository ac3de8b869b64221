package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the facet value sort order in the Blueline API.
 */
public enum FacetValueSortOrder {

	ALPHABETIC_ASCENDING,
	ALPHABETIC_DESCENDING,
	OCCURENCE
}
