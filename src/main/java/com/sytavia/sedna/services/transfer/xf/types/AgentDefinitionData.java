/*
 * A data holder, extending InformationObjectTypeData, that describes an agent by its stored
 * fields. The execution fields are class name, path, script and script type, and technology type.
 * The scheduling and retry fields are priority, time slice, agent server, retention period, retry
 * count and period, and an enabled flag. Parameter and attribute handling is covered by default
 * parameters, parameter naming and attribute adoption mode, alongside a description, a tag and a
 * completion event name. It has no logic beyond getters and setters.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.agentexecution.AgentParameterNaming;
import com.sytavia.sedna.base.agentexecution.AgentTechnologyType;
import com.sytavia.sedna.base.agentexecution.AttributeAdoptionMode;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

public class AgentDefinitionData extends InformationObjectTypeData {

	/**
	 * Fixed at 1L; adding or changing fields leaves it unchanged, so serialized forms of different
	 * field sets are treated as the same version.
	 */
	private static final long serialVersionUID = 1L;
	
	private String description;
	private String className;
	private String path;
	private String tag;
	private AgentTechnologyType technologyType;
	private AttributeAdoptionMode attributeAdoptionMode;
	/**
	 * Priority, retention period, retry count, retry period and enabled are boxed types, so each
	 * can hold null; their getters are the ones marked IgnoreWSCheck.
	 */
	private Integer priority;
	private String completionEventName;
	private String timeSliceId;
	private String agentServerId;
	private String script;
	private String scriptType;
	private Long retentionPeriod;
	private Integer maxRetryCount;
	private Long retryPeriod;
	/**
	 * The array is stored and returned as given, not copied, so callers share it with this object.
	 */
	private AttributeData[] parameterDefaults;
	private Boolean enabled;
	private AgentParameterNaming parameterNaming;

	public String getClassName() {
		return className;
	}
	public String getDescription() {
		return description;
	}
	public String getPath() {
		return path;
	}
	public String getTag() {
		return tag;
	}
	public AgentTechnologyType getTechnologyType() {
		return technologyType;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setTechnologyType(AgentTechnologyType technologyType) {
		this.technologyType = technologyType;
	}
	public String getCompletionEventName() {
		return completionEventName;
	}
	public void setCompletionEventName(String completionClassName) {
		this.completionEventName = completionClassName;
	}
	@IgnoreWSCheck
	public Integer getPriority() {
		return priority;
	}
	public void setPriority(Integer priority) {
		this.priority = priority;
	}
	public String getTimeSliceId() {
		return timeSliceId;
	}
	public void setTimeSliceId(String timeSliceId) {
		this.timeSliceId = timeSliceId;
	}
	public String getAgentServerId() {
		return agentServerId;
	}
	public void setAgentServerId(String agentServerId) {
		this.agentServerId = agentServerId;
	}
	public AttributeAdoptionMode getAttributeAdoptionMode() {
		return attributeAdoptionMode;
	}
	public void setAttributeAdoptionMode(AttributeAdoptionMode attributeAdoptionMode) {
		this.attributeAdoptionMode = attributeAdoptionMode;
	}
	public String getScript() {
		return script;
	}
	public void setScript(String script) {
		this.script = script;
	}
	public String getScriptType() {
		return scriptType;
	}
	public void setScriptType(String scriptType) {
		this.scriptType = scriptType;
	}
	@IgnoreWSCheck
	public Long getRetentionPeriod() {
		return retentionPeriod;
	}
	public void setRetentionPeriod(Long retentionPeriod) {
		this.retentionPeriod = retentionPeriod;
	}
	public AttributeData[] getParameterDefaults() {
		return parameterDefaults;
	}
	public void setParameterDefaults(AttributeData[] parameterDefaults) {
		this.parameterDefaults = parameterDefaults;
	}
	@IgnoreWSCheck
	public Integer getMaxRetryCount() {
		return maxRetryCount;
	}
	public void setMaxRetryCount(Integer maxRetryCount) {
		this.maxRetryCount = maxRetryCount;
	}
	@IgnoreWSCheck
	public Long getRetryPeriod() {
		return retryPeriod;
	}
	public void setRetryPeriod(Long retryPeriod) {
		this.retryPeriod = retryPeriod;
	}
	/**
	 * A Boolean rather than a boolean, so it has three states: true, false, and null when never
	 * set.
	 */
	@IgnoreWSCheck
	public Boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public AgentParameterNaming getParameterNaming() {
		return parameterNaming;
	}
	public void setParameterNaming(AgentParameterNaming parameterNaming) {
		this.parameterNaming = parameterNaming;
	}
}
