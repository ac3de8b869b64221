package com.sytavia.blueline.tools.impl;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.tools.IEMailRecipient;
import com.sytavia.blueline.tools.IMessageReader;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import org.simplejavamail.outlookmessageparser.OutlookMessageParser;
import org.simplejavamail.outlookmessageparser.model.OutlookAttachment;
import org.simplejavamail.outlookmessageparser.model.OutlookFileAttachment;
import org.simplejavamail.outlookmessageparser.model.OutlookMessage;
import org.simplejavamail.outlookmessageparser.model.OutlookRecipient;

/**
 * Reads an Outlook message file (".msg") with outlook-message-parser. An address is of type "SMTP"
 * when it is an internet address, else of type "EX" (an Exchange directory address). The delivery
 * date is the date the message was received (its delivery time; where the file has none, the
 * parser's date of the message: the sent date of its headers or its creation date), the sent date
 * the client submit time. The attachments are the attached files; a message embedded in the
 * message cannot be written back as a file and is not among them.
 */
class MsgMessageReader extends AbstractMessageReader {

	private static final String SMTP = "SMTP";

	private static final String EXCHANGE = "EX";

	/**
	 * The MAPI property of the time the message was delivered (received).
	 */
	private static final int MESSAGE_DELIVERY_TIME = 0x0E06;

	MsgMessageReader(String filename) {
		super(filename);
		OutlookMessage message;
		try {
			message = new OutlookMessageParser().parseMsg(filename);
		}
		catch (IOException | RuntimeException e) {
			throw new BlueLineException("Cannot read mail file " + filename, e);
		}
		subject = message.getSubject();
		senderDisplayName = message.getFromName();
		senderAddress = message.getFromEmail();
		senderAddressType = addressType(senderAddress);
		sentDate = date(message::getClientSubmitTime);
		deliveryDate = message.getPropertyValue(MESSAGE_DELIVERY_TIME) instanceof Date delivered ? delivered : date(message::getDate);
		textBody = message.getBodyText();
		htmlBody = message.getBodyHTML();
		rtfBody = message.getBodyRTF();
		messageClass = message.getMessageClass();
		messageID = message.getMessageId();
		internetMessageID = message.getMessageId();
		addRecipients(toRecipients, message.getToRecipients());
		addRecipients(ccRecipients, message.getCcRecipients());
		addRecipients(bccRecipients, message.getBccRecipients());
		for (OutlookAttachment attachment : message.getOutlookAttachments()) {
			if (attachment instanceof OutlookFileAttachment) {
				OutlookFileAttachment file = (OutlookFileAttachment) attachment;
				attachmentFileNames.add(file.getLongFilename() != null ? file.getLongFilename() : file.getFilename());
				attachmentData.add(file.getData());
			}
		}
	}

	private static void addRecipients(List<IEMailRecipient> recipients, List<OutlookRecipient> outlookRecipients) {
		for (OutlookRecipient recipient : outlookRecipients) {
			String address = recipient.getAddress() != null ? recipient.getAddress() : recipient.getX500Address();
			recipients.add(new EMailRecipient(recipient.getName(), address, addressType(address)));
		}
	}

	/**
	 * A date of the message, null where the file has none (the parser's getters then fail on the
	 * missing value).
	 */
	private static Date date(Supplier<Date> getter) {
		try {
			return getter.get();
		}
		catch (NullPointerException e) {
			return null;
		}
	}

	private static String addressType(String address) {
		if (address == null) {
			return null;
		}
		return IMessageReader.isSMTPEmailAddress(address) ? SMTP : EXCHANGE;
	}
}
