package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.instance.AggregationFunctionType;

/**
 * Holds one CQL search result: description, column definitions, aggregation types and rows. Every
 * array is stored and handed out by reference, never copied.
 */
public class CQLSearchResultData extends ExpandableNonModifiableData {

	private static final long serialVersionUID = 5925162514973109366L;
	private String resultDescription;

	private AggregationFunctionType[] aggregationFunctionTypes;

	private ResultColumnData[] resultColumns;

	private CQLSearchResultRowData[] rows;
	
	/**
	 * A primitive int, so it reads 0 until set. An unset value can't be told apart from an
	 * explicit 0.
	 */
	private int parentIdx;

	/**
	 * @return the resultDescription
	 */
	public String getResultDescription() {
		return resultDescription;
	}

	/**
	 * @param resultDescription the resultDescription to set
	 */
	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}

	/**
	 * @return the aggregationFunctionTypes
	 */
	public AggregationFunctionType[] getAggregationFunctionTypes() {
		return aggregationFunctionTypes;
	}

	/**
	 * @param aggregationFunctionTypes the aggregationFunctionTypes to set
	 */
	public void setAggregationFunctionTypes(AggregationFunctionType[] aggregationFunctionTypes) {
		this.aggregationFunctionTypes = aggregationFunctionTypes;
	}

	/**
	 * @return the resultColumns
	 */
	public ResultColumnData[] getResultColumns() {
		return resultColumns;
	}

	/**
	 * @param resultColumns the resultColumns to set
	 */
	public void setResultColumns(ResultColumnData[] resultColumns) {
		this.resultColumns = resultColumns;
	}

	/**
	 * @return the rows
	 */
	public CQLSearchResultRowData[] getRows() {
		return rows;
	}

	/**
	 * @param rows the rows to set
	 */
	public void setRows(CQLSearchResultRowData[] rows) {
		this.rows = rows;
	}

	/** 
	 * Getter for parentIdx
	 * @return the parentIdx
	 */
	public int getParentIdx() {
		return parentIdx;
	}

	/** 
	 * Setter for parentIdx
	 * @param parentIdx the parentIdx to set
	 */
	public void setParentIdx(int parentIdx) {
		this.parentIdx = parentIdx;
	}
	
}
