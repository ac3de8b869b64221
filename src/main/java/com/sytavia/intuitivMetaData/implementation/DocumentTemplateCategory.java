/*
 * Wraps one document template category: the constructor passes its XML and ids to the inherited
 * category together with the fixed security class name "DocumentTemplateCategories", and both
 * lookups fetch a list for the whole session, narrow it through inherited helpers and copy the
 * result into a typed array.
 */
package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategory;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

/**
 * Document template category of the client metadata model: a category of document templates and
 * of further such categories.
 */
public class DocumentTemplateCategory extends MetaDataCategory {

	public DocumentTemplateCategory(String text, String dataId, String parentId, String sednaId) {
		super(text, dataId, parentId, sednaId, "DocumentTemplateCategories");
	}

	public IDocumentTemplateCategory[] getDocumentTemplateCategories(ISession session) {
		// The cast to the concrete Session is what reaches the metadata service, so any other
		// ISession implementation throws ClassCastException here.
		return subcategories(((Session) session).getMetaDataService().getMetaDataCategories()).toArray(new IDocumentTemplateCategory[0]);
	}

	public IDocumentTemplate[] getDocumentTemplates(ISession session) {
		return ofThisCategory(session.getDocumentServer().getDocumentTemplates(session), IDocumentTemplate::getParentCategoryID)
				.toArray(new IDocumentTemplate[0]);
	}
}
