/*
 * Wraps a workflow process-type model object as an IProcessType. Plain properties are read
 * straight from that object. Process-class metadata, archive dialogs, process displays, process
 * definitions grouped by status, the ACL, security entries, database IDs and agent definitions are
 * fetched from session services on first use and then kept in fields. Instances are read-only
 * unless made by getModifiableCopy, which re-reads the model with caching off. Setters then change
 * the wrapped object, and commit sends it to the BPM service and replaces it with the returned
 * object. An inner permission checker sends three fixed rights to the default checker and checks
 * all other rights against the security object type of the process instances.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.InheritPrimaryParentRetention;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.bpm.IProcessDefinition;
import com.sytavia.blueline.bpm.IProcessDisplay;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.LockingMode;
import com.sytavia.blueline.bpm.ProcessDefinitionStatus;
import com.sytavia.blueline.bpm.ProcessMetaType;
import com.sytavia.blueline.bpm.ProcessTypeDecisionMode;
import com.sytavia.blueline.bpm.TaskUserInfoPropagation;
import com.sytavia.blueline.bpm.VisibilityForReuse;
import com.sytavia.blueline.metaDataComponents.ClipboardFilingMode;
import com.sytavia.blueline.metaDataComponents.FilingEnvironmentRelationshipMode;
import com.sytavia.blueline.metaDataComponents.IArchiveDlg;
import com.sytavia.blueline.metaDataComponents.QuickFilingMode;
import com.sytavia.blueline.metaDataComponents.UpdateMode;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.IProcessACL;
import com.sytavia.blueline.security.ProcessInstanceRight;
import com.sytavia.intuitivMetaData.implementation.ArchiveClassRule;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.ArchiveDlg;
import com.sytavia.sedna.client.bluelineimpl.metadata.ArchiveDlgInternal;
import com.sytavia.sedna.client.bluelineimpl.metadata.ObjectClass;
import com.sytavia.sedna.client.bluelineimpl.metadata.ProcessClassMetaData;
import com.sytavia.sedna.client.bluelineimpl.security.DefaultPermissionChecker;
import com.sytavia.sedna.client.bluelineimpl.security.IExtendedSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.security.PermissionCheckContext;
import com.sytavia.sedna.client.bluelineimpl.security.PermissionChecker;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.BlSecurityUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.DynamicGroup;
import com.sytavia.sedna.client.model.ReferencingDynamicGroup;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.Visibility;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Only the ACL and process-definition initializers are synchronized; every other lazy field is
 * filled without locking.
 */
@NotThreadSafe
public class ProcessType extends ObjectClass implements IProcessType, ISednaObjectWrapper, IExtendedSecurityObject {

	private final static Log LOG = LogFactory.getLog(ProcessType.class);

	// Instance members
	private com.sytavia.sedna.client.model.workflow.ProcessType sednaProcessType;
	/**
	 * Built on the first getSecurityEntries call and reused after that.
	 */
	private ProcessInstanceSecurityEntries processTypeSecurityEntries = null;
	/**
	 * Stays null when the metadata or its display references are null, so the display getters then
	 * return null or an empty array.
	 */
	private IProcessDisplay[] processDisplays = null;
	/**
	 * Shared by all metadata-backed getters; a null result from the metadata service is not
	 * cached, so each later access asks again.
	 */
	private ProcessClassMetaData processClassMetaData = null;
	/**
	 * Kept together with processACLInitialized; commit clears the flag so the next getProcessACL
	 * builds a new ACL.
	 */
	private IProcessACL processACL = null;
	/**
	 * Flattened view of processDefinitionsByStatus, built once and never rebuilt.
	 */
	private List<IProcessDefinition> allProcessDefinitions = null;
	/**
	 * Volatile so the unlocked null check in initProcessDefinitions sees a map that the
	 * synchronized initializer has fully built.
	 */
	private volatile EnumMap<ProcessDefinitionStatus, List<IProcessDefinition>> processDefinitionsByStatus = null;
	/**
	 * Computed once by getAssignedDatabaseIDs; commit does not reset it.
	 */
	private String[] databaseIDs;
	/**
	 * Filled on the first getAgentDefinitions call; later changes to the model's agent list are
	 * not reflected.
	 */
	private Set<IAgentDefinition> assignedAgentDefinitionsCache = null;

	private boolean processACLInitialized = false;
	/**
	 * Set to true only on copies made by getModifiableCopy and set back to false by commit;
	 * checkReadOnly guards every setter with it.
	 */
	private boolean modifiable = false;

	/**
	 * The session must be the package's Session class, because the cast fails for any other
	 * ISession implementation.
	 */
	public ProcessType(final ISession session, final com.sytavia.sedna.client.model.workflow.ProcessType sednaProcessType) {
		super((Session) session, sednaProcessType);

		checkParameterNotNull(sednaProcessType, "sednaProcessType");
		this.sednaProcessType = sednaProcessType;
	}

