/*
 * Presents a server-side compound entity type as a directory object class for the client API,
 * answering most questions from the wrapped type's fields or with fixed empty, null or false
 * values. The directory kind (DIRECTORY, FAVORITE or neither) comes from the schema meta type and
 * decides the default database, the assigned database list and whether instance rights are
 * allowed. Display names, icon, auto-archive settings and directory displays come from metadata
 * fetched lazily through the session's metadata service, at most once per instance, by two
 * synchronized init methods sharing the cached fields. Permission checks go through an inner
 * checker built per call.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.compoundentities.DirectoryObjectType;
import com.sytavia.blueline.compoundentities.IAutoArchiveSettings;
import com.sytavia.blueline.compoundentities.IDirectoryType;
import com.sytavia.blueline.metaDataComponents.DescriptorPropagationType;
import com.sytavia.blueline.metaDataComponents.IArchiveDlg;
import com.sytavia.blueline.metaDataComponents.IDescriptorPropagation;
import com.sytavia.blueline.metaDataComponents.IDirectoryDisplay;
import com.sytavia.blueline.metaDataComponents.IObjectClass;
import com.sytavia.blueline.notification.ITemplateDefinition;
import com.sytavia.blueline.security.DeletionConstraint;
import com.sytavia.blueline.security.WriteAccessRuleUsage;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.DirectoryDisplay;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.metadata.DirectoryTypeMetaData;
import com.sytavia.sedna.client.bluelineimpl.metadata.ObjectClassBase;
import com.sytavia.sedna.client.bluelineimpl.security.DefaultPermissionChecker;
import com.sytavia.sedna.client.bluelineimpl.security.IExtendedSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.security.PermissionCheckContext;
import com.sytavia.sedna.client.bluelineimpl.security.PermissionChecker;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.BlSecurityUtils;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.CheckUpReferencesOnDelete;
import com.sytavia.sedna.client.model.CompoundEntityType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DirectoryType extends ObjectClassBase implements IDirectoryType, IExtendedSecurityObject {
	private static final Log LOG = LogFactory.getLog(DirectoryType.class);

	/**
	 * Stays null if the metadata service returned null; metaDataInitialized then keeps the lookup
	 * from being repeated.
	 */
	private DirectoryTypeMetaData metaData;
	/**
	 * Null means not built yet; once built it is a non-null array, empty when there is no
	 * metadata.
	 */
	private IDirectoryDisplay[] directoryDisplays;
	private boolean metaDataInitialized = false;

	public DirectoryType(Session session, CompoundEntityType sedna) {
		super(session, sedna);
	}

	@Override
	public String getID() {
		return getSednaObject().getSednaId();
	}

	@Override
	public String getInternalID() {
		return getID();
	}

	@Override
	public String getName() {
		return getSednaObject().getName();
	}

	public String getSystemID() {
		return session.getSystem().getId();
	}

	@Override
	public boolean allowsInstanceRights() {
		// Favorites never allow instance rights; every other kind defers to the base class.
		if (DirectoryObjectType.FAVORITE.equals(getDirectoryObjectType()))
			return false;

		return super.allowsInstanceRights();
	}

	public IArchiveDlg[] getArchiveDlgs() {
		return new IArchiveDlg[0];
	}

	public IArchiveDlg getArchiveDlg(String type) {
		return null;
	}

	public String[] getArchiveDlgTypes() {
		return new String[0];
	}

	public String getBreadcrumbDefinitionId() {
		return null;
	}

	@Override
	public String getDisplayNameRule() {
		return null;
	}

	public String getDisplayNameRule(ISession session) {
		return null;
	}

	@Override
	public String getDisplayTypeRule() {
		return null;
	}

	public String getDisplayTypeRule(ISession session) {
		return null;
	}

	@Override
	public String[] getAssignedDescriptorIDs() {
		return new String[0];
	}

	public String[] getMandatoryDescriptorIDs() {
		return new String[0];
	}

	public String[] getReadOnlyDescriptorIDs() {
		return new String[0];
	}

	public String[] getAssignedDescriptorProfileIDs() {
		return new String[0];
	}

	@Override
	public String[] getAssignedDatabaseIDs() {
		// One entry with the default database, or an empty array when the kind is neither
		// DIRECTORY nor FAVORITE.
		String databaseId = getDefaultDatabaseID();

		if (databaseId == null)
			return new String[0];

		return new String[] { databaseId };
	}

	@Override
	public String getDefaultDatabaseID() {
		// Each of the two kinds maps to its own fixed database ID.
		if (DirectoryObjectType.DIRECTORY.equals(getDirectoryObjectType()))
			return "00000018-0004-9000-0000-000000000100";

		if (DirectoryObjectType.FAVORITE.equals(getDirectoryObjectType()))
			return "00000018-0004-9000-0000-000000000101";

		return null; // unlinked
	}

	@Override
	public String getFullyQualifiedName() {
		// An invalid session is logged and turned into a null name rather than thrown to the
		// caller.
		try {
			return getSednaObject().getFullyQualifiedName();
		} catch (InvalidSessionException e) {
			LOG.error("Error reading fullyQualifiedName of IDirectoryType", e);
			return null;
		}
	}

	public IObjectClass getParentClass() {
		return null;
	}

	public String getDisplayString() {
		return getDisplayString(session);
	}

	@Override
	public String getSecurityObjectClassName() {
		return "DirectoryClasses";
	}

	@Override
	public String getSecurityObjectID() {
		return getID();
	}

	public String getInstanceSecurityObjectTypeId() {
		return getSednaObject().getInstancesSecurityObjectTypeId();
	}

	/**
	 * An inner class, so each check reads the enclosing type's instance security object type at
	 * the time of the call. It returns a one-element array. Only NoPermissionException is read as
	 * a denial; any other ServiceException from the check propagates.
	 */
	private class DirectoryTypePermissionChecker extends DefaultPermissionChecker {
		@Override
		public boolean[] hasRight(PermissionCheckContext ctx) throws ServiceException {
			// Rights 1 and 2 follow the default rules. For any other right, e.g. 4, a type without
			// an instance security object type grants it outright; otherwise the session's
			// permission for ctx.getPermissionId() on that security object type decides.
			if (ctx.getRight() == 1L || ctx.getRight() == 2L)
				return super.hasRight(ctx);

			if (DirectoryType.this.getSednaObject().getInstancesSecurityObjectTypeId() == null)
				return new boolean[] { true };

			boolean granted;
			try {
				BlSecurityUtils.checkPermission(ctx.getSession().getSednaSession(),
						DirectoryType.this.getSednaObject().getInstancesSecurityObjectTypeId(), ctx.getPermissionId());
				granted = true;
			} catch (NoPermissionException e) {
				granted = false;
			}

			return new boolean[] { granted };
		}
	}

	@Override
	public PermissionChecker getPermissionChecker() {
		// A fresh checker per call; it holds no state of its own.
		return new DirectoryTypePermissionChecker();
	}

	public String getDirectoryDefinitionID() {
		return getSednaObject().getCompoundStructureDefinitionId();
	}

	public Set<String> getAllowedDirectoryDefinitionIDs() {
		// On a 4.1.0 or newer server, or when no definition ID is set, the object's allowed-ID set
		// is returned as a read-only view.
		if (getDirectoryDefinitionID() != null && session.compareServerVersionTo(4, 1, 0) < 0) {
			// provide allowed compound-structure-def-ids as single entry for older servers
			return Stream.of(getDirectoryDefinitionID()).collect(Collectors.toSet());
		}

		return Collections.unmodifiableSet(getSednaObject().getAllowedCompoundStructureDefinitionIds());
	}

	@Override
	public String getDisplayString(ISession session) {
		// A MetaDataException while building displays is only logged, so the method still falls
		// back to the plain name below.
		try {
			initDialogsAndTemplates();
		} catch (MetaDataException e) {
			LOG.warn("Init dialogs and templates failed", e);
		}

		if (metaData != null) {
			// Looks up the translated "Name" text for the given session, passing the plain name as
			// its default.
			return metaData.getTranslatedText(session, "Name", getName());
		}

		return getName();
	}

	public String getDefaultRetentionRuleID() {
		return null;
	}

	public String[] getAssignedRetentionRuleIDs() {
		return new String[0];
	}

	public Date getModificationDate() {
		return getSednaObject().getModificationDate();
	}

	public IDirectoryDisplay[] getDirectoryDisplays() {
		// Returns the cached array itself, so every caller sees the same instance.
		initDialogsAndTemplates();
		return this.directoryDisplays;
	}

	public IDirectoryDisplay getDirectoryDisplay(String type) {
		initDialogsAndTemplates();
		// Linear search by display type; the first match wins and null means no display of that
		// type.
		for (int i = 0; i < this.directoryDisplays.length; i++) {
			if (this.directoryDisplays[i].getType().equals(type))
				return this.directoryDisplays[i];
		}

		return null;
	}

	/**
	 * Synchronized on this, the same lock as initDialogsAndTemplates, so concurrent first calls
	 * fetch the metadata only once.
	 */
	private synchronized void initMetaData() {
		if (!metaDataInitialized) {
			metaData = session.getMetaDataService().getDirectoryTypeMetaData(session, getSednaObject().getSednaId());
			metaDataInitialized = true;
		}
	}

	/**
	 * Resolves each display reference of the metadata to a display definition by ID and wraps it
	 * with the reference's type. References that resolve to null are skipped, e.g. three
	 * references with one unresolved give an array of two. A RuntimeException becomes
	 * SEDNAMetaDataException and leaves directoryDisplays null, so the next call tries again.
	 */
	private synchronized void initDialogsAndTemplates() {
		if (directoryDisplays == null) {
			try {
				initMetaData();
				if (metaData != null) {

					DialogReference[] displayRefs = metaData.getDirectoryDisplayReferences();
					ArrayList<IDirectoryDisplay> dds = new ArrayList<>();
					for (DialogReference dr : displayRefs) {
						String id = dr.getID();
						String type = dr.getType();
						DirectoryDisplay dd = session.getMetaDataService().getDirectoryDisplay(id);
						if (dd != null) {
							com.sytavia.sedna.client.bluelineimpl.metadata.DirectoryDisplay d = new com.sytavia.sedna.client.bluelineimpl.metadata.DirectoryDisplay(
									session, dd, type);
							dds.add(d);
						}
					}
					// The array is sized to the list, so toArray fills this array in place rather
					// than allocating a new one.
					directoryDisplays = new com.sytavia.sedna.client.bluelineimpl.metadata.DirectoryDisplay[dds.size()];
					if (!dds.isEmpty())
						dds.toArray(directoryDisplays);
				} else {
					// Without metadata an empty, non-null array is cached, so the build is not
					// attempted again.
					directoryDisplays = new IDirectoryDisplay[0];
				}
			} catch (RuntimeException e) {
				throw new SEDNAMetaDataException(e);
			}
		}
	}

	public IAutoArchiveSettings getAutoArchiveSettings() {
		// Needs only the metadata, not the directory displays.
		initMetaData();
		if (metaData != null)
			return metaData.getAutoArchiveSettings();
		else
			return null;
	}

	public CompoundEntityType getSednaObject() {
		// Relies on the constructor having stored a CompoundEntityType.
		return (CompoundEntityType) getSednaInformationObjectType();
	}

	public DirectoryObjectType getDirectoryObjectType() {
		// Any other schema meta type, or none, yields null, which leaves getDefaultDatabaseID null
		// and getAssignedDatabaseIDs empty.
		if ("DIRECTORY".equals(getSednaObject().getSchemaMetaType()))
			return DirectoryObjectType.DIRECTORY;

		else if ("FAVORITE".equals(getSednaObject().getSchemaMetaType()))
			return DirectoryObjectType.FAVORITE;

		return null;
	}

	public String getIconID() {
		initMetaData();
		if (metaData != null)
			return metaData.getIconID();
		else
			return null;
	}

	public boolean isCheckFilterRulesWithinObjectContext() {
		return getSednaObject().getCheckFilterRulesWithinObjectContext();
	}

	public String getDefaultAdaptiveCardTemplateDefinitionID() {
		return null;
	}

	public ITemplateDefinition getDefaultAdaptiveCardTemplateDefinition() {
		return null;
	}

	@Override
	public boolean usesMultiValueDescriptors() {
		return false;
	}

	@Override
	public boolean isInheritParentNodeProperties() {
		return getSednaObject().isUseHierarchicalPropertyPropagation();
	}

	/**
	 * {@code false}: a directory type assigns no descriptors (getAssignedDescriptorIDs), and an
	 * object class allows content links, fulltext of its content, comment previews and additional
	 * items only through the descriptors it assigns.
	 */
	@Override
	public boolean areContentLinksAllowed() {
		return false;
	}

	/**
	 * {@code false}, see areContentLinksAllowed.
	 */
	@Override
	public boolean isFulltextAllowedForContent() {
		return false;
	}

	/**
	 * {@code false}, see areContentLinksAllowed.
	 */
	@Override
	public boolean isCommentPreviewAllowed() {
		return false;
	}

	/**
	 * {@code false} for every type, see areContentLinksAllowed.
	 */
	@Override
	public boolean isAdditionalItemTypeAllowed(AdditionalItemType additionalItemType) {
		return false;
	}

	/**
	 * {@code false}: no additional item is allowed, so none is adopted into the fulltext.
	 */
	@Override
	public boolean isAdoptFulltextAdditionalItems(AdditionalItemType additionalItemType) {
		return false;
	}

	/**
	 * None: a directory type assigns no descriptors to propagate.
	 */
	@Override
	public List<IDescriptorPropagation> getDescriptorPropagations() {
		return Collections.emptyList();
	}

	@Override
	public DescriptorPropagationType getDescriptorPropagationType() {
		// Fixed NONE, in line with the empty propagation list above.
		return DescriptorPropagationType.NONE;
	}

	/**
	 * The constraint of the type's reference check on deletion, as for the other object classes;
	 * NONE without a check.
	 */
	@Override
	public DeletionConstraint getDeletionConstraint() {
		CheckUpReferencesOnDelete check = getSednaObject().getCheckUpReferencesOnDelete();
		if (check == null)
			return DeletionConstraint.NONE;

		// Any other check value also maps to NONE.
		switch (check) {
		case USED_AS_TARGET:
			return DeletionConstraint.NO_DELETION_WHEN_REFERENCED;
		case USED_AS_TARGET_IN_FROZEN_RECORD:
			return DeletionConstraint.NO_DELETION_WHEN_REFERENCED_BY_FROZEN_SOURCE;
		default:
			return DeletionConstraint.NONE;
		}
	}

	/**
	 * The type's write access rule usage (the constant of the same name), null without one.
	 */
	@Override
	public WriteAccessRuleUsage getWriteAccessRuleUsage() {
		com.sytavia.sedna.client.model.WriteAccessRuleUsage usage = getSednaObject().getWriteAccessRuleUsage();
		// Maps by constant name, so the client enum must hold a constant of the same name;
		// Enum.valueOf throws IllegalArgumentException otherwise.
		return usage != null ? WriteAccessRuleUsage.valueOf(usage.name()) : null;
	}
}
