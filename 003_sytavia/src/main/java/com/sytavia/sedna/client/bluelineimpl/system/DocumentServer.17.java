package com.sytavia.sedna.client.bluelineimpl.system;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IIdentifiableObject;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.ITicket;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.agents.IAgentJobQuery;
import com.sytavia.blueline.agents.IAgentServer;
import com.sytavia.blueline.dashboards.IDashboardDefinition;
import com.sytavia.blueline.dashboards.IDashboardElement;
import com.sytavia.blueline.metaDataComponents.IContextViewDefinition;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.modifiablemetadata.IStringMatrixModifiable;
import com.sytavia.blueline.security.DashboardDefinitionRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.bluelineimpl.OidcAuthRequest;
import com.sytavia.sedna.client.bluelineimpl.agents.AgentJobQuery;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.metadata.DashboardDefinition;
import com.sytavia.sedna.client.bluelineimpl.metadata.DashboardDefinitionCSB;
import com.sytavia.sedna.client.bluelineimpl.metadata.DashboardElement;
import com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix.StringMatrixFactory;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.documentservice.DocumentService;
import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.metadataservice.ApplicationMetadataServiceException;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.notificationservice.NotificationServiceException;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Server-side entry point that maps BlueLine document, dashboard, string matrix, SAML/OIDC and
 * agent calls onto the SEDNA client services. Checked service exceptions are rethrown wrapped,
 * mostly as SEDNABlueLineException.
 */
public class DocumentServer implements IInternalDocumentServer {
    private static final Log log = LogFactory.getLog(DocumentServer.class);
    private SEDNAServer sednaServerInstance;
    private final Properties csbProperties = new Properties();

    /**
     * Documents are deleted through the document service. Other object types are accepted only
     * when the delete is non-privileged and has no reason. They are handed to the two-argument
     * overload and reported as true.
     */
    public boolean deleteInformationObject(ISession session, IInformationObject informationObject,
            String reason, boolean privilegedDelete) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(informationObject, "information object");
        boolean ok = false;
        if (informationObject.getInformationObjectType() == InformationObjectType.DOCUMENT) {
            DocumentService documentService = ((Session) session).getSednaSession().getDocumentService();
            Document document = (Document) informationObject;
            try {
                if (privilegedDelete) {
                    // A reason is required only for a privileged delete. A plain delete passes the
                    // reason through as is, including null.
                    SednaUtil.checkParameterNotNull(reason, "reason for deletion");
                    ok = documentService.deleteDocumentPrivileged(document.getSEDNADocument(), reason);
                } else {
                    ok = documentService.deleteDocument(document.getSEDNADocument().getSednaId(),
                            document.getSEDNADocument().getContentRepositoryId(), reason);
                }
            } catch (DocumentServiceException e) {
                DocumentServer.log.error("Deleting Document has failed", e);
                throw new SEDNABlueLineException(e);
            }
        } else if (informationObject.getInformationObjectType() != InformationObjectType.DOCUMENT) {
            // A reason or the privileged flag has no meaning for non-documents, so either one is
            // rejected rather than silently dropped.
            if (privilegedDelete || reason != null) {
                DocumentServer.log.error(
                        "Deletion of information objects other than documents is not allowed in privileged delete mode (nor with comment)");
                throw new SEDNABlueLineException(
                        "Privileged Delete with comment not allowed for information objects of any other type than document");
            } else {
                deleteInformationObject(session, informationObject);
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Logical removal counterpart of deleteInformationObject. It always returns true, so any
     * failure surfaces only as an exception.
     */
    public boolean removeInformationObject(ISession session, IInformationObject informationObject,
            String reason, boolean privilegedDelete) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(informationObject, "information object");
        if (informationObject.getInformationObjectType() == InformationObjectType.DOCUMENT) {
            try {
                ((Document) informationObject).deleteLogical(reason, privilegedDelete);
            } catch (InvalidSessionException | ServiceException e) {
                throw new SEDNABlueLineException(e);
            }
        } else if (informationObject.getInformationObjectType() != InformationObjectType.DOCUMENT) {
            if (privilegedDelete || reason != null) {
                DocumentServer.log.error(
                        "Removal of information objects other than documents is not allowed in privileged delete mode (nor with comment)");
                throw new SEDNABlueLineException(
                        "Privileged Removal with comment not allowed for information objects of any other type than document");
            } else {
                // Delegates to the two-argument overload, which accepts documents and process
                // instances and throws for every other type.
                removeInformationObject(session, informationObject);
            }
        }
        return true;
    }

    public IDashboardDefinition createPublicDashboardDefinition(ISession session,
            INamespace namespace, IDashboardDefinition source) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(namespace, "namespace");
        ApplicationMetaData applicationMetadata = null;
        try {
            // The same application id literal is also used by the private dashboard factory and by
            // createStringMatrix.
            applicationMetadata = ((Session) session)
                    .getSednaSession().getSchemaFactory().createApplicationMetaData(
                            "{3FF75AD1-60DE-11d6-82FC-0050046B79CC}", null, null,
                            namespace != null ? namespace.getID() : null, null, new byte[0],
                            ((Session) session).getMetaDataService()
                                    .getMetadataTypeId(MetaDataTypeDef.DASHBOARD_DEFINITION),
                            null);
        } catch (RuntimeException e) {
            throw new SEDNABlueLineException(e);
        }
        // The source cast requires a DashboardDefinitionCSB or null. Any other
        // IDashboardDefinition implementation throws ClassCastException.
        DashboardDefinition tmp = new DashboardDefinition((Session) session,
                applicationMetadata, true, (DashboardDefinitionCSB) source);
        DashboardDefinitionCSB rc = new DashboardDefinitionCSB(tmp, (Session) session);
        // set default rights
        rc.getSecurityEntries().setSecurityIdentifier(SecurityEntryType.ALLOW,
                session.getUser().getID(), SecurityIdentifierType.PERSON,
                new DashboardDefinitionRight[] {
                        DashboardDefinitionRight.EDIT,
                        DashboardDefinitionRight.DELETE,
                        DashboardDefinitionRight.USE
                });
        return rc;
    }

