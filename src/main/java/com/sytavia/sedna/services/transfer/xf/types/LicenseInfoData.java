package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.services.license.LicenseType;

import java.util.Date;

/**
 * When the default constructor is used, every object field stays null and both booleans stay false
 * until set.
 */
public class LicenseInfoData
{
	private String customerName;
	private boolean licenseServiceActivated;
	private boolean exceeded;
	private String licenseCustomerName;
	/**
	 * The Date and both arrays are stored and returned by reference, so mutating them changes this
	 * object.
	 */
	private Date expiration;
	private LicenseType licenseType;
	private LicenseFeatureInfoData[] featureInfos;
	private LicenseConsumptionData[] consumptions;
	
	/**
	 * Default contructor
	 */
	public LicenseInfoData()
	{
	}
	
	/**
	 * Initializing constructor.
	 * @param customerName
	 * @param licenseServiceActivated
	 * @param exceeded
	 * @param licenseCustomerName
	 * @param expiration
	 * @param licenseType 
	 * @param featureInfos
	 * @param consumptions 
	 */
	public LicenseInfoData(final String customerName, final boolean licenseServiceActivated, final boolean exceeded,
		final String licenseCustomerName, final Date expiration, final LicenseType licenseType,
		final LicenseFeatureInfoData[] featureInfos, final LicenseConsumptionData[] consumptions)
	{
		this.customerName = customerName;
		// The argument is stored in the field, but isLicenseServiceActivated ignores that field
		// and always returns true.
		this.licenseServiceActivated = licenseServiceActivated;
		this.exceeded = exceeded;
		this.licenseCustomerName = licenseCustomerName;
		this.expiration = expiration;
		this.licenseType = licenseType;
		// The arrays are kept as given, without copying.
		this.featureInfos = featureInfos;
		this.consumptions = consumptions;
	}
	/**
	 * Returns the value of consumptions.
	 * @return
	 */
	public LicenseConsumptionData[] getConsumptions()
	{
		return consumptions;
	}
	/**
	 * Sets the value of consumptions.
	 * @param consumptions The consumptions to be set.
	 */
	public void setConsumptions(LicenseConsumptionData[] consumptions)
	{
		this.consumptions = consumptions;
	}
	/**
	 * @return the value of customerName.
	 */
	public String getCustomerName()
	{
		return customerName;
	}
	/**
	 * @return the value of exceeded.
	 */
	public boolean isExceeded()
	{
		return exceeded;
	}
	/**
	 * @return the value of expiration.
	 */
	public Date getExpiration()
	{
		return expiration;
	}
	/**
	 * @return the value of featureInfos.
	 */
	public LicenseFeatureInfoData[] getFeatureInfos()
	{
		return featureInfos;
	}
	/**
	 * @return the value of licenseCustomerName.
	 */
	public String getLicenseCustomerName()
	{
		return licenseCustomerName;
	}
	/**
	 * @param customerName the new customerName to set.
	 */
	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}
	/**
	 * @param exceeded the new exceeded to set.
	 */
	public void setExceeded(boolean exceeded)
	{
		this.exceeded = exceeded;
	}
	/**
	 * @param expiration the new expiration to set.
	 */
	public void setExpiration(Date expiration)
	{
		this.expiration = expiration;
	}
	/**
	 * @param featureInfos the new featureInfos to set.
	 */
	public void setFeatureInfos(LicenseFeatureInfoData[] featureInfos)
	{
		this.featureInfos = featureInfos;
	}
	/**
	 * @param licenseCustomerName the new licenseCustomerName to set.
	 */
	public void setLicenseCustomerName(String licenseCustomerName)
	{
		this.licenseCustomerName = licenseCustomerName;
	}

	/** Deprecated: Always true. */
	@Deprecated
	public boolean isLicenseServiceActivated()
	{
		// This returns true regardless of the constructor argument or any earlier call to the
		// setter.
		return true;
	}
	/** Deprecated: Has no effect. */
	@Deprecated
	public void setLicenseServiceActivated(boolean licenseServiceActivated)
	{
	}
	/**
	 * This is null until it is set through the full constructor or the setter.
	 */
	public LicenseType getLicenseType()
	{
		return licenseType;
	}
	public void setLicenseType(LicenseType licenseType)
	{
		this.licenseType = licenseType;
	}
}
