/*
 * Holds one mail message that a subclass constructor reads into the protected fields and lists,
 * and serves it through the IMessageReader getters without further parsing. Recipients stay in
 * three lists by kind; the combined index getters join them on each call. Attachments are two
 * parallel lists, name and data at the same index, and close is the only method that changes state
 * after construction.
 */
package com.sytavia.blueline.tools.impl;

import com.sytavia.blueline.tools.IEMailRecipient;
import com.sytavia.blueline.tools.IMessageReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The content of a mail file read completely by a subclass constructor: sender, recipients by
 * kind, dates, bodies and attachments. The recipients in getRecipient... are all recipients in the
 * order TO, CC, BCC. Index arguments out of range throw IndexOutOfBoundsException.
 */
abstract class AbstractMessageReader implements IMessageReader {

	/**
	 * Kept as passed, possibly with a directory; getFileName strips the directory on each call.
	 */
	private final String fileName;

	protected String subject;

	protected String senderDisplayName;

	protected String senderAddress;

	protected String senderAddressType;

	protected Date sentDate;

	protected Date deliveryDate;

	protected String textBody;

	protected String htmlBody;

	protected String rtfBody;

	protected String messageClass;

	protected String messageID;

	protected String internetMessageID;

	protected String messageStoreID;

	protected String folderStoreID;

	protected final List<IEMailRecipient> toRecipients = new ArrayList<>();

	protected final List<IEMailRecipient> ccRecipients = new ArrayList<>();

	protected final List<IEMailRecipient> bccRecipients = new ArrayList<>();

	/**
	 * Parallel to attachmentData: index i of both lists is the same attachment, so a subclass must
	 * add to both together; a null name is a valid entry.
	 */
	protected final List<String> attachmentFileNames = new ArrayList<>();

	/**
	 * getAttachmentCount counts this list, so the names are read by the same index and must never
	 * run shorter.
	 */
	protected final List<byte[]> attachmentData = new ArrayList<>();

	AbstractMessageReader(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Drops the attachments read; the reader gives no attachment afterwards.
	 */
	@Override
	public void close() {
		// Both lists are cleared together to keep them in step; afterwards getAttachmentCount
		// gives 0 and any getAttachment index throws IndexOutOfBoundsException.
		attachmentFileNames.clear();
		attachmentData.clear();
	}

	@Override
	public InputStream getAttachment(int value) {
		// A new stream over the stored array on each call, so every call starts at the first byte
		// and reading does not consume the attachment.
		return new ByteArrayInputStream(attachmentData.get(value));
	}

	@Override
	public int getAttachmentCount() {
		return attachmentData.size();
	}

	@Override
	public String getAttachmentFileName(int value) {
		return attachmentFileNames.get(value);
	}

	@Override
	public String getBccAddress(int value) {
		return bccRecipients.get(value).getAddress();
	}

	@Override
	public int getBccCount() {
		return bccRecipients.size();
	}

	@Override
	public String getBccRecipient(int value) {
		return bccRecipients.get(value).getRecipient();
	}

	@Override
	public String getCCAddress(int value) {
		return ccRecipients.get(value).getAddress();
	}

	@Override
	public String getCCAddressType(int value) {
		return ccRecipients.get(value).getAddressType();
	}

	@Override
	public int getCCCount() {
		return ccRecipients.size();
	}

	@Override
	public String getCCRecipient(int value) {
		return ccRecipients.get(value).getRecipient();
	}

	@Override
	public List<IEMailRecipient> getCCRecipients() {
		// A read-only view: later changes to the list show through, and writes through it throw
		// UnsupportedOperationException.
		return Collections.unmodifiableList(ccRecipients);
	}

	@Override
	public Date getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 * The name of the mail file without its directory.
	 */
	@Override
	public String getFileName() {
		// For example "/tmp/mail/a.eml" gives "a.eml"; a name without a directory is returned
		// unchanged.
		return new File(fileName).getName();
	}

	@Override
	public String getFolderStoreID() {
		return folderStoreID;
	}

	@Override
	public String getHTMLBody() {
		return htmlBody;
	}

	@Override
	public String getInternetMessageID() {
		return internetMessageID;
	}

	@Override
	public String getMessageClass() {
		return messageClass;
	}

	@Override
	public String getMessageID() {
		return messageID;
	}

	@Override
	public String getMessageStoreID() {
		return messageStoreID;
	}

	@Override
	public String getRTFBody() {
		return rtfBody;
	}

	/**
	 * The RTF body as bytes (RTF is a 7-bit format; other characters are escaped in it), or null
	 * without one.
	 */
	@Override
	public InputStream getRTFBodyAsStream() {
		// Each character up to U+00FF becomes one byte; a character above it would become '?'.
		return rtfBody != null ? new ByteArrayInputStream(rtfBody.getBytes(StandardCharsets.ISO_8859_1)) : null;
	}

	@Override
	public String getRecipient(int value) {
		// With two TO recipients and one CC recipient, index 2 is the CC recipient and index 3
		// throws IndexOutOfBoundsException.
		return getAllRecipients().get(value).getRecipient();
	}

	@Override
	public String getRecipientAddress(int value) {
		return getAllRecipients().get(value).getAddress();
	}

	@Override
	public String getRecipientAddressType(int value) {
		return getAllRecipients().get(value).getAddressType();
	}

	@Override
	public int getRecipientCount() {
		// Equals the size of the joined list, so it is the upper bound for the combined index
		// getters.
		return toRecipients.size() + ccRecipients.size() + bccRecipients.size();
	}

	@Override
	public String getSenderAddress() {
		return senderAddress;
	}

	@Override
	public String getSenderAddressType() {
		return senderAddressType;
	}

	@Override
	public String getSenderDisplayName() {
		return senderDisplayName;
	}

	@Override
	public Date getSentDate() {
		return sentDate;
	}

	@Override
	public String getSubject() {
		return subject;
	}

	@Override
	public String getTextBody() {
		return textBody;
	}

	@Override
	public String getToAddress(int value) {
		return toRecipients.get(value).getAddress();
	}

	@Override
	public String getToAddressType(int value) {
		return toRecipients.get(value).getAddressType();
	}

	@Override
	public int getToCount() {
		return toRecipients.size();
	}

	@Override
	public String getToRecipient(int value) {
		return toRecipients.get(value).getRecipient();
	}

	@Override
	public List<IEMailRecipient> getToRecipients() {
		return Collections.unmodifiableList(toRecipients);
	}

	private List<IEMailRecipient> getAllRecipients() {
		// Built anew on each call, sized by getRecipientCount, so a loop over all indexes copies
		// the recipients once per index.
		List<IEMailRecipient> all = new ArrayList<>(getRecipientCount());
		all.addAll(toRecipients);
		all.addAll(ccRecipients);
		all.addAll(bccRecipients);
		return all;
	}
}
