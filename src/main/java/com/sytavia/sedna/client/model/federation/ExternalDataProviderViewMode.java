/*
 * Two modes of a provider view, read via ExternalDataProviderView.getMode.
 */
package com.sytavia.sedna.client.model.federation;

public enum ExternalDataProviderViewMode {
	MAPPING,
	SEARCH;

}
