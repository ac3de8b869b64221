/*
 * Result dialog definition built by the wrapper superclass from its XML element, extended with the
 * database ID and the namespace ID read from its application metadata record. The database ID
 * serves as its cache key, and the namespace ID forms the first part of its fully qualified name.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.intuitivMetaData.implementation.ResultViewWrapper;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaDataBasic;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import org.w3c.dom.Element;

/**
 * Extension class for IResultDlg.
 */
public class ResultDlgInternal extends ResultViewWrapper implements IResultDlg, CacheableObject {

	private String sednaID;

	private String namespaceID;

	public ResultDlgInternal(String systemID, Element element, String className, String securityObjectId, String name,
			ApplicationMetaData appMetaData, IIntuitivMetaDataBasic instance) {
		super(systemID, element, className, securityObjectId, name, instance);

		// Both IDs are read once here, so later changes to the metadata object are not seen; a
		// null appMetaData throws NullPointerException.
		this.sednaID = appMetaData.getSednaId();
		this.namespaceID = appMetaData.getNamespaceId();
	}

	public String getFullyQualifiedName(Session session) {
		return session.getMetaDataService().getFullyQualifiedName(namespaceID, getName());
	}

	/**
	 * 
	 * @return id of the appmetadata. represents the internal id of the
	 *         database for the metadata
	 */
	public String getInternalID() {
		return sednaID;
	}

	/**
	 * @see com.sytavia.sedna.client.bluelineimpl.metadata.CacheableObject#getAppMetaDataID()
	 */
	public String getAppMetaDataID() {

		return this.getInternalID();
	}

}
