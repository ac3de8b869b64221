/*
 * Holds the write and configuration operations of the scheduling management service: time slices,
 * holidays, owner change and configuration. Each is built from the literal NAME with the
 * two-argument constructor. Its lookups live in SchedulingServiceMapping under a different NAME.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Mapping information for the SchedulingServiceManagement
 * <p>
 * 
 */
public class SchedulingManagementServiceMapping {

	public static final String NAME = "SchedulingServiceManagement";

	public final static ServiceMethod CREATETIMESLICE = new ServiceMethod(NAME, "createTimeSlice");

	public final static ServiceMethod UPDATETIMESLICE = new ServiceMethod(NAME, "updateTimeSlice");

	public final static ServiceMethod DELETETIMESLICE = new ServiceMethod(NAME, "deleteTimeSlice");

	/**
	 * "changeOwner" also appears in RetentionServiceManagementMapping, so NAME is the only part
	 * that separates the two operations.
	 */
	public final static ServiceMethod CHANGEOWNER = new ServiceMethod(NAME, "changeOwner");
	
	public final static ServiceMethod REPLACE_HOLIDAYS = new ServiceMethod(NAME, "replaceHolidays");

	public final static ServiceMethod REMOVE_HOLIDAYS = new ServiceMethod(NAME, "removeHolidays");

	public final static ServiceMethod ADD_HOLIDAYS = new ServiceMethod(NAME, "addHolidays");

	public final static ServiceMethod GET_CONFIGURATION = new ServiceMethod(NAME, "getConfiguration");
	
	public final static ServiceMethod UPDATE_CONFIGURATION = new ServiceMethod(NAME, "updateConfiguration");
}
