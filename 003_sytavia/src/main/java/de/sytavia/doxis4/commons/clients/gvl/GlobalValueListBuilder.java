package de.sytavia.doxis4.commons.clients.gvl;

import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.DatabaseDataAccessImpl;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractVirtualDataAccess;
import de.sytavia.doxis4.commons.clients.gvl.xml.AbstractXMLDataAccess;

/**
 * Global value list builder of the client commons.
 */
public class GlobalValueListBuilder {

	public GlobalValueList buildVirtualGlobalValueList(AbstractVirtualDataAccess abstractVirtualDataAccess, FullyQualifiedNameBuilder fullyQualifiedNameBuilderImpl, BluelineMetaDataContext bluelineMetaDataContext) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public GlobalValueList buildXMLRelatedGlobalValueList(String dataId, DatabaseDataAccessImpl databaseDataAccessImpl, AbstractXMLDataAccess xMLDataAccessImpl, FullyQualifiedNameBuilder fullyQualifiedNameBuilderImpl, BluelineMetaDataContext bluelineMetaDataContext) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
