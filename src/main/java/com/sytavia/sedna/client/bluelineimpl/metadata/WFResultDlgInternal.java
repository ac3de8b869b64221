/*
 * Extends the library workflow result dialog with the ApplicationMetaData it was built from. That
 * record supplies the namespace of its fully qualified name and its app metadata ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IWFResultDlg;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import org.w3c.dom.Element;

public class WFResultDlgInternal extends com.sytavia.intuitivMetaData.implementation.workflow.WFResultDlg implements IWFResultDlg {

	private ApplicationMetaData appMetaData;
	
	public WFResultDlgInternal(String systemID, Element element, String guid, String name, ApplicationMetaData appMmetaData) {
		super(systemID, element, guid, null, name);
		this.appMetaData = appMmetaData;
	}


	public String getFullyQualifiedName(ISession session) {
		return ((Session)session).getMetaDataService().getFullyQualifiedName(this.appMetaData.getNamespaceId(), this.getName());
	}
	
	/**
	 * Unlike the query class, this ID comes from the metadata record's sedna ID.
	 */
	public String getAppMetaDataID() {
		return this.appMetaData.getSednaId();
	}
	
}
