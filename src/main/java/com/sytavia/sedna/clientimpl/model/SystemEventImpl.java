/*
 * Exposes a SystemEventData DTO through the SystemEvent interface. Each getter returns the
 * matching field of the DTO held in the inherited dto field, and each setter writes that field
 * directly. No setter calls setDirtyFlag or sets a transfer state, so changing a value does
 * nothing beyond the DTO write.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SystemEvent;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SystemEventData;

import java.util.Date;

/**
 * Default implementation of {@link SystemEvent}.
 * 
 */
public class SystemEventImpl extends SednaObjectImpl<SystemEventData> implements SystemEvent {

	private static final long serialVersionUID = -2748162334898184131L;

	/**
	 * Public, and takes any SystemEventData; the factory uses it for both new events and events
	 * built from explicit values.
	 */
	public SystemEventImpl(SEDNASessionBean session, SystemEventData dto) {
		super(session, dto);
	}

	@Override
	public String getApplicationID() {
		return dto.getApplicationID();
	}

	@Override
	public String getDescription() {
		return dto.getDescription();
	}

	@Override
	public String getEventClass() {
		return dto.getEventClass();
	}

	@Override
	public String getEventCode() {
		return dto.getEventCode();
	}

	@Override
	public String getEventType() {
		return dto.getEventType();
	}

	@Override
	public String getHost() {
		return dto.getHost();
	}

	@Override
	public String getReferenceID() {
		return dto.getReferenceID();
	}

	@Override
	public Date getTimeStamp() {
		return dto.getTimeStamp();
	}

	/**
	 * Returns whatever array the DTO getter yields, with no copy made in this class.
	 */
	@Override
	public byte[] getUserData() {
		return dto.getUserData();
	}

	@Override
	public void setApplicationID(String applicationID) {
		dto.setApplicationID(applicationID);
	}

	@Override
	public void setDescription(String description) {
		dto.setDescription(description);
	}

	@Override
	public void setEventClass(String eventClass) {
		dto.setEventClass(eventClass);
	}

	@Override
	public void setEventCode(String eventCode) {
		dto.setEventCode(eventCode);
	}

	@Override
	public void setEventType(String eventType) {
		dto.setEventType(eventType);
	}

	@Override
	public void setHost(String host) {
		dto.setHost(host);
	}

	@Override
	public void setReferenceID(String referenceID) {
		dto.setReferenceID(referenceID);
	}

	@Override
	public void setTimeStamp(Date timeStamp) {
		dto.setTimeStamp(timeStamp);
	}

	@Override
	public void setUserData(byte[] userData) {
		dto.setUserData(userData);
	}

}
