package com.sytavia.blueline;

import com.sytavia.blueline.metaDataComponents.MailImportMode;

/**
 * Document creation parameters in the Blueline API.
 */
public interface IDocumentCreationParameters {

	MailImportMode getMailImportMode();

	boolean isExtractMailAttachments();
}
