/*
 * A serializable record of one agent run's outcome: the job id, an integer return code, output
 * parameters as AttributeData, an error message, a restartable flag and the id of the executing
 * agent server. It only stores and returns these values.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

public class AgentExecutionResultData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jobId;
	/**
	 * The primitive fields returnCode and restartable read 0 and false when never set, so a fresh
	 * result cannot be told apart from a non-restartable zero return code.
	 */
	private int returnCode;
	private AttributeData[] parameters;
	private String errorMessage;
	private boolean restartable;
	private String executingAgentServerId;

	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public AttributeData[] getParameters() {
		return parameters;
	}
	public void setParameters(AttributeData[] parameters) {
		this.parameters = parameters;
	}
	public int getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	public boolean isRestartable() {
		return restartable;
	}
	public void setRestartable(boolean restartable) {
		this.restartable = restartable;
	}
	public String getExecutingAgentServerId() {
		return executingAgentServerId;
	}
	public void setExecutingAgentServerId(String executingAgentServerId) {
		this.executingAgentServerId = executingAgentServerId;
	}
}
