/*
 * Wraps a stored or new compound entity as a directory or a favorite and serves its root folder
 * node, node tree, default settings, rights checks and persistence. Most state loads lazily: the
 * root node, the node collection, the root node's parsed client data, per-node relationship counts
 * and the security helpers are fetched on first use. Loaded parts are flagged stale by a refresh
 * rather than discarded. commit writes the client data back into the root node and syncs the
 * additional-rights flag. It then opens a transaction when needed, creates or updates the entity,
 * saves ACLs, security entries and any pending owner change, and picks the stored root node again.
 * Node lookup by ID searches the already loaded tree first, then loads folder nodes from the
 * relationship service and climbs their parent chain until it reaches a loaded node or the root.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.audittrail.IAuditQuery;
import com.sytavia.blueline.audittrail.IAuditTargetReference;
import com.sytavia.blueline.audittrail.IAuditTrailFactory;
import com.sytavia.blueline.audittrail.IAuditTrailService;
import com.sytavia.blueline.compoundentities.DirectoryObjectType;
import com.sytavia.blueline.compoundentities.IDirectoryNode;
import com.sytavia.blueline.compoundentities.IDirectoryNodes;
import com.sytavia.blueline.compoundentities.IDirectoryObject;
import com.sytavia.blueline.compoundentities.IDirectoryType;
import com.sytavia.blueline.compoundentities.ThresholdAction;
import com.sytavia.blueline.metaDataComponents.IObjectClass;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.security.DirectoryNodeRight;
import com.sytavia.blueline.security.DirectoryObjectRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.IExtSecurityEntry;
import com.sytavia.blueline.security.IExtSecurityObject;
import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.internal.foldermanagerimpl.sedna.NodeClientData;
import com.sytavia.sedna.client.bluelineimpl.SingleInstanceInformationObjectCache;
import com.sytavia.sedna.client.bluelineimpl.audittrail.BlAuditTrailFactory;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryDefinition;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryNode;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryNodeSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryNodes;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryObjectSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryObjectSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryType;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.ResultDlg;
import com.sytavia.sedna.client.bluelineimpl.metadata.RetentionRule;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.factory.RelationshipFactory;
import com.sytavia.sedna.client.factory.SecurityFactory;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AuthorizationVariant;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.model.RelationshipCounter2;
import com.sytavia.sedna.client.model.RelationshipThresholdAction;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.client.relationshipservice.RelationshipService;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;

import de.serac.bluelineimpl.interfaces.IInternalSecurityManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The value of directoryObjectType picks the information object type, the schema meta type, the
 * fixed database ID and the letter used in the document ID.
 */
public class DirectoryObject extends Record implements IDirectoryObject
{
    private static final Log log = LogFactory.getLog(DirectoryObject.class);
    
    /**
     * Created lazily by getDefaultNodeSecurityObject, and only for stored records. When its
     * entries are dirty, commit opens a transaction and saves them. refresh(boolean) sets it back
     * to null.
     */
    private IExtSecurityObject<DirectoryNodeRight> defaultNodeSecurityObject;
    
	/**
	 * DIRECTORY or FAVORITE. getDirectoryType also uses it to decide which metadata lookup to try
	 * first.
	 */
	private DirectoryObjectType directoryObjectType;
	/**
	 * Cleared by updateInternalStructures, so the next getNodes resets the existing collection
	 * instead of building a new one.
	 */
	private boolean nodesInitialized = false;
	/**
	 * When true, the root node is reloaded even if rootNode is already set.
	 * updateInternalStructures sets it, and initRootNodeSync clears it only after a successful
	 * load.
	 */
	private boolean initRootNode = false;
	/**
	 * Created once by initNodesSync and then kept. Later reinitialisations reset it in place, so
	 * references handed out earlier stay the same object.
	 */
	private DirectoryNodes nodes = null;
	/**
	 * The root node of the first version. A new record gets it in the constructor; otherwise it is
	 * loaded by initRootNodeSync. After each commit it is re-picked from the stored folder nodes.
	 */
	private FolderNode rootNode = null;
	
	// if not null this contains a new owner id that has not yet been stored in the database
	private String newOwnerID = null;
	
	/**
	 * Parsed from the root node's client bytes on first use. commit serialises it back into the
	 * root node while it is dirty.
	 */
	private boolean rootNodeClientDataInitialized = false;
	private NodeClientData rootNodeClientData = null;
	
	/**
	 * Maps a folder node ID to its number of internal relationships. It is filled from the server
	 * on first read and only incremented locally after that.
	 */
	private boolean relationshipCountInitialized = false;
	private Map<String, Integer> relationshipCounts = new HashMap<String, Integer>();

    /**
     * Created lazily by getSecurityEntries. When dirty, it forces a transaction, is saved in
     * commit, and decides the additional-rights flag in hasAdditionalRights.
     */
    private DirectoryObjectSecurityEntries directoryObjectSecurityEntries;

	@Override
    public IDocumentID getDocumentID()
	{
		// Returns null when the metadata service knows no database for the entity's content
		// repository.
		IDatabase database = this.session.getMetaDataService().getDatabase( this.getSednaCompoundEntity().getContentRepositoryId() );
		if ( database != null )
		{
			// Favorites are marked with "F" and every other object type with "I". For example, a
			// FAVORITE yields a DocumentID built from the entity ID, database name, instance date,
			// version number and "F".
			String identifier = "I";
			if ( DirectoryObjectType.FAVORITE == this.getDirectoryObjectType() )
			{
				identifier = "F";
			}

			return new DocumentID( this.getSednaCompoundEntity().getSednaId(), 
								   database.getDatabaseName(), 
								   this.getCompoundEntityVersion().getInstanceDate(),
								   this.getCompoundEntityVersion().getVersionNumber(),
                                   identifier);
		}
		return null;
	}
	
    /**
     * Wraps an entity that already exists. The null checks follow the super call because Java
     * requires the super call to come first.
     */
    public DirectoryObject(CompoundEntity compoundEntity, ISession session, DirectoryObjectType dt)
    {
    	super(compoundEntity, session);
    	
    	SednaUtil.checkParameterNotNull(compoundEntity, "compoundEntity");
    	SednaUtil.checkSession(session);
    	this.directoryObjectType = dt;
        setInformationObjectType(dt);
    }

    /**
     * Any object type other than DIRECTORY or FAVORITE leaves the information object type
     * unchanged.
     */
    private void setInformationObjectType(DirectoryObjectType dt) {
        if (DirectoryObjectType.DIRECTORY.equals(dt)) {
            setInformationObjectType(InformationObjectType.DIRECTORY);
        }
        else if (DirectoryObjectType.FAVORITE.equals(dt)) {
            setInformationObjectType(InformationObjectType.FAVORITE);
        }
    }
    
    /**
     * Uses the directory type's compound structure definition ID as the directory definition. A
     * null type passes null through, and the parameter check in the delegated constructor then
     * rejects it.
     */
    public DirectoryObject(ISession session, DirectoryType dt)
    {
        this(session, dt != null ? dt.getSednaObject().getCompoundStructureDefinitionId() : null, dt);
    }
    
