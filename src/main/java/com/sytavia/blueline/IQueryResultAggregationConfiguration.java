package com.sytavia.blueline;

/**
 * Query result aggregation configuration in the Blueline API.
 */
public interface IQueryResultAggregationConfiguration {
}
