/*
 * Adapts a Sedna model partition to the IPartition interface. Every getter reads straight through
 * to the wrapped model, so values reflect that object at call time, and used bytes are its summed
 * blob size.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.IPartition;

import java.util.Date;

public class Partition implements IPartition {
	com.sytavia.sedna.client.model.Partition sednaPartition = null;

	protected Partition(com.sytavia.sedna.client.model.Partition sednaPartition) {
		this.sednaPartition = sednaPartition;
	}

	public String getID() {
		return sednaPartition.getSednaId();
	}

	public Date getEndDate() {
		return sednaPartition.getEndDate();
	}

	public Date getStartDate() {
		return sednaPartition.getStartDate();
	}

	public int getNumber() {
		return sednaPartition.getNumber();
	}

	public Date getLastUsedBytesCalculationTimestamp() {
		return sednaPartition.getSizeLastCalcTimestamp();
	}
	
	public long getUsedBytes() {
		return sednaPartition.getSizeSumBlob();
	}
	
	/**
	 * Joins the partition id and its status with " / ".
	 */
	@Override
	public String toString() {
		return getID() + " / " + sednaPartition.getPartitionStatus();
	}
}
