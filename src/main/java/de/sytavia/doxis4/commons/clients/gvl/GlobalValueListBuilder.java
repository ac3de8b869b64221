package de.sytavia.doxis4.commons.clients.gvl;

import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.DatabaseDataAccessImpl;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrixValueList;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractVirtualDataAccess;
import de.sytavia.doxis4.commons.clients.gvl.xml.AbstractXMLDataAccess;

/**
 * Global value list builder of the client commons: builds the string matrix value lists of the
 * virtual sources and of the XML documents of application metadata.
 */
public class GlobalValueListBuilder {

	/**
	 * A list whose values the data access builds from live data when they are first read.
	 */
	@SuppressWarnings("unchecked")
	public GlobalValueList buildVirtualGlobalValueList(AbstractVirtualDataAccess abstractVirtualDataAccess, FullyQualifiedNameBuilder fullyQualifiedNameBuilderImpl, BluelineMetaDataContext bluelineMetaDataContext) {
		return new StringMatrixValueList(abstractVirtualDataAccess, fullyQualifiedNameBuilderImpl, bluelineMetaDataContext);
	}

	/**
	 * A list of the values of the XML document the access retrieves now with the context. Values
	 * taken from databases ({@code DatabaseDataAccessImpl}) are not read.
	 */
	@SuppressWarnings("unchecked")
	public GlobalValueList buildXMLRelatedGlobalValueList(String dataId, DatabaseDataAccessImpl databaseDataAccessImpl, AbstractXMLDataAccess xMLDataAccessImpl, FullyQualifiedNameBuilder fullyQualifiedNameBuilderImpl, BluelineMetaDataContext bluelineMetaDataContext) {
		xMLDataAccessImpl.retrieveDocument(bluelineMetaDataContext);
		return new StringMatrixValueList(dataId, xMLDataAccessImpl, fullyQualifiedNameBuilderImpl, bluelineMetaDataContext);
	}
}
