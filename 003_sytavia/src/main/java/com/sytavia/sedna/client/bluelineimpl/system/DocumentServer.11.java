package com.sytavia.sedna.client.bluelineimpl.system;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptorProfile;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.IServerLicenseInfo;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.audittrail.IAuditTrailService;
import com.sytavia.blueline.compoundentities.IClassificationScheme;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.compoundentities.IDirectoryDefinition;
import com.sytavia.blueline.compoundentities.IDirectoryObject;
import com.sytavia.blueline.compoundentities.IDirectoryType;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.blueline.metaDataComponents.IFilingEnvironment;
import com.sytavia.blueline.metaDataComponents.IWFQueryClass;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.INodeGeneric;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.SingleInstanceInformationObjectCache;
import com.sytavia.sedna.client.bluelineimpl.audittrail.BlAuditTrailService;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryType;
import com.sytavia.sedna.client.bluelineimpl.document.DirectoryObject;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.SimpleRelationship;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.metadata.MetaDataCollection;
import com.sytavia.sedna.client.bluelineimpl.util.OpenApiInvoker;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.LicenseInfo;
import com.sytavia.sedna.client.model.NonSchemaMetaType;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipElement;
import com.sytavia.sedna.client.model.RelationshipTargetElement;
import com.sytavia.sedna.client.model.Subnode;
import com.sytavia.sedna.client.model.SubnodeType;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import de.serac.bluelineimpl.interfaces.IInternalNode;
import de.serac.bluelineimpl.interfaces.IInternalNodeDefinition;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * **********************************************************************
 * DocumentService implementation for the blue line
 * **********************************************************************
 */
public class DocumentServer implements IInternalDocumentServer {
    private static final Log log = LogFactory.getLog(DocumentServer.class);


    private SEDNAServer sednaServerInstance;
    private String serverKey;

    private HashMap<String, MetaDataCollection> metaDataCollection = new HashMap<String, MetaDataCollection>();
    private HashMap<String, IServerLicenseInfo> licenseInfos = new HashMap<String, IServerLicenseInfo>();

    @Override
    public IAuditTrailService getAuditTrailService(ISession session) {
        // Each call creates a new audit trail service bound to the given session.
        return new BlAuditTrailService(session);
    }

    public IDescriptorProfile getDescriptorProfileByName(ISession session, String name) {
        return ((Session)session).getDescriptorProfileByName(name);
    }


    public IFilingEnvironment getEvitaFilingEnvironmentByName(ISession session, String name) {
        // A session that is not a Session raises an exception before the metadata service is used.
        if (!(session instanceof Session))
            throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
        return ((Session)session).getMetaDataService().getEvitaFilingEnvironmentByName(name);
    }

    public IWFQueryClass getWFQueryClassByName(ISession session, String name) {
        return ((Session)session).getMetaDataService().getWFQueryClassByName(name);
    }

    /**
     * The user cache is on unless the metadata configuration for this server key disables it.
     */
    public boolean useUserCache() {
        return (!BLConfig.getMetaData(serverKey).isUserCacheDisabled());
    }

    public IClassificationScheme getClassificationScheme(ISession session, String id) {
        if (session instanceof Session == false)
            throw new SEDNABlueLineException(getInvalidParamMessage("session"));
        return ((Session)session).getMetaDataService().getClassificationScheme(id);
    }

    public IClassificationScheme getClassificationSchemeByName(ISession session, String name) {
        if (session instanceof Session == false)
            throw new SEDNABlueLineException(getInvalidParamMessage("session"));
        return ((Session)session).getMetaDataService().getClassificationSchemeByName(name);
    }

    public IClassificationScheme[] getClassificationSchemes(ISession session) {
        if (session instanceof Session == false)
            throw new SEDNABlueLineException(getInvalidParamMessage("session"));
        return ((Session)session).getMetaDataService().getClassificationSchemes();
    }

