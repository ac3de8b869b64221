/*
 * Adapts a SEDNA external attribute mapping to IEDPAttributeMapping, resolving its internal
 * descriptor and optional view when constructed and its external database on first request. The
 * descriptor is looked up on the document server and, if that returns null, among the session's
 * internal descriptors by attribute definition ID; no match throws SEDNABlueLineException. The
 * session is kept, and cast to Session, to reach the federation service.
 */
package com.sytavia.sedna.client.bluelineimpl.federation;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.federation.IEDPAttributeMapping;
import com.sytavia.blueline.federation.IEDPDatabase;
import com.sytavia.blueline.federation.IEDPView;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.federation.ExternalAttributeMapping;

import java.util.Arrays;

public class EDPAttributeMapping implements IEDPAttributeMapping {

    private final ExternalAttributeMapping sednaObject;
    private final ISession session;
    /**
     * Never null after construction, since a failed lookup throws.
     */
    IDescriptor internalAttribute;
    String extAttributeName;
    IEDPDatabase extContentRepository = null;
    IEDPView view = null;

    EDPAttributeMapping(ISession session, ExternalAttributeMapping sednaExtAttrMapping) {
        this.session=session;
        this.sednaObject = sednaExtAttrMapping;
        this.extAttributeName = sednaExtAttrMapping.getExternalName();
        internalAttribute = session.getDocumentServer().getDescriptor(sednaExtAttrMapping.getAttributeDefinitionId(), session);
        if(internalAttribute==null){
           // The fallback compares the mapping's attribute definition ID with each
           // InternalDescriptor's internal ID and takes the first match.
           internalAttribute = Arrays.stream(((Session) session).getInternalDescriptors())
                .filter( e -> sednaObject.getAttributeDefinitionId().equals(((InternalDescriptor) e).getInternalAttributeDefinitionID()))
                .findFirst().orElseThrow(()->new SEDNABlueLineException("The internal descriptor in EDP mapping for attribute "+sednaObject.getAttributeDefinition().getName()+" could not be found in system."));
        }
        String viewId = sednaExtAttrMapping.getExternalDataProviderViewId();
        // Without a view ID the view stays null, and getExternalView returns null.
        if(viewId !=null){
            view = ((Session)session).getFederationService().getEDPView(viewId);
        }
    }

    @Override
    public IDescriptor getDescriptor() {
        return this.internalAttribute;
    }

    @Override
    public String getExternalAttributeName() {
        return this.extAttributeName;
    }

    @Override
    public IEDPDatabase getExternalDatabase() {
        // Loaded lazily and cached; a null result is not cached, so it is fetched again on the
        // next call.
        if(extContentRepository==null) {
            extContentRepository = ((Session) session).getFederationService().getExternalDatabase(sednaObject.getExternalContentRepositoryId());
        }
        return extContentRepository;
    }

    @Override
    public IEDPView getExternalView() {
        return this.view;
    }



    @Override
    public String toString() {
        return "AttributeMapping{" +
                "extAttributeName='" + extAttributeName + '\'' +
                '}';
    }
}
