/*
 * Holds one feature's usage figures for transfer: id, short name, description, unit, current use,
 * limit and an expiration date. It implements Serializable directly instead of extending DTO, and
 * each field has a plain getter and setter.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Date;

public class FeatureInfoData implements Serializable
{
	private static final long	serialVersionUID	= 5581081661581692306L;
	/**
	 * The int counts default to 0 and are not checked against each other, so currentlyUsed may
	 * exceed limit or be negative.
	 */
	private int					currentlyUsed;
	/**
	 * The Date is kept by reference, so changing it after setting alters this object.
	 */
	private Date				expirationDate;
	private String				featureDescription;
	private String				featureId;
	private int					limit;
	private String				shortName;
	private String				unit;

	public int getCurrentlyUsed()
	{
		return this.currentlyUsed;
	}

	public Date getExpirationDate()
	{
		return this.expirationDate;
	}

	public String getFeatureDescription()
	{
		return this.featureDescription;
	}

	public String getFeatureId()
	{
		return this.featureId;
	}

	public int getLimit()
	{
		return this.limit;
	}

	public String getShortName()
	{
		return this.shortName;
	}

	public String getUnit()
	{
		return this.unit;
	}

	public void setCurrentlyUsed(int currentlyUsed)
	{
		this.currentlyUsed = currentlyUsed;
	}

	public void setExpirationDate(Date expirationDate)
	{
		this.expirationDate = expirationDate;
	}

	public void setFeatureDescription(String featureDescription)
	{
		this.featureDescription = featureDescription;
	}

	public void setFeatureId(String featureId)
	{
		this.featureId = featureId;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

}
