/*
 * Presents a stored compound entity (a folder-style record) through the document and
 * information-object interfaces, treating it as a record with a single version and no content.
 * `setSednaCompoundEntity` stores the entity and points the inherited information object at its
 * first version, and almost every getter reads through `getCompoundEntityVersion` or
 * `getSednaCompoundEntity`. Content operations such as representations, parts, overlays, links and
 * replication either return empty values or throw `SEDNABlueLineException`.
 * `getInternalDescriptorValueInternal` resolves record-specific descriptor names and hands the
 * rest to the superclass. Lifecycle operations (`remove`, `restoreLogical`, `delete`,
 * `getFolderNodes`, `refresh`, `updatePrimaryParent`) build a reference from the record's
 * identity, call the relationship service and usually swap in the returned entity. Rights checks
 * combine folder-class rights with per-instance denials.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.ContentValidationStatus;
import com.sytavia.blueline.IAdditionalItems;
import com.sytavia.blueline.ICreationContext;
import com.sytavia.blueline.ICreator;
import com.sytavia.blueline.IDataStore;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.IOverlay;
import com.sytavia.blueline.IRepresentation;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISynchronousReplicationInfo;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.audittrail.IAuditQuery;
import com.sytavia.blueline.audittrail.IAuditTargetReference;
import com.sytavia.blueline.audittrail.IAuditTrailFactory;
import com.sytavia.blueline.audittrail.IAuditTrailService;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.lock.ILockInfo;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IObjectClass;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.blueline.security.DirectoryObjectRight;
import com.sytavia.blueline.security.RecordInstanceRight;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.audittrail.BlAuditTrailFactory;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineRecordAdapter;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.ArchiveFolderClass;
import com.sytavia.sedna.client.bluelineimpl.notification.NotificationSubscription;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.notification.Subscription;
import com.sytavia.sedna.client.model.relationship.ChildObject;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;

import de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter;
import de.serac.bluelineimpl.interfaces.IInternalCreationContext;
import de.serac.bluelineimpl.interfaces.IInternalDocument;
import de.serac.bluelineimpl.interfaces.IInternalSecurityManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of the Doxis record interface.
 */
public abstract class Record extends BluelineInformationObject implements IInternalDocument {
	private static final String			NOT_IMPLEMENTED		= "Not implemented.";
	private static final Log			log					= LogFactory.getLog(Record.class);

	/**
	 * Folder type resolved by `getCEType`; it stays valid only while `compoundEntityTypeId`
	 * matches the current version's type id.
	 */
	protected CompoundEntityType		compoundEntityType	= null;
	/**
	 * Raw, unconverted type id that `compoundEntityType` was resolved for; `getCEType` compares it
	 * with the version's current type id to decide whether to resolve again.
	 */
	protected String					compoundEntityTypeId = null;
	/**
	 * Backing entity; null (or an entity with a null id) makes `isNew` report the record as not
	 * yet stored.
	 */
	protected CompoundEntity 			compoundEntity;

	/**
	 * Created lazily by `getCreationContext` and then reused, so every call on one record returns
	 * the same context.
	 */
	private RecordCreationContext 		recordCreationContext;

	/**
	 * Creation context for records: both link initialisers always throw, and `getLink` returns
	 * null, because records accept no initial link.
	 */
	private class RecordCreationContext implements IInternalCreationContext {

		public void initLink(String informationObjectID, String nodeID) {
			throw new SEDNABlueLineException("Initial links are not suppported for records.");
		}

		@Override
		public ILink getLink() {
			return null;
		}

		public void initLinkFromProcessInstance(String processInstanceID) {
			throw new SEDNABlueLineException("Initial links are not suppported for records.");
		}
	}

	/**
	 * Leaves `compoundEntity` unset; most getters dereference the entity or its first version, so
	 * `initRecord` must run before they are used.
	 */
	protected Record(ISession session) {
		super(session, InformationObjectType.FOLDER);
	}

	/**
	 * Creates a record for the given Sedna compound entity.
	 *
	 * @param record
	 *            The Sedna folder record
	 * @param session
	 *            The session the record is part of
	 */
	public Record(CompoundEntity record, ISession session) {
		super(session, InformationObjectType.FOLDER);
		// Sets the entity and builds the descriptor cache in one step, the same way subclasses
		// using the protected constructor do through `initRecord`.
		initRecord(record);
	}

	/**
	 * Used as a general initializing method for the folder. Initializes the
	 * element with the Sedna objects, but also fills the cache for
	 * the descriptors.
	 *
	 * @param folder
	 *            The Sedna compound entity
	 */
	public void initRecord(CompoundEntity folder) {

		// The new entity is installed before `initDescriptors` runs, so the descriptor cache is
		// filled from this entity and not from one set earlier.
		setSednaCompoundEntity(folder);
		initDescriptors();
	}

	/**
	 * Sets the current Sedna record.
	 */
	protected void setSednaCompoundEntity(CompoundEntity compoundEntity) {
		this.compoundEntity = compoundEntity;
		// Only the first version is exposed, which is why version queries elsewhere return fixed
		// values (version number 1, current and last version true).
		setSednaInformationObject(compoundEntity.getFirstVersion());
	}

	/**
	 * Casts whatever `setSednaCompoundEntity` installed as the information object, that is, the
	 * first version of the compound entity.
	 */
	protected CompoundEntityVersion getCompoundEntityVersion() {
		return (CompoundEntityVersion) getSednaInformationObject();
	}

	/**
	 * Checks whether the record has not been stored yet.
	 */
	protected boolean isNew() {
		// Null entity and entity without an id both count as new; `isArchived` is the negation,
		// and `denyRight` and `removeRightDenial` refuse new records.
		return this.compoundEntity == null || this.compoundEntity.getSednaId() == null;
	}

	/**
	 * Resolves the record's folder type through the document server's archive folder class and
	 * caches it. If no class is found, or the lookup fails with `MetaDataException` or
	 * `InvalidSessionException`, it uses the entity's own type. It returns null when the version
	 * has no type id.
	 */
	protected CompoundEntityType getCEType() {
		String id = getCompoundEntityVersion().getInformationObjectTypeId();
		if (id == null) {
			return null;
		}
		// Resolution runs again when nothing is cached yet, or when the version's type id differs
		// from the one cached, for example after a reload replaced the entity.
		if (this.compoundEntityType == null || !id.equals(this.compoundEntityTypeId)) {
			// The raw id is stored before it is converted, so the next comparison uses the same
			// raw form as `getInformationObjectTypeId`.
			this.compoundEntityTypeId = id;
			// Converts to the external id form with the same fixed prefix argument used by
			// `getClassID` and `getArchiveFolderClass`.
			id = CsbBluelineUtils.getExternalId("30000008",id);
			try {
				IArchiveFolderClass afc = session.getDocumentServer().getArchiveFolderClass (id, session);
				if (afc != null) {
					this.compoundEntityType =((ArchiveFolderClass)afc).getSednaObject();
				}
				else {
					this.compoundEntityType = this.compoundEntity.getInformationObjectType();
				}
			}
			catch (MetaDataException | InvalidSessionException e) {
				try {
					this.compoundEntityType = this.compoundEntity.getInformationObjectType();
				} catch (InvalidSessionException e1) {
					throw new RuntimeException(e1);
				}
			}
		}

		return this.compoundEntityType;
	}

