package com.sytavia.sedna.client.bluelineimpl.system;
import com.sytavia.blueline.CopyScope;
import com.sytavia.blueline.IAdditionalItemSearchCriteria;
import com.sytavia.blueline.ICommentItem;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILikeItem;
import com.sytavia.blueline.ILimitableCopyScope;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.IPositionItem;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.IRatingItem;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.IServerInfo;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.IThumbnailItem;
import com.sytavia.blueline.ITicket;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUserDefinedItem;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.compoundentities.IDirectoryDefinition;
import com.sytavia.blueline.metaDataComponents.IAggregationSummary;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingTable;
import com.sytavia.blueline.metaDataComponents.IGlobalScript;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance;
import com.sytavia.sedna.client.bluelineimpl.document.AdditionalItemSearchCriteria;
import com.sytavia.sedna.client.bluelineimpl.document.CommentItem;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.LikeItem;
import com.sytavia.sedna.client.bluelineimpl.document.PositionItem;
import com.sytavia.sedna.client.bluelineimpl.document.RatingItem;
import com.sytavia.sedna.client.bluelineimpl.document.ThumbnailItem;
import com.sytavia.sedna.client.bluelineimpl.document.UserDefinedItem;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.OpenApiInvoker;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Adapts the blueline document-server calls to the SEDNA session, search, document and metadata
 * services, and wraps their checked service exceptions in SEDNABlueLineException.
 */
public class DocumentServer implements IInternalDocumentServer {
    private SEDNAServer sednaServerInstance;
    private String serverKey;

    /**
 * Retrieves thumbnails for the given information object IDs
 * @param informationObjectIDs List of information object IDs
 */
    public IThumbnailItem[] getThumbnails(ISession session, List<String> informationObjectIDs) {
    List<IThumbnailItem> returnList = new ArrayList<IThumbnailItem>(); // List with result
    List<InformationObjectReference> iorList = new ArrayList<InformationObjectReference>(); // List with InformationObjectReferences
    List<VersionedInformationObjectReference> viorList = new ArrayList<VersionedInformationObjectReference>(); // List with VersionedInformationObjectReferences
    Map<String, String> docMap = new HashMap<String, String>(); // Map for Document ID - informationObjectID

    // Every ID is checked before anything is requested, so one null, malformed or legacy ID fails
    // the whole call and no thumbnails are fetched.
    for(String id : informationObjectIDs) { // for all information object IDs
        if(id == null) {
            throw new SEDNABlueLineException("null is an invalid value for a document ID");
        }

        DocumentID docid = null;
        try {
            docid = new DocumentID(id);
        }
        catch(RuntimeException e) {
            throw new SEDNABlueLineException(id + " is an invalid value for a document ID");
        }

        if(docid.isLegacyId()) {
            throw new SEDNABlueLineException("The legacy ID " + id + " is an invalid value for a document ID");
        }

        // Fill and initialize parameters for the additionalitems
        if (docid.getVersionNumber()!=null) {
        	docMap.put(docid.getUniqueKey()+"_"+docid.getVersionNumber(), id);
        }
        docMap.put(docid.getUniqueKey(), id);
        // Document-like types are sent as versioned references, while process instances and tasks
        // are sent unversioned. Any other type is dropped without an error and gets no thumbnail.
        switch (getInformationObjectTypeFromDocumentID(docid)) {
            case DOCUMENT:
            case FAVORITE:
            case FOLDER:
            case DIRECTORY: viorList.add(createVersionedInformationObjectReference(session, docid)); break;
            case PROCESS_INSTANCE:
            case TASK: iorList.add(createInformationObjectReference(session, docid)); break;
            default:
                break;
        }
    }
    
    try {
        // Request thumbnail items from the server
        List<com.sytavia.sedna.client.model.instance.AdditionalItem> thumbnails = ((Session)session).getSednaSession().getSearchService().getAdditionalItems("00000002-0002-9000-0000-000000000089", iorList, viorList);

        // Create IThumbnailItem for every item in the list
        for(com.sytavia.sedna.client.model.instance.AdditionalItem sdt : thumbnails) {
        	ThumbnailItem thumbnailItem = new ThumbnailItem(session, sdt, null);
        	String idMapName = null; 
        	String version=null;
        	
        	// A blank version counts as no version, so the lookup falls back to the plain unique
        	// key, matching how docMap was filled.
        	if (sdt.getVersion()!=null && sdt.getVersion().trim().length()>0) {
        		version = sdt.getVersion();
        		idMapName = sdt.getInstanceUUID() +"_"+sdt.getVersion();
        	} else {
        		idMapName = sdt.getInstanceUUID();
        	}
            
            String id = docMap.get(idMapName);
            if (id!=null) {
            	thumbnailItem.setInformationObjectID(id);
            } else if (version!=null) {
            	String idInfoObject = informationObjectIDs.stream().filter(e->e.contains(sdt.getInstanceUUID())).findFirst().orElse(null);
            	IInformationObject infoObject = idInfoObject!=null?getInformationObjectByID(idInfoObject, session):null; 
            	if (infoObject instanceof ProcessInstance) {
            		ITask task = ((IProcessInstance)infoObject).getLoadedTaskByNumber(Integer.parseInt(version));
            		thumbnailItem.setInformationObject(task);
            	}
            }
            // Items that matched no requested ID are still returned, just without an ID or object
            // attached.
            returnList.add(thumbnailItem);
        }
    } catch (SearchServiceException ex) {
        throw new SEDNABlueLineException(ex);
    }

    // return the result
    return returnList.toArray(new IThumbnailItem[returnList.size()]);
}

