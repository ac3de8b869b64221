package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategory;

/**
 * Document template category of the client metadata model.
 */
public class DocumentTemplateCategory extends MetaDataCategory {

	public DocumentTemplateCategory(String text, String dataId, String parentId, String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IDocumentTemplateCategory[] getDocumentTemplateCategories(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IDocumentTemplate[] getDocumentTemplates(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
