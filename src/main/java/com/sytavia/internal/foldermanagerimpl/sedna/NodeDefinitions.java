/*
 * Presents a list of NodeDefinition objects through INodeDefinitions for reading by count, by
 * index or by ID, while adding and removing throw ERR_NOTIMPL. The list given to the constructor
 * or to setNodeDefinitions is stored by reference, so later changes the caller makes to it show
 * through.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMNodeType;
import com.sytavia.foldermanager.INodeDefinition;
import com.sytavia.foldermanager.INodeDefinitions;

import java.util.ArrayList;
import java.util.List;

public class NodeDefinitions implements INodeDefinitions {
	
	private List<NodeDefinition> nodeDefinitionsList = new ArrayList<>();

	/** Creates the NodeDefinition object list */	
	public NodeDefinitions() {}
	
	/** Creates the NodeDefinition object list */	
	public NodeDefinitions(List<NodeDefinition> nodeDefinitions) {		
		this.nodeDefinitionsList = nodeDefinitions;
	}

	public void setNodeDefinitions(List<NodeDefinition> nodeDefinitions) {
		this.nodeDefinitionsList = nodeDefinitions;
	}
	
	
	@Override
	public int getCount() {		
		return nodeDefinitionsList.size();
	}

	@Override
	public INodeDefinition getItem(int index) {
		// An index outside 0 to getCount() minus 1 throws IndexOutOfBoundsException from the list.
		return (INodeDefinition) nodeDefinitionsList.get(index);
	}

	@Override
	public INodeDefinition getItemByID(String strID) {
		// A linear scan that returns the first node whose ID equals strID, or null when none does.
		for (int i = 0; i < nodeDefinitionsList.size(); i++) {
			if (((INodeDefinition) nodeDefinitionsList.get(i)).getID().equals(strID)) {
				return (INodeDefinition) nodeDefinitionsList.get(i);
			}
		}
		return null;
	}

	@Override
	public INodeDefinition addNew(FMNodeType fmNodeType) {
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	@Override
	public void remove(int index) {		
		throw new FMException(FMException.ERR_NOTIMPL);		
	}

	@Override
	public void removeByID(String strID) {
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	@Override
	public void removeAll() {
		throw new FMException(FMException.ERR_NOTIMPL);
	}

}