	/*************************************************************************************
	 * Document methods (not supported or implemented by Folders)
	 *************************************************************************************/

	@Override
	public IRepresentation[] getRepresentationList() {
		// A record has no representations, which agrees with `getRepresentationCount` returning 0
		// and `getDefaultRepresentation` returning -1.
		return new IRepresentation[0];
	}

	@Override
	public void setDefaultRepresentation(int idx) {
		// Every index is rejected, because there is no representation to select.
		throw new SEDNABlueLineException("Invalid representation index" + idx);
	}

	@Override
	public int getDefaultRepresentation() {
		return -1;
	}

	@Override
	public void addDescriptor(IValueDescriptor desc) {
		throw new SEDNABlueLineException("Use FolderManager Java to add descriptors.");
	}

	public void addPartDocument(IDocumentPart part, int repNo) {
		throw new SEDNABlueLineException("Cannot add a part document to a folder.");
	}

	public IDocumentPart addPartDocument(String filename, int repNo) {
		throw new SEDNABlueLineException("Cannot add a part document to a folder.");
	}

	@Override
	public IRepresentation addRepresentation(String repType, String repTypeName) {
		throw new SEDNABlueLineException("Cannot add a representation to a folder.");
	}

	@Override
	public IRepresentation addRepresentation(IRepresentation rep) {
		throw new SEDNABlueLineException("Cannot add a representation to a folder.");
	}

	public void addOverlay(int repNo, int pageNo, IOverlay ovl) {
		throw new SEDNABlueLineException("Cannot add an annotation to a folder.");
	}

	@Override
	public IRepresentation getRepresentation(int repNo) {
		throw new SEDNABlueLineException("Cannot fetch a representation from a folder");
	}

	public ICreator getCreator() {
		// Builds the creator from the version's modificator id, whereas `getDocumentCreator` below
		// uses the creator id; both pass the version's type id.
		return new Creator(session, session.getSystem(), getCompoundEntityVersion().getModificatorId(), getCompoundEntityVersion().getInformationObjectTypeId());
	}

	public ICreator getDocumentCreator() {
		return new Creator(session, session.getSystem(), getCompoundEntityVersion().getCreatorId(), getCompoundEntityVersion().getInformationObjectTypeId());
	}

	public String getContentRepositoryID() {
		return getCompoundEntityVersion().getContentRepositoryId();
	}

	@Override
	public IDocumentPart getPartDocument(int repNo, int partNo) {
		throw new SEDNABlueLineException("Cannot fetch a representation from a folder");
	}

	@Override
	public int getRepresentationCount() {
		return 0;
	}

	@Override
	public int getPartDocumentCount(int repNo) {
		return 0;
	}

	@Override
	protected IUser getOwnerUser() {
		// Looks the owner up in the session's organisation cache using `getOwnerID`; a
		// `BlueLineException` is logged and yields null instead of propagating.
		try {
			String ownerId = getOwnerID();
			return session.getOrgaCache().getUserByInternalId(ownerId);
		} catch (BlueLineException e) {
			log.error("Error fetching owner", e);
			return null;
		}
	}

	@Override
	protected InformationObjectAdapter getAdapter() {
		// Returns a new adapter bound to this record on every call.
		return new BluelineRecordAdapter<Record>(this);
	}

