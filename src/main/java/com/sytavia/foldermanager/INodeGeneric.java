/*
 * Read-only identity, type and tree position of a folder node.
 */
package com.sytavia.foldermanager;

import com.sytavia.blueline.PrimaryParentMode;

/**
 * Node generic in the folder manager API.
 */
public interface INodeGeneric {

	String getID();

	int getIndex();

	String getName();

	/**
	 * Node returns null for first-level nodes rather than the root.
	 */
	INodeGeneric getParent();

	IPresentation getPresentation();

	PrimaryParentMode getPrimaryParentMode();

	IQueryDefinition getQueryDefinition();

	FMNodeType getType();

	boolean isFinal();
}
