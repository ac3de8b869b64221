package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * <p>
 * Holds information about a SedNA license
 * </p>
 *
 */
public interface LicenseFeatureInfo {

	/**
	 *
	 * @return The ID of the {@link LicenseFeatureInfo license feature} described by the introspected {@link LicenseFeatureInfo}
	 * @see LicenseFeatureInfo
	 */
	String getId();

	/**
	 *
	 * @return True if the {@link LicenseFeatureInfo} does not expose any limits besides those given by the platform
	 */
	boolean isUnlimited();

	/**
	 *
	 * @return The restriction bound to the {@link LicenseFeatureInfo}, may be set if {@link LicenseFeatureInfo#isUnlimited()} is false
	 */
	long getLimit();

	/**
	 *
	 * @return The unit of the {@link LicenseFeatureInfo#getLimit()} value, may be set if {@link LicenseFeatureInfo#isUnlimited()} is false.
	 * @see #getLimit()
	 * @see #isUnlimited()
	 */
	String getUnit();

	/**
	 *
	 * @return The day until the introspected license is still valid, may be null
	 */
	Date getExpiration();

	/**
	 *
	 * @return The tolerance bound to the {@link LicenseFeatureInfo}, may be set if {@link LicenseFeatureInfo#isUnlimited()} is false.
	 * @see #isUnlimited()
	 */
	long getTolerance();

}
