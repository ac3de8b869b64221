package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.FulltextExtractType;
import com.sytavia.blueline.IAdditionalItem;
import com.sytavia.blueline.IAdditionalItems;
import com.sytavia.blueline.ICreator;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IOverlay;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.IRepresentation;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISynchronousReplicationInfo;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IObjectClass;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.IExtSecurityEntry;
import com.sytavia.blueline.security.IFilterRuleType;
import com.sytavia.blueline.security.RecordInstanceRight;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.FMLockState;
import com.sytavia.foldermanager.IAttributes;
import com.sytavia.foldermanager.ICopyRecordConfiguration;
import com.sytavia.foldermanager.IElement;
import com.sytavia.foldermanager.IFolderDefinition;
import com.sytavia.foldermanager.IFolderDescriptor;
import com.sytavia.foldermanager.IFolderDescriptors;
import com.sytavia.foldermanager.IInternalFolderDescriptors;
import com.sytavia.foldermanager.ILockInfo;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.INodeGeneric;
import com.sytavia.foldermanager.INodes;
import com.sytavia.foldermanager.IPresentation;
import com.sytavia.foldermanager.IUpdateMutabilityConfiguration;
import com.sytavia.foldermanager.retention.FMDisposalStatus;
import com.sytavia.foldermanager.retention.FMExpiryStatus;
import com.sytavia.foldermanager.security.ISecurityEntries;
import com.sytavia.foldermanager.security.ISecurityObject;
import com.sytavia.foldermanager.security.ISecurityObjectClasses;
import com.sytavia.internal.relationshipimpl.CompoundEntity;
import com.sytavia.relationship.RMCompoundSchemaType;
import com.sytavia.relationship.RMLockState;
import com.sytavia.relationship.retention.RMDisposalStatus;
import com.sytavia.relationship.retention.RMExpiryStatus;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.SingleInstanceInformationObjectCache;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineFolderAdapter;
import com.sytavia.sedna.client.bluelineimpl.document.AdditionalItems;
import com.sytavia.sedna.client.bluelineimpl.document.CompoundEntityWrapper;
import com.sytavia.sedna.client.bluelineimpl.document.Creator;
import com.sytavia.sedna.client.bluelineimpl.document.DateValue;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.DoubleValue;
import com.sytavia.sedna.client.bluelineimpl.document.InformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.IntegerValue;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.document.InternalValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.ArchiveFolderClass;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.RetentionRule;
import com.sytavia.sedna.client.bluelineimpl.notification.NotificationSubscription;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.BooleanState;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.lockservice.LockServiceException;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.CompoundEntityVersionBase;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.EntitySearchResult;
import com.sytavia.sedna.client.model.ExpiryStatus;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockScope;
import com.sytavia.sedna.client.model.LockType;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.notification.Subscription;
import com.sytavia.sedna.client.relationshipservice.RelationshipService;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import com.sytavia.sedna.client.searchservice.TextExtractType;

import de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter;
import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalFolder;
import de.serac.bluelineimpl.interfaces.IInternalSecurityManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One object serves the record, document and compound-entity-wrapper contracts at once. The server
 * entity, the session, ownerID, compoundEntityTypeId, compoundEntityType, sednaInformationObject
 * and the descriptors list are inherited from CompoundEntity and used directly here.
 */
