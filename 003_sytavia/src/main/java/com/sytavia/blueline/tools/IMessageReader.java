package com.sytavia.blueline.tools;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * Message reader in the Blueline API.
 */
public interface IMessageReader {

	static boolean isSMTPEmailAddress(String name) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	void close();

	InputStream getAttachment(int value);

	int getAttachmentCount();

	String getAttachmentFileName(int value);

	String getBccAddress(int value);

	int getBccCount();

	String getBccRecipient(int value);

	String getCCAddress(int value);

	String getCCAddressType(int value);

	int getCCCount();

	String getCCRecipient(int value);

	List<IEMailRecipient> getCCRecipients();

	Date getDeliveryDate();

	String getFileName();

	String getFolderStoreID();

	String getHTMLBody();

	String getInternetMessageID();

	String getMessageClass();

	String getMessageID();

	String getMessageStoreID();

	String getRTFBody();

	InputStream getRTFBodyAsStream();

	String getRecipient(int value);

	String getRecipientAddress(int value);

	String getRecipientAddressType(int value);

	int getRecipientCount();

	String getSenderAddress();

	String getSenderAddressType();

	String getSenderDisplayName();

	Date getSentDate();

	String getSubject();

	String getTextBody();

	String getToAddress(int value);

	String getToAddressType(int value);

	int getToCount();

	String getToRecipient(int value);

	List<IEMailRecipient> getToRecipients();
}
