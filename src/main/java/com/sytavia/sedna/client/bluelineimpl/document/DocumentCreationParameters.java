package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.IDocumentCreationParameters;
import com.sytavia.blueline.metaDataComponents.MailImportMode;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

/**
 * Carries options for creating a mail document. The default constructor leaves mailImportMode null
 * and extraction off.
 */
public class DocumentCreationParameters implements IDocumentCreationParameters {
	private MailImportMode mailImportMode = null;
	private boolean extractMailAttachments = false;

	/**
	 * Instantiates a new DocumentCreationParameters object.
	 * 
	 * @param mailImportMode
	 *            Defines how the document should be imported. see {@link MailImportMode}<br>
	 *            Must not be <code>null</code>.
	 * @param extractMailAttachments
	 *            Defines if the mail attachments should be extracted.
	 */
	public DocumentCreationParameters(MailImportMode mailImportMode, boolean extractMailAttachments) {
		// Only this constructor rejects a null mode. setMailImportMode and the default constructor
		// both allow null, so getMailImportMode may return null.
		SednaUtil.checkParameterNotNull(mailImportMode, "mailImportMode");
		this.extractMailAttachments = extractMailAttachments;
		this.mailImportMode = mailImportMode;
	}

	/**
	 * Instantiates a new default DocumentCreationParameters object.<br>
	 * <ul>
	 * <li>The MailImportMode is not defined/null</li>
	 * <li>The extractMailAttachments is set to false</li>
	 * </ul>
	 */
	public DocumentCreationParameters() {
		// this is a default object which does not contain any information.
	}

	/**
	 * This parameter defines if the extraction of mail attachments is allowed.
	 * @param extract
	 *            if an extraction is obtained this parameter has to be true. Default value is false.
	 */
	public void setExtractMailAttachments(boolean extract) {
		this.extractMailAttachments = extract;
	}

	@Override
	public boolean isExtractMailAttachments() {
		return extractMailAttachments;
	}

	/**
	 * Defines the {@link MailImportMode} which is used for mail documents.
	 * @param mailImportMode defines the mail import mode. see {@link MailImportMode}
	 */
	public void setMailImportMode(MailImportMode mailImportMode) {
		// There is no null check here, unlike in the two-argument constructor.
		this.mailImportMode = mailImportMode;
	}

	@Override
	public MailImportMode getMailImportMode() {
		return mailImportMode;
	}

}
