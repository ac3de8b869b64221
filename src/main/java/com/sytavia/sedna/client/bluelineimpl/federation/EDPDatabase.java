/*
 * Database for an external content repository, built from the SEDNA object through the Database
 * superclass. The constructor fetches the repository's views and its external data provider from
 * the session's federation service, so both stay fixed for the object's lifetime.
 */
package com.sytavia.sedna.client.bluelineimpl.federation;

import com.sytavia.blueline.federation.IEDPDatabase;
import com.sytavia.blueline.federation.IEDPView;
import com.sytavia.blueline.federation.IExternalDataProvider;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;

import java.util.Collections;
import java.util.List;

public class EDPDatabase extends Database implements IEDPDatabase {

    private final List<IEDPView> externalDataProviderViews;
    private String extEDPID;
    private IExternalDataProvider externalDataProvider;

    public EDPDatabase(Session session, ExternalContentRepository sednaExtContentRep) {
        super(session, sednaExtContentRep);
        this.extEDPID = sednaExtContentRep.getExternalDataProviderId();
        externalDataProviderViews = session.getFederationService().getEDPViewsForDatabase(sednaExtContentRep.getId());
        this.externalDataProvider=session.getFederationService().getExternalDataProvider(this.extEDPID);
    }

    @Override
    public List<IEDPView> getExternalDataProviderViews() {
        // Callers get a read-only view of the list the federation service returned.
        return Collections.unmodifiableList(this.externalDataProviderViews);
    }

    @Override
    public String getExternalDataProviderID() {
        return this.extEDPID;
    }

    @Override
    public List<String> getArchiveClassIDs() {
        // The archive class IDs are the information object type IDs of the underlying SEDNA
        // repository.
        return this.getSednaObject().getInformationObjectTypeIds();
    }

    @Override
    public IExternalDataProvider getExternalDataProvider() {
        return this.externalDataProvider;
    }
}
