package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.services.license.LicenseConsumptionId;

/**
 * Plain holder that has no base class and is not Serializable.
 */
public class LicenseConsumptionData
{
	private LicenseConsumptionId licenseConsumptionId;
	/**
	 * consumption is 0 and licenseConsumptionId is null until they are set.
	 */
	private long consumption;
	
	/**
	 * @return the value of consumption.
	 */
	public long getConsumption()
	{
		return consumption;
	}
	/**
	 * @param consumption the new consumption to set.
	 */
	public void setConsumption(long consumption)
	{
		this.consumption = consumption;
	}
	/**
	 * Returns the value of licenseConsumptionId.
	 * @return
	 */
	public LicenseConsumptionId getLicenseConsumptionId()
	{
		return licenseConsumptionId;
	}
	/**
	 * Sets the value of licenseConsumptionId.
	 * @param licenseConsumptionId The license consumption ID to be set.
	 */
	public void setLicenseConsumptionId(LicenseConsumptionId licenseConsumptionId)
	{
		this.licenseConsumptionId = licenseConsumptionId;
	}
}