	@Override
	@SuppressWarnings("incomplete-switch")
	protected Object getInternalDescriptorValueInternal(String descName) {
		// A null name yields null without reaching the superclass.
		if (descName == null) {
			return null;
		}
		// The switch uses the base name from `getTrimmedDescriptorName`, while the superclass
		// fallback receives the full trimmed name.
		String baseName = getTrimmedDescriptorName(descName);
		descName = descName.trim();

		switch (baseName) {
			case "ClassificationSchemeNodeID":
			{
				// Node id comes straight from the entity; the four classification cases below all
				// derive from it by calling this method recursively.
				return this.compoundEntity != null ? this.compoundEntity.getClassificationSchemeFolderNodeId() : null;
			}
			// Reads the node id, looks the node up in the metadata service and returns its name; a
			// null node gives null.
			case "ClassificationSchemeNode":
			{
				String nodeID = (String) getInternalDescriptorValueInternal("ClassificationSchemeNodeID");
				IClassificationSchemeNode csn = session.getMetaDataService().getClassificationSchemeNode(nodeID);
				return csn != null ? csn.getName() : null;
			}
			case "ClassificationSchemeNodeCode":
			{
				String nodeID = (String) getInternalDescriptorValueInternal("ClassificationSchemeNodeID");
				IClassificationSchemeNode csn = session.getMetaDataService().getClassificationSchemeNode(nodeID);
				return csn != null ? csn.getCode() : null;
			}
			// The scheme id and scheme name both go through the node: node id, then node, then
			// `getClassificationScheme()`. No node means null.
			case "ClassificationSchemeID":
			{
				String nodeID = (String) getInternalDescriptorValueInternal("ClassificationSchemeNodeID");
				IClassificationSchemeNode csn = session.getMetaDataService().getClassificationSchemeNode(nodeID);
				return csn != null ? csn.getClassificationScheme().getID() : null;
			}
			case "ClassificationScheme":
			{
				String nodeID = (String) getInternalDescriptorValueInternal("ClassificationSchemeNodeID");
				IClassificationSchemeNode csn = session.getMetaDataService().getClassificationSchemeNode(nodeID);
				return csn != null ? csn.getClassificationScheme().getName() : null;
			}
			case "CurrentVersion":
				// Each version-based case returns null when no version is installed, instead of
				// throwing.
				return getCompoundEntityVersion() != null ? getCompoundEntityVersion().isCurrentVersion() : null;
			case "DeletionDate":
				return getSednaCompoundEntity() != null ? getSednaCompoundEntity().getLogicallyDeletedAt() : null;
			case "DocumentVersion":
				return getCompoundEntityVersion() != null ? getCompoundEntityVersion().getVersionNumber() : null;
			// Fixed values match the single-version model: the only version is also the last, and
			// its number is "1".
			case "LastVersion":
				return true;
			case "LastVersionNumber":
				return "1";

			// Returns the later of the modification date and the complete structure modification
			// date. Example: modification 10 May, structure change 12 May gives 12 May; with no
			// structure date, the modification date is returned even when it is null.
			case "ModificationDate":
				if (getCompoundEntityVersion() != null) {
					Date date = getCompoundEntityVersion().getModificationDate();
					Date csmd = getCompoundEntityVersion().getCompleteStructureModificationDate();
					if (csmd == null || (date != null && date.after(csmd))) {
						csmd = date;
					}
					return csmd;
				}
				return null;

			// `getOwnerID` already returns the external owner id; the helper turns it into the
			// user id exposed as the descriptor value.
			case "OwnerID":
			{
				String internalId = getOwnerID();
				return InternalDescriptorHelper.getUserId(this.session, internalId);
			}

			// Both release-status cases read the version's status, null when there is no version,
			// and differ only in the helper conversion applied.
			case "ReleaseStatusValue":
			{
				ReleaseStatus rs = getCompoundEntityVersion() != null ? getCompoundEntityVersion().getReleaseStatus() : null;
				return InternalDescriptorHelper.convertReleaseStatusValue(rs);
			}

			case "ReleaseStatus":
			{
				ReleaseStatus rs = getCompoundEntityVersion() != null ? getCompoundEntityVersion().getReleaseStatus() : null;
				return InternalDescriptorHelper.convertReleaseStatus(rs);
			}

			// The primary retention rule id from the entity is resolved by the helper, to a rule
			// name here and to a rule id in the next case.
			case "RetentionRule":
			{
				String id = getSednaCompoundEntity() != null ? getSednaCompoundEntity().getPrimaryRetentionRuleId() : null;
				return InternalDescriptorHelper.getRetentionRuleName(this.session, id);
			}
			case "RetentionRuleID":
			{
				String id = getSednaCompoundEntity() != null ? getSednaCompoundEntity().getPrimaryRetentionRuleId() : null;
				return InternalDescriptorHelper.getRetentionRuleId(this.session, id);
			}
			case "RetentionBaseDate":
				return getSednaCompoundEntity() != null ? getSednaCompoundEntity().getRetentionBaseDate() : null;

			case "RetentionMinExpireDate":
				return getSednaCompoundEntity() != null ? getSednaCompoundEntity().getMinExpiryDate() : null;

			case "RetentionMaxExpireDate":
				return getSednaCompoundEntity() != null ? getSednaCompoundEntity().getMaxExpiryDate() : null;

			// The hold cases convert the entity's disposal status; without an entity the result is
			// null.
			case "RetentionHold":
				return getSednaCompoundEntity() != null ? InternalDescriptorHelper.convertDisposalStatus(getSednaCompoundEntity().getDisposalStatus()) : null;

			case "RetentionHoldValue":
				return getSednaCompoundEntity() != null ? InternalDescriptorHelper.convertDisposalStatusValue(getSednaCompoundEntity()
						.getDisposalStatus()) : null;

			// Null when there is no entity or no value is set; otherwise the Boolean is returned
			// as its primitive value (boxed again as Object).
			case "RetentionExpired":
			{
				Boolean val = this.compoundEntity != null ? this.compoundEntity.getRetentionReachedMinExpiryIfSet() : null;
				if (val == null) {
					return null;
				}
				return val.booleanValue();
			}
			// The three "ModifiedBy" cases share the modificator id of the information object and
			// differ only in which user attribute the helper returns.
			case "ModifiedByUser":
			{
				String internalId = getSednaInformationObject() != null ? getSednaInformationObject().getModificatorId() : null;
				return InternalDescriptorHelper.getUserName(getSession(), internalId);
			}
			case "ModifiedByUserID":
			{
				String internalId = getSednaInformationObject() != null ? getSednaInformationObject().getModificatorId() : null;
				return InternalDescriptorHelper.getUserId(getSession(), internalId);
			}
			case "ModifiedByUserFullName":
			{
				String internalId = getSednaInformationObject() != null ? getSednaInformationObject().getModificatorId() : null;
				return InternalDescriptorHelper.getUserFullName(getSession(), internalId);
			}
			// Creation date of the entity as a whole, as opposed to the version-level dates above.
			case "EntityCreationDate":
				if (getSednaCompoundEntity() != null) {
					return getSednaCompoundEntity().getCreationDate();
				}
				return null;
			default:
				break;
		}
		// Every name not matched above, including unknown ones, is resolved by the superclass.
		return super.getInternalDescriptorValueInternal(descName);
	}

	@Override
	public IDocumentID getDocumentID() {
		// Needs a stored entity: the database name is looked up in the metadata service by the
		// entity's content repository id, and the id is built with the entity id, instance date,
		// version number and the type code "R".
		String crId = this.getSednaCompoundEntity().getContentRepositoryId();
		return new DocumentID(getSednaCompoundEntity().getSednaId(), this.session.getMetaDataService().getDatabase(crId).getDatabaseName(), getCompoundEntityVersion()
				.getInstanceDate(), this.getCompoundEntityVersion().getVersionNumber(), "R");
	}

	public void removeRepresentation(int repNo) {
		throw new SEDNABlueLineException("Cannot remove a representation from a folder");
	}

	@Override
	public IValueDescriptor removeDescriptor(IDescriptor desc) {
		throw new SEDNABlueLineException("Use FolderManager Java to modify a folder's descriptor list");
	}

	public int getVersionNumber() {
		// Always 1, in line with the single exposed version.
		return 1;
	}

	/*************************************************************************************
	 * IRecord methods
	 *************************************************************************************/

	@Override
	public IArchiveClass getArchiveClass() {
		// Records have no archive class; their class is the folder class returned by
		// `getObjectClass`.
		return null;
	}

	public IObjectClass getObjectClass() {
		return getArchiveFolderClass();
	}

	/**
	 * Converts the resolved type's id to external form. A null id is returned unchanged.
	 */
	public String getClassID() {
		String id = getCEType().getSednaId();
		if (id != null) {
			id = CsbBluelineUtils.getExternalId("30000008",id);
		}
		return id;
	}

	public void setClassID(String classID) {
		throw new SEDNABlueLineException("Cannot change a folder's class");
	}

	public String getVersionKey() {
		return getSednaCompoundEntity().getSednaId();
	}

	public void setDocumentDate(Date documentDate) {
		throw new SEDNABlueLineException("Cannot change a folder's instance date");
	}

