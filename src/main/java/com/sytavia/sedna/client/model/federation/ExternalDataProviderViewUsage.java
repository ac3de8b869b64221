/*
 * Three usages a provider view can be configured with via setUsage.
 */
package com.sytavia.sedna.client.model.federation;

public enum ExternalDataProviderViewUsage {
	SEARCH, ARCHIVE, RETRIEVAL;
}
