/*
 * Declares a read-only table of strings addressed by row and column index, typed by a VirtualType,
 * that can hand out an IStringMatrixModifiable copy for edits.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.modifiablemetadata.IStringMatrixModifiable;
import java.util.List;

/**
 * String matrix in the Blueline API.
 */
public interface IStringMatrix {

	int getColumnCount();

	String getFullyQualifiedName();

	String getID();

	/**
	 * Needs a session and may throw BlueLineException; the returned type extends this interface
	 * and adds the setters.
	 */
	IStringMatrixModifiable getModifiableCopy(ISession session) throws BlueLineException;

	String getName();

	int getRowCount();

	List<List<String>> getRows();

	/**
	 * Takes the row index first, then the column; IStringMatrixModifiable.setValue takes the
	 * column first.
	 */
	String getValue(int rowIndex, int columnIndex);

	VirtualType getVirtualType();
}
