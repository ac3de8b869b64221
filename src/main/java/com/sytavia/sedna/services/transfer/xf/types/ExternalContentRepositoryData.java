/*
 * Extends the base repository data with two string references by id, to an external data provider
 * and to a follow-up content repository; both start null and change only through their setters.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class ExternalContentRepositoryData extends BaseRepositoryData
{

	private String	externalDataProviderId;
	private String	followUpContentRepositoryId;

	public String getExternalDataProviderId()
	{
		return this.externalDataProviderId;
	}

	public void setExternalDataProviderId(String externalDataProviderId)
	{
		this.externalDataProviderId = externalDataProviderId;
	}

	public String getFollowUpContentRepositoryId()
	{
		return this.followUpContentRepositoryId;
	}

	public void setFollowUpContentRepositoryId(String followUpContentRepositoryId)
	{
		this.followUpContentRepositoryId = followUpContentRepositoryId;
	}

}
