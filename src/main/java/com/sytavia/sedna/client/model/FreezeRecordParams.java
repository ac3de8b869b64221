package com.sytavia.sedna.client.model;

/**
 * <p>
 * Parameter holder class for recursive freezing offered by {@link CompoundEntityService#freezeRecord(FolderNode, FreezeRecordParams)} and {@link CompoundEntityService#removeFreezeRecord(FolderNode, FreezeRecordParams)}
 * </p>
 *
 */
public interface FreezeRecordParams extends SednaObject {

	/**
	 * Specify if the recursive error handling should skip over all {@link FreezeErrorInfo}s and just freeze or unfreeze everything possible.
	 * 
	 * @return The specified error behaviour
	 */
	int getSkipFreezeError();

	/**
	 * Specifies if FIPS should try to alter the freezing state of the nodes affected by this operation.
	 * 
	 * @return Return true if nodes should be altered, false if not.
	 */
	boolean isChangeLifecycleStateOfFolderNodes();

	/**
	 * Specifies if FIPS should try to alter objects from frozen records, in which the frozen records references to.
	 * 
	 * @return Return true if should be altered, false if not.
	 */
	boolean isChangeableReferencedRecordAllowed();

	/**
	 * Specifies if the {@link FolderNode} provided as parameter should be unfrozen before the effective operation starts.
	 * 
	 * @return true if the {@link FolderNode}'s containing frozen record should be unfrozen before the actual operation begins, otherwise false.
	 */
	boolean isUnfreezeParentNode();

}
