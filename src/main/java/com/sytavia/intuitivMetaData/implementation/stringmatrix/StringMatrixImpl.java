package com.sytavia.intuitivMetaData.implementation.stringmatrix;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDictionary;
import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import de.sytavia.doxis4.commons.clients.Languages;
import de.sytavia.doxis4.commons.clients.MetaDataContext;
import de.sytavia.doxis4.commons.clients.common.DataStoreType;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListException;
import de.sytavia.doxis4.commons.clients.gvl.ImmutableGlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import java.util.ArrayList;
import java.util.List;

/**
 * String matrix impl of the client metadata model: a string matrix of a session, its values those
 * of a global value list, shown in the language of the session (an empty cell of a column that
 * inherits cell values showing the nearest filled cell above it).
 */
public class StringMatrixImpl {

	private static final Languages LANGUAGES = new Languages();

	protected ImmutableGlobalValueList<StringMatrix, BluelineMetaDataContext> globalValueList;

	protected ISession session;

	/**
	 * A copy of the template matrix (a {@code StringMatrixImpl}), sharing its value list.
	 */
	public StringMatrixImpl(IFilterableMatrix templateFilterableStringMatrix) {
		StringMatrixImpl template = (StringMatrixImpl) templateFilterableStringMatrix;
		this.session = template.session;
		this.globalValueList = template.globalValueList;
	}

	public StringMatrixImpl(ISession session, String id, GlobalValueList<StringMatrix, BluelineMetaDataContext> globalValueList) {
		this.session = session;
		this.globalValueList = globalValueList;
	}

	/**
	 * Throws {@link GlobalValueListException} unless the values are stored as XML and are all of
	 * them (not filtered), which only such matrices have a modifiable copy.
	 */
	public void checkReadyForModification() {
		if (!(globalValueList instanceof GlobalValueList) || globalValueList.getDataStoreType() != DataStoreType.XML) {
			throw new GlobalValueListException("The string matrix \"" + getName() + "\" cannot be modified: "
					+ (globalValueList.getDataStoreType() != DataStoreType.XML ? "its values are built from live data" : "it is filtered"));
		}
	}

	public int getColumnCount() {
		return globalValueList.getValues().getColumnCount();
	}

	public String getFullyQualifiedName() {
		return globalValueList.getFullyQualifiedName();
	}

	/**
	 * The language number of the language of the session (as text), {@code null} if the session
	 * has none.
	 */
	public String getLanguage() {
		IDictionary dictionary = session != null ? session.getLanguage() : null;
		return dictionary != null ? String.valueOf(LANGUAGES.get(dictionary.getLanguageID(), dictionary.getSubType())) : null;
	}

	public String getName() {
		return globalValueList.getName();
	}

	public int getRowCount() {
		return globalValueList.getValues().getRowCount();
	}

	public List<List<String>> getRows() {
		List<List<String>> rows = new ArrayList<>();
		for (int row = 0; row < getRowCount(); row++) {
			List<String> values = new ArrayList<>();
			for (int column = 0; column < getColumnCount(); column++) {
				values.add(getValue(row, column));
			}
			rows.add(values);
		}
		return rows;
	}

	public String getSecurityObjectClassName() {
		return "StringMatrices";
	}

	public String getSecurityObjectID() {
		return globalValueList.getApplicationMetaDataId();
	}

	public DataStoreType getType() {
		return globalValueList.getDataStoreType();
	}

	public String getValue(int rowIndex, int columnIndex) {
		String language = getLanguage();
		return globalValueList.getValue(language != null ? Integer.parseInt(language) : -1, columnIndex, rowIndex, false, true, new MetaDataContext[0]);
	}
}
