/*
 * Carries one system event as plain fields with getters and setters: the reporting application and
 * host, what kind of event it is, when it happened and a block of user data. Nothing is checked or
 * derived here; each setter stores the value as given.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Date;

/**
 * A system event as reported by a client application, with its user data.
 */
public class SystemEventData extends DTO implements Serializable {

	/**
	 * Fixed so the serialized form stays readable across compiles as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String applicationID;
	private String customerName;
	private String description;
	private String eventClass;
	private String eventCode;
	private String eventType;
	private String host;
	private String referenceID;
	/**
	 * Date is mutable and kept by reference, so changing the passed Date afterwards changes this
	 * event's time stamp.
	 */
	private Date timeStamp;
	/**
	 * The array is stored and returned without copying; a null array is kept as null.
	 */
	private byte[] userData;

	public String getApplicationID() {
		return applicationID;
	}

	public void setApplicationID(final String applicationID) {
		this.applicationID = applicationID;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(final String customerName) {
		this.customerName = customerName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getEventClass() {
		return eventClass;
	}

	public void setEventClass(final String eventClass) {
		this.eventClass = eventClass;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(final String eventCode) {
		this.eventCode = eventCode;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(final String eventType) {
		this.eventType = eventType;
	}

	public String getHost() {
		return host;
	}

	public void setHost(final String host) {
		this.host = host;
	}

	public String getReferenceID() {
		return referenceID;
	}

	public void setReferenceID(final String referenceID) {
		this.referenceID = referenceID;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(final Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public byte[] getUserData() {
		return userData;
	}

	public void setUserData(final byte[] userData) {
		this.userData = userData;
	}
}
