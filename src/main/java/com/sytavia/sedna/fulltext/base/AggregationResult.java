package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.io.Serializable;

/**
 * Interface for returning Aggregation results.
 */
public interface AggregationResult extends Serializable
{
  /**
   * Interface for accessing the source field name on which the aggregation has been executed.
   * @return field name
   */
  public String getAggregationSource();

  /**
   * Interface for accessing the AggregationFunctionTypes on the result fields.
   * @return AggregationFunctionTypes
   */
  public AggregationFunctionType[] getAggregationFunctionTypes();
  
  /**
   * Interface for accessing the names of the seperate result fields.
   * @return field names
   */
  public String[] getFieldNames();

  /**
   * Interface to query type of the returned result fields.
   * @return ValueType for each column/field.
   */
  public ValueType[] getFieldDataTypes();

  /**
   * Interface for accessing the Aggregation results.
   * @return Array containing the Aggregation results.
   */
  public Object[][] getResults();
  
  /**
   * fetch the sub aggregations results of this aggregation result
   * @return the sub aggregation results, null if not present
   */
  public AggregationResult[] getSubAggregations();
}
