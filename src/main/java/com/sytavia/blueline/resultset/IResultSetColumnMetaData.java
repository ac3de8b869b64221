package com.sytavia.blueline.resultset;

import com.sytavia.blueline.IDescriptor;

/**
 * Result set column meta data in the Blueline API: one attribute a column is made of.
 */
public interface IResultSetColumnMetaData {

	String getColumnID();

	IDescriptor getDescriptor();
}
