/*
 * Declares editing of a global value list: adding and removing rows and columns by position,
 * setting cell values and translations, and setting flags on a column through its handle, with
 * commit taking a context.
 */
package de.sytavia.doxis4.commons.clients.gvl;

import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

/**
 * Modifiable global value list in the client commons.
 */
public interface ModifiableGlobalValueList<M, C> extends GlobalValueList<M, C> {

	void addColumn(int pos, String key, String description);

	void addRow(int pos);

	void appendColumn(String key, String description);

	void appendRow();

	void commit(BluelineMetaDataContext bluelineMetaDataContext);

	ModifiableGlobalValueList.ModifiableColumn getModifiableColumn(int column);

	void removeColumn(int columnID);

	void removeRow(int rowID);

	/**
	 * The language is a language number, as the read-only list describes.
	 */
	void setTranslation(int columnID, int rowID, int language, String translation);

	void setValue(int columnID, int rowID, String value, boolean preventTranslation);

	/**
	 * A column of a modifiable global value list.
	 */
	public interface ModifiableColumn {

		void markLocked(boolean locked);

		void setInheritCellValues(boolean decision);

		void setKey(boolean decision);
	}
}
