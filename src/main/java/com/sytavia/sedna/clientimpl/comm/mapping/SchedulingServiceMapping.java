/*
 * Holds the scheduling service's lookups for time slices and holidays, plus two date-time
 * calculations that take holidays into account. Every constant pairs NAME with a method-name
 * string through the two-argument constructor.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.schedulingservice.SchedulingService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Mapping information for the SchedulingService
 * <p>
 *
 */
public class SchedulingServiceMapping {

	/**
	 * getSimpleName() yields "SchedulingService", so renaming that interface changes every
	 * constant's service name here. The value is set at class initialisation rather than inlined,
	 * and it must stay above the constants that read it.
	 */
	public static final String NAME = SchedulingService.class.getSimpleName();

	public static final ServiceMethod FINDALLTIMESLICES = new ServiceMethod(NAME, "findAllTimeSlices");

    public static final ServiceMethod FINDALLTIMESLICE_IDS  = new ServiceMethod(NAME, "findAllTimeSliceIds");

    public static final ServiceMethod FIND_NEWER_TIMESLICES  = new ServiceMethod(NAME, "findNewerTimeSlices");

	public static final ServiceMethod FINDTIMESLICE = new ServiceMethod(NAME, "findTimeSlice");

	public static final ServiceMethod FINDTIMESLICEBYNAMESPACEANDNAME = new ServiceMethod(NAME, "findTimeSliceByNamespaceAndName");

	public static final ServiceMethod GETTIMESLICESTATUS = new ServiceMethod(NAME, "getTimeSliceStatus");
	
	public final static ServiceMethod FIND_HOLIDAYS = new ServiceMethod(NAME, "findHolidays");

	public final static ServiceMethod FIND_ALL_HOLIDAYS = new ServiceMethod(NAME, "findAllHolidays");

    public static final ServiceMethod FIND_ALL_HOLIDAY_IDS = new ServiceMethod(NAME, "findAllHolidayIds");

	public static final ServiceMethod FIND_NEWER_HOLIDAYS = new ServiceMethod(NAME, "findNewerHolidays");

	/**
	 * The identifier omits "Diff", but the string is "calculateDateTimeDiffConsiderHolidays". This
	 * separates it from the target-date calculation on the next constant.
	 */
	public static final ServiceMethod CALCULATE_DATETIME_CONSIDER_HOLIDAYS = new ServiceMethod(NAME, "calculateDateTimeDiffConsiderHolidays");

	public static final ServiceMethod CALCULATE_TARGET_DATETIME_CONSIDER_HOLIDAYS = new ServiceMethod(NAME, "calculateTargetDateTimeConsiderHolidays");
}
