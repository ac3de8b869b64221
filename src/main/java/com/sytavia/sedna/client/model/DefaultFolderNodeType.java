package com.sytavia.sedna.client.model;

public enum DefaultFolderNodeType {
	/** Value interpreted as ID */
	FOLDER_NODE_BY_ID, 
	/** Value interpreted as name, and searched path-wise in all compound entities for this Entity type */
	FOLDER_NODE_BY_NAME, 
	/** Value interpreted as code */
	FOLDER_NODE_BY_CODE;
}
