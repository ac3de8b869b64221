package com.sytavia.blueline.metaDataComponents;

/**
 * Document template category node in the Blueline API.
 */
public interface IDocumentTemplateCategoryNode {
}
