package de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix;

import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.common.DataStoreType;
import de.sytavia.doxis4.commons.clients.gvl.FullyQualifiedNameBuilder;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListException;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractVirtualDataAccess;
import de.sytavia.doxis4.commons.clients.gvl.xml.AbstractXMLDataAccess;

/**
 * A global value list of a {@link StringMatrix} with its source: built from live data (virtual)
 * or stored as XML. Only an XML list has a modifiable copy.
 */
public class StringMatrixValueList extends ImmutableStringMatrixValueList implements GlobalValueList<StringMatrix, BluelineMetaDataContext> {

	/** Where an XML list is stored, {@code null} for a virtual one. */
	private final AbstractXMLDataAccess<BluelineMetaDataContext> xmlDataAccess;

	/**
	 * A virtual list: its values are built from the data the access loads, on first use.
	 */
	public StringMatrixValueList(AbstractVirtualDataAccess<?, BluelineMetaDataContext> dataAccess, FullyQualifiedNameBuilder<BluelineMetaDataContext> nameBuilder,
			BluelineMetaDataContext context) {
		super(dataAccess.getName(), dataAccess.getName(), null, DataStoreType.VIRTUAL, nameBuilder, context, dataAccess::buildMatrix, null);
		this.xmlDataAccess = null;
	}

	/**
	 * An XML list: its values are those of the document the access has retrieved.
	 */
	public StringMatrixValueList(String id, AbstractXMLDataAccess<BluelineMetaDataContext> xmlDataAccess, FullyQualifiedNameBuilder<BluelineMetaDataContext> nameBuilder,
			BluelineMetaDataContext context) {
		super(id, xmlDataAccess.getName(), xmlDataAccess.getNameSpaceId(), DataStoreType.XML, nameBuilder, context, null, xmlDataAccess.readMatrix());
		this.xmlDataAccess = xmlDataAccess;
	}

	protected AbstractXMLDataAccess<BluelineMetaDataContext> getXMLDataAccess() {
		return xmlDataAccess;
	}

	/**
	 * A modifiable copy of the values as stored now: the document is retrieved again through a new
	 * access created with the context.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public GlobalValueList<StringMatrix, BluelineMetaDataContext> getModifiableCopy(BluelineMetaDataContext bluelineMetaDataContext) {
		if (xmlDataAccess == null) {
			throw new GlobalValueListException("The value list \"" + getName() + "\" is built from live data and cannot be modified");
		}
		AbstractXMLDataAccess<BluelineMetaDataContext> access = (AbstractXMLDataAccess<BluelineMetaDataContext>) xmlDataAccess.create(bluelineMetaDataContext);
		access.retrieveDocument(bluelineMetaDataContext);
		return new ModifiableStringMatrixValueList(getApplicationMetaDataId(), access, getNameBuilder(), bluelineMetaDataContext);
	}
}
