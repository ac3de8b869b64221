/*
 * Describes a receiver as a nameable, access-controlled bean with a numeric id, a referenced
 * process type id, an actor definition, an internal flag and a usage. Its toString properties are
 * built from the parent's properties plus its own actor-definition entry.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.ReceiverDefinitionUsage;

import java.util.Iterator;

public class ReceiverDefinitionData extends NameableAccessControlledData {

	/**
	 * Holds one unnamed property: the no-arg constructor leaves its name null, and its value is
	 * the bean's actor definition. Only that field is added here, so a change to which fields are
	 * described must be made in this array.
	 */
	private static final Property[] TO_STRING_PROPERTIES = new Property[] {
		new Property<ReceiverDefinitionData>() {
			public Object getValue(ReceiverDefinitionData bean) throws Exception {
				return bean.getActorDefinition();
			}
		}
	};
	
	private long numericId;
	
	private String refersToProcessTypeId;
	
	private ActorDefinitionData actorDefinition;
	
	private boolean internal;
	
	private ReceiverDefinitionUsage usage;

	public long getNumericId() {
		return numericId;
	}

	public void setNumericId(long numericId) {
		this.numericId = numericId;
	}

	public String getRefersToProcessTypeId() {
		return refersToProcessTypeId;
	}

	public void setRefersToProcessTypeId(String refersToProcessTypeId) {
		this.refersToProcessTypeId = refersToProcessTypeId;
	}

	public ActorDefinitionData getActorDefinition() {
		return actorDefinition;
	}

	public void setActorDefinition(ActorDefinitionData actorDefinition) {
		this.actorDefinition = actorDefinition;
	}

	public boolean isInternal() {
		return internal;
	}

	public void setInternal(boolean internal) {
		this.internal = internal;
	}

	public ReceiverDefinitionUsage getUsage() {
		return usage;
	}

	public void setUsage(ReceiverDefinitionUsage usage) {
		this.usage = usage;
	}
	
	/**
	 * Passes the parent's property iterator and this class's array to concatenate, so the parent's
	 * entries are kept.
	 */
	@Override
	protected Iterator<Property> getToStringProperties() {
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}
	
}
