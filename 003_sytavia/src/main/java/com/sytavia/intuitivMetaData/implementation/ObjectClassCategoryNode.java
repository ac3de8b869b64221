package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IObjectClassCategoryNode;

/**
 * Object class category node of the client metadata model.
 */
public class ObjectClassCategoryNode implements IObjectClassCategoryNode {

	public ObjectClassCategoryNode(ISession session, Object value) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
