/*
 * Extends the library's WFProcess with the namespace ID and modification date taken from the
 * ApplicationMetaData record it was built from. The namespace lets getFullyQualifiedName ask the
 * session's metadata service to qualify the process name. The security object ID passed in also
 * serves as the application metadata ID that containers report.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IWFProcess;
import com.sytavia.intuitivMetaData.implementation.workflow.WFProcess;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.Date;

public class WFProcessWrapper extends WFProcess implements IWFProcess {

    private String namespaceID;
    private Date modificationDate;
    
    public WFProcessWrapper(String xml, String systemId, String guid, String securityObjectID, String name, ApplicationMetaData appMetaData) {
        // The fourth superclass argument is always passed as null.
        super(xml, systemId, guid, null, securityObjectID, name);
        // appMetaData is dereferenced, so a null record throws NullPointerException.
        namespaceID = appMetaData.getNamespaceId();
        modificationDate = appMetaData.getModificationDate();
    }

    public String getFullyQualifiedName(ISession session) {
        return ((Session)session).getMetaDataService().getFullyQualifiedName(namespaceID, getName());
    }
    
    @Override
    public String toString() {
        return "IWFProcess: " + getName();
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    /**
     * Returns the security object ID given at construction, so WFProcessDefinitionContainer's
     * getIDMap maps each process ID to its security object ID.
     */
    public String getAppMetaDataID() {
        return this.getSecurityObjectID();
    }
}
