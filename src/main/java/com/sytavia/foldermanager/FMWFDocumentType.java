package com.sytavia.foldermanager;

/**
 * Values of the FMWF document type in the folder manager API.
 */
public enum FMWFDocumentType {

	PROCESS_INSTANCE,
	WORKITEM
}