    /**
     * This constructor creates a new DirectoryObject AND the corresponding root node
     * 
     * @param session a valid session
     * @param directoryDefinitionID null (to create a very simple directory) or a valid ID of a directory definition
     * @param dt the corresponding directory type 
     */
    public DirectoryObject(ISession session, String directoryDefinitionID, DirectoryType dt)
    {
        super(session);
        
        SednaUtil.checkSession(session);
        
        SednaUtil.checkParameterNotNull(dt, "directoryType");
        
        this.setInformationObjectType(dt.getDirectoryObjectType());
        
        // Each object type is tied to a fixed content repository ID. These are the same values
        // getDatabaseID returns for the matching meta type.
        String contentRepositoryId = null;
        
        // set the corresponding database and object type equal the type of the given directory type
        switch ( dt.getDirectoryObjectType() )
        {
        	case DIRECTORY:
        		contentRepositoryId = "00000018-0004-9000-0000-000000000100";
        		this.directoryObjectType = DirectoryObjectType.DIRECTORY;
        		break;
        	case FAVORITE:
        		contentRepositoryId = "00000018-0004-9000-0000-000000000101";
        		this.directoryObjectType = DirectoryObjectType.FAVORITE;
        		break;
        	default:
        		// Any other object type is rejected before anything is created on the server.
        		throw new SEDNABlueLineException("Parameter DirectoryType has invalid type \"" + dt.getSednaObject().getSchemaMetaType() + "\"");
        }

        CompoundEntity compEntity = null;
        CompoundEntityType compEntityType = null;
        CompoundEntityVersion compoundEntityVersion = null;
        
        // Every failure in this block, including a session that is not a Session, surfaces as a
        // SEDNABlueLineException.
        try
		{
        	// create the compoundEntity; its first version (compoundEntityVersion) is created below
        	compEntityType = dt.getSednaObject();
        	// The entity is created without a version here; its first version is attached further
        	// down.
        	compEntity = this.getRelationshipFactory().createCompoundEntity(compEntityType.getSednaId(), contentRepositoryId);

            // isNotEmpty sends both null and "" down the simple path without a directory
            // definition.
            if (StringUtils.isNotEmpty(directoryDefinitionID))
        	{
        		// Create the compoundStructure according to a directory definition. The function automatically adds a root node to the 
        	    // compoundEntityVersion. This node is stored in the CompoundEntityVersion.FolderNodes field and can be modified there.
        		compoundEntityVersion = this.getRelationshipFactory().createCompoundEntityVersion(dt.getSednaObject().getSednaId(), directoryDefinitionID, contentRepositoryId );
        		
        		// get the root node from the first version. It is the one with null as parentFolderNodeId (the root node has no parent)
        		for(FolderNode folderNode : compoundEntityVersion.getFolderNodes()) {
					// The root is the folder node with no parent. If none is found, rootNode stays
					// null.
					if(folderNode.getParentFolderNodeId() == null) {
						this.rootNode = folderNode;
						break;
					}
				}
        	}
        	else
    		{
        		// create an simple compound structure without directory definition. It has only one root node
        		compoundEntityVersion =  this.getRelationshipFactory().createCompoundEntityVersionWithoutCompoundStructureDefinition(dt.getSednaObject().getSednaId(), contentRepositoryId);
        		
        		// create a new root node and attach it to the compoundEntity version
        		this.rootNode = this.getRelationshipFactory().createFolderNode(NodeMetaType.NODES_ONLY,true);
        		// The single root of a simple structure gets hierarchy index 1, the same value
        		// resetFolderNodesForDirtyRootNodeIfNoNodesExist uses.
        		this.rootNode.setHierarchyIndex(1);
        		compoundEntityVersion.setFolderNodes(new FolderNode[] {this.rootNode});
    		}
        	
        	// The version is attached before the entity is handed to this object, so the version
        	// set up above is the one that is stored and later read.
        	compEntity.setFirstVersion(compoundEntityVersion);
        	this.setSednaCompoundEntity(compEntity);
        	// The acting user's internal ID becomes the responsible unit of the new version.
        	this.getCompoundEntityVersion().setResponsibleOE(((Session)session).getActingUser().getInternalId());
		}
        catch (Exception e)
        {
            throw new SEDNABlueLineException(e);
        }
        
        // Runs only after the entity is fully assembled; a failure above leaves this object
        // uninitialised and throws.
        super.initRecord(compEntity);
    }
	
    /**
     * Loads or reloads the root node first, because the client data lives on it. The data is
     * parsed only once until updateInternalStructures clears the flag.
     */
    private void initClientData()
    {
    	if (this.rootNode == null || initRootNode)
    	{
    		this.initRootNode();
    	}
    	
    	if (!this.rootNodeClientDataInitialized)
    	{
    		byte[] clientDataBytes = this.rootNode.getClientData();

    		// Missing or zero-length client bytes are replaced by an empty array, so later getters
    		// work on default values instead of failing.
    		this.rootNodeClientData = (clientDataBytes == null || clientDataBytes.length <= 0) ? 
    				new NodeClientData(DirectoryDefinition.EMPTY_BYTES_ARRAY, this.session) : 
    				new NodeClientData(clientDataBytes, this.session);
    				
    		this.rootNodeClientDataInitialized = true;
    	}
    }

	/**
	 * Read the element hitlimit from the client data of the root node
	 */
    public int getDefaultElementHitLimit()
    {
    	this.initClientData();
    	
    	return this.rootNodeClientData.getElementHitLimit();
    }

	/**
	 * Read the element hitlimit threshold from the client data of the root node
	 */
    public int getDefaultElementHitLimitThreshold()
    {
    	this.initClientData();
    	
    	return this.rootNodeClientData.getElementHitLimitThreshold();
    }
    
	/**
	 * The root node is loaded before validation, so a rejected value still triggers the load. Zero
	 * is accepted. The value only reaches the root node when commit serialises the client data.
	 */
	public void setDefaultElementHitLimit(int hitLimit)
    {
    	this.initClientData();
    	
    	// Example: -1 throws, while 0 and 50 are stored in the client data.
    	if(hitLimit < 0) {
    		throw new BlueLineException("Invalid argument: default hitlimit must not be less than 0");
    	}
    	
    	this.rootNodeClientData.setElementHitLimit(hitLimit);
    }

	/**
	 * Same flow as setDefaultElementHitLimit: the root node is loaded, negative values are
	 * rejected and the value is kept in the client data until commit.
	 */
	public void setDefaultElementHitLimitThreshold(int threshold)
    {
		this.initClientData();
		
		if(threshold < 0) {
			throw new BlueLineException("Invalid argument: default hitlimit threshold must not be less than 0");
		}
		
    	this.rootNodeClientData.setElementHitLimitThreshold(threshold);
    }

    /**
     * Convenience function to get the client factory easily
     */
	private RelationshipFactory getRelationshipFactory()
    {
		return this.session.getSednaSession().getRelationshipFactory();
    }
	
	/**
     * Convenience function to get the relationship service easily
     */
    private RelationshipService getRelationshipService()
    {
    	return this.session.getSednaSession().getRelationshipService();
    }
    
    /**
     * Convenience function to get the security factory easily
     */
    private SecurityFactory getSecurityFactory()
    {
    	return this.session.getSednaSession().getSecurityFactory();	
    }
    
	@Override
    public String getName()
    {
		return this.getSednaCompoundEntity().getName();
    }

	@Override
    public String getDisplayName()
    {
	    return null;
    }

	@Override
    public String getDisplayType()
    {
	    return null;
    }

	/**
	 * Synchronized second check behind initNodes, so concurrent callers build or reset the
	 * collection only once.
	 */
	private synchronized void initNodesSync()
	{
		if (!this.nodesInitialized)
		{
			// get the id of the root node. This information is contained in the "first version" of the compoundEntity.
			String rootNodeId = this.getCompoundEntityVersion().getRootFolderNodeReferenceId();
			// A stored version without a root reference ID gets it from a freshly fetched copy of
			// the entity. Only the ID is taken from that copy, and the local entity is not
			// replaced.
			if (rootNodeId == null && this.getCompoundEntityVersion().getSednaId() != null)
			{
				// the root node id is missing - try to load it from the server
				try
                {
					CompoundEntity compEntity = this.getRelationshipService().findCompoundEntity(
							this.getCompoundEntityVersion().getSednaId(), 
							this.getCompoundEntityVersion().getContentRepositoryId(), 
					        true, 
					        false, 
					        null, 
					        null);
					rootNodeId = compEntity.getFirstVersion().getRootFolderNodeReferenceId();	        
		            DirectoryObject.log.info( "RootFolderNodeID was missing in initNodes. New value from server: " + rootNodeId );
                }
                catch (RelationshipServiceException e)
                {
                	throw new SEDNABlueLineException(e);    
                }
			}

			// Only the first call constructs the collection. Later calls after
			// updateInternalStructures reset it, keeping the same instance.
			if (this.nodes == null)
			{
			    this.nodes = new DirectoryNodes(this.session, this, rootNodeId, null);
			}
			else
			{
			    this.nodes.resetNodes();
			}    
			
			this.nodesInitialized = true;
		}
	}
	
	/**
	 * Unsynchronized fast path. initNodesSync checks the flag again under the lock.
	 */
	private void initNodes()
	{
		if (!this.nodesInitialized)
		{
			this.initNodesSync();
		}
	}

	@Override
    public IDirectoryNodes getNodes()
    {
		this.initNodes();
		
		return this.nodes;
    }
	
	/**
	 * Does not load anything. It returns null until getNodes, or something that calls it, has
	 * built the collection.
	 */
	@Override
	public IDirectoryNodes getLoadedNodes()
	{
		return this.nodes;
	}
	
	public DirectoryObjectType getDirectoryObjectType()
	{
		return this.directoryObjectType;
	}

	@Override
    public String getDescription()
    {
	    return this.getCompoundEntityVersion().getDescription();
    }

