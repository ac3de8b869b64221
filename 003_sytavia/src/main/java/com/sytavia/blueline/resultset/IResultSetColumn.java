package com.sytavia.blueline.resultset;

/**
 * Result set column in the Blueline API.
 */
public interface IResultSetColumn {

	int getDataType();

	String getName();
}
