package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategoryNode;

/**
 * Document template category node of the client metadata model: a category in the tree of the
 * categories of a session, the root (no category) at the top. Its API type declares no member, so
 * the node keeps neither the session nor the category.
 */
public class DocumentTemplateCategoryNode implements IDocumentTemplateCategoryNode {

	/**
	 * @param value the category ({@code null}: the root)
	 */
	public DocumentTemplateCategoryNode(ISession session, Object value) {
	}
}
