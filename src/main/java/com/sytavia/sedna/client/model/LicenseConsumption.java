package com.sytavia.sedna.client.model;

/**
 * <p>
 * The current consumption for a (sub) license
 * </p>
 *
 */
public interface LicenseConsumption {

	/**
	 *
	 * @return The Id of the license consumption
	 */
	LicenseConsumptionId getLicenseConsumptionId();

	/**
	 *
	 * @return The current consumption of this sub license
	 */
	long getConsumption();

}
