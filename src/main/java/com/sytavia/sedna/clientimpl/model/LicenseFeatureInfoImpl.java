/*
 * Read-only view of one LicenseFeatureInfoData entry. Each getter forwards to the DTO without
 * conversion, so limit, tolerance and the expiration Date come back exactly as the DTO holds them;
 * a new wrapper is made per feature by LicenseInfoImpl.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.LicenseFeatureInfo;
import com.sytavia.sedna.services.transfer.xf.types.LicenseFeatureInfoData;

import java.util.Date;

public class LicenseFeatureInfoImpl implements LicenseFeatureInfo {

	private final LicenseFeatureInfoData dto;

	public LicenseFeatureInfoImpl(LicenseFeatureInfoData dto) {
		this.dto = dto;
	}

	@Override
	public String getId() {
		return this.dto.getId();
	}

	@Override
	public boolean isUnlimited() {
		return this.dto.isUnlimited();
	}

	@Override
	public long getLimit() {
		return this.dto.getLimit();
	}

	@Override
	public String getUnit() {
		return this.dto.getUnit();
	}

	@Override
	public Date getExpiration() {
		return this.dto.getExpiration();
	}

	@Override
	public long getTolerance() {
		return this.dto.getTolerance();
	}
}
