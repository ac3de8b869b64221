/*
 * An editable string matrix that forwards each edit to a modifiable global value list.
 * FilterableStringMatrix.getModifiableCopy builds one from a template's metadata and a modifiable
 * copy of the list. Each mutator casts the list field to ModifiableGlobalValueList, so an instance
 * works only when it was given such a list. commit passes the session and the application metadata
 * to the list, then fills in a missing metadata ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.metaDataComponents.IDictionary;
import com.sytavia.blueline.modifiablemetadata.IStringMatrixModifiable;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.MetaDataContext;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListException;
import de.sytavia.doxis4.commons.clients.gvl.ModifiableGlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;

/**
 * 
 * Class to convert a {@link ModifiableGlobalValueList} into a {@link IStringMatrixModifiable}
 *
 */
public class ModifiableStringMatrix extends FilterableStringMatrix implements IStringMatrixModifiable{

	/**
	 * The given list goes to the protected copy constructor, which puts it in place of the
	 * template's list.
	 */
	public ModifiableStringMatrix(FilterableStringMatrix templateStringMatrix, GlobalValueList<StringMatrix, BluelineMetaDataContext> globalValueList) {
		
		super(templateStringMatrix, globalValueList);
	}

	/**
	 * Writes one cell by column and row index; preventTranslation is passed to the list unchanged.
	 */
	public void setValue(int columnID, int rowID, String value, boolean preventTranslation) throws BlueLineException {

		((ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).setValue(columnID, rowID, value, preventTranslation);
	}
	
	/**
	 * The dictionary's language ID and subtype select a language through the shared languages
	 * lookup, and the value is stored for that language.
	 */
	public void setTranslation(IDictionary dictionary, int columnID, int rowID, String value) throws BlueLineException {
		
		((ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).setTranslation(columnID, rowID,
				languages.get(dictionary.getLanguageID(), dictionary.getSubType()), value);
	}

	/**
	 * Reads through the same language lookup with an empty context array; the two boolean flags
	 * are passed exactly as given.
	 */
	public String getTranslation(IDictionary dictionary, int columnNumber, int rowNumber) throws BlueLineException {
		
		return globalValueList.getValue(languages.get(dictionary.getLanguageID(), dictionary.getSubType()), columnNumber, rowNumber, true, false, new MetaDataContext[] {} );
	}

	/**
	 * Inserts at pos, whereas appendRow adds at the end; both act only on the list.
	 */
	public void addRow(int pos) throws BlueLineException {

		((ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).addRow(pos);
	}

	public void appendRow() throws BlueLineException {

		((ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).appendRow();
	}

	public void addColumn(int pos, String key, String description) throws BlueLineException {

		((ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).addColumn(pos, key, description);
	}

	public void appendColumn(String key, String description) throws BlueLineException {

		((ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).appendColumn(key, description);
	}

	public void removeColumn(int columnID) throws BlueLineException {

		((ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).removeColumn(columnID);
	}

	public void removeRow(int rowID) throws BlueLineException {

		((ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).removeRow(rowID);
	}

	/**
	 * The commit context carries the application metadata, which is null for a matrix built
	 * without it.
	 */
	public void commit() throws BlueLineException {

		try {
			((ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).commit(new BluelineMetaDataContext(this.session,getAppMetaData()));
			
			//A newly persisted application metadata supplies the missing id.
			if(getAppMetaDataID() == null && getAppMetaData() != null){
				// Uses the metadata's getId, whereas the constructor reads getSednaId.
				// overwriteEmptyAppMetaDataID changes nothing if an ID was already set, so getID
				// can fall back to this value when the list has none.
				this.overwriteEmptyAppMetaDataID(getAppMetaData().getId());
			}
		}
		catch (GlobalValueListException e) {
			// Only GlobalValueListException is wrapped; its message is copied and the original is
			// kept as cause.
			throw new BlueLineException(e.getMessage(), e);
		}
	}

	/**
	 * key is passed as the column index to getModifiableColumn, and the column is then marked
	 * locked or unlocked.
	 */
	public void setColumnLocked(int key, boolean locked) throws BlueLineException {

		try {
			((ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).getModifiableColumn(key).markLocked(locked);
		}
		catch (GlobalValueListException e) {
			throw new BlueLineException(e);
		}
	}

	/**
	 * Like the other column setters, it fetches the modifiable column by index, sets one flag and
	 * wraps list errors as cause.
	 */
	public void setColumnInheritCellValues(int column, boolean decision) throws BlueLineException {

		try {
			((ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).getModifiableColumn(column).setInheritCellValues(decision);
		} catch (GlobalValueListException e) {
			throw new BlueLineException(e);
		}

	}

	public void setKeyColumn(int column, boolean decision) throws BlueLineException {
		try {
			((ModifiableGlobalValueList<StringMatrix, BluelineMetaDataContext>) globalValueList).getModifiableColumn(column).setKey(decision);
		} catch (GlobalValueListException e) {
			throw new BlueLineException(e);
		}
	}
}
