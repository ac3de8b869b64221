/*
 * Wraps a CQLSearchResult so it can be read through the IResultSet interface, turning each raw
 * cell into typed IValue objects. The column list and the aggregation-method list are built on
 * first request and then cached. getValues() uses getResultColumns() to find the column whose data
 * type decides how Long and Date cells are converted. Sub-results are wrapped into new ResultSet
 * objects that share the same session. Null entries in the raw column list are dropped from
 * getResultColumns() but still counted by getColumnCount().
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.blueline.resultset.IResultSetColumn;
import com.sytavia.sedna.client.bluelineimpl.document.BooleanValue;
import com.sytavia.sedna.client.bluelineimpl.document.DateValue;
import com.sytavia.sedna.client.bluelineimpl.document.DoubleValue;
import com.sytavia.sedna.client.bluelineimpl.document.IntegerValue;
import com.sytavia.sedna.client.bluelineimpl.document.LongValue;
import com.sytavia.sedna.client.bluelineimpl.document.StringValue;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.AggregationFunctionType;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.CQLSearchResultRow;
import com.sytavia.sedna.client.model.ResultColumn;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Sedna implementation of a result set.
 */
@SuppressWarnings("rawtypes")
public class ResultSet implements IResultSet {

	/**
	 * The wrapped result; every read delegates to it, and only the constructor assigns it.
	 */
	private CQLSearchResult sednaSearchResult;
	private final static Log LOG = LogFactory.getLog(ResultSet.class);
	/**
	 * Volatile so that a list published by the synchronized initializer is seen fully built by
	 * readers that skip the lock.
	 */
	private volatile List<String> aggregationMethods;
	private volatile List<IResultSetColumn> resultColumns;
	private ISession session;

	/**
	 * Constructor sets session and result.
	 * 
	 * @param searchResult Sedna specific search result
	 */
	public ResultSet(ISession session, CQLSearchResult searchResult) {
		// Both arguments are required: a null result or session fails here with
		// SEDNABlueLineException rather than on the first read.
		if (searchResult == null) {
			throw new SEDNABlueLineException("Internal error: CQLSearchResult is null");
		}
		if (session == null) {
			throw new SEDNABlueLineException("Internal error: session is null");
		}
		this.sednaSearchResult = searchResult;
		this.session = session;
	}

	/** @see com.sytavia.blueline.resultset.IResultSet#getDescription() */
	public String getDescription() {
		return this.sednaSearchResult.getResultDescription();
	}

	/** @see com.sytavia.blueline.resultset.IResultSet#getAggregationMethods() */
	public List<String> getAggregationMethods() {
		// Unsynchronized fast path; once the list is set, later calls return the same cached
		// instance without locking.
		if (aggregationMethods == null) {
			initAggregatrionMethods();
		}
		return aggregationMethods;
	}
	
	private synchronized void initAggregatrionMethods(){
		// Checked again under the lock so that two threads racing past the first check build the
		// list only once.
		if (aggregationMethods == null) {
			final List<String> aggregationMethodsTemp = new ArrayList<String>();
			for (AggregationFunctionType sednaType : this.sednaSearchResult.getAggregationFunctionTypes()) {
				aggregationMethodsTemp.add(sednaType.toString());
			}
			// Assigned only after the list is complete, so no reader ever sees a half-filled list.
			aggregationMethods = aggregationMethodsTemp;
		}
	}

	/** @see com.sytavia.blueline.resultset.IResultSet#getResultColumns() */
	public List<IResultSetColumn> getResultColumns() {
		if (resultColumns == null) {
			initResultColumns();
		}
		return resultColumns;
	}
	
	private synchronized void initResultColumns(){
		if (resultColumns == null) {
			final List<IResultSetColumn> resultColumnsTemp = new ArrayList<IResultSetColumn>();
			for (ResultColumn sednaColumn : this.sednaSearchResult.getResultColumns()) {
				// Null column entries are skipped, so indexes in this list can be lower than raw
				// column indexes; getValues() maps between the two.
				if (sednaColumn != null) {
					resultColumnsTemp.add(new ResultSetColumn(session, sednaColumn));
				}
			}
			resultColumns = resultColumnsTemp;
		}
	}

	/** @see com.sytavia.blueline.resultset.IResultSet#getRowCount() */
	public int getRowCount() {
		return this.sednaSearchResult.getRowCount();
	}

	/** @see com.sytavia.blueline.resultset.IResultSet#getColumnCount() */
	public int getColumnCount() {
		// Counts raw columns including null entries, so it can exceed getResultColumns().size().
		return this.sednaSearchResult.getResultColumns().size();
	}

