package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/**
 * Base for system events: when and where an event happened, what it is and what it refers to.
 * The category and the server type hold enum names as strings.
 */
public abstract class SysEvtEventData extends SysEvtDocumentData {

	private static final long serialVersionUID = 1L;

	private Date timestamp;
	private String hostName;
	private String serverType;
	private String eventCategory;
	private String eventCode;
	private String referenceId;
	private String description;

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(final Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(final String hostName) {
		this.hostName = hostName;
	}

	public String getServerType() {
		return serverType;
	}

	public void setServerType(final String serverType) {
		this.serverType = serverType;
	}

	public String getEventCategory() {
		return eventCategory;
	}

	public void setEventCategory(final String eventCategory) {
		this.eventCategory = eventCategory;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(final String eventCode) {
		this.eventCode = eventCode;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(final String referenceId) {
		this.referenceId = referenceId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}
}
