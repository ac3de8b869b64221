/*
 * Extends LastDeletionDateContainerData with a RetentionRuleData array; the field is named
 * retentionRuleData, yet its accessors are getData and setData as elsewhere.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class LastDeletionRetentionRuleData
	extends LastDeletionDateContainerData
{
	private RetentionRuleData[] retentionRuleData;
	
	public RetentionRuleData[] getData()
	{
		return retentionRuleData;
	}

	public void setData(RetentionRuleData[] retentionRuleData)
	{
		this.retentionRuleData = retentionRuleData;
	}
}
