package com.sytavia.sedna.fulltext.base;

/**
 * Enum defining the different types of Aggregation functions that are supported.
 */
public enum AggregationFunctionType
{
  /**
   * Each result reports one of these per result field through getAggregationFunctionTypes.
   */
  SIGNIFICANTTERMS,
  TERMS,
  DATE_HISTOGRAM;
}
