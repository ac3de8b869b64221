/*
 * Plain bean for one BPMN 2 engine job, filled field by field through its setters and read back
 * unchanged through its getters. Nothing ties the fields together: the two process instance ids,
 * the dates and the failure details are each set on their own. A caller must therefore fill every
 * part it will later need to read.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Date;

/**
 * A job of the BPMN 2 engine: what it is, which process instance it belongs to, when it is due,
 * its retries and the exception of its last failure.
 */
public class BPMN2JobData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String handlerType;
	/**
	 * Both dates are stored and returned by reference. A caller that changes a Date after setting
	 * it changes this job as well.
	 */
	private Date creationDate;
	private Date dueDate;
	private String doxis4ProcessInstanceId;
	private String bpmn2ProcessInstanceId;
	/**
	 * The primitive fields default to 0, 0 and false. A job never given these values reads as
	 * priority 0, no retries and not suspended, rather than as unknown.
	 */
	private long priority;
	private int retries;
	/**
	 * The message and stack trace are kept as plain text, not as a Throwable, and both stay null
	 * until set.
	 */
	private String exceptionMessage;
	private String exceptionStackTrace;
	private boolean suspended;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public String getHandlerType() {
		return handlerType;
	}

	public void setHandlerType(final String handlerType) {
		this.handlerType = handlerType;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(final Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(final Date dueDate) {
		this.dueDate = dueDate;
	}

	public String getDoxis4ProcessInstanceId() {
		return doxis4ProcessInstanceId;
	}

	public void setDoxis4ProcessInstanceId(final String doxis4ProcessInstanceId) {
		this.doxis4ProcessInstanceId = doxis4ProcessInstanceId;
	}

	public String getBpmn2ProcessInstanceId() {
		return bpmn2ProcessInstanceId;
	}

	public void setBpmn2ProcessInstanceId(final String bpmn2ProcessInstanceId) {
		this.bpmn2ProcessInstanceId = bpmn2ProcessInstanceId;
	}

	public long getPriority() {
		return priority;
	}

	public void setPriority(final long priority) {
		this.priority = priority;
	}

	public int getRetries() {
		return retries;
	}

	public void setRetries(final int retries) {
		this.retries = retries;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(final String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public String getExceptionStackTrace() {
		return exceptionStackTrace;
	}

	public void setExceptionStackTrace(final String exceptionStackTrace) {
		this.exceptionStackTrace = exceptionStackTrace;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(final boolean suspended) {
		this.suspended = suspended;
	}
}
