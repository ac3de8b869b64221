package com.sytavia.blueline.resultset;

import com.sytavia.blueline.IValue;
import java.util.List;

/**
 * Result set in the Blueline API: the columns and rows of a search or analysis result, with the
 * description, aggregation methods and sub results of the result.
 */
public interface IResultSet {

	String getDescription();

	List<String> getAggregationMethods();

	int getColumnCount();

	List<IResultSetColumn> getResultColumns();

	int getRowCount();

	List<IValue> getValues(int row, int column);

	String getDisplayString(int row, int column);

	/**
	 * The sub results of the result (for example of aggregations), empty without any.
	 */
	List<IResultSet> getSubResults();
}
