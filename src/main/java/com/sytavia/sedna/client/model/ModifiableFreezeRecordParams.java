package com.sytavia.sedna.client.model;

/**
 * Parameters for freezing a record.
 * <p>
 * In addition to default settings you can specify whether referenced records are allowed to stay changeable or not. See parameter
 * {@link #setChangeableReferencedRecordAllowed(boolean)} for further details.
 */
public interface ModifiableFreezeRecordParams extends FreezeRecordParams {

	/**
	 * Sets how errors of the freeze operation shall be handled.
	 * @param skipFreezeError value for flag.
	 */
	void setSkipFreezeError(int skipFreezeError);

	/**
	 * Shall lifecycle state of folder nodes of a {@link Record} be changed or not.
	 * @param changeLifecycleStateOfFolderNodes boolean for flag value.
	 */
	void setChangeLifecycleStateOfFolderNodes(boolean changeLifecycleStateOfFolderNodes);

	/**
	 * Set the indicator if referenced records may stay changeable.
	 *
	 * @param changeableReferencedRecordAllowed
	 *            whether referenced records may stay changeable
	 */
	void setChangeableReferencedRecordAllowed(boolean changeableReferencedRecordAllowed);

	/**
	 * Shall parent record also be unfrozen or not.
	 * @param unfreezeParentNode boolean value for flag.
	 */
	void setUnfreezeParentNode(boolean unfreezeParentNode);
}
