package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.query.tree.value.ValueType;

/**
 * Default implementation of the AggregationResult interface.
 */
public class AggregationResultImpl implements AggregationResult
{
  /**
   * All arrays are kept and returned as given, without copying, so changes made by the caller or
   * by a reader show up in this result.
   */
  final String aggregationSource;
  final AggregationFunctionType[] aggregationFunctionTypes;
  final String[] fieldNames;
  final ValueType[] fieldDataTypes;
  final Object[][] results;
  final AggregationResult[] subAggregations;
  
  /**
   * Constructor
   * @param aggregationSource Source field name.
   * @param aggregationFunctionTypes AggregationFunctionTypes
   * @param fieldNames AggregationResult field names.
   * @param fieldDataTypes ValueTypes for each column/field.
   * @param results Aggregation results.
   * @param subAggregations Subaggregation results
   */
  public AggregationResultImpl(String aggregationSource, AggregationFunctionType[] aggregationFunctionTypes, String[] fieldNames, ValueType[] fieldDataTypes, Object[][] results, AggregationResult[] subAggregations)
  {
    this.aggregationSource = aggregationSource;
    this.aggregationFunctionTypes = aggregationFunctionTypes;
    this.fieldNames = fieldNames;
    this.fieldDataTypes = fieldDataTypes;
    this.results = results;
    this.subAggregations = subAggregations;
  }

  /**
   * Constructor taking name, function types and result columns from the given aggregation.
   * @param aggregation the aggregation the results belong to
   * @param results Aggregation results.
   * @param subAggregations Subaggregation results
   */
  public AggregationResultImpl (FullTextAggregation aggregation, Object[][] results, AggregationResult[] subAggregations)
  {
    // The source is the aggregation's name rather than a document field name. Names and types come
    // from the same aggregation, so index i of both describes the same result column.
    this(
        aggregation.getAggregationName(),
        aggregation.getAggregationFunctionTypes(),
        aggregation.getResultColumnNames(),
        aggregation.getResultColumnTypes(),
        results,
        subAggregations);
  }
  
  @Override
  public String getAggregationSource()
  {
    return aggregationSource;
  }

  @Override
  public AggregationFunctionType[] getAggregationFunctionTypes()
  {
    return aggregationFunctionTypes;
  }

  @Override
  public String[] getFieldNames()
  {
    return fieldNames;
  }

  @Override
  public ValueType[] getFieldDataTypes()
  {
    return fieldDataTypes;
  }

  @Override
  public Object[][] getResults()
  {
    return results;
  }

  @Override
  public AggregationResult[] getSubAggregations()
  {
    // May be null when there are no sub aggregations; callers have to check.
    return subAggregations;
  }
}
