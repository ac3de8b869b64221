/*
 * Holds optional ids of a black-list group and a white-list group, either of which may be null.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import javax.annotation.Nullable;

public class BlackWhiteListConfigData extends ExpandableData
{
	/**
	 * This class does not check that the black-list and white-list ids differ; both may even name
	 * the same group.
	 */
	@Nullable
	private String blackListGroupId;
	@Nullable
	private String whiteListGroupId;
	
	@Nullable
	public String getBlackListGroupId()
	{
		return blackListGroupId;
	}

	public void setBlackListGroupId(@Nullable String blackListGroupId)
	{
		this.blackListGroupId = blackListGroupId;
	}

	@Nullable
	public String getWhiteListGroupId()
	{
		return whiteListGroupId;
	}

	public void setWhiteListGroupId(@Nullable String whiteListGroupId)
	{
		this.whiteListGroupId = whiteListGroupId;
	}
	
	

}
