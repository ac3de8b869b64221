package com.sytavia.blueline.resultset;

import com.sytavia.blueline.IDescriptor;
import java.util.List;

/**
 * Result set column in the Blueline API: its name, the descriptor (attribute) it shows and the meta
 * data of the attributes it is made of.
 */
public interface IResultSetColumn {

	int getDataType();

	String getName();

	String getColumnID();

	IDescriptor getDescriptor();

	List<IResultSetColumnMetaData> getMetaData();
}
