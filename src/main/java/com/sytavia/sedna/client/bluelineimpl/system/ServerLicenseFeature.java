/*
 * Holds one license feature's id, limit, tolerance, unlimited flag and expiry date, read once from
 * the Sedna model at construction. The fields are final, so the getters return those values
 * unchanged.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.IServerLicenseFeature;
import com.sytavia.sedna.client.model.LicenseFeatureInfo;

import java.util.Date;

public class ServerLicenseFeature implements IServerLicenseFeature {
	
	private final String id;
	private final long limit, tolerance;
	private final boolean unlimited;
	private final Date expiryDate;
	
	/**
	 * Each field is read exactly once from the model; later changes to limit or tolerance there
	 * are not seen here.
	 */
	public ServerLicenseFeature(LicenseFeatureInfo sednaLicenseFeatureInfo) {
		id = sednaLicenseFeatureInfo.getId();
		limit = sednaLicenseFeatureInfo.getLimit();
		tolerance = sednaLicenseFeatureInfo.getTolerance();
		unlimited = sednaLicenseFeatureInfo.isUnlimited();
		expiryDate = sednaLicenseFeatureInfo.getExpiration();
	}

	public String getID() {
		return id;
	}

	public long getLimit() {
		return limit;
	}

	public long getTolerance() {
		return tolerance;
	}

	public boolean isUnlimited() {
		return unlimited;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}
}
