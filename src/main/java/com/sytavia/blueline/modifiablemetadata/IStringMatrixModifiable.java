/*
 * Adds to IStringMatrix edits of cells, translations, rows, columns, column flags and the key
 * column, plus commit; every method here declares BlueLineException.
 */
package com.sytavia.blueline.modifiablemetadata;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.metaDataComponents.IDictionary;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;

/**
 * String matrix modifiable in the Blueline API: a copy of a string matrix whose cells, rows and
 * columns are changed and then committed.
 */
public interface IStringMatrixModifiable extends IStringMatrix {

	/**
	 * Takes the column index first and the row second, the reverse of getValue in IStringMatrix;
	 * mixing them up addresses a different cell.
	 */
	void setValue(int columnID, int rowID, String value, boolean preventTranslation) throws BlueLineException;

	/**
	 * A translation is set and read per IDictionary and cell, separately from the value written by
	 * setValue.
	 */
	void setTranslation(IDictionary dictionary, int columnID, int rowID, String value) throws BlueLineException;

	String getTranslation(IDictionary dictionary, int columnNumber, int rowNumber) throws BlueLineException;

	/**
	 * Inserts at the given position; appendRow takes no position.
	 */
	void addRow(int pos) throws BlueLineException;

	void appendRow() throws BlueLineException;

	/**
	 * A new column takes a key and a description, which a new row does not.
	 */
	void addColumn(int pos, String key, String description) throws BlueLineException;

	void appendColumn(String key, String description) throws BlueLineException;

	void removeColumn(int columnID) throws BlueLineException;

	void removeRow(int rowID) throws BlueLineException;

	/**
	 * Listed after the edit methods; like them, it may throw BlueLineException.
	 */
	void commit() throws BlueLineException;

	void setColumnLocked(int key, boolean locked) throws BlueLineException;

	void setColumnInheritCellValues(int column, boolean decision) throws BlueLineException;

	void setKeyColumn(int column, boolean decision) throws BlueLineException;
}
