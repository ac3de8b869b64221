package com.sytavia.foldermanager;

/**
 * Nodes generic in the folder manager API.
 */
public interface INodesGeneric {

	int getCount();
}