	/**
	 * Returns the Doxis folder class. The current instance of this record was
	 * created using this class.
	 */
	private IArchiveFolderClass getArchiveFolderClass() {
		// Unlike `getCEType`, this lookup has no fallback: a `MetaDataException` is logged and
		// wrapped, and a missing class also throws.
		IArchiveFolderClass afc = null;
		try {
			String externalID = getCompoundEntityVersion().getInformationObjectTypeId(); 
			if (externalID != null) {
				// The type id is converted to external form before the lookup. A null id is passed
				// through unconverted.
				externalID = CsbBluelineUtils.getExternalId("30000008",externalID);
			}
			afc = this.session.getMetaDataService().getArchiveFolderClass(externalID);
		} catch (MetaDataException e) {
			log.error("Fetching archive folder class \"" + getCompoundEntityVersion().getInformationObjectTypeId() + "\" failed.", e);
			throw new SEDNABlueLineException(e);
		}

		if (afc == null) {
			throw new SEDNABlueLineException("Fetching archive folder class \"" + getCompoundEntityVersion().getInformationObjectTypeId() + "\" failed.");
		}

		return afc;
	}

	/*************************************************************************************
	 * IArchiveFolder / record methods
	 *************************************************************************************/

	/**
	 * @return the id of the primary retention rule of the record
	 */
	@Override
	public String getRetentionRuleId() {
		// Returns the id of the rule found in the metadata service, or the raw primary id when
		// none is found; on `MetaDataException` the raw id is kept as well.
		String id = getSednaCompoundEntity().getPrimaryRetentionRuleId();
		try {
			IRetentionRule rule = this.session.getMetaDataService().getRetentionRule(id);
			if (rule != null) {
				id = rule.getId();
			}
		} catch (MetaDataException e) {
		}
		return id;
	}

	@Override
	public void setRetentionRuleId(String ruleId) {
		throw new SEDNABlueLineException("Blueline cannot set RetentionRuleId for folder");
	}

	/**
	 * Returns the date used as base for calculating the expiration date.
	 */
	@Override
	public Date getRetentionBaseDate() {
		return getSednaCompoundEntity().getRetentionBaseDate();
	}

	@Override 
	public void setRetentionBaseDate(Date baseDate) {
		throw new SEDNABlueLineException("Blueline cannot set RetentionBaseDate for folder");
	}

	@Override
	public boolean isRetentionHold() {
		// Three disposal statuses count as a hold (simple, multiple, review by admin); null and
		// every other status count as not held.
		DisposalStatus ds = getSednaCompoundEntity().getDisposalStatus();
		if (ds == null) return false;
		return DisposalStatus.SIMPLE_HOLD.equals(ds)
				|| DisposalStatus.MULTIPLE_HOLD.equals(ds)
				|| DisposalStatus.REVIEW_BY_ADMIN.equals(ds);
	}

	@Override
	public void setRetentionHold(boolean onHold) {
		throw new SEDNABlueLineException("Blueline cannot change retention policy for folder");
	}

	/**
	 * Unlike `setRetentionHold`, which always throws, this method changes the hold: true maps to
	 * `SIMPLE_HOLD`, false to `NOT_ON_HOLD`. It then saves the entity and wraps any storage or
	 * session failure.
	 */
	public void updateRetentionHold(boolean onHold) {
		DisposalStatus newStatus;
		if (onHold) {
			newStatus = DisposalStatus.SIMPLE_HOLD;
		}
		else {
			newStatus = DisposalStatus.NOT_ON_HOLD;
		}
		getSednaCompoundEntity().setDisposalStatus(newStatus);
		try {
			this.compoundEntity.save();
			// Reinstalling the saved entity points the information object at its first version
			// again after the save.
			setSednaCompoundEntity(this.compoundEntity);
		} catch (ObjectStorageFailedException | InvalidSessionException e) {
			log.error("Retention hold flag was not set.", e);
			throw new SEDNABlueLineException(e);
		}
	}

	@Override
	public boolean isRemoved() {
		// A record counts as removed exactly when the entity records a logically deleting user.
		return getSednaCompoundEntity().getLogicallyDeletedBy() != null;
	}

	public String getDescriptionAsXML() {
		return null;
	}

	public IDocument getCurrentVersion() {
		// The record is its own current version, since only one version is exposed.
		return this;
	}

	public boolean isVerifyRetentionBaseDate() {
		return false;
	}

	public void setVerifyRetentionBaseDate(boolean flag) {
		/* No-op for records. */
	}
	
	/*************************************************************************************
	 * IDocument / IInformationObject
	 *************************************************************************************/

	@Override
	public ILockInfo getCheckOutInfo() {
		return null;
	}

	public void setIndexOnly(boolean indexOnly) {
		throw new SEDNABlueLineException("IndexOnly is not allowed for folders.");
	}

	public boolean isIndexOnly() {
		return false;
	}

	public int getMutability() {
		// Mutability comes from the version's lifecycle state; when the helper cannot convert the
		// state, 1 is returned.
		Integer mutability = InternalDescriptorHelper.convertMutabilityValue(getCompoundEntityVersion().getLifecycleState());
		if (mutability != null) {
			return mutability.intValue();
		}
		
		/* Default for an unknown lifecycle state. */
		return 1;
	}

	public void setMutability(int mutability) {
		throw new SEDNABlueLineException("Setting mutability not implemented.");
		
	}

	@Override
	public String getVersionNo() {
		return getCompoundEntityVersion().getVersionNumber();
	}

	public int getType() {
		return 2;
	}

	@Override
	public int getReleaseStatus() {
		// Maps the version's status: null or `RELEASED` gives 0, `IN_PROGRESS` 1, `SNAPSHOT` 2,
		// `HIDDEN` 3, `DEPRECATED` 4. Any other status, or no entity, gives 0.
		if (getSednaCompoundEntity() != null) {
			ReleaseStatus rs = getCompoundEntityVersion().getReleaseStatus();
			if(rs == null || rs.equals(ReleaseStatus.RELEASED)) {
				return 0;
			}
			else if (rs.equals(ReleaseStatus.IN_PROGRESS)) {
				return 1;
			}
			else if (rs.equals(ReleaseStatus.SNAPSHOT)) {
				return 2;
			}
			else if (rs.equals(ReleaseStatus.DEPRECATED)) {
				return 4;
			}
			else if (rs.equals(ReleaseStatus.HIDDEN)) {
				return 3;
			}
		}
		/* Released by default. */
		return 0;
	}

	@Override
	public boolean isCurrentVersion() {
		return true;
	}

