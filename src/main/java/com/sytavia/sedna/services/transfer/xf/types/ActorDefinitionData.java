/*
 * A mutable data holder built on IdentifiableData that carries two query setups side by side. The
 * task-side group holds query text, extended-from and extended-where fragments, a receiver
 * attribute definition id, functions and a scope. The organizational group holds query text,
 * extended fragments, resolutions and an element array. It also holds an agent definition id, a
 * set of workbasket ids and a fallback workbasket id. Getters and setters store and return
 * references as given, so sets and arrays are shared with the caller. Its only logic is the
 * string-representation hook, which draws on the static TO_STRING_PROPERTIES table.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.orga.OrganizationalElementResolution;
import com.sytavia.sedna.base.workflow.TaskQueryScope;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ActorDefinitionData extends IdentifiableData {

	private String taskQuery;
	private String taskQueryExtendedFrom;
	private String taskQueryExtendedWhere;
	private String taskQueryReceiverAttributeDefId;
	private String taskQueryFunctions;
	private TaskQueryScope taskQueryScope;
	private String agentDefinitionId;
	private String orgaQuery;
	private String orgaQueryExtendedFrom;
	private String orgaQueryExtendedWhere;
	private Set<OrganizationalElementResolution> orgaQueryResolutions;
	private ResolvableOrganizationalElementData[] orgaElements;
	/**
	 * Starts as an empty HashSet, so getWorkbasketIds returns a usable set on a fresh object;
	 * setWorkbasketIds replaces the whole instance and may put null in its place.
	 */
	private Set<String> workbasketIds = new HashSet<>();
	private String fallbackWorkbasketId;

	public String getTaskQuery() {
		return taskQuery;
	}

	public void setTaskQuery(String taskQuery) {
		this.taskQuery = taskQuery;
	}

	public String getTaskQueryExtendedFrom() {
		return taskQueryExtendedFrom;
	}

	public void setTaskQueryExtendedFrom(String taskQueryExtendedFrom) {
		this.taskQueryExtendedFrom = taskQueryExtendedFrom;
	}

	public String getTaskQueryExtendedWhere() {
		return taskQueryExtendedWhere;
	}

	public void setTaskQueryExtendedWhere(String taskQueryExtendedWhere) {
		this.taskQueryExtendedWhere = taskQueryExtendedWhere;
	}

	public String getTaskQueryReceiverAttributeDefId() {
		return taskQueryReceiverAttributeDefId;
	}

	public void setTaskQueryReceiverAttributeDefId(String taskQueryReceiverAttributeDefId) {
		this.taskQueryReceiverAttributeDefId = taskQueryReceiverAttributeDefId;
	}

	public String getTaskQueryFunctions() {
		return taskQueryFunctions;
	}

	public void setTaskQueryFunctions(String taskQueryFunctions) {
		this.taskQueryFunctions = taskQueryFunctions;
	}

	public TaskQueryScope getTaskQueryScope() {
		return taskQueryScope;
	}

	public void setTaskQueryScope(TaskQueryScope taskQueryScope) {
		this.taskQueryScope = taskQueryScope;
	}

	public String getAgentDefinitionId() {
		return agentDefinitionId;
	}

	public void setAgentDefinitionId(String agentDefinitionId) {
		this.agentDefinitionId = agentDefinitionId;
	}

	public String getOrgaQuery() {
		return orgaQuery;
	}

	public void setOrgaQuery(String orgaQuery) {
		this.orgaQuery = orgaQuery;
	}

	public String getOrgaQueryExtendedFrom() {
		return orgaQueryExtendedFrom;
	}

	public void setOrgaQueryExtendedFrom(String orgaQueryExtendedFrom) {
		this.orgaQueryExtendedFrom = orgaQueryExtendedFrom;
	}

	public String getOrgaQueryExtendedWhere() {
		return orgaQueryExtendedWhere;
	}

	public void setOrgaQueryExtendedWhere(String orgaQueryExtendedWhere) {
		this.orgaQueryExtendedWhere = orgaQueryExtendedWhere;
	}

	public Set<OrganizationalElementResolution> getOrgaQueryResolutions() {
		return orgaQueryResolutions;
	}

	public void setOrgaQueryResolutions(Set<OrganizationalElementResolution> orgaQueryResolutions) {
		this.orgaQueryResolutions = orgaQueryResolutions;
	}

	public ResolvableOrganizationalElementData[] getOrgaElements() {
		return orgaElements;
	}

	public void setOrgaElements(ResolvableOrganizationalElementData[] orgaElements) {
		this.orgaElements = orgaElements;
	}

	/**
	 * Returns the live set, so adding to it changes this object directly without a setter call.
	 */
	public Set<String> getWorkbasketIds() {
		return workbasketIds;
	}

	public void setWorkbasketIds(Set<String> workbasketIds) {
		this.workbasketIds = workbasketIds;
	}

	public String getFallbackWorkbasketId() {
		return fallbackWorkbasketId;
	}

	public void setFallbackWorkbasketId(String fallbackWorkbasketId) {
		this.fallbackWorkbasketId = fallbackWorkbasketId;
	}

	/**
	 * Hands the superclass's property iterator and this class's table to concatenate; only the
	 * task query, orga query, orga elements and workbasket ids have entries here, so the other
	 * fields do not appear through this path.
	 */
	@Override
	protected Iterator<Property> getToStringProperties() {
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}

	/**
	 * Static table of anonymous Property subclasses, each pairing a label with a getValue that
	 * reads one bean getter; being static and final, it is built once at class initialization and
	 * shared by all instances.
	 */
	private static final Property[] TO_STRING_PROPERTIES = new Property[] { new Property<ActorDefinitionData>(
			"taskQuery") {

		@Override
		public Object getValue(ActorDefinitionData bean) throws Exception {
			// When DTO.isEmpty judges the task query empty, the task query functions are returned
			// instead, so an actor defined only by functions still shows a value under the
			// taskQuery label.
			String s = bean.getTaskQuery();
			return DTO.isEmpty(s) ? bean.getTaskQueryFunctions() : s;
		}
	}, new Property<ActorDefinitionData>("orgaQuery") {

		@Override
		public Object getValue(ActorDefinitionData bean) throws Exception {
			return bean.getOrgaQuery();
		}
	}, new Property<ActorDefinitionData>("orgaElements") {

		@Override
		public Object getValue(ActorDefinitionData bean) throws Exception {
			return bean.getOrgaElements();
		}
	}, new Property<ActorDefinitionData>("orgaWorkbaskets") {

		@Override
		public Object getValue(ActorDefinitionData bean) throws Exception {
			// Labelled orgaWorkbaskets but reads getWorkbasketIds, so the printed label differs
			// from the field name.
			return bean.getWorkbasketIds();
		}
	} };
}
