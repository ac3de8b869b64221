package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.model.SysEvtIncident;
import com.sytavia.sedna.client.model.SysEvtIncidentBuilder;
import com.sytavia.sedna.client.model.SysEvtSearchParameters;
import com.sytavia.sedna.client.model.SystemEvent;

import java.util.Date;

/**
 * A factory for creating system event instances.
 */
public interface SystemEventFactory {

	/**
	 * Creates a builder for a system event incident.
	 * The builder has to be finalized before creation.
	 * 
	 * @return the system event incident builder
	 */
	SysEvtIncidentBuilder newSysEvtIncidentBuilder();
	
	/**
	 * Creates a empty system event incident.
	 * 
	 * @return the new empty incident
	 */
	SysEvtIncident createSysEvtIncident();
	
	/**
	 * Creates an empty system event search parameters.
	 * 
	 * @return the new system event search parameters
	 */
	SysEvtSearchParameters getSysEventSearchParameters();
	
	/**
	 * Creates a system event.
	 * 
	 * @param type {@link SystemEvent#getId()}
	 * @param category {@link SystemEvent#getCategory()}
	 * @param source {@link SystemEvent#getProductId()}
	 * @param userName {@link SystemEvent#getUserName()}
	 * @param host {@link SystemEvent#getHostName()}
	 * @param category2 {@link SystemEvent#getCategory()}
	 * @param message {@link SystemEvent#getMessage()}
	 * @param timeOfEvent {@link SystemEvent#getTimeOfEvent()}
	 * @param data (optional) {@link SystemEvent#getIncidentData()}
	 * @return the new system event
	 */
	SystemEvent createSystemEvent(String type, String category, String source, String userName, String host, String category2, String message, Date timeOfEvent, byte[] data);

	/**
	 * Creates a system event.
	 * 
	 * @param type {@link SystemEvent#getId()}
	 * @return the new system event
	 */
	SystemEvent createSystemEvent(String type);
}