public class Folder extends CompoundEntity
		implements ISednaObjectWrapper, IInternalFolder, CompoundEntityWrapper {

	private static final String ERROR_IN_LOAD = "Error in load";

	private static final String ERROR_SAVING_COMPOUND_ENTITY = "Error saving compound entity";

	/**
	 * Message of the SEDNABlueLineException thrown by the representation and part methods that
	 * folders do not support.
	 */
	private static final String METHOD_NOT_IMPLEMENTED = "Method is not implemented";

	private static final Log log = LogFactory.getLog(Folder.class);

	/**
	 * Returned by getDescriptorList when there is no first version; being zero-length it can be
	 * shared by all callers without copying.
	 */
	public static final IValueDescriptor[] VALUE_DESCRIPTOR_EMPTY_ARRAY = new IValueDescriptor[0];

	/**
	 * Created by both public constructors and only handed out by getSecurityObjectClasses; the
	 * private backup constructor leaves it null.
	 */
	private SecurityObjectClasses securityObjectClasses;
	/**
	 * Caches the database name only after setDatabaseName has resolved it successfully; while
	 * null, getDatabaseName falls back to the content repository name.
	 */
	private String database;
	private String name;
	private Date instanceDate;
	private Date modificationDate;
	/**
	 * Copied from the server's first version in update() and reset to null when refresh finds no
	 * persisted object.
	 */
	private Date completeStructureModificationDate;
	private String contentRepositoryId;
	private String contentRepositoryName;

	private RMCompoundSchemaType schemaType;

	/**
	 * Set true by the public constructors and by refresh of an unpersisted record, false by
	 * update(); only isLocked reads it, while the isNew() method judges by the server object
	 * instead.
	 */
	private boolean isNew;

	/**
	 * Local edit flag for the record fields: backup() sets it, restore() and clearStatus() clear
	 * it. While it is true, backup() keeps the existing snapshot, so the snapshot always holds the
	 * values from before the first edit.
	 */
	private boolean dirty;

	/**
	 * Set by every backup() call, even when no snapshot is taken; isChanged() reports it first.
	 */
	private boolean changed;

	/**
	 * 2 after backup(), 0 after restore() or refresh of an unpersisted record; save() pushes it to
	 * the server entity through FolderConnection.getServerState only when it is nonzero.
	 */
	private int state;

	/**
	 * A bare Folder built by the private constructor, used only as a field store for backup() and
	 * restore().
	 */
	private Folder backup;
	/**
	 * Connection used to resolve content repositories, archive folder classes and retention rules;
	 * also checked for migration mode in commit().
	 */
	private FolderConnection relConn;

	/**
	 * Set when a lock is requested before the record has an ID; commit() then takes the real lock
	 * after the record is stored.
	 */
	private boolean lockNew;

	/**
	 * Server lock held by this object, or null; getLockInfo drops it when the lock info no longer
	 * reports LOCKBYSELF, and unlock() deletes it on the server.
	 */
	private Lock lock;
	
	protected LockInfo lockInfo;

	protected FolderVersions versions;

	private String retentionRuleId;
	private String classificationSchemeNodeID;

	private Date retentionBaseDate;
	private RMDisposalStatus disposalStatus;
	private Date retentionExpiryDateCalculationDate;
	private Date minExpiryDate;
	private Date maxExpiryDate;
	private RMExpiryStatus expiryStatus;
	private Date logicalDeletedAt;
	private String logicalDeletedBy;
	protected FolderInstanceSecurityEntries folderInstanceSecurityEntries = null;

	/**
	 * Starts at 1 and is only raised by getMaxFolderNodeCountAndIncrement or overwritten by
	 * setMaxFolderNodeCount; refresh of an unpersisted record resets it to 1.
	 */
	private int maxIndexOfAllFolderNodes = 1;
	
	/**
	 * Serializes the server reload in refresh(boolean) with synchronizedUpdate, so two refreshes
	 * never run update() on this object at the same time.
	 */
	private final Object refreshSyncObject = new Object();
	/**
	 * hasRight runs entirely under this monitor, so concurrent rights checks on one record are
	 * serialized.
	 */
	private Object hasRightSyncObject = new Object();
	/**
	 * Value descriptors already handed to callers, at most one per descriptor ID in normal use;
	 * their modified flags feed isDirty/isChanged and commit() copies them into attributes. The
	 * list is cleared after commit, refresh, failed commits and removeAllDescriptors.
	 */
	private ArrayList<IValueDescriptor> calledValueDescriptors = new ArrayList<IValueDescriptor>();

	/**
	 * Builds an unsaved record bound to the given connection. Because dirty starts true, backup()
	 * takes no snapshot until update() or clearStatus() clears the flag; a restore() before that
	 * copies the backup object's null fields back. No version exists until create() adds one,
	 * unless FolderVersions starts with one.
	 */
	public Folder(ISession session, FolderConnection connection) {
		super(session);
		this.relConn = connection;
		this.isNew = true;
		this.dirty = true;
		this.changed = false;
		this.backup = new Folder(session);
		this.lockNew = false;
		this.lockInfo = new LockInfo(session);
		this.versions = new FolderVersions(session, this);
		this.securityObjectClasses = new SecurityObjectClasses();
	}

	/**
	 * Wraps an existing server entity: initRecord and then update() copy its fields and versions,
	 * so the record ends clean with isNew false even though the lines above set it new and dirty.
	 */
	public Folder(com.sytavia.sedna.client.model.CompoundEntity compoundEntity, Session sessionImpl) {
		super(compoundEntity, sessionImpl);
		this.isNew = true;
		this.dirty = true;
		this.changed = false;
		this.backup = new Folder(sessionImpl);
		this.lockNew = false;
		this.relConn = (FolderConnection) sessionImpl.getFolderConnection();
		this.lockInfo = new LockInfo(session);
		this.versions = new FolderVersions(session, this);
		this.securityObjectClasses = new SecurityObjectClasses();
		this.initRecord(compoundEntity);
		this.update(compoundEntity, false);
	}

	/**
	 * Used only for the backup snapshot object; it gets no versions, lock info or security
	 * classes. A failure to fetch the folder connection is logged and leaves relConn null.
	 */
	private Folder(ISession session) {
		super(session);
		try {
			this.relConn = (FolderConnection) session.getFolderConnection();
		} catch (BlueLineException e) {
			Folder.log.info("Fetching folder connection failed: " + e);
		}
	}

	/**
	 * Pre-increments, so the first call on a fresh record returns 2, the next 3, and so on.
	 */
	public int getMaxFolderNodeCountAndIncrement() {
		this.maxIndexOfAllFolderNodes = this.maxIndexOfAllFolderNodes + 1;
		return this.maxIndexOfAllFolderNodes;
	}

	@Override
	public String getID() {
		return this.getId();
	}

	/**
	 * Returns null when the record has no version yet.
	 */
	public String getDefinitionID() {
		FolderVersion version = this.getFirstVersion();
		if (version == null)
			return null;
		return version.getCompoundStructureDefinitionId();
	}

	/**
	 * When the root node has not been loaded, getNodes() is called first so the version can supply
	 * its presentation object; an FMException on the way is logged and yields null rather than
	 * propagating.
	 */
	public IPresentation getPresentation() {
		try {
			FolderVersion folderVersion = this.getFirstVersion();
			if (folderVersion == null)
				return null;

			if (folderVersion.getLoadedSednaRootNode() == null) {
				this.getNodes();
			}
			return folderVersion.getPresentationObject();
		} catch (FMException e) {
			Folder.log.error(e);
			return null;
		}
	}

	/**
	 * Builds a new Attributes object from 0 and null on each call; nothing from this record is
	 * passed into it.
	 */
	public IAttributes getAttributes() {
		return new Attributes(0, null);
	}

	/**
	 * Any exception from getNodes2 is wrapped in FMException; the result is null when the record
	 * has no first version.
	 */
	public INodes getNodes() {
		try {
			return this.getNodes2();
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	/**
	 * Null when there is no first version; otherwise the version's internal attributes.
	 */
	public IInternalFolderDescriptors getInternalDescriptors() {
		FolderVersion version = this.getFirstVersion();
		if (version == null)
			return null;
		return version.getInternalAttributes();
	}

	@Override
	public String getDatabaseName() {
		// While no name has been cached, the content repository name is returned instead; a
		// RuntimeException from that fallback is logged and the null field is returned.
		try {
			if (this.database == null)
				return this.getContentRepositoryName();
		} catch (RuntimeException e) {
			Folder.log.error("Error in getDatabase", e);
		}
		return this.database;
	}

	@Override
	public void setDatabase(IDatabase database) {
		// A null database is ignored, leaving the current repository in place.
		if (database != null)
			this.setDatabaseName(database.getDatabaseName());
	}

	public void setDatabase(String database) {
		this.setDatabaseName(database);
	}

	@Override
	public void setDatabaseName(String database) {
		// No-op when the name is unchanged. Archived records refuse a repository change; otherwise
		// the name is resolved to an internal repository ID, and an unknown name raises
		// ERR_INVALID_DATABASE_NAME. The name is cached only after setContentRepositoryId
		// succeeds, so a failure leaves the old name in place.
		if (this.database != null && this.database.equals(database)) {
			return;	
		}
		try {
			if (this.isArchived())
				throw new FMException(FMException.ERR_NOTSUPPORTED,
						"Changing the content repository of a record is not supported");
			String contentRepId = this.getFolderConnection().getContentRepository().getInternalIdByName(database);
			if (contentRepId == null) {
				throw new FMException(FMException.ERR_INVALID_DATABASE_NAME, database);
			}
			this.setContentRepositoryId(contentRepId);
			this.database = database;
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	/**
	 * The filing view is the external form of the compound entity type ID.
	 */
	public String getFilingView() {
		return this.getCompoundEntityTypeId();
	}

	/**
	 * Equal values are ignored, but any other value goes to setCompoundEntityTypeId, which throws
	 * once a type is set, so a record's filing view can only be chosen once.
	 */
	public void setFilingView(String filingView) {
		if (this.getCompoundEntityTypeId() != null
				&& this.getCompoundEntityTypeId().equals(filingView)) {
			return;
		}
		this.setCompoundEntityTypeId(filingView);
	}

	public Date getDate() {
		return this.getInstanceDate();
	}

	/**
	 * Keeps the record date and the first version's instance date in step; FMException passes
	 * through, other exceptions are wrapped.
	 */
	public void setDate(Date date) {
		try {
			this.setInstanceDate(date);
			FolderVersion version = this.getFirstVersion();
			if (version != null)
				version.setInstanceDate(date);
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	public ISecurityObjectClasses getSecurityObjectClasses() {
		return this.securityObjectClasses;
	}

	/**
	 * Asks the first version for its root node with true; any exception is logged and gives null,
	 * as does a missing version.
	 */
	public ISecurityObject getDefaultNodeSecurityObject() {
		FolderVersion firstVersion = this.getFirstVersion();
		if (firstVersion != null) {
			try {
				return firstVersion.getSednaRootNode(true);
			} catch (Exception e) {
				Folder.log.error(e);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Requires a first version (ERR_INVALID_ARGUMENT otherwise); a null definition clears the
	 * version's definition ID.
	 */
	public void init(IFolderDefinition folderDef) {
		FolderVersion version = this.getFirstVersion();
		if (version == null)
			throw new FMException(FMException.ERR_INVALID_ARGUMENT);
		if (folderDef != null)
			version.setCompoundStructureDefinitionId(folderDef.getID());
		else
			version.setCompoundStructureDefinitionId(null);
	}

	/**
	 * Order matters: database first, then filing view, then definition; a null definition leaves
	 * the version's definition ID as it was.
	 */
	public void init(String database, String filingView, IFolderDefinition folderDef) {
		this.setDatabaseName(database);
		this.setFilingView(filingView);
		if (folderDef != null)
			this.init(folderDef);
	}

	@Override
	public void copyRightsFromClass() {
		String compEntityTypeId = this.getCompoundEntityTypeId();
		IArchiveFolderClass archiveFolderClass = this
				.session
				.getDocumentServer()
				.getArchiveFolderClass(compEntityTypeId, this.session);

		if (archiveFolderClass != null) {
			IExtSecurityEntries<RecordInstanceRight> securityEntriesOfClass = archiveFolderClass.getSecurityEntries();
			IExtSecurityEntries<RecordInstanceRight> securityEntries = this.getSecurityEntries();

			Iterator<IExtSecurityEntry<RecordInstanceRight>> iterator = securityEntriesOfClass.iterator();
			while (iterator.hasNext()) {
				IExtSecurityEntry<RecordInstanceRight> securityEntry = iterator.next();
				Set<RecordInstanceRight> set = new HashSet<RecordInstanceRight>(Arrays.asList(securityEntry
						.getRightMask()));
				set.remove(RecordInstanceRight.CREATE_FOLDER);
				set.remove(RecordInstanceRight.DELETE);
				set.remove(RecordInstanceRight.IGNORE_PARENT_RIGHTS);
				set.remove(RecordInstanceRight.EDIT);
				securityEntries.setSecurityIdentifier(
						securityEntry.getSecurityEntryType(),
						securityEntry.getSecurityIdentifierID(),
						securityEntry.getSecurityIdentifierType(),
						set.toArray(new RecordInstanceRight[set.size()]));
			}
		}
	}

	@Override
	public void init(IArchiveFolderClass archiveFolderClass) {
		try {
			this.setContentRepositoryId(archiveFolderClass.getDefaultDatabaseID());
		} catch (BlueLineException e) {
			throw new FMException(e);
		}
		this.setCompoundEntityTypeId(archiveFolderClass.getID());
		FolderVersion version = this.getFirstVersion();
		if (version != null) {
			String defId = archiveFolderClass.getFolderDefinitionID();
			if (defId != null)
				version.setCompoundStructureDefinitionId(defId);
		}
	}

	/**
	 * Same as the class-only init, but the definition comes from folderDef; a null folderDef keeps
	 * the version's current definition ID.
	 */
	public void init(IArchiveFolderClass archiveFolderClass, IFolderDefinition folderDef) {
		try {
			this.setContentRepositoryId(archiveFolderClass.getDefaultDatabaseID());
		} catch (BlueLineException e) {
			throw new FMException(e);
		}
		this.setCompoundEntityTypeId(archiveFolderClass.getID());
		FolderVersion version = this.getFirstVersion();
		if (version != null) {
			if (folderDef != null)
				version.setCompoundStructureDefinitionId(folderDef.getID());
		}
	}

	/**
	 * Always throws ERR_NOTIMPL, as does exportFile below.
	 */
	public void importFile(String filePath) {
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	public void exportFile(String filePath) {
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	/**
	 * Uses the lock info as last fetched; findLockInfo asks for a refresh instead.
	 */
	public ILockInfo getLockInfo() {
		return this.getLockInfo(false);
	}

	public ILockInfo findLockInfo() {
		return this.getLockInfo(true);
	}

	/**
	 * Initialises the shared LockInfo from the unique key of this record's DocumentID. When the
	 * lock state is anything other than LOCKBYSELF, the local lock reference is dropped so
	 * unlock() will not delete a lock this object no longer holds. For an unsaved record the lock
	 * info is returned untouched.
	 */
	public ILockInfo getLockInfo(boolean refresh) {
		try {
			String theId = this.getId();
			if (theId != null) {
				String uuid = new DocumentID(theId).getUniqueKey();
				this.lockInfo.init(uuid, refresh);
				if (!FMLockState.LOCKBYSELF.equals(this.lockInfo.getLockState())) {
					this.lock = null;
				}
			}
			return this.lockInfo;
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	@Override
	public void lockObject() {
		try {
			this.lock();
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	@Override
	public void unlockObject() {
		try {
			this.unlock();
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	/**
	 * weakLock and weakUnlock do nothing for records.
	 */
	public void weakLock() {
		// ignore
	}

	public void weakUnlock() {
		// ignore
	}

	/**
	 * Points the instance entries at the current information object before saving; commit() calls
	 * this after the entity has been stored, so newly stored records are the ones referenced.
	 */
	private void saveSecurityEntries() {
		if (this.folderInstanceSecurityEntries != null && this.folderInstanceSecurityEntries.isDirty()) {
			this.folderInstanceSecurityEntries.setSecuredObject(this.sednaInformationObject);
			this.folderInstanceSecurityEntries.save();
		}
	}

	/**
	 * Reads the hold state from the stored server object, not from the local disposal status.
	 */
	public boolean getRetentionHold() {
		return this.isRetentionHold();
	}
	
	/**
	 * true maps to SIMPLE_HOLD and false to NOT_ON_HOLD, so false also clears a MULTIPLE_HOLD or
	 * REVIEW_BY_ADMIN status.
	 */
	@Override
	public void setRetentionHold(boolean hold) {
		if (hold)
			this.setRetentionDisposalStatus(FMDisposalStatus.SIMPLE_HOLD);
		else
			this.setRetentionDisposalStatus(FMDisposalStatus.NOT_ON_HOLD);
	}

	/**
	 * Converts the local disposalStatus field, so an uncommitted setRetentionHold(true) shows here
	 * as SIMPLE_HOLD while getRetentionHold still reads the stored status until commit.
	 */
	public FMDisposalStatus getRetentionDisposalStatus() {
		return Folder.getFMDisposalStatus(this.getDisposalStatus());
	}

	public void setRetentionDisposalStatus(FMDisposalStatus disposalStatus) {
		this.setDisposalStatus(Folder.getRMDisposalStatus(disposalStatus));
	}

	public FMExpiryStatus getRetentionExpiryStatus() {
		return Folder.getFMExpiryStatus(this.getExpiryStatus());
	}

	/**
	 * Converts the deleting user stored by update() into its external ID.
	 */
	public String getLogicalDeletedBy() {
		return User.getExternalUserId(this.logicalDeletedBy);
	}

	/**
	 * A null status counts as NOT_ON_HOLD; any status not listed gives null.
	 */
	public static FMDisposalStatus getFMDisposalStatus(RMDisposalStatus rmStatus) {
		FMDisposalStatus fmStatus = null;
		if (rmStatus == null || rmStatus == RMDisposalStatus.NOT_ON_HOLD)
			fmStatus = FMDisposalStatus.NOT_ON_HOLD;
		else if (rmStatus == RMDisposalStatus.SIMPLE_HOLD)
			fmStatus = FMDisposalStatus.SIMPLE_HOLD;
		else if (rmStatus == RMDisposalStatus.MULTIPLE_HOLD)
			fmStatus = FMDisposalStatus.MULTIPLE_HOLD;
		else if (rmStatus == RMDisposalStatus.REVIEW_BY_ADMIN)
			fmStatus = FMDisposalStatus.REVIEW_BY_ADMIN;
		return fmStatus;
	}

	/**
	 * Unlike the reverse mapping, a null status gives null here.
	 */
	public static RMDisposalStatus getRMDisposalStatus(FMDisposalStatus fmStatus) {
		RMDisposalStatus rmStatus = null;
		if (fmStatus == FMDisposalStatus.NOT_ON_HOLD)
			rmStatus = RMDisposalStatus.NOT_ON_HOLD;
		else if (fmStatus == FMDisposalStatus.SIMPLE_HOLD)
			rmStatus = RMDisposalStatus.SIMPLE_HOLD;
		else if (fmStatus == FMDisposalStatus.MULTIPLE_HOLD)
			rmStatus = RMDisposalStatus.MULTIPLE_HOLD;
		else if (fmStatus == FMDisposalStatus.REVIEW_BY_ADMIN)
			rmStatus = RMDisposalStatus.REVIEW_BY_ADMIN;
		return rmStatus;
	}

	/**
	 * Null or unlisted statuses give null.
	 */
	public static FMExpiryStatus getFMExpiryStatus(RMExpiryStatus rmStatus) {
		FMExpiryStatus fmStatus = null;
		if (rmStatus == RMExpiryStatus.INITIAL)
			fmStatus = FMExpiryStatus.INITIAL;
		else if (rmStatus == RMExpiryStatus.SIMPLE)
			fmStatus = FMExpiryStatus.SIMPLE;
		else if (rmStatus == RMExpiryStatus.COMPLEX)
			fmStatus = FMExpiryStatus.COMPLEX;
		else if (rmStatus == RMExpiryStatus.INHERITED)
			fmStatus = FMExpiryStatus.INHERITED;
		return fmStatus;
	}
	
	/**
	 * Depth-first search below parent. The loop stops as soon as node is non-null, so a match in a
	 * child's subtree ends the search before later siblings are examined.
	 */
	private INode getSubnodeByID(INode parent, String id) {
		INode node = null;
		INodes nodes = (INodes) parent.getChildNodes();
		for (int i = 0; i < nodes.getCount() && node == null; i++) {
			INode n = nodes.getItem(i);
			if (id.equals(n.getID())) {
				node = n;
			} else {
				node = this.getSubnodeByID(n, id);
			}
		}
		return node;
	}

	/**
	 * Null or empty IDs give null. Top-level nodes are checked in order, each followed by its
	 * whole subtree, so the first match in pre-order wins.
	 */
	@Override
	public INode getNodeByID(String id) {
		if (id == null || id.length() == 0)
			return null;
		INode node = null;
		INodes nodes = this.getNodes();
		for (int i = 0; i < nodes.getCount() && node == null; i++) {
			INode n = nodes.getItem(i);
			if (id.equals(n.getID())) {
				node = n;
			} else {
				node = this.getSubnodeByID(n, id);
			}
		}
		return node;
	}

	/**
	 * Same depth-first scheme as getSubnodeByID but matching the hierarchy index; every child is
	 * cast to Node.
	 */
	private INode getSubnodeByHierarchyIndex(INode parent, int hierarchyIndex) {
		INode node = null;
		INodes nodes = (INodes) parent.getChildNodes();
		for (int i = 0; i < nodes.getCount() && node == null; i++) {
			Node n = (Node) nodes.getItem(i);
			if (hierarchyIndex == n.getHierachyIndex()) {
				node = n;
			} else {
				node = this.getSubnodeByHierarchyIndex(n, hierarchyIndex);
			}
		}
		return node;
	}

	/**
	 * Collects every match in pre-order and keeps descending below matches, so nested nodes with
	 * the same name are all found; a null name matches nodes whose name is null.
	 */
	private void getSubnodesByName(INode parent, String name, List<INode> list) {
		INodes nodes = (INodes) parent.getChildNodes();
		for (int i = 0; i < nodes.getCount(); i++) {
			INode n = nodes.getItem(i);
			if ((name == null) ? n.getName() == null : name.equals(n.getName())) {
				list.add(n);
			}
			this.getSubnodesByName(n, name, list);
		}
	}

	/**
	 * Example: a top node A named "x" with a child B also named "x" gives the list [A, B], because
	 * the subtree of a match is still searched.
	 */
	public List<INode> getNodesByName(String name) {
		List<INode> list = new ArrayList<INode>();
		INodes nodes = this.getNodes();
		for (int i = 0; i < nodes.getCount(); i++) {
			INode n = nodes.getItem(i);
			if ((name == null) ? n.getName() == null : name.equals(n.getName())) {
				list.add(n);
			}

			this.getSubnodesByName(n, name, list);
		}
		return list;
	}

	/**
	 * Only this record's ID is passed to the query parameter; the other three folder arguments
	 * stay null.
	 */
	public void prepareDocumentQuery(IQueryParameter queryParameter) {
		((QueryParameter) queryParameter).initFolderInformation(this.getID(), null, null, null);
	}

	@Override
	public IAdditionalItems<IAdditionalItem> getAdditionalItems(String id) {
		return new AdditionalItems<IAdditionalItem>(this, this.session, id);
	}

	/**
	 * Reads the first double of the attribute with the fixed key on the server's first version;
	 * gives 0 when there is no server entity, no version or no such attribute.
	 */
	@Override
	public double getAverageRating() {
		double result = 0;
		com.sytavia.sedna.client.model.CompoundEntity compEntity = this.getServerObject();
		if (compEntity != null) {
			final CompoundEntityVersion version = compEntity.getFirstVersion();
			if (version != null) {
				final com.sytavia.sedna.client.model.Attribute attribute = version
						.getAttributeByKeyID("00000002-0002-9000-0000-000000000087");
				if (attribute != null) {
					result = attribute.getDoubleValues().get(0);
				}
			}
		}
		return result;
	}

	@Override
	public CompoundEntityVersion getSednaObject() {
		CompoundEntityVersion compoundEntityVersion = null;
		if (this.getServerObject() == null) {
			if (this.getFirstVersion() != null) {
				compoundEntityVersion = this.getFirstVersion().getServerObject();
			}
		} else {
			compoundEntityVersion = this.getServerObject().getFirstVersion();
		}
		return compoundEntityVersion;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		// Requires a server object; the type reported is the server entity's class.
		return this.getServerObject().getClass();
	}

	/**
	 * Maps the requested extract type to the search service type; DESCRIPTORS becomes ATTRIBUTES
	 * and any type not listed becomes FULL_TEXT_DESCRIPTOR. Requires a stored entity with a first
	 * version, whose VUUID and instance date identify the text.
	 */
	@Override
	public String getTextExtract(FulltextExtractType type, String fulltextDescriptor,
			boolean addAdditionalData) {
		String vuuid = this.getServerObject().getFirstVersion().getVUUID();
		Date instDate = this.getServerObject().getFirstVersion().getInstanceDate();
		TextExtractType tet = null;
		if (type.equals(FulltextExtractType.ANY)) {
			tet = TextExtractType.ANY;
		} else if (type.equals(FulltextExtractType.CONTENT)) {
			tet = TextExtractType.CONTENT;
		} else if (type.equals(FulltextExtractType.DESCRIPTORS)) {
			tet = TextExtractType.ATTRIBUTES;
		} else if (type.equals(FulltextExtractType.ANNOTATION)) {
			tet = TextExtractType.ANNOTATION;
		} else {
			tet = TextExtractType.FULL_TEXT_DESCRIPTOR;
		}
		String internalDescriptorShortName = null;
		// A given descriptor ID must resolve to a Descriptor; unknown IDs and internal descriptors
		// are rejected, and only the attribute definition's short name is sent to the search
		// service.
		if (fulltextDescriptor != null) {
			IDescriptor descriptor = this.session
					.getDocumentServer()
					.getDescriptor(fulltextDescriptor, this.session);
			if (descriptor == null) {
				throw new SEDNABlueLineException("Could not get Descriptor for ID: " + fulltextDescriptor);
			}
			if (!(descriptor instanceof Descriptor)) {
				throw new SEDNABlueLineException(
						"Internal descriptors must not be used to fetch the fulltext extract");
			}
			internalDescriptorShortName = ((Descriptor) descriptor).getAttributeDefinition().getShortName();
		}
		try {
			return this.session
					.getSednaSession()
					.getSearchService()
					.getTextExtract(
							this.getServerObject().getContentRepositoryId(),
							vuuid,
							instDate,
							tet,
							internalDescriptorShortName,
							addAdditionalData);
		} catch (SearchServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	@Override
	public IDocument getDocument() {
		IDocument doc = null;
		com.sytavia.sedna.client.model.CompoundEntity compEntity = this.getServerObject();
		if (compEntity != null) {
			doc = this;
		}
		return doc;
	}

	@Override
	public String getDescriptionAsXML() {
		return null;
	}

	// //////////////////////////////////////////////////////////////////////////
	// Methods that are unsupported
	// //////////////////////////////////////////////////////////////////////////

	@Override
	public IRepresentation[] getRepresentationList() {
		// Folders have no representations or parts: the list is empty, the count is 0, the default
		// index is -1, and the methods that would change or fetch them throw.
		return new IRepresentation[] {};
	}

	@Override
	public void setDefaultRepresentation(int idx) {
		throw new SEDNABlueLineException(Folder.METHOD_NOT_IMPLEMENTED);
	}

	@Override
	public int getDefaultRepresentation() {
		return -1;
	}

	@Override
	public void addPartDocument(IDocumentPart part, int repNo) {
		throw new SEDNABlueLineException(Folder.METHOD_NOT_IMPLEMENTED);
	}

	@Override
	public IRepresentation addRepresentation(String type, String desc) {
		throw new SEDNABlueLineException(Folder.METHOD_NOT_IMPLEMENTED);
	}

	@Override
	public IRepresentation addRepresentation(IRepresentation rep) {
		throw new SEDNABlueLineException(Folder.METHOD_NOT_IMPLEMENTED);
	}

	@Override
	public void addOverlay(int repNo, int partNo, IOverlay ov) {
		throw new SEDNABlueLineException(Folder.METHOD_NOT_IMPLEMENTED);
	}

	@Override
	public IRepresentation getRepresentation(int repNo) {
		throw new SEDNABlueLineException(Folder.METHOD_NOT_IMPLEMENTED);
	}

	@Override
	public ICreator getCreator() {
		String modificatorID;
		String typeID;
		if (this.getServerObject() == null || this.getServerObject().getFirstVersion() == null) {
			modificatorID = this.session.getUser().getID();
			if (this.getArchiveFolderClass() != null) {
				typeID = this.getArchiveFolderClass().getInternalID();
			} else {
				typeID = null;
			}
		} else {
			modificatorID = this.getServerObject().getFirstVersion().getModificatorId();
			typeID = this.getServerObject().getFirstVersion()
					.getInformationObjectTypeId();
		}

		return new Creator(this.session, this.session.getSystem(), modificatorID, typeID);
	}

	@Override
	public ICreator getDocumentCreator() {
		String creatorID;
		String typeID;

		if (this.getServerObject() == null || this.getServerObject().getFirstVersion() == null) {
			creatorID = this.session.getUser().getID();
			if (this.getArchiveFolderClass() != null) {
				typeID = this.getArchiveFolderClass().getInternalID();
			} else {
				typeID = null;
			}
		} else {
			creatorID = this.getServerObject().getFirstVersion().getCreatorId();
			if (creatorID == null) {
				creatorID = this.getServerObject().getFirstVersion().getOwnerId();
			}
			typeID = this.getServerObject().getFirstVersion()
					.getInformationObjectTypeId();
		}

		return new Creator(this.session, this.session.getSystem(), creatorID, typeID);
	}

	@Override
	public IDocumentPart getPartDocument(int repNo, int partNo) {
		throw new SEDNABlueLineException(Folder.METHOD_NOT_IMPLEMENTED);
	}

	@Override
	public int getRepresentationCount() {
		return 0;
	}

	@Override
	public int getPartDocumentCount(int repNo) {
		throw new SEDNABlueLineException(Folder.METHOD_NOT_IMPLEMENTED);
	}

	@Override
	public int getVersionNumber() {
		return 1;
	}

	@Override
	public String getVersionNo() {
		return "1";
	}

	// //////////////////////////////////////////////////////////////////////////

	@Override
	public IArchiveClass getArchiveClass() {
		return null;
	}

	@Override
	public IObjectClass getObjectClass() {
		return this.getArchiveFolderClass();
	}

	/**
	 * The type comes from the local type ID before the record is stored and from the server entity
	 * afterwards; it is run through getExternalId with the class prefix before the lookup. A
	 * missing class raises FMException naming the ID; MetaDataException is wrapped.
	 */
	public IArchiveFolderClass getArchiveFolderClass() {
		IArchiveFolderClass afc = null;
		String externalID;
		try {
			if (this.getServerObject() == null) {
				externalID = CsbBluelineUtils.getExternalId("30000008",
						this.compoundEntityTypeId);
			} else {
				externalID = this.getServerObject().getInformationObjectTypeId();
			}
			if (externalID != null) {
				externalID = CsbBluelineUtils.getExternalId("30000008", externalID);
			}
			afc = this.session.getMetaDataService().getArchiveFolderClass(externalID);
		} catch (MetaDataException e) {
			throw new FMException(e);
		}
		if (afc == null) {
			throw new FMException("Fetching archive folder class \"" + externalID + "\" failed.");
		} else {
			return afc;
		}
	}

	@Override
	public void setClassID(String classID) {
		throw new FMException("Cannot change a folder's class");
	}

	@Override
	public String getVersionKey() {
		return this.getServerObject().getSednaId();
	}

	@Override
	public void setDocumentDate(Date documentDate) {
		throw new FMException("Cannot change a folder's instance date");
	}

	@Override
	public String getRetentionRuleId() {
		if (this.getServerObject() != null) {
			String id = this.getServerObject().getPrimaryRetentionRuleId();
			try {
				IRetentionRule rule = this.session.getMetaDataService().getRetentionRule(id);
				if (rule != null)
					id = rule.getId();

			} catch (MetaDataException e) {
				Folder.log.info("Fetching the retention rule failed: " + e);
			}
			return id;
		} else {
			return null;
		}
	}

	@Override
	public void setRetentionRuleId(String id) {
		this.setRetentionRule(id);
	}

	@Override
	public boolean isRetentionHold() {
		if (this.getServerObject() == null)
			return false;
		DisposalStatus ds = this.getServerObject().getDisposalStatus();
		return DisposalStatus.SIMPLE_HOLD.equals(ds) || DisposalStatus.MULTIPLE_HOLD.equals(ds)
				|| DisposalStatus.REVIEW_BY_ADMIN.equals(ds);
	}

	@Override
	public boolean isRemoved() {
		if (this.getServerObject() != null) {
			return this.getServerObject().getLogicallyDeletedBy() != null;
		} else {
			return false;
		}
	}

	@Override
	public boolean isVerifyRetentionBaseDate() {
		return false;
	}

	@Override
	public void setVerifyRetentionBaseDate(boolean verifyRetentionBaseDate) {
		// do nothing
	}

	@Override
	public com.sytavia.blueline.lock.ILockInfo getCheckOutInfo() {
		return null;
	}

	@Override
	public void setIndexOnly(boolean indexOnly) {
		throw new SEDNABlueLineException("IndexOnly is not allowed for folders.");
	}

	@Override
	public boolean isIndexOnly() {
		return false;
	}

	@Override
	public int getMutability() {
		if (this.getServerObject() == null) {
			return 5;
		} else {
			Integer mutability = InternalDescriptorHelper.convertMutabilityValue(this.getServerObject()
					.getLifecycleState());
			if (mutability != null) {
				return mutability;
			} else {
				return 1;
			}
		}
	}

	@Override
	public int getReleaseStatus() {
		if (this.getServerObject() != null) {
			return InternalDescriptorHelper.convertReleaseStatusValue(this
					.getServerObject()
					.getFirstVersion().getReleaseStatus());
		} else {
			return 0;
		}
	}

	@Override
	public boolean isCurrentVersion() {
		return true; // a record can only be the current version
	}

	@Override
	public void denyRight(ISession session, long right) {
		if (this.isNew()) {
			throw new SEDNABlueLineException(
					"Denying rights is not allowed before the document is archived.");
		}
		GenericSecurityObject obj = new GenericSecurityObject(
				"ArchiveFolderClasses",
				this.getServerObject().getSednaId());
		((Session) session).getDocumentServer().getSecurityManager().denyRight(session, obj, right);
	}

	@Override
	public void removeRightDenial(ISession session, long right) {
		if (this.isNew()) {
			throw new SEDNABlueLineException(
					"Denying rights is not allowed before the document is archived.");
		}
		GenericSecurityObject obj = new GenericSecurityObject(
				"ArchiveFolderClasses",
				this.getServerObject().getSednaId());
		((Session) session).getDocumentServer().getSecurityManager()
				.removeRightDenial(session, obj, right);

	}

	@Override
	public void setVersionComment(String comment) {
		if (comment != null)
			throw new SEDNABlueLineException("Blueline cannot set VersionComment for folder");
		// else ignore
	}

	@Override
	public String getVersionComment() {
		return null;
	}

	@Override
	public void setCurrentVersion(boolean currentVersion) {
		if (!currentVersion)
			throw new SEDNABlueLineException("CurrentVersion flag of a record can't be modified");
	}

	@Override
	public void setSynchronousReplication(int mode, String replicationPolicyID, boolean tryFailedStoragesystems) {
		if (mode != 0)
			throw new SEDNABlueLineException("Synchronous replication is not supported for records");
	}

	@Override
	public boolean isSynchronousReplicationFailed() {
		return false;
	}

	@Override
	public List<ISynchronousReplicationInfo> getSynchronousReplicationInfo() {
		return new Vector<ISynchronousReplicationInfo>();
	}

	@Override
	public boolean isExternal() {
		return false;
	}

	@Override
	public boolean hasAnnotatedParts() {
		return false;
	}

	@Override
	public INotificationSubscription createNotificationSubscription(SubscriptionType subscriptionType) {
		Subscription subscription;
		try {
			if (subscriptionType == null) {
				throw new SEDNABlueLineException("Invalid parameter \"subscriptionType\": " + subscriptionType);
			}
			switch (subscriptionType) {
			case PERSONAL:
				subscription = this.session.getSednaSession().getNotificationFactory()
						.createPersonalObjectSubscription(
								this.getServerObject());
				break;
			case PUBLIC:
				Set<com.sytavia.sedna.client.model.User> users = new HashSet<com.sytavia.sedna.client.model.User>();
				users.add(this.session.getUser().getSednaObject());
				Set<Group> groups = new HashSet<Group>();
				Set<String> externalReceivers = new HashSet<String>();
				Set<AttributeDefinition> attributeDefinifions = new HashSet<AttributeDefinition>();
				subscription = this.session.getSednaSession().getNotificationFactory()
						.createPublicObjectSubscription(
								this.getServerObject(),
								users,
								groups, externalReceivers, attributeDefinifions);

				break;
			default:
				throw new SEDNABlueLineException("Creating notification subscriptions of type \""
						+ subscriptionType + "\" is not allowed.");
			}
		} catch (NoPermissionException e) {
			throw new SEDNABlueLineException(e);
		}
		// After wrapping, the object details' receiver user IDs are emptied, the subscription is
		// activated, and the current role's internal ID is set when a role is active.
		NotificationSubscription notificationSubscription = new NotificationSubscription(subscription,
				this.session,
				this);
		if (notificationSubscription.getObjectSubscriptionDetails() != null) {
			notificationSubscription.getObjectSubscriptionDetails().setReceiverUserIDs(new String[] {});
		}
		notificationSubscription.setActive(true);
		Role role = (Role) this.session.getCurrentRole();
		if (role != null) {
			notificationSubscription.getSubscriptionDetails().setRoleID(role.getInternalId());
		}
		return notificationSubscription;

	}

	/**
	 * A record has rights of its own when its first version carries additional rights, when it has
	 * a primary parent, or when its database is named by any filter rule type; only then does
	 * hasRight look beyond class-level rights.
	 */
	private boolean hasOwnRights() {
		if (this.getServerObject() != null
				&& this.getServerObject().getFirstVersion() != null
				&& this.getServerObject().getFirstVersion()
						.hasAdditionalRights()) {
			return true;
		}

		if (this.hasPrimaryParent()) {
			return true;
		}

		String databaseID = this.getDatabaseID();
		if (databaseID != null && this.session.getFilterRuleService() != null) {
			for (IFilterRuleType filterRuleType : this.session.getFilterRuleService()
					.getFilterRuleTypes()) {
				for (IDatabase db : filterRuleType.getApplyingDatabases()) {
					if (databaseID.equals(db.getDatabaseID()))
						return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean hasRight(ISession session, long right) {
		synchronized (this.hasRightSyncObject) {
			if (this.hasOwnRights()) {
				if (this.getServerObject() != null
						&& this.getServerObject().getSednaId() != null
						&& right != 2L
						&& right != 1L
						&& right != 4194304L
						&& right != 4L) {
					GenericSecurityObject obj = new GenericSecurityObject(
							"ArchiveFolderClasses",
							this.getServerObject().getSednaId(),
							this.getServerObject().getContentRepositoryId(), true, "1");
					return ((Session) session).getDocumentServer().getSecurityManager()
							.hasRight(session, obj, right);
				} else {
					ArchiveFolderClass ac = new ArchiveFolderClass((Session) session, this.getCEType());
					return ((IInternalSecurityManager) ((Session) session).getDocumentServer()
							.getSecurityManager()).hasRight(session, ac, right, this.sessionIsOwner(session));
				}
			} else {
				if (this.getServerObject() != null
						&& this.getServerObject().getSednaId() != null
						&& right != 2L
						&& right != 1L
						&& right != 4194304L
						&& right != 4L) {
					GenericSecurityObject obj = new GenericSecurityObject(
							"ArchiveFolderClasses",
							this.getServerObject().getSednaId());
					com.sytavia.sedna.client.bluelineimpl.security.SecurityManager sm =
							(com.sytavia.sedna.client.bluelineimpl.security.SecurityManager) ((Session) session)
									.getDocumentServer().getSecurityManager();
					if (sm.isRightDenied(session, obj, right)) {
						return false;
					}

				}

				ArchiveFolderClass ac = new ArchiveFolderClass((Session) session, this.getCEType());

				return ((IInternalSecurityManager) ((Session) session).getDocumentServer()
						.getSecurityManager()).hasRight(session, ac, right, this.sessionIsOwner(session));
			}
		}
	}

	@Override
	public boolean hasRightByObjectClass(ISession session, long right) {
		ArchiveFolderClass ac = new ArchiveFolderClass((Session) session, this.getCEType());
		return ((Session) session).getDocumentServer().getSecurityManager().hasRight(session, ac, right);
	}

	@Override
	protected CompoundEntityType getCEType() {
		if (this.compoundEntityType == null) {
			if (this.compoundEntityTypeId == null) {
				if (this.getServerObject() != null && this.getServerObject().getFirstVersion() != null) {
					String id = this.getServerObject().getFirstVersion()
							.getInformationObjectTypeId();
					if (id != null) {
						try {
							IArchiveFolderClass archiveFolderClass =
									this.session
											.getDocumentServer()
											.getArchiveFolderClass(
													CsbBluelineUtils.getExternalId(
															"30000008", id),
													this.session);
							if (archiveFolderClass != null) {
								this.compoundEntityType = ((ArchiveFolderClass) archiveFolderClass)
										.getSednaObject();
							} else {
								this.compoundEntityType = this.getServerObject().getInformationObjectType();
							}
						} catch (Exception e) {
							Folder.log.debug(
									"ArchiveFolderClass not found for compoundEntityTypeId: "
											+ this.compoundEntityTypeId, e);
						}
					}
				}
			} else
				try {
					IArchiveFolderClass archiveFolderClass =
							this.session
									.getDocumentServer()
									.getArchiveFolderClass(
											CsbBluelineUtils
													.getExternalId("30000008",
															this.compoundEntityTypeId), this.session);
					if (archiveFolderClass != null) {
						this.compoundEntityType = ((ArchiveFolderClass) archiveFolderClass).getSednaObject();
					}
				} catch (MetaDataException e) {
					Folder.log.debug("ArchiveFolderClass not found for compoundEntityTypeId: "
							+ this.compoundEntityTypeId, e);
				}
		}

		return this.compoundEntityType;
	}
	
	/**
	 * Nodes of the first version fetched with false; null when there is no version.
	 */
	public INodes getNodes2() {
		FolderVersion version = this.getFirstVersion();
		if (version != null) {
			return version.getFolderNodes(false);
		}
		return null;
	}

	@Override
	public IExtSecurityEntries<RecordInstanceRight> getSecurityEntries() {
		if (this.folderInstanceSecurityEntries == null) {
			this.folderInstanceSecurityEntries = new FolderInstanceSecurityEntries(this.session,
					this.getCompoundEntityVersion(), false);
		}
		return this.folderInstanceSecurityEntries;
	}

	public void setInternalDocument(IDocument doc) {
		throw new SEDNABlueLineException("setInternalDocument not allowed");
	}

	@Override
	public String getId() {
		if (this.versions == null || this.versions.getCount() == 0)
			return null;

		FolderVersion version = this.versions.getVersion(0);
		if (version == null)
			return null;

		if ("<new>".equals(version.getId())) {
			return null;
		}
		return version.getId();
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Equal names are ignored; otherwise backup() runs before the assignment so restore() can
	 * bring back the old name.
	 */
	public void setName(String name) {
		if (this.name != null && this.name.equals(name))
			return;

		this.backup();
		this.name = name;
	}

	@Override
	public String getOwnerID() {
		if (this.ownerID != null) {
			return CsbBluelineUtils.getExternalId("20000001", this.ownerID);
		} else {
			if (this.sednaInformationObject != null) {
				return CsbBluelineUtils.getExternalId(
						"20000001",
						this.sednaInformationObject.getOwnerId());
			}
		}
		return null;
	}

	public Date getInstanceDate() {
		return this.instanceDate;
	}

	/**
	 * Equal dates are ignored; a change is snapshotted first so restore() can undo it.
	 */
	public void setInstanceDate(Date date) {
		if (this.instanceDate != null && this.instanceDate.equals(date))
			return;

		this.backup();
		this.instanceDate = date;
	}

	public Date getModificationDate() {
		return this.modificationDate;
	}

	public Date getCompleteStructureModificationDate() {
		return this.completeStructureModificationDate;
	}

	/**
	 * The type ID is held internally and converted to its external form on read.
	 */
	public String getCompoundEntityTypeId() {
		return CsbBluelineUtils.getExternalId("30000008", this.compoundEntityTypeId);
	}

	/**
	 * Can be set only once; a second call throws ERR_FILINGVIEW_SETFAIL. On a record with no
	 * server entity that was unchanged, changed is reset after backup() so assigning the type does
	 * not count as a user change. backup() runs before the class lookup, so an invalid ID still
	 * leaves dirty set.
	 */
	public void setCompoundEntityTypeId(String id) {

		if (this.compoundEntityTypeId != null) {
			throw new FMException(FMException.ERR_FILINGVIEW_SETFAIL);
		}

		boolean oldChanged = this.changed;
		this.backup();
		if (this.compoundEntity == null && !oldChanged) {
			this.changed = false;
		}
		try {
			DocumentServer docServer = this.relConn.getBluelineSession().getDocumentServer();
			ArchiveFolderClass archiveClass =
					(ArchiveFolderClass) docServer
							.getArchiveFolderClass(id, this.relConn.getBluelineSession());
			if (archiveClass == null)
				throw new FMException(FMException.ERR_INVALID_COMPOUNDENTITY_TYPE_ID);

			this.compoundEntityTypeId = archiveClass.getInternalID();
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	@Override
	public String getDatabaseID() {
		return Database.getExternalDatabaseId(this.contentRepositoryId);
	}

	public String getContentRepositoryId() {
		return this.contentRepositoryId;
	}

	/**
	 * Accepts any ID the session can resolve to a database, storing that database's internal ID
	 * and name; an unresolved ID is stored as given and the cached name is left untouched. As with
	 * the type ID, the changed flag of a new, unchanged record is preserved.
	 */
	public void setContentRepositoryId(String id) {
		if (this.contentRepositoryId != null && this.contentRepositoryId.equals(id))
			return;

		boolean oldChanged = this.changed;
		this.backup();
		if (this.compoundEntity == null && !oldChanged) {
			this.changed = false;
		}
		try {
			Database db = (Database) this.relConn.getBluelineSession().getDatabase(id);
			if (db != null) {
				this.contentRepositoryId = db.getInternalID();
				this.contentRepositoryName = db.getDatabaseName();
			} else {
				this.contentRepositoryId = id;
			}
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}
	
	@Override
	public boolean isDirty() {
		if (this.dirty) {
			return true;
		}

		if (super.isDirty()) {
			return true;
		}
		
		for (IValueDescriptor calledValueDescriptor : this.calledValueDescriptors) {
			BooleanState modified = ((ValueDescriptor)calledValueDescriptor).getModified();
			if (modified != null && modified.get()) {
				return true;
			}
		}
		
		if (this.versions.isDirty())
			return true;

		return this.folderInstanceSecurityEntries != null
				&& this.folderInstanceSecurityEntries.isDirty();
	}

	/**
	 * Same checks as isDirty, except that the base check ignores a pending owner change;
	 * commitAndUpdateCompoundEntity uses it so an owner change alone does not trigger a full
	 * entity save.
	 */
	private boolean isDirtyWithoutOwner() {
		if (this.dirty) {
			return true;
		}
		
		if (super.isDirtyWithoutOwnerDirty()) {
			return true;
		}
		
		for (IValueDescriptor calledValueDescriptor : this.calledValueDescriptors) {
			BooleanState modified = ((ValueDescriptor)calledValueDescriptor).getModified();
			if (modified != null && modified.get()) {
				return true;
			}
		}
		
		if (this.versions.isDirty())
			return true;

		return this.folderInstanceSecurityEntries != null
				&& this.folderInstanceSecurityEntries.isDirty();
	}
	
	@Override
	protected boolean isNew() {
		return this.getServerObject() == null || this.getServerObject().getSednaId() == null;
	}

	@Override
	public boolean isChanged() {
		if (this.changed) {
			return true;
		}
		
		for (IValueDescriptor calledValueDescriptor : this.calledValueDescriptors) {
			BooleanState modified = ((ValueDescriptor)calledValueDescriptor).getModified();
			if (modified != null && modified.get()) {
				return true;
			}
		}
		
		if (this.versions.isChanged()) {
			return true;
		}

		return super.isDirty();

	}

	/**
	 * Security entries of the first version's root node, or null when there is no version or root
	 * node.
	 */
	public ISecurityEntries getSecurityEntriesObject() {
		FolderVersion version = this.versions.getVersion(0);
		if (version == null)
			return null;
		Node rootNode = version.getSednaRootNode(true);
		if (rootNode != null) {
			return rootNode.getSecurityEntries();
		}
		return null;
	}

	public FolderVersions getVersions() {
		return this.versions;
	}

	/**
	 * Null when versions is null or empty.
	 */
	public FolderVersion getFirstVersion() {
		if (this.versions != null) {
			if (this.versions.getCount() > 0) {
				return this.versions.getVersion(0);
			}
		}

		return null;
	}

	private void lock() {
		this.lock(true);
	}

	/**
	 * A stored record gets an exclusive write lock over the whole record from the lock service,
	 * registered on the session so it can be tracked there. An unsaved record only sets lockNew,
	 * and commit() locks it after storing. The lock info reports LOCKBYSELF in both cases, with a
	 * null lock for the deferred one. logException is false for tryLock, whose conflicts are
	 * expected.
	 */
	private void lock(boolean logException) {
		try {
			String theId = this.getId();

			if (theId != null && !"<new>".equals(theId)) {
				String uuid = new DocumentID(theId).getUniqueKey();
				Lock theLock =
						this.session.getSednaSession().getRelationshipFactory().createLock(
								uuid,
								this.contentRepositoryId,
								"RECORD",
								null,
								false,
								LockGranularity.WHOLE,
								LockType.WRITE,
								LockScope.EXCLUSIVE);
				this.lock =
						this.session.getSednaSession().getLockService().lockObject(
								theLock);
				this.session.registerRecordLock(this.lock);
				this.lockNew = false;
			} else {
				this.lockNew = true;
			}
			this.lockInfo.setLockState(RMLockState.LOCKBYSELF, this.lock);
		} catch (FMException e) {
			if (logException) {
				Folder.log.error("Error in lock", e);
			}
			throw e;
		} catch (Exception e) {
			if (logException) {
				Folder.log.error("Error in lock", e);
			}
			throw new FMException(e);
		}
	}

	/**
	 * Deletes the server lock only if one is held, but always resets the lock info to NOLOCK and
	 * clears lockNew, so a lock deferred for an unsaved record is cancelled too.
	 */
	public void unlock() {
		try {
			if (this.lock != null) {
				this.session.getSednaSession().getLockService().deleteLocks(
						new String[] { this.lock.getSednaId() });
				this.session.unregisterRecordLock(this.lock);
			}
			this.lockInfo.setLockState(RMLockState.NOLOCK, null);
			this.lockNew = false;
			this.lock = null;
		} catch (FMException e) {
			Folder.log.error("Error in unlock", e);
			throw e;
		} catch (Exception e) {
			Folder.log.error("Error in unlock", e);
			throw new FMException(e);
		}
	}

	@Override
	public void commit() {
		if (Folder.log.isDebugEnabled()) {
			Folder.log.debug("IFolder.commit invoked: " + this.getFolderString());
		}

		// A type and a content repository must be set before anything is written.
		if (this.compoundEntityTypeId == null) {
			throw new FMException(FMException.ERR_MISSING_COMPOUNDENTITY_TYPE);
		}
		if (this.contentRepositoryId == null) {
			throw new FMException(FMException.ERR_MISSING_CONTENT_REPOSITORY);
		}
		
		boolean isNewObject = false;
		boolean transactionStarted = false;
		try {
			// A transaction is needed when the owner changes or when security entries of the
			// record or of any version are dirty, because those are stored by separate calls after
			// the entity save and must succeed or fail together with it.
			boolean mustUseTransaction = this.isOwnerChanged();
			
			if (!mustUseTransaction && this.folderInstanceSecurityEntries != null
					&& this.folderInstanceSecurityEntries.isDirty()) {
				mustUseTransaction = true;
			}

			if (!mustUseTransaction) {
				for (int i = 0; i < this.versions.getCount(); i++) {
					FolderVersion version = this.versions.getVersion(i);

					if (version.isSecurityEntriesDirty()) {
						mustUseTransaction = true;
					}
				}
			}

			// A transaction already open on the session is left for its owner; only one started
			// here is committed or rolled back by this method.
			if (mustUseTransaction && !this.session.getDocumentServer().isTransactionStarted(this.session)) {
				this.session.getDocumentServer().beginTransaction(this.session);
				transactionStarted = true;
			}


			// The server entity is created on the first commit of a new record.
			if (this.compoundEntity == null) {
				this.compoundEntity = this
										.session
										.getSednaSession()
										.getRelationshipFactory()
										.createCompoundEntity(this.compoundEntityTypeId, this.contentRepositoryId);
			}

			// Remembered so the record is put into the session cache only after a successful first
			// store.
			if (this.compoundEntity.getSednaId() == null) {
				isNewObject = true;
			}
			
			// Handed-out descriptors must be copied into the version attributes before save()
			// serialises the versions, or their edits would not reach the server.
			this.updateCalledDescriptors();
			
			this.save();
			// Migration mode is rejected after save() has filled the entity but before
			// commitAndUpdateCompoundEntity stores it.
			if (this.relConn.isMigrationMode()) {
				throw new FMException(FMException.ERR_NOTSUPPORTED, "MigrationMode is no longer supported");
			}
			this.saveAdditionalItems();
			
			// Syncs the entity's additional-rights flag with the instance entries before the
			// entity is stored.
			this.hasAdditionalRights();	

			this.commitAndUpdateCompoundEntity();

			// Version and record security entries are saved after the entity is stored, against
			// the stored object.
			for (int i = 0; i < this.versions.getCount(); i++) {
				FolderVersion version = this.versions.getVersion(i);

				version.saveSecurityEntries();
			}

			this.saveSecurityEntries();
			
			// Takes the lock that was requested while the record had no ID.
			if (this.lockNew) {
				this.lock();
			}
			
			// Clearing the flag keeps the finally block from rolling back a committed transaction.
			if (transactionStarted) {
				this.session.getDocumentServer().commitTransaction(this.session);
				transactionStarted = false;
			}
			
			if (isNewObject) {
				((SingleInstanceInformationObjectCache)this.session.getSingleInstanceInformationObjectCache()).putCompoundEntity(this);
			}
			
			// Whether a transaction is still open decides below whether a failure to reload the
			// additional items may be tolerated.
			boolean transactionStarted2 = this.session.getDocumentServer().isTransactionStarted(this.session);
			
			try {
				this.resetAdditionalItems();
			} catch (BlueLineException e) {
				// Only outside a transaction, and only for errors whose message contains the code
				// SECU0015, is the failure logged as a warning; every other failure propagates
				// even though the record is already stored.
				if (transactionStarted2 || (e.getMessage() == null) || !e.getMessage().contains("SECU0015")) {
					throw e;
				}
				Folder.log.warn("AdditionalItems were not loaded, because " + e.getMessage());
			}
			
			this.resetSecurityEntries();
			
			// Clearing the pending owner makes getOwnerID read the stored owner again.
			ownerID = null;
		} catch (FMException e) {
			// On failure the handed-out descriptors are forgotten, so their edits no longer count
			// toward isDirty.
			this.calledValueDescriptors.clear();
			Folder.log.error(Folder.ERROR_SAVING_COMPOUND_ENTITY, e);
			throw e;
		} catch (Exception e) {
			this.calledValueDescriptors.clear();
			Folder.log.error(Folder.ERROR_SAVING_COMPOUND_ENTITY, e);
			throw new FMException(e);
		} finally {
			// Reached with the flag still set only when this method started the transaction and
			// did not get as far as committing it.
			if (transactionStarted) {
				Folder.log.error("Transaction must be rolled back.");
				try {
					this.session.getDocumentServer().rollbackTransaction(this.session);
				} catch (BlueLineException e1) {
					Folder.log.error("Error in rollbackTransaction", e1);
				}
			}
		}
	}
	
	
	/**
	 * For every attribute of the first version, each handed-out, modified, non-internal descriptor
	 * with the same ID (ignoring case) replaces the attribute's values with the string
	 * representations of its values, in order; a descriptor with two values yields a two-element
	 * array. A null values array leaves the attribute as it was. The tracked list is cleared only
	 * when the version has an attribute collection.
	 */
	private void updateCalledDescriptors() {							
		if (!this.calledValueDescriptors.isEmpty()) {
			final FolderVersion compoundEntityVersion = this.getFirstVersion();

			if (compoundEntityVersion != null) {
				IFolderDescriptors attributes = compoundEntityVersion.getAttributes();
				if(attributes != null){
					for (int i = 0; i < attributes.getCount(); i++) {
						IFolderDescriptor attribute = attributes.getItem(i);
						for (IValueDescriptor valueDescriptor : this.calledValueDescriptors) {
							BooleanState booleanState = ((ValueDescriptor)valueDescriptor).getModified();
							if (booleanState != null && booleanState.get() && attribute.getID().equalsIgnoreCase(valueDescriptor.getDescriptor().getId())) {
								if (!valueDescriptor.getDescriptor().isInternal()) {
									IValue[] values = valueDescriptor.getValues();
									if (values!=null) {
										String [] stringValues = new String[values.length];
										int j = 0;
										for (IValue value : values) {
											stringValues[j] = value.getStringRepresentation();
											
											j++;
										}
										attribute.setValues(stringValues);
									}
								}
							}
						}
					}
					this.calledValueDescriptors.clear();
				}
			}
		}
	}

	/**
	 * Saves the compound entity and updates the folder instance with the saved
	 * compound entity.
	 * 
	 * @throws RelationshipServiceException
	 */
	private void commitAndUpdateCompoundEntity() {
		// The configuration can force the save; otherwise the entity is stored only when something
		// other than the owner changed. After a save, update() reloads the fields from the stored
		// entity and clears the edit flags.
		if (BLConfig.getArchiv(this.session.getServerKey()).isAvoidDirtyCheckInCommit()
				|| this.isDirtyWithoutOwner()) {
			try {
				this.compoundEntity.save();
			} catch (ObjectStorageFailedException e) {
				Folder.log.error(Folder.ERROR_SAVING_COMPOUND_ENTITY, e);
				throw new FMException(e);
			}
			this.update(this.compoundEntity, false);
		} else {
			Folder.log.info("CompoundEntity was not dirty, compoundEntity.save() was not invoked");
		}

		// The owner change is sent only when the requested owner differs from the stored one. An
		// owner ID of length 4 is first looked up as a user and replaced by that user's internal
		// ID; an unknown user aborts the commit.
		if (this.isOwnerChanged()) {
			if (!CsbBluelineUtils.getExternalId("20000001", this.compoundEntity.getOwnerId()).equals(
					this.getOwnerID())) {
				String newOwner = this.ownerID;
				if (this.ownerID.length() == 4) {
					// do mapping from 4-digit ID to real one
					IUser user = this.session.getDocumentServer().getUser(this.session, this.ownerID);
					if (user == null) {
						throw new SEDNABlueLineException("User with id '" + this.ownerID + "' not found");
					}
					newOwner = user.getInternalId();
				}
				try {
					this.compoundEntity =
							this
									.session
									.getSednaSession()
									.getRelationshipService()
									.changeOwnerCompoundEntity(this.getReference(), newOwner);
					this.update(this.compoundEntity, false);
				} catch (RelationshipServiceException ex) {
					// update() has already cleared the flags, so the base is marked dirty again to
					// keep the failed owner change pending for the next commit.
					super.setDirty(true);
					throw ex;
				}
			}
		}
	}

	/**
	 * Replaces the first version's cached nodes with the entity's and updates the node tree from
	 * them; nothing happens when either side lacks a version or the entity has no nodes.
	 */
	private void updateOnlyNodes(com.sytavia.sedna.client.model.CompoundEntity compoundEntity, boolean refresh) {
		FolderVersion firstVersion = this.getFirstVersion();
		if (firstVersion != null && compoundEntity.getFirstVersion() != null
				&& compoundEntity.getFirstVersion().getFolderNodes() != null) {
			firstVersion.replaceCachedNodes(compoundEntity.getFirstVersion()
					.getFolderNodes());
			firstVersion.updateFolderNodes(
					compoundEntity.getFirstVersion().getFolderNodes(), refresh);
		}
	}

	/**
	 * Marks the security entries clean without discarding them.
	 */
	private void resetSecurityEntries() {
		FolderVersion version = this.getFirstVersion();
		if (version != null) {
			version.resetSecurityEntries();
		}
		if (this.folderInstanceSecurityEntries != null) {
			this.folderInstanceSecurityEntries.setDirty(false);

		}
	}

	/**
	 * Instance rights exist when any part of any entry's rights is positive. The information
	 * object's additional-rights flag is switched on or off to match, and left alone when it
	 * already matches or when no instance entries were ever created. Example: entries whose parts
	 * are all 0 clear a flag that was set.
	 */
	private void hasAdditionalRights() {
		boolean hasInstanceRights = false;

		if (this.folderInstanceSecurityEntries != null) {
			for (IExtSecurityEntry<RecordInstanceRight> securityEntry : this.folderInstanceSecurityEntries) {
				FolderInstanceSecurityEntry e = (FolderInstanceSecurityEntry) securityEntry;
				long[] parts = e.getRights();

				for (int i = 0; i < parts.length; i++) {
					if (parts[i] > 0) {
						hasInstanceRights = true;
					}
				}
			}

			if (this.getSednaInformationObject() != null) {
				if (!this.getSednaInformationObject().hasAdditionalRights()
						&& hasInstanceRights) {
					this.getSednaInformationObject().setAdditionalRights(true);
				} else if (this.getSednaInformationObject().hasAdditionalRights()
						&& !hasInstanceRights) {
					this.getSednaInformationObject().setAdditionalRights(false);
				}
			}
		}
	}

	/**
	 * Reads the local rule field, not the stored entity, unlike getRetentionRuleId.
	 */
	public String getPrimaryRetentionRuleId() {
		return this.getRetentionRule();
	}

	/**
	 * Drops the instance security entries, rolls back the versions and additional items, then
	 * refresh() reloads the stored state or clears an unsaved record.
	 */
	public void rollback() {
		try {
			this.folderInstanceSecurityEntries = null;
			this.versions.rollback();
			this.clearAdditionalItems();
			this.refresh();
		} catch (BlueLineException e) {
			throw new FMException(e);
		}
	}

	/**
	 * Maps the stored internal rule ID to the rule's public ID; when the lookup fails or finds
	 * nothing, the internal ID is returned as is.
	 */
	public String getRetentionRule() {
		try {
			IRetentionRule retentionRule =
					this
							.relConn
							.getBluelineSession()
							.getMetaDataConnector()
							.getRetentionRule(this.retentionRuleId);
			if (retentionRule != null) {
				return retentionRule.getId();
			}
		} catch (Exception e) {
			Folder.log.error("Error in getPrimaryRetentionRuleId", e);
		}
		return this.retentionRuleId;
	}

	/**
	 * null clears the rule; any other ID must resolve, or ERR_INVALID_RETENTIONRULE_ID is thrown,
	 * and its internal form is stored. backup() runs before validation, so a rejected ID still
	 * marks the record dirty.
	 */
	public void setRetentionRule(String retentionRuleId) {
		if (this.retentionRuleId != null && this.retentionRuleId.equals(retentionRuleId))
			return;

		this.backup();
		try {
			if (retentionRuleId == null) {
				this.retentionRuleId = null;
			} else {
				IRetentionRule retentionRule =
						this
								.relConn
								.getBluelineSession()
								.getMetaDataConnector()
								.getRetentionRule(retentionRuleId);
				if (retentionRule == null) {
					throw new FMException(FMException.ERR_INVALID_RETENTIONRULE_ID);
				}
				this.retentionRuleId = ((RetentionRule) retentionRule).getInternalId();
			}
		} catch (FMException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new FMException(e);
		}
	}

	@Override
	public Date getRetentionBaseDate() {
		return this.retentionBaseDate;
	}

	@Override
	public void setRetentionBaseDate(Date retentionBaseDate) {
		if (this.retentionBaseDate != null && this.retentionBaseDate.equals(retentionBaseDate))
			return;

		this.backup();
		this.retentionBaseDate = retentionBaseDate;
	}

	public RMDisposalStatus getDisposalStatus() {
		return this.disposalStatus;
	}

	/**
	 * Equal statuses are ignored; a change is snapshotted first and reaches the server through
	 * save().
	 */
	public void setDisposalStatus(RMDisposalStatus disposalStatus) {
		if (this.disposalStatus != null && this.disposalStatus.equals(disposalStatus))
			return;

		this.backup();
		this.disposalStatus = disposalStatus;
	}

	public Date getRetentionExpiryDateCalculationDate() {
		return this.retentionExpiryDateCalculationDate;
	}

	public Date getMinExpiryDate() {
		return this.minExpiryDate;
	}

	public Date getMaxExpiryDate() {
		return this.maxExpiryDate;
	}

	public RMExpiryStatus getExpiryStatus() {
		return this.expiryStatus;
	}

	public Date getLogicalDeletedAt() {
		return this.logicalDeletedAt;
	}

	/**
	 * changed is set on every call, but the snapshot is taken only on the first edit after a clean
	 * state. Example: after a load, setName("a") snapshots the loaded name, and a following
	 * setName("b") keeps that snapshot, so restore() returns the loaded name. Expiry dates,
	 * deletion data and the database name are not part of the snapshot.
	 */
	public void backup() {
		this.changed = true;
		if (this.dirty) {
			return;
		}
		this.backup.name = this.name;
		this.backup.ownerID = this.ownerID;
		this.backup.instanceDate = this.instanceDate;
		this.backup.modificationDate = this.modificationDate;
		this.backup.completeStructureModificationDate = this.completeStructureModificationDate;
		this.backup.compoundEntityTypeId = this.compoundEntityTypeId;
		this.backup.contentRepositoryId = this.contentRepositoryId;
		this.backup.contentRepositoryName = this.contentRepositoryName;
		this.backup.retentionRuleId = this.retentionRuleId;
		this.backup.classificationSchemeNodeID = this.classificationSchemeNodeID;
		this.backup.retentionBaseDate = this.retentionBaseDate;
		this.backup.disposalStatus = this.disposalStatus;
		this.dirty = true;
		this.state = 2;
	}

	/**
	 * Does nothing when no edit is pending. Only the snapshotted fields return; versions,
	 * descriptors and security entries are left as they are.
	 */
	public void restore() {
		if (!this.dirty) {
			return;
		}

		if (Folder.log.isDebugEnabled()) {
			Folder.log.debug("IFolder.restore invoked: " + this.getFolderString());
		}

		this.name = this.backup.name;
		this.ownerID = this.backup.ownerID;
		this.instanceDate = this.backup.instanceDate;
		this.modificationDate = this.backup.modificationDate;
		this.completeStructureModificationDate = this.backup.completeStructureModificationDate;
		this.compoundEntityTypeId = this.backup.compoundEntityTypeId;
		this.contentRepositoryId = this.backup.contentRepositoryId;
		this.contentRepositoryName = this.backup.contentRepositoryName;
		this.retentionRuleId = this.backup.retentionRuleId;
		this.classificationSchemeNodeID = this.backup.classificationSchemeNodeID;
		this.retentionBaseDate = this.backup.retentionBaseDate;
		this.disposalStatus = this.backup.disposalStatus;

		this.dirty = false;
		this.changed = false;
		this.state = 0;
	}

	/**
	 * Also clears the base dirty flag, so isDirty drops to the versions, descriptors and security
	 * entries.
	 */
	public void clearStatus() {
		this.dirty = false;
		this.changed = false;
		super.setDirty(false);
	}

	public FolderConnection getFolderConnection() {
		return this.relConn;
	}

	/**
	 * Internal ID of version 0, as opposed to getId, which maps the placeholder to null.
	 */
	public String getInternalId() {

		FolderVersion version = this.versions.getVersion(0);
		if (version == null)
			return null;
		return version.getInternalId();
	}

	public String getInternalCompoundEntityTypeId() {
		return this.compoundEntityTypeId;
	}

	/**
	 * Null when the class cannot be found; other failures are wrapped in FMException.
	 */
	public String getCompoundEntityTypeName() {
		try {
			DocumentServer docServer = this.relConn.getBluelineSession().getDocumentServer();
			ArchiveFolderClass archiveClass =
					(ArchiveFolderClass) docServer
							.getArchiveFolderClass(this.getCompoundEntityTypeId(), this.relConn
									.getBluelineSession());
			if (archiveClass == null)
				return null;
			return archiveClass.getName();
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	/**
	 * Same lookup as getCompoundEntityTypeName, returning the class's display string.
	 */
	public String getCompoundEntityTypeDisplayString() {
		try {
			DocumentServer docServer = this.relConn.getBluelineSession().getDocumentServer();
			ArchiveFolderClass archiveClass =
					(ArchiveFolderClass) docServer
							.getArchiveFolderClass(this.getCompoundEntityTypeId(), this.relConn
									.getBluelineSession());
			if (archiveClass == null)
				return null;
			return archiveClass.getDisplayString();
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	public String getDatabase() {
		return this.getDatabaseName();
	}

	/**
	 * When no name is cached, it is resolved from the internal repository ID on every call without
	 * being stored.
	 */
	public String getContentRepositoryName() {
		try {
			if (this.contentRepositoryName == null)
				return this.relConn.getContentRepository().getNameByInternalId(this.contentRepositoryId);
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
		return this.contentRepositoryName;
	}

	/**
	 * Set by create() and load().
	 */
	public RMCompoundSchemaType getCompoundSchemaType() {
		return this.schemaType;
	}

	public void setCompoundSchemaType(RMCompoundSchemaType schemaType) {
		this.schemaType = schemaType;
	}

	/**
	 * Write access 1 or a new record count as locked; any write access other than 0 counts as
	 * unlocked; write access 0 counts as locked only while this object holds a server lock.
	 * Example: 0 with a lock gives true, 0 without gives false. Any exception, including a missing
	 * class, is logged and gives false.
	 */
	public boolean isLocked() {
		try {
			Session blSession = this.relConn.getBluelineSession();
			IArchiveFolderClass afc = blSession
					.getDocumentServer()
					.getArchiveFolderClass(this.getCompoundEntityTypeId(), blSession);
			if (afc.getWriteAccess() == 1 || this.isNew) {
				return true;
			} else if (afc.getWriteAccess() != 0 || this.lock == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			Folder.log.error("Error in isLocked", e);
			return false;
		}
	}

	@Override
	public com.sytavia.sedna.client.model.CompoundEntity getServerObject() {
		return this.compoundEntity;
	}

	/**
	 * Copies the server fields into the local ones, converting statuses through the
	 * server-to-record mappings, marks the record as not new, clears the edit flags, stores the
	 * entity in the base, rebuilds descriptors and updates the versions. The entity must have a
	 * first version. The name and the cached database name are not taken from the server.
	 */
	@Override
	public void update(com.sytavia.sedna.client.model.CompoundEntity compoundEntity, boolean calledFromRefresh) {
		try {
			this.compoundEntityTypeId = compoundEntity.getInformationObjectTypeId();
			this.instanceDate = compoundEntity.getInstanceDate();
			this.modificationDate = compoundEntity.getModificationDate();
			this.completeStructureModificationDate =
					compoundEntity.getFirstVersion()
							.getCompleteStructureModificationDate();
			this.contentRepositoryId = compoundEntity.getContentRepositoryId();
			this.retentionRuleId = compoundEntity.getPrimaryRetentionRuleId();
			this.classificationSchemeNodeID = compoundEntity.getClassificationSchemeFolderNodeId();
			this.retentionBaseDate = compoundEntity.getRetentionBaseDate();
			// This resolves to the instance method taking the server DisposalStatus, not the
			// static one taking FMDisposalStatus.
			this.disposalStatus = this.getRMDisposalStatus(compoundEntity.getDisposalStatus());
			this.retentionExpiryDateCalculationDate = compoundEntity.getRetentionExpiryDateCalculationDate();
			this.minExpiryDate = compoundEntity.getMinExpiryDate();
			this.maxExpiryDate = compoundEntity.getMaxExpiryDate();
			this.expiryStatus = this.getRMExpiryStatus(compoundEntity.getExpiryStatus());
			this.logicalDeletedAt = compoundEntity.getLogicallyDeletedAt();
			this.logicalDeletedBy = compoundEntity.getLogicallyDeletedBy();
			this.isNew = false;
			this.clearStatus();
			this.setSednaCompoundEntity(compoundEntity);
			this.initDescriptors();
			this.versions.update(compoundEntity.getVersions(), calledFromRefresh, true);
		} catch (FMException e) {
			Folder.log.error("Error loading record information", e);
			throw e;
		} catch (Exception e) {
			Folder.log.error("Error loading record information", e);
			throw new FMException(e);
		}
	}

	/**
	 * Record fields are copied only when an edit is pending; a null instance date or disposal
	 * status keeps the entity's value, and state 0 is not sent. The versions are always serialised
	 * into the entity. compoundEntity must exist, which commit() ensures.
	 */
	public void save() {
		if (this.dirty) {
			if (this.instanceDate != null)
				this.compoundEntity.setInstanceDate(this.instanceDate);

			this.compoundEntity.setPrimaryRetentionRuleId(this.retentionRuleId);
			this.compoundEntity.setClassificationSchemeFolderNodeId(this.classificationSchemeNodeID);
			this.compoundEntity.setRetentionBaseDate(this.retentionBaseDate);
			if (this.disposalStatus != null) {
				this.compoundEntity.setDisposalStatus(this.getServerDisposalStatus(this.disposalStatus));
			}
			if (this.state != 0) {
				this.compoundEntity.setState(FolderConnection.getServerState(this.state));
			}
		}

		this.compoundEntity.setVersions(this.versions.save());
	}

	public void setMaxFolderNodeCount(int count) {
		this.maxIndexOfAllFolderNodes = count;
	}

	/**
	 * Adds the first version, so getFirstVersion and the descriptor and node methods work on a new
	 * record afterwards.
	 */
	public void create(RMCompoundSchemaType schemaType) {
		this.setCompoundSchemaType(schemaType);
		this.getVersions().addNewVersion();
	}

	/**
	 * A current-format ID is looked up by unique key and repository, with the ID's document date
	 * as both bounds of the search. A legacy ID is searched by historical ID; the first hit is
	 * fetched again in full, and the search result is always closed. Null when nothing is found.
	 */
	public static com.sytavia.sedna.client.model.CompoundEntity loadCompoundEntity(Session session, FolderConnection relConn, String id) {
		com.sytavia.sedna.client.model.CompoundEntity compoundEntity = null;
		try {
			DocumentID theId = new DocumentID(id);
			if (!theId.isLegacyId()) {
				compoundEntity =
						session
								.getSednaSession()
								.getRelationshipService()
								.findCompoundEntity(
										theId.getUniqueKey(),
										relConn.getContentRepository().getInternalIdByName(theId.getDatabaseName()),
										false,
										true,
										theId.getDocumentDate(),
										theId.getDocumentDate());
			} else {
				EntitySearchResult searchResult =
						session
								.getSednaSession()
								.getSearchService()
								.findEntityVersionByHistoricalId(
										relConn.getContentRepository().getInternalIdByName(theId.getDatabaseName()),
										theId.getDocumentDate(),
										theId.getHistoricID());
				try {
				Iterable<com.sytavia.sedna.client.model.CompoundEntity> entityList =
						searchResult
								.getHits(
										com.sytavia.sedna.client.model.CompoundEntity.class,
										false);

				if (entityList != null) {
					Iterator<com.sytavia.sedna.client.model.CompoundEntity> hits = entityList.iterator();
					compoundEntity = hits.hasNext() ? hits.next() : null;
					if (compoundEntity != null) {
						compoundEntity = findCompoundEntity(session, id, compoundEntity);
					}
				}

				} finally {
					DocumentServer.closeSearchResultQuietly(session, searchResult);
				}
			}
		} catch (FMException e) {
			throw e;
		} catch (RuntimeException e) {
			log.error(ERROR_IN_LOAD, e);
			throw new FMException(e);
		}
		return compoundEntity;
	}

	/**
	 * Refetches the hit by server ID, repository and instance date; if that fails or finds
	 * nothing, the search hit itself is returned.
	 */
	private static com.sytavia.sedna.client.model.CompoundEntity findCompoundEntity(Session session, String id, com.sytavia.sedna.client.model.CompoundEntity compoundEntity) {
		try {
			com.sytavia.sedna.client.model.CompoundEntity ce =
					session
							.getSednaSession()
							.getRelationshipService()
							.findCompoundEntity(
									compoundEntity.getSednaId(),
									compoundEntity.getContentRepositoryId(),
									false,
									true,
									compoundEntity.getInstanceDate(),
									compoundEntity.getInstanceDate());
			if (ce != null) {
				compoundEntity = ce;
			}
		} catch (Exception t) {
			log.warn("findCompoundEntity failed for record with ID " + id, t);
		}
		return compoundEntity;
	}

	/**
	 * Same two ID paths as loadCompoundEntity, but a current-format ID is looked up without date
	 * bounds. In the legacy path a null hit list keeps the previously held entity. On success the
	 * record is initialised, updated and left clean; false when no entity is found.
	 */
	public boolean load(String id, RMCompoundSchemaType schemaType) {
		this.setCompoundSchemaType(schemaType);
		try {
			DocumentID theId = new DocumentID(id);
			if (theId.isLegacyId()) {
				EntitySearchResult searchResult =
						session
								.getSednaSession()
								.getSearchService()
								.findEntityVersionByHistoricalId(
										this.getFolderConnection().getContentRepository().getInternalIdByName(
												theId.getDatabaseName()),
										theId.getDocumentDate(),
										theId.getHistoricID());

				try {
				Iterable<com.sytavia.sedna.client.model.CompoundEntity> entityList =
						searchResult
								.getHits(
										com.sytavia.sedna.client.model.CompoundEntity.class,
										false);

				this.compoundEntity =
						(entityList != null) ? entityList.iterator().next() : this.compoundEntity;
				if (this.compoundEntity != null) {
					this.compoundEntity = findCompoundEntity(this.session, id, this.compoundEntity);
				}
				} finally {
					DocumentServer.closeSearchResultQuietly(this.session, searchResult);
				}

			} else {

				this.compoundEntity =
						this
								.session
								.getSednaSession()
								.getRelationshipService()
								.findCompoundEntity(
										theId.getUniqueKey(),
										this.getFolderConnection().getContentRepository().getInternalIdByName(
												theId.getDatabaseName()),
										false,
										true,
										null,
										null);

			}

			boolean success = false;

			if (this.compoundEntity != null) {
				this.initRecord(this.compoundEntity);

				this.update(this.compoundEntity, false);
				this.clearStatus();

				this.backup.getCommentItems();

				success = true;
			}

			return success;
		} catch (FMException e) {
			Folder.log.error(Folder.ERROR_IN_LOAD, e);
			throw e;
		} catch (Exception e) {
			Folder.log.error(Folder.ERROR_IN_LOAD, e);
			throw new FMException(e);
		}
	}

	/**
	 * The reference uses the internal repository ID, the version's internal ID and the record's
	 * instance date.
	 */
	public InformationObjectReference createServerReference() {
		InformationObjectReference infoObjRef = null;
		try {
			infoObjRef =
					this
							.session
							.getSednaSession()
							.getRelationshipFactory()
							.createReference(this.getContentRepositoryId(), this.getInternalId(),
									this.getInstanceDate());
			return infoObjRef;
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	/**
	 * Server-to-record mapping used by update(); null or unlisted statuses give null.
	 */
	public RMDisposalStatus getRMDisposalStatus(DisposalStatus serverStatus) {
		RMDisposalStatus rmStatus = null;
		if (serverStatus == DisposalStatus.NOT_ON_HOLD)
			rmStatus = RMDisposalStatus.NOT_ON_HOLD;
		else if (serverStatus == DisposalStatus.SIMPLE_HOLD)
			rmStatus = RMDisposalStatus.SIMPLE_HOLD;
		else if (serverStatus == DisposalStatus.MULTIPLE_HOLD)
			rmStatus = RMDisposalStatus.MULTIPLE_HOLD;
		else if (serverStatus == DisposalStatus.REVIEW_BY_ADMIN)
			rmStatus = RMDisposalStatus.REVIEW_BY_ADMIN;
		return rmStatus;
	}

	/**
	 * Record-to-server mapping used by save(); null gives null.
	 */
	public DisposalStatus getServerDisposalStatus(RMDisposalStatus rmStatus) {
		DisposalStatus serverStatus = null;
		if (RMDisposalStatus.NOT_ON_HOLD.equals(rmStatus))
			serverStatus = DisposalStatus.NOT_ON_HOLD;
		else if (RMDisposalStatus.SIMPLE_HOLD.equals(rmStatus))
			serverStatus = DisposalStatus.SIMPLE_HOLD;
		else if (RMDisposalStatus.MULTIPLE_HOLD.equals(rmStatus))
			serverStatus = DisposalStatus.MULTIPLE_HOLD;
		else if (RMDisposalStatus.REVIEW_BY_ADMIN.equals(rmStatus))
			serverStatus = DisposalStatus.REVIEW_BY_ADMIN;
		return serverStatus;
	}

	/**
	 * Server-to-record expiry mapping used by update(); null or unlisted statuses give null.
	 */
	public RMExpiryStatus getRMExpiryStatus(ExpiryStatus serverStatus) {
		RMExpiryStatus rmStatus = null;
		if (serverStatus == ExpiryStatus.INITIAL)
			rmStatus = RMExpiryStatus.INITIAL;
		else if (serverStatus == ExpiryStatus.SIMPLE)
			rmStatus = RMExpiryStatus.SIMPLE;
		else if (serverStatus == ExpiryStatus.COMPLEX)
			rmStatus = RMExpiryStatus.COMPLEX;
		else if (serverStatus == ExpiryStatus.INHERITED)
			rmStatus = RMExpiryStatus.INHERITED;
		return rmStatus;
	}

	@Override
	public String getClassificationSchemeID() {
		String nodeID = this.getClassificationSchemeNodeID();
		if (nodeID == null)
			return null;
		Session blSession = this.relConn.getBluelineSession();
		IClassificationSchemeNode csn = blSession.getMetaDataService().getClassificationSchemeNode(nodeID);
		if (csn != null) {
			return csn.getClassificationScheme().getID();
		} else {
			return null;
		}
	}

	@Override
	public String getClassificationSchemeNodeID() {
		return this.classificationSchemeNodeID;
	}

	@Override
	public void setClassificationSchemeNodeID(String id) {
		if (this.classificationSchemeNodeID != null && this.classificationSchemeNodeID.equals(id))
			return;
		if (this.classificationSchemeNodeID == null && id == null)
			return;
		this.backup();
		this.classificationSchemeNodeID = id;
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public String getClassID() {
		String id = this.getCompoundEntityTypeId();
		if (id != null)
			id = CsbBluelineUtils.getExternalId("30000008", id);
		return id;
	}

	@Override
	public IObjectClass getObjectClassBase() {
		try {
			return this.session.getMetaDataService().getArchiveFolderClass(this.getCompoundEntityTypeId());
		} catch (MetaDataException e) {
			Folder.log.error("Fetching archive class \"" + this.getCompoundEntityTypeId() + "\" failed.", e);
			return null;
		}
	}

	@Override
	public boolean isArchived() {
		return this.getServerObject() != null && this.getServerObject().getSednaId() != null;
	}
	
	/**
	 * True only when the session's user ID equals the external form of the first version's owner;
	 * any missing piece gives false.
	 */
	protected boolean sessionIsOwner(ISession session) {
		if (this.getServerObject() != null && this.getServerObject().getFirstVersion() != null) {
			String ownerId = this.getServerObject().getFirstVersion().getOwnerId();
			if (ownerId != null && session != null && session.getUser() != null) {
				String userId = session.getUser().getID();
				if (userId != null && userId.equals(User.getExternalUserId(ownerId))) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void refresh() {
		this.refresh(true);
	}
	
	@Override
	public void refresh(boolean force) {
		if (Folder.log.isDebugEnabled()) {
			Folder.log.debug("IFolder.refresh invoked: " + this.getFolderString());
		}
		
		if (this.isDirty() && !force) {
			throw new SEDNABlueLineException("Please save changes of object before refreshing");
		}
		
		// A stored record is refetched from the server under the refresh monitor; the fetch
		// failing to find the entity leaves the fields as they are, but the handed-out
		// descriptors, additional items and security state are still reset.
		if (this.getServerObject() != null && this.getServerObject().isPersisted()) {
			synchronized (this.refreshSyncObject) {
				String compoundEntityId = this.getServerObject().getSednaId();
				String contRepositoryId = this.getServerObject().getContentRepositoryId();
				Date date = this.getServerObject().getInstanceDate();
				
				try {
					final com.sytavia.sedna.client.model.CompoundEntity compoundEntity2 =
							this
									.session
									.getSednaSession()
									.getRelationshipService()
									.findCompoundEntity(compoundEntityId, contRepositoryId, true, false, date,
											date);
					if (compoundEntity2 != null)
						this.update(compoundEntity2, true);
					
					this.calledValueDescriptors.clear();
					this.clearAdditionalItems();
					this.resetSecurityEntries();
					// Virtual group nodes are reset only when the first version's nodes have not
					// been initialised.
					if (!this.getFirstVersion().areFolderNodesInitialized()) {					
						this.resetVirtualGroupNodes();
					}
					
					this.setDirty(false);
					
				} catch (RelationshipServiceException e) {
					throw new SEDNABlueLineException(e);
				}
			}
		} else {
			// An unsaved record is reset field by field to the state of a fresh record, including
			// the type, the node counter and the pending owner; the local dirty field is not
			// touched here, only the base flag through setDirty(false).
			this.database = null;
			this.name = null;
			this.instanceDate = null;
			this.modificationDate = null;
			this.completeStructureModificationDate = null;
			this.contentRepositoryId = null;
			this.contentRepositoryName = null;
			this.isNew = true;
			this.changed = false;
			this.retentionRuleId = null;
			this.classificationSchemeNodeID = null;
			this.retentionBaseDate = null;
			this.disposalStatus = null;
			this.retentionExpiryDateCalculationDate = null;
			this.minExpiryDate = null;
			this.maxExpiryDate = null;
			this.expiryStatus = null;
			this.logicalDeletedAt = null;
			this.logicalDeletedBy = null;
			this.state = 0;
			this.compoundEntityType = null;
			this.compoundEntityTypeId = null;
			this.maxIndexOfAllFolderNodes = 1;
			this.sednaInformationObject = null;
			this.ownerID = null;
			this.calledValueDescriptors.clear();
			
			// The presentation is reset only when it reports changes.
			if (((Presentation) this.getPresentation()).isChanged()) {
				((Presentation) this.getPresentation()).reset();
			}
				
			this.resetSecurityEntries();
			this.setDirty(false);
		}
	}
	
	/**
	 * Resets virtual group nodes of the first version's loaded nodes.
	 */
	private void resetVirtualGroupNodes() {
		// Reset virtual group nodes
		FolderVersion firstVersion = this.getFirstVersion();
		if (firstVersion != null) {
			Nodes loadedNodes = firstVersion.getFolderNodes(true);
			resetVirtualGroupNodes(loadedNodes);
		}
	}
	
	/**
	 * Examines only the nodes in the given list and resets those that touched virtual children;
	 * anything deeper is left to Node.resetVirtualGroupNodes.
	 */
	private static void resetVirtualGroupNodes(INodes nodes) {
		if (nodes != null) {
			for (int i = 0; i < nodes.getCount(); i++) {
				INode currNode = nodes.getItem(i);
				if (currNode instanceof Node && ((Node)currNode).hasTouchedVirtualChildNodes()) {
					((Node)currNode).resetVirtualGroupNodes();
				}
			}
		}
	}
	
	@Override
	public VersionedInformationObjectReference getReference() {
		if (this.getServerObject() != null && this.getFirstVersion() != null) {
			String contentRepId = this.getServerObject().getContentRepositoryId();
			String refId = this.getServerObject().getSednaId();
			String versionNumber = this.getFirstVersion().getVersionNumber();
			Date date = this.getFirstVersion().getInstanceDate();
			if (date == null) {
				date = this.getServerObject().getFirstInstanceDate();
			}

			VersionedInformationObjectReference sourceVior = null;
			sourceVior =
					this
							.session
							.getSednaSession()
							.getRelationshipFactory()
							.createVersionedReference(contentRepId, refId, versionNumber, date);
			return sourceVior;
		}

		return null;
	}

	@Override
	protected Date getSednaCreationDate() {
		com.sytavia.sedna.client.model.CompoundEntity compEntity = this.getServerObject();
		if (compEntity != null) {
			return compEntity.getCreationDate();
		} else {
			return null;
		}
	}

	@Override
	protected Date getSednaInstanceDate() {
		com.sytavia.sedna.client.model.CompoundEntity compEntity = this.getServerObject();
		if (compEntity != null) {
			return compEntity.getInstanceDate();
		} else {
			return null;
		}
	}

	@Override
	public String getSednaVUUID() {
		com.sytavia.sedna.client.model.CompoundEntity compEntity = this.getServerObject();
		if (compEntity != null) {
			final CompoundEntityVersion compoundEntityVersion =
					compEntity.getFirstVersion();
			if (compoundEntityVersion != null) {
				return compoundEntityVersion.getVUUID();
			}
		}
		return null;
	}

	@Override
	public IFolderDescriptors getDescriptors() {
		this.ensureDescriptorsCompletelyFetched();
		FolderVersion version = this.getFirstVersion();
		if (version == null)
			return null;
		return version.getAttributes();
	}

	public IFolderDescriptors getLoadedDescriptors() {
		FolderVersion version = this.getFirstVersion();
		if (version == null)
			return null;
		return version.getAttributes();
	}

	@Override
	public void ensureDescriptorsCompletelyFetched() {
		try {
			super.ensureDescriptorsCompletelyFetched();
		} catch (SEDNABlueLineException e) {
			throw new FMException(e.getMessage());
		}
	}
	
	/**
	 * Builds value descriptors without forcing a full fetch and without registering them in
	 * calledValueDescriptors. Attributes whose server attribute passes the descriptor filter wrap
	 * that attribute; others are resolved by ID through the document server and take the
	 * attribute's string values. Failures are logged and the attribute is skipped.
	 */
	public IValueDescriptor[] getDescriptorListInternal() {
		if (this.getFirstVersion() != null) {
			IFolderDescriptors attributes = this.getFirstVersion().getAttributes();
			ArrayList<IValueDescriptor> valueDescriptors = new ArrayList<IValueDescriptor>();
			for (int i = 0; i < attributes.getCount(); i++) {
				IFolderDescriptor attribute = attributes.getItem(i);
				if (attribute != null) {
					boolean valueDescriptorNotYetSet = true;
					com.sytavia.sedna.client.model.Attribute sednaAttribute =
							((FolderDescriptor) attributes.getItem(i)).getServerObject();
					if (sednaAttribute != null && sednaAttribute.getAttributeDefinition() != null
							&& InformationObject.descriptorFilter.accept(sednaAttribute.getAttributeDefinition())) {
						ValueDescriptor v =
								new ValueDescriptor(
										this,
										new Descriptor(this.session, sednaAttribute.getAttributeDefinition()),
										sednaAttribute);
						valueDescriptors.add(v);
						valueDescriptorNotYetSet = false;
					}
					String attributeDefinitionId = attribute.getID();
					if (attributeDefinitionId != null && valueDescriptorNotYetSet) {
						try {
							Descriptor descriptor =
									(Descriptor) this.session.getDocumentServer().getDescriptor(
											attributeDefinitionId, this.session);
							if (descriptor != null) {
								ValueDescriptor v =
										new ValueDescriptor(
												this,
												new Descriptor(this.session, descriptor
														.getAttributeDefinition()),
												attribute.getValues());
								valueDescriptors.add(v);
							}
						} catch (Exception e) {
							Folder.log.error("Error while IFolder.getDescriptorList(): ", e);
						}
					}
				}
			}
			return valueDescriptors.toArray(new IValueDescriptor[valueDescriptors.size()]);
		} else {
			return new IValueDescriptor[0];
		}
	}
	
	@Override
	public void initDescriptorList(boolean fetchMultiValueDescriptors) {
		if (fetchMultiValueDescriptors)
			this.ensureDescriptorsCompletelyFetched();
		if (this.calledValueDescriptors == null || (this.getFirstVersion() != null && this.getFirstVersion().getAttributes().getCount() > this.calledValueDescriptors.size())) {
			this.getDescriptorList(fetchMultiValueDescriptors);
		}
	}

	@Override
	public IValueDescriptor[] getDescriptorList() {
		return this.getDescriptorList(true);
	}
	
	/**
	 * Each attribute goes through appendValueDescriptor, which reuses an already tracked
	 * descriptor with the same ID, so callers keep receiving the object whose edits commit() will
	 * write back.
	 */
	public IValueDescriptor[] getDescriptorList(boolean fetchMultiValueDescriptors) {
		if (fetchMultiValueDescriptors) {
			this.ensureDescriptorsCompletelyFetched();
		}
		IValueDescriptor[] valueDescriptorArray = VALUE_DESCRIPTOR_EMPTY_ARRAY;

		if (this.getFirstVersion() != null) {
			IFolderDescriptors attributes = this.getFirstVersion().getAttributes();

			ArrayList<IValueDescriptor> valueDescriptors = new ArrayList<IValueDescriptor>(0);
			for (int i = 0; i < attributes.getCount(); i++) {
				IFolderDescriptor attribute = attributes.getItem(i);
				if (attribute != null) {
					this.appendValueDescriptor(attribute, valueDescriptors);
				}
			}
			valueDescriptorArray = new IValueDescriptor[valueDescriptors.size()];
			valueDescriptorArray = valueDescriptors.toArray(valueDescriptorArray);
		}

		return valueDescriptorArray;
	}
	
	/**
	 * For an attribute that passes the filter, a new value descriptor over the server attribute is
	 * built and registered; if one with the same ID is already tracked, the last matching tracked
	 * one is returned instead. Attributes that do not pass fall back to a lookup by ID.
	 */
	private void appendValueDescriptor(IFolderDescriptor attribute, ArrayList<IValueDescriptor> valueDescriptors) {
		boolean valueDescriptorNotYetSet = true;
		com.sytavia.sedna.client.model.Attribute sednaAttribute =
				((FolderDescriptor) attribute).getServerObject();
		if (sednaAttribute != null && sednaAttribute.getAttributeDefinition() != null
				&& InformationObject.descriptorFilter.accept(sednaAttribute.getAttributeDefinition())) {
			ValueDescriptor v =
					new ValueDescriptor(
							this,
							new Descriptor(this.session, sednaAttribute.getAttributeDefinition()),
							sednaAttribute);		
			if (this.isDescriptorCalled(v)) {
				for (IValueDescriptor valueDescriptor : this.calledValueDescriptors) {
				 	if (valueDescriptor.getDescriptor() != null && valueDescriptor.getDescriptor().getId().equalsIgnoreCase(sednaAttribute.getAttributeDefinitionId())) {
						v = (ValueDescriptor) valueDescriptor;
					}
				} 
			} else {		
				this.calledValueDescriptors.add(v);
			}
			valueDescriptors.add(v);
			valueDescriptorNotYetSet = false;
		}
		
		String attributeDefinitionId = attribute.getID();

		if (attributeDefinitionId != null && valueDescriptorNotYetSet) {
			this.appendDescriptorByAttributeDefinitionId(attribute, valueDescriptors, sednaAttribute,
					attributeDefinitionId);
		}
	}

	/**
	 * Resolves the attribute ID through the document server and fills the value descriptor with
	 * the attribute's string values, reusing or registering it as above. An unknown descriptor
	 * adds nothing; exceptions are logged and swallowed.
	 */
	private void appendDescriptorByAttributeDefinitionId(IFolderDescriptor attribute, ArrayList<IValueDescriptor> valueDescriptors, com.sytavia.sedna.client.model.Attribute sednaAttribute, String attributeDefinitionId) {
		try {
			Descriptor descriptor =
					(Descriptor) this.session.getDocumentServer().getDescriptor(attributeDefinitionId,
							this.session);
			if (descriptor != null) {
				ValueDescriptor v =
						new ValueDescriptor(
								this,
								new Descriptor(this.session, descriptor.getAttributeDefinition()),
								attribute.getValues());
				if (this.isDescriptorCalled(v)) {
					v = this.getCalledValueDescriptorByAttributeId(sednaAttribute, attributeDefinitionId,
							v);
				} else {
					this.calledValueDescriptors.add(v);
				}
				valueDescriptors.add(v);
			}
		} catch (Exception e) {
			Folder.log.error("Error while IFolder.getDescriptorList(): ", e);
		}
	}

	/**
	 * Compares against the server attribute's definition ID when there is one, else the given ID,
	 * converted to external form; the last matching tracked descriptor wins, and v is returned
	 * unchanged when none matches.
	 */
	private ValueDescriptor getCalledValueDescriptorByAttributeId(com.sytavia.sedna.client.model.Attribute sednaAttribute,
			String attributeDefinitionId, ValueDescriptor v) {
		for (IValueDescriptor valueDescriptor : this.calledValueDescriptors) {
			if (valueDescriptor.getDescriptor() != null) {
				String attributeID =
					sednaAttribute != null
										&& sednaAttribute.getAttributeDefinitionId() != null ? sednaAttribute
							.getAttributeDefinitionId()
									: attributeDefinitionId;
				attributeID = FolderDescriptor.getExternalId(attributeID);
				if (valueDescriptor.getDescriptor().getId().equalsIgnoreCase(attributeID)) {
					v = (ValueDescriptor) valueDescriptor;
				}
			}
		}
		return v;
	}
	
	/**
	 * Iterates backwards so each removal leaves the indices still to be visited unchanged; with
	 * three attributes the indices 2, 1, 0 are removed in turn. The version's own attribute
	 * collection is not touched.
	 */
	public void removeAllDescriptors() {
		this.calledValueDescriptors.clear();
		if (this.sednaInformationObject != null) {

			List<com.sytavia.sedna.client.model.Attribute> list = this.sednaInformationObject.getAttributes();
			for (int i = list.size(); i > 0; i--) {
				int index = i - 1;
				com.sytavia.sedna.client.model.Attribute attribute = list.get(index);
				if (attribute != null) {
					this.sednaInformationObject.removeAttribute(attribute);
				}
			}
		}
	}
	
	@Override
	protected InformationObjectAdapter getAdapter() {
		return new BluelineFolderAdapter(this);
	}

	@Override
	protected Object getInternalDescriptorValueInternal(String name) {
		try {
			if (this.getCompoundEntityVersion() == null && this.getId() != null) {
				// the record is not loaded yet
				this.load(this.getId(), RMCompoundSchemaType.FOLDER);
			}
			return super.getInternalDescriptorValueInternal(name);
		} catch (Exception e) { // log, but return null
			Folder.log
					.error(
							"Error - Cant load folder for internal descriptor "
											+ name
											+ ": "
											+ e
											+ ((e.getStackTrace() != null && e.getStackTrace().length > 0) ? " ("
													+ e
															.getStackTrace()[0].getFileName()
													+ ":" + e.getStackTrace()[0].getLineNumber() + ")" : ""));
			return null;
		}
	}

	@Override
	public IValueDescriptor[] getInternalDescriptorList() {
		try {
			ArrayList<Object> internalDescriptors = new ArrayList<Object>();
			IDescriptor[] descs = this.session.getInternalDescriptors();
			for (IDescriptor desc : descs) {
				Object value = this.getInternalDescriptorValue(desc.getId());
				if (value != null) {
					if (value instanceof String) {
						String svalue = (String) value;
						if (svalue.trim().length() > 0) {
							String[] values = new String[1];
							values[0] = svalue;
							InternalValueDescriptor valueDescriptor =
									new InternalValueDescriptor(desc, values, true);
							internalDescriptors.add(valueDescriptor);
						}
					} else if (value instanceof Integer) {
						Integer intValue = (Integer) value;
						IntegerValue integerValue = new IntegerValue();
						integerValue.setValue(intValue);
						IValue[] values = new IValue[1];
						values[0] = integerValue;
						InternalValueDescriptor valueDescriptor =
								new InternalValueDescriptor(desc, values, true);
						internalDescriptors.add(valueDescriptor);
					} else if (value instanceof Date) {
						Date date = (Date) value;
						DateValue dateValue = new DateValue(AttributeDataType.DATE);
						dateValue.setValue(date);
						IValue[] values = new IValue[1];
						values[0] = dateValue;
						InternalValueDescriptor valueDescriptor =
								new InternalValueDescriptor(desc, values, true);
						internalDescriptors.add(valueDescriptor);
					} else {
						if (value != null) {
							String svalue = value.toString();
							if (svalue.trim().length() > 0) {
								String[] values = new String[1];
								values[0] = svalue;
								InternalValueDescriptor valueDescriptor =
										new InternalValueDescriptor(desc, values, true);
								internalDescriptors.add(valueDescriptor);
							}
						}
					}
				}
			}
			return internalDescriptors.toArray(new InternalValueDescriptor[internalDescriptors.size()]);
		} catch (BlueLineException e) {
			Folder.log.error("Catched exception", e);
			return new IValueDescriptor[0];
		}
	}

	@Override
	public void addDescriptor(IValueDescriptor desc) {
		if (this.getFirstVersion() != null) {
			IFolderDescriptor attribute =
					((FolderDescriptors) this.getFirstVersion().getAttributes()).addNewAttribute();
			attribute.setID(desc.getDescriptor().getId());

			IValue[] values = desc.getValues();
			if (values != null) {
				for (IValue value : values) {
					if (value instanceof DateValue) {
						SimpleDateFormat sdf;
						if (desc.getDescriptorType() == 10 && desc.getType() == 1) {
							sdf = new SimpleDateFormat("yyyyMMdd");
						} else {
							sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
						}
						attribute.addValue(sdf.format(((DateValue) value).getValue()));
					} else if (value instanceof DoubleValue) {
						attribute.addValue(Double.toString(((DoubleValue) value).getValue()));
					} else {
						attribute.addValue(value.getStringRepresentation());
					}
				}
			}

			if (desc instanceof ValueDescriptor) {
				((ValueDescriptor) desc).setInformationObject(this);
			}
		}
	}

	
	/**
	 * The identity hash code tells apart log lines from different objects for the same record.
	 */
	private String getFolderString() {
		return this.getID() + " (" + this.hashCode() + ")";
	}
	
	@Override
	public IValueDescriptor getDescriptor(IDescriptor desc) {
			
		if (desc == null) {
			throw new SEDNABlueLineException("Invalid parameter: IDescriptor desc is null");
		}
		if (desc.isInternal()) { 
			return super.getDescriptor(desc);
		}
		
		for(IValueDescriptor valueDescriptor:this.calledValueDescriptors) {
			if (valueDescriptor.getDescriptor() != null && valueDescriptor.getDescriptor().getId().equalsIgnoreCase(desc.getId())) {
				return valueDescriptor;
			} 
		}
		
		if (this.getFirstVersion() != null) {
			IFolderDescriptors attributes = this.getFirstVersion().getAttributes();

			// a multi-value descriptor that is not loaded yet forces fetching all descriptors
			boolean descriptorIsNotInAttributes = (attributes.getItemByID(desc.getId()) == null);
			if (descriptorIsNotInAttributes && desc.getMultiValueType() != 0 ) {
				getDescriptors();
				attributes = this.getFirstVersion().getAttributes();
			}
			
			for (int i = 0; i < attributes.getCount(); i++) {
				IFolderDescriptor attribute = attributes.getItem(i);
				if (attribute != null && attribute.getID().equalsIgnoreCase(desc.getId())) {
					ValueDescriptor v = new ValueDescriptor(this, desc);
					String[] stringValues = attribute.getValues();
					if (stringValues!=null) {
						
						for (String stringValue : stringValues) {
							v.addValueSilently(stringValue);
						}
					}
					if (isDescriptorCalled(v)) {
						removeDescriptorFromCalledDescriptorList(v);	
					}
					calledValueDescriptors.add(v);
					return v;
				}
			}
		}

		return null;
	}

	/**
	 * Removes only the last tracked entry with the same descriptor ID, ignoring case.
	 */
	private void removeDescriptorFromCalledDescriptorList(IValueDescriptor v) {
		IValueDescriptor deleteDescriptor = null;
		for(IValueDescriptor valueDescriptor:this.calledValueDescriptors) {
			IDescriptor descriptor = valueDescriptor.getDescriptor();
			if (descriptor != null && v.getDescriptor() != null && v.getDescriptor().getId().equalsIgnoreCase(descriptor.getId())) {
				deleteDescriptor = valueDescriptor;
			}
		}
		if (deleteDescriptor != null) {
			this.calledValueDescriptors.remove(deleteDescriptor);
		}
	}

	/**
	 * Same as above but keyed by an ID string; a null ID removes nothing.
	 */
	public void removeDescriptorFromCalledDescriptorListByID(String v) {
		IValueDescriptor deleteDescriptor = null;
		for(IValueDescriptor valueDescriptor:this.calledValueDescriptors) {
			IDescriptor descriptor = valueDescriptor.getDescriptor();
			if (descriptor != null && v != null && v.equalsIgnoreCase(descriptor.getId())) {
				deleteDescriptor = valueDescriptor;
			}
		}
		if (deleteDescriptor != null) {
			this.calledValueDescriptors.remove(deleteDescriptor);
		}
	}

	/**
	 * Matches by descriptor ID, ignoring case.
	 */
	private boolean isDescriptorCalled(IValueDescriptor v) {
		for(IValueDescriptor valueDescriptor:this.calledValueDescriptors) {
			IDescriptor descriptor = valueDescriptor.getDescriptor();
			if (descriptor != null && v.getDescriptor() != null && v.getDescriptor().getId().equalsIgnoreCase(descriptor.getId())) {
				return true;
			} 
		}
		return false;
	}

	@Override
	public IDocumentID getDocumentID() {
		if (this.getServerObject() != null) {
			return new DocumentID(
					this.getServerObject().getSednaId(),
					this.session.getMetaDataService().getDatabase(
							this.getServerObject().getContentRepositoryId()).getDatabaseName(),
					this.getServerObject()
							.getInstanceDate(),
					"1",
					"R");
		} else {
			return null;
		}
	}

	@Override
	public IValueDescriptor removeDescriptor(IDescriptor desc) {
		return this.removeDescriptor(desc, false);
	}
	
	/**
	 * Internal descriptors cannot be removed. The server attribute is always removed, while the
	 * version attribute is kept when synchronize is true; the last tracked descriptor with the ID
	 * is dropped. Always returns null.
	 */
	public IValueDescriptor removeDescriptor(IDescriptor desc, boolean synchronize) {
		if (desc.isInternal()) {
			throw new SEDNABlueLineException("Internal descriptors can't be removed.");
		}
		if (this.sednaInformationObject != null) {
			com.sytavia.sedna.client.model.Attribute attribute =
					this.sednaInformationObject.getAttributeByKeyID(desc.getId());
			if (attribute != null)
				this.sednaInformationObject.removeAttribute(attribute);
		}

		if (this.getFirstVersion() != null) {
			if (!synchronize) {
				IFolderDescriptors attributes = this.getFirstVersion().getAttributes();
				attributes.removeByID(desc.getId());
			}
			
			if (this.calledValueDescriptors != null) {
				IValueDescriptor removedValueDescriptor = null;
				for (IValueDescriptor calledValueDescriptor : this.calledValueDescriptors) {
					if (calledValueDescriptor.getDescriptor() != null && calledValueDescriptor.getDescriptor().getId() != null
							&& calledValueDescriptor.getDescriptor().getId().equalsIgnoreCase(desc.getId())) {
						removedValueDescriptor = calledValueDescriptor;
					}
				}
				if (removedValueDescriptor != null) {
					this.calledValueDescriptors.remove(removedValueDescriptor);
				}
			}
		}

		return null;
	}

	/**
	 * Passes the flag to the first version; ignored when there is none.
	 */
	public void setAreFolderNodesInitialized(boolean areFolderNodesInitialized) {
		FolderVersion folderVersion = this.getFirstVersion();
		if (folderVersion != null) {
			folderVersion.setAreNodesInitialized(areFolderNodesInitialized);
		}
	}
	
	@Override
	protected String getDescriptorValueByID(String id) {
		boolean found = false;
		String value = "";
		for (IValueDescriptor valueDescriptor: this.calledValueDescriptors) {
			if (valueDescriptor.getDescriptor().getId().equals(id)) {
				found = true;
				IValue[] values = valueDescriptor.getValues();
				if (values != null && values.length > 0) {
					value = getFormattedValue(values[0], valueDescriptor.getDescriptorType(), valueDescriptor.getType());
				} 
			}
		}
		
		if (!found) {
			
			value = super.getDescriptorValueByID(id);
			
			if (value != null && !value.isEmpty()) {
				IValueDescriptor desc = (IValueDescriptor) descriptors.stream().filter(e -> e.getId().equals(id)).findFirst().orElse(null);
				if (desc != null) {
					this.calledValueDescriptors.add(desc);
				}
			}
			
		}
		
		return value;
	}

	@Override
	public boolean refresh(com.sytavia.sedna.client.model.CompoundEntity sednaCompoundEntity) {
		return this.refresh(sednaCompoundEntity, true, false);
	}
	
	/**
	 * A dirty record is never refreshed and gives false. The record is updated when the server has
	 * more filtered attributes than are loaded, when the score or hotspot values differ, when
	 * isNewDateOlderOrEqual rejects a structure or modification date, or when the primary parent
	 * changed. Example: 6 filtered attributes on the server against 4 loaded ones forces an
	 * update. Returns true only when an update ran.
	 */
	public boolean refresh(com.sytavia.sedna.client.model.CompoundEntity sednaCompoundEntity, boolean refresh, boolean singleValueOnlyDescriptorQuery) {
		if (this.isDirty()) {
			Folder.log.debug("Record " + sednaCompoundEntity.getSednaId() + " was not refreshed, because it was dirty");
			return false;
		}
		if (sednaCompoundEntity == null) {
			throw new SEDNABlueLineException("Internal error: compound entity for refresh is null");
		}
		if (this.getSednaCompoundEntity() == null) {
			throw new SEDNABlueLineException("Record was not refreshed, because it was not yet stored.");
		}
		
		boolean isAmountOfDescriptorsEqualOrLess = getNumberOfAttributes(sednaCompoundEntity.getFirstVersion()) <=
				this.getLoadedDescriptors().getCount();

		com.sytavia.sedna.client.model.CompoundEntity localEntity = this.getSednaCompoundEntity();
		CompoundEntityVersionBase localFirstVersion = localEntity.getFirstVersion();
		
		// Exactly one of the two entity-level structure dates being null also lets this check
		// pass; otherwise the dates are compared.
		boolean csmdIsEqualXORNull =
				((localEntity.getCompleteStructureModificationDate() == null) ^ (sednaCompoundEntity.getCompleteStructureModificationDate() == null))
				|| isNewDateOlderOrEqual(localEntity.getCompleteStructureModificationDate(),
						sednaCompoundEntity.getCompleteStructureModificationDate());
		

		boolean areDatesEqual = csmdIsEqualXORNull && 
				isNewDateOlderOrEqual(localFirstVersion.getCompleteStructureModificationDate(),
						sednaCompoundEntity.getFirstVersion().getCompleteStructureModificationDate())
				&& isNewDateOlderOrEqual(localFirstVersion.getModificationDate(),
						sednaCompoundEntity.getFirstVersion().getModificationDate());

		if (!(isAmountOfDescriptorsEqualOrLess
					&& isHotspotValueEqual(sednaCompoundEntity)
					&& areDatesEqual) 
			|| !isPrimaryParentUnchanged(sednaCompoundEntity)) {

			// For single-value queries, fully fetched multi-value descriptors are unfetched before
			// the update.
			if (singleValueOnlyDescriptorQuery) {
				if (this.areDescriptorsCompletelyFetched()) {
					this.unFetchMultiValueDescriptors();
				}
			}
			
			synchronizedUpdate(sednaCompoundEntity, refresh);
			
			return true;
		} else {
			log.debug("Record " + sednaCompoundEntity.getSednaId() + " was not refreshed, because there were no changes detected");
			return false;
		}
		
	}

	/**
	 * An FMException from update() is logged rather than thrown, and the tracked descriptors,
	 * additional items and pending owner are cleared either way; the root node is then loaded
	 * again with false.
	 */
	private void synchronizedUpdate(com.sytavia.sedna.client.model.CompoundEntity sednaCompoundEntity,
			boolean refresh) {
		synchronized(this.refreshSyncObject) {
			try {
				this.update(sednaCompoundEntity, refresh);
			} catch(FMException e) {
				Folder.log.warn("Internal error in refresh", e);
			}
			FolderVersion compoundEntityVersion = this.getFirstVersion();
			if (compoundEntityVersion != null) {
				compoundEntityVersion.getSednaRootNode(false);
			}
			this.calledValueDescriptors.clear();
			this.clearAdditionalItems();
			this.ownerID = null;
		}
	}
	
	/**
	 * Counts the attributes whose descriptor resolves and passes the same descriptor filter used
	 * when building value descriptors.
	 */
	private int getNumberOfAttributes(CompoundEntityVersion firstVersion) {
		int amount = 0;
		for (com.sytavia.sedna.client.model.Attribute attribute : firstVersion.getAttributes()) {
			String externalId = CsbBluelineUtils.getExternalId("10000002", attribute.getAttributeDefinitionId());
			Descriptor desc = session.getMetaDataService().getDescriptor(
					externalId,
					attribute.getAttributeDefinitionId());
			if (desc != null && InformationObject.descriptorFilter.accept(desc.getSednaObject())) {
				amount++;
			}
		}
		return amount;
	}

	/**
	 * Without a local server version the values count as equal. Otherwise the score read from the
	 * first fixed key and the first string of the second fixed key must match on both sides, with
	 * a missing attribute counting as "".
	 */
	private boolean isHotspotValueEqual(com.sytavia.sedna.client.model.CompoundEntity sednaCompoundEntity) {
		if (this.getSednaObject() == null) {
			return true;
		}
		
		final com.sytavia.sedna.client.model.Attribute oldAttribute =
				this.getSednaObject().getAttributeByKeyID("00000015-0002-9000-0000-000000000002");
		final com.sytavia.sedna.client.model.Attribute newAttribute =
				sednaCompoundEntity.getFirstVersion()
						.getAttributeByKeyID("00000015-0002-9000-0000-000000000002");
		String oldScore = this.getScoreFromAttribute(oldAttribute);
		String newScore = this.getScoreFromAttribute(newAttribute);
		if (CsbBluelineUtils.stringsDiffer(oldScore, newScore)) {
			return false;
		}
		
		final com.sytavia.sedna.client.model.Attribute currHotspotAttribute =
				this.getSednaObject().getAttributeByKeyID("00000015-0002-9000-0000-000000000004");
		final com.sytavia.sedna.client.model.Attribute newHotspotAttribute =
				sednaCompoundEntity.getFirstVersion()
						.getAttributeByKeyID("00000015-0002-9000-0000-000000000004");
		final String currHotspotValue =
				(currHotspotAttribute != null) ? currHotspotAttribute.getStringValues().get(0) : "";
		final String newHotspotValue =
				(newHotspotAttribute != null) ? newHotspotAttribute.getStringValues().get(0) : "";
		return currHotspotValue.equals(newHotspotValue);
	}
	
	/**
	 * Refused for servers older than 3.3.0, as judged by compareServerVersionTo, and for dirty
	 * records.
	 */
	public IUpdateMutabilityConfiguration getUpdateMutabilityConfiguration(
			int newMutability,
			Set<String> nodeIDs) {
		if (this.session.compareServerVersionTo(3, 3, 0)
				< 0) {
			throw new FMException(
					FMException.ERR_NOTSUPPORTED,
					"Updating the mutability of records is not supported by this server version");
		}
		if (this.isDirty())
			throw new SEDNABlueLineException(
					"Updating the mutability of a record is not allowed, if the record is dirty");
		return new UpdateMutabilityConfiguration(this.session, this, newMutability, nodeIDs);
	}

	/**
	 * Same version and dirtiness checks as for mutability updates.
	 */
	public ICopyRecordConfiguration getCopyRecordConfiguration() {
		if (this.session.compareServerVersionTo(3, 3, 0)
				< 0) {
			throw new FMException(
					FMException.ERR_NOTSUPPORTED,
					"Copying records is not supported by this server version");
		}
		if (this.isDirty())
			throw new SEDNABlueLineException(
					"Copying a record is not allowed, if the record is dirty");
		return new CopyRecordConfiguration(this.session, this);
	}
	
	/**
	 * Falls back to CURRENT_VERSION when there is no root node or it has no identifier set; null
	 * only when version 0 is missing.
	 */
	public VersionIdentifier getStaticLinksVersionIdentifier() {
		FolderVersion version = this.versions.getVersion(0);
		if (version == null)
			return null;
		Node rootNode = version.getSednaRootNode(true);
		if (rootNode != null && rootNode.getStaticLinksVersionIdentifier() != null) {
			return rootNode.getStaticLinksVersionIdentifier();
		} else {
			return VersionIdentifier.CURRENT_VERSION;
		}
	}
	
	/**
	 * Requires version 0 and its root node; both missing cases throw.
	 */
	public void setStaticLinksVersionIdentifier(VersionIdentifier staticLinksVersionIdentifier) {
		FolderVersion version = this.versions.getVersion(0);
		if (version == null)
			throw new SEDNABlueLineException("Internal error: record version not found");
		Node rootNode = version.getSednaRootNode(true);
		if (rootNode != null) {
			rootNode.setStaticLinksVersionIdentifier(staticLinksVersionIdentifier);
		} else {
			throw new SEDNABlueLineException("Internal error: root node not found");
		}
	}
	
	/**
	 * Tries the lock without logging. On success a copy of the lock info marked as created now is
	 * returned; when the failure message contains LOCK0001, freshly fetched lock info is returned
	 * instead of an error, and every other failure propagates.
	 */
	public ILockInfo tryLock() {
		try {
			this.lock(false);
			LockInfo lockInf = new LockInfo((LockInfo) this.getLockInfo());
			lockInf.setCreatedNow();
			return lockInf;
		} catch (Exception e) {
			if (e.getMessage() != null && e.getMessage().contains("LOCK0001")) {
				return getLockInfo(true);
			} else {
				throw e;
			}
		}
	}
	
	/**
	 * Removes a lock held by another session of the same user in the same role. An unsaved or
	 * unlocked record, a lock from this session, another user or another role each raise
	 * ERR_UNLOCKDOCUMENT_FAILED. The local lock fields are not changed.
	 */
	public void revokeLock() {
		String theId = this.getId();
		if (theId == null)
			throw new FMException(
					FMException.ERR_UNLOCKDOCUMENT_FAILED,
					" The record is new");
		LockInfo infoLock = (LockInfo)this.getLockInfo();
		if (infoLock != null
				&& !FMLockState.NOLOCK.equals(infoLock.getLockState())) {
			if (this.session.getId().equals(infoLock.getSessionID())) {
				throw new FMException(
						FMException.ERR_UNLOCKDOCUMENT_FAILED,
						" The record cannot be unlocked using revokeLock, because it is locked by the same session");
			}
			if (!this.session.getUser().getID().equals(infoLock.getOwnerID())) {
				throw new FMException(
						FMException.ERR_UNLOCKDOCUMENT_FAILED,
						" The record is locked by user " + infoLock.getUser());
			}
			if (!isSameRole(this.session.getCurrentRole(), infoLock.getOwnerRoleID())) {
				if (infoLock.getOwnerRoleID() != null) {
					String roleName;
					if (infoLock.getOwnerRole() != null) {
						roleName = infoLock.getOwnerRole().getName();
					} else {
						roleName = " with ID \"" + infoLock.getOwnerRoleID() + '\"';
					}
					throw new FMException(
							FMException.ERR_UNLOCKDOCUMENT_FAILED,
							" The record is locked by role " + roleName);
				} else {
					throw new FMException(
							FMException.ERR_UNLOCKDOCUMENT_FAILED,
							" The record is locked by no role");
				}
			}
			try {
				this.session.getSednaSession().getLockService().deleteLocks(new String[] { infoLock.getLockID() });
			} catch (LockServiceException e) {
				throw new FMException(e);
			}
		} else {
			throw new FMException(
					FMException.ERR_UNLOCKDOCUMENT_FAILED,
					" The record is not locked");
		}
	}

	/**
	 * A null current role matches only a null owner role.
	 */
	private boolean isSameRole(IRole currentRole, String ownerRoleID) {
		return (currentRole == null)
				? ownerRoleID == null
				: currentRole.getID().equals(ownerRoleID);
	}
	
	/**
	 * Judges only from the locally held lock info, without asking the server.
	 */
	public boolean isLockedObject() {
		return (this.lockInfo != null)
				&& FMLockState.LOCKBYSELF.equals(this.lockInfo.getLockState());
	}
	
	/**
	 * Asks the server for nodes modified since the structure modification date; when there are
	 * none, an empty list is returned. Otherwise server nodes missing locally are inserted into
	 * the node array, their IDs are combined with those the root node reports from its own
	 * refresh, and the matching loaded nodes are returned.
	 */
	public List<INode> refreshNodes(boolean force) {
		Set<FolderNode> modifiedNodesAtServer = this.getModifiedNodesFromServer();
		FolderNode[] localNodes = this.getFirstVersion().getCachedFolderNodes();
		List<INode> nodeListToReturn = new ArrayList<>(0);
		if (!modifiedNodesAtServer.isEmpty()) {
			INode rootNode = ((Nodes) this.getNodes2()).getParentNode();
			List<FolderNode> addedFolderNodesAtServer = this.findAddedFolderNodesAtServer(modifiedNodesAtServer, localNodes);
			List<String> idsOfModifiedNodes = addedFolderNodesAtServer.stream().map(Identifiable::getId).collect(Collectors.toList());
			idsOfModifiedNodes.addAll(rootNode.refreshNodes(force).stream().map(INodeGeneric::getID).collect(Collectors.toList()));
			this.appendModifiedNodesToReturnList(idsOfModifiedNodes, modifiedNodesAtServer, nodeListToReturn);
		}

		return nodeListToReturn;
	}

	/**
	 * Only documents and tasks can be linked. The node is looked up by ID and then by name; a name
	 * matching several nodes or no node gives false. The link is added as a new element of the
	 * found node.
	 */
	public boolean addInformationObjectToNode(String informationObjectID, String nodeID) {
		FMLinkType linkType;
		if (this
				.session.getDocumentServer().getInformationObjectTypeFromDocumentID(informationObjectID) == InformationObjectType.DOCUMENT) {
			linkType = FMLinkType.DOCUMENT;
		} else if (this
				.session.getDocumentServer().getInformationObjectTypeFromDocumentID(informationObjectID) == InformationObjectType.TASK) {
			linkType = FMLinkType.TASK;
		} else {
			throw new SEDNABlueLineException(
					"The information object <" + informationObjectID + "> is neither a document nor a task.");
		}
		log.debug("try to insert object with id: " + informationObjectID + " to  node: " + nodeID);
		INode folderNode = this.getNodeByID(nodeID);
		if (folderNode == null) {
			List<INode> n = this.getNodesByName(nodeID);
			if (n.size() == 1) {
				folderNode = n.get(0);
			} else if (n.size() > 1) {
				log.debug("The node name <" + nodeID + "> is not unique.");
				return false;
			} else {
				log.debug("The node with id <" + nodeID + "> can not be found.");
				return false;
			}
		}
		if (folderNode != null) {
			IElement e = folderNode.getElements().addNew(linkType);
			e.setLink(informationObjectID);
			log.debug("Successfully added object '" + informationObjectID + "' to node '" + nodeID + "'");
			return true;
		}
		return false;
	}
	
	/**
	 * After removing duplicate IDs, every ID found among the loaded nodes is returned. IDs not
	 * found locally, other than the root, are collected and reported together as name (id) in one
	 * exception; an ID that is also missing from the server set raises its own exception.
	 */
	private void appendModifiedNodesToReturnList(List<String> idsOfModifiedNodes,
			Set<FolderNode> modifiedNodes, List<INode> nodeListToReturn) {
		// remove duplicate ids
		idsOfModifiedNodes = idsOfModifiedNodes.stream().distinct().collect(Collectors.toList());
		List<FolderNode> idOfModifiedNodesNotFoundLocally = new ArrayList<>(0);
		
		for (String id : idsOfModifiedNodes) {
			INode locNode = this.getFirstVersion().getLoadedNode(null, id);
			if (locNode != null) {
				nodeListToReturn.add(locNode);
			} else {
				boolean isNotTheRootNode = !((Nodes) getNodes()).getParentNode().getID().equals(id);
				if (isNotTheRootNode) {
					FolderNode nodeNotFoundLocally = modifiedNodes
							.stream()
							.filter(e -> e.getId().equals(id))
							.findFirst()
							.orElseThrow(() -> new SEDNABlueLineException("Unexpected error. Node that was not found locally with id '" + id + "' should still be "
									+ "in modified nodes from server."));
					idOfModifiedNodesNotFoundLocally.add(nodeNotFoundLocally);				
				}
			}
		}

		if (!idOfModifiedNodesNotFoundLocally.isEmpty()) {
			String msg = "Modified node(s) at server could not be found locally: ";
			throw new SEDNABlueLineException(msg
					+ idOfModifiedNodesNotFoundLocally
							.stream()
							.map(e -> e.getName() + " (" + e.getId() + ')')
							.collect(Collectors.joining(", ")));
		}
	}

	/**
	 * The relationship service returns the modified nodes with their children for this record's
	 * reference, judged against the structure modification date.
	 */
	private Set<FolderNode> getModifiedNodesFromServer() {

		RelationshipService rsService = this.session.getSednaSession().getRelationshipService();
		Set<FolderNode> modifiedNodes;
		try {
			modifiedNodes = rsService.findLocalFolderNodeWithChildrenIfModified(null,
					null,
					CompoundSchemaMetaType.RECORD,
					this.getReference(),
					this.getStructureModificationDate());
		} catch (RelationshipServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		log.debug("Size of list with modified nodes: " + modifiedNodes.size());
		return modifiedNodes;
	}

	/**
	 * Server nodes that are not the root and not present in the local array are inserted locally
	 * and returned; nodes known locally are left to the root node's refresh.
	 */
	private List<FolderNode> findAddedFolderNodesAtServer(Set<FolderNode> modifiedNodes,
			FolderNode[] localFolderNodes) {
		SednaUtil.checkParameterNotNull(modifiedNodes, "modifiedNodes");
		String ROOT_ID = this.getFirstVersion().getServerObject().getRootFolderNodeReferenceId();

		List<FolderNode> addedNodesAtServer = new ArrayList<>(0);
		for (FolderNode modNode : modifiedNodes) {
			boolean isNoRootNode = !modNode.getId().equals(ROOT_ID);
			FolderNode localNode = Arrays
					.stream(localFolderNodes)
					.filter(e -> modNode.getId().equals(e.getId()))
					.findAny()
					.orElse(null);
			if (localNode == null && isNoRootNode) {
				addNewNodeFromServerToLocalFolderNodesArray(modNode);
				log.debug("Server node " + modNode.getName() + " has been added to local folder structure.");
				addedNodesAtServer.add(modNode);
			}
		}
		return addedNodesAtServer;
	}

	/**
	 * Starts from the longer of the cached array and the entity version's array, and inserts the
	 * node at position hierarchyIndex - 1. Example: four nodes and an insert index of 3 give a
	 * five-slot array where positions 0 and 1 are copied, position 2 takes the new node, and the
	 * old positions 2 and 3 move to 3 and 4 with their hierarchy index raised by one. A node whose
	 * ID is already present is not inserted.
	 */
	private void addNewNodeFromServerToLocalFolderNodesArray(FolderNode modNode) {
		SednaUtil.checkParameterNotNull(modNode, "modNode");

		FolderNode[] currentFolderNodes = this.getFirstVersion().getCachedFolderNodes();
		if (this.getCompoundEntityVersion().getFolderNodes().length > currentFolderNodes.length) {
			currentFolderNodes = this.getCompoundEntityVersion().getFolderNodes();
		}

		FolderNode[] newFolderNodes = new FolderNode[currentFolderNodes.length + 1];
		int hierarchyIndexToInsertTo = modNode.getHierarchyIndex();

		if (Arrays.stream(currentFolderNodes).noneMatch(e -> e.getId().equals(modNode.getId()))) {
			int indexOfLastNodeToMove = hierarchyIndexToInsertTo - 1;
			for (int index = newFolderNodes.length - 1; index >= 0; index--) {
				if (index > indexOfLastNodeToMove) {
					FolderNode node = currentFolderNodes[index - 1];
					node.setHierarchyIndex(node.getHierarchyIndex() + 1);
					// Moved nodes whose parent hierarchy index is at least h have that parent
					// index raised by one. This keeps their parent references in line with the
					// renumbering.
					if (node.getParentHierarchyIndex() >= hierarchyIndexToInsertTo) {
						node.setParentHierarchyIndex(node.getParentHierarchyIndex() + 1);
					}
					newFolderNodes[index] = node;
				} else if (index < indexOfLastNodeToMove) {
					newFolderNodes[index] = currentFolderNodes[index];
				}
			}
			newFolderNodes[indexOfLastNodeToMove] = modNode;
			// The new array is stored on the entity version, not in the version's cache.
			this.getCompoundEntityVersion().setFolderNodes(newFolderNodes);
		}
	}
	
	@Override
	public boolean containsDescriptor(String descriptorName) {
		IDescriptor descriptor = this.session.getDocumentServer().getDescriptorForName(this.session, descriptorName);
		return (this.getLoadedDescriptors() != null)
				&& (this.getLoadedDescriptors().getItemByID(descriptor.getId()) != null);
	}
	
	/**
	 * The version's definition takes precedence; without one, the archive folder class's
	 * definition is used.
	 */
	public String getFolderDefinitionID() {
		FolderVersion version = this.getFirstVersion();
		String folderDefID = null;
		if (version != null) {
			folderDefID = version.getCompoundStructureDefinitionId();
		}
		if (folderDefID == null) {
			if (this.getArchiveFolderClass() != null) {
				folderDefID = this.getArchiveFolderClass().getFolderDefinitionID();
			}
		}

		return folderDefID;
	}

}
