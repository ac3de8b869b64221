package com.sytavia.sedna.client.model;

/**
 * Type of repository of {@link #getContentRepository()}
 * 
 * @see StorableObject#getContentRepository()
 */
public enum ContentRepositoryType {
	/**
	 * Constant order sets ordinal() and compareTo results, so inserting in the middle shifts every
	 * later ordinal.
	 */
	AGENT_JOB,
	APPLICATION_METADATA,
	DIRECTORY,
	FAVORITE,
	FOLDER_NODE,
	ORGA,
	WFL_WORKBASKET,
	// In this enum WFL_RUNTIME stands for the runtime process objects (in processInstances) 
	// and WFL_BUILDTIME is used for objects that are used to build the wf during design

	WFL_BUILDTIME,
	WFL_RUNTIME,
	
	STANDARD,
	UNKOWN, // TODO: This is a typo and should be UNKNOWN
	REPORTING_QUERY_RESULT,
	EXTERNAL,
	ML_MODEL;
	
	
}
