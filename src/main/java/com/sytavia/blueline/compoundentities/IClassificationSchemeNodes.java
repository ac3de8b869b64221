/*
 * Declares an indexed collection of classification scheme nodes with getCount, getItem by index,
 * an iterator and a dirty flag. addNew takes a node type and a name and returns the new node.
 */
package com.sytavia.blueline.compoundentities;

import java.util.Iterator;

/**
 * Classification scheme nodes in the Blueline API.
 */
public interface IClassificationSchemeNodes {

	IClassificationSchemeNode addNew(ClassificationSchemeNodeType nodeType, String name);

	int getCount();

	IClassificationSchemeNode getItem(int index);

	boolean isDirty();

	Iterator<IClassificationSchemeNode> iterator();
}
