/*
 * Extends the library's WFDocRefList with two values taken from the ApplicationMetaData record it
 * was built from. The namespace ID lets getFullyQualifiedName ask the session's metadata service
 * to qualify the list's name. The record's ID is what the container's getIDMap reports for this
 * list.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IWFDocRefList;
import com.sytavia.intuitivMetaData.implementation.workflow.WFDocRefList;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import org.w3c.dom.Element;

public class WFDocRefListWrapper extends WFDocRefList implements IWFDocRefList {

    private String namespaceID;
    private String appMetaDataID;
    
    public WFDocRefListWrapper(String systemID, Element element, String guid, ApplicationMetaData appMetaData) {
        super(systemID, element, guid);
        // appMetaData is dereferenced here, so a null record throws NullPointerException.
        this.namespaceID = appMetaData.getNamespaceId();
        this.appMetaDataID = appMetaData.getSednaId();
    }

    /**
     * The copy carries over both extra fields along with the superclass copy.
     */
    public WFDocRefListWrapper(WFDocRefListWrapper source) {
        super(source);
        this.namespaceID = source.namespaceID;
        this.appMetaDataID = source.appMetaDataID;
    }

    public String getFullyQualifiedName(ISession session) {
        return ((Session) session).getMetaDataService().getFullyQualifiedName(namespaceID, getName());
    }

    public String getAppMetaDataID() {
        return appMetaDataID;
    }
}
