package com.sytavia.blueline.metaDataComponents;

/**
 * Document template category in the Blueline API.
 */
public interface IDocumentTemplateCategory {

	IDocumentTemplateCategory[] getDocumentTemplateCategories();

	IDocumentTemplate[] getDocumentTemplates();
}
