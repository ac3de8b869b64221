package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.query.tree.value.ValueType;

/** 
 * The <code>EmptyAggregationResult</code> is an aggregation result without any function types, fields, results or sub aggregations.
 */
public class EmptyAggregationResult implements AggregationResult
{
  /** The aggregation query */
  private final String aggregationSource;

  /** Creates an empty result for the given aggregation query */
  public EmptyAggregationResult(String aggregationSource)
  {
    // The query is kept as given; it is the only state this result carries.
    this.aggregationSource = aggregationSource;
  }

  @Override
  public String getAggregationSource()
  {
    return aggregationSource;
  }

  @Override
  public AggregationFunctionType[] getAggregationFunctionTypes()
  {
    // Each getter returns a new zero-length array rather than null, so callers can loop without
    // checks.
    return new AggregationFunctionType[0];
  }

  @Override
  public String[] getFieldNames()
  {
    return new String[0];
  }

  @Override
  public ValueType[] getFieldDataTypes()
  {
    return new ValueType[0];
  }

  @Override
  public Object[][] getResults()
  {
    // Zero rows, so there are no inner row arrays.
    return new Object[0][];
  }

  @Override
  public AggregationResult[] getSubAggregations()
  {
    return new AggregationResult[0];
  }
}
