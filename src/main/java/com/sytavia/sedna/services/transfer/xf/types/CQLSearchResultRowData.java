package com.sytavia.sedna.services.transfer.xf.types;

public class CQLSearchResultRowData extends ExpandableNonModifiableData
{
	private static final long serialVersionUID = 1882340807436776667L;

	private CQLSearchResultRowColumnData[] values;

	/**
	 * Leaves values null, so code reading a row must allow a row with no values array.
	 */
	public CQLSearchResultRowData()
	{
		this(null);
	}
	
	/**
	 * Keeps the given array itself, not a copy.
	 */
	public CQLSearchResultRowData(CQLSearchResultRowColumnData[] values)
	{
		this.values = values;
	}

	/**
	 * Getter for {@link #values}.
	 * 
	 * @return values
	 */
	public CQLSearchResultRowColumnData[] getValues()
	{
		return values;
	}

	/**
	 * Setter for {@link #values}.
	 * 
	 * @param values values to be assigned to {@link #values}
	 */
	public void setValues(CQLSearchResultRowColumnData[] values)
	{
		this.values = values;
	}
}
