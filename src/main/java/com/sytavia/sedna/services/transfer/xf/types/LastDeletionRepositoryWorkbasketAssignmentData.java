/*
 * Extends LastDeletionDateContainerData with an array of RepositoryWorkbasketAssignmentsData,
 * plural unlike the class name; setData keeps the caller's array uncopied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionRepositoryWorkbasketAssignmentData
	extends
		LastDeletionDateContainerData
{
	private RepositoryWorkbasketAssignmentsData[] data;
	
	public RepositoryWorkbasketAssignmentsData[] getData()
	{
		return data;
	}

	public void setData(RepositoryWorkbasketAssignmentsData[] data)
	{
		this.data = data;
	}
}