	/**
	 * Needs a modifiable copy. On success the object returned by the service becomes the wrapped
	 * object, the ACL is marked for rebuild, and the wrapper turns read-only again, so further
	 * edits need a new copy. On failure the fields stay unchanged and the service error is
	 * rethrown unchecked.
	 */
	public void commit() {
		checkReadOnly();

		try {
			sednaProcessType = getSednaSession().getBpmService().updateProcessType(sednaProcessType);
			processACLInitialized = false;
			modifiable = false;

		} catch (BpmServiceException e) {
			throw new SEDNABlueLineException(e);
		}

	}

	/**
	 * Returns a definition only when exactly one is RELEASED. With none, or with two or more
	 * released, the result is null.
	 */
	@Override
	public IProcessDefinition getActiveProcessDefinition() {
		initProcessDefinitions();
		IProcessDefinition activeProcessDefinition = null;
		List<IProcessDefinition> activeProcessDefinitions = processDefinitionsByStatus
				.get(ProcessDefinitionStatus.RELEASED);
		if (activeProcessDefinitions != null) {
			if (activeProcessDefinitions.size() == 1) {
				activeProcessDefinition = activeProcessDefinitions.get(0);
			}
		}

		return activeProcessDefinition;

	}

	/**
	 * Null whenever getActiveProcessDefinition finds no single released definition.
	 */
	public String getActiveProcessDefinitionId() {
		initProcessDefinitions();
		String activePdId = null;
		IProcessDefinition activeProcessDefinition = getActiveProcessDefinition();

		if (activeProcessDefinition != null) {
			activePdId = activeProcessDefinition.getID();
		}

		return activePdId;
	}

	/**
	 * Matches dialog types case-insensitively and returns the first match. It returns null when no
	 * dialogs were built or no type matches.
	 */
	public IArchiveDlg getArchiveDlg(final String type) {
		initDialogs();
		if (archiveDialogs == null) {
			return null;
		}
		for (IArchiveDlg dlg : archiveDialogs) {
			if (dlg.getType().equalsIgnoreCase(type)) {
				return dlg;
			}
		}
		return null;
	}

	/**
	 * Reads only state that is already loaded and does not trigger loading. It prefers the built
	 * dialogs, which leave out references whose dialog could not be loaded, then falls back to the
	 * raw metadata references. With neither, it returns an empty array.
	 */
	public String[] getArchiveDlgTypes() {
		String[] types = new String[0];

		if (archiveDialogs != null) {
			types = new String[archiveDialogs.length];
			for (int i = 0; i < archiveDialogs.length; i++) {
				types[i] = archiveDialogs[i].getType();
			}
		} else if ((processClassMetaData != null) && (processClassMetaData.getArchiveDialogReferences() != null)) {
			DialogReference[] dlgRefs = processClassMetaData.getArchiveDialogReferences();
			types = new String[dlgRefs.length];

			for (int j = 0; j < dlgRefs.length; j++) {
				types[j] = dlgRefs[j].getType();
			}
		}

		return types;
	}

	@Override
	public IArchiveDlg[] getArchiveDlgs() {
		initDialogs();
		// Returns a copy so callers cannot change the cached array.
		return (archiveDialogs != null) ? Arrays.copyOf(archiveDialogs, archiveDialogs.length) : new IArchiveDlg[0];
	}

	/**
	 * On first call it scans every database of the session and collects those whose
	 * information-object-type list contains this type's ID. The set drops repeated IDs, and the
	 * array order is not defined. Callers receive a copy of the cached array.
	 */
	@Override
	public String[] getAssignedDatabaseIDs() {
		if (databaseIDs == null) {
			Set<String> cr = new HashSet<>();

			for (final IDatabase contentRepository : session.getDatabases()) {
				List<String> informationObjectTypeIdList = ((Database) contentRepository).getSednaObject()
						.getInformationObjectTypeIds();
				for (String informationObjectTypeId : informationObjectTypeIdList) {
					if (informationObjectTypeId.equals(sednaProcessType.getSednaId())) {
						cr.add(contentRepository.getDatabaseID());
					}
				}
			}
			databaseIDs = cr.toArray(new String[cr.size()]);
		}
		return Arrays.copyOf(databaseIDs, databaseIDs.length);
	}

	public IDatabase getDefaultDatabase() {
		String defaultDatabaseId = getDefaultDatabaseID();
		// No lookup happens when the model has no default repository ID.
		return (defaultDatabaseId != null) ? session.getDatabase(defaultDatabaseId) : null;
	}

	@Override
	public String getDefaultDatabaseID() {
		return sednaProcessType.getDefaultRepositoryId();
	}

	public IUser getDefaultInformationObjectOwner() {
		return session.getOrgaCache().getUserByInternalId(sednaProcessType.getDefaultInformationObjectOwnerId());
	}

