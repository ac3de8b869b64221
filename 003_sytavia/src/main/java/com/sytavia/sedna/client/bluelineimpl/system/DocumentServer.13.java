package com.sytavia.sedna.client.bluelineimpl.system;
import com.sytavia.blueline.IContentRepository;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IThumbnailItem;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.agents.IAgentExecutionObject;
import com.sytavia.blueline.agents.IAgentExecutionResult;
import com.sytavia.blueline.agents.IAgentJob;
import com.sytavia.blueline.bpm.IBpmService;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.WorkbasketActionOnAssign;
import com.sytavia.blueline.bpm.WorkbasketActionOnAssignExecutionMode;
import com.sytavia.blueline.metaDataComponents.ICustomIcon;
import com.sytavia.blueline.metaDataComponents.ICustomIconLibrary;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategory;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategoryNode;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.blueline.metaDataComponents.IObjectClassCategory;
import com.sytavia.blueline.metaDataComponents.IObjectClassCategoryNode;
import com.sytavia.internal.foldermanagerimpl.sedna.Folder;
import com.sytavia.intuitivMetaData.implementation.DocumentTemplateCategoryNode;
import com.sytavia.intuitivMetaData.implementation.ObjectClassCategoryNode;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.bluelineimpl.agents.AgentExecutionObject;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance;
import com.sytavia.sedna.client.bluelineimpl.bpm.Task;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.ThumbnailItem;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.AgentExecutionResult;
import com.sytavia.sedna.client.model.AgentJob;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.SearchTerms;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Document server of the client: it reads agents, documents, metadata and thumbnails through the
 * session and deletes organisation elements. Most methods cast the session to Session, so another
 * session type fails with ClassCastException.
 */
public  class DocumentServer implements IInternalDocumentServer {

    private static final Log log = LogFactory.getLog(DocumentServer.class);

    /** The sedna server instance. */
    private SEDNAServer sednaServerInstance;

    private final Properties csbProperties = new Properties();

    public void deleteUserWithWorkbasket(ISession session, IUser user, IReceivers workbasketActionOnAssignReceiver) {
        SednaUtil.checkParameterNotNull(workbasketActionOnAssignReceiver, "workbasketActionOnAssignReceiver");
        SednaUtil.checkParameterNotNull(session, "session");
        SednaUtil.checkParameterNotNull(user, "user");

        //start a transaction, if no transaction is already running
        boolean transactionStarted = session.getDocumentServer().isTransactionStarted(session);
        try {
            if ( ! transactionStarted ) {
                session.getDocumentServer().beginTransaction(session);
                transactionStarted = true;
            }

            //empty the users workbasket: its items are delegated to the receivers workbaskets
            IWorkbasket workbasket = session.getBpmService().getWorkbasketByAssociatedOrgaElement(user);
            // The workbasket is reconfigured before the user is deleted so that its items are
            // delegated to the given receivers. The setters act on a modifiable copy, and nothing
            // takes effect until commit.
            workbasket = workbasket.getModifiableCopy(session);
            workbasket.setActionOnAssignExecutionMode(WorkbasketActionOnAssignExecutionMode.ALWAYS);
            workbasket.setActionOnAssignReceivers(workbasketActionOnAssignReceiver);
            workbasket.setActionOnAssign(WorkbasketActionOnAssign.DELEGATE);
            workbasket.commit();

            //delete the user
            ((Session) session).getSednaSession().getOrgaManagementService().deleteUserLogically(user.getInternalId());
            // The commit runs whether this method began the transaction or joined one the caller
            // had open.
            session.getDocumentServer().commitTransaction(session);
        } catch (RuntimeException e) {
            // transactionStarted is also true when the caller already had a transaction running,
            // so a failure here rolls back that outer transaction too. Only runtime exceptions are
            // caught and wrapped.
            if (transactionStarted) session.getDocumentServer().rollbackTransaction(session);
            throw new SEDNABlueLineException(e);
        }
    }



