package com.sytavia.foldermanager;

/**
 * Node definitions in the folder manager API.
 */
public interface INodeDefinitions extends INodesGeneric {

	INodeDefinition addNew(FMNodeType fmNodeType);

	INodeDefinition getItem(int index);

	INodeDefinition getItemByID(String strID);

	void remove(int index);

	void removeAll();

	void removeByID(String strID);
}
