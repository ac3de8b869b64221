package com.sytavia.sedna.client.model.document;

import java.io.Serializable;

/**
 * This interface contains statistics after moving "orphaned" BLOBs.
 *
 */
public interface OrphanBlobMoveResult extends Serializable {

	/**
	 * This method returns the number of successfully moved BLOBs.
	 * 
	 * @return Number of successfully moved BLOBs.
	 */
	public int getNumberOfSuccessfullMovedBlobs();

	/**
	 * This method returns the number of BLOBs that couldn't be moved.
	 * 
	 * @return Number of unsuccessfully moved BLOBs.
	 */
	public int getNumberOfUnsuccessfullMovedBlobs();
}