	/**
	 * As there seems to be no way to find out the internal ID of the result dialog in the external ID table
	 * this function might be quite slow.
	 */
	public String getDefaultResultDlgDefinitionID()
	{
		this.initRootNode();
		
		// The root node stores an internal ID. getExternalId converts it with the fixed first
		// argument, the reverse of what setDefaultResultDlgDefinitionID does.
		String internalID = this.rootNode.getDefaultDMSResultListDefinitionId();
		return CsbBluelineUtils.getExternalId("30000007", internalID);
	}
	
	@Override
	public String getRowFootnoteText(String rowFootnoteFormatString)
	{
	    return null;
	}

	/**
	 * With any=true the result is true when right is 1, 2 or 4; with any=false it is the negation.
	 * Example: right 8 gives false for any=true and true for any=false.
	 */
	private boolean isRightAnyOrNoneOfCreateUpdateDelete(long right, boolean any) {
        boolean result = false;
        if(any) {
            result = right == 2 || right == 1  || right == 4;
        } else {
            result = !(right == 2 || right == 1  || right == 4);
        }
	    return result;
    }

    /**
     * Combines instance-level and type-level checks. With additional rights on the version, a
     * stored entity is checked on its own security object for any right other than 1, 2 or 4, and
     * everything else goes to the directory type. Without additional rights, an explicit denial on
     * the instance blocks rights other than 1, 2 or 4; otherwise the directory type decides.
     */
    @Override
	public boolean hasRight(ISession session, long right) {
        ISecurityManager securityManager = session.getDocumentServer().getSecurityManager();
        boolean hasRight;
	    
	    // Example with additional rights: right 8 on a stored directory is decided by
	    // hasRightForSednaSecObject, while right 2 goes to hasDirectoryTypeRight.
	    if (this.getSednaCompoundEntity() != null && this.getCompoundEntityVersion().hasAdditionalRights())
        {
            if (this.getSednaCompoundEntity().getSednaId() != null && !isRightAnyOrNoneOfCreateUpdateDelete(
                    right, true)) {
                hasRight = hasRightForSednaSecObject(session, right, securityManager, true);
            } else {
                hasRight = hasDirectoryTypeRight(session, right, securityManager);
            }
        }
        else
        {
            // Example without additional rights: right 8 on a stored directory returns false only
            // if it is explicitly denied on the instance. Otherwise the directory type decides,
            // and new records go straight to the type.
            boolean sednaIdIsNotNull = this.getSednaCompoundEntity() != null && this.getSednaCompoundEntity().getSednaId() != null;

            if (sednaIdIsNotNull && isRightAnyOrNoneOfCreateUpdateDelete(right,
                    false) && !hasRightForSednaSecObject(session, right, securityManager, false))
            {
                hasRight = false;
            }
            else
            {
                hasRight = hasDirectoryTypeRight(session, right, securityManager);
            }
        }
	    return hasRight;
    }

    /**
     * Checks only the type built from the entity's type and ignores instance rights. The session
     * must be a Session.
     */
    @Override
	public boolean hasRightByObjectClass(ISession session, long right) {
        DirectoryType ac = new DirectoryType((Session) session, getCEType());
        ISecurityManager securityManager = ((Session) session).getDocumentServer().getSecurityManager();
        return securityManager.hasRight(session, ac, right);
	}

    /**
     * Needs the concrete SecurityManager for the denial check. An explicit denial returns false.
     * With additional rights the manager's normal check decides; without them the result is true.
     */
    private boolean hasRightForSednaSecObject(ISession session, long right, ISecurityManager securityManager, boolean hasAdditionalRights) {
        boolean hasRight = true;

        com.sytavia.sedna.client.bluelineimpl.security.SecurityManager sm = (com.sytavia.sedna.client.bluelineimpl.security.SecurityManager) securityManager;
        GenericSecurityObject obj = new GenericSecurityObject("DirectoryClasses", getSednaCompoundEntity().getSednaId());
        if(sm.isRightDenied(session, obj, right))
        {
            hasRight = false;
        }
        else if (hasAdditionalRights)
        {
            hasRight = securityManager.hasRight(session, obj, right);
        }
        return hasRight;
    }

    /**
     * Returns false when the directory or favorite type cannot be resolved.
     */
    private boolean hasDirectoryTypeRight(ISession session, long right, ISecurityManager securityManager) {
        IDirectoryType ac = getDirectoryType();
        if (ac == null) {
            return false;
        }
        return securityManager.hasRight(session, ac, right);
    }

    @Override
	public void setName(String name) {
        getSednaCompoundEntity().setName(name);
	}

    @Override
	public void setDescription(String description)
    {
    	this.getCompoundEntityVersion().setDescription(description);
    }

    /**
     * Returns true only when this call began the transaction. That lets commit commit or roll back
     * only a transaction it owns and leave an outer one alone.
     */
    private boolean startTransactionIfNecessary() {
        boolean transactionStarted = false;
        // The transaction is started if security properties or the owner have changed, or if the record is new
        // and has no directory definition. In all other cases, the record can be updated without transaction.
        boolean shouldStart = false;
        // Dirty object security entries start a transaction without consulting
        // isTransactionStarted.
        if (directoryObjectSecurityEntries != null && directoryObjectSecurityEntries.isDirty()) {
            shouldStart = true;
        } else if (this.getSednaCompoundEntity().getSednaId() == null) {
            shouldStart = (this.getCompoundEntityVersion().getCompoundStructureDefinitionId() == null
                    || this.newOwnerID != null)
                    && !session.getDocumentServer().isTransactionStarted(session);
        } else {
            boolean defaultNodeSecObjIsDirty = defaultNodeSecurityObject != null && ((DefaultNodeSecurityObject) defaultNodeSecurityObject).isDirty();
            shouldStart = (newOwnerID != null || defaultNodeSecObjIsDirty) && !session.getDocumentServer().isTransactionStarted(session);
        }
        // Example: a new record with a directory definition, no owner change and clean security
        // entries runs without a transaction.
        if (shouldStart) {
            session.getDocumentServer().beginTransaction(session);
            transactionStarted = true;
        }
        return transactionStarted;
    }

    /**
     * The steps run in a fixed order: client data into the root node, the additional-rights flag,
     * an optional transaction, then create or update. After that come security entries, the owner
     * change, committing the transaction, picking the root node again and clearing the client-data
     * dirty flag.
     */
    @Override
	public void commit()
	{
        boolean transactionStarted = false;
        CompoundSchemaMetaType metaType = getSchemaMetaType();

		try
        {
			// Client data is written into the root node before saving, so it is stored together
			// with the entity.
			if(rootNode != null && rootNodeClientData != null && rootNodeClientData.isDirty()){
				rootNode.setClientData(this.rootNodeClientData.getBytes());
			}

            // The flag is synced before create or update, so the stored entity carries the correct
            // additional-rights value.
            hasAdditionalRights();
            
            // Must run before the create or update call, so that call and the later saves share
            // one transaction.
            transactionStarted = startTransactionIfNecessary();

            // A null ID means the entity has never been stored, so it is created rather than
            // updated.
            if (this.getSednaCompoundEntity().getSednaId() == null) {

                // If there is no folder node set to the CompoundEntityVersion,
				// we must add the root node which has been inserted in the constructor.
				this.resetFolderNodesForDirtyRootNodeIfNoNodesExist();
				// create the record
				this.setSednaCompoundEntity(this.getRelationshipService().createCompoundEntity( this.getSednaCompoundEntity(), metaType ));
				// The ACL is saved after the entity has been created, using the folder nodes of
				// the created entity.
				this.saveAcls();

				if(directoryObjectSecurityEntries != null && directoryObjectSecurityEntries.isDirty()){
					directoryObjectSecurityEntries.save();
				}
				
				// The owner is changed only after creation, since the service needs the stored
				// reference.
				this.changeOwner();

				// Assigning the result clears the flag, so a failure while caching does not roll
				// back a committed transaction.
				transactionStarted = this.endTransaction( transactionStarted );
				((SingleInstanceInformationObjectCache)session.getSingleInstanceInformationObjectCache()).putCompoundEntity(this);
			}
			else
			{
				// The object already exists on the DMS system
				// adjust the number of stored folder nodes and ensure the the root node is set.
				this.resetFolderNodesForDirtyRootNodeIfNoNodesExist();
				// The service returns the stored entity, which replaces the local one, so IDs and
				// folder nodes assigned by the server are picked up.
				this.setSednaCompoundEntity(this.getRelationshipService().updateCompoundEntity( this.getSednaCompoundEntity(), metaType ));
				// Root node security entries are saved only for stored records, because
				// getDefaultNodeSecurityObject returns null for new ones.
				if (defaultNodeSecurityObject != null && ((DefaultNodeSecurityObject) defaultNodeSecurityObject).isDirty())
	            {
	                ((DefaultNodeSecurityObject) defaultNodeSecurityObject).save();
	            }
				
				this.changeOwner();
				
				if(directoryObjectSecurityEntries != null && directoryObjectSecurityEntries.isDirty()) {
					directoryObjectSecurityEntries.save();
				}
				
				// Clearing the flag afterwards keeps the catch block from rolling back after a
				// successful commit.
				this.endTransaction( transactionStarted );
				transactionStarted = false;
			}
			                
			// take the root node from the stored folder nodes
			this.setNewRootNodeAfterCommit();
			
			// The dirty flag is reset only after a successful save, so a failed commit leaves the
			// client data dirty for a retry.
			if (this.rootNodeClientData != null && this.rootNodeClientData.isDirty())
			{
				this.rootNodeClientData.resetDirty();
			}
            
        }
		catch (RuntimeException ex)
        {
            // A rollback is attempted only if this commit began the transaction. A failed rollback
            // is logged so the original exception still propagates.
            try {
                if (transactionStarted) {
                    session.getDocumentServer().rollbackTransaction(session);
                }
            }
            catch (Exception exc){
                DirectoryObject.log.error("rollbackTransaction failed", exc);
            }
            // BlueLineExceptions are rethrown unchanged, and other runtime exceptions are wrapped.
            if (ex instanceof BlueLineException) {
                throw ex;
            }
            else {
                throw new SEDNABlueLineException(ex);
            }
        }
	}