    public IDashboardDefinition createPrivateDashboardDefinition(ISession session,
            INamespace namespace, IDashboardDefinition source) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(namespace, "namespace");
        ApplicationMetaData applicationMetadata = null;
        try {
            applicationMetadata = ((Session) session)
                    .getSednaSession().getSchemaFactory().createApplicationMetaData(
                            "{3FF75AD1-60DE-11d6-82FC-0050046B79CC}", null, null,
                            namespace != null ? namespace.getID() : null, null, new byte[0],
                            ((Session) session).getMetaDataService().getMetadataTypeId(
                                    MetaDataTypeDef.PRIVATE_DASHBOARD_DEFINITION),
                            null);
        } catch (RuntimeException e) {
            throw new SEDNABlueLineException(e);
        }
        DashboardDefinition tmp = new DashboardDefinition((Session) session,
                applicationMetadata, true, (DashboardDefinitionCSB) source);
        return new DashboardDefinitionCSB(tmp, (Session) session);
    }

    public void deleteDashboardDefinition(ISession session,
            IDashboardDefinition dashboardDefinition) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(dashboardDefinition, "dashboardDefinition");
        // Private definitions skip the rights check. Public ones need the right checked here
        // before anything is removed.
        if (!dashboardDefinition.isPrivate()) {
            if (!(getSecurityManager().hasRight(session, dashboardDefinition, 2L))) {
                throw new SEDNABlueLineException(
                        "You are not entitled to delete this dashboard definition");
            }
        }
        // The server record is deleted first. If that fails, the exception leaves the metadata
        // service's entry in place, so both stay consistent.
        try {
            ((Session) session).getSednaSession().getApplicationMetadataService()
                    .deleteApplicationMetaData(dashboardDefinition.getID());
        } catch (ApplicationMetadataServiceException e) {
            throw new SEDNABlueLineException(e);
        }
        ((Session) session).getMetaDataService().deleteDashboardDefinition(dashboardDefinition);
    }

    public IDashboardElement createDashboardElement() {
        return new DashboardElement();
    }

    @Override
    public List<String> findAdaptiveCardsForIDs(ISession session, Collection<String> objectIds, String cardTemplateId, Locale locale, Map<String, String> bindVariables) {
        // Null or empty input returns null, not an empty list. Callers must check for null.
        if (CollectionUtils.isEmpty(objectIds)) {
            return null;
        }
        VersionedInformationObjectReference[] viors = objectIds.stream()
                .map(id -> createReferenceForInformationObject(session, id, false, true))
                .toArray(VersionedInformationObjectReference[]::new);
        try {
            return ((Session) session).getSednaSession().getNotificationService()
                    .retrieveAdaptiveCards(viors, bindVariables, locale != null ? locale : session.getLocale(), cardTemplateId);
        } catch (NotificationServiceException e) {
            // Unlike most methods here, this wraps in a plain BlueLineException.
            throw new BlueLineException(e);
        }
    }

    @Override
    public List<String> findAdaptiveCardsForInformationObjects(ISession session,
            Collection<? extends IInformationObject> objects, String cardTemplateId,
            Locale locale, Map<String, String> bindVariables) {
        if (CollectionUtils.isEmpty(objects)) {
            return null;
        }
        // Reduces the objects to their IDs and reuses the ID-based lookup. The empty check above
        // keeps the null-return contract the same for both entry points.
        return findAdaptiveCardsForIDs(session, objects.stream()
                .map(IIdentifiableObject::getID)
                .collect(Collectors.toList()), cardTemplateId, locale, bindVariables);

    }

    @Override
    public void removeInformationObject(ISession aSession, IInformationObject aInformationObject) {
        // A null object matches neither instanceof test and reaches the else branch.
        if (aInformationObject instanceof IDocument) {
            removeDocument(aSession, (IDocument) aInformationObject);
        } else if (aInformationObject instanceof ProcessInstance) {
            ((ProcessInstance) aInformationObject).remove();
        } else {
            throw new SEDNABlueLineException("The remove operation is not supported for information objects of type " + aInformationObject.getInformationObjectType());
        }
    }

    @Override
    public boolean deleteDocumentVersions(ISession session,
            List<IDocument> documentVersions,
            boolean deleteDerivates,
            String comment) {
        SednaUtil.checkSession(session);
        if (CollectionUtils.isEmpty(documentVersions)) {
            throw new SEDNABlueLineException("List of document versions to delete is empty or null");
        }
        // Every version must share the first element's unique key. For example, versions 1 and 3
        // of one document pass, while a mix from two documents is rejected before any server call.
        String uniqueKey  = documentVersions.get(0).getDocumentID().getUniqueKey();
        boolean allSameUnique = documentVersions.stream()
                .allMatch(d -> uniqueKey.equals(d.getDocumentID().getUniqueKey()));
        if (!allSameUnique) {
            throw new SEDNABlueLineException("Versions to delete do not belong to one document");
        }
        DocumentService documentService = ((Session) session).getSednaSession().getDocumentService();
        try {
            // The database is resolved from the first element only. This relies on all versions
            // belonging to one document.
            String dbid = session.getDatabase(documentVersions.get(0).getDatabaseID()).getInternalID();
            List<String> versions = documentVersions.stream()
                    .map(IDocument::getVersionNo)
                    .collect(Collectors.toList());
            // For versions "1" and "3" this logs "Delete versions 1,3".
            DocumentServer.log.debug("Delete versions " + String.join(",", versions));
            documentService.deleteDocumentVersions(uniqueKey, dbid, deleteDerivates, versions.toArray(new String[0]));
            return true;
        } catch (DocumentServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public boolean deleteDocumentVersionsPrivileged(ISession session,
            List<IDocument> documentVersions,
            boolean deleteDerivates,
            String comment) {
        SednaUtil.checkSession(session);
        // The comment is checked before the list, so a missing comment is reported even when the
        // list is empty too.
        if (comment == null || comment.isEmpty()) {
            throw new SEDNABlueLineException("A comment is necessary for privileged delete of document versions");
        }
        if (CollectionUtils.isEmpty(documentVersions)) {
            throw new SEDNABlueLineException("List of document versions to delete is empty or null");
        }
        String uniqueKey  = documentVersions.get(0).getDocumentID().getUniqueKey();
        boolean allSameUnique = documentVersions.stream()
                .allMatch(d -> uniqueKey.equals(d.getDocumentID().getUniqueKey()));
        if (!allSameUnique) {
            throw new SEDNABlueLineException("Versions to delete do not belong to one document");
        }
        DocumentService documentService = ((Session) session).getSednaSession().getDocumentService();
        try {
            String dbid = session.getDatabase(documentVersions.get(0).getDatabaseID()).getInternalID();
            List<String> versions = documentVersions.stream()
                    .map(IDocument::getVersionNo)
                    .collect(Collectors.toList());
            DocumentServer.log.debug("Delete versions " + String.join(",", versions));
            // Same flow as deleteDocumentVersions, but the comment is forwarded to the privileged
            // service call.
            documentService.deleteDocumentVersionsPrivileged(uniqueKey, dbid, deleteDerivates, versions.toArray(new String[0]), comment);            return true;
        } catch (DocumentServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public String getSamlServiceProviderID(ISystem system) {
        SednaUtil.checkParameterNotNull(system, "system");
        try {
            return sednaServerInstance.getSamlServiceProviderId(system.getName(),
                    csbProperties);
        } catch (ServerException | ServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public String generateSamlRequest(ISystem system, String callbackUrl) {
        SednaUtil.checkParameterNotNull(system, "system");
        try {
            // The cast selects the String-typed overload for the null relay state.
            return sednaServerInstance.generateSamlRequest(system.getName(), callbackUrl, (String) null,
                    csbProperties);
        } catch (ServerException | ServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public String generateSamlRequest(ISystem system, String callbackUrl, String relayState) {
        SednaUtil.checkParameterNotNull(system, "system");
        try {
            return sednaServerInstance.generateSamlRequest(system.getName(), callbackUrl, relayState,
                    csbProperties);
        } catch (ServerException | ServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public ITicket loginBySamlRequest(ISystem system, byte[] samlToken,
            String assertionConsumerServiceUrl, String roleName, Properties params) {
        // SAML login supplies only the system, role, parameters, token and assertion consumer URL.
        // All other login inputs are null.
        return login(system, null, null, null, roleName, null, params, null, samlToken,
                assertionConsumerServiceUrl);
    }

    @Override
    public void sendUserInvitation(ISession session, String receiverEmailAddress, Locale locale, String senderEmailAddress, String replyToEmailAddress, String subjectTemplateId, String bodyTemplateId, Map<String, String> bindVariables) {
        SednaUtil.checkSession(session);
        try {
            ((Session) session).getSednaSession().getNotificationService().sendInviteUserNotification(bindVariables, receiverEmailAddress, locale, senderEmailAddress, replyToEmailAddress, subjectTemplateId, bodyTemplateId);
        } catch (RuntimeException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public IAgentJobQuery createAgentJobQuery(ISession session) {
        return new AgentJobQuery(session);
    }

    public IStringMatrixModifiable createStringMatrix(ISession session, INamespace namespace,
            String matrixName) {
        checkSession2(session);
        // The right is checked against the system object, not the namespace, before any metadata
        // is built.
        if (!session.getDocumentServer().getSecurityManager().hasRight(session,
                session.getSystem(), 65536L)) {
            throw new SEDNABlueLineException(
                    "User \"" + session.getUser().getLogin()
                            + "\" is not entitled to create the string matrix \"" + matrixName
                            + "\"");
        }
        String applicationId = "{3FF75AD1-60DE-11d6-82FC-0050046B79CC}";
        String parentId = null;
        String tag = null;
        // the name goes into an XML attribute, so markup characters are escaped
        String escapedName = matrixName != null ? matrixName.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;") : null;
        // The new matrix is empty: zero rows, zero columns, version 1. A null name is concatenated
        // as the text null, while createApplicationMetaData receives null as the name.
        byte[] data =
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + "<StringMatrix Name=\""
                        + escapedName + "\" GUID=\"*83f4b055-051f-4748-b4fa-006d30c1f46d\" "
                        + "RowCount=\"0\" ColCount=\"0\" Version=\"1\"><Entries></Entries></StringMatrix>")
                                .getBytes(StandardCharsets.UTF_8);
        String informationObjcetTypeId =
                ((Session) session).getMetaDataService().getMetadataTypeId(MetaDataTypeDef.STRINGMATRIX);
        // parentId is null and is passed both as the parent and as the last argument.
        ApplicationMetaData metaData = getSednaSession(session)
                .getSchemaFactory().createApplicationMetaData(applicationId, parentId, matrixName,
                        namespace != null ? namespace.getID() : null, tag, data,
                        informationObjcetTypeId, parentId);
        IStringMatrix tmpStringMatrix =
                StringMatrixFactory.getInstance().createMatrix((Session) session, metaData);
        // Only a modifiable copy leaves this method. The matrix built from the metadata is not
        // returned.
        return tmpStringMatrix.getModifiableCopy(session);
    }

    public String getOidcClientID(ISystem system) {
        SednaUtil.checkParameterNotNull(system, "system");
        try {
            // Only ServerException is caught here, unlike the SAML methods, which also catch
            // ServiceException.
            return sednaServerInstance.getOidcClientId(system.getName(), csbProperties);
        } catch (ServerException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public OidcAuthRequest generateOidcAuthRequest(ISystem system, String callbackUrl) {
    	SednaUtil.checkParameterNotNull(system, "system");
    	// The callback URL is mandatory for OIDC, whereas the SAML request methods pass it through
    	// unchecked.
    	SednaUtil.checkParameterNotNull(callbackUrl, "callbackUrl");
        try {
        	// Called with a null relay state; the three-argument overload below supplies one.
        	com.sytavia.sedna.client.model.OidcAuthRequest sednaRequest = sednaServerInstance.generateOidcAuthRequest(system.getName(), callbackUrl, (String) null, csbProperties);
        	
        	// Converts the client model into this package's OidcAuthRequest, keeping only the auth
        	// request and the relying-party token.
        	return new OidcAuthRequest(sednaRequest.getAuthRequest(), sednaRequest.getRpToken());
        } catch (ServerException e) {
            throw new SEDNABlueLineException(e);
        }
    }
    
    @Override
    public OidcAuthRequest generateOidcAuthRequest(ISystem system, String callbackUrl, String relayState) {
    	SednaUtil.checkParameterNotNull(system, "system");
    	SednaUtil.checkParameterNotNull(callbackUrl, "callbackUrl");
        try {
        	com.sytavia.sedna.client.model.OidcAuthRequest sednaRequest = sednaServerInstance.generateOidcAuthRequest(system.getName(), callbackUrl, relayState, csbProperties);
        	
        	return new OidcAuthRequest(sednaRequest.getAuthRequest(), sednaRequest.getRpToken());
        } catch (ServerException e) {
            throw new SEDNABlueLineException(e);
        }
    }


    @Override
    public List<IContextViewDefinition> getContextViewDefinitions(ISession session) {
        // Returns a read-only view, so callers cannot alter the metadata service's list. Changes
        // made through the service still show through.
        return Collections.unmodifiableList(
                ((Session) session).getMetaDataService().getContextViewDefinitions());
        
    }

    @Override
    public IContextViewDefinition getContextViewDefinition(ISession session, String id) {
        return ((Session) session).getMetaDataService().getContextViewDefinition(id);        
    }

    @Override
    public IContextViewDefinition getContextViewDefinitionByName(ISession session, String name) {
        return ((Session) session).getMetaDataService().getContextViewDefinitionByName(name);        
    }

	@Override
	public List<IAgentServer> getAgentServers(ISession session) {
		// One wrapper per SEDNA agent server, in the order the service returns them. If there are
		// none, the result is an empty list, not null.
		List<IAgentServer> rc = new ArrayList<>();
		try {
			for (AgentServer sednaAgentServer: ((Session) session).getSednaSession().getAgentExecutionService().findAllAgentServer()) {				
				com.sytavia.sedna.client.bluelineimpl.agents.AgentServer agentServer = new com.sytavia.sedna.client.bluelineimpl.agents.AgentServer(session, sednaAgentServer);
				rc.add(agentServer);
			}
		} catch (ServerException e) {
            throw new SEDNABlueLineException(e);
		}
		return rc;
	}
}
