/*
 * Holds two int counts, exposed as successfully and unsuccessfully moved blobs; both are zero
 * until their setters are called.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

public class OrphanBlobMoveResultData implements Serializable {

	private int ok, failed;

	public int getNumberOfSuccessfullMovedBlobs(){
		return this.ok;
	}
	
	public int getNumberOfUnsuccessfullMovedBlobs(){
		return this.failed;
	}
	
	public void setNumberOfSuccessfullMovedBlobs(int ok){
		this.ok = ok;
	}
	
	public void setNumberOfUnsuccessfullMovedBlobs(int failed){
		this.failed = failed;
	}
	
}
