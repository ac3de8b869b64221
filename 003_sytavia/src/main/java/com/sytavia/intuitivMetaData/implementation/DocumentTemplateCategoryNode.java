package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategory;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategoryNode;

/**
 * Document template category node of the client metadata model: a category in the tree of the
 * categories of a session, the root (no category) at the top.
 */
public class DocumentTemplateCategoryNode implements IDocumentTemplateCategoryNode {

	private final ISession session;

	/** The category, {@code null} for the root. */
	private final IDocumentTemplateCategory category;

	/**
	 * @param value the category ({@code null}: the root)
	 */
	public DocumentTemplateCategoryNode(ISession session, Object value) {
		this.session = session;
		this.category = (IDocumentTemplateCategory) value;
	}
}
