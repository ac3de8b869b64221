package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategoryNode;

/**
 * Document template category node of the client metadata model.
 */
public class DocumentTemplateCategoryNode implements IDocumentTemplateCategoryNode {

	public DocumentTemplateCategoryNode(ISession session, Object value) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