    /**
     * Returns false in both cases, so callers can assign the result to clear their own flag.
     */
    private boolean endTransaction(boolean transactionStarted) {
        if (transactionStarted) {
            transactionStarted = false;
            this.session.getDocumentServer().commitTransaction( this.session );
        }
        return transactionStarted;
    }

    /**
     * The entity returned by the service replaces the local one.
     */
    private void changeOwner() throws RelationshipServiceException {
        if (this.newOwnerID != null) {
            this.setSednaCompoundEntity(this.getRelationshipService().changeOwnerCompoundEntity(this.getReference(), this.newOwnerID ));
            // Cleared only after the service call returns, so a failed change keeps the pending
            // owner for the next commit.
            this.newOwnerID = null;
        }
    }

    /**
     * Any positive value in any entry's rights array counts as an instance right. The entity's
     * additional-rights flag is flipped to match, and nothing changes while the entries are not
     * loaded. Example: a single entry with rights {0, 4} turns the flag on, and all entries at 0
     * turn it off.
     */
    private void hasAdditionalRights() {
        boolean hasInstanceRights = false;
        
        if(directoryObjectSecurityEntries != null) {
            for (IExtSecurityEntry<DirectoryObjectRight> securityEntry : directoryObjectSecurityEntries) {
                DirectoryObjectSecurityEntry e = (DirectoryObjectSecurityEntry) securityEntry;
                long[] parts = e.getRights();
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i] > 0) {
                        hasInstanceRights = true;
                    }
                }
            }
            if(getSednaInformationObject() != null) {
                if (!getSednaInformationObject().hasAdditionalRights() && hasInstanceRights) {
                    getSednaInformationObject().setAdditionalRights(true);
                } else if (getSednaInformationObject().hasAdditionalRights() && !hasInstanceRights) {
                    getSednaInformationObject().setAdditionalRights(false);
                }
            }
        }
    }

    /**
     * Only when the root node is dirty and the version carries no folder nodes is the root
     * attached as the sole node, with hierarchy index 1.
     */
    private void resetFolderNodesForDirtyRootNodeIfNoNodesExist()
	{
		boolean rootNodeIsDirty = (this.rootNode != null && this.rootNode.isDirty()); 
		if (rootNodeIsDirty && (this.getCompoundEntityVersion().getFolderNodes() == null || this.getCompoundEntityVersion().getFolderNodes().length == 0))
		{
			this.rootNode.setHierarchyIndex(1);
			this.getCompoundEntityVersion().setFolderNodes(new FolderNode[] {this.rootNode});
		}
	}

	/**
	 * Takes the first folder node without a parent. If there is none, the previous rootNode is
	 * kept.
	 */
	private void setNewRootNodeAfterCommit()
	{
		FolderNode[] folderNodes = this.getCompoundEntityVersion().getFolderNodes();
		FolderNode foundRootNode = null;

		for(int i = 0; foundRootNode == null && i < folderNodes.length; i++)
		{
			FolderNode folderNode = folderNodes[i];
			
			if (folderNode.getParentFolderNodeId() == null)
			{
				foundRootNode = folderNode;
				this.rootNode = foundRootNode;    			
			}
		}
	}

	/**
	 * Granted by saveAcls on the first folder node of new directories that have no directory
	 * definition.
	 */
	private static final String[] PERMISSION_IDS = new String[] {
			"00000003-0008-9000-0000-000000000003",
			"00000003-0008-9000-0000-000000000004",
			"00000003-0008-9000-0000-000000000005",
			"00000003-0008-9000-0000-000000000006",
			"00000003-0008-9000-0000-000000000037",
			"00000018-0008-9000-0000-000000000005",
			"00000018-0008-9000-0000-000000000007",
			"00000018-0008-9000-0000-000000000008",
			"00000018-0008-9000-0000-000000000009",
			"00000018-0008-9000-0000-000000000012"
	};
	/**
	 * Runs only for entities without a compound structure definition. It builds one ACL on the
	 * first folder node, adds a GRANT entry for the fixed principal ID per permission ID, and
	 * saves it once.
	 */
	private void saveAcls() throws ObjectStorageFailedException, InvalidSessionException
	{
		if (this.getCompoundEntityVersion().getCompoundStructureDefinitionId() == null)
		{
			Acl acl = this.getSecurityFactory().createEmptyAcl(this.getCompoundEntityVersion().getFolderNodes()[0]);

			// grant the default permissions on the first folder node
			for(String permissionId : PERMISSION_IDS) {
				acl.addAce(AuthorizationVariant.GRANT, "00000004-0006-9000-0000-000000000001", permissionId );
			}

			acl.save();
		}
	}

	/**
	 * Sets the ID of this directory as folder information to the passed queryParameter argument.
	 */
	public void prepareDocumentQuery(IQueryParameter queryParameter) {
        // A new record has no stored ID for the folder filter.
        if(isNew()) {
            throw new SEDNABlueLineException("prepareDocumentQuery is not supported for new records");
        }

        // Only the concrete QueryParameter can take folder information. The document ID string is
        // passed, and the other three arguments are null.
        if(!(queryParameter instanceof QueryParameter)) {
            throw new SEDNABlueLineException("queryParameter is not of type QueryParameter");
        }

        ((QueryParameter)queryParameter).initFolderInformation(this.getDocumentID().getID(),
                null,
                null, 
                null);
	}

    /**
     * Checks the entity, its version, the root node, then the security helpers, node collection
     * and client data. Helpers that were never loaded count as clean.
     */
    @Override
	public boolean isDirty() {
        if (this.getSednaCompoundEntity().isDirty()) {
            return true;
        } else if (this.getCompoundEntityVersion() != null && this.getCompoundEntityVersion().isDirty()) {
            return true;
        } else if (this.rootNode != null && this.rootNode.isDirty()) {
            return true;
        } else if (defaultNodeSecurityObject != null && ((DefaultNodeSecurityObject) defaultNodeSecurityObject).isDirty()) {
            return true;
        } else if (directoryObjectSecurityEntries != null && directoryObjectSecurityEntries.isDirty()) {
            return true;
        } else {
            boolean nodesAreDirty = (this.nodes != null && this.nodes.isDirty());
            boolean clientDataIsDirty = this.rootNodeClientData != null && this.rootNodeClientData.isDirty();
            return nodesAreDirty || clientDataIsDirty;
        }
    }

    /**
     * Marks the root node, node collection, client data and relationship counts for reload on next
     * access, and drops the object security entries.
     */
    private void updateInternalStructures(){
        this.nodesInitialized = false;
        this.initRootNode = true;
        this.rootNodeClientDataInitialized = false;
        this.relationshipCountInitialized = false;
        this.directoryObjectSecurityEntries = null;
    }

    /**
     * If the object is dirty and force is false, an exception is thrown, and no effect takes place. 
     */
    @Override
	public void refresh( boolean force)
	{
        if (!force && isDirty()) {
            throw new SEDNABlueLineException( "Please save changes of the directory object before refreshing" );
        }
		// The record is refreshed first. The root node security view is then dropped so new
		// entries are read on next use.
		super.refresh(force);
        defaultNodeSecurityObject = null;
        updateInternalStructures();
	}

	/**
	 * Evicts cached permissions for the directory and, if loaded, its root node. The class names
	 * must match those used when the GenericSecurityObjects are built elsewhere in this class.
	 */
	@Override
    public void refreshRights()
	{
		// Refresh the permission cache
		String id = this.getSednaCompoundEntity().getSednaId();
		GenericSecurityObject gso = new GenericSecurityObject("DirectoryClasses", id);
		this.session.getPermissionCache().removeFromCache(gso);
		
		// An unloaded root node has nothing cached to evict, so it is not loaded here.
		if ( this.rootNode != null)
		{
			String rootId =  this.rootNode.getId();
			gso = new GenericSecurityObject("DirectoryNodes", rootId);
			this.session.getPermissionCache().removeFromCache(gso);
		}
	}
	
	/**
	 * Loads the root node on first use or after a refresh; a missing node throws.
	 */
	public FolderNode getRootNode()
	{
		this.initRootNode();
		return this.rootNode;
	}
	
	/**
	 * Security view of the root node. A root node that cannot be loaded is logged, not thrown.
	 * hasRight and hasDelegateRight then return false, and denyRight throws.
	 */
	public class DefaultNodeSecurityObject implements IExtSecurityObject<DirectoryNodeRight> {
        /**
         * The directory whose root node this view describes. initDefaultNodeSecurityObject passes
         * the enclosing instance.
         */
        private DirectoryObject directoryObject;
        /**
         * Loaded on first getSecurityEntries. isDirty and save depend on it.
         */
        private DirectoryNodeSecurityEntries securityEntries = null;
        private static final String ERR_FETCH_ROOT_NODE_MSG = "Error fetching root node of directory";

        public DefaultNodeSecurityObject(DirectoryObject directoryObject) {
            this.directoryObject = directoryObject;
        }

        /**
         * The right is mapped to an index and must not be denied in the node denial cache under
         * getIDForRightDenial. The security manager must also grant it on the root node's
         * DirectoryNodes object.
         */
        @Override
        public boolean hasRight(DirectoryNodeRight right) {
            try {
                this.directoryObject.initRootNode();
            } catch (BlueLineException exc) {
                DirectoryObject.log.error(ERR_FETCH_ROOT_NODE_MSG, exc);
                return false;
            }
            // A null root node after a load that did not throw grants the right.
            if (this.directoryObject.rootNode == null) {
                return true;
            }
            GenericSecurityObject gso = new GenericSecurityObject( "DirectoryNodes", this.directoryObject.rootNode.getSednaId());
            
            return (!this.directoryObject.session.getPermissionCache().isNodeRightDenied(getIDForRightDenial(), this.directoryObject.session.getRightsMapper().getRightIndex( right ))) &&
                this.directoryObject.session.getDocumentServer().getSecurityManager().hasRight(this.directoryObject.session, gso, this.directoryObject.session.getRightsMapper().getRightIndex( right ));
        }

        /**
         * Same root-node loading as hasRight, but asks the internal security manager's extended
         * check and skips the denial cache.
         */
        @Override
        public boolean hasDelegateRight(DirectoryNodeRight right) {
            try {
                this.directoryObject.initRootNode();
            } catch (BlueLineException exc) {
                DirectoryObject.log.error(ERR_FETCH_ROOT_NODE_MSG, exc);
                return false;
            }
            if (this.directoryObject.rootNode == null) {
                return true;
            }
            GenericSecurityObject gso = new GenericSecurityObject("DirectoryNodes", this.directoryObject.rootNode.getSednaId());
            
            return ((IInternalSecurityManager) this.directoryObject.session.getDocumentServer().getSecurityManager()).hasRight(this.directoryObject.session, gso, this.directoryObject.session.getRightsMapper().getRightIndex( right ), false, true );
        }

        /**
         * The root node has no parent to inherit from, so this returns false.
         */
        @Override
        public boolean isUseParentRights() {
            return false;
        }

        /**
         * Loads the root node before building the entries, since they are bound to it.
         */
        private synchronized void initSecurityEntries() {
            if (securityEntries == null) {
                this.directoryObject.initRootNode();
                securityEntries = new DirectoryNodeSecurityEntries( DirectoryObject.this.session, this.directoryObject.rootNode, null );
            }
        }
        
        /**
         * Returns null only if isUseParentRights were true. Here the entries are built on first
         * call and reused.
         */
        @Override
        public IExtSecurityEntries<DirectoryNodeRight> getSecurityEntries() {
            if (isUseParentRights()) {
                return null;
            }
            if (this.securityEntries == null) {
                initSecurityEntries();
            }
            return this.securityEntries;
        }

        /**
         * Only false is accepted, and it changes nothing. true throws.
         */
        @Override
        public void setUseParentRights(boolean useParentRights) {
            if (useParentRights) {
                throw new SEDNABlueLineException("It's not allowed to set UseParentRights=true for the root node");
            }
        }

        /**
         * False until the entries have been loaded.
         */
        public boolean isDirty() {
            return this.securityEntries != null && this.securityEntries.isDirty();
        }

        /**
         * Requires loaded entries. commit calls it only when isDirty is true, which implies they
         * exist.
         */
        public void save() {
             this.securityEntries.save();
        }

        /**
         * A local root node uses its own ID. A shared one is keyed per directory: for example,
         * root ID "N" in a directory with document ID "D" gives "N_D".
         */
        private String getIDForRightDenial() {
            if (this.directoryObject.rootNode.isLocal()) {
                return this.directoryObject.rootNode.getSednaId();
            } else {
                return this.directoryObject.rootNode.getSednaId() + "_" + this.directoryObject.getDocumentID().getID();
            }
        }

        /**
         * A failed root load is only logged. If the root node is still missing or unsaved (null
         * ID), the call then throws.
         */
        @Override
        public void denyRight(DirectoryNodeRight right) {
            try {
                this.directoryObject.initRootNode();
            } catch (BlueLineException exc) {
                DirectoryObject.log.error(ERR_FETCH_ROOT_NODE_MSG, exc);
            }
            // Denials are keyed by stored IDs, so an unsaved node cannot be denied.
            if (this.directoryObject.rootNode == null || this.directoryObject.rootNode.getSednaId() == null) {
                throw new SEDNABlueLineException("Operation is not allowed for new nodes");
            }
            this.directoryObject.session.getPermissionCache().denyNodeRight(getIDForRightDenial(), this.directoryObject.session.getRightsMapper().getRightIndex( right ));
        }
        
        /**
         * Unlike denyRight, a missing or unsaved root node makes this a silent no-op.
         */
        @Override
        public void removeRightDenial(DirectoryNodeRight right) {
            try {
                this.directoryObject.initRootNode();
            } catch (BlueLineException exc) {
                DirectoryObject.log.error(ERR_FETCH_ROOT_NODE_MSG, exc);
            }
            // Example: after a failed root load with rootNode still null, nothing is removed and
            // nothing is thrown.
            if (this.directoryObject.rootNode != null && this.directoryObject.rootNode.getSednaId() != null) {
                this.directoryObject.session.getPermissionCache().removeNodeRightDenial(getIDForRightDenial(), this.directoryObject.session.getRightsMapper().getRightIndex( right ));
            }
        }
    }
	
	/**
	 * Synchronized, so concurrent first callers share one view.
	 */
	private synchronized void initDefaultNodeSecurityObject(){
		if(this.defaultNodeSecurityObject == null){
			this.defaultNodeSecurityObject = new DefaultNodeSecurityObject(this);
		}
	}

	/**
	 * New records get null, so no root-node security can be edited before the first commit. After
	 * that the same view is reused until refresh(boolean).
	 */
	public IExtSecurityObject<DirectoryNodeRight> getDefaultNodeSecurityObject() {
		if(this.defaultNodeSecurityObject != null){
			return this.defaultNodeSecurityObject;
		} else {
			if( this.isNew() ) {
				return null;
			}
			this.initDefaultNodeSecurityObject();
			return this.defaultNodeSecurityObject;
		}
	}
	
	/**
	 * A null or blank ID clears the rule. Any other ID must be known to the metadata service, and
	 * its internal ID is stored. Example: "  " stores null, and an unknown ID throws.
	 */
	@Override
	public void setRetentionRuleId(String id)
	{
		String ruleId = null;
		if (id != null && id.trim().length() > 0)
		{
			IRetentionRule rule = this.session.getMetaDataService().getRetentionRule(id);
			if (rule == null)
			{
				throw new SEDNABlueLineException("\"" + id + " is not a valid ID of a retention rule.");
			}
			// The entity stores the rule's internal ID, not the ID the caller passed.
			ruleId = ((RetentionRule)rule).getInternalId();
		}
		this.getSednaCompoundEntity().setPrimaryRetentionRuleId(ruleId);  
	}
	
	@Override
	public void setRetentionBaseDate(Date baseDate)
	{
		this.getSednaCompoundEntity().setRetentionBaseDate(baseDate);
	}
	
	/**
	 * true sets SIMPLE_HOLD and false sets NOT_ON_HOLD, overwriting whatever disposal status was
	 * there before.
	 */
	@Override
	public void setRetentionHold(boolean retentionHold)
	{
		if(retentionHold)
		{
			this.getSednaCompoundEntity().setDisposalStatus(DisposalStatus.SIMPLE_HOLD);
		}
		else
		{
			this.getSednaCompoundEntity().setDisposalStatus(DisposalStatus.NOT_ON_HOLD);
		}
	}
	
	/**
	 * Subscriptions are rejected for every directory and favorite.
	 */
	@Override
	public INotificationSubscription createNotificationSubscription() 
	{
		throw new SEDNABlueLineException("It's not possible to create notification subscriptions for directories/favorites");
	}

	@Override
	public String getSecurityObjectClassName() 
	{
		return "DirectoryClasses";
	}

	/**
	 * The ID must resolve to a user through the document server. The change is only stored by
	 * commit.
	 */
	@Override
	public void setOwnerID(String ownerID)
	{
		IUser user = this.session.getDocumentServer().getUser( this.session, ownerID );
		if (user == null) {
			throw new SEDNABlueLineException("\"" + ownerID + "\" is an invalid owner ID.");			 
        }
		// Deferred: commit applies it with changeOwner.
		this.newOwnerID = ownerID;
	}
	
	/**
	 * Three cases in order. An object registered with the security service needs right -2 on its
	 * own security object. Otherwise the role with the fixed internal ID may change the owner.
	 * Otherwise only the current owner may.
	 */
	@Override
	public boolean canChangeOwner(ISession session)
	{
		SednaUtil.checkSession(session);
		
		try
        {
			// A non-null result means instance security exists, and it decides alone.
			if (((Session)session).getSednaSession().getSecurityService().isRegisteredWithType(this.getSednaCompoundEntity().getSednaId(), null) != null)
			{
				GenericSecurityObject obj = new GenericSecurityObject(this.getSecurityObjectClassName(), this.getSednaCompoundEntity().getSednaId());
				return ((Session)session).getDocumentServer().getSecurityManager().hasRight(session, obj, -2);
			}
			else
			{
				IRole currentRole = session.getCurrentRole();
				
				if(currentRole != null && currentRole.getInternalId().equals("00000004-0007-9000-0000-000000000002")) 
				{
					return true;
				}
				else
				{
					// Requires both an owner and a logged-in user. Example: owner "u1" and session
					// user "u1" gives true; a null owner gives false.
					String ownerId = this.getOwnerID();
					return (ownerId != null && session.getUser() != null && ownerId.equals(session.getUser().getInternalId()) );
				}
			}
        }
        catch (SecurityServiceException e)
        {
        	log.error("Accessing security service failed", e);
        	throw new SEDNABlueLineException(e);
        }
	}

	@Override
	public IObjectClass getObjectClass()
	{
		return this.getDirectoryType();
	}
	
	/**
	 * Looks up the class ID among the types matching the object type first and then among the
	 * other kind. A MetaDataException is logged and yields null, which hasDirectoryTypeRight
	 * treats as no right.
	 */
	@Override
    public IDirectoryType getDirectoryType()
    {
		try
        {
	        IDirectoryType dt;
	        if(this.getDirectoryObjectType().equals(DirectoryObjectType.DIRECTORY)) {
	        	dt = this.session.getMetaDataService().getDirectoryType(this.getClassID());
	        } else {
	        	dt = this.session.getMetaDataService().getFavoriteType(this.getClassID());
	        }
			//Sometimes for directory type the class id is set to favorite and vice versa
			//so we also check that case
	        if(dt == null) {
	        	// The fallback is the opposite kind of lookup from the one tried first.
	        	if(!this.getDirectoryObjectType().equals(DirectoryObjectType.DIRECTORY)) {
	        		dt = this.session.getMetaDataService().getDirectoryType(this.getClassID());
	        	} else {
	        		dt = this.session.getMetaDataService().getFavoriteType(this.getClassID());
	        	}
	        }
	        return dt;
        }
        catch (MetaDataException e)
        {
        	log.error("Error fetching directory type", e);
	        return null;
        }
    }
	
	
	/**
	 * Adds the already loaded nodes to the map, descending into sub nodes until the node with the given id is found.
	 */
	private void addNodesToMap(DirectoryNodes nodes, HashMap<String, DirectoryNode> map, String id)
	{
		// An unloaded collection adds nothing, so the map may end up empty.
		if(nodes == null || nodes.getNodes() == null) {
			return;
		}

		List<DirectoryNode> children = nodes.getNodes();
		
		// Siblings after the target are skipped. Child collections are searched only when the
		// target is not at this level.
		boolean nodeFound = false;
		for (DirectoryNode node : children)
		{
			map.put(node.getID(), node);
			
			if(node.getID().equals(id)) {
				nodeFound = true;
				break;
			}
		}
		
		// Depth-first: every child's subtree is searched in turn, without stopping early once the
		// target has been found deeper down.
		if(!nodeFound) {
			for (DirectoryNode node : children)
			{
				getAllRegisteredSubNodes(node, map, id);
			}
		}
	}
	
	/**
	 * Requires the child collection to be a DirectoryNodes.
	 */
	private void getAllRegisteredSubNodes(DirectoryNode node, HashMap<String, DirectoryNode> map, String id)
	{
		addNodesToMap((DirectoryNodes) node.getChildNodes(), map, id);
	}
	
	/**
	 * Starts from this.nodes as loaded; when it is null the map is empty and getNodeByID goes to
	 * the server.
	 */
	private HashMap<String, DirectoryNode> getAllRegisteredNodes(String id) 
	{
 	    HashMap<String, DirectoryNode> map = new HashMap<String, DirectoryNode>();

 	    // Only already registered nodes are collected; nothing new is fetched here.
 	    addNodesToMap(this.nodes, map, id);
 	    
	    return map;
	}
	
	/**
	 * Loads a stored folder node by ID without an instance date. Service failures are logged and
	 * wrapped.
	 */
	private FolderNode getFolderNodeByID(String id)
	{
		DirectoryObject.log.debug("Retrieve node with ID \"" + id + "\"");
		try
		{
			return this.getRelationshipService().findLocalFolderNode(id, null, this.getSchemaMetaType(), this.getReference());
		}
		catch (RelationshipServiceException e)
		{
			DirectoryObject.log.error("Could not initialize node with ID \"" + id + "\"", e);
			throw new SEDNABlueLineException(e);
		}
	}
	
	private static final String FOLDER_NODE_ID_ERR_MSG_PREFIX = "FolderNode with ID \"";
	/**
	 * A child missing from a clean collection triggers one refresh of that collection and a second
	 * lookup. A child missing from a dirty collection, or still missing after the refresh, is
	 * reported as a concurrent modification.
	 */
	private IDirectoryNode getNodeFromNodesCollection(IDirectoryNodes nodes, String id, String parentID)
	{
		DirectoryObject.log.debug("Retrieve node with ID \"" + id + "\" from \"" + parentID + "\"");
		IDirectoryNode node = nodes.getItemByID(id);
		if(node == null)
		{
			DirectoryNodes nn = (DirectoryNodes)nodes;
			// Only clean collections are refreshed before the second lookup.
			if(!nn.isDirty())
			{
				DirectoryObject.log.debug("Refreshing sub nodes of \"" + parentID + "\"");
				nn.refreshedNodes();
				node = nodes.getItemByID(id);
			}
			if(node == null)
			{
				DirectoryObject.log.error(FOLDER_NODE_ID_ERR_MSG_PREFIX + id + "\" is missing in children set of \"" + parentID + "\"");
				throw new SEDNABlueLineException("FolderNode not found. The directory was modified concurrently");
			}
		}
		return node;
	}
	
 	/**
 	 * A folder node without a parent is looked up directly in the top-level collection from
 	 * getNodes. Otherwise the search works through its parent.
 	 */
 	private IDirectoryNode getDirectoryNodeFromRegisteredNodes(FolderNode folderNode, HashMap<String, DirectoryNode> map)
	{
 		String parentID = folderNode.getParentFolderNodeId();

 		if(parentID == null) {
			DirectoryObject.log.debug("ParentNode is null");
			IDirectoryNode node = getNodes().getItemByID( folderNode.getSednaId());
			if(node == null)
			{
				DirectoryObject.log.error(FOLDER_NODE_ID_ERR_MSG_PREFIX + folderNode.getSednaId() + "\" is missing in children set of \"" + folderNode.getParentFolderNodeId() + "\"");
				throw new SEDNABlueLineException("FolderNode not found. The directory was modified concurrently");
			}
			
			return node;
		}
 		
 		return getDirectoryNodeFromRegisteredNodesIfParentExists(folderNode, map, parentID);
	}

    /**
     * Example: C has parent B and B has parent A, which is the root; nothing is registered. B is
     * loaded, its parent A is not null, so B is resolved recursively; A's parent is null, so B is
     * taken from getNodes, and C from B's children.
     */
    private IDirectoryNode getDirectoryNodeFromRegisteredNodesIfParentExists(FolderNode folderNode, HashMap<String, DirectoryNode> map, String parentID) {
        DirectoryNode parent = map.get(parentID);

        // Is the parent node already registered within the directory?
        if(parent != null){
        	DirectoryObject.log.debug("Node with ID \"" + parentID + "\" (" + parent.getName() + ") is already registered");
        	return getNodeFromNodesCollection( parent.getChildNodes(), folderNode.getSednaId(), parentID );
        }

        // A parent the service cannot return ends the search with null rather than an exception.
        FolderNode parentNode = getFolderNodeByID(parentID);
        if(parentNode == null) { 
        	DirectoryObject.log.info("FolderNode with ID \"" + parentID + "\" not available");
        	return null;
        }

        // we reached the root node of the directory - now try to get our child node
        if(parentNode.getParentFolderNodeId() == null) { // just in case 
        	// The parent is the root, so the child is taken from the top-level collection.
        	DirectoryObject.log.info("FolderNode with ID \"" + parentID + "\" is the root node.");
        	return getNodeFromNodesCollection( this.getNodes(), folderNode.getSednaId(), parentID + " (Root)" );
        }
        
        // the parent was found, but the node structure has not yet been registered --> ask the parent with his parent
        IDirectoryNode p = getDirectoryNodeFromRegisteredNodes(parentNode, map);
        // Null from higher up the chain propagates as null.
        if (p == null) {
            return null;
        }
        return getNodeFromNodesCollection( p.getChildNodes(), folderNode.getSednaId(), p.getID());
    }

	/**
	 * Registered nodes are returned without server calls. Otherwise the folder node is loaded and
	 * resolved through its parents, giving null when the node or an ancestor cannot be loaded.
	 */
	@Override
    public IDirectoryNode getNodeByID(String id)
	{
		DirectoryObject.log.debug("Start getNodeByID (\"" + id + "\")");
		HashMap<String, DirectoryNode> registeredNodes = getAllRegisteredNodes(id);
		DirectoryObject.log.debug(registeredNodes.size() + " registered nodes found");
		// A hit here skips every server call.
		IDirectoryNode node = registeredNodes.get(id);
		if(node != null)
		{
			DirectoryObject.log.debug("Requested node is already registered");
			return node;
		}
		
		// Null when the service returns no such folder node.
		FolderNode folderNode = this.getFolderNodeByID(id);
		if(folderNode == null) {
			DirectoryObject.log.info("FolderNode with ID \"" + id + "\" not available");
			return null;
		}

		node = getDirectoryNodeFromRegisteredNodes(folderNode, registeredNodes);
		return node;
	}

	/**
	 * Only DirectoryObjectRight values are mapped through the directory type rights mapper. Any
	 * other object gives false.
	 */
	@Override
	public boolean hasRight(Object right)
	{
		if (right instanceof DirectoryObjectRight)
		{
			return this.hasRight(this.session, this.session.getDirectoryTypeRightMapper().getRightIndex((DirectoryObjectRight) right));
		}
		return false;
	}

	/**
	 * New records are rejected first. A right that is not a DirectoryObjectRight is then ignored
	 * without error.
	 */
	@Override
	public void denyRight(Object right)
	{
		if (this.isNew())
		{
			throw new SEDNABlueLineException("Denying rights is not allowed before the directory object is archived.");
		}
		if (right instanceof DirectoryObjectRight)
		{
			GenericSecurityObject obj = new GenericSecurityObject(this.getSecurityObjectClassName(), this.getSednaCompoundEntity().getSednaId());
			this.session.getDocumentServer().getSecurityManager().denyRight(this.session, obj, this.session.getDirectoryTypeRightMapper().getRightIndex((DirectoryObjectRight) right));
		}
	}

	/**
	 * Works on the given session, which must be a Session, instead of this object's session.
	 */
	@Override
	public void denyRight(ISession session, long right)
	{
		if (this.isNew())
		{
			throw new SEDNABlueLineException("Denying rights is not allowed before the directory object is archived.");
		}
		GenericSecurityObject obj = new GenericSecurityObject(this.getSecurityObjectClassName(), this.getSednaCompoundEntity().getSednaId());
		((Session) session).getDocumentServer().getSecurityManager().denyRight(session, obj, right);
	}

	/**
	 * Mirrors denyRight(Object): new records throw, and other right types are ignored.
	 */
	@Override
	public void removeRightDenial(Object right)
	{
		if (this.isNew())
		{
			throw new SEDNABlueLineException("Denying rights is not allowed before the document is archived.");
		}
		if (right instanceof DirectoryObjectRight)
		{
			GenericSecurityObject obj = new GenericSecurityObject(this.getSecurityObjectClassName(), this.getSednaCompoundEntity().getSednaId());
			this.session.getDocumentServer().getSecurityManager().removeRightDenial(this.session, obj, this.session.getDirectoryTypeRightMapper().getRightIndex((DirectoryObjectRight) right));
		}
	}

	/**
	 * Null for any object type other than DIRECTORY or FAVORITE.
	 */
	private CompoundSchemaMetaType getSchemaMetaType()
    {
		CompoundSchemaMetaType metaType;
		if(DirectoryObjectType.DIRECTORY.equals(this.getDirectoryObjectType()))
		{
			metaType = CompoundSchemaMetaType.DIRECTORY;
		}
		else
		{
			if(DirectoryObjectType.FAVORITE.equals(this.getDirectoryObjectType()))
			{
				metaType = CompoundSchemaMetaType.FAVORITE;
			}
			else
			{
				metaType = null;
			}
		}
		return metaType;
    }

	/**
	 * The root is loaded by the reference ID and instance date stored on the version. A service
	 * failure or a null result throws, and the reload flag stays set so the next call tries again.
	 */
	private synchronized void initRootNodeSync()
	{
		if (this.rootNode == null || this.initRootNode)
		{
			// Both values come from the version, so a version without a root reference cannot load
			// its root here.
			String folderNodeId = this.getCompoundEntityVersion().getRootFolderNodeReferenceId();
			Date folderNodeInstanceDate = this.getCompoundEntityVersion().getRootFolderNodeInstanceDate();
			
			CompoundSchemaMetaType metaType = this.getSchemaMetaType();
			
			try
            {
				this.rootNode = this.getRelationshipService().findLocalFolderNode(folderNodeId, folderNodeInstanceDate, metaType, this.getReference());
            }
            catch (RelationshipServiceException e)
            {
            	DirectoryObject.log.error("Could not initialize root node", e);
            	
            	throw new SEDNABlueLineException(e);
            }

			if(this.rootNode == null)
            {
            	DirectoryObject.log.error("Node with ID '" +  folderNodeId + "' and instance date " + folderNodeInstanceDate + " not found.");
            	throw new SEDNABlueLineException("Root node not found");        
            }

			// Cleared only after a successful load.
			this.initRootNode = false;
		}
	}

	/**
	 * Unsynchronized fast path. initRootNodeSync checks again under the lock.
	 */
	private void initRootNode()
	{
		if (this.rootNode == null || this.initRootNode)
		{
			this.initRootNodeSync();
		}
	}
	
	/**
	 * Returns whatever the root node holds, possibly null.
	 */
	public String getDefaultQuickSearchDefinitionID()
	{
		this.initRootNode();
		return this.rootNode.getQuickSearchDefinitionId();
	}

	/**
	 * The threshold is passed to the root node as given, with no range check.
	 */
	public void setDefaultDocumentThreshold(int threshold)
	{
		this.initRootNode();
		this.rootNode.setRelationshipThreshold(threshold);

	}	

	/**
	 * Only a local root node may be changed. The action is converted to the relationship action
	 * type by DirectoryNode.
	 */
	public void setDefaultDocumentThresholdAction(ThresholdAction action)
	{
		this.initRootNode();

		if(!this.rootNode.isLocal()) {
			throw new SEDNABlueLineException("Changing a global node is not allowed");
		}
		
		RelationshipThresholdAction thresholdAction = DirectoryNode.convertThresholdAction(action);
		this.rootNode.setRelationshipThresholdAction(thresholdAction);

	}	

	public int getDefaultDocumentThreshold()
	{
		this.initRootNode();
		return this.rootNode.getRelationshipThreshold();
	}	

	/**
	 * Converts the root node's stored relationship action back to a ThresholdAction.
	 */
	public ThresholdAction getDefaultDocumentThresholdAction()
	{
		this.initRootNode();
		return DirectoryNode.convertRelationshipThresholdAction(this.rootNode.getRelationshipThresholdAction());
	}
	
	/**
	 * A non-null ID must name a known result dialog, and its internal ID is stored on the root
	 * node; null clears the setting. getDefaultResultDlgDefinitionID converts it back.
	 */
	public void setDefaultResultDlgDefinitionID(String resultDlgDefinitionID)
	{
		this.initRootNode();
		
		if( resultDlgDefinitionID != null )
    	{
			ResultDlg dlg = (ResultDlg) this.session.getMetaDataService().getResultDialog(resultDlgDefinitionID);
			if (dlg == null)
			{
				throw new SEDNABlueLineException("Invalid ID of a result dialog definition provided: " + resultDlgDefinitionID);
			}
			this.rootNode.setDefaultDMSResultListDefinitionId(dlg.getInternalID());
    	}
		else
		{
			this.rootNode.setDefaultDMSResultListDefinitionId(null);
		}
	}	
	
	/**
	 * Stored on the root node as given, without validation.
	 */
	public void setDefaultQuickSearchDefinitionID(String quickSearchDefinitionID)
	{
		this.initRootNode();
		
		this.rootNode.setQuickSearchDefinitionId(quickSearchDefinitionID);
	}	
	
	/**
	 * The same fixed IDs the constructor assigns as content repositories; null for any other meta
	 * type.
	 */
	@Override
	public String getDatabaseID()
	{
		CompoundSchemaMetaType metaType = this.getSchemaMetaType();
		
		if (CompoundSchemaMetaType.DIRECTORY.equals(metaType))
		{
			return "00000018-0004-9000-0000-000000000100";
		}
		else
		{
			if (CompoundSchemaMetaType.FAVORITE.equals(metaType))
			{
				return "00000018-0004-9000-0000-000000000101";
			}
			else
			{
				return null;
			}
		}
	}
	
	/**
	 * Null when there is no database ID or the session does not know that database.
	 */
	@Override
	public String getDatabaseName()
	{
		String dbid = this.getDatabaseID();
		
		if (dbid != null)
		{
			IDatabase db = this.session.getDatabase(dbid);
			
			if (db != null)
			{
				return db.getDatabaseName();
			}
		}
				
		return null;
	}	
	
	/**
	 * The query targets this entity twice: once through a plain reference and once through a
	 * versioned one. The factory must be a BlAuditTrailFactory.
	 */
	@Override
	public IAuditQuery prepareAuditTrailQuery() {
        IAuditTrailService auditTrailService = session.getDocumentServer().getAuditTrailService(session);
        IAuditTrailFactory auditTrailFactory = auditTrailService.getFactory();
		IAuditQuery auditQuery = auditTrailFactory.createAuditQuery();
        IAuditTargetReference targetReference = ((BlAuditTrailFactory) auditTrailFactory).createReferenceForCompoundEntity(this, null);
        IAuditTargetReference tarRefWithVersion = ((BlAuditTrailFactory) auditTrailFactory).createReferenceForCompoundEntityWithVersion(this);
        List<IAuditTargetReference> targetReferenceList = new ArrayList<IAuditTargetReference>();
		targetReferenceList.add(targetReference);
		targetReferenceList.add(tarRefWithVersion);
		auditQuery.setTarget1References(targetReferenceList);
        return auditQuery;
	}
	
	@Override
	public boolean refresh(CompoundEntity sednaCompoundEntity) {
        // Local unsaved changes win, and the incoming entity is ignored.
        if (isDirty() || super.isDirty())
        {
            DirectoryObject.log.debug("DirectoryObject " + sednaCompoundEntity.getSednaId() + " was not refreshed, because it was dirty");
            return false;
        }
        if (sednaCompoundEntity == null)
        {
            throw new SEDNABlueLineException("Internal error: compound entity for refresh is null");
        }

        // Refreshes only if one of the three dates is newer: the entity, its complete structure or
        // its first version. Example: all three equal means no refresh and false.
        if (isNewDateOlderOrEqual(getSednaCompoundEntity().getModificationDate(), sednaCompoundEntity.getModificationDate())
            && isNewDateOlderOrEqual(getSednaCompoundEntity().getCompleteStructureModificationDate(), sednaCompoundEntity.getCompleteStructureModificationDate())
            && isNewDateOlderOrEqual(getSednaCompoundEntity().getFirstVersion().getModificationDate(), sednaCompoundEntity.getFirstVersion().getModificationDate()))
        {
            DirectoryObject.log.debug("DirectoryObject " + sednaCompoundEntity.getSednaId() + " was not refreshed, because there were no changes detected");
            return false;
        }
        // Adopts the new entity and marks the loaded parts for reload instead of fetching them
        // now.
        this.setSednaCompoundEntity(sednaCompoundEntity);
    	this.updateInternalStructures();
    	return true;
    }
	
    /**
     * Primary parents are not supported for directories and favorites.
     */
    @Override
    public void updatePrimaryParent(IInformationObject primaryParent) {
        throw new NotImplementedException("updatePrimaryParent is not supported for directories/favorites");
    }

    /**
     * The refresh flag is ignored, and the entity's modification dates decide.
     */
    @Override
    public void update(CompoundEntity compoundEntity, boolean refresh) {
        this.refresh(compoundEntity);
    }
    
    /**
     * Counts load on first use. An ID without an entry gives 0.
     */
    public int getRelationshipCount(String id)
	{
		if(!this.relationshipCountInitialized)
		{
			this.initializeRelationshipCounts();
		}
		// If loading failed, the map keeps its previous contents and the next call tries again.
		Integer value = this.relationshipCounts.get(id);
		if(value != null)
		{
			return value.intValue();
		}
		return 0;
	}
	
	/**
	 * The synchronized re-check keeps concurrent first callers from loading twice.
	 */
	private synchronized void initializeRelationshipCounts()
	{		
		if(this.relationshipCountInitialized) {
			return;
		}

		try
		{
			// One server call returns the counts for all folder nodes and target types of this
			// entity.
			Set<RelationshipCounter2> counts = this.getRelationshipService().countRelationshipsPerFolderNodeAndTargetType(this.getReference());
			this.relationshipCounts.clear();
			for (RelationshipCounter2 counter : counts)
			{
				// Only internal target references are counted, keyed by the counter's UUID.
				if(TargetReferenceType.INTERNAL.equals(counter.getTargetReferenceType()))
				{
					this.relationshipCounts.put(counter.getUuid(), counter.getNrOfRelationships());
				}
			}
			// Set only after a successful load. A failure is logged and leaves the counts to be
			// reloaded.
			this.relationshipCountInitialized = true;
		}
		catch (RelationshipServiceException e)
		{
			log.error("Counting relationships failed", e);
		}
	}
	
	/**
	 * Adds one relationship to a node's cached count without asking the server.
	 */
	public void addRelationshipCount(DirectoryNode node)
	{
		// Nothing is cached before the first load, so nothing is changed. Example: a missing entry
		// becomes 1, and 3 becomes 4.
		if(this.relationshipCountInitialized)
		{
		  Integer value = this.relationshipCounts.get(node.getID());
		  
		  int newValue;
		  if(value != null)
		  {
		  	newValue = value.intValue() + 1;
		  }
		  else
		  {
		  	newValue = 1;
		  }
		  
		  this.relationshipCounts.put(node.getID(), newValue);
		}
	}

	/**
	 * Created once and reused until updateInternalStructures drops it, which refresh does.
	 */
	@Override
	public IExtSecurityEntries<DirectoryObjectRight> getSecurityEntries() {
		if(this.directoryObjectSecurityEntries == null) {
			// The flag is true for every type except DIRECTORY, so favorites get true.
			this.directoryObjectSecurityEntries = new DirectoryObjectSecurityEntries(this.session, this, !DirectoryObjectType.DIRECTORY.equals(this.directoryObjectType));
		}
		return this.directoryObjectSecurityEntries;
	}

}
