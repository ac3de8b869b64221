/*
 * Presents an agent trigger transfer object through the AgentTrigger interface, with setters
 * writing into the dto and flagging it as changed. Parameter defaults are handled by an anonymous
 * DTOMaintainingAttributeList that reads and writes the dto's attribute array. The DMN definition
 * attribute, recognised by a fixed attribute definition id, is split off into its own field when
 * the list is filled, and it is appended back onto the array on every write. setDMNDefinitionId
 * keeps that attribute's TOState as ADD, UPDATE or REMOVE. Service lookups wrap failures in
 * LazyInitializationFailedException, and save creates or updates through the management service.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.AgentTriggerType;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.AgentTriggerData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class AgentTriggerImpl extends IdentifiableObjectImpl<AgentTriggerData> implements AgentTrigger {

	private static final long serialVersionUID = -7530862786428274803L;

	/**
	 * Live list of parameter defaults bound to the dto's array; callers only reach it through the
	 * unmodifiable view and the add, remove and set methods below.
	 */
	private DTOMaintainingAttributeList parameterDefaults = new DTOMaintainingAttributeList() {
		private static final long serialVersionUID = -4164086383162883212L;

		@Override
		protected Attribute newInstance(AttributeData dto) {
			// Each attribute data item is wrapped with this trigger passed as the third argument.
			return new AttributeImpl(getSEDNASession(), dto, AgentTriggerImpl.this);
		}

		@Override
		public void addInitial(Attribute element) {
			// the DMN definition is kept apart from the other parameter defaults
			if("00000025-0002-9000-0000-000000000027".equals(element.getAttributeDefinitionId())) {
				// If several elements carry the DMN id, each replaces the previous one, so only
				// the last is kept in the field.
				dmnDefinitionAttribute = element;
			} else {
				super.addInitial(element);
			}
		}

		@Override
		protected AttributeData[] get() {
			// Reads the dto's current array, which after a write through set also carries the DMN
			// attribute's data at its end.
			return AgentTriggerImpl.this.getDTO().getParameterDefaults();
		}

		@Override
		protected void set(AttributeData[] content) {
			// Writes go through the private setParameterDefaults, so the DMN attribute is
			// re-appended and not dropped when the list rewrites the array.
			AgentTriggerImpl.this.setParameterDefaults(content);
		}
	};

	/**
	 * Null when the trigger has no DMN definition; otherwise the state on its dto records whether
	 * it is new, changed or marked for removal.
	 */
	private Attribute dmnDefinitionAttribute;

	public AgentTriggerImpl(SEDNASessionBean sednaSession, AgentTriggerData dto) {
		super(sednaSession, dto);
	}

	private void setParameterDefaults(AttributeData[] content) {
		// For example, list content [a, b] with a DMN attribute d stores [a, b, d]; with no DMN
		// attribute, [a, b] is stored unchanged.
		getDTO().setParameterDefaults(dmnDefinitionAttribute == null ? content : ArrayUtils.add(content, (AttributeData) dmnDefinitionAttribute.getDTO()));
	}

	
	@Override
	public String getAgentDefinitionId() {
		return dto.getAgentDefinitionId();
	}

	@Override
	public AgentDefinition getAgentDefinition() {
		String agentDefinitionId = dto.getAgentDefinitionId();
		try {
			// An empty or null id returns null without a lookup; a service failure becomes the
			// unchecked LazyInitializationFailedException.
			return StringUtils.isEmpty(agentDefinitionId) ? null : getSEDNASession().getAgentExecutionService().findAgentDefinition(agentDefinitionId);
		} catch (AgentExecutionServiceException e) {
			throw new LazyInitializationFailedException(e);
		}
	}

	@Override
	public String getDMNDefinitionId() {
		// An attribute marked REMOVE counts as absent; otherwise its first value is returned as a
		// string.
		return dmnDefinitionAttribute == null || ((ModifiableData) dmnDefinitionAttribute.getDTO()).getState() == TOState.REMOVE ? null : dmnDefinitionAttribute.getValues().get(0).toString();
	}
	
	@Override
	public String getLabel() {
		return dto.getLabel();
	}

	@Override
	public void setLabel(String label) {
		dto.setLabel(label);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public String getDescription() {
		return dto.getDescription();
	}

	@Override
	public void setDescription(String description) {
		dto.setDescription(description);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public String getDefinition() {
		return dto.getDefinition();
	}

	@Override
	public String getFilter() {
		return dto.getFilter();
	}

	@Override
	public AgentTriggerType getType() {
		return CommonUtils.safeValueOf(AgentTriggerType.class, dto.getType());
	}

	@Override
	public Integer getPriority() {
		return dto.getPriority();
	}

	@Override
	public Boolean isSynchronous() {
		return dto.getSynchronous();
	}

	@Override
	public List<Attribute> getParameterDefaults() {
		// Returned as an unmodifiable view, so changes must go through the setter and the add or
		// remove methods, which also flag the dto.
		return parameterDefaults.unmodifiable();
	}

	@Override
	public void setAgentDefinitionId(String agentDefinitionId) {
		dto.setAgentDefinitionId(agentDefinitionId);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setAgentDefinition(AgentDefinition agentDefinition) {
		// A null definition clears the id.
		setAgentDefinitionId(agentDefinition == null ? null : agentDefinition.getSednaId());
	}

	@Override
	public void setDMNDefinitionId(String dmnDefinitionId) throws SchemaServiceException {
		// A null or empty id clears the DMN definition, and does nothing when there is none.
		if(StringUtils.isEmpty(dmnDefinitionId)) {
			if(dmnDefinitionAttribute == null) 
				return;
			ModifiableData dmnDefinitionData = (ModifiableData) dmnDefinitionAttribute.getDTO();
			// An attribute still in ADD state was never stored, so it is dropped outright. The
			// field is nulled first so that setParameterDefaults does not append it again, and
			// then its data is removed from the array.
			if(dmnDefinitionData.getState() == TOState.ADD) {
				dmnDefinitionAttribute = null;
				setParameterDefaults(ArrayUtils.removeElement(getDTO().getParameterDefaults(), (AttributeData) dmnDefinitionData));
			} else {
				// A stored attribute stays in place and is only marked REMOVE, which
				// getDMNDefinitionId then reports as null.
				dmnDefinitionData.setState(TOState.REMOVE);
			}
		} else {
			List<Object> value = Collections.singletonList((Object) dmnDefinitionId);
			if(dmnDefinitionAttribute == null) {
				SEDNASession session = getSEDNASession();
				// The attribute definition is looked up by the fixed DMN id; a
				// SchemaServiceException from that lookup reaches the caller.
				Attribute attribute = session.getDocumentFactory().createAttribute(session.getSchemaService().findAttributeDefinition("00000025-0002-9000-0000-000000000027"), value);
				((AttributeData) attribute.getDTO()).setState(TOState.ADD);
				dmnDefinitionAttribute = attribute;
				// Re-storing the current array runs it through setParameterDefaults, which appends
				// the new attribute's data.
				setParameterDefaults(getDTO().getParameterDefaults());
			} else {
				ModifiableData dmnDefinitionData = (ModifiableData) dmnDefinitionAttribute.getDTO();
				dmnDefinitionAttribute.setValues(value);
				// A new attribute keeps ADD; a stored one, even one previously marked REMOVE,
				// becomes UPDATE, so setting a value again revives it.
				if(dmnDefinitionData.getState() != TOState.ADD) {
					dmnDefinitionData.setState(TOState.UPDATE);
				}
			}
			super.setDirtyFlag((ModifiableData) dto);
		}
	}
	
	@Override
	public void setDefinition(String definition) {
		dto.setDefinition(definition);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setFilter(String filter) {
		dto.setFilter(filter);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setType(AgentTriggerType type) {
		// The client enum is converted to the base-package AgentTriggerType before it goes into
		// the dto.
		dto.setType(CommonUtils.safeValueOf(com.sytavia.sedna.base.agentexecution.AgentTriggerType.class, type));
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setPriority(Integer priority) {
		dto.setPriority(priority);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setSynchronous(Boolean synchronous) {
		dto.setSynchronous(synchronous);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setParameterDefaults(List<Attribute> sednaObjects) {
		parameterDefaults.set(sednaObjects);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void addParameterDefault(Attribute sednaObject) {
		parameterDefaults.addElement(sednaObject);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void removeParameterDefault(Attribute sednaObject) {
		// The dto is flagged only when an element was actually removed.
		if(parameterDefaults.removeElement(sednaObject)) {
			setDirtyFlag((ModifiableData) dto);
		}
	}

	@Override
	public Integer getSequenceNumber() {
		return dto.getSequenceNumber();
	}

	@Override
	public void setSequenceNumber(Integer sequenceNumber) {
		dto.setSequenceNumber(sequenceNumber);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public String getEventCreatorId() {
		return dto.getEventCreatorId();
	}

	@Override
	public void setEventCreatorId(String eventCreatorId) {
		dto.setEventCreatorId(eventCreatorId);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public Boolean isEventCreatorIncluded() {
		return dto.getEventCreatorIncluded();
	}

	@Override
	public void setEventCreatorIncluded(Boolean includeEventCreator) {
		dto.setEventCreatorIncluded(includeEventCreator);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public String getEventContentRepositoryId() {
		return dto.getEventContentRepositoryId();
	}

	@Override
	public ContentRepository getEventContentRepository() {
		try {
			// Failures of the repository lookup become the unchecked
			// LazyInitializationFailedException.
			return SEDNAUtilsImpl.findContentRepository(getSEDNASession(), dto.getEventContentRepositoryId());
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e);
		}
	}

	@Override
	public void setEventContentRepositoryId(String eventContentRepositoryId) {
		dto.setEventContentRepositoryId(eventContentRepositoryId);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setEventContentRepository(ContentRepository eventContentRepository) {
		// A null repository clears the id.
		setEventContentRepositoryId(eventContentRepository == null ? null : eventContentRepository.getSednaId());
	}

	@Override
	public String getEventInformationObjectTypeId() {
		return dto.getEventInformationObjectTypeId();
	}

	@Override
	public void setEventInformationObjectTypeId(String eventInformationObjectTypeId) {
		dto.setEventInformationObjectTypeId(eventInformationObjectTypeId);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public Boolean getConsiderEventInformationObjectTypeHierarchy() {
		return dto.getConsiderEventInformationObjectTypeHierarchy();
	}

	@Override
	public void setConsiderEventInformationObjectTypeHierarchy(Boolean considerEventInformationObjectTypeHierarchy) {
		dto.setConsiderEventInformationObjectTypeHierarchy(considerEventInformationObjectTypeHierarchy);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public SchemaMetaType getEventSchemaMetaType() {
		return CommonUtils.safeValueOf(SchemaMetaType.class, dto.getEventSchemaMetaType());
	}

	@Override
	public void setEventSchemaMetaType(SchemaMetaType eventSchemaMetaType) {
		dto.setEventSchemaMetaType(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaMetaType.class, eventSchemaMetaType));
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public boolean isEnabled() {
		return dto.isEnabled();
	}

	@Override
	public void setEnabled(boolean enabled) {
		dto.setEnabled(enabled);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public boolean isEarlyEvaluationEnabled() {
		// An absent property reads as false.
		return dto.getAdditionalPropertySingleValue("at_early_evaluation", Boolean.class, Boolean.FALSE);
	}
	@Override
	public void setEarlyEvaluationEnabled(boolean earlyEvaluationEnabled) {
		// Written through this object's setAdditionalProperty rather than directly on the dto.
		setAdditionalProperty("at_early_evaluation", earlyEvaluationEnabled);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public String getAttributeChangeFilter() {
		return dto.getAdditionalPropertySingleValue("at_attribute_change_filter", String.class);
	}

	@Override
	public void setAttributeChangeFilter(String attributeChangeFilter) {
		setAdditionalProperty("at_attribute_change_filter", attributeChangeFilter);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		// Session validity is checked outside the try, so an InvalidSessionException is not
		// wrapped.
		checkSessionValidity();
		try {
			// No sednaId means create, otherwise update; either way the returned object's dto
			// replaces this one's, and any failure becomes ObjectStorageFailedException.
			if(getSednaId() == null) {
				dto = ((AgentTriggerImpl) getSEDNASession().getAgentExecutionManagementService().createAgentTrigger(this)).dto;
			} else {
				dto = ((AgentTriggerImpl) getSEDNASession().getAgentExecutionManagementService().updateAgentTrigger(this)).dto;
			}
		} catch(Exception e) {
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

}
