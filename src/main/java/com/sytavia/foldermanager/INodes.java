/*
 * Ordered collection of the child nodes under one parent, addressed by position, ID or name.
 */
package com.sytavia.foldermanager;

/**
 * Nodes in the folder manager API.
 */
public interface INodes extends INodesGeneric {

	INode addNew(FMNodeType fmNodeType);

	INode getItem(int index);

	INode getItemByID(String id);

	INode getItemByName(String name);

	INode getParentNode();

	void remove(int index);

	void removeAll();

	void removeByID(String id);
}
