package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the facet reduction mode in the Blueline API.
 */
public enum FacetReductionMode {

	ADVANCED,
	COMPLETE,
	KEEP_FACETS_WITH_SELECTION,
	NONE
}
