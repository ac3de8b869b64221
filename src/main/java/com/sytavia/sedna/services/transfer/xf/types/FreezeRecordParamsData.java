/*
 * Bundles the options for a freeze-record call as a plain bean with one int and three boolean
 * settings, each read and written directly.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class FreezeRecordParamsData extends DTO {

	/**
	 * Starts at 0; this class puts no range on the value.
	 */
	private int skipFreezeError = 0;
	/**
	 * The Boolean constants unbox to primitives, so a fresh instance starts with
	 * changeableReferencedRecordAllowed true and the other two flags false.
	 */
	private boolean changeLifecycleStateOfFolderNodes = Boolean.FALSE;
	private boolean changeableReferencedRecordAllowed = Boolean.TRUE;
	private boolean unfreezeParentNode = Boolean.FALSE;
	
	public int getSkipFreezeError() {
		return skipFreezeError;
	}
	public void setSkipFreezeError(int skipFreezeError) {
		this.skipFreezeError = skipFreezeError;
	}
	
	public boolean isChangeLifecycleStateOfFolderNodes() {
		return changeLifecycleStateOfFolderNodes;
	}
	public void setChangeLifecycleStateOfFolderNodes(boolean changeLifecycleStateOfFolderNodes) {
		this.changeLifecycleStateOfFolderNodes = changeLifecycleStateOfFolderNodes;
	}
	public boolean isChangeableReferencedRecordAllowed() {
		return changeableReferencedRecordAllowed;
	}
	public void setChangeableReferencedRecordAllowed(boolean changeableReferencedRecordAllowed) {
		this.changeableReferencedRecordAllowed = changeableReferencedRecordAllowed;
	}
	
	public boolean isUnfreezeParentNode() {
		return unfreezeParentNode;
	}
	public void setUnfreezeParentNode(boolean unfreezeParentNode) {
		this.unfreezeParentNode = unfreezeParentNode;
	}
	
}
