package com.sytavia.intuitivMetaData.implementation.stringmatrix;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import de.sytavia.doxis4.commons.clients.common.DataStoreType;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.ImmutableGlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import java.util.List;

/**
 * String matrix impl of the client metadata model.
 */
public class StringMatrixImpl {

	protected ImmutableGlobalValueList<StringMatrix, BluelineMetaDataContext> globalValueList;

	protected ISession session;

	public StringMatrixImpl(IFilterableMatrix templateFilterableStringMatrix) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public StringMatrixImpl(ISession session, String id, GlobalValueList<StringMatrix, BluelineMetaDataContext> globalValueList) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void checkReadyForModification() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getColumnCount() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFullyQualifiedName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getLanguage() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getRowCount() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public List<List<String>> getRows() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public DataStoreType getType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getValue(int rowIndex, int columnIndex) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
