package com.sytavia.blueline.tools;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * Message reader in the Blueline API.
 */
public interface IMessageReader {

	/**
	 * Whether the text is an internet mail address (local part, '@', domain, without blanks), as
	 * opposed to a display name or an Exchange directory address. Null is none.
	 */
	static boolean isSMTPEmailAddress(String name) {
		return name != null && name.matches("[^@\\s]+@[^@\\s]+");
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