    public IAgentDefinition[] getAgentDefinitions(ISession session) {
        SednaUtil.checkSession(session);
        return ((Session) session).getMetaDataService().getAgentDefinitions();
    }

    /**
     * Linear scan over all definitions. Returns null when none has this ID, and also for a null
     * ID.
     */
    public IAgentDefinition getAgentDefinition(ISession session, String id) {
        SednaUtil.checkSession(session);
        IAgentDefinition [] agentDefinitions = getAgentDefinitions(session);
        for(int i=0;i<agentDefinitions.length;i++){
            if(agentDefinitions[i].getID().equals(id))
                return agentDefinitions[i];
        }
        return null;

    }


    /**
     * Returns null when the server knows no job with this ID.
     */
    public IAgentJob getAgentJob(ISession session, String agentJobId) {
        SednaUtil.checkSession(session);
        IAgentJob agentJob = null;
        try {
            AgentJob sednaAgentJob = ((Session) session).getSednaSession().getAgentExecutionService().findAgentJob(agentJobId);
            if (sednaAgentJob != null ) {
                agentJob = new com.sytavia.sedna.client.bluelineimpl.agents.AgentJob(session, sednaAgentJob);
            }
            return agentJob;
        } catch (AgentExecutionServiceException e) {
            throw new SEDNABlueLineException(e);
        }

    }

    public IAgentDefinition getAgentDefinitionByName(ISession session, String name) {
        IAgentDefinition agentDefinition=null;
        SednaUtil.checkSession(session);
        IAgentDefinition [] agentDefinitions = getAgentDefinitions(session);
        for(int i=0;i<agentDefinitions.length;i++){
            // The first definition whose simple or fully qualified name equals name wins, and both
            // comparisons are case-sensitive. Returns null when none matches.
            if(agentDefinitions[i].getName().equals(name) ||agentDefinitions[i].getFullyQualifiedName().equals(name)){
                agentDefinition=agentDefinitions[i];
                break;
            }
        }
        return agentDefinition;
    }


    public IAgentExecutionObject createAgentExecutionObject(ISession session, String agentDefinitionID) {

        return new AgentExecutionObject(session, agentDefinitionID);

    }