	public String getDefaultInformationObjectOwnerID() {
		return sednaProcessType.getDefaultInformationObjectOwnerId();
	}

	public IWorkbasket getDefaultWorkbasket() {
		return session.getBpmService().getWorkbasket(getDefaultWorkbasketID());
	}

	public void setDefaultWorkbasket(IWorkbasket defaultWorkbasket) {
		checkReadOnly();
		// Passing null clears the default workbasket ID.
		setDefaultWorkbasketID((defaultWorkbasket != null) ? defaultWorkbasket.getID() : null);
	}

	public String getDefaultWorkbasketID() {
		return sednaProcessType.getDefaultWorkbasketId();
	}

	public void setDefaultWorkbasketID(final String defaultWorkbasketID) {
		checkReadOnly();
		sednaProcessType.setDefaultWorkbasketId(defaultWorkbasketID);
	}

	/**
	 * A metadata load failure is only logged. The rule comes from the model, or, if that is null,
	 * from the archive class rule of the metadata service. The result is then translated under the
	 * key "DisplayNameRule" by the metadata if loaded, or else by the inherited translated object.
	 */
	@Override
	public String getDisplayNameRule() {
		try {
			if (processClassMetaData == null) {
				processClassMetaData = getProcessClassMetaData();
			}
		} catch (final BlueLineException e) {
			LOG.error("Error reading display name rule", e);
		}
		String nameRule = sednaProcessType.getDisplayNameDefinition();
		if (nameRule == null) {
			ArchiveClassRule rule = null;
			try {
				rule = session.getMetaDataService().getArchiveClassRule(getID());
			} catch (final MetaDataException e) {
				LOG.error("Error in getDisplayNameRule", e);
			}

			if (rule != null)
				nameRule = rule.getDisplayNameRule();
		}
		if (processClassMetaData != null) {
			return processClassMetaData.getTranslatedText(session, "DisplayNameRule", nameRule);
		} else {
			return translatedObject.getTranslatedText(session, "DisplayNameRule", nameRule);
		}
	}

	/**
	 * The model name is translated under the key "Name", using the metadata when it loads and the
	 * inherited translated object otherwise.
	 */
	@Override
	public String getDisplayString(ISession session) {
		try {
			if (processClassMetaData == null) {
				processClassMetaData = getProcessClassMetaData();
			}
		} catch (final BlueLineException e) {
			LOG.error("Error reading display string", e);
		}

		if (processClassMetaData != null) {
			return processClassMetaData.getTranslatedText(session, "Name", sednaProcessType.getName());
		} else {
			return translatedObject.getTranslatedText(session, "Name", sednaProcessType.getName());
		}
	}

	/**
	 * Same steps as getDisplayNameRule, but using the type definition, the archive rule's type
	 * rule and the key "DisplayTypeRule".
	 */
	@Override
	public String getDisplayTypeRule() {
		try {
			if (processClassMetaData == null) {
				processClassMetaData = getProcessClassMetaData();
			}
		} catch (final BlueLineException e) {
			LOG.error("Error reading display type rule", e);
		}
		String typeRule = sednaProcessType.getDisplayTypeDefinition();
		if (typeRule == null) {
			ArchiveClassRule rule = null;
			try {
				rule = session.getMetaDataService().getArchiveClassRule(getID());
			} catch (final MetaDataException e) {
				LOG.error("Error in getDisplayNameRule", e);
			}
			if (rule != null)
				typeRule = rule.getDisplayTypeRule();
		}

		if (processClassMetaData != null) {
			return processClassMetaData.getTranslatedText(session, "DisplayTypeRule", typeRule);
		} else {
			return translatedObject.getTranslatedText(session, "DisplayTypeRule", typeRule);
		}
	}

	public int getFinishedTaskCleanupPeriod() {
		return sednaProcessType.getFinishedTaskCleanupPeriod();
	}

	public void setFinishedTaskCleanupPeriod(int finishedTaskCleanupPeriod) {
		checkReadOnly();
		sednaProcessType.setFinishedTaskCleanupPeriod(finishedTaskCleanupPeriod);
	}

	/**
	 * An invalid session is logged and yields null instead of an exception.
	 */
	@Override
	public String getFullyQualifiedName() {
		try {
			return getSednaObject().getFullyQualifiedName();
		} catch (InvalidSessionException e) {
			LOG.error("Problems fetching fully qualified name of a process type", e);
		}
		return null;
	}

	@Override
	public String getID() {
		return getSednaObject().getSednaId();
	}

	public String getIconID() {
		// initDialogs is called here only so that the metadata gets loaded.
		initDialogs();
		if (processClassMetaData != null) {
			return processClassMetaData.getIconID();
		} else {
			return null;
		}
	}

