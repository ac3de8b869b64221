package com.sytavia.blueline.resultset;

import com.sytavia.blueline.IValue;
import java.util.List;

/**
 * Result set in the Blueline API.
 */
public interface IResultSet {

	int getColumnCount();

	List<IResultSetColumn> getResultColumns();

	int getRowCount();

	List<IValue> getValues(int row, int column);
}