    @Override
    /**
     * Creates a CommentItem and converts it to a ICommentItem. Both types are generated by a single AdditionalItem
     */
    public ICommentItem createCommentItem(ISession session, String comment, String contentType) {
        // generate AdditionalItem
        com.sytavia.sedna.client.model.instance.AdditionalItem item = ((Session)session).getSednaSession().getDocumentFactory().createAdditionalItem("00000002-0002-9000-0000-000000000085");
        // convert AdditionalItem to CommentItem
        CommentItem cmntItem = new CommentItem(session, item, null);
        // set contenttype
        cmntItem.setContentType(contentType);
        // set comment
        cmntItem.setComment(comment);

        // return as ICommentItem
        return (ICommentItem)cmntItem;
    }

    @Override
    /**
     * Creates a RatingItem and converts it to a IRatingItem. Both types are generated by a single AdditionalItem
     */
    public IRatingItem createRatingItem(ISession session, int value, String comment, String contentType) {
        // generate AdditionalItem
        com.sytavia.sedna.client.model.instance.AdditionalItem item = ((Session)session).getSednaSession().getDocumentFactory().createAdditionalItem("00000002-0002-9000-0000-000000000087");
        // convert AdditionalItem to RatingItem
        RatingItem ratingItem = new RatingItem(session, item, null);
        // Content type, comment and rating are stored as given; the rating value is not
        // range-checked here.
        ratingItem.setContentType(contentType);
        ratingItem.setComment(comment);
        ratingItem.setRating(value);
        return ratingItem;
    }

    @Override
    public ILikeItem createLikeItem(ISession session) {
        // generate AdditionalItem
        com.sytavia.sedna.client.model.instance.AdditionalItem item = ((Session)session).getSednaSession().getDocumentFactory().createAdditionalItem("00000002-0002-9000-0000-000000000086");
        // convert AdditionalItem to LikeItem
        LikeItem likeItem = new LikeItem(session, item, null);
        return likeItem;
    }

    @Override
    public IThumbnailItem createThumbnailItem(ISession session, byte[] imageData, String contentType) {
        // generate AdditionalItem
        com.sytavia.sedna.client.model.instance.AdditionalItem item = ((Session)session).getSednaSession().getDocumentFactory().createAdditionalItem("00000002-0002-9000-0000-000000000089");
        // convert AdditionalItem to ThumbnailItem
        ThumbnailItem tnItem = new ThumbnailItem(session, item, null);
        tnItem.setContentType(contentType);
        tnItem.setImageData(imageData);
        return tnItem;
    }

    @Override
    public IPositionItem createPositionItem(ISession session, byte[] data, String contentType) {
        // generate AdditionalItem
        com.sytavia.sedna.client.model.instance.AdditionalItem item = ((Session)session).getSednaSession().getDocumentFactory().createAdditionalItem("00000002-0002-9000-0000-000000000088");
        // convert AdditionalItem to PositionItem
        PositionItem pItem = new PositionItem(session, item, null);
        pItem.setContentType(contentType);
        pItem.setData(data);
        return pItem;
    }

