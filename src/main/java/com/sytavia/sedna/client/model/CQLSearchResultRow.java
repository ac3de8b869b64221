package com.sytavia.sedna.client.model;

/**
 * Row of a result to an advanced query to the CSB.
 * 
 *
 */
public interface CQLSearchResultRow {

	/**
	 * Returns the raw column value; getEasyDisplayableString gives the display form, which is an
	 * empty string where this value is null.
	 */
	Object getCol(int colIndex);
	
	/**
	 * To retrieve result presentable to user in any format you require.<br/>
	 * It is empty string if the value is null. 
	 * 
	 * @param colIndex
	 * @return Easy displayable string representing.
	 */
	String getEasyDisplayableString(int colIndex);
	
	/**
	 * Column indexes here refer to the same columns as getCol and getEasyDisplayableString.
	 */
	String[] getTransferValue(int colIndex);
}
