package com.sytavia.blueline.metaDataComponents;

/**
 * Aggregation summary in the Blueline API.
 */
public interface IAggregationSummary {

	String getFullyQualifiedName();

	String getName();
}