    public IClassificationSchemeNode getClassificationSchemeNode(ISession session, String id) {
        if (session instanceof Session == false)
            throw new SEDNABlueLineException(getInvalidParamMessage("session"));
        return ((Session)session).getMetaDataService().getClassificationSchemeNode(id);
    }

    private String getInvalidParamMessage(String paramMessage) {
        return "Invalid parameter: " + paramMessage;
    }

    public IDocumentTemplate getDocumentTemplateByName(ISession session, String name) {
        if (name == null)
            return null;
        // A template matches by simple name or by fully qualified name, and the first match in
        // list order wins. A null name returns null without loading templates.
        for (IDocumentTemplate dt : getDocumentTemplates(session))
            if (name.equals(dt.getName()) || name.equals(dt.getFullyQualifiedName()))
                return dt;
        return null;
    }

    
    public IDirectoryType[] getDirectoryTypes(ISession session) {
        // There is no type check here, so a session that is not a Session fails with a
        // ClassCastException.
        return ((Session)session).getMetaDataService().getDirectoryTypes();
    }

    @Override
    public IDirectoryType getDirectoryType(ISession session, String id) {
        return ((Session)session).getMetaDataService().getDirectoryType(id);
    }

    public IDirectoryType getDirectoryTypeByName(ISession session, String name) {
        return ((Session)session).getMetaDataService().getDirectoryTypeByName(name);
    }

    public IDirectoryType[] getFavoriteTypes(ISession session) {
        return ((Session)session).getMetaDataService().getFavoriteTypes();
    }

    @Override
    public IDirectoryType getFavoriteType(ISession session, String id) {
        return ((Session)session).getMetaDataService().getFavoriteType(id);
    }

    public IDirectoryType getFavoriteTypeByName(ISession session, String name) {
        return ((Session)session).getMetaDataService().getFavoriteTypeByName(name);
    }

    private SingleInstanceInformationObjectCache getSingleInstanceInformationObjectCache(ISession session) {
        return (SingleInstanceInformationObjectCache) ((Session)session).getSingleInstanceInformationObjectCache();
    }

