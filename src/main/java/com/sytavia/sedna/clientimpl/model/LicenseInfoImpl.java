/*
 * Read-only view of license data from the server. It wraps either a plain LicenseInfoData or its
 * LicenseInfoData400 subtype. Common fields forward to the DTO. The hosting, tenant and
 * system-type fields exist only in the 400 subtype, and the feature and consumption lists are
 * rebuilt as wrapper objects on each call.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.LicenseConsumption;
import com.sytavia.sedna.client.model.LicenseFeatureInfo;
import com.sytavia.sedna.client.model.LicenseInfo;
import com.sytavia.sedna.client.model.LicenseType;
import com.sytavia.sedna.services.transfer.xf.types.LicenseConsumptionData;
import com.sytavia.sedna.services.transfer.xf.types.LicenseFeatureInfoData;
import com.sytavia.sedna.services.transfer.xf.types.LicenseInfoData;
import com.sytavia.sedna.services.transfer.xf.types.LicenseInfoData400;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LicenseInfoImpl implements LicenseInfo {

	private final LicenseInfoData dto;

	/**
	 * Both constructors store into the same LicenseInfoData field. The DTO's runtime type, checked
	 * with instanceof, decides what the 400-only getters return.
	 */
	public LicenseInfoImpl(LicenseInfoData400 dto) {
		this.dto = dto;
	}

	public LicenseInfoImpl(LicenseInfoData dto) {
		this.dto = dto;
	}

	@Override
	public Date getExpiration() {
		return this.dto.getExpiration();
	}

	@Override
	public String getCustomerName() {
		return this.dto.getCustomerName();
	}

	@Override
	public String getLicenseCustomerName() {
		return this.dto.getLicenseCustomerName();
	}

	@Override
	public LicenseType getLicenseType() {
		// The license type string becomes the LicenseType enum through CommonUtils.safeValueOf.
		return CommonUtils.safeValueOf(LicenseType.class, this.dto.getLicenseType());
	}

	@Override
	public boolean isExceeded() {
		return this.dto.isExceeded();
	}

	@Override
	public String getHostedBy() {
		// DTOs that are not LicenseInfoData400 yield an empty string rather than null, here and in
		// getTenant and getSystemType.
		return this.dto instanceof LicenseInfoData400 ? ((LicenseInfoData400) this.dto).getHostedBy() : "";
	}

	@Override
	public String getTenant() {
		return this.dto instanceof LicenseInfoData400 ? ((LicenseInfoData400) this.dto).getTenant() : "";
	}

	@Override
	public String getSystemType() {
		return this.dto instanceof LicenseInfoData400 ? ((LicenseInfoData400) this.dto).getSystemType() : "";
	}

	@Override
	public List<LicenseFeatureInfo> getFeatureInfo() {
		// A fresh list of new LicenseFeatureInfoImpl wrappers is built on each call, one per DTO
		// entry in DTO order, and returned unmodifiable. Callers get distinct wrapper instances
		// each time.
		List<LicenseFeatureInfo> licenseFeatureInfos = new ArrayList<>();
		for (LicenseFeatureInfoData licenseFeatureInfoData : this.dto.getFeatureInfos()) {
			licenseFeatureInfos.add(new LicenseFeatureInfoImpl(licenseFeatureInfoData));
		}
		return Collections.unmodifiableList(licenseFeatureInfos);
	}

	@Override
	public List<LicenseConsumption> getConsumptions() {
		List<LicenseConsumption> licenseConsumptions = new ArrayList<>();
		// Same pattern as getFeatureInfo: one new LicenseConsumptionImpl per DTO entry, returned
		// as an unmodifiable list.
		for (LicenseConsumptionData licenseConsumptionData : this.dto.getConsumptions()) {
			licenseConsumptions.add(new LicenseConsumptionImpl(licenseConsumptionData));
		}
		return Collections.unmodifiableList(licenseConsumptions);
	}
}
