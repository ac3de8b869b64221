/*
 * Lets an XML value list be edited through its matrix. Each operation checks its index against the
 * current size of the matrix that getValues returns, throws GlobalValueListException when the
 * index is out of range, and then changes that matrix in place. Nothing is stored until commit
 * writes the whole matrix into the access's document and stores it. getModifiableCopy builds
 * instances with an access that has just retrieved the document again.
 */
package de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix;

import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.FullyQualifiedNameBuilder;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListException;
import de.sytavia.doxis4.commons.clients.gvl.ModifiableGlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.xml.AbstractXMLDataAccess;

/**
 * A modifiable copy of an XML global value list: the changes are made to the copy's values and
 * stored by {@link #commit(BluelineMetaDataContext)}.
 */
public class ModifiableStringMatrixValueList extends StringMatrixValueList implements ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext> {

	ModifiableStringMatrixValueList(String id, AbstractXMLDataAccess<BluelineMetaDataContext> xmlDataAccess, FullyQualifiedNameBuilder<BluelineMetaDataContext> nameBuilder,
			BluelineMetaDataContext context) {
		super(id, xmlDataAccess, nameBuilder, context);
	}

	/**
	 * Takes row before column, the reverse of the public setters, which swap their arguments when
	 * they call it.
	 */
	private StringMatrix checkedValues(int row, int column) {
		StringMatrix values = getValues();
		checkCell(values, row, column);
		return values;
	}

	private StringMatrix checkColumn(int column) {
		StringMatrix values = getValues();
		if (column < 0 || column >= values.getColumnCount()) {
			throw new GlobalValueListException("No column " + column + " in a matrix of " + values.getColumnCount() + " columns");
		}
		return values;
	}

	@Override
	public void addColumn(int pos, String key, String description) {
		StringMatrix values = getValues();
		// pos may equal the column count, which appends: a matrix of 3 columns accepts 0 to 3.
		if (pos < 0 || pos > values.getColumnCount()) {
			throw new GlobalValueListException("Cannot add a column at " + pos + " to a matrix of " + values.getColumnCount() + " columns");
		}
		values.insertColumn(pos, new StringMatrix.Column(key, description));
	}

	@Override
	public void addRow(int pos) {
		StringMatrix values = getValues();
		// pos equal to the row count appends an empty row as wide as the matrix.
		if (pos < 0 || pos > values.getRowCount()) {
			throw new GlobalValueListException("Cannot add a row at " + pos + " to a matrix of " + values.getRowCount() + " rows");
		}
		values.insertRow(pos);
	}

	@Override
	public void appendColumn(String key, String description) {
		// The current column count is always a valid position, so the check in addColumn never
		// throws here.
		addColumn(getValues().getColumnCount(), key, description);
	}

	@Override
	public void appendRow() {
		addRow(getValues().getRowCount());
	}

	/**
	 * Writes the values into the document and stores it.
	 */
	@Override
	public void commit(BluelineMetaDataContext bluelineMetaDataContext) {
		// The matrix must be written before storing, because storing alone would save the document
		// with its old values.
		getXMLDataAccess().writeMatrix(getValues());
		getXMLDataAccess().storeDocument(bluelineMetaDataContext);
	}

	@Override
	public ModifiableGlobalValueList.ModifiableColumn getModifiableColumn(int column) {
		// The column object is the one held in the matrix, so the view's setters change the values
		// directly and the next commit saves them.
		StringMatrix.Column modified = checkColumn(column).getColumn(column);
		return new ModifiableGlobalValueList.ModifiableColumn() {

			@Override
			public void markLocked(boolean locked) {
				modified.setLocked(locked);
			}

			@Override
			public void setInheritCellValues(boolean decision) {
				modified.setInheritCellValues(decision);
			}

			@Override
			public void setKey(boolean decision) {
				modified.setKeyColumn(decision);
			}
		};
	}

	@Override
	public void removeColumn(int columnID) {
		checkColumn(columnID).removeColumn(columnID);
	}

	@Override
	public void removeRow(int rowID) {
		StringMatrix values = getValues();
		// Unlike addRow, an index equal to the row count is rejected: 3 rows accept 0 to 2.
		if (rowID < 0 || rowID >= values.getRowCount()) {
			throw new GlobalValueListException("No row " + rowID + " in a matrix of " + values.getRowCount() + " rows");
		}
		values.removeRow(rowID);
	}

	@Override
	public void setTranslation(int columnID, int rowID, int language, String translation) {
		StringMatrix values = checkedValues(rowID, columnID);
		Translatable cell = values.getCell(rowID, columnID);
		// An empty cell is null, so a new cell without text is put into the matrix to hold the
		// translation.
		if (cell == null) {
			cell = new Translatable(null);
			values.setCell(rowID, columnID, cell);
		}
		cell.setTranslation(language, translation);
	}

	/**
	 * Sets the text of the cell, keeping its translations.
	 */
	@Override
	public void setValue(int columnID, int rowID, String value, boolean preventTranslation) {
		StringMatrix values = checkedValues(rowID, columnID);
		Translatable cell = values.getCell(rowID, columnID);
		if (cell == null) {
			cell = new Translatable(null);
			values.setCell(rowID, columnID, cell);
		}
		// If the text is null and the cell has no translations, writeMatrix leaves the cell out,
		// so it reads back as empty.
		cell.setText(value);
		cell.setPreventTranslation(preventTranslation);
	}
}
