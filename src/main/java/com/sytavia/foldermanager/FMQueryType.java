package com.sytavia.foldermanager;

/**
 * Values of the FM query type in the folder manager API.
 */
public enum FMQueryType {

	ALL_REFERENCED_DOCS,
	ITA,
	WF
}
