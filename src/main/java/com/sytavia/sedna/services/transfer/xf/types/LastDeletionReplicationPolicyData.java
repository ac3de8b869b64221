/*
 * Extends LastDeletionDateContainerData with a ReplicationPolicyData array; setData keeps the
 * caller's array itself, uncopied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionReplicationPolicyData
	extends LastDeletionDateContainerData
{
	private ReplicationPolicyData[] data;
	
	public ReplicationPolicyData[] getData()
	{
		return data;
	}

	public void setData (ReplicationPolicyData[] data)
	{
		this.data = data;
	}
}
