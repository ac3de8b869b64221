package com.sytavia.foldermanager;

/**
 * Values of the FM node type in the folder manager API.
 */
public enum FMNodeType {

	ACTIVEX,
	DYNAMIC,
	NODESONLY,
	STATIC,
	VIRTUAL
}
