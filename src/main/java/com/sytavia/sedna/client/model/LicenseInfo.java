package com.sytavia.sedna.client.model;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * Holds information about a SedNA license
 * </p>
 *
 */
public interface LicenseInfo {

	/**
	 *
	 * @return The name of the customer the license(s) is bound to
	 */
	String getCustomerName();

	/**
	 *
	 * @return True if any of the contains {@link LicenseFeatureInfo}s is expired or otherwise no longer usable.
	 */
	boolean isExceeded();

	/**
	 *
	 * @return The name of the customer
	 */
	String getLicenseCustomerName();

	/**
	 *
	 * @return The date until all licenses are still valid
	 */
	Date getExpiration();

	/**
	 *
	 * @return The {@link LicenseType} of the introspected license,
	 */
	LicenseType getLicenseType();

	/**
	 *
	 * @return The host the license is bound to
	 */
	String getHostedBy();

	/**
	 * A tenant represents a group of users and resources in a multi tenant environment. Each tenant may have its own management body.
	 * 
	 * @return The tenant that the license allows.
	 */
	String getTenant();

	/**
	 *
	 * @return A system type that the license allows.
	 */
	String getSystemType();

	/**
	 *
	 * @return The contained {@link LicenseFeatureInfo}s, representing the used license features and their included meta data like the usage limit the feature allows
	 */
	List<LicenseFeatureInfo> getFeatureInfo();

	/**
	 *
	 * @return The current consumptions for the enabled features
	 */
	List<LicenseConsumption> getConsumptions();

}
