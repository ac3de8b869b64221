/*
 * Read-only view of one LicenseConsumptionData entry. The id string is turned into the
 * LicenseConsumptionId enum through CommonUtils.safeValueOf, and the consumption count is returned
 * as the DTO holds it.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.LicenseConsumption;
import com.sytavia.sedna.client.model.LicenseConsumptionId;
import com.sytavia.sedna.services.transfer.xf.types.LicenseConsumptionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class LicenseConsumptionImpl implements LicenseConsumption {

	private final LicenseConsumptionData dto;

	public LicenseConsumptionImpl(LicenseConsumptionData dto) {
		this.dto = dto;
	}

	@Override
	public LicenseConsumptionId getLicenseConsumptionId() {
		return CommonUtils.safeValueOf(LicenseConsumptionId.class, this.dto.getLicenseConsumptionId());
	}

	@Override
	public long getConsumption() {
		return this.dto.getConsumption();
	}
}