    public IAgentExecutionResult[] getAgentExecutionResults(ISession session, List<String> jobIDs, long timeout) {

        SednaUtil.checkSession(session);
        try {
            Collection<AgentExecutionResult> results = ((Session) session).getSednaSession().getAgentExecutionService().getAgentExecutionResults(jobIDs, timeout);
            ArrayList<IAgentExecutionResult> Vec = new ArrayList<IAgentExecutionResult>();
            IAgentExecutionResult[]rc=null;
            if (results != null) {
                for (AgentExecutionResult r : results) {
                    Vec.add(new com.sytavia.sedna.client.bluelineimpl.agents.AgentExecutionResult(session, r));
                }
            }
            // Never returns null: a null or empty server result gives an empty array.
            rc=new IAgentExecutionResult[Vec.size()];
            if(!Vec.isEmpty())
                Vec.toArray(rc);
            return rc;
        } catch (AgentExecutionServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public IAgentExecutionResult getAgentExecutionResult(ISession session, String jobID, long timeout) {

        List<String> list = new ArrayList<String>();
        list.add(jobID);

        IAgentExecutionResult[] results = getAgentExecutionResults(session, list, timeout);
        // Returns null when no result came back for the job, otherwise the first one.
        if(results == null || results.length == 0) {
            return null;
        }else
            return results[0];
    }

    @Override
    public IDocument getDocument4ID(ISession session, String databaseID, String uniqueKey, String versionNumber, int retentionState) {
        SednaUtil.checkSession(session);
        if (databaseID == null || databaseID.trim().length() == 0) throw new SEDNABlueLineException("Invalid parameter databaseID: " + databaseID);
        if (uniqueKey == null || uniqueKey.trim().length() == 0) throw new SEDNABlueLineException("Invalid parameter uniqueKey: " + uniqueKey);

        String dbName = null;
        // The ID is tried first as a database of the session and then as a content repository. The
        // query uses the database name or the repository's short name.
        IDatabase db = session.getDatabase(databaseID);
        if (db == null) {
            IContentRepository cr = getMetaDataConnector(session).getContentRepository(databaseID);
            if (cr != null) {
                dbName = cr.getShortName();
            }
        } else {
            dbName = db.getDatabaseName();
        }
        if (dbName == null) {
            throw new SEDNABlueLineException("ContentRepository with ID \"" + databaseID + "\" not found.");
        }

        // quotes in the values are doubled so they stay inside the string literals
        String searchStatement = "SELECT * FROM " + dbName + " WHERE (UUID = '" + uniqueKey.replace("'", "''") + "')";

        boolean currentVersionOnly;
        // A blank version number limits the search to current versions. Otherwise the given
        // version is matched and the current-version restriction is lifted.
        if (versionNumber == null || versionNumber.trim().length() == 0) {
            currentVersionOnly = true;
        } else {
            currentVersionOnly = false;
            searchStatement += " AND (VERSION='" + versionNumber.replace("'", "''") + "')";
        }

        // Example: with dbName DOCS, uniqueKey a'b and version 2 the statement becomes SELECT *
        // FROM DOCS WHERE (UUID = 'a''b') AND (VERSION='2');
        searchStatement += ";";

        Date startDate = null;
        Date endDate = null;
        int timeLimit = 30;
        int resultLimitation = 0;

        QueryTrashBehaviour queryTrashBehaviour;
        // Only 1, 2 and 3 are accepted. They mean non-deleted, only deleted, or any objects.
        if (retentionState == 1) {
            queryTrashBehaviour = QueryTrashBehaviour.NON_DELETED_OBJECTS;
        } else if (retentionState == 2) {
            queryTrashBehaviour = QueryTrashBehaviour.ONLY_DELETED_OBJECTS;
        } else if (retentionState == 3) {
            queryTrashBehaviour = QueryTrashBehaviour.ANY_OBJECTS;
        } else {
            throw new SEDNABlueLineException("Invalid value for retentionState: " + retentionState);
        }

        try {
            boolean rootTaskOnly = false;
            SearchTerms searchTerms = createSearchTerms(((Session) session).getSednaSession(), currentVersionOnly, rootTaskOnly, null, startDate, endDate, queryTrashBehaviour, session);
            SearchResult<InformationObjectBase> esr = ((Session) session).getSednaSession().getSearchService().search(searchStatement, searchTerms, timeLimit, resultLimitation, null, null);

            IDocumentHitList htl = new DocumentHitList((Session) session, esr, searchStatement, 0);
            IDocument[] documents = htl.getDocuments();
            closeSearchResultQuietly((Session) session, esr);
            if (documents == null || documents.length == 0) {
                return null;
            }

            // Duplicate hits are only logged, and the first one is returned.
            if (documents.length > 1) {
                log.warn("Found more than 1 document for DB=" + databaseID + ", UniqueKey=" + uniqueKey + " Version=" + versionNumber + ", retentionState=" + retentionState);
            }
            return documents[0];
        } catch (SearchServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }



    public void deleteGroup(ISession session, IGroup group) {
        SednaUtil.checkSession(session);

        // A null group or one without an internal ID is silently ignored.
        if (group == null || group.getInternalId() == null) {
            return;
        }

        log.debug("Delete Group " + group.getInternalId());
        try {
            ((Session) session).getSednaSession().getOrgaManagementService().deleteGroup(group.getInternalId());
        } catch (OrgaServiceException e) {
            log.error("Error in deleteGroup", e);
            throw new SEDNABlueLineException(e);
        }
    }


    /**
     * Deletes a unit together with its roles and, recursively, all its subunits. A null unit or
     * one without an internal ID is ignored.
     */
    public void deleteUnit(ISession session, IUnit unit) {
        SednaUtil.checkSession(session);
        if (unit == null || unit.getInternalId() == null) return;

        log.debug("Delete Unit " + unit.getInternalId());
        boolean transactionStarted=false;
        try {

            IRole[] roles = unit.getRoleMembers(); //return all roles in the context of this unit
            IUnit[] subunits = unit.getUnitMembers(); //return all units directly below this unit
            // A transaction is begun only when there are roles or subunits to delete and none is
            // running yet. The recursive calls for subunits find it running and join it, so the
            // whole tree commits or rolls back as one.
            if (roles.length > 0 || subunits.length > 0) {
                if (isTransactionStarted(session) == false) {
                    beginTransaction(session);
                    log.debug("Begin transaction");
                    transactionStarted=true;
                }
            }
            // Roles and subunits are removed before the unit itself, which is deleted through the
            // group deletion call.
            for (IRole role : roles) {
                deleteRole(session,role);
            }
            for (IUnit subunit : subunits) {
                deleteUnit(session,subunit);
            }
            ((Session) session).getSednaSession().getOrgaManagementService().deleteGroup(unit.getInternalId());
            // transactionStarted is reset after a successful commit so the finally block rolls
            // back only when an exception left the transaction open.
            if(transactionStarted){
                commitTransaction(session);
                transactionStarted=false;
            }
            log.debug("Unit deleted");
        } catch (OrgaServiceException e) {
            log.error("Error in deleteUnit", e);
            throw new SEDNABlueLineException(e);
        }finally{
            if(transactionStarted){
                log.warn("Rollback transaction");
                try {
                    rollbackTransaction(session);
                }catch(RuntimeException e){
                    log.error("Failed to rollback transaction", e);
                }
            }
        }
    }

    public void deleteRole(ISession session, IRole role) {
        SednaUtil.checkSession(session);

        // A null role or one without an internal ID is silently ignored.
        if (role == null || role.getInternalId() == null) {
            return;
        }

        log.debug("Delete Role " + role.getInternalId());
        try {
            ((Session) session).getSednaSession().getOrgaManagementService().deleteRole(role.getInternalId());
        } catch (OrgaServiceException e) {
            log.error("Error in deleteRole", e);
            throw new SEDNABlueLineException(e);
        }
    }

    public void changeUserPassword(ISession session, String userID, String newPassword) {
        SednaUtil.checkSession(session);

        if(userID == null) {
            throw new SEDNABlueLineException("InvalidParameter \"userID\": " + userID);
        }

        // a short userID is taken as a logon name and resolved to the user's internal ID
        if (userID.length() < 5) {
            // Example: abc is resolved through getUser, while a value of five or more characters
            // is used unchanged as the internal ID.
            IUser user = getUser(session, userID);
            if(user == null) {
                throw new SEDNABlueLineException("User with ID \"" + userID + "\" does not exist");
            }
            userID = user.getInternalId();
        }
        try {
            // A null password takes the send-credentials path only on servers of version 4.1.0 or
            // later. Older servers receive the null through changeUserPassword.
            if(newPassword == null && session.compareServerVersionTo(4, 1, 0)>=0){
                // no new password given: the server sends the credentials to the user
                ((Session) session).getSednaSession().getOrgaService().changeUserPasswordSendCredentials(userID);
            }else{
                ((Session) session).getSednaSession().getOrgaService().changeUserPassword(userID, newPassword);
            }
        } catch (OrgaServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public IDocumentTemplateCategory getDocumentTemplateCategory(ISession session, String id) {
        return ((Session) session).getMetaDataService().getMetaDataCategory(id);
    }

    public IDocumentTemplateCategory[] getDocumentTemplateCategories(ISession session) {
        return ((Session) session).getMetaDataService().getMetaDataCategories();
    }

    public IDocumentTemplateCategoryNode getDocumentTemplateCategoryRoot(ISession session) {
        return new DocumentTemplateCategoryNode(session,null);
    }

    public IObjectClassCategoryNode getObjectClassCategoryRoot(ISession session) {
        return new ObjectClassCategoryNode(session,null);
    }

    public IObjectClassCategory[] getObjectClassCategories(ISession session) {
        return ((Session) session).getMetaDataService().getObjectClassCategories();
    }

    public IObjectClassCategory getObjectClassCategory(ISession session, String id) {
        return ((Session) session).getMetaDataService().getObjectClassCategory(id);
    }

    //custom icons

    public ICustomIconLibrary[] getCustomIconLibraries(ISession session) {
        return ((Session) session).getMetaDataService().getCustomIconLibraries();
    }

    public ICustomIconLibrary getCustomIconLibrary(ISession session, String id) {
        return ((Session) session).getMetaDataService().getCustomIconLibrary(id);
    }

    @Override
    public ICustomIcon getCustomIcon(ISession session, String id) {
        return ((Session) session).getMetaDataService().getCustomIcon(id);
    }

    public ICustomIcon[] getCustomIcons(ISession session) {
        return ((Session) session).getMetaDataService().getCustomIcons();
    }

    public IBpmService getBpmService(ISession session){
        return session.getBpmService();
    }


    public ICustomIconLibrary getCustomIconLibraryByName(ISession session, String name) {
         ICustomIconLibrary[] iconLibraries= ((Session) session).getMetaDataService().getCustomIconLibraries();
         ArrayList<ICustomIconLibrary> iconLibraryList=new ArrayList<ICustomIconLibrary>();
         for(ICustomIconLibrary library:iconLibraries){
            // The simple name must match exactly, and the fully qualified name ignoring case. Only
            // a single match is returned; several matches are logged and give null.
            if(library.getName().equals(name) || library.getFullyQualifiedName().equalsIgnoreCase(name)){
                iconLibraryList.add(library);
            }
        }
         if(iconLibraryList.size()==1){
            return iconLibraryList.get(0);
        }else if(iconLibraryList.size()>1){
            log.error("Multiple IconLibraries found for: "+name);
        }
         return null;
    }

    /**
     * For internal use !
     */
    public SEDNAServer getSednaObject() {
        return sednaServerInstance;
    }

    public boolean isBpmServiceSupported(String customerName) {
        try {
            return sednaServerInstance.isBpmSupported(csbProperties, customerName);
        } catch (ServerException e) {
            throw new SEDNABlueLineException(e);
        }
    }
    
    
    public InformationObjectType getInformationObjectTypeFromDocumentID(String docid) {
        // The string is turned into an ID through the class factory. An ID that is not a
        // DocumentID instance throws.
        return getInformationObjectTypeFromDocumentID(getClassFactory().getDocumentIdInstance(docid));
    }

    public InformationObjectType getInformationObjectTypeFromDocumentID(IDocumentID documentID) {
        if(!(documentID instanceof DocumentID)) throw new SEDNABlueLineException("Invalid parameter for documentID" + documentID);
        DocumentID docID = (DocumentID)documentID;
        // Legacy IDs map to UNKNOWN. Otherwise the identifier must be exactly one character, which
        // is used as the type prefix.
        if(docID.isLegacyId()) return  InformationObjectType.UNKNOWN;
        String idf = docID.getInformationObjectTypeIdentifier();
        if(idf == null || idf.length() != 1) {
            log.debug("Could not find InformationObjectType for DocumentID: " + documentID);
            return InformationObjectType.UNKNOWN;
        }
        return InformationObjectType.getTypeByPrefix(idf.charAt(0));
    }
    
    
    @Override
    public INamespace getNamespace(ISession session, String id) {
        SednaUtil.checkSession(session);
        return ((Session) session).getMetaDataService().getNamespace(id);
    }
    
    public INamespace getNamespaceByName(ISession session, String name) {
        SednaUtil.checkSession(session);
        // A null name gives null, and names are compared case-sensitively.
        if (name == null)
            return null;
        INamespace[] namespaces = this.getNamespaces(session);
        for (INamespace namespace : namespaces) {
            if (name.equals(namespace.getName()))
                return namespace;
        }
        return null;
    }
    
    @Override
    public INamespace getDefaultNamespace(ISession session) {
        SednaUtil.checkSession(session);
        return ((Session) session).getMetaDataService().getDefaultNamespace();
    }
    
    public INamespace[] getNamespaces(ISession session) {
        SednaUtil.checkSession(session);
        return ((Session) session).getMetaDataService().getNamespaces();
    }




    /**
     * Copies the documents into an information-object array and delegates. A null array throws
     * NullPointerException.
     */
    public IThumbnailItem[] getThumbnails(ISession session , IDocument[] documentList){
        IInformationObject[] informationObjects = new IInformationObject[documentList.length];
        int i = 0;
        for (IDocument doc : documentList)
            ((Object[])informationObjects)[i++] = doc;

        return getThumbnails(session,informationObjects);
    }

    public IThumbnailItem[] getThumbnails(ISession session, IInformationObject[] informationObjects) {

        List<IThumbnailItem> list = new ArrayList<IThumbnailItem>();
        List<InformationObjectBase> informationObjectBaseList = new ArrayList<InformationObjectBase>();

        // Each object is mapped to its server-side object, and a task contributes its process
        // instance. Nulls and objects of other types add nothing.
        for(IInformationObject informationObject: informationObjects) {
            if(informationObject instanceof Document) {
                informationObjectBaseList.add(((Document) informationObject).getVersion());
            }
            if(informationObject instanceof Folder) {
                informationObjectBaseList.add(((Folder) informationObject).getSednaObject());
            }
            if(informationObject instanceof ProcessInstance) {
                informationObjectBaseList.add(((ProcessInstance) informationObject).getSednaObject());
            }
            if(informationObject instanceof Task) {
                IProcessInstance pi = ((Task) informationObject).getProcessInstance();
                informationObjectBaseList.add(((ProcessInstance) pi).getSednaObject());
            }
        }
        try {
            // additional item id of the thumbnails
            List<com.sytavia.sedna.client.model.instance.AdditionalItem> itemList = ((Session) session).getSednaSession().getSearchService().getAdditionalItems("00000002-0002-9000-0000-000000000089", informationObjectBaseList);
            for (com.sytavia.sedna.client.model.instance.AdditionalItem item: itemList) {

                IInformationObject someMatch = null;
                IInformationObject bestMatch = null;
                for (IInformationObject document: informationObjects) {
                    if (document == null) {
                        continue;
                    }
                    DocumentID docid = new DocumentID(document.getID());
                    // Unique keys are compared ignoring case. An exact version match wins and ends
                    // the scan. Otherwise the last object with the same key is used, and the
                    // thumbnail gets null when no object matches.
                    if ( docid.getUniqueKey().equalsIgnoreCase(item.getInstanceUUID()) ) {
                        if (docid.getVersionNumber() != null && docid.getVersionNumber().equals(item.getVersion())) {
                            bestMatch = document;
                            break;
                        }
                        else {
                            someMatch = document;
                        }
                    }
                }
                IInformationObject match = (bestMatch != null) ? bestMatch : someMatch;
                IThumbnailItem thumbnailItem = new ThumbnailItem(session, item, match);
                list.add(thumbnailItem);
            }

        } catch (SearchServiceException e) {
            throw new SEDNABlueLineException(e);
        }
        return list.toArray(new IThumbnailItem[list.size()]);
    }
}
