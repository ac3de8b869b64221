package com.sytavia.blueline.metaDataComponents;

/**
 * Document template category in the Blueline API.
 */
public interface IDocumentTemplateCategory extends IMetaDataCategory {

	IDocumentTemplateCategory[] getDocumentTemplateCategories();

	IDocumentTemplate[] getDocumentTemplates();
}