	/**
	 * Auxiliary method to create the inner value of the IResultSet.
	 * 
	 * @param values
	 * @param object
	 * @param resultSetColumn
	 */
	private void putValue(List<IValue> values, Object object, IResultSetColumn resultSetColumn) {
		// Arrays and iterables are flattened recursively into the one output list, e.g. an array
		// holding a list [1, 2] and then 3 adds three IntegerValues; a null value adds nothing.
		if (object instanceof Object[]) {
			for (Object object2 : (Object[]) object) {
				putValue(values, object2, resultSetColumn);
			}
		} else if (object instanceof Iterable) {
			for (Object object2 : (Iterable) object) {
				putValue(values, object2, resultSetColumn);
			}
		} else if (object instanceof String) {
			StringValue stringValue = new StringValue(AttributeDataType.STRING);
			stringValue.setValue((String) object);
			values.add(stringValue);
		} else if (object instanceof Date) {
			AttributeDataType dataType;
			// Dates become DATE only for columns reporting 6, the code
			// ResultSetColumn.getDataType() gives DATE columns; with no column or any other type
			// they become DATETIME.
			if (resultSetColumn != null && resultSetColumn.getDataType() == 6) {
				dataType = AttributeDataType.DATE;
			} else {
				dataType = AttributeDataType.DATETIME;
			}
			DateValue dateValue = new DateValue(dataType);
			dateValue.setValue((Date) object);
			values.add(dateValue);
		} else if (object instanceof Double) {
			DoubleValue doubleValue = new DoubleValue();
			doubleValue.setValue((Double) object);
			values.add(doubleValue);
		} else if (object instanceof Float) {
			DoubleValue doubleValue = new DoubleValue();
			// A Float is widened to double, so it also ends up as a DoubleValue.
			doubleValue.setValue(((Float) object).floatValue());
			values.add(doubleValue);
		} else if (object instanceof Integer) {
			IntegerValue value = new IntegerValue();
			value.setValue((Integer) object);
			values.add(value);
		} else if (object instanceof Long) {
			// The column type decides how a Long is read: date columns (6 or 8) keep it as the
			// decimal string of the number, INTEGER columns (2) narrow it with intValue(), and any
			// other column, including a null one, gives a LongValue.
			if (resultSetColumn != null && (resultSetColumn.getDataType() == 6
				|| resultSetColumn.getDataType() == 8)) {
				// a date stored as long: pass its string representation on as the date value
				final DateValue value = new DateValue(resultSetColumn.getDataType() == 6?
						AttributeDataType.DATE : AttributeDataType.DATETIME);
				value.setStringValue(Long.toString((Long) object));
				values.add(value);
			} else if (resultSetColumn != null && resultSetColumn.getDataType() == 2) {
				IntegerValue value = new IntegerValue();
				value.setValue(((Long) object).intValue());
				values.add(value);
			} else {
				LongValue value = new LongValue();
				value.setValue((Long) object);
				values.add(value);
			}
		} else if (object instanceof Boolean) {
			BooleanValue value = new BooleanValue();
			value.setValue((Boolean) object);
			values.add(value);
		} else if (object != null) {
			LOG.info("Found unsupported data type in ResultSet: " + object.getClass().getName());
			StringValue stringValue = new StringValue(AttributeDataType.STRING);
			stringValue.setValue(object.toString());
			values.add(stringValue);
		}
	}

	/**
	 * @see com.sytavia.blueline.resultset.IResultSet#getValues(int, int)
	 */
	public List<IValue> getValues(int row, int column) {
		final List<IValue> values = new ArrayList<IValue>();
		CQLSearchResultRow resultRow = this.sednaSearchResult.getRow(row);
		Object object = resultRow.getCol(column);
		// The raw column index is mapped to getResultColumns(), which omits null columns.
		IResultSetColumn resultSetColumn = null;
		int rawIndex = 0;
		int filteredIndex = 0;
		// Walks the raw columns counting non-null ones: for raw columns [A, null, B] and column 2
		// the loop stops with filteredIndex 1, which selects B. If the requested raw column is
		// itself null, resultSetColumn stays null and putValue() falls back to its defaults.
		for (ResultColumn sednaColumn : this.sednaSearchResult.getResultColumns()) {
			if (rawIndex == column) {
				if (sednaColumn != null) {
					resultSetColumn = getResultColumns().get(filteredIndex);
				}
				break;
			}
			if (sednaColumn != null) {
				filteredIndex++;
			}
			rawIndex++;
		}
		putValue(values, object, resultSetColumn);
		return values;
	}

	/** @see com.sytavia.blueline.resultset.IResultSet#getDisplayString(int, int) */
	@SuppressWarnings("unchecked")
	public String getDisplayString(int row, int column) {
		CQLSearchResultRow resultRow = this.sednaSearchResult.getRow(row);
		Object object = resultRow.getCol(column);
		// Arrays and Lists render as comma-separated element text in parentheses, e.g. [1, 2]
		// gives "(1,2)" and an empty one gives "()"; other Iterables go to toString(), and a null
		// cell returns null.
		if (object instanceof Object[]) {
			StringBuilder sb = new StringBuilder();
			sb.append('(');
			boolean first = true;
			for (Object object2 : (Object[]) object) {
				if (first) {
					first = false;
				} else {
					sb.append(',');
				}
				sb.append(object2.toString());
			}
			sb.append(')');
			return sb.toString();
		} else if (object instanceof List) {
			StringBuilder sb = new StringBuilder();
			sb.append('(');
			boolean first = true;
			for (Object object2 : (List<Object>) object) {
				if (first) {
					first = false;
				} else {
					sb.append(',');
				}
				sb.append(object2.toString());
			}
			sb.append(')');
			return sb.toString();
		} else if (object != null) {
			return object.toString();
		} else {
			return null;
		}
	}

	/**
	 * @return The sub results associated with this result set. In case of null will return an empty list
	 */
	public synchronized List<IResultSet> getSubResults() {
		// Builds a fresh list and fresh wrappers on each call; a null array yields an empty list,
		// and null elements are skipped with a warning.
		List<IResultSet> subResults = new ArrayList<IResultSet>();
		CQLSearchResult[] sednaResults = this.sednaSearchResult.getSubResults();
		if (sednaResults != null) {
			for (CQLSearchResult sednaResult : sednaResults) {
				if (sednaResult != null) {
					subResults.add(new ResultSet(session, sednaResult));
				} else {
					LOG.warn("SubResults contains null element");
				}
			}
		}
		return subResults;
	}
	
	/**
	 * @return The Sedna implementation of CQLSearchResult.
	 */
	public CQLSearchResult getSednaObject() {
		// Exposes the wrapped result itself, not a copy.
		return this.sednaSearchResult;
	}
}
