/*
 * Extends LastDeletionDateContainerData with a HolidayData array that setData stores by reference,
 * not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionHolidayData
	extends
		LastDeletionDateContainerData
{
	private HolidayData[] data;
	
	public HolidayData[] getData()
	{
		return data;
	}

	public void setData(HolidayData[] data)
	{
		this.data = data;
	}
}
