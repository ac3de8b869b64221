/*
 * Extends LastDeletionDateContainerData with a TimeSliceData array that setData stores by
 * reference, not copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionTimeSliceData
	extends LastDeletionDateContainerData
{
	private TimeSliceData[] data;

	public TimeSliceData[] getData()
	{
		return data;
	}

	public void setData(TimeSliceData[] data)
	{
		this.data = data;
	}
}
