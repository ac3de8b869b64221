/*
 * Node collection for a parent node that is always empty and cannot be changed. Its backing list
 * is an empty unmodifiable list, so the count is zero and lookups by id or name return null, while
 * every add or remove throws FMException.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMNodeType;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.INodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnmodifiableNodes implements INodes
{
	private final INode parentNode;
	private final List<Node> nodesList;
	
	public UnmodifiableNodes(final INode _parentNode)
	{
		super();
		// The parent is kept only to be returned by getParentNode; no nodes are ever loaded for
		// it.
		this.parentNode = _parentNode;
		this.nodesList = Collections.unmodifiableList(new ArrayList<Node>(0));
	}

	@Override
	public int getCount()
	{
		return nodesList.size();
	}

	@Override
	public INode getItem(final int index)
	{
		INode item = null;
		// An index at or past the size yields null rather than an exception.
		if (index < nodesList.size()){
			item = this.nodesList.get(index);
		}
		return item;
	}

	@Override
	public INode getItemByID(final String id)
	{
		// Returns the first node whose id equals the argument, or null when none matches.
		return nodesList.stream()
				 .filter(e->e.getID().equals(id))
				 .findFirst().orElse(null);
	}

	@Override
	public INode getItemByName(final String name)
	{
		return nodesList.stream()
				 .filter(e->e.getName().equals(name))
				 .findFirst().orElse(null);
	}

	@Override
	public INode addNew(final FMNodeType fmNodeType)
	{
		throw new FMException("Cannot add a new node to an unmodifiable node collection");
	}

	@Override
	public void remove(final int index)
	{
		throw new FMException("Cannot remove a node from an unmodifiable node collection");
	}

	@Override
	public void removeByID(final String id)
	{
		throw new FMException("Cannot remove a node from an unmodifiable node collection");
	}

	@Override
	public void removeAll()
	{
		throw new FMException("Cannot remove all nodes from an unmodifiable node collection");
	}

	@Override
	public INode getParentNode()
	{
		return this.parentNode;
	}
}