	/**
	 * True as soon as one assigned descriptor reports a non-zero multi-value type; anyMatch stops
	 * at the first hit. With no assigned descriptors the result is false.
	 */
	@Override
	public boolean usesMultiValueDescriptors() {
		String descriptorIds[] = getAssignedDescriptorIDs();
		boolean hasMultiValueDescriptor = Arrays.stream(descriptorIds).anyMatch(id -> {
			return session.getDocumentServer().getDescriptor(id, session).getMultiValueType() != 0;
		});

		return hasMultiValueDescriptor;
	}

	@Override
	public String getInternalID() {
		return getID();
	}

	public LockingMode getLockingMode() {
		// SednaUtil.convertEnum maps between the model enum and the API enum, in both directions.
		return SednaUtil.convertEnum(LockingMode.class, sednaProcessType.getLockingMode());
	}

	public void setLockingMode(LockingMode lockingMode) {
		checkReadOnly();
		sednaProcessType
				.setLockingMode(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.LockingMode.class, lockingMode));
	}

	/**
	 * Re-reads the type by ID with the session cache turned off, so the copy holds the server's
	 * current state. The original object is left untouched. Every failure, including the
	 * deleted-type case, is rethrown wrapped, and the copy is bound to the session that was passed
	 * in.
	 */
	public IProcessType getModifiableCopy(ISession session) {
		BluelineObject.checkSession(session);
		com.sytavia.sedna.client.model.workflow.ProcessType sPt;
		try {
			String id = getID();
			SEDNASession sednaSession = getSednaSession();
			sPt = ((SEDNASessionBean) sednaSession)
					.executeWithCacheModeOff(() -> sednaSession.getBpmService().findProcessType(id));
			if (sPt == null) {
				throw new SEDNABlueLineException("The ProcessType was already deleted");
			}
		} catch (Exception e) {
			throw new SEDNABlueLineException(e);
		}
		ProcessType processType = new ProcessType(session, sPt);
		processType.modifiable = true;
		return processType;
	}

	public Date getModificationDate() {
		return sednaProcessType.getModificationDate();
	}

	@Override
	public String getName() {
		return getSednaObject().getName();
	}

	public String getParentID() {
		return sednaProcessType.getParentId();
	}

	public IProcessACL getProcessACL() {
		// Wir benötigen die synchronisierte Methode nur dann, wenn es
		// wahrscheinlich ist, dass eine Initialisierung notwendig wird.
		if ((processACL == null) || (!processACLInitialized)) {
			return getProcessACLSync();
		}

		return processACL;
	}

	public ProcessClassMetaData getProcessClassMetaData() {
		// Same load as initProcessClassMetaData, but it does not build the process displays.
		if (processClassMetaData == null) {
			processClassMetaData = session.getMetaDataService().getProcessClassMetaData(session,
					sednaProcessType.getSednaId());
		}

		return processClassMetaData;
	}

	/**
	 * Case-insensitive type match that returns the first matching display, or null when none are
	 * loaded or none match.
	 */
	public IProcessDisplay getProcessDisplay(final String type) {
		initDialogs();
		if (processDisplays == null) {
			return null;
		}
		for (IProcessDisplay processDisplay : processDisplays) {
			if (processDisplay.getType().equalsIgnoreCase(type)) {
				return processDisplay;
			}
		}
		return null;

	}

	public IProcessDisplay[] getProcessDisplays() {
		initDialogs();
		// Returns a copy of the cached array, or an empty array when no displays are loaded.
		return (processDisplays != null) ? Arrays.copyOf(processDisplays, processDisplays.length) : new IProcessDisplay[0];
	}

	@Override
	public ProcessMetaType getProcessMetaType() {
		return SednaUtil.convertEnum(ProcessMetaType.class, sednaProcessType.getProcessMetaType());
	}

	public void setProcessMetaType(ProcessMetaType processMetaType) {
		checkReadOnly();
		sednaProcessType.setProcessMetaType(
				SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.ProcessMetaType.class, processMetaType));
	}

	@Override
	public IExtSecurityEntries<ProcessInstanceRight> getSecurityEntries() {
		if (processTypeSecurityEntries == null) {
			processTypeSecurityEntries = new ProcessInstanceSecurityEntries(session, sednaProcessType, true);
		}

		return processTypeSecurityEntries;
	}

	/**
	 * LATEST_VERSION maps to NEWEST_VERSION and LINKED_VERSION maps to EXACT_VERSION. A null
	 * setting or any other value gives CURRENT_VERSION.
	 */
	@Override
	public VersionIdentifier getReferencedInformationObjectVersionIdentifier() {
		if (getSednaObject().getShowReferencedVersions() == null) {
			return VersionIdentifier.CURRENT_VERSION;
		}
		switch (getSednaObject().getShowReferencedVersions()) {
		case LATEST_VERSION:
			return VersionIdentifier.NEWEST_VERSION;
		case LINKED_VERSION:
			return VersionIdentifier.EXACT_VERSION;
		default:
			return VersionIdentifier.CURRENT_VERSION;
		}
	}

	@Override
	public String getSecurityObjectClassName() {
		// Fixed class name under which security lookups find process types.
		return "ProcessClasses";
	}

	@Override
	public String getSecurityObjectID() {
		return getID();
	}

	@Override
	public com.sytavia.sedna.client.model.workflow.ProcessType getSednaObject() {
		return sednaProcessType;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return com.sytavia.sedna.client.model.workflow.ProcessType.class;
	}

	public String getSystemID() {
		return getSession().getSystem().getId();
	}

	public VisibilityForReuse getVisibilityForReuse() {
		return SednaUtil.convertEnum(VisibilityForReuse.class, sednaProcessType.getVisibility());
	}

	/**
	 * Writes the visibility into the wrapped model, so it needs a modifiable copy.
	 */
	public void getVisibilityForReuse(VisibilityForReuse visibilityForReuse) {
		checkReadOnly();
		sednaProcessType.setVisibility(SednaUtil.convertEnum(Visibility.class, visibilityForReuse));
	}

	/**
	 * Resolves each stored ID through the BPM service. IDs that fail to resolve are logged and
	 * skipped, so the result can hold fewer entries than there are IDs. A null or empty ID set
	 * gives an empty set.
	 */
	public Set<IProcessType> getVisibleForProcessTypes() {
		Set<String> sednaProcessTypeVisibleForProcessTypeIds = sednaProcessType.getVisibleForProcessTypeIds();
		Set<IProcessType> visibleForProcessTypes = new HashSet<IProcessType>();
		if (sednaProcessTypeVisibleForProcessTypeIds != null && !sednaProcessTypeVisibleForProcessTypeIds.isEmpty()) {
			for (String sednaProcessTypeVisibleForProcessTypeId : sednaProcessTypeVisibleForProcessTypeIds) {
				try {
					visibleForProcessTypes.add(
							session.getBpmService().getProcessType(sednaProcessTypeVisibleForProcessTypeId));
				} catch (BlueLineException e) {
					LOG.warn("Error in getting processTypeId: " + sednaProcessTypeVisibleForProcessTypeId
							+ " from cache!", e);
				}
			}
		}

		return visibleForProcessTypes;
	}

	public void setVisibleForProcessTypes(Set<IProcessType> processTypes) {
		checkReadOnly();
		// Only the IDs of the given types are stored in the model.
		sednaProcessType.setVisibleForProcessTypeIds(SednaUtil.convertToIDSet(processTypes));
	}

	public String getWorkbasketContentViewDefinitionID() {
		initDialogs();
		if (processClassMetaData != null) {
			return processClassMetaData.getWorkbasketContentViewDefinitionId();
		} else {
			return null;
		}
	}

	public boolean isAbstract() {
		return sednaProcessType.isAbstract();
	}

	public boolean isAdoptFulltextAttributes() {
		return sednaProcessType.getUsesFulltextCombining();
	}

	public boolean isFinal() {
		return sednaProcessType.isFinal();
	}

	public boolean isInternal() {
		return sednaProcessType.isInternal();
	}

	public boolean isReuseOnly() {
		return sednaProcessType.isReuseOnly();
	}

	/**
	 * Built once by walking ProcessDefinitionStatus in declaration order, so definitions appear
	 * grouped by status. The returned view is read-only.
	 */
	public List<IProcessDefinition> listProcessDefinitions() {
		initProcessDefinitions();
		if (allProcessDefinitions == null) {
			allProcessDefinitions = new ArrayList<>();
			for (ProcessDefinitionStatus processDefinitionStatus : ProcessDefinitionStatus.values()) {
				List<IProcessDefinition> list = processDefinitionsByStatus.get(processDefinitionStatus);
				if (list != null)
					allProcessDefinitions.addAll(list);
			}
		}

		return Collections.unmodifiableList(allProcessDefinitions);
	}

	protected void checkReadOnly() {
		if (!this.modifiable) {
			// The message names the concrete class and points the caller to getModifiableCopy.
			final String className = getClassName();
			throw new SEDNABlueLineException(
					className + " object is read only. Use " + className + ".getModifiableCopy() to modify "
							+ className + " objects.");
		}
	}

	/**
	 * The condition is checked again under the lock, so concurrent callers build the ACL only once
	 * per reset.
	 */
	private synchronized IProcessACL getProcessACLSync() {
		// Wir wollen nicht, dass hier irgendeine Race Condition auftreten
		// kann!
		if ((this.processACL == null) || (!processACLInitialized)) {
			this.processACL = new ProcessACL(this);
			this.processACLInitialized = true;
		}

		return this.processACL;
	}

	/**
	 * Loads metadata and displays first, then builds the archive dialogs once. References whose
	 * internal dialog comes back null are skipped. If the reference array is null, archiveDialogs
	 * stays null and the build is tried again on the next call.
	 */
	private void initDialogs() {
		initProcessClassMetaData();
		if ((processClassMetaData != null) && (archiveDialogs == null)) {
			final DialogReference[] dlgRefs = processClassMetaData.getArchiveDialogReferences();

			if (dlgRefs != null) {
				final List<ArchiveDlg> dlgs = new ArrayList<>();
				for (final DialogReference dlgRef : dlgRefs) {
					final ArchiveDlgInternal iDialog = session.getMetaDataService().getArchiveDlgInternal(session,
							dlgRef.getID());
					if (iDialog != null) {
						final ArchiveDlg dlg = new ArchiveDlg(session, iDialog, dlgRef.getType(), this);
						dlgs.add(dlg);
					}
				}

				final IArchiveDlg[] tempArchiveDialogs = new IArchiveDlg[dlgs.size()];
				if (!dlgs.isEmpty()) {
					dlgs.toArray(tempArchiveDialogs);
				}

				archiveDialogs = tempArchiveDialogs;
			}
		}
	}

	/**
	 * Runs the metadata load and then the display build. Either step is repeated on later calls
	 * for as long as its result is still null.
	 */
	private void initProcessClassMetaData() {
		if (processClassMetaData == null) {
			processClassMetaData = session.getMetaDataService().getProcessClassMetaData(session,
					sednaProcessType.getSednaId());
		}

		if ((processClassMetaData != null) && (processDisplays == null)) {
			if (processClassMetaData.getProcessDisplayDialogReferences() != null) {
				final List<IProcessDisplay> processDisplaySet = new ArrayList<>();

				fillSetWithProcessDisplays(processDisplaySet);

				processDisplays = processDisplaySet.toArray(new IProcessDisplay[processDisplaySet.size()]);
			}
		}
	}

	/**
	 * Reads the ProcessDisplay Dialogs and writes them into the given processDisplaySet.
	 * 
	 * @param processDisplaySet list that receives the process displays
	 */
	private void fillSetWithProcessDisplays(final List<IProcessDisplay> processDisplaySet) {
		// Das sollte nun wirklich nicht vorkommen...
		assert (processDisplaySet != null) && (processClassMetaData != null);

		// References with a null ID, or whose display the service does not return, are skipped.
		// The service result is cast to CSBProcessDisplay, and any BlueLineException from building
		// the wrapper is rethrown as MetaDataException.
		for (final DialogReference dialogReference : processClassMetaData.getProcessDisplayDialogReferences()) {
			final String id = dialogReference.getID();

			if (id != null) {
				final IProcessDisplay display = session.getMetaDataService().getProcessDisplay(session, id);

				if (display != null) {
					try {
						final IProcessDisplay processDisplay = new CSBProcessDisplay(session,
								(CSBProcessDisplay) display, dialogReference.getType());

						processDisplaySet.add(processDisplay);
					} catch (final BlueLineException e) {
						throw new MetaDataException(e);
					}
				}
			}
		}
	}

	/**
	 * Checks the volatile field first so the lock is taken only until the map exists.
	 */
	private void initProcessDefinitions() {
		if (processDefinitionsByStatus == null) {
			initProcessDefinitionsSynchronized();
		}
	}

	/**
	 * We synchronize this method to not create more process definitions than
	 * necessary.
	 */
	private synchronized void initProcessDefinitionsSynchronized() {
		// The map is filled locally and assigned only when complete, so a service failure leaves
		// the field null and the next call tries again. Each definition is registered in the BPM
		// service cache and grouped under its own status. For example, two released definitions
		// give a RELEASED list of size two, which makes getActiveProcessDefinition return null.
		if (processDefinitionsByStatus == null) {
			final EnumMap<ProcessDefinitionStatus, List<IProcessDefinition>> processDefinitions = new EnumMap<>(
					ProcessDefinitionStatus.class);

			try {
				final List<com.sytavia.sedna.client.model.workflow.ProcessDefinition> sednaProcessDefinitions = session
						.getSednaBpmService().findProcessDefinitions(getID(), null, null);
				for (com.sytavia.sedna.client.model.workflow.ProcessDefinition sednaProcessDefinition : sednaProcessDefinitions) {
					final IProcessDefinition processDefinition = ((BpmService) session.getBpmService())
							.addSednaProcessDefinitionToCache(sednaProcessDefinition);
					List<IProcessDefinition> processDefinitionList = processDefinitions
							.get(processDefinition.getStatus());
					if (processDefinitionList == null) {
						processDefinitionList = new ArrayList<>();
						processDefinitions.put(processDefinition.getStatus(), processDefinitionList);
					}
					processDefinitionList.add(processDefinition);
				}
				this.processDefinitionsByStatus = processDefinitions;
			} catch (BpmServiceException e) {
				throw new SEDNABlueLineException(e);
			}

		}
	}

	/**
	 * Only a SEDNABlueLineException whose message contains the unsupported-feature text becomes
	 * INACTIVE; every other error is rethrown.
	 */
	@Override
	public InheritPrimaryParentRetention getInheritPrimaryParentRetention() {
		try {
			return super.getInheritPrimaryParentRetention();
		} catch (SEDNABlueLineException e) {
			if (e.getMessage() != null
					&& e.getMessage().contains("PrimaryParent features are not supported")) {
				return InheritPrimaryParentRetention.INACTIVE;
			} else {
				throw e;
			}
		}
	}

	/**
	 * False for servers older than 3.2.0, when inheritance is IRREVERSIBLE_ACTIVE, or when any
	 * BlueLineException occurs.
	 */
	@Override
	public boolean isChangingInheritPrimaryParentRetentionAllowed() {
		try {
			if (getSession().compareServerVersionTo(3, 2, 0) < 0) {
				return false;
			} else {
				InheritPrimaryParentRetention inherit = super.getInheritPrimaryParentRetention();
				return !InheritPrimaryParentRetention.IRREVERSIBLE_ACTIVE.equals(inherit);
			}
		} catch (BlueLineException e) {
			return false;
		}

	}

	public String getDefaultFilterRuleTypeID() {
		// initDialogs is called here to make sure the metadata is loaded; without metadata the
		// result is null.
		initDialogs();

		if (processClassMetaData != null) {
			return processClassMetaData.getDefaultFilterRuleTypeID();
		} else {
			return null;
		}
	}

	/**
	 * Each model agent definition is looked up on the document server by its ID, and the results
	 * go into a set. The cached set itself is returned, not a copy.
	 */
	public Set<IAgentDefinition> getAgentDefinitions() {
		if (assignedAgentDefinitionsCache == null) {
			assignedAgentDefinitionsCache = sednaProcessType.getAgentDefinitions().stream().map(
					d -> session.getDocumentServer().getAgentDefinition(session, d.getSednaId()))
					.collect(Collectors.toSet());
		}
		return assignedAgentDefinitionsCache;
	}

	public boolean getUseFallbackWorkbasketOnCompleteWithError() {
		return sednaProcessType.getUseFallbackWBOnCompletedWithError();
	}

	/**
	 * Works only on servers from 3.4.0 on. It scans all dynamic groups and returns the ID of the
	 * first referencing group whose referenced object is this type. Older servers, or no matching
	 * group, give null.
	 */
	@Override
	public String getAllTaskReceiversDynamicGroupID() {
		if (session.compareServerVersionTo(3, 4, 0) >= 0) {
			try {
				for (final DynamicGroup dynamicGroup : getSednaSession().getOrgaService().findAllDynamicGroups()) {
					if (dynamicGroup instanceof ReferencingDynamicGroup) {
						final ReferencingDynamicGroup referencingDynamicGroup = (ReferencingDynamicGroup) dynamicGroup;
						if (referencingDynamicGroup.getReferencedObjectId().equals(getID())) {
							return dynamicGroup.getId();
						}
					}
				}
				return null;
			} catch (final OrgaServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		} else {
			return null;
		}
	}

	/**
	 * Defaults to true when the metadata cannot be loaded.
	 */
	public boolean isFilingEnvironmentSupported() {
		initDialogs();

		boolean result = true;
		if (processClassMetaData != null) {
			result = processClassMetaData.isFilingEnvironmentSupported();
		}

		return result;
	}

	/**
	 * Defaults to false when the metadata cannot be loaded.
	 */
	public boolean isQuickFilingSupported() {
		initDialogs();

		boolean result = false;
		if (processClassMetaData != null) {
			result = processClassMetaData.isQuickFilingSupported();
		}

		return result;
	}

	/**
	 * Defaults to USE_DIALOG when the metadata cannot be loaded.
	 */
	public QuickFilingMode getQuickFilingMode() {
		initDialogs();

		QuickFilingMode result = QuickFilingMode.USE_DIALOG;
		if (processClassMetaData != null) {
			result = processClassMetaData.getQuickFilingMode();
		}

		return result;
	}

	/**
	 * Defaults to USE_FILING_ENVIRONMENT when the metadata cannot be loaded.
	 */
	public ClipboardFilingMode getClipboardFilingMode() {
		initDialogs();

		ClipboardFilingMode result = ClipboardFilingMode.USE_FILING_ENVIRONMENT;
		if (processClassMetaData != null) {
			result = processClassMetaData.getClipboardFilingMode();
		}

		return result;
	}

	/**
	 * Defaults to NONE when the metadata cannot be loaded.
	 */
	@Override
	public TaskUserInfoPropagation getTaskUserInfoPropagation() {
		initDialogs();

		TaskUserInfoPropagation result = TaskUserInfoPropagation.NONE;
		if (processClassMetaData != null) {
			result = processClassMetaData.getTaskUserInfoPropagation();
		}

		return result;
	}

	/**
	 * Null when the metadata cannot be loaded.
	 */
	public String getDefaultSubjectNotificationTemplateID() {
		initDialogs();

		String templateID = null;
		if (processClassMetaData != null) {
			templateID = processClassMetaData.getDefaultSubjectNotificationTemplateID();
		}

		return templateID;
	}

	/**
	 * Null when the metadata cannot be loaded.
	 */
	public String getDefaultBodyNotificationTemplateID() {
		initDialogs();

		String templateID = null;
		if (processClassMetaData != null) {
			templateID = processClassMetaData.getDefaultBodyNotificationTemplateID();
		}

		return templateID;
	}

	/**
	 * Null when the metadata cannot be loaded.
	 */
	public FilingEnvironmentRelationshipMode getFilingEnvironmentRelationshipMode() {
		initDialogs();

		FilingEnvironmentRelationshipMode filEnvRelMode = null;
		if (processClassMetaData != null) {
			filEnvRelMode = processClassMetaData.getFilingEnvironmentRelationshipMode();
		}

		return filEnvRelMode;
	}

	/**
	 * Each call creates a new checker, which reads the wrapper's current model object on every
	 * check.
	 */
	@Override
	public PermissionChecker getPermissionChecker() {
		return new ProcessTypePermissionChecker();
	}

	private class ProcessTypePermissionChecker extends DefaultPermissionChecker {
		/**
		 * For every other right, the permission is checked against the instances' security object
		 * type through the context's session bean. A NoPermissionException counts as denied, while
		 * other ServiceExceptions propagate to the caller. The result is always an array with one
		 * element.
		 */
		@Override
		public boolean[] hasRight(PermissionCheckContext ctx) throws ServiceException {
			// These rights are checked by the default checker; all others against the
			// security object type of the process instances.
			if (ctx.getRight() == 1L //
					|| ctx.getRight() == 2L //
					|| ctx.getRight() == 16779264L //
			) {
				return super.hasRight(ctx);
			}
			if (ProcessType.this.getSednaObject().getInstancesSecurityObjectTypeId() != null) {
				boolean granted;
				try {
					final SEDNASessionBean sb = ((SEDNASessionBean) ctx.getSession().getSednaSession());
					BlSecurityUtils.checkPermission(sb, ProcessType.this.getSednaObject().getInstancesSecurityObjectTypeId(),
							ctx.getPermissionId());
					granted = true;
				} catch (NoPermissionException e) {
					granted = false;
				}
				return new boolean[] { granted };
			} else {
				// No permission is set in the special tab. Use system right.
				return new boolean[] { true };
			}
		}
	}

	/**
	 * Without metadata it returns a new empty list on each call.
	 */
	public List<String> getDashboardDefinitionIDs() {

		initDialogs();

		if (processClassMetaData != null) {
			return processClassMetaData.getDashboardDefinitionIDs();
		} else {
			return (new ArrayList<String>());
		}

	}

	/**
	 * Null when the metadata cannot be loaded.
	 */
	public String getContextViewDefinitionID() {

		initDialogs();

		String ctxtViewDefID = null;
		if (processClassMetaData != null) {
			ctxtViewDefID = processClassMetaData.getContextViewDefinitionID();
		}

		return ctxtViewDefID;
	}

	/**
	 * Reads the decision mode from the process-class metadata after making sure it is loaded.
	 */
	public ProcessTypeDecisionMode getDecisionMode() {
		initProcessClassMetaData();
		return processClassMetaData.getDecisionMode();
	}

	/**
	 * Reads the task update mode from the process-class metadata after making sure it is loaded.
	 */
	public UpdateMode getUpdateMode() {
		initProcessClassMetaData();
		return processClassMetaData.getTaskUpdateMode();
	}

	/**
	 * Reads the show-after-creation flag from the process-class metadata after making sure it is
	 * loaded.
	 */
	public boolean isShowReadyTaskAfterProcessInstanceCreation() {
		initProcessClassMetaData();
		return processClassMetaData.isShowReadyTaskAfterCreation();
	}

	/**
	 * Null when the metadata cannot be loaded; otherwise the metadata resolves the matrix ID for
	 * the given link type.
	 */
	@Override
	public String getLinkTagStringMatrixID(LinkType linkType) {
		initProcessClassMetaData();
		return processClassMetaData != null ? processClassMetaData.getLinkTagStringMatrixID(linkType) : null;
	}

	/**
	 * Null when the metadata cannot be loaded; otherwise the metadata supplies the default tag for
	 * the given link type.
	 */
	@Override
	public String getDefaultLinkTag(LinkType linkType) {
		initProcessClassMetaData();
		return processClassMetaData != null ? processClassMetaData.getDefaultLinkTag(linkType) : null;
	}
}
