package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IObjectClassCategoryNode;

/**
 * Object class category node of the client metadata model: a category in the tree of the
 * categories of a session, the root (no category) at the top. Its API type declares no member, so
 * the node keeps neither the session nor the category.
 */
public class ObjectClassCategoryNode implements IObjectClassCategoryNode {

	/**
	 * @param value the category ({@code null}: the root)
	 */
	public ObjectClassCategoryNode(ISession session, Object value) {
	}
}
