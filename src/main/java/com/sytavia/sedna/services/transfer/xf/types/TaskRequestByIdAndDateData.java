/*
 * Pairs a numeric task id with a modification date. It is filled either through the two-argument
 * constructor or through the no-argument constructor plus setters, and it extends no base type.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

public class TaskRequestByIdAndDateData
{
	private long numericTaskId;
	private Date modificationDate;
	
	public TaskRequestByIdAndDateData() { }
	
	public TaskRequestByIdAndDateData(long numericTaskId, Date modificationDate) 
	{
		this.numericTaskId = numericTaskId;
		this.modificationDate = modificationDate;
	}

	public long getNumericTaskId()
	{
		return numericTaskId;
	}

	public void setNumericTaskId(long numericTaskId)
	{
		this.numericTaskId = numericTaskId;
	}

	public Date getModificationDate()
	{
		return modificationDate;
	}

	public void setModificationDate(Date modificationDate)
	{
		this.modificationDate = modificationDate;
	}
	
	
}