    @Override
    public IUserDefinedItem createUserDefinedItem(ISession session, byte[] data, String contentType) {
        // generate AdditionalItem
        com.sytavia.sedna.client.model.instance.AdditionalItem item = ((Session)session).getSednaSession().getDocumentFactory().createAdditionalItem("00000002-0002-9000-0000-000000000090");
        // convert AdditionalItem to UserDefinedItem
        UserDefinedItem udi = new UserDefinedItem(session, item, null);
        udi.setContentType(contentType);
        udi.setData(data);
        return udi;
    }

    /**
     * The directory, favorite, script, mapping-table and aggregation lookups below go straight to
     * the session's metadata service. The session must be this implementation's Session, or the
     * cast fails.
     */
    public IDirectoryDefinition[] getDirectoryDefinitions(ISession session) {
        return (((Session)session).getMetaDataService().getDirectoryDefinitions());
    }

    public IDirectoryDefinition getDirectoryDefinition(ISession session, String id) {
        return (((Session)session).getMetaDataService().getDirectoryDefinition(id));
    }

    public IDirectoryDefinition getDirectoryDefinitionByName(ISession session, String name) {
        return (((Session)session).getMetaDataService().getDirectoryDefinitionByName(name));
    }


    public IDirectoryDefinition[] getFavoriteDefinitions(ISession session) {
        return (((Session)session).getMetaDataService().getFavoriteDefinitions());
    }

    public IDirectoryDefinition getFavoriteDefinition(ISession session, String id) {
        return (((Session)session).getMetaDataService().getFavoriteDefinition(id));
    }

    public IDirectoryDefinition getFavoriteDefinitionByName(ISession session, String name) {
        return (((Session)session).getMetaDataService().getFavoriteDefinitionByName(name));
    }

    public IDocumentHitList getDocumentsByIds(List<String> documentIDs, ISession session, VersionIdentifier version, String extendedWhere, String extendedFrom) {
        // Only a non-blank extendedWhere or extendedFrom is rejected; null or whitespace-only
        // values are accepted and ignored.
        if(extendedWhere != null && extendedWhere.trim().length() > 0) {
            throw new SEDNABlueLineException("extendedWhere (\"" + extendedWhere + "\") is no longer supported in getDocumentsByIds");
        }
        if(extendedFrom != null && extendedFrom.trim().length() > 0) {
            throw new SEDNABlueLineException("extendedFrom (\"" + extendedFrom + "\")is no longer supported in getDocumentsByIds");
        }
        return (getDocumentsByIds(documentIDs, session, version));
    }

    public IDocumentHitList getDocumentsByIds(List<String> documentIDs, ISession session, VersionIdentifier version, int retentionState, String extendedWhere, String extendedFrom) {
        if(extendedWhere != null && extendedWhere.trim().length() > 0) {
            throw new SEDNABlueLineException("extendedWhere (\"" + extendedWhere + "\") is no longer supported in getDocumentsByIds");
        }
        if(extendedFrom != null && extendedFrom.trim().length() > 0) {
            throw new SEDNABlueLineException("extendedFrom (\"" + extendedFrom + "\")is no longer supported in getDocumentsByIds");
        }
        return (getDocumentsByIds(documentIDs, session, version, retentionState));
    }

