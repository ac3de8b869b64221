package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * This is the result of an advanced query to the CSB.
 * 
 *
 */
public interface CQLSearchResult extends Iterable<CQLSearchResultRow> {

	/**
	 * Gets the result description of the CQL consisting of the following parts: <br>
	 * - Part 1: Number of Groups (hint: if there is only one group, the data passed is not structured as an array of arrays)<br>
	 * - Part 2: Number of Aggregations<br>
	 * - Part 3: Number of Properties <br>
	 * - Part 4: Property Info (one for each property)
	 * @return A structured string representing the nested array structure of the raw result data.
	 */
	String getResultDescription();

	/**
	 * Aggregation function types of aggregations included in CQL search.
	 * 
	 * @return A List containing the aggregation function types of aggregations included in this CQL search.
	 */
	List<AggregationFunctionType> getAggregationFunctionTypes();

	
	/**
	 * Details of the aggregated values
	 * 
	 * @return A List containing one object for each aggregated value.
	 */
	List<ResultColumn> getResultColumns();

	/**
	 * Number of rows in this result.
	 * 
	 * @return The number of rows in this result.
	 */
	int getRowCount();
	
	/**
	 * A single row of this search result.
	 * 
	 * @param rowIndex is the index which determines which row to return.
	 * @return The single row determined by rowIndex.
	 */
	CQLSearchResultRow getRow(int rowIndex);

	/**
	 * CQLSearchResult only.
	 * 
	 * @return sub results.
	 */
	CQLSearchResult[] getSubResults();

	/**
	 * For (complex) query execution
	 */
	String getDisplayString(int i, int j);
}
