package com.sytavia.sedna.client.model;

/**
 * enum for aggregation function types
 */
public enum AggregationFunctionType {

    /**
     * Significant terms ES aggregation to get significant terms
     */
    SIGNIFICANTTERMS,

    /**
     * uses the terms ES aggregation with term order in direction desc (currently stable results are not supported)
     */
    TERMS,

    /**
     * uses relative document frequencies
     */
    DATE_HISTOGRAM

}
