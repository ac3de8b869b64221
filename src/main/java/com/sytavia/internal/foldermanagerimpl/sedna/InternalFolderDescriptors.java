/*
 * Resolves an internal descriptor of a folder version by name and wraps its value in an
 * InternalFolderDescriptor. getAttributeByName matches the name against fixed names and reads the
 * value from the parent Folder, from the FolderVersion itself or from its server
 * CompoundEntityVersion. It converts user IDs, retention rules, lifecycle state and release status
 * through InternalDescriptorHelper, and passes any other name to the folder's
 * getInternalDescriptorValue. getItemByName is the interface entry point and makes failures
 * surface as FMException. The parent FolderVersion must be set with setParentCompoundEntity before
 * any lookup.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.IInternalFolderDescriptor;
import com.sytavia.foldermanager.IInternalFolderDescriptors;
import com.sytavia.internal.relationshipimpl.AbstractObject;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.CompoundEntityVersion;

public class InternalFolderDescriptors extends AbstractObject implements IInternalFolderDescriptors {
	/**
	 * The constructor does not set this, and getAttributeByName dereferences it outside its try
	 * block, so a lookup before setParentCompoundEntity fails before the name is even checked.
	 */
	private FolderVersion parentCompoundEntity;
	
	/**
	 * Names are compared with equals, so matching is case-sensitive: for example "classname" does
	 * not hit CLASS_NAME and goes to the folder's getInternalDescriptorValue instead.
	 */
	private static final String CLASS_NAME = "ClassName";
	private static final String CLASS_ID = "ClassID";
	private static final String CLASS_DISPLAY_STRING = "ClassDisplayString";
	private static final String DOCUMENT_DATE = "DocumentDate";
	private static final String DOCUMENT_VERSION = "DocumentVersion";
	private static final String DOCUMENT_VERSION_CREATOR = "DocumentVersionCreator";
	private static final String DOCUMENT_VERSION_CREATOR_ID = "DocumentVersionCreatorID";
	private static final String DOCUMENT_VERSION_CREATOR_FORENAME = "DocumentVersionCreatorForename";
	private static final String DOCUMENT_VERSION_CREATOR_SURNAME = "DocumentVersionCreatorSurname";
	private static final String DOCUMENT_VERSION_CREATOR_FULLNAME = "DocumentVersionCreatorFullName";
	private static final String CREATION_DATE = "CreationDate";
	private static final String RETENTION_RULE = "RetentionRule";
	private static final String RETENTION_RULE_ID = "RetentionRuleID";
	private static final String OWNER = "Owner";
	private static final String OWNER_FORENAME = "OwnerForename";
	private static final String OWNER_SURNAME = "OwnerSurname";
	private static final String OWNER_FULLNAME = "OwnerFullName";
	private static final String OWNER_ID = "OwnerID";
	private static final String MUTABILITY_VALUE = "MutabilityValue"; //$NON-NLS-1$
	private static final String MUTABILITY = "Mutability"; //$NON-NLS-1$
	private static final String RELEASE_STATUS_VALUE = "ReleaseStatusValue"; //$NON-NLS-1$
	private static final String RELEASE_STATUS = "ReleaseStatus"; //$NON-NLS-1$
	private static final String CURRENT_VERSION = "CurrentVersion"; //$NON-NLS-1$
	private static final String DOCUMENT_ID = "DocumentID"; //$NON-NLS-1$
	private static final String DELETED_BY_USER = "DeletedByUser"; //$NON-NLS-1$
	private static final String DELETED_BY_USER_ID = "DeletedByUserID"; //$NON-NLS-1$
	private static final String DELETED_BY_USER_FULLNAME = "DeletedByUserFullName"; //$NON-NLS-1$
	private static final String DELETION_DATE = "DeletionDate"; //$NON-NLS-1$
	private static final String VUUID = "VUUID"; //$NON-NLS-1$

	public InternalFolderDescriptors(final ISession session) {
		this.session = session;
	}

	/******************** IInternalFolderDescriptors ********************/
	public IInternalFolderDescriptor getItemByName(final String name) {
		// getAttributeByName already wraps failures inside its own try block, but the steps before
		// that block can still throw. This catch wraps those in FMException, while an FMException
		// passes through unchanged.
		try {
			return getAttributeByName(name);
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	/****************** IInternalFolderDescriptors ******************/

	public InternalFolderDescriptor getNewObject() {
		return new InternalFolderDescriptor(this.session);
	}

	public IInternalFolderDescriptor getAttributeByName(final String name) {
		// These three steps run before the null check, so a null name still needs a valid parent
		// chain and server lookup, and a failure here escapes the try block below.
		InternalFolderDescriptor attrib = getNewObject();
		final Session blSession = parentCompoundEntity.getParentCompoundEntity().getFolderConnection().getBluelineSession();
		// May be null; every branch that needs it then leaves value null, and the method returns
		// null instead of a descriptor.
		CompoundEntityVersion serverCEVersion = parentCompoundEntity.getServerObject();
		Object value = null;

		if (name == null) {
			return null;
		}

		try {
			if (name.equals(CLASS_NAME)) {
				value = parentCompoundEntity.getParentCompoundEntity().getCompoundEntityTypeName();
			} else if (name.equals(CLASS_ID)) {
				value = parentCompoundEntity.getParentCompoundEntity().getCompoundEntityTypeId();
			} else if (name.equals(CLASS_DISPLAY_STRING)) {
				value = parentCompoundEntity.getParentCompoundEntity().getCompoundEntityTypeDisplayString();
			} else if (name.equals(DOCUMENT_DATE)) {
				value = parentCompoundEntity.getInstanceDate();
			} else if (name.equals(DOCUMENT_VERSION)) {
				value = parentCompoundEntity.getVersionNumber();
			} else if (name.equals(DOCUMENT_VERSION_CREATOR)) {
				// Creator, owner full name and deleted-by names are held as IDs on the server
				// version and are turned into user data by InternalDescriptorHelper through the
				// Blueline session.
				if (serverCEVersion != null) {
					value = InternalDescriptorHelper.getUserName(blSession, serverCEVersion.getCreatorId());
				}
			} else if (name.equals(DOCUMENT_VERSION_CREATOR_ID)) {
				if (serverCEVersion != null) {
					value = InternalDescriptorHelper.getUserId(blSession, serverCEVersion.getCreatorId());
				}
			} else if (name.equals(DOCUMENT_VERSION_CREATOR_FORENAME)) {
				if (serverCEVersion != null) {
					value = InternalDescriptorHelper.getUserFirstName(blSession, serverCEVersion.getCreatorId());
				}
			} else if (name.equals(DOCUMENT_VERSION_CREATOR_SURNAME)) {
				if (serverCEVersion != null) {
					value = InternalDescriptorHelper.getUserLastName(blSession, serverCEVersion.getCreatorId());
				}
			} else if (name.equals(DOCUMENT_VERSION_CREATOR_FULLNAME)) {
				if (serverCEVersion != null) {
					value = InternalDescriptorHelper.getUserFullName(blSession, serverCEVersion.getCreatorId());
				}
			} else if (name.equals(CREATION_DATE)) {
				if (serverCEVersion != null) {
					value = serverCEVersion.getCreationDate();
				}
			} else if (name.equals(RETENTION_RULE)) {
				// Both retention branches start from the folder's retention rule string; the
				// helper turns it into the rule's name or its ID.
				String ruleId = parentCompoundEntity.getParentCompoundEntity().getRetentionRule();
				value = InternalDescriptorHelper.getRetentionRuleName(blSession, ruleId);
			} else if (name.equals(RETENTION_RULE_ID)) {
				String ruleId = parentCompoundEntity.getParentCompoundEntity().getRetentionRule();
				value = InternalDescriptorHelper.getRetentionRuleId(blSession, ruleId);
			} else if (name.equals(OWNER)) {
				// Owner, OwnerForename and OwnerSurname read the server version's owner object
				// directly. OwnerFullName instead resolves the server version's owner ID, and
				// OwnerID uses the folder's owner ID.
				if (serverCEVersion != null) {
					value = serverCEVersion.getOwner().getName();
				}
			} else if (name.equals(OWNER_FORENAME)) {
				if (serverCEVersion != null) {
					value = serverCEVersion.getOwner().getFirstName();
				}
			} else if (name.equals(OWNER_SURNAME)) {
				if (serverCEVersion != null) {
					value = serverCEVersion.getOwner().getLastName();
				}
			} else if (name.equals(OWNER_FULLNAME)) {
				if (serverCEVersion != null) {
					value = InternalDescriptorHelper.getUserFullName(blSession, serverCEVersion.getOwnerId());
				}
			} else if (name.equals(OWNER_ID)) {
				String ownerId = parentCompoundEntity.getParentCompoundEntity().getOwnerID();
				value = InternalDescriptorHelper.getUserId(blSession, ownerId);
			} else if (name.equals(MUTABILITY_VALUE)) {
				if (serverCEVersion != null) {
					// Mutability and MutabilityValue both derive from the lifecycle state, just as
					// ReleaseStatus and ReleaseStatusValue both derive from the release status.
					value = InternalDescriptorHelper.convertMutabilityValue(serverCEVersion.getLifecycleState());
				}
			} else if (name.equals(MUTABILITY)) {
				if (serverCEVersion != null) {
					value = InternalDescriptorHelper.convertMutability(serverCEVersion.getLifecycleState());
				}
			} else if (name.equals(RELEASE_STATUS_VALUE)) {
				if (serverCEVersion != null) {
					value = InternalDescriptorHelper.convertReleaseStatusValue(serverCEVersion.getReleaseStatus());
				}
			} else if (name.equals(RELEASE_STATUS)) {
				if (serverCEVersion != null) {
					value = InternalDescriptorHelper.convertReleaseStatus(serverCEVersion.getReleaseStatus());
				}
			} else if (name.equals(CURRENT_VERSION)) {
				if (serverCEVersion != null) {
					// The boolean is boxed, so for an existing server version this name always
					// yields a descriptor, even when the value is false.
					value = serverCEVersion.isCurrentVersion();
				}
			} else if (name.equals(DOCUMENT_ID)) {
				value = parentCompoundEntity.getId();
			} else if (name.equals(DELETED_BY_USER)) {
				if (serverCEVersion != null) {
					value = InternalDescriptorHelper.getUserName(blSession, serverCEVersion.getLogicallyDeletedBy());
				}
			} else if (name.equals(DELETED_BY_USER_ID)) {
				if (serverCEVersion != null) {
					value = InternalDescriptorHelper.getUserId(blSession, serverCEVersion.getLogicallyDeletedBy());
				}
			} else if (name.equals(DELETED_BY_USER_FULLNAME)) {
				if (serverCEVersion != null) {
					value = InternalDescriptorHelper.getUserFullName(blSession, serverCEVersion.getLogicallyDeletedBy());
				}
			} else if (name.equals(DELETION_DATE)) {
				if (serverCEVersion != null) {
					value = serverCEVersion.getLogicallyDeletedAt();
				}
			} else if (name.equals(VUUID)) {
				if (serverCEVersion != null) {
					value = serverCEVersion.getVUUID();
				}
			}
			else {
				// Every name not listed above falls through to the folder, and whatever it returns
				// for an unknown name decides the result.
				value = parentCompoundEntity.getParentCompoundEntity().getInternalDescriptorValue(name);
			}

		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			throw new FMException(e);
		}

		// An unknown name and a known name with no value both end here as null.
		if (value == null) {
			return null;
		}

		// The descriptor holds the requested name and exactly one value.
		attrib.init(name, value);

		return attrib;
	}

	public FolderVersion getParentCompoundEntity() {
		return this.parentCompoundEntity;
	}

	public void setParentCompoundEntity(final FolderVersion parent) {
		this.parentCompoundEntity = parent;
	}
}
