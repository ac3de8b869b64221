/*
 * Read-only filing environment definition covering its icon, parent category and mail import mode,
 * plus flags for batch use, attachment extraction, global usage and the source of its document
 * display.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;

/**
 * Filing environment in the Blueline API.
 */
public interface IFilingEnvironment {

	String getDisplayString(ISession session);

	String getFullyQualifiedName();

	String getIconID();

	String getId();

	MailImportMode getMailImportMode();

	String getName();

	String getParentCategoryID();

	boolean isBatchEnvironment();

	boolean isExtractMailAttachments();

	boolean isGlobalUsageAllowed();

	boolean isUseDocClassDocumentDisplay();
}
