/*
 * Lookup of metadata by ID: content repositories, quick search definitions and retention rules,
 * the last of which can also be listed as an array.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.IContentRepository;
import com.sytavia.blueline.IRetentionRule;

/**
 * Meta data connector in the Blueline API.
 */
public interface IMetaDataConnector {

	IContentRepository getContentRepository(String id);

	IQuickSearchDefinition getQuickSearchDefinition(String id);

	IRetentionRule getRetentionRule(String id);

	IRetentionRule[] getRetentionRules();
}
