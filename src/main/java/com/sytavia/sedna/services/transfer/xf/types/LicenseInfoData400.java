/*
 * Extends LicenseInfoData with three strings, hostedBy, tenant and systemType, and can turn itself
 * back into a plain LicenseInfoData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Extended {@link LicenseInfoData}.
 */
public class LicenseInfoData400
	extends LicenseInfoData
{
	private String hostedBy;
	private String tenant;
	private String systemType;
	
	public LicenseInfoData400()
	{
		super();
	}
	public String getHostedBy()
	{
		return hostedBy;
	}
	public void setHostedBy(String hostedBy)
	{
		this.hostedBy = hostedBy;
	}
	public String getTenant()
	{
		return tenant;
	}
	public void setTenant(String tenant)
	{
		this.tenant = tenant;
	}
	public String getSystemType()
	{
		return systemType;
	}
	public void setSystemType(String systemType)
	{
		this.systemType = systemType;
	}
	/**
	 * Builds a new base object from the eight inherited values, so hostedBy, tenant and systemType
	 * are dropped; isLicenseServiceActivated always yields true, and the arrays and Date are
	 * shared, not copied.
	 */
	public LicenseInfoData castToLicenseInfoData()
	{
		return new LicenseInfoData(getCustomerName(), isLicenseServiceActivated(), isExceeded(),
										getLicenseCustomerName(), getExpiration(), getLicenseType(),
										getFeatureInfos(), getConsumptions());
	}
}
