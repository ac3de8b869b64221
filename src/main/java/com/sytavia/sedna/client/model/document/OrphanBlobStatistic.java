package com.sytavia.sedna.client.model.document;

import java.io.Serializable;

/**
 * This interface provide statistics about orphaned BLOBS. These BLOBS are
 * shadow copies and BLOBs with a deleted _BLOBLOCATOR
 *
 */
public interface OrphanBlobStatistic extends Serializable {

	/**
	 * This method returns the number of orphaned BLOBs.
	 * 
	 * @return Number of orphaned BLOBS.
	 */
	public long getNumberOfOrphanBlobs();

	/**
	 * This method returns the number of checked _BLOBLOCATOR entries.
	 * 
	 * @return The number of checked _BLOBLOCATOR entries.
	 */
	public long getNumberOfCheckedLocators();

	/**
	 * Returns the size sum of all orphaned BLOBs in bytes.
	 * 
	 * @return Size requirement of all orphaned BLOBs in bytes.
	 */
	public long getOrphanBlobSizeSum();

	/**
	 * Returns the last checked ID.
	 * 
	 * @return Last checked ID, should be used to start the method analysis from
	 *         this ID.
	 */
	public String getLastId();
}
