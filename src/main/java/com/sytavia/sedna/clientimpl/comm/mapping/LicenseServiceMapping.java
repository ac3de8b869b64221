/*
 * Declares the license service operations as ServiceMethod constants, each built from NAME and a
 * method string. They cover license information in three variants, general counters, and per-year
 * license counters.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.licenseservice.LicenseService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Please do not use this class, because it is for internal use only!
 */
public class LicenseServiceMapping {

	private LicenseServiceMapping() {
	}

	/**
	 * The name is read from the simple name of the LicenseService class during class
	 * initialization, so it follows any rename of that class. Since it is not a compile-time
	 * constant, it must remain declared above the constants that use it.
	 */
	public static final String NAME = LicenseService.class.getSimpleName();

	public static final ServiceMethod GET_LICENSE_INFO = new ServiceMethod(
			NAME, "getLicenseInfo");

	/**
	 * The version-suffixed strings are distinct method names, so GET_LICENSE_INFO and its two
	 * suffixed variants each carry their own method string rather than sharing one.
	 */
	public static final ServiceMethod GET_LICENSE_INFO_SINCE_2_4_0 = new ServiceMethod(
			NAME, "getLicenseInfo_since_2_4_0");

	public static final ServiceMethod GET_LICENSE_INFO_SINCE_4_0_0 = new ServiceMethod(
			NAME, "getLicenseInfo_since_4_0_0");

	public static final ServiceMethod GET_NEXT_COUNTER_VALUE = new ServiceMethod(
			NAME, "getNextCounterValue");

	public static final ServiceMethod GET_COUNTER_VALUE = new ServiceMethod(
			NAME, "getCounterValue");

	public static final ServiceMethod DELETE_COUNTER_BY_NAME = new ServiceMethod(
			NAME, "deleteCounterByName");

	public static final ServiceMethod DELETE_COUNTER_BY_LIKE_NAME = new ServiceMethod(
			NAME, "deleteCounterByLikeName");

	public static final ServiceMethod GET_NEXT_LICENSE_COUNTER_VALUE = new ServiceMethod(
			NAME, "getNextLicenseCounterValue");

	public static final ServiceMethod GET_LICENSE_COUNTER_VALUE = new ServiceMethod(
			NAME, "getLicenseCounterValue");

	public static final ServiceMethod GET_LICENSE_COUNTER_VALUE_FOR_CURRENT_YEAR = new ServiceMethod(
			NAME, "getLicenseCounterValueForCurrentYear");

	public static final ServiceMethod DELETE_LICENSE_COUNTER_BY_YEAR = new ServiceMethod(
			NAME, "deleteLicenseCounterByYear");

	public static final ServiceMethod DELETE_LICENSE_COUNTER = new ServiceMethod(
			NAME, "deleteLicenseCounter");

}