    public IDocument getModifiedDocument(ISession session, IDocument document) {
        // The checks run in this order: session, then document type, then a server version of at
        // least 3.0.
        SednaUtil.checkSession(session);

        // check for valid input
        if (!(document instanceof Document)) {
            throw new SEDNABlueLineException("getModifiedDocument is supoprted for normal documents only");
        }

        // check the server version
        if (session.compareServerVersionTo(3, 0, 0) < 0) {
            throw new SEDNABlueLineException("getModifiedDocument needs CSB 3.0 or higher");
        }

        Document doc = (Document)document;
        IDocument newDoc = null;

        String documentId = doc.getSednaObject().getSednaId();
        String contentRepositoryId = doc.getSednaObject().getContentRepositoryId();
        Date date = doc.getDocumentID().getDocumentDate();

        try {
            String versionNumber = doc.getSednaObject().getVersionNumber();

            com.sytavia.sedna.client.model.Document sednaDocument2 = ((Session)session).getSednaSession().getDocumentService().findNewerDocumentVersion(documentId, versionNumber, contentRepositoryId, date, doc.getSednaObject().getModificationDate(), false);

            // Null means the server knows no newer version than the one held by the caller.
            if (sednaDocument2 == null) {
                return (newDoc);
            }

            // The newer version goes through the instance cache, so callers receive the cached
            // object for that version.
            return getSingleInstanceInformationObjectCache(session).putSednaDocumentVersion(sednaDocument2, sednaDocument2.getCurrentVersion(), false);
        } catch (DocumentServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public int queryCount(ISession session, IQueryParameter qPar, String extendedWhere) {
        // With the count flag set, query returns an Integer; null is treated as an internal
        // failure rather than a zero count.
        Integer queryCount = (Integer) query(qPar, session, true, extendedWhere);
        if (queryCount != null) {
            return queryCount;
        }
        throw new SEDNABlueLineException("Internal error in queryCount");
    }

    @Override
    public IDocumentHitList getInformationObjectsByIDs(ISession session, List<String> informationObjectIDs, VersionIdentifier timeStamp, int retentionState, boolean rootTaskOnly) {
        IServerInfo aServerInfo = getServerInfo();
        // Major version 3 and above use the newer lookup. Missing server info falls back to the
        // pre-3.0 path, which does not take rootTaskOnly.
        if (aServerInfo != null && aServerInfo.getMajorNumber() > 2) {
            return (getDocumentsByIdsFrom30(informationObjectIDs, session, timeStamp, retentionState, rootTaskOnly));
        } else {
            return (getDocumentsByIdsBefore30(informationObjectIDs, session, timeStamp, retentionState));
        }
    }

    public boolean isUserSessionValid(ISession session, String sessionID, String userLoginName) {
        SednaUtil.checkSession(session);

        try {
            com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt sessionService = (SessionServiceInt) ((Session)session).getSednaSession().getSessionService();
            return(sessionService.isUserSessionValid(userLoginName, sessionID));
        } catch(SessionServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public boolean checkPassword(ISession session, String password) {
        try {
            if (session == null) {
                throw new SEDNABlueLineException("Unable to checkPassword: Session equals null");
            }
            return(((Session)session).getSednaSession().getSessionService().checkPassword(password));
        } catch(SessionServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public void sendPasswordResetMail(ISystem system, String emailAddress, String subjectTemplateID, String bodyTemplateID, String language, String url, Properties sessionProperties) {
        SednaUtil.checkParameterNotNull(system, "system");

        // Without a server instance the request is skipped silently and no mail is requested.
        if (sednaServerInstance != null) {
            try {
                sednaServerInstance.requestPasswordResetMail(system.getName(), emailAddress, subjectTemplateID, bodyTemplateID, language, url, getClientVersionIdentifier(sessionProperties));
            } catch (ServerException e) {
                throw new SEDNABlueLineException(e);
            }
        }
    }

    public ITicket loginByPasswordResetToken(ISystem system, String user, String password, String token, String roleName, Properties sessionProperties) {
        SednaUtil.checkParameterNotNull(system, "system");
        // Only the token is required here; user and password go to login unchecked, and the token
        // is passed as the last argument.
        SednaUtil.checkParameterNotNull(token, "token");

        return(login(system, user, null, password, roleName, null, sessionProperties, token));
    }

    public IGlobalScript[] getGlobalScripts(ISession session) {
        return(((Session)session).getMetaDataService().getGlobalScripts());
    }

    public IGlobalScript getGlobalScript(ISession session, String id) {
        return(((Session)session).getMetaDataService().getGlobalScript(id));
    }

    public IGlobalScript getGlobalScriptByName(ISession session, String name) {
        IGlobalScript[] scripts = getGlobalScripts(session);
        // The first script whose short or fully qualified name matches, ignoring case, is
        // returned. A null name matches nothing and yields null.
        for (IGlobalScript script : scripts) {
            if (script.getName().equalsIgnoreCase(name) || script.getFullyQualifiedName().equalsIgnoreCase(name)) {
                return(script);
            }
        }
        return(null);
    }

    public void reinitGlobalScriptCache(ISession session) {
        ((Session)session).getMetaDataService().reinitGlobalScripts();
    }

    @Override
    public IAdditionalItemSearchCriteria createAdditionalItemSearchCriteria(ISession session) {
        return(new AdditionalItemSearchCriteria(((Session)session).getSednaSession().getSearchFactory().createAdditionalItemSearchCriteria(null, null, null)));
    }

    public void reinitClassificationSchemeCache(ISession session) {
        ((Session)session).getMetaDataService().reinitClassificationScheme();
    }

    public IRole getRoleByName(ISession session, String name) {
        return(((Session)session).getOrgaCache().getRoleByName(name));
    }

    public IUnit getUnitByName(ISession session, String name) {
        return(((Session)session).getOrgaCache().getUnitByName(name));
    }

    public IGroup getGroupByName(ISession session, String name) {
        return(((Session)session).getOrgaCache().getGroupByName(name));
    }

    public IDescriptorMappingTable getDescriptorMappingTable(ISession session, String id) {
        return(((Session)session).getMetaDataService().getDescriptorMappingTable(id));
    }

    public IDescriptorMappingTable getDescriptorMappingTableByName(ISession session, String name) {
        IDescriptorMappingTable[] mappingTables = ((Session)session).getMetaDataService().getDescriptorMappingTables();

        IDescriptorMappingTable result = null;

        for(IDescriptorMappingTable mappingTable : mappingTables) {
            // A fully qualified match, ignoring case, returns at once. Short names are compared
            // case-sensitively, and a second short-name match ends the search with null before any
            // later entry is checked.
            if(mappingTable.getFullyQualifiedName().equalsIgnoreCase(name)) {
                return(mappingTable);
            } else if(mappingTable.getName().equals(name)) {
                // ambiguous short name: no unique result
                if(result != null) {
                    return(null);
                }
                result = mappingTable;
            }
        }
        return(result);
    }

    public IDescriptorMappingTable[] getDescriptorMappingTables(ISession session) {
        return(((Session)session).getMetaDataService().getDescriptorMappingTables());
    }
    
    public IOrgaElement getOrgaElementByInternalID(ISession session, String internalID) {
		IOrgaElement result = null;
		// A null ID yields null, and IDs of length 4 are rejected as migrated elements before the
		// cache is asked.
		if (internalID != null) {
			if (internalID.length() == 4) {
				throw new SEDNABlueLineException("Migrated Organizational Elements not supported.");
			}
			result = ((Session) session).getOrgaCache().getOrgaElement(internalID);
		}
		return (result);
	}
    
	public ITicket loginByExternalAuthentication(ISystem system, String loginName, String externalAuthServerName,
			String externalAuthRequestData, String pRoleName, Properties sessionProperties) {
		try {
			List<String> rolesList = new ArrayList<>();
			// findRoleName may add to rolesList. A null role, or a blank role with no roles
			// collected, leaves setNewRole with a null list.
			String roleName = findRoleName(pRoleName, rolesList, system, loginName, sessionProperties);
			if (roleName == null || (roleName.trim().isEmpty() && rolesList.isEmpty())) {
				rolesList = null;
			}
			SEDNASession sednaSession = sednaServerInstance.getSEDNAServerSessionByAuthServer(externalAuthServerName,
					externalAuthRequestData, loginName, roleName, system.getName(), getClientVersionIdentifier(sessionProperties), sessionProperties);
			Session session = new Session(sednaSession, this, (BluelineSystem) system, serverKey);
			setNewRole(sessionProperties, rolesList, roleName, session);
			return session.getTicket();
		} catch (ServerException e) {
			// A failed login is reported to the login listener and returned as an error ticket
			// instead of being thrown.
			OpenApiInvoker.getLoginListener(serverKey).postAction(this, loginName, null, e);
			return new Ticket(e);
		}
	}

    public String getFileExtension(String path) {
        if(path == null) {
            return(null);
        }

        // The result keeps the dot and uses the last one, so "a/b.tar.gz" gives ".gz" and a path
        // without a dot gives null. The search does not stop at path separators, so "dir.v2/file"
        // gives ".v2/file".
        int pos = path.lastIndexOf(".");
        if(pos != -1) {
            return(path.substring(pos));
        } else {
            return(null);
        }
    }

    public IDocument copyDocument(ISession session, IDocument sourceDocument, IArchiveClass targetArchiveClass, IDatabase targetArchiveFolder, CopyScope... setOfCopyScope) {
        // Each call builds a new copier. copyDocument copies into a target class and folder, while
        // copyDocument2 copies into an existing target document.
        DocumentCopier dc = new DocumentCopier(session, sourceDocument, targetArchiveClass, targetArchiveFolder);
        return(dc.copy(setOfCopyScope));
    }

    
    public IDocument copyDocument2(ISession session, IDocument sourceDocument, IDocument targetDocument, CopyScope... setOfCopyScope) {
        DocumentCopier dc = new DocumentCopier(session, sourceDocument, targetDocument);
        return(dc.copy(setOfCopyScope));
    }

    public IDocument copyDocument(ISession session, IDocument sourceDocument, IArchiveClass targetArchiveClass, IDatabase targetArchiveFolder, ILimitableCopyScope iLimitableCopyScope) {
        DocumentCopier dc = new DocumentCopier(session, sourceDocument, targetArchiveClass, targetArchiveFolder);
        return(dc.copy(iLimitableCopyScope));
    }

    public IDocument copyDocument2(ISession session, IDocument sourceDocument, IDocument targetDocument, ILimitableCopyScope iLimitableCopyScope) {
        DocumentCopier dc = new DocumentCopier(session, sourceDocument, targetDocument);
        return(dc.copy(iLimitableCopyScope));
    }

    public IAggregationSummary getDMSAggregationSummary(ISession session, String id) {
        return(((Session)session).getMetaDataService().getDMSAggregationSummary(id));
    }

    public IAggregationSummary[] getDMSAggregationSummaries(ISession session) {
        return(((Session)session).getMetaDataService().getDMSAggregationSummaries());
    }

    public IAggregationSummary getDMSAggregationSummaryByName(ISession session, String name) {
        // A null name returns null at once, and a null summary array also yields null. Both names
        // are compared case-sensitively, unlike the global script lookup.
        if (name == null) {
            return(null);
        }
        IAggregationSummary[] dmsAggregationSummaries = ((Session)session).getMetaDataService().getDMSAggregationSummaries();
        if (dmsAggregationSummaries != null) {
            for (IAggregationSummary dmsAggregationSummarie : dmsAggregationSummaries) {
                if (name.equals(dmsAggregationSummarie.getName()) || name.equals(dmsAggregationSummarie.getFullyQualifiedName())) {
                    return(dmsAggregationSummarie);
                }
            }
        }
        return(null);
    }

    public List<String> searchAttributeValuesInCompoundEntity(ISession session, String searchString, String compoundEntityID, String[] nodes, boolean invertNodes, Date startDate, Date endDate, boolean currentVersionOnly, int timeLimit) {
        // Delegates to the overload with an additional trailing argument of null.
        return searchAttributeValuesInCompoundEntity(session, searchString, compoundEntityID, nodes, invertNodes, startDate, endDate, currentVersionOnly, timeLimit, null);
    }
    
	public List<IObjectClassBase> getObjectClasses(ISession session) {
		List<IObjectClassBase> objectClasses = new ArrayList<IObjectClassBase>();
		// The list holds archive classes first, then archive folder classes, then process types.
		objectClasses.addAll(Arrays.asList(getArchiveClasses(session)));
		objectClasses.addAll(Arrays.asList(getArchiveFolderClasses(session)));
		objectClasses.addAll(session.getBpmService().getProcessTypes());
		return objectClasses;
	}
    
	public static <T extends Enum<T>> T convertNumericStringToEnum(Class<T> enumType, String intAsString) {
		// This maps by ordinal, so "2" gives the third constant and reordering the enum changes
		// the result. An out-of-range number yields null. A null or non-numeric string throws
		// NumberFormatException.
		int i = Integer.parseInt(intAsString);
		for (T val : enumType.getEnumConstants()) {
			if (val.ordinal() == i) {
				return val;
			}
		}
		return null;
	}

}
