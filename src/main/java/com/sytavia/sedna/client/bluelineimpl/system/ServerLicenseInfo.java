/*
 * Converts a Sedna LicenseInfo into an IServerLicenseInfo. Holder, expiry and type are copied, and
 * the feature and consumption lists are rebuilt from their model counterparts through the two
 * private converters. A missing LicenseInfo yields a neutral object instead of a failure. All
 * values are set in the constructor and only read afterwards.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.IServerLicenseConsumption;
import com.sytavia.blueline.IServerLicenseFeature;
import com.sytavia.blueline.IServerLicenseInfo;
import com.sytavia.blueline.ServerLicenseType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.LicenseConsumption;
import com.sytavia.sedna.client.model.LicenseFeatureInfo;
import com.sytavia.sedna.client.model.LicenseInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerLicenseInfo implements IServerLicenseInfo {

	private static final Log log = LogFactory.getLog(ServerLicenseInfo.class);

	private String licenseHolder;
	private Date expiryDate;
	private ServerLicenseType licenseType;
	private List<IServerLicenseFeature> licenceFeatures;
	private final List<IServerLicenseConsumption> licenseConsumptions;

	protected ServerLicenseInfo(LicenseInfo licenseInfo) {
		// Without license data the holder is empty, expiry is the construction time, the type is
		// NAMED_USERS_ONLY and both lists are empty but non-null.
		if (licenseInfo == null) {
			licenseHolder = "";
			expiryDate = new Date();
			licenseType = ServerLicenseType.NAMED_USERS_ONLY;
			licenseConsumptions = new ArrayList<>(0);
			licenceFeatures = new ArrayList<>(0);
		}
		else {
			licenseHolder = licenseInfo.getLicenseCustomerName();
			expiryDate = licenseInfo.getExpiration();
			// The mixed model type maps to NAMED_AND_CONCURRENT_USERS; any model constant not
			// listed becomes UNKNOWN.
			switch (licenseInfo.getLicenseType()) {
				case NAMED_USERS_ONLY:
					licenseType = ServerLicenseType.NAMED_USERS_ONLY;
					break;
				case CONCURRENT_USERS_ONLY:
					licenseType = ServerLicenseType.CONCURRENT_USERS_ONLY;
					break;
				case MIXED_NAMED_CONCURRENT:
					licenseType = ServerLicenseType.NAMED_AND_CONCURRENT_USERS;
					break;
				default:
					licenseType = ServerLicenseType.UNKNOWN;
			}
			licenceFeatures = convertFeatures(licenseInfo.getFeatureInfo());
			licenseConsumptions = convertConsumptions(licenseInfo.getConsumptions());
		}		
	}
	
	/**
	 * A null or empty input gives an empty list. Entries whose id has no matching enum constant
	 * are logged and dropped, so three inputs with one unknown id yield two results.
	 */
	private List<IServerLicenseConsumption> convertConsumptions(List<LicenseConsumption> consumptions) {
		int size = consumptions != null ? consumptions.size() : 0;
		List<IServerLicenseConsumption> result = new ArrayList<>(size);
		if (size > 0) {
			for (int i = 0; i < consumptions.size(); i++) {
				try {
					result.add(new ServerLicenseConsumption(consumptions.get(i)));
				} catch (SEDNABlueLineException e) {
					log.warn(String.format("The license consumption ID %s is unknown. The current consumption is skipped.", 
							consumptions.get(i).getLicenseConsumptionId()), e);
				}
			}
		}
		return result;
	}

	/**
	 * Unlike consumptions, no entry is filtered: each feature yields one ServerLicenseFeature, and
	 * null input gives an empty list.
	 */
	private List<IServerLicenseFeature> convertFeatures(List<LicenseFeatureInfo> featureInfo) {
		int size = featureInfo != null ? featureInfo.size() : 0;
		List<IServerLicenseFeature> result = new ArrayList<>(size);
		if (size > 0) {
			for (int i = 0; i < featureInfo.size(); i++) {
				result.add(new ServerLicenseFeature(featureInfo.get(i)));
			}
		}
		return result;
	}

	public String getLicenseHolder() {
		return licenseHolder;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public ServerLicenseType getServerLicenseType() {
		return licenseType;
	}

	/**
	 * Both list getters hand out the lists built in the constructor, not copies.
	 */
	public List<IServerLicenseFeature> getServerLicenseFeatures() {
		return licenceFeatures;
	}

	public List<IServerLicenseConsumption> getServerLicenseConsumptions() {
		return licenseConsumptions;
	}
}
