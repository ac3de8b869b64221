/*
 * Adds two fields to a nameable, access-controlled record: an activation start time, kept as an
 * unparsed String, and an integer activation duration.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class TimeSliceData extends NameableAccessControlledData
{
	private static final long serialVersionUID = -3688244552058572955L;
	private String activationStartTime;
	/**
	 * Defaults to 0; this code fixes no unit and accepts any int.
	 */
	private int activationDuration;

	public int getActivationDuration()
	{
		return activationDuration;
	}
	
	public void setActivationDuration(int activationDuration)
	{
		this.activationDuration = activationDuration;
	}
	
	
	public String getActivationStartTime()
	{
		return activationStartTime;
	}
	
	public void setActivationStartTime(String activationStartTime)
	{
		this.activationStartTime = activationStartTime;
	}
}
