package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IObjectClassCategory;
import com.sytavia.blueline.metaDataComponents.IObjectClassCategoryNode;

/**
 * Object class category node of the client metadata model: a category in the tree of the
 * categories of a session, the root (no category) at the top.
 */
public class ObjectClassCategoryNode implements IObjectClassCategoryNode {

	private final ISession session;

	/** The category, {@code null} for the root. */
	private final IObjectClassCategory category;

	/**
	 * @param value the category ({@code null}: the root)
	 */
	public ObjectClassCategoryNode(ISession session, Object value) {
		this.session = session;
		this.category = (IObjectClassCategory) value;
	}
}
