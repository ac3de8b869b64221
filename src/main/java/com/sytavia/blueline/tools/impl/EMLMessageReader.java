package com.sytavia.blueline.tools.impl;

import com.sytavia.blueline.BlueLineException;
import jakarta.mail.Address;
import jakarta.mail.BodyPart;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MailDateFormat;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeUtility;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.List;
import java.util.Properties;

/**
 * Reads an internet mail file (RFC 822 / MIME, ".eml") with Jakarta Mail. All addresses are of type
 * "SMTP". The first inline text/plain and text/html parts are the bodies; parts with a file name or
 * an attachment disposition are the attachments. The delivery date is the date of the newest
 * Received header; the internet message id is the Message-ID header. The MAPI properties of a mail
 * store (message class, entry and store ids) and an RTF body do not exist in such a file.
 */
class EMLMessageReader extends AbstractMessageReader {

	private static final String SMTP = "SMTP";

	EMLMessageReader(String filename) {
		super(filename);
		try (InputStream in = new FileInputStream(filename)) {
			MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), in);
			subject = message.getSubject();
			Address[] from = message.getFrom();
			if (from != null && from.length > 0) {
				InternetAddress sender = (InternetAddress) from[0];
				senderDisplayName = sender.getPersonal();
				senderAddress = sender.getAddress();
				senderAddressType = SMTP;
			}
			sentDate = message.getSentDate();
			deliveryDate = readDeliveryDate(message.getHeader("Received"));
			internetMessageID = message.getMessageID();
			addRecipients(toRecipients, message.getRecipients(Message.RecipientType.TO));
			addRecipients(ccRecipients, message.getRecipients(Message.RecipientType.CC));
			addRecipients(bccRecipients, message.getRecipients(Message.RecipientType.BCC));
			readPart(message);
		}
		catch (IOException | MessagingException e) {
			throw new BlueLineException("Cannot read mail file " + filename, e);
		}
	}

	private static void addRecipients(List<com.sytavia.blueline.tools.IEMailRecipient> recipients, Address[] addresses) {
		if (addresses != null) {
			for (Address address : addresses) {
				InternetAddress internetAddress = (InternetAddress) address;
				String name = internetAddress.getPersonal() != null ? internetAddress.getPersonal() : internetAddress.getAddress();
				recipients.add(new EMailRecipient(name, internetAddress.getAddress(), SMTP));
			}
		}
	}

	/**
	 * The newest Received header comes first; its date follows the last ';'.
	 */
	private static java.util.Date readDeliveryDate(String[] received) {
		if (received == null || received.length == 0) {
			return null;
		}
		int pos = received[0].lastIndexOf(';');
		if (pos < 0) {
			return null;
		}
		try {
			return new MailDateFormat().parse(received[0].substring(pos + 1).trim());
		}
		catch (ParseException e) {
			return null;
		}
	}

	private void readPart(Part part) throws MessagingException, IOException {
		String fileName = part.getFileName();
		if (fileName != null || Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
			attachmentFileNames.add(fileName != null ? decode(fileName) : null);
			attachmentData.add(readAll(part.getInputStream()));
		}
		else if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++) {
				BodyPart bodyPart = multipart.getBodyPart(i);
				readPart(bodyPart);
			}
		}
		else if (part.isMimeType("text/plain") && textBody == null) {
			textBody = (String) part.getContent();
		}
		else if (part.isMimeType("text/html") && htmlBody == null) {
			htmlBody = (String) part.getContent();
		}
		else if (!part.isMimeType("text/plain") && !part.isMimeType("text/html")) {
			// an inline part that is no body (an image, a forwarded message, ...)
			attachmentFileNames.add(null);
			attachmentData.add(readAll(part.getInputStream()));
		}
	}

	private static String decode(String fileName) throws UnsupportedEncodingException {
		return MimeUtility.decodeText(fileName);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			input.transferTo(out);
			return out.toByteArray();
		}
	}
}
