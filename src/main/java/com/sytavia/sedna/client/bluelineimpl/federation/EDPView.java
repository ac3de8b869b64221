/*
 * Snapshot of a SEDNA external data provider view, built entirely in the constructor: namespace
 * and result archive class are resolved through the document server, and the query text is
 * extracted from the view configuration. The getters return these stored values, except
 * getFullyQualifiedName, which joins two of them.
 */
package com.sytavia.sedna.client.bluelineimpl.federation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.federation.IEDPView;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.blueline.tools.federationservice.ViewEDPProperty;
import com.sytavia.blueline.tools.impl.BluelineTools;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;

public class EDPView implements IEDPView {

    public static final char EXT_DB_AND_VIEW_CONNECTOR_CHAR = '#';
    private final String id;
    private String name;
    private String shortName;
    private boolean isDefault;
    private IArchiveClass resultType;
    private INamespace namespace;
    private String queryText;
    private String extContentRepID;

    public EDPView(ISession session, ExternalDataProviderView sednaExtDataProviderView) {
        this.id=sednaExtDataProviderView.getId();
        this.name=sednaExtDataProviderView.getName();
        this.shortName=sednaExtDataProviderView.getShortName();
        // Namespace and result archive class are resolved once here, so later server changes are
        // not reflected.
        this.namespace=session.getDocumentServer().getNamespace(session,sednaExtDataProviderView.getNamespaceId());
        this.isDefault=sednaExtDataProviderView.isDefaultView();
        // Only the QUERY_TEXT property is read from the configuration string.
        this.queryText= BluelineTools.createEDPConfigParser(sednaExtDataProviderView.getConfiguration()).parseConfigProperty(ViewEDPProperty.QUERY_TEXT);
        this.resultType = session.getDocumentServer().getArchiveClass(sednaExtDataProviderView.getResultInformationObjectTypeId(),session);
        this.extContentRepID = sednaExtDataProviderView.getExternalContentRepositoryId();

    }

    @Override
    public String getID() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

	@Override
	public String getQueryText() {
		return queryText;
	}
	
	@Override
	public String getExternalDatabaseID() {		
		return extContentRepID;
	}
	

    @Override
    public String getShortName() {
        return this.shortName;
    }

    @Override
    public String getFullyQualifiedName() {
        // Joins the namespace URI, a slash and the name; for example URI urn:x and name Orders
        // give urn:x/Orders.
        return namespace.getUri()+'/'+getName();
    }

    @Override
    public INamespace getNamespace() {
        return namespace;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public IArchiveClass getResultArchiveClass() {
        return resultType;
    }
}