    private IDirectoryObject[] getDirectories(ISession session, CompoundSchemaMetaType metaType) {
        SednaUtil.checkSession(session);

        try {
            Set<CompoundEntity> ces;

            // Favorites are looked up as the current user's own compound entities. All other types
            // use the newer-entities query with both filters left null.
            if (CompoundSchemaMetaType.FAVORITE.equals(metaType)) {
                ces = ((Session)session).getSednaSession().getRelationshipService().findMyCompoundEntities(metaType, null);
            } else {
                ces = ((Session)session).getSednaSession().getRelationshipService().findNewerCompoundEntities(metaType, null, null);
            }

            List<DirectoryObject> dos = new ArrayList<DirectoryObject>();

            // A null result set gives an empty array, and null entries are skipped.
            if (ces != null) {
                for (CompoundEntity ce : ces) {
                    if (ce != null) {
                        // Every entity goes through the session's single-instance cache, so
                        // repeated calls return the cached objects.
                        DirectoryObject dirObject = (DirectoryObject)getSingleInstanceInformationObjectCache(session).putSednaCompoundEntity(ce, metaType, false);
                        dos.add(dirObject);
                    }
                }
            }

            IDirectoryObject[] rc = new IDirectoryObject[dos.size()];
            dos.toArray(rc);
            return rc;
        } catch (RelationshipServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public IDirectoryObject[] getDirectories(ISession session) {
        return getDirectories(session, CompoundSchemaMetaType.DIRECTORY);
    }

    public IDirectoryObject[] getFavorites(ISession session) {
        return getDirectories(session, CompoundSchemaMetaType.FAVORITE);
    }

    /**
     * Synchronized so that two threads missing the same system name cannot both install a
     * collection. The second caller finds the first one's entry and returns it.
     */
    private synchronized MetaDataCollection createMetaDataCollection(ISession session) {
        // Collections are keyed by system name, so all sessions on the same system share one.
        MetaDataCollection rc = metaDataCollection.get(session.getSystem().getName());
        log.debug("Create new MetadataCollection if rc is null: " + (rc == null));
        if (rc == null) {
            rc = new MetaDataCollection();
            metaDataCollection.put(session.getSystem().getName(), rc);
        }
        return rc;
    }

    public MetaDataCollection getMetaDataCollection(ISession session, boolean create) {
        // Unsynchronized read first; a miss falls through to the synchronized re-check. With
        // create false, a missing entry yields null.
        MetaDataCollection md = metaDataCollection.get(session.getSystem().getName());
        if (md == null && create)
            md = createMetaDataCollection(session);
        return md;
    }

    public void resetMetaDataCollection(ISession session) {
        log.debug("Reset meta data collection.");

        // Removing and then recreating means a reset system always has a new collection
        // afterwards, never a missing one.
        metaDataCollection.remove(session.getSystem().getName());
        createMetaDataCollection(session);
    }

    public void clearMetaDataCollection(String systemName) {
        log.debug("Release meta data collection for system: " + systemName);
        // A null system name drops the collections of every system.
        if (systemName == null)
            metaDataCollection.clear();
        else
            metaDataCollection.remove(systemName);
    }

    public boolean useMetaDataCache() {
        return true;
    }

    @Override
    public ILink getLink(ISession session, String relationshipId, String contentRepositoryID) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(relationshipId, "relationshipId");
        SednaUtil.checkParameterNotNull(contentRepositoryID, "contentRepositoryID");

        // A repository ID whose trimmed length is exactly 4 is treated as a database name and
        // replaced by that database's internal ID. If no database matches, or the length differs,
        // the value is passed on unchanged.
        if (contentRepositoryID.trim().length() == 4) {
            IDatabase db = session.getDatabase(contentRepositoryID);
            if (db != null)
                contentRepositoryID = ((Database)db).getInternalID();
        }

        Relationship r;
        try {
            // Null from the relationship service means no such link, and is returned as null
            // rather than raised.
            r = ((Session)session).getSednaSession().getRelationshipService().findRelationship(relationshipId, contentRepositoryID);
        } catch (RelationshipServiceException e) {
            throw new SEDNABlueLineException(e);
        }
        if (r == null)
            return null;
        return new SimpleRelationship(session, r, true);
    }

    public ILink createLink(ISession session, String id1, String id2) {
        return createLink(session, id1, (INodeGeneric)null, (String)null, (Date)null, id2);
    }

    public ILink createLink(ISession session, String id1, INodeGeneric node, String id2) {
        if (node != null) {
            String contentRepositoryID;
            Date instanceDate;

            // Repository ID and instance date are read only from internal nodes or node
            // definitions. Any other node type still contributes its ID, but with both of these
            // left null.
            if (node instanceof IInternalNode) {
                contentRepositoryID = ((IInternalNode)node).getContentRepositoryId();
                instanceDate = ((IInternalNode)node).getInstanceDate();
            } else if (node instanceof IInternalNodeDefinition) {
                contentRepositoryID = ((IInternalNodeDefinition)node).getContentRepositoryId();
                instanceDate = ((IInternalNodeDefinition)node).getInstanceDate();
            } else {
                contentRepositoryID = null;
                instanceDate = null;
            }
            return createLink(session, id1, node, contentRepositoryID, instanceDate, id2);
        } else {
            return createLink(session, id1, (INodeGeneric)null, (String)null, (Date)null, id2);
        }

    }

    public ILink createLink(ISession session, String id1, INodeGeneric srcNode, String nodeContentRepositoryID, Date nodeInstanceDate, String id2) {
        // Both allow-empty flags are passed as false, so both IDs are expected to be present on
        // this path.
        return createLink(session, id1, srcNode != null ? srcNode.getID() : null, nodeContentRepositoryID, nodeInstanceDate, id2, false, false, srcNode);
    }

    public ILink createLink(ISession session, String id1, String nodeid, String nodeContentRepositoryID, Date nodeInstanceDate, String id2, boolean allowEmptyID1, boolean allowEmptyID2, INodeGeneric srcNode) {
        VersionedInformationObjectReference sourceVior;
        VersionedInformationObjectReference targetVior;
        Relationship relationship;

        // A link from an object to itself is refused, but only when both IDs are given; a null on
        // either side skips this check.
        if (id1 != null && id2 != null && id1.equals(id2))
            throw new SEDNABlueLineException("It is not allowed to create a reference from a document to itself");

        // A null source is tolerated only when allowEmptyID1 is set. Otherwise the null goes on to
        // reference creation.
        if ((allowEmptyID1) && (id1 == null))
            sourceVior = null;
        else
            sourceVior = createReferenceForInformationObject(session, id1, false);

        if (allowEmptyID2 && (id2 == null))
            targetVior = null;
        else
            targetVior = createReferenceForInformationObject(session, id2, false);

        SEDNASession sednaSession = ((Session)session).getSednaSession();
        try {
            relationship = sednaSession.getRelationshipFactory().createRelationship();

            RelationshipElement sourceElement;
            Subnode sourceSubnode;
            InformationObjectReference infoObjectReference;

            relationship.setTemporaryId(SednaUtil.generateTemporaryId());

            // Each side of the relationship is filled only when its ID is present. The INTERNAL
            // target type is set only together with a target element.
            if (id1 != null) {
                sourceElement = sednaSession.getRelationshipFactory().createRelationshipElement(getSchemaMetaType(id1), sourceVior);
                relationship.setSourceElement(sourceElement);
            }

            // The folder node becomes a FOLDER_NODE subnode of the source, addressed by repository
            // ID, node ID and instance date.
            if (nodeid != null) {
                sourceSubnode = sednaSession.getRelationshipFactory().createSubnode(SubnodeType.FOLDER_NODE);
                infoObjectReference = sednaSession.getRelationshipFactory().createReference(nodeContentRepositoryID, nodeid, nodeInstanceDate);
                sourceSubnode.setInformationObjectReference(infoObjectReference);
                relationship.setSourceSubnode(sourceSubnode);
            }

            if (id2 != null) {
                RelationshipTargetElement targetElement = sednaSession.getRelationshipFactory().createInternalTargetElement(getSchemaMetaType(id2), targetVior);
                relationship.setTargetElement(targetElement);
                relationship.setTargetReferenceType(TargetReferenceType.INTERNAL);
            }

            // The id2 != null flag is passed on, so a link without a target is built with false
            // there.
            ILink rc = new SimpleRelationship(session, null, id1, nodeid, id2, null, relationship, id2 != null, null, srcNode);
            return rc;
        } catch (NoPermissionException e) {
            log.error("Linking information objects has failed", e);
            throw new SEDNABlueLineException(e);
        }
    }

    public ILink createExternalLink(ISession session, String id1, INodeGeneric node, FMLinkType linkType, String linkReference) {
        if (node != null) {
            String contentRepositoryID;
            Date instanceDate;

            // Same node handling as createLink: only internal nodes or node definitions provide
            // repository ID and instance date.
            if (node instanceof IInternalNode) {
                contentRepositoryID = ((IInternalNode)node).getContentRepositoryId();
                instanceDate = ((IInternalNode)node).getInstanceDate();
            } else if (node instanceof IInternalNodeDefinition) {
                contentRepositoryID = ((IInternalNodeDefinition)node).getContentRepositoryId();
                instanceDate = ((IInternalNodeDefinition)node).getInstanceDate();
            } else {
                contentRepositoryID = null;
                instanceDate = null;
            }
            return createExternalLink(session, id1, node.getID(), contentRepositoryID, instanceDate, linkType, linkReference);
        } else {
            return createExternalLink(session, id1, (String)null, (String)null, (Date)null, linkType, linkReference);
        }

    }

    public ILink createExternalLink(ISession session, String id1, String nodeid, String nodeContentRepositoryID, Date nodeInstanceDate, FMLinkType linkType, String linkReference) {
        SednaUtil.checkSession(session);
        SednaUtil.checkParameterNotNull(linkType, "linkType");

        ILink rc = null;
        Relationship relationship;
        // The source reference is always built here; unlike createLink, there is no allow-empty
        // option for id1.
        VersionedInformationObjectReference sourceVior = createReferenceForInformationObject(session, id1, false);

        SEDNASession sednaSession = ((Session)session).getSednaSession();
        try {
            relationship = sednaSession.getRelationshipFactory().createRelationship();

            RelationshipElement sourceElement;
            Subnode sourceSubnode;
            InformationObjectReference infoObjectReference;

            sourceElement = sednaSession.getRelationshipFactory().createRelationshipElement(getSchemaMetaType(id1), sourceVior);
            relationship.setSourceElement(sourceElement);

            if (nodeid != null) {
                sourceSubnode = sednaSession.getRelationshipFactory().createSubnode(SubnodeType.FOLDER_NODE);
                infoObjectReference = sednaSession.getRelationshipFactory().createReference(nodeContentRepositoryID, nodeid, nodeInstanceDate);
                sourceSubnode.setInformationObjectReference(infoObjectReference);
                relationship.setSourceSubnode(sourceSubnode);
            }

            // NONE links must carry no reference; a whitespace-only reference counts as none.
            // PROCESS and URL use linkReference as an external target of the matching type. Every
            // other link type is rejected.
            if (FMLinkType.NONE.equals(linkType)) {
                if (linkReference != null && linkReference.trim().length() > 0)
                    throw new SEDNABlueLineException("linkReference must be null, if a link of type NONE should be created");
                relationship.setTargetReferenceType(TargetReferenceType.NONE);
            } else if (FMLinkType.PROCESS.equals(linkType)) {
                RelationshipTargetElement targetElement = sednaSession.getRelationshipFactory().createExternalTargetElement(NonSchemaMetaType.DOXIS_PI, linkReference);
                relationship.setTargetElement(targetElement);
                relationship.setTargetReferenceType(TargetReferenceType.EXTERNAL);
            } else if (FMLinkType.URL.equals(linkType)) {
                RelationshipTargetElement targetElement = sednaSession.getRelationshipFactory().createExternalTargetElement(NonSchemaMetaType.URL, linkReference);
                relationship.setTargetElement(targetElement);
                relationship.setTargetReferenceType(TargetReferenceType.EXTERNAL);
            } else {
                throw new SEDNABlueLineException("LinkType " + linkType + " is not supported");
            }

            rc = new SimpleRelationship(session, null, id1, null, null, null, relationship, true, null);
            return rc;
        } catch (NoPermissionException e) {
            log.error("Linking information objects has failed", e);
            throw new SEDNABlueLineException(e);
        }


    }

    public IDirectoryObject createDirectoryObject(ISession session, IDirectoryType directoryType, String name) {
        IDirectoryObject directoryObject = new DirectoryObject(session, (DirectoryType)directoryType);
        directoryObject.setName(name);
        return directoryObject;
    }

    public IDirectoryObject createDirectoryObject(ISession session, IDirectoryType directoryType, IDirectoryDefinition directoryDefinition, String name) {
        // A null directory definition leaves the definition ID null.
        IDirectoryObject directoryObject = new DirectoryObject(session, directoryDefinition != null ? directoryDefinition.getID() : null, (DirectoryType)directoryType);
        directoryObject.setName(name);
        return directoryObject;
    }

    public IServerLicenseInfo getServerLicenseInfo(String customerName) {
        SednaUtil.checkParameterNotNull(customerName, "customerName");
        SEDNASessionBean session = null;
        // License info is cached per customer name for the lifetime of this server object. When
        // the server returns no LicenseInfo, nothing is cached and null is returned, so the next
        // call asks again.
        IServerLicenseInfo licenseInfo = licenseInfos.get(customerName);
        if (licenseInfo == null) {
            licenseInfo = getServerLicenseInfoFromSednaServer(customerName, session, true);
        }
        return licenseInfo;
    }

    private IServerLicenseInfo getServerLicenseInfoFromSednaServer(String customerName, SEDNASessionBean session, boolean putToLicenceInfos) {
        IServerLicenseInfo licenseInfo = null;
        try {
            LicenseInfo li = sednaServerInstance.getLicenseInfo(customerName);
            if (li != null) {
                licenseInfo = new ServerLicenseInfo(li);
                if (putToLicenceInfos)
                    licenseInfos.put(customerName, licenseInfo);
            }
        } catch (RuntimeException e) {
            // An exception message containing "No enum const" (the text of a failed enum lookup)
            // is logged and answered with a ServerLicenseInfo built from null instead of failing.
            // That fallback is not put into licenseInfos, so every later call queries the server
            // again. Any other runtime failure is wrapped and rethrown.
            String msg = e.getMessage();
            if (msg != null && msg.contains("No enum const")) {
                log.error("Error reading license info", e);
                licenseInfo = new ServerLicenseInfo(null);
            } else
                throw new SEDNABlueLineException(e);
        } finally {
            if (session != null) {
                try {
                    if (!session.isClosed())
                        session.close();
                } catch (RuntimeException e) {
                    // ignore
                } finally {
                    session = null;
                }
            }
        }
        return licenseInfo;
    }

    public IDocument getDocumentCurrentVersion(ISession session, String docid) {
        SednaUtil.checkSession(session);

        // Null, empty and blank IDs are rejected before any parsing.
        if (docid == null || "".equals(docid.trim()))
            throw new SEDNABlueLineException("Invalid document ID: " + docid);

        IDocument doc;
        Session sessionImpl = (Session)session;

        DocumentID id = new DocumentID(docid);
        // Legacy IDs bypass the database lookup. Only a result that is a Document is advanced to
        // its latest version; anything else is returned as resolved.
        if (id.isLegacyId()) {
            doc = getDocument4ID(docid, session);
            if (doc instanceof Document) {
                doc = searchLatestVersion(doc, session);
            }
            return doc;
        }

        if (InformationObjectType.isOfType(docid, InformationObjectType.DOCUMENT)) {
            Database db = sessionImpl.getMetaDataService().getDatabaseByName(id.getDatabaseName());
            // An unknown database name in the ID gives null, not an exception.
            if (db == null)
                return null;
            String internalDBID = db.getInternalID();

            com.sytavia.sedna.client.model.Document doc2 = null;
            try {
                doc2 = sessionImpl.getSednaSession().getDocumentService().findDocumentCurrentVersion(id.getDocumentId(), internalDBID);
            } catch (DocumentServiceException e) {
                throw new SEDNABlueLineException(e);
            }
            // Only a result with exactly one document version is accepted. A missing document, or
            // zero or several versions, yields null.
            if (doc2 != null && doc2.getDocumentVersions().size() == 1) {
                doc = getSingleInstanceInformationObjectCache(sessionImpl).putSednaDocumentVersion(doc2, (DocumentVersion)doc2.getDocumentVersions().get(0), false);
                // The cached document passes through the configured doc-ID query listener before
                // its state is checked. The listener may replace it, so checkDocumentState sees
                // the listener's result.
                doc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, doc, id, null);

                return checkDocumentState(doc, 1);
            }
            return null;
        }

        // IDs that are neither legacy nor of document type fall back to plain ID resolution.
        return getDocument4ID(docid, session);
    }

    public IDocument[] getReferencedDocuments(ISession session, IDocument doc) {
        return getReferencedDocuments(session, doc, false);
    }

    public ILink[] getReferencedRelationships(ISession session, IDocument doc) {
        return getReferencedRelationships(session, doc, false);
    }
}
