/*
 * Client-side process type that wraps a ProcessTypeData transfer object: scalar getters read it,
 * and most setters write it and call setDirtyFlag. Retention rules and the process ACL are held in
 * two wrapper collections that build RetentionRuleAssociationImpl and ProcessACEImpl objects from
 * data entries and write changes back into the data object. Default repository, default workbasket
 * and agent definitions are stored as ids and resolved lazily through the session's BPM and agent
 * execution services, with service failures rethrown as LazyInitializationFailedException. attach
 * passes a new session to the type and to every rule and ACE already loaded.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionService;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.InheritAttributeDefinitionBehaviour;
import com.sytavia.sedna.client.model.MappedAttributeDefinition;
import com.sytavia.sedna.client.model.RetentionRuleAssociation;
import com.sytavia.sedna.client.model.workflow.LockingMode;
import com.sytavia.sedna.client.model.workflow.ProcessACE;
import com.sytavia.sedna.client.model.workflow.ProcessMetaType;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.ShowReferencedVersions;
import com.sytavia.sedna.client.model.workflow.Visibility;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.CollectionBasedDTOMaintainingSet;
import com.sytavia.sedna.clientimpl.model.DTOMaintainingList;
import com.sytavia.sedna.clientimpl.model.InformationObjectTypeImpl;
import com.sytavia.sedna.clientimpl.model.RetentionRuleAssociationImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessACEData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTypeData;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleAssociationData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.lang.RuntimeMaskedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class ProcessTypeImpl extends InformationObjectTypeImpl<ProcessTypeData> implements ProcessType {

	private static final long serialVersionUID = -9195912186958527679L;

	/**
	 * Set view over the data object's retention rule list: the overrides read the list, create a
	 * new ArrayList of the needed size, store the result back and wrap each data entry in a
	 * RetentionRuleAssociationImpl bound to the current session.
	 */
	private CollectionBasedDTOMaintainingSet<RetentionRuleAssociation, RetentionRuleAssociationData, List<RetentionRuleAssociationData>> retentionRules = new CollectionBasedDTOMaintainingSet<RetentionRuleAssociation, RetentionRuleAssociationData, List<RetentionRuleAssociationData>>(
			new HashSet<>(), false, true) {

		@Override
		protected List<RetentionRuleAssociationData> getDTOCollection() {
			return ProcessTypeImpl.this.dto.getRetentionRules();
		}

		@Override
		protected List<RetentionRuleAssociationData> newCollection(int size) {
			return new ArrayList<>(size);
		}

		@Override
		protected void setDTOCollection(List<RetentionRuleAssociationData> dtoCollection) {
			ProcessTypeImpl.this.dto.setRetentionRules(dtoCollection);
			// Writing the list back also marks the process type dirty, so add, remove and set on
			// the rule set count as changes to the type.
			setDirtyFlag((ModifiableData) ProcessTypeImpl.this.dto);
		}

		@Override
		protected RetentionRuleAssociation newInstance(RetentionRuleAssociationData dto) {
			return new RetentionRuleAssociationImpl(getSEDNASession(), dto);
		}

	};

	/**
	 * List view over the data object's ProcessACEData array: the overrides read the array,
	 * allocate a new one of the required length, store it back and wrap each entry in a
	 * ProcessACEImpl.
	 */
	private DTOMaintainingList<ProcessACE, ProcessACEData> acl = new DTOMaintainingList<ProcessACE, ProcessACEData>(
			false) {

		@Override
		protected ProcessACEData[] get() {
			return ProcessTypeImpl.this.dto.getProcessACL();
		}

		@Override
		protected ProcessACEData[] newArray(int size) {
			return new ProcessACEData[size];
		}

		@Override
		protected void set(ProcessACEData[] a) {
			ProcessTypeImpl.this.dto.setProcessACL(a);
		}

		@Override
		protected ProcessACE newInstance(ProcessACEData dto) {
			return new ProcessACEImpl(getSEDNASession(), dto);
		}

	};

	public ProcessTypeImpl(SEDNASessionBean session, ProcessTypeData dto) {
		super(session, dto);
	}

	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
		super.attach(sednaSession, strategy, hash);
		// Both collections re-attach only elements already created; entries still held as data are
		// wrapped later by newInstance using the then-current session.
		retentionRules.forEachLoadedElement(e -> e.attach(sednaSession, strategy, hash));
		acl.forEachLoadedElement(e -> e.attach(sednaSession, strategy, hash));
	}

	@Override
	public WorkflowRuntimeRepository getDefaultRepository() throws InvalidSessionException {
		// A missing id returns null before any session check or service call.
		String id = getDefaultRepositoryId();
		if (id == null)
			return null;
		try {
			// An invalid session throws InvalidSessionException, which is declared and passes
			// through; only BpmServiceException is wrapped.
			checkSessionValidity();
			return getSEDNASession().getBpmService().findWorkflowRuntimeRepository(id);
		} catch (BpmServiceException e) {
			throw new LazyInitializationFailedException(e);
		}
	}

	@Override
	protected InformationObjectType load(String id) throws ServiceException {
		// Supplies the lookup the type base class uses to fetch a process type by id, here through
		// the BPM service.
		return getSEDNASession().getBpmService().findProcessType(id);
	}

	@Override
	public ProcessMetaType getProcessMetaType() {
		// Converts between the base workflow enum held in the data object and the client enum; the
		// setter does the reverse.
		return CommonUtils.safeValueOf(ProcessMetaType.class, dto.getProcessMetaType());
	}

	@Override
	public void setProcessMetaType(ProcessMetaType processMetaType) {
		dto.setProcessMetaType(CommonUtils
				.safeValueOf(com.sytavia.sedna.base.workflow.ProcessMetaType.class, processMetaType));
		setDirtyFlag(dto);
	}

	@Override
	public String getDefaultWorkbasketId() {
		return dto.getDefaultWorkbasketId();
	}

	@Override
	public Workbasket getDefaultWorkbasket() throws InvalidSessionException {
		String id = getDefaultWorkbasketId();
		if (id == null)
			return null;
		// Here the session check sits outside the try, and a ServiceException is wrapped together
		// with its message.
		checkSessionValidity();
		try {
			return getSEDNASession().getBpmService().findWorkbasket(id);
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	@Override
	public void setDefaultWorkbasketId(String defaultWorkbasketId) {
		dto.setDefaultWorkbasketId(defaultWorkbasketId);
		setDirtyFlag(dto);
	}

	@Override
	public void setDefaultWorkbasket(Workbasket defaultWorkbasket) {
		// Only the workbasket's Sedna id is kept; passing null clears the default.
		setDefaultWorkbasketId(defaultWorkbasket == null ? null : defaultWorkbasket.getSednaId());
	}

	@Override
	public LockingMode getLockingMode() {
		// Uses SEDNAUtilsImpl.safeValueOf rather than CommonUtils for the enum conversion;
		// visibility below does the same.
		return SEDNAUtilsImpl.safeValueOf(LockingMode.class, dto.getLockingMode());
	}

	@Override
	public void setLockingMode(LockingMode lockingMode) {
		dto.setLockingMode(SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.workflow.LockingMode.class, lockingMode));
		setDirtyFlag(dto);
	}

	@Override
	public int getFinishedTaskCleanupPeriod() {
		return dto.getFinishedTaskCleanupPeriod();
	}

	@Override
	public void setFinishedTaskCleanupPeriod(int finishedTaskCleanupPeriod) {
		dto.setFinishedTaskCleanupPeriod(finishedTaskCleanupPeriod);
		setDirtyFlag(dto);
	}

	@Override
	public void addRetentionRule(RetentionRuleAssociation retentionRule) {
		retentionRules.addElement(retentionRule);
	}

	@Override
	public Set<RetentionRuleAssociation> getRetentionRules() {
		return retentionRules.unmodifiable();
	}

	@Override
	public boolean removeRetentionRule(RetentionRuleAssociation retentionRule) {
		return retentionRules.removeElement(retentionRule);
	}

	@Override
	public void setRetentionRules(Set<RetentionRuleAssociation> retentionRules) {
		this.retentionRules.set(retentionRules);
	}

	@Override
	public Visibility getVisibility() {
		return SEDNAUtilsImpl.safeValueOf(Visibility.class, dto.getVisibility());
	}

	@Override
	public void setVisibility(Visibility visibility) {
		dto.setVisibility(SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.workflow.Visibility.class, visibility));
		setDirtyFlag(dto);
	}

	@Override
	public Set<String> getVisibleForProcessTypeIds() {
		// A null and an empty set both come back as null, so callers must test for null rather
		// than for emptiness; otherwise the result is a read-only view of the data object's set.
		if (CollectionUtils.isEmpty(dto.getVisibleForProcessTypeIds()))
			return null;
		return Collections.unmodifiableSet(dto.getVisibleForProcessTypeIds());
	}

	@Override
	public void addVisibleForProcessTypeIds(Set<String> processTypeIds) {
		// The add and remove methods change the data object's set in place, so it must be non-null
		// and modifiable when they are called.
		dto.getVisibleForProcessTypeIds().addAll(processTypeIds);
		setDirtyFlag(dto);
	}

	@Override
	public void setVisibleForProcessTypeIds(Set<String> processTypeIds) {
		dto.setVisibleForProcessTypeIds(processTypeIds);
		setDirtyFlag(dto);
	}

	@Override
	public void addVisibleForProcessTypeIds(String processTypeId) {
		dto.getVisibleForProcessTypeIds().add(processTypeId);
		setDirtyFlag(dto);
	}

	@Override
	public void removeVisibleForProcessTypeId(String processTypeId) {
		dto.getVisibleForProcessTypeIds().remove(processTypeId);
		setDirtyFlag(dto);
	}

	@Override
	public boolean isReuseOnly() {
		return dto.isReuseOnly();
	}

	@Override
	public void setReuseOnly(boolean reuseOnly) {
		dto.setReuseOnly(reuseOnly);
		setDirtyFlag(dto);
	}

	@Override
	public boolean getCheckFilterRulesWithinObjectContext() {
		return dto.getCheckFilterRulesWithinObjectContext();
	}

	@Override
	public void setCheckFilterRulesWithinObjectContext(boolean value) {
		// The value is written only when it differs, yet the type is marked dirty in both cases.
		if (value != dto.getCheckFilterRulesWithinObjectContext()) {
			dto.setCheckFilterRulesWithinObjectContext(value);
		}
		setDirtyFlag(dto);
	}

	@Override
	public ShowReferencedVersions getShowReferencedVersions() {
		return CommonUtils.safeValueOf(ShowReferencedVersions.class,
				dto.getShowReferencedVersions());
	}

	@Override
	public void setShowReferencedVersions(ShowReferencedVersions showReferencedVersions) {
		dto.setShowReferencedVersions(CommonUtils
				.safeValueOf(com.sytavia.sedna.base.workflow.ShowReferencedVersions.class, showReferencedVersions));
		setDirtyFlag(dto);
	}

	@Override
	public List<ProcessACE> getProcessACL() {
		return acl.unmodifiable();
	}

	@Override
	public boolean addProcessACE(ProcessACE ace) {
		return acl.addElement(ace);
	}

	@Override
	public boolean removeProcessACE(ProcessACE ace) {
		return acl.removeElement(ace);
	}

	@Override
	public void setProcessACL(List<ProcessACE> processACL) {
		acl.set(processACL);
	}

	@Override
	public Set<String> getAgentDefinitionIds() {
		// Agent definition ids are not a dedicated field but a set-valued additional property
		// under this key.
		return dto.getAdditionalPropertySet("processType.agentDefinitions", String.class);
	}

	@Override
	public void setAgentDefinitionIds(Set<String> agentDefinitionIds) {
		// A null set is handed through to the null-aware setter rather than rejected.
		dto.setAdditionalPropertyWithNullValues("processType.agentDefinitions", agentDefinitionIds, null);
		setDirtyFlag(dto);
	}

	@Override
	public Set<AgentDefinition> getAgentDefinitions() {
		// Resolves each stored id through the agent execution service; ids that resolve to null
		// are filtered out, so ids {a, b} with b not found yield a one-element set. No stored ids
		// gives null.
		Set<String> ids = getAgentDefinitionIds();
		AgentExecutionService agentService = getSEDNASession().getAgentExecutionService();
		try {
			return ids == null ? null : ids.stream().map(id -> {
				try {
					return agentService.findAgentDefinition(id);
				} catch (AgentExecutionServiceException e) {
					// checked exception cannot leave the stream, unwrapped below
					throw new RuntimeMaskedException(e);
				}
			}).filter(d -> d != null).collect(Collectors.toSet());
		} catch (RuntimeMaskedException e) {
			throw new LazyInitializationFailedException(e.getCause());
		}
	}

	@Override
	public void setAgentDefinitions(Set<AgentDefinition> agentDefinitions) {
		// Stores ids only; null clears the property, and definitions sharing a Sedna id collapse
		// into one entry.
		setAgentDefinitionIds(
				agentDefinitions == null ? null : agentDefinitions.stream().map(Identifiable::getSednaId).collect(Collectors.toSet()));
	}

	@Override
	public boolean getUseFallbackWBOnCompletedWithError() {
		// Read with true as the default argument, whereas grantAccessToMainObjectOnly below uses
		// false.
		return dto.getAdditionalPropertyBoolean("processType.useFallbackWBOnCompletedWithError", true);
	}

	@Override
	public void setUseFallbackWBOnCompletedWithError(boolean useFallbackWBOnCompletedWithError) {
		dto.setAdditionalProperty("processType.useFallbackWBOnCompletedWithError", useFallbackWBOnCompletedWithError);
		setDirtyFlag(dto);
	}

	@Override
	public boolean getGrantAccessToMainObjectOnly() {
		return dto.getAdditionalPropertySingleValue("processType.grantAccessToMainObjectOnly", Boolean.class, false);

	}

	@Override
	public void setGrantAccessToMainObjectOnly(boolean grantAccessToMainObjectOnly) {
		dto.setAdditionalProperty("processType.grantAccessToMainObjectOnly", grantAccessToMainObjectOnly);
		setDirtyFlag(dto);
	}

	@Override
	public InheritAttributeDefinitionBehaviour getInheritAttributeDefinitionBehaviour() {
		// These overrides add no logic of their own; the getter and setter return and store
		// exactly what the inherited implementation does.
		return super.getInheritAttributeDefinitionBehaviour();
	}

	@Override
	public void setInheritAttributeDefinitionBehaviour(InheritAttributeDefinitionBehaviour behaviour) {
		super.setInheritAttributeDefinitionBehaviour(behaviour);
	}

	@Override
	public List<MappedAttributeDefinition> getMappedAttributeDefinitions() throws InvalidSessionException {
		// Any InvalidSessionException from the inherited lookup is passed on to the caller
		// unchanged.
		return super.getMappedAttributeDefinitions();
	}
}
