/*
 * Builds new system-event model objects around fresh DTOs, filling in defaults from the factory's
 * session and the local host. Incidents, search parameters and the long createSystemEvent overload
 * take the customer from the session. The one-argument createSystemEvent uses the name it is given
 * instead. Only createSysEvtIncident applies setCreateFlag to its DTO.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.factory.SystemEventFactory;
import com.sytavia.sedna.client.model.SysEvtIncident;
import com.sytavia.sedna.client.model.SysEvtIncidentBuilder;
import com.sytavia.sedna.client.model.SysEvtSearchParameters;
import com.sytavia.sedna.client.model.SystemEvent;
import com.sytavia.sedna.clientimpl.util.SystemEventUtils;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtIncidentData;
import com.sytavia.sedna.services.transfer.xf.types.SystemEventData;

import java.util.Date;

/**
 * Factory for SED-NA system event objects
 * 
 */
public class SystemEventFactoryImpl extends AbstractFactory implements SystemEventFactory {

	/**
	 * The timestamp is taken at call time and the host name comes from
	 * SystemEventUtils.getHostName. Both are applied through the model's setters after the DTO is
	 * flagged.
	 */
	@Override
	public SysEvtIncident createSysEvtIncident() {
		SysEvtIncidentData data = new SysEvtIncidentData();
		SednaObjectImpl.setCreateFlag(data);
		SysEvtIncident result = new SysEvtIncidentImpl(session, data);
		result.setTimestamp(new Date());
		result.setHostName(SystemEventUtils.getHostName());
		result.setCustomerName(session.getCustomer());
		return result;
	}

	@Override
	public SystemEvent createSystemEvent(String customerName) {
		SystemEventData data = new SystemEventData();
		data.setCustomerName(customerName);
		return new SystemEventImpl(session, data);
	}

	/**
	 * Each argument is copied to the DTO as given, with no checks. The customer name is not a
	 * parameter here and always comes from the session.
	 */
	@Override
	public SystemEvent createSystemEvent(String applicationId, String description, String eventClass, String eventCode, String eventType, String host, String referenceId, Date timestamp, byte[] userData) {
		SystemEventData systemEventData = new SystemEventData();

		systemEventData.setApplicationID(applicationId);
		systemEventData.setDescription(description);
		systemEventData.setEventClass(eventClass);
		systemEventData.setEventCode(eventCode);
		systemEventData.setEventType(eventType);
		systemEventData.setHost(host);
		systemEventData.setReferenceID(referenceId);
		systemEventData.setTimeStamp(timestamp);
		systemEventData.setUserData(userData);
		systemEventData.setCustomerName(session.getCustomer());

		return new SystemEventImpl(session, systemEventData);
	}

	/**
	 * The builder is preloaded with the session's customer before build, so the returned
	 * parameters carry it.
	 */
	@Override
	public SysEvtSearchParameters getSysEventSearchParameters() {
		SysEvtSearchParametersImpl.Builder searchParameters = SysEvtSearchParametersImpl.builder();
		searchParameters.addCustomerName(session.getCustomer());
		return searchParameters.build(session);
	}

	/**
	 * Returns a new builder on every call, and no session is handed to it here.
	 */
	@Override
	public SysEvtIncidentBuilder newSysEvtIncidentBuilder() {
		return new SysEvtIncidentBuilderImpl();
	}
}
