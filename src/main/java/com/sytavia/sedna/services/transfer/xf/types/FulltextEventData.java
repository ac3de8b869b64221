/*
 * Describes one event of the full-text indexing queue as a bean. It holds the event's own
 * identifiers and name, its processing status with a retry count and last message, and the
 * repository, ID, version and dates of the object it concerns. Every value is set and read through
 * a plain accessor pair, with no checks or derived values.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.event.EventStatus;

import java.io.Serializable;
import java.util.Date;

/**
 * An event of the full-text indexing queue: which object it concerns, its status, retries and
 * last message.
 */
public class FulltextEventData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sednaId;
	private String eventName;
	private EventStatus status;
	private String message;
	/**
	 * This is a primitive int, so an event never given a count reads as 0 rather than null.
	 */
	private int retryCounter;
	/**
	 * These are the event's own creation and modification dates, as opposed to the object dates
	 * further down.
	 */
	private Date creationDate;
	private Date modificationDate;
	/**
	 * Together with objectId and objectVersion, this locates the object, and all three are plain
	 * strings with no format check.
	 */
	private String contentRepositoryId;
	private String objectId;
	private String objectVersion;
	private Date objectInstanceDate;
	private Date objectModificationDate;

	public String getSednaId() {
		return sednaId;
	}

	public void setSednaId(final String sednaId) {
		this.sednaId = sednaId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(final String eventName) {
		this.eventName = eventName;
	}

	public EventStatus getStatus() {
		return status;
	}

	public void setStatus(final EventStatus status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public int getRetryCounter() {
		return retryCounter;
	}

	public void setRetryCounter(final int retryCounter) {
		this.retryCounter = retryCounter;
	}

	/**
	 * The Date is stored and returned by reference, so changing it after the call changes this
	 * event too.
	 */
	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(final Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(final Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	public String getContentRepositoryId() {
		return contentRepositoryId;
	}

	public void setContentRepositoryId(final String contentRepositoryId) {
		this.contentRepositoryId = contentRepositoryId;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(final String objectId) {
		this.objectId = objectId;
	}

	public String getObjectVersion() {
		return objectVersion;
	}

	public void setObjectVersion(final String objectVersion) {
		this.objectVersion = objectVersion;
	}

	public Date getObjectInstanceDate() {
		return objectInstanceDate;
	}

	public void setObjectInstanceDate(final Date objectInstanceDate) {
		this.objectInstanceDate = objectInstanceDate;
	}

	public Date getObjectModificationDate() {
		return objectModificationDate;
	}

	public void setObjectModificationDate(final Date objectModificationDate) {
		this.objectModificationDate = objectModificationDate;
	}
}