	/**
	 * True only when the version's owner id, converted to the external user id, equals the session
	 * user's id; any null along the way gives false.
	 */
	private boolean sessionIsOwner(ISession session) {
		String ownerId = getCompoundEntityVersion().getOwnerId();
		if (ownerId != null && session != null && session.getUser() != null) {
			String userId = session.getUser().getID();
			if (userId != null && userId.equals(User.getExternalUserId(ownerId))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Two paths, chosen by whether the version carries additional instance rights. With them,
	 * unsaved records and the right values 1, 2, 4 and 4194304 are checked against the folder
	 * class (with the owner flag), and every other right against the instance security object.
	 * Without them, saved records first check the instance for an explicit denial of rights
	 * outside those values, then the folder class decides. Example: right 8 on a saved record
	 * without instance rights is false if denied on the instance, otherwise the class result.
	 */
	@Override
	public boolean hasRight(ISession session, long right) {
		if ((getSednaCompoundEntity() != null && getCompoundEntityVersion().hasAdditionalRights())) {
			if (getSednaCompoundEntity().getSednaId() == null || right == 2L
			        || right == 1L || right == 4194304L || right == 4L) {
				// A fresh folder class wrapper is built from the resolved type on every check; the
				// owner flag lets the security manager take ownership into account.
				ArchiveFolderClass ac = new ArchiveFolderClass((com.sytavia.sedna.client.bluelineimpl.system.Session) session, getCEType());
				return ((IInternalSecurityManager) ((com.sytavia.sedna.client.bluelineimpl.system.Session) session).getDocumentServer().getSecurityManager()).hasRight(session,
						ac, right, sessionIsOwner(session));
			} else {
				GenericSecurityObject obj = new GenericSecurityObject("ArchiveFolderClasses", getSednaCompoundEntity().getSednaId());
				return ((com.sytavia.sedna.client.bluelineimpl.system.Session) session).getDocumentServer().getSecurityManager().hasRight(session, obj, right);
			}

		} else {
			if (getSednaCompoundEntity().getSednaId() != null && right != 2L && right != 1L && right != 4194304L
					&& right != 4L) {
				GenericSecurityObject obj = new GenericSecurityObject("ArchiveFolderClasses", getSednaCompoundEntity().getSednaId());
				com.sytavia.sedna.client.bluelineimpl.security.SecurityManager sm = (com.sytavia.sedna.client.bluelineimpl.security.SecurityManager) ((com.sytavia.sedna.client.bluelineimpl.system.Session) session).getDocumentServer().getSecurityManager();
				// An explicit instance-level denial wins over anything the class would grant.
				if (sm.isRightDenied(session, obj, right)) {
					return false;
				}
			}
			ArchiveFolderClass ac = new ArchiveFolderClass((com.sytavia.sedna.client.bluelineimpl.system.Session) session, getCEType());
			return ((IInternalSecurityManager) ((com.sytavia.sedna.client.bluelineimpl.system.Session) session).getDocumentServer().getSecurityManager()).hasRight(session, ac, right,
					sessionIsOwner(session));
		}
	}

	/**
	 * Checks only the folder class, with no owner flag and no instance denials.
	 */
	public boolean hasRightByObjectClass(ISession session, long right) {
		ArchiveFolderClass ac = new ArchiveFolderClass((com.sytavia.sedna.client.bluelineimpl.system.Session) session, getCEType());
		return ((com.sytavia.sedna.client.bluelineimpl.system.Session) session).getDocumentServer().getSecurityManager().hasRight(session, ac, right);
	}

	/**
	 * The underlying Sedna structure that stores results from server requests
	 */
	public CompoundEntity getSednaCompoundEntity() {
		return this.compoundEntity;
	}

	/**
	 * Returns the folder nodes, loading them from the server if they are not
	 * initialized yet.
	 */
	public FolderNode[] getFolderNodes() {
		// Uses the cached nodes when already loaded; otherwise reloads the whole entity and
		// returns the nodes from the reloaded first version.
		if (getCompoundEntityVersion().areFolderNodesInitialized()) {
			return getCompoundEntityVersion().getFolderNodes();
		}

		try {
			// The reload covers the single instant of the current version's instance date and
			// replaces the installed entity, so later getters see the reloaded data.
			setSednaCompoundEntity(session.getSednaSession().getRelationshipService().findCompoundEntity(getSednaCompoundEntity().getSednaId(), getSednaCompoundEntity().getContentRepositoryId(), true,
					true, getCompoundEntityVersion().getInstanceDate(), getCompoundEntityVersion().getInstanceDate()));
		} catch (RelationshipServiceException e) {
			throw new SEDNABlueLineException(e);
		}

		return getCompoundEntityVersion().getFolderNodes();
	}

	public String getVersionComment() {
		return null;
	}

	public void setVersionComment(String comment) {
		// Null is accepted silently; any actual comment throws.
		if (comment != null) {
			throw new SEDNABlueLineException("Blueline cannot set VersionComment for folder");
		}
	}

	public void setCurrentVersion(boolean currentVersion) {
		// Passing true is accepted as a no-op, because the record is always current.
		if (currentVersion == false) {
			throw new SEDNABlueLineException("CurrentVersion flag of a record can't be modified");
		}
	}

	private void checkDirty(String operation) {
		// Guard used by `restoreLogical` and `remove` so that pending local changes are not
		// overwritten by the server result.
		if (isDirty()) {
			throw new SEDNABlueLineException(operation + " is not possible, because the record is dirty", 3, 10001,
					0);
		}
	}

	/**
	 * Restores a logically deleted record and then makes sure it ends up on a simple hold.
	 */
	public final void restoreLogical() {
		checkDirty("restore");
		DocumentID did = (DocumentID) getDocumentID();
		Database db = (Database) session.getDatabaseByName(did.getDatabaseName());

		InformationObjectReference[] ior = new InformationObjectReference[1];
		SEDNASession sednaSession = session.getSednaSession();
		try {
			// When the database name does not resolve, an empty internal id is passed to the
			// reference.
			ior[0] = sednaSession.getRelationshipFactory().createReference(db != null ? db.getInternalID() : "", did.getDocumentId(), did.getDocumentDate());
			List<CompoundEntity> ces = sednaSession.getRelationshipService().restoreLogicalDeletedCompoundEntities(ior);
			// Only an answer of exactly one entity triggers `update`, which is a no-op in this
			// class.
			if (ces.size() == 1) {
				update(ces.get(0), false);
				// After a restore, the record is put on `SIMPLE_HOLD` unless it already is; a save
				// failure here is only logged, so the restore itself still counts as done.
				if (!(DisposalStatus.SIMPLE_HOLD.equals(getSednaCompoundEntity().getDisposalStatus()))) {
					getSednaCompoundEntity().setDisposalStatus(DisposalStatus.SIMPLE_HOLD);
					try {
						this.compoundEntity.save();
						setSednaCompoundEntity(this.compoundEntity);
					} catch (ObjectStorageFailedException | InvalidSessionException e) {
						log.error("Retention hold flag of record \"" + did.getID() + "\" was not set.", e);
					}
				}
			}
		} catch (RelationshipServiceException | NoPermissionException e) {
			log.error("Error restoring document", e);
			throw new SEDNABlueLineException(e);
		}
	}

	/**
	 * Logical deletion: the dirty check, reference building and one-result handling are the same
	 * as in `restoreLogical`.
	 */
	public void remove() {
		checkDirty("remove");
		DocumentID did = (DocumentID) getDocumentID();
		Database db = (Database) session.getDatabaseByName(did.getDatabaseName());

		InformationObjectReference[] ior = new InformationObjectReference[1];
		SEDNASession sednaSession = session.getSednaSession();
		try {
			ior[0] = sednaSession.getRelationshipFactory().createReference(db != null ? db.getInternalID() : "", did.getDocumentId(), did.getDocumentDate());
			List<CompoundEntity> ces = sednaSession.getRelationshipService().deleteCompoundEntitiesLogicalByIds(ior);
			if (ces.size() == 1) {
				update(ces.get(0), false);
			}
		} catch (RelationshipServiceException | NoPermissionException e) {
			log.error("Error removing document", e);
			throw new SEDNABlueLineException(e);
		}
	}

	/**
	 * Deletes through the relationship service without reading a result, so the installed entity
	 * stays as it was.
	 */
	public void delete() {
		DocumentID did = (DocumentID) getDocumentID();
		Database db = (Database) session.getDatabaseByName(did.getDatabaseName());

		InformationObjectReference[] ior = new InformationObjectReference[1];
		SEDNASession sednaSession = session.getSednaSession();
		try {
			ior[0] = sednaSession.getRelationshipFactory().createReference(db != null ? db.getInternalID() : "", did.getDocumentId(), did.getDocumentDate());
			sednaSession.getRelationshipService().deleteCompoundEntities2(ior);
		} catch (RelationshipServiceException | NoPermissionException e) {
			log.error("Error removing document", e);
			throw new SEDNABlueLineException(e);
		}
	}

	public String getClassificationSchemeID() {
		// Goes through the descriptor path, so the value is derived from the classification node
		// as in `getInternalDescriptorValueInternal`.
		return (String) getInternalDescriptorValue("ClassificationSchemeID");
	}

	@Override
	public String getClassificationSchemeNodeID() {
		return (String) getInternalDescriptorValue("ClassificationSchemeNodeID");
	}

	@Override
	public void setClassificationSchemeNodeID(String id) {
		throw new SEDNABlueLineException("Setting classification scheme node for records is not supported.");
	}

	/**
	 * Only `RecordInstanceRight` values are mapped to a right index; any other object is ignored
	 * without error.
	 */
	public void denyRight(Object right) {
		if (right instanceof RecordInstanceRight) {
			long rights = this.session.getFolderInstanceRightMapper().getRightIndex((RecordInstanceRight) right);
			denyRight(this.session, rights);
		}
	}

	public void denyRight(ISession session, long right) {
		// An unsaved record has no entity id, which the instance security object needs.
		if (isNew()) {
			throw new SEDNABlueLineException("Denying rights is not allowed before the document is archived.");
		}
		GenericSecurityObject obj = new GenericSecurityObject("ArchiveFolderClasses", getSednaCompoundEntity().getSednaId());
		((com.sytavia.sedna.client.bluelineimpl.system.Session) session).getDocumentServer().getSecurityManager().denyRight(session, obj, right);
	}

	public void removeRightDenial(ISession session, long right) {
		// The same archived-only rule as for `denyRight`, because the denial is keyed by the
		// entity id.
		if (isNew()) {
			throw new SEDNABlueLineException("Denying rights is not allowed before the document is archived.");
		}
		GenericSecurityObject obj = new GenericSecurityObject("ArchiveFolderClasses", getSednaCompoundEntity().getSednaId());
		((com.sytavia.sedna.client.bluelineimpl.system.Session) session).getDocumentServer().getSecurityManager().removeRightDenial(session, obj, right);
	}

	public Date getStructureModificationDate() {
		return getCompoundEntityVersion().getCompleteStructureModificationDate();
	}

	@Override
	public VersionedInformationObjectReference getReference() {
		// Versioned reference made from the entity's repository and id plus the version's number
		// and instance date.
		String contentRepId = getSednaCompoundEntity().getContentRepositoryId();
		String refId = getSednaCompoundEntity().getSednaId();
		String versionNumber = getCompoundEntityVersion().getVersionNumber();
		Date d = getCompoundEntityVersion().getInstanceDate();
		return session.getSednaSession().getRelationshipFactory().createVersionedReference(contentRepId, refId, versionNumber, d);
	}


	public void setSynchronousReplication(int mode, String replicationRuleID, boolean tryFailedStoragesystems) {
		// Only mode 0 (no synchronous replication) is accepted.
		if (mode != 0) {
			throw new SEDNABlueLineException("Synchronous replication is not supported for records");
		}
	}

	public boolean isSynchronousReplicationFailed() {
		return false;
	}

	public List<ISynchronousReplicationInfo> getSynchronousReplicationInfo () {
		// A new empty list is returned on every call.
		return new Vector<ISynchronousReplicationInfo>();
	}

	public void refresh() {
		// `refresh()` forces the reload, so unsaved changes are discarded.
		refresh(true);
	}

	@Override
	public void refresh(boolean force) {
		refresh(force, false);
	}

	public void refresh(boolean force, boolean content) {

		// Without force, a dirty record is refused; with force, changes are lost, since the dirty
		// flag is cleared below.
		if (isDirty() && !force) {
			throw new SEDNABlueLineException("Please save changes of object before refreshing");
		}

		if (getSednaCompoundEntity() != null) {
			String compoundEntityId = getSednaCompoundEntity().getSednaId();
			String contentRepositoryId = getSednaCompoundEntity().getContentRepositoryId();
			Date date = getSednaCompoundEntity().getInstanceDate();
			try {
				// Reloads over the single instant of the entity's instance date; when nothing is
				// found, the old entity is kept, but the owner cache and dirty flag are still
				// reset.
				CompoundEntity compoundEntity = session.getSednaSession().getRelationshipService().findCompoundEntity(compoundEntityId, contentRepositoryId, true, false, date, date);
				if(compoundEntity != null) {
					setSednaCompoundEntity(compoundEntity);
				}
				this.ownerID = null;	/* owner is read again from the compound entity */
	    		setDirty(false);
			}
			catch (RelationshipServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}
	}

	@Override
	public boolean isExternal() {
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
			case PERSONAL -> {
				subscription = this.session.getSednaSession().getNotificationFactory().createPersonalObjectSubscription(this.compoundEntity);
			}
			case PUBLIC -> {
				// A public subscription is created with the current user as the only receiver user
				// and empty groups, external receivers and attribute definitions.
				Set<com.sytavia.sedna.client.model.User> users = new HashSet<com.sytavia.sedna.client.model.User>();
				users.add(this.session.getUser().getSednaObject());
				Set<Group> groups = new HashSet<Group>();
				Set<String> externalReceivers = new HashSet<String>();
				Set<AttributeDefinition> attributeDefinifions = new HashSet<AttributeDefinition>();
				subscription = this.session.getSednaSession().getNotificationFactory().createPublicObjectSubscription(this.compoundEntity, users, groups, externalReceivers, attributeDefinifions);
			}
			default -> throw new SEDNABlueLineException("Creating notification subscriptions of type \"" + subscriptionType + "\" is not allowed.");
			}

		} catch (NoPermissionException e) {
			throw new SEDNABlueLineException(e);
		}

		NotificationSubscription notificationSubscription = new NotificationSubscription(subscription, session, this);

		// clear the receiver users
		if (notificationSubscription.getObjectSubscriptionDetails() != null) {
			// After the wrapper is built, its receiver user list is emptied whenever object
			// subscription details exist.
			notificationSubscription.getObjectSubscriptionDetails().setReceiverUserIDs(new String[0]);
		}

		// activate by default
		notificationSubscription.setActive(true);

		// set role id
		com.sytavia.sedna.client.bluelineimpl.orga.Role role = (com.sytavia.sedna.client.bluelineimpl.orga.Role) this.session.getCurrentRole();
		// The role id is set only when the session has a current role.
		if (role != null) {
			notificationSubscription.getSubscriptionDetails().setRoleID(role.getInternalId());
		}
		return notificationSubscription;
	}

	@Override
	public void markAsExternal() {
		throw new SEDNABlueLineException("Records/Directories cannot be marked as external");
	}

	public boolean hasRight(Object right) {
		// Maps a `RecordInstanceRight` to its index and checks it against this session; any other
		// object gives false.
		if (right instanceof RecordInstanceRight) {
			long rights = this.session.getFolderInstanceRightMapper().getRightIndex((RecordInstanceRight) right);
			return hasRight(this.session, rights);
		} else {
			return false;
		}
	}

	public boolean isUseParentRights() {
		return false;
	}

	public void setUseParentRights(boolean useParentRights) {
		throw new SEDNABlueLineException("Not implemented");
	}

	public void removeRightDenial(Object right) {
		if (right instanceof RecordInstanceRight) {
			long rights = this.session.getFolderInstanceRightMapper().getRightIndex((RecordInstanceRight) right);
			removeRightDenial(this.session, rights);
		}
	}

	public boolean hasDelegateRight(Object right) {
		
		// Returns false only when both the right and the record id are null; a null right with an
		// id still ends as false below, because no permission maps.
		if (right == null && getID() == null)
			return false;
		
		String permissionID = null;
		
		// Record instance rights and directory object rights map through different mappers; any
		// other type leaves the permission null and gives false.
		if (right instanceof RecordInstanceRight) {
			permissionID = getSession().getFolderInstanceRightMapper().getPermission((RecordInstanceRight) right);
		} else if (right instanceof DirectoryObjectRight) {
			permissionID = getSession().getDirectoryTypeRightMapper().getPermission((DirectoryObjectRight) right);
		}

		if (permissionID != null) {

			try {
				IDocumentID documentID = getDocumentID();
				// Without a unique key, no delegate check is made and the answer is false.
				if (documentID == null || documentID.getUniqueKey() == null)
					return false;
				return getSession().getSednaSession().getSecurityService().hasDelegatePermission(documentID.getUniqueKey(), permissionID, getContentRepositoryID());
			} catch (SecurityServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}

		return false;
	}

	@Override
	public IAdditionalItems getAdditionalItems(String id) {
		throw new SEDNABlueLineException("Not implemented.");
	}

	public int getCommentCount() {
		throw new SEDNABlueLineException("Not implemented.");
	}

	public int getLikeCount() {
		throw new SEDNABlueLineException("Not implemented.");
	}

	public boolean hasAnnotatedParts() {
		return false;
	}

	@Override 
	public boolean isDirty() {
		
		// Dirty when the superclass reports local changes or when the installed information object
		// (the first version) is dirty itself.
		if (super.isDirty()) {
			return true;
		}
		
		com.sytavia.sedna.client.model.InformationObject sednaInfoObject = getSednaInformationObject();
		return sednaInfoObject != null && getSednaInformationObject().isDirty();
	}
	
	@Override
	protected boolean isDirtyWithoutOwnerDirty() {
		// Same test as `isDirty`, except that the superclass part leaves out owner changes.
		if (super.isDirtyWithoutOwnerDirty()) {
			return true;
		}

		com.sytavia.sedna.client.model.InformationObject sednaInfoObject = getSednaInformationObject();
		return sednaInfoObject != null && getSednaInformationObject().isDirty();
	}

	@Override
	public IObjectClass getObjectClassBase() {
		return getObjectClass();
	}

	@Override
	protected String getInternalCreatorID() {
		return getCompoundEntityVersion() != null ? getCompoundEntityVersion().getCreatorId() : null;
	}
	
	@Override
	protected String getInternalIDOfDeletingUser() {
		return getSednaCompoundEntity() != null ? getSednaCompoundEntity().getLogicallyDeletedBy() : null;
	}

	@Override
	public boolean isArchived() {
		// Archived means stored, that is, the entity has an id.
		return !isNew();
	}
	
	public String getSecurityObjectClassName () {
		return "ArchiveFolderClasses";
	}
	
	public void setDatabase (IDatabase db) {
		throw new SEDNABlueLineException("Changing the content repository is not supported for records or directories");
	}
	
	public boolean hasInstanceRights() {
		// Reads the entity-level flag, while `hasRight` chooses its path by the version-level
		// flag.
		if (getSednaCompoundEntity() == null) {
			return false;
		}
		return getSednaCompoundEntity().hasAdditionalRights();
	}
	
	public void copyRightsFromClass() {
		
	}
	
	public int deleteReplicas(Set<IDataStore> keepPool, int keepCount, boolean deleteSynchronous) {
		throw new BlueLineException("deleteReplicas is not supported for Record");
	}

	@Override
	public IAuditQuery prepareAuditTrailQuery() {
		// The query targets the record twice: once with its version first, then without a version
		// (null second argument). The factory is cast to `BlAuditTrailFactory` to build these
		// references.
		IAuditTrailService auditTrailService = this.session.getDocumentServer().getAuditTrailService(this.session);
		IAuditTrailFactory auditTrailFactory = auditTrailService.getFactory();
		IAuditQuery auditQuery = auditTrailFactory.createAuditQuery();
		IAuditTargetReference targetReference = ((BlAuditTrailFactory) auditTrailFactory).createReferenceForCompoundEntity(this, null);
		IAuditTargetReference tarRefWithVersion = ((BlAuditTrailFactory) auditTrailFactory).createReferenceForCompoundEntityWithVersion(this);
		ArrayList<IAuditTargetReference> targetReferenceList = new ArrayList<>();
		targetReferenceList.add(tarRefWithVersion);
		targetReferenceList.add(targetReference);
		auditQuery.setTarget1References(targetReferenceList);
		return auditQuery;
	}

	@Override
	public String getOwnerID() {
		// A locally set owner takes precedence; otherwise the entity's owner id is used. Either
		// value is converted to external form with a fixed prefix argument, and the refresh paths
		// reset `ownerID` so the entity value is read again.
		return CsbBluelineUtils.getExternalId("20000001",this.ownerID == null ? compoundEntity.getOwnerId() : this.ownerID);
	}

	/**
	 * Re-parents the record on the server, then installs the returned entity. Refused while dirty,
	 * because the installed entity is replaced.
	 */
	public void updatePrimaryParent(IInformationObject primaryParent) {
		
		if (isDirty()) {
			throw new SEDNABlueLineException(
					"Updating the primary parent object is not allowed, if the record is dirty",
					3, 10001,
					0);
		}
		
		String uuid;
		// A null parent sends a null key to the relationship service.
		if (primaryParent == null) {
			uuid = null;
		}
		else {
			uuid = primaryParent.getDocumentID().getUniqueKey();
		}
		
		try {
			// The reference uses the first instance date, not the current version's date.
			InformationObjectReference reference = this.session.getSednaSession().getRelationshipFactory().createReference(
					getSednaCompoundEntity().getContentRepositoryId(), 
					getSednaCompoundEntity().getSednaId(), 
					getSednaCompoundEntity().getFirstInstanceDate());
			CompoundEntity newSednaCompoundEntity = this.session.getSednaSession().getRelationshipService().updatePrimaryParentObject(reference, uuid);
			// `refresh(CompoundEntity)` installs the entity and clears the owner cache; clearing
			// the related-object information afterwards lets inherited descriptors load again.
			refresh(newSednaCompoundEntity);
			update(newSednaCompoundEntity, false);
			/* Ensure, that inherited descriptors can be refreshed. */
			setRelatedObjectInformation(null);	
		}
		catch (RelationshipServiceException | NoPermissionException e) {
			
			/* Checks, if the new primary parent is in a different database than the one configured for primary parents. */
			SEDNABlueLineException newException = null;
			// For this server error code, the parent's database name is compared with the
			// primary-parent database configured for this record's database, to give a clearer
			// message.
			if (e.getMessage() != null && e.getMessage().contains("SEDNA0011E")) {
				
				String primaryParentDBName;
				String configuredDBName;
				try {
					// A null parent counts as the empty database name; any exception while
					// resolving the names is ignored, and the original error is wrapped instead.
					primaryParentDBName = primaryParent != null ? primaryParent.getDatabaseName() : ""; 
					configuredDBName = this.session.getDatabase(this.session.getDatabase(getDatabaseID()).getPrimaryParentDatabaseID()).getDatabaseName();
					if (!primaryParentDBName.equals(configuredDBName)) {
						newException = new SEDNABlueLineException("The requested primary parent is stored in database \"" + primaryParentDBName + "\", but primary parents for this object must be stored in database \"" + configuredDBName + "\"");
					}
				}
				catch (Exception any) {
				}
			}
			
			if (newException != null) {
				throw newException;
			}
			else {
				throw new SEDNABlueLineException(e);
			}
		}
	}

	/**
	 * Installs the given entity and resets the cached owner; it always returns true and does not
	 * clear the dirty flag.
	 */
	public boolean refresh(CompoundEntity sednaCompoundEntity) {
		setSednaCompoundEntity (sednaCompoundEntity);
		this.ownerID = null;	/* owner is read again from the compound entity */
		return true;
	}
	
	@Override
	protected ChildObject getChildObject() {
		return this.compoundEntity;
	}
	
	@Override
	public String getDatabaseID() {
		// External form of the entity's content repository id, or null without an entity.
		CompoundEntity ce = getSednaCompoundEntity();
		if (ce != null) {
			return Database.getExternalDatabaseId(ce.getContentRepositoryId());
		}
		return null;
	}
	
	@Override
	public String getDatabaseName() {
		CompoundEntity ce = getSednaCompoundEntity();
		if (ce != null && this.session != null) {
			// The database is looked up by the raw content repository id; null when there is no
			// entity, no session or no matching database.
			IDatabase db = session.getDatabase(ce.getContentRepositoryId());
			if (db != null) {
				return db.getDatabaseName();
			}
		}
		return null;
	}

	/**
	 * Does nothing here, so callers such as `remove` and `restoreLogical` leave the installed
	 * entity unchanged unless a subclass overrides this.
	 */
	public void update(CompoundEntity compoundEntity, boolean related) {
		/* Do nothing. */
	}

	@Override
	public void commit() {
		// Records are never committed through this interface.
		throw new SEDNABlueLineException("commit not possible for record");
	}
		
	@Override
	public void setReleaseStatus(int releaseStatus) {
		// Only 0, which `getReleaseStatus` reports for released, is accepted; any other value
		// throws.
		if (releaseStatus != 0) {
			throw new SEDNABlueLineException("setReleaseStatus is not allowed for records");
		}
	}
	
	public IDocumentPart addContentLinkPartDocument(int repNo, ContentLinkType type, String link) {
		throw new SEDNABlueLineException("Adding content links is not supported for records");
	}
	
	@Override
	public boolean hasLinkedContent() {
		return false;
	}

	@Override
	public ICreationContext getCreationContext() {
		// Lazily created on first use and reused afterwards.
		if (this.recordCreationContext == null) {
			this.recordCreationContext = new RecordCreationContext();
		}
		return this.recordCreationContext;
	}
	
	public Map<String, ContentValidationStatus> validateContent (IDataStore dataStore, boolean validateHashValue) {
		throw new SEDNABlueLineException("Content validation is not supported for records");
	}
	
	@Override
	protected Date getFirstVersionDate() {
		// First instance date of the entity, or null without an entity.
		return getSednaCompoundEntity() != null ? getSednaCompoundEntity().getFirstInstanceDate() : null;
	}
	
	public void verifyInheritedPrimaryParentDescriptors() {
		/* No-op for records. */
	}
}
