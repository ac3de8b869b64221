/*
 * Client-side model of an agent definition that wraps an AgentDefinitionData transfer object.
 * Getters read DTO fields, and setters write the DTO and then call setDirtyFlag(dto) so that
 * save() picks up the change. Agent server ids, retry delay, meta type, duplicate mode, priority
 * attribute definition and the sync-job flag are kept in the DTO's additional properties under
 * "ad_" keys. Time slices, agent servers and attribute definitions are stored as ids and resolved
 * through session services on read, with service errors rethrown as the unchecked
 * LazyInitializationFailedException. save() creates or updates the definition and then adopts the
 * DTO returned by the service.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentDefinitionMetaType;
import com.sytavia.sedna.client.model.AgentJobDuplicateDiscardMode;
import com.sytavia.sedna.client.model.AgentParameterNaming;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTechnologyType;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeAdoptionMode;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.schedulingservice.SchedulingServiceException;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AgentDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class AgentDefinitionImpl extends InformationObjectTypeImpl<AgentDefinitionData> implements AgentDefinition {

	/**
	 * Reload hook for the base class that fetches the definition by its id from the agent
	 * execution service.
	 */
	@Override
	protected InformationObjectType load(String sednaObjectId) throws ServiceException {
		return getSEDNASession().getAgentExecutionService().findAgentDefinition(sednaObjectId);
	}

	private static final long serialVersionUID = 2024810678846056669L;

	public AgentDefinitionImpl(SEDNASessionBean sednaSession, AgentDefinitionData dto) {
		super(sednaSession, dto);

		// The list reads and writes the DTO's parameter-default array through getDTO() on every
		// access instead of capturing the array, so it follows whichever DTO the object currently
		// holds, including the one save() swaps in; each element is wrapped as an AttributeImpl
		// owned by this definition.
		parameterDefaults = new DTOMaintainingAttributeList() {

			private static final long serialVersionUID = 5314576893507293385L;

			@Override
			protected Attribute newInstance(AttributeData dto) {
				return new AttributeImpl(getSEDNASession(), dto, AgentDefinitionImpl.this);
			}

			@Override
			protected AttributeData[] get() {
				return AgentDefinitionImpl.this.getDTO().getParameterDefaults();
			}

			@Override
			protected void set(AttributeData[] attributes) {
				AgentDefinitionImpl.this.getDTO().setParameterDefaults(attributes);
			}

		};

		// Field initializers have already run at this point, so the agent server cache exists;
		// clearing it makes the first getAgentServers() build the list from the current ids.
		agentServers.clear();
	}

	public String getClassName() {
		return dto.getClassName();
	}

	public String getDescription() {
		return dto.getDescription();
	}

	public String getPath() {
		return dto.getPath();
	}

	public String getTag() {
		return dto.getTag();
	}

	public AgentTechnologyType getTechnologyType() {
		// Converts the DTO's transfer-layer enum to the client enum of the same name via
		// CommonUtils.safeValueOf; the matching setters convert in the other direction.
		return CommonUtils.safeValueOf(AgentTechnologyType.class, dto.getTechnologyType());
	}

	public AttributeAdoptionMode getAttributeAdoptionMode() {
		return CommonUtils.safeValueOf(AttributeAdoptionMode.class, dto.getAttributeAdoptionMode());
	}

	public String getTimeSliceId() {
		return dto.getTimeSliceId();
	}

	public String getCompletionEventName() {
		return dto.getCompletionEventName();
	}

	public Integer getPriority() {
		return dto.getPriority();
	}

	public Long getRetentionPeriod() {
		return dto.getRetentionPeriod();
	}

	public void setClassName(String ivClassName) {
		dto.setClassName(ivClassName);
		setDirtyFlag(dto);
	}

	public void setDescription(String ivDescription) {
		dto.setDescription(ivDescription);
		setDirtyFlag(dto);
	}

	public void setPath(String ivPath) {
		dto.setPath(ivPath);
		setDirtyFlag(dto);
	}

	public void setTag(String ivTag) {
		dto.setTag(ivTag);
		setDirtyFlag(dto);
	}

	public void setTechnologyType(AgentTechnologyType ivTechnologyType) {
		dto.setTechnologyType(CommonUtils.safeValueOf(com.sytavia.sedna.base.agentexecution.AgentTechnologyType.class,
				ivTechnologyType));
		setDirtyFlag(dto);
	}

	public void setAttributeAdoptionMode(AttributeAdoptionMode ivAttributeAdoptionMode) {
		dto.setAttributeAdoptionMode(CommonUtils.safeValueOf(com.sytavia.sedna.base.agentexecution.AttributeAdoptionMode.class,
				ivAttributeAdoptionMode));
		setDirtyFlag(dto);
	}

	public void setCompletionEventName(String ivCompletionEventName) {
		dto.setCompletionEventName(ivCompletionEventName);
		setDirtyFlag(dto);
	}

	public void setPriority(Integer ivPriority) {
		dto.setPriority(ivPriority);
		setDirtyFlag(dto);
	}

	public void setTimeSliceId(String ivTimeSliceId) {
		dto.setTimeSliceId(ivTimeSliceId);
		setDirtyFlag(dto);
	}

	/**
	 * A null or empty id returns null without calling the service; a lookup failure surfaces as
	 * the unchecked LazyInitializationFailedException, so this getter declares no checked
	 * exception.
	 */
	public TimeSlice getTimeSlice() {
		String timeSliceId = getTimeSliceId();
		if (StringUtils.isEmpty(timeSliceId)) {
			return null;
		}
		try {
			return getSEDNASession().getSchedulingService().findTimeSlice(timeSliceId);
		} catch (SchedulingServiceException e) {
			throw new LazyInitializationFailedException(e.getLocalizedMessage(), e);
		}
	}

	public void setTimeSlice(TimeSlice timeSlice) {
		// Only the id is kept; a null time slice stores a null id.
		setTimeSliceId(timeSlice == null ? null : timeSlice.getSednaId());
	}

	public List<String> getAgentServerIds() {
		List<String> agentServerIds = dto.getAdditionalPropertyList("ad_agent_servers", String.class);
		// A missing property and an empty list both read back as null, never as an empty list.
		return CollectionUtils.isEmpty(agentServerIds) ? null : agentServerIds;
	}

	public List<AgentServer> getAgentServers() {
		// The cache is consulted only when ids exist, which newObject depends on because it
		// iterates getAgentServerIds() without a null check.
		return CollectionUtils.isEmpty(getAgentServerIds()) ? null : agentServers.get();
	}

	public void setAgentServerIds(List<String> agentServerIds) {
		dto.setAdditionalPropertyWithNullValues("ad_agent_servers", agentServerIds, null);
		// The cache must be cleared so that the next getAgentServers() resolves the new ids
		// instead of returning the servers for the old ones.
		agentServers.clear();
		setDirtyFlag(dto);
	}

	/**
	 * Resolves agent servers lazily with one lookup per id, in id order; the first failed lookup
	 * aborts the whole build and returns no partial list.
	 */
	private SoftReferenceCache<List<AgentServer>, LazyInitializationFailedException> agentServers = new SoftReferenceCache<List<AgentServer>, LazyInitializationFailedException>() {
		@Override
		protected List<AgentServer> newObject() throws RuntimeException {
			List<AgentServer> agentServers = new ArrayList<AgentServer>();
			for (String agentServerId : getAgentServerIds()) {
				try {
					AgentServer as = getSEDNASession().getAgentExecutionService().findAgentServer(agentServerId);
					agentServers.add(as);
				} catch (AgentExecutionServiceException e) {
					throw new LazyInitializationFailedException(e.getLocalizedMessage(), e);
				}
			}
			return agentServers;
		}
	};

	private DTOMaintainingAttributeList parameterDefaults;

	public void addParameterDefault(Attribute parameterDefault) {
		// Adding always marks the DTO dirty, whereas removal below does so only when an element
		// was actually removed.
		parameterDefaults.addElement(parameterDefault);
		setDirtyFlag(dto);
	}

	public void removeParameterDefault(Attribute parameterDefault) {
		if (parameterDefaults.removeElement(parameterDefault)) {
			setDirtyFlag(dto);
		}
	}

	public void setRetentionPeriod(Long retentionPeriod) {
		dto.setRetentionPeriod(retentionPeriod);
		setDirtyFlag(dto);
	}

	public List<Attribute> getParameterDefaults() {
		// Returns a read-only view; changes go through add, remove and setParameterDefaults so the
		// DTO array and the dirty flag stay in step.
		return parameterDefaults.unmodifiable();
	}

	public void setParameterDefaults(List<Attribute> parameterDefaults) {
		this.parameterDefaults.set(parameterDefaults);
		setDirtyFlag(dto);
	}

	public String getScript() {
		return dto.getScript();
	}

	public Integer getMaxRetryCount() {
		return dto.getMaxRetryCount();
	}

	public void setMaxRetryCount(Integer maxRetryCount) {
		dto.setMaxRetryCount(maxRetryCount);
		setDirtyFlag(dto);
	}

	@Override
	public String getRetryDelay() {
		// Servers at 3.3 or later keep the delay as a string in an additional property; older
		// servers expose a numeric retry period, which is returned as its decimal text, e.g. 60
		// becomes "60", or null when unset.
		if (getSEDNASession().isServerVersionGreaterOrEqual_3_3()) {
			return dto.getAdditionalPropertySingleValue("ad_retry_delay", String.class);
		} else {
			Long retryPeriod = dto.getRetryPeriod();
			return retryPeriod != null ? retryPeriod.toString() : null;
		}
	}

	/**
	 * Accepts runs of digits separated by optional commas and whitespace, and the negative
	 * lookbehind rejects input that ends in a comma, so "5,10,3600" matches while "5,10," does
	 * not.
	 */
	private static final Pattern RETRY_DELAY_PATTERN = Pattern.compile("([0-9]+\\s*,??\\s*)+(?<!,)");

	@Override
	public void setRetryDelay(String retryDelay) {
		// A null delay skips validation and is written as null; a non-matching string throws
		// before the DTO or the dirty flag is touched.
		if (retryDelay != null) {
			boolean matches = RETRY_DELAY_PATTERN.matcher(retryDelay).matches();
			if (!matches) {
				throw new IllegalArgumentException(
						"The provided retry delay  " + retryDelay + " has an invalid format. "
								+ "Please use a comma separated list of numbers with non leading "
								+ "zero and without trailing comma (e.g.: 5,10,3600).");
			}
		}
		dto.setAdditionalPropertyWithNullValues("ad_retry_delay", retryDelay, null);

		setDirtyFlag(dto);
	}

	public void setScript(String ivScript) {
		dto.setScript(ivScript);
		setDirtyFlag(dto);
	}

	public String getScriptType() {
		return dto.getScriptType();
	}

	public void setScriptType(String scriptType) {
		dto.setScriptType(scriptType);
		setDirtyFlag(dto);
	}

	public Boolean isEnabled() {
		return dto.getEnabled();
	}

	public void setEnabled(Boolean enabled) {
		dto.setEnabled(enabled);
		setDirtyFlag(dto);
	}

	public AgentParameterNaming getParameterNaming() {
		return CommonUtils.safeValueOf(AgentParameterNaming.class, dto.getParameterNaming());
	}

	public void setParameterNaming(AgentParameterNaming parameterNaming) {
		dto.setParameterNaming(CommonUtils.safeValueOf(com.sytavia.sedna.base.agentexecution.AgentParameterNaming.class,
				parameterNaming));
		setDirtyFlag(dto);
	}

	@Override
	public boolean getCreateJobForSyncExecution() {
		// Reads as false when the property has never been set.
		return dto.getAdditionalPropertySingleValue("ad_create_job_for_sync_execution", Boolean.class, false);
	}

	@Override
	public void setCreateJobForSyncExecution(boolean createJobForSyncExecution) {
		dto.setAdditionalProperty("ad_create_job_for_sync_execution", createJobForSyncExecution);
		setDirtyFlag(dto);
	}

	@Override
	public String getPriorityAttributeDefinitionId() {
		return dto.getAdditionalPropertySingleValue("ad_priority_attribute_definition_id", String.class);
	}

	@Override
	public void setPriorityAttributeDefinitionId(String priorityAttributeDefinitionId) {
		dto.setAdditionalPropertyWithNullValues("ad_priority_attribute_definition_id", priorityAttributeDefinitionId,
				null);
		setDirtyFlag(dto);
	}

	@Override
	public AttributeDefinition getPriorityAttributeDefinition() {
		// Only a null id returns null directly; an empty string is still passed to the schema
		// service. Schema errors are rethrown unchecked.
		String id = getPriorityAttributeDefinitionId();
		try {
			return id == null ? null : getSEDNASession().getSchemaService().findAttributeDefinition(id);
		} catch (SchemaServiceException e) {
			throw new LazyInitializationFailedException(e);
		}
	}

	@Override
	public void setPriorityAttributeDefinition(AttributeDefinition priorityAttributeDefinition) {
		setPriorityAttributeDefinitionId(priorityAttributeDefinition == null ? null
				: priorityAttributeDefinition.getSednaId());
	}

	@Override
	public AgentDefinitionMetaType getAgentDefinitionMetaType() {
		// The meta type is stored as the transfer-layer enum in an additional property and is
		// converted to the client enum on each read.
		return CommonUtils.safeValueOf(AgentDefinitionMetaType.class,
				dto.getAdditionalPropertySingleValue("ad_meta_type",
						com.sytavia.sedna.base.agentexecution.AgentDefinitionMetaType.class));
	}

	@Override
	public void setAgentDefinitionMetaType(AgentDefinitionMetaType agentDefinitionMetaType) {
		dto.setAdditionalPropertyWithNullValues("ad_meta_type",
				CommonUtils.safeValueOf(com.sytavia.sedna.base.agentexecution.AgentDefinitionMetaType.class,
						agentDefinitionMetaType), null);
		setDirtyFlag(dto);

	}

	@Override
	public AgentJobDuplicateDiscardMode getAgentJobDuplicateDiscardMode() {
		return CommonUtils.safeValueOf(AgentJobDuplicateDiscardMode.class,
				dto.getAdditionalPropertySingleValue("ad_duplicate_mode",
						com.sytavia.sedna.base.agentexecution.AgentJobDuplicateDiscardMode.class));
	}

	@Override
	public void setAgentJobDuplicateDiscardMode(AgentJobDuplicateDiscardMode agentJobDuplicateDiscardMode) {
		dto.setAdditionalPropertyWithNullValues("ad_duplicate_mode",
				CommonUtils.safeValueOf(com.sytavia.sedna.base.agentexecution.AgentJobDuplicateDiscardMode.class,
						agentJobDuplicateDiscardMode), null);
		setDirtyFlag(dto);
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		// The session is checked first, so an invalid session fails before any service call. A
		// missing id means the definition was never stored, so it is created; otherwise it is
		// updated. In both cases the returned object's DTO replaces this one and brings in the
		// state the service assigned. Any exception, including a ClassCastException if the service
		// returns a different implementation, is wrapped in ObjectStorageFailedException.
		checkSessionValidity();
		try {
			if (getSednaId() == null) {
				dto = ((AgentDefinitionImpl) getSEDNASession().getAgentExecutionManagementService()
						.createAgentDefinition(this)).dto;
			} else {
				dto = ((AgentDefinitionImpl) getSEDNASession().getAgentExecutionManagementService()
						.updateAgentDefinition(this)).dto;
			}
		} catch (Exception e) {
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}

	}

	@Override
	public String toString() {
		// A failure to read the namespace is written into the text instead of being propagated;
		// the time slice is shown by its id.
		String namespace;
		try {
			namespace = getNamespace().toString();
		} catch (InvalidSessionException e) {
			namespace = "exception in retrieving namespace: " + e;
		}
		return "\tAgentName: " + getName() + CommonUtils.getLineSeparator() + "\tNamespace: " + namespace
				+ CommonUtils.getLineSeparator() + "\tDescription: " + getDescription() + CommonUtils.getLineSeparator()
				+ "\tclassName: " + getClassName() + CommonUtils.getLineSeparator() + "\tpath: " + getPath()
				+ CommonUtils.getLineSeparator() + "\ttag: " + getTag() + CommonUtils.getLineSeparator()
				+ "\ttechnologyType: " + getTechnologyType() + CommonUtils.getLineSeparator() + "\tfinishEventName: "
				+ getCompletionEventName() + CommonUtils.getLineSeparator() + "\tpriority: " + getPriority()
				+ CommonUtils.getLineSeparator() + "\ttimeSliceName: " + getTimeSliceId();
	}
}
