/*
 * Maps descriptor attribute keys to values read from a mail message through IMessageReader. Each
 * constant carries one or more key strings and implements mapToObject, which reads one property,
 * appends what it found to the caller's list and also returns it. List-valued mappings return null
 * instead of an empty list. A static map, built after all constants exist, resolves keys through
 * getMappingByName and falls back to DEFAULT, which yields null and appends nothing. Static
 * helpers supply the null-to-empty rule, the tolerance for an "Empty address" failure and the
 * name-or-address formatting, while each constant owns a pair of date formats that transformToUTC
 * uses under that constant's lock.
 */
package com.sytavia.sedna.client.bluelineimpl.document.extract.descriptor;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.metaDataComponents.DescriptorMappingAttributeType;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingAttribute;
import com.sytavia.blueline.tools.IEMailRecipient;
import com.sytavia.blueline.tools.IMessageReader;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import de.sst.tools.BluelineUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.annotation.Nullable;

import org.apache.commons.logging.Log;

/**
 * Enum for mapping mail message attributes to string keys defined in
 * Descriptors.
 */
public enum MailAttributesMappingEnum {
	MAPPING_FILENAME("filename") {
		@Override
		public String mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// A null file name is turned into "", so the list always gains exactly one string and
			// the return is never null.
			String val = handleNullValue(messageReader.getFileName());
			listToAppendValueTo.add(val);
			return val;
		}
	},

	MAPPING_SENDER("sender", "fromdisplayname") {
		@Override
		public String mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// Unlike most string mappings, a missing display name is appended and returned as
			// null, not as "".
			String val = null;
			if(messageReader.getSenderDisplayName() != null) {
				val = messageReader.getSenderDisplayName();
			}
			listToAppendValueTo.add(val);
			return val;
		}
	},

	MAPPING_SENDER_ADDRESS("sender address", "senderaddress") {
		@Override
		public String mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// An "Empty address" failure gives null here, and that null is appended as is; any
			// other reader failure propagates out of the mapping.
			String val = getSenderAddressOrNull(messageReader);
			listToAppendValueTo.add(val);
			return val;
		}
	},

	MAPPING_CC_COUNT("cc count", "ccrecipientaddresscount") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// The int is boxed to Integer both in the list and in the return value.
			int val = messageReader.getCCCount();
			listToAppendValueTo.add(val);
			return val;
		}
	},

	MAPPING_CC_ADDRESSES("cc address", "ccrecipientaddresses") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// There is one entry per CC index, with nulls turned into "", so a message with three
			// CC recipients appends three strings in index order.
			List<String> vals = new ArrayList<String>(messageReader.getCCCount());
			for (int j = 0; j < messageReader.getCCCount(); j++) {
				vals.add(handleNullValue(messageReader.getCCAddress(j)));
			}
			listToAppendValueTo.addAll(vals);
			// With no CC recipients the caller's list gains nothing and the return is null rather
			// than an empty list; most list mappings below follow the same rule.
			if (vals.isEmpty()) {
				vals = null;
			}
			return vals;
		}
	},
	
	MAPPING_CC_RECIPIENT_ADDRESS_TYPE("ccrecipientaddresstypes") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// This has the same shape as the CC address mapping but reads each CC entry's address
			// type, so the two lists line up index by index.
			List<String> vals = new ArrayList<>(messageReader.getCCCount());
			for (int j = 0; j < messageReader.getCCCount(); j++) {
				vals.add(handleNullValue(messageReader.getCCAddressType(j)));
			}
			listToAppendValueTo.addAll(vals);
			if (vals.isEmpty()) {
				vals = null;
			}
			return vals;
		}
	},

	MAPPING_CC_RECIPIENTS("cc name", "ccrecipients") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			List<String> vals = new ArrayList<String>(messageReader.getCCCount());
			for (int j = 0; j < messageReader.getCCCount(); j++) {
				vals.add(handleNullValue(messageReader.getCCRecipient(j)));
			}
			listToAppendValueTo.addAll(vals);
			if (vals.isEmpty()) {
				vals = null;
			}
			return vals;
		}
	},

	MAPPING_ATTACHMENT_COUNT("attachment count", "attachmentcount") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			int val = messageReader.getAttachmentCount();
			listToAppendValueTo.add(val);
			return val;
		}
	},

	MAPPING_ATTACHMENT_FILENAMES("attachment names", "attachmentnames") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// The capacity is only a size hint; the loop re-reads getAttachmentCount on each pass
			// and stops at that count.
			List<String> vals = new ArrayList<String>(messageReader.getAttachmentCount());
			for (int j = 0; j < messageReader.getAttachmentCount(); j++) {
				vals.add(handleNullValue(messageReader.getAttachmentFileName(j)));
			}
			listToAppendValueTo.addAll(vals);
			if (vals.isEmpty()) {
				vals = null;
			}
			return vals;
		}
	},

	MAPPING_RECIPIENT_ADDRESS_TYPES("recipientaddresstypes") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				IDescriptorMappingAttribute attribute) {
			// The attribute is checked before any reading because its type chooses the source of
			// the values below.
			SednaUtil.checkParameterNotNull(attribute, ATTR_PARAM_NAME);
			List<String> vals = new ArrayList<>(0);
			// An UNKNOWN attribute type reads the reader's full recipient list, and any other type
			// reads only the TO recipients, so the same message can give lists of different length
			// for the same key.
			if (DescriptorMappingAttributeType.UNKNOWN == attribute.getType()) {
				for (int j = 0; j < messageReader.getRecipientCount(); j++) {
					vals.add(handleNullValue(messageReader.getRecipientAddressType(j)));
				}	
			} else {
				for (int j = 0; j < messageReader.getToCount(); j++) {
					vals.add(handleNullValue(messageReader.getToAddressType(j)));
				}
			}
			listToAppendValueTo.addAll(vals);
			if(vals.isEmpty()) {
				vals = null;
			}
			return vals;
		}
	},
	
	MAPPING_RECIPIENT_COUNT("recipient count", "recipientcount", "recipientaddresscount") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				IDescriptorMappingAttribute attribute) {
			SednaUtil.checkParameterNotNull(attribute, ATTR_PARAM_NAME);
			// This uses the same switch as the address types: UNKNOWN gives getRecipientCount, and
			// any other type gives getToCount, boxed to Integer.
			Object val = (DescriptorMappingAttributeType.UNKNOWN == attribute.getType()) ? 
					messageReader.getRecipientCount() : messageReader.getToCount();
			listToAppendValueTo.add(val);
			return val;
		}
	},

	MAPPING_RECIPIENTS("recipients name", "recipients") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				IDescriptorMappingAttribute attribute) {
			SednaUtil.checkParameterNotNull(attribute, ATTR_PARAM_NAME);
			List<String> vals = new ArrayList<>(0);
			// An UNKNOWN type collects names from all recipients, and any other type collects TO
			// names only, each null turned into "".
			if (DescriptorMappingAttributeType.UNKNOWN == attribute.getType()) {
				for (int j = 0; j < messageReader.getRecipientCount(); j++) {
					vals.add(handleNullValue(messageReader.getRecipient(j)));
				}	
			} else {
				for (int j = 0; j < messageReader.getToCount(); j++) {
					vals.add(handleNullValue(messageReader.getToRecipient(j)));
				}
			}
			listToAppendValueTo.addAll(vals);
			if(vals.isEmpty()) {
				vals = null;
			}
			return vals;
		}
	},

	MAPPING_RECIPIENT_ADDRESSES("recipients address", "recipientaddresses") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				IDescriptorMappingAttribute attribute) {
			SednaUtil.checkParameterNotNull(attribute, ATTR_PARAM_NAME);
			List<String> vals = new ArrayList<>(0);
			// The same UNKNOWN-versus-TO split applies here, reading addresses instead of names.
			if (DescriptorMappingAttributeType.UNKNOWN == attribute.getType()) {
				for (int j = 0; j < messageReader.getRecipientCount(); j++) {
					vals.add(handleNullValue(messageReader.getRecipientAddress(j)));
				}	
			} else {
				for (int j = 0; j < messageReader.getToCount(); j++) {
					vals.add(handleNullValue(messageReader.getToAddress(j)));
				}
			}
			listToAppendValueTo.addAll(vals);
			if(vals.isEmpty()) {
				vals = null;
			}
			return vals;
		}
	},

	MAPPING_SUBJECT("subject") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String val = handleNullValue(messageReader.getSubject());
			listToAppendValueTo.add(val);
			return val;
		}
	},

	MAPPING_SENT_DATE("sent time", "submittime", "submittimeutc") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				IDescriptorMappingAttribute attribute) {
			// The attribute is required here because its key decides whether the date is shifted.
			SednaUtil.checkParameterNotNull(attribute, ATTR_PARAM_NAME);
			Date val = messageReader.getSentDate();
			// The comparison ignores case, so "SubmitTimeUTC" also triggers the shift, while "sent
			// time" and "submittime" keep the reader's date. A null sent date passes through
			// transformToUTC, stays null, and null is still appended.
			if (attribute.getAttribute().equalsIgnoreCase("submittimeutc")) {
				val = transformToUTC(val);
			}
			listToAppendValueTo.add(val);
			return val;
		}
	},
	
	MAPPING_MESSAGE_STORE_ID("messagestoreid") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String val = handleNullValue(messageReader.getMessageStoreID());
			listToAppendValueTo.add(val);
			return val;
		}
	},
	
	MAPPING_FOLDER_STORE_ID("folderstoreid") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String val = handleNullValue(messageReader.getFolderStoreID());
			listToAppendValueTo.add(val);
			return val;
		}
	},
	
	MAPPING_MESSAGE_ID("messageid") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String val = handleNullValue(messageReader.getMessageID());
			listToAppendValueTo.add(val);
			return val;
		}
	},
	
	MAPPING_MESSAGE_CLASS("messageclass") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String val = handleNullValue(messageReader.getMessageClass());
			listToAppendValueTo.add(val);
			return val;
		}
	},
	
	MAPPING_SENT_DATE_LOCAL("sent time local") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			Date date = messageReader.getSentDate();
			Date val = null;
			// Only a present date is appended; with no sent date the list is left unchanged and
			// null is returned.
			if(date != null) {
				// A Date holds an instant, so the calendar round trip gives back the same instant
				// as the reader's date, not a shifted one.
				Calendar cal = new GregorianCalendar(TimeZone.getDefault());
				cal.setTime(date);
				val = cal.getTime();			
				listToAppendValueTo.add(val);	
			}
			return val;
		}
	},

	MAPPING_BCC_RECIPIENTS1("bcc name", "bcc recipients") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String val = null;
			// Each BCC name is appended separately, but only the last one is returned. With no BCC
			// recipients nothing is appended and null is returned. For example, names "A" and "B"
			// append both and return "B".
			for (int k = 0; k < messageReader.getBccCount(); k++) {
				val = handleNullValue(messageReader.getBccRecipient(k));
				listToAppendValueTo.add(val);
			}
			return val;
		}
	},

	MAPPING_BCC_ADDRESS("bcc address") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// BCC addresses follow the list rule: one "" for each null, and a null return when
			// there are none.
			List<String> vals = new ArrayList<String>(messageReader.getBccCount());
			for (int j = 0; j < messageReader.getBccCount(); j++) {
				vals.add(handleNullValue(messageReader.getBccAddress(j)));
			}
			listToAppendValueTo.addAll(vals);
			if(vals.isEmpty()) {
				vals = null;
			}
			return vals;
		}
	},

	MAPPING_TO_RECIPIENTS("to name", "to recipients") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// This reads only TO recipients whatever the attribute type, unlike
			// MAPPING_RECIPIENTS, whose UNKNOWN branch reads all recipients.
			List<String> vals = new ArrayList<String>(messageReader.getToCount());
			for (int j = 0; j < messageReader.getToCount(); j++) {
				vals.add(handleNullValue(messageReader.getToRecipient(j)));
			}
			listToAppendValueTo.addAll(vals);
			if(vals.isEmpty()) {
				vals = null;
			}
			return vals;
		}
	},

	MAPPING_TO_ADDRESS("to address") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// TO addresses are read by index with nulls turned into "", independent of the
			// attribute.
			List<String> vals = new ArrayList<String>(messageReader.getToCount());
			for (int j = 0; j < messageReader.getToCount(); j++) {
				vals.add(handleNullValue(messageReader.getToAddress(j)));
			}
			listToAppendValueTo.addAll(vals);
			if(vals.isEmpty()) {
				vals = null;
			}
			return vals;
		}
	},

	MAPPING_BODY("body", "body text") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String val = handleNullValue(messageReader.getTextBody());
			listToAppendValueTo.add(val);
			return val;
		}
	},

	MAPPING_RTF_BODY("rtfbody") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String val = handleNullValue(messageReader.getRTFBody());
			listToAppendValueTo.add(val);
			return val;
		}
	},

	MAPPING_HTML_BODY("htmlbody") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String val = handleNullValue(messageReader.getHTMLBody());
			listToAppendValueTo.add(val);
			return val;
		}
	},

	MAPPING_TO_COUNT("to count") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			int val = messageReader.getToCount();
			listToAppendValueTo.add(val);
			return val;
		}
	},

	MAPPING_BCC_COUNT("bcc count") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			int val = messageReader.getBccCount();
			listToAppendValueTo.add(val);
			return val;
		}
	},
	
	MAPPING_SENDER_SMTP_ADDRESS("sendersmtpaddress") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String val = null;
			
			String senderAddress = null;
			try {
				// A reader failure whose message contains "Empty address" means no sender address
				// and leaves senderAddress null; any other failure is rethrown wrapped in a new
				// BlueLineException.
				senderAddress = messageReader.getSenderAddress();
			} catch(BlueLineException e) {
				if(!e.getMessage().contains("Empty address")) {
					throw new BlueLineException(e);
				}
			}
			// The value is kept only when the sender's address type is exactly "SMTP" or "rfc822";
			// otherwise null is appended, not "". The address is read a second time to get the
			// value.
			if(senderAddress != null && isSMTPAddress(messageReader.getSenderAddressType())) {
				val = messageReader.getSenderAddress();
			}
			listToAppendValueTo.add(val);
			return val;
		}
	},
	
	MAPPING_SENDER_SMTP_ADDRESS_OR_NAME("sendersmtpaddressorname") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// The address comes first, and the display name is used when the address is missing or
			// fails the SMTP check. Null is turned into "" for the list but returned as null.
			String val = buildNameAndOrSMTPAddressString(messageReader.getSenderDisplayName(),
													getSenderAddressOrNull(messageReader), CONJUNCTION_TYPES.OR, false);
			listToAppendValueTo.add(handleNullValue(val));
			return val;
		}
	},
	
	MAPPING_SENDER_NAME_OR_SMTP_ADDRESS("sendernameorsmtpaddress") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String val = buildNameAndOrSMTPAddressString(messageReader.getSenderDisplayName(),
													getSenderAddressOrNull(messageReader), CONJUNCTION_TYPES.OR, true);
			listToAppendValueTo.add(handleNullValue(val));
			return val;
		}
	},
	
	MAPPING_SENDER_NAME_AND_SMTP_ADDRESS("sendernameandsmtpaddress") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String name = messageReader.getSenderDisplayName();
			String val = buildNameAndOrSMTPAddressString(name,
								getSenderAddressOrNull(messageReader), CONJUNCTION_TYPES.AND, true);
			listToAppendValueTo.add(handleNullValue(val));
			return val;
		}
	},
	
	MAPPING_RECIPIENT_SMTP_ADDRESSES("recipientsmtpaddresses") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			List<IEMailRecipient> toRecipients = messageReader.getToRecipients();
			List<String> vals = new ArrayList<>(toRecipients.size());

			for (IEMailRecipient toRecipient : toRecipients) {
				// TO recipients whose address type is not SMTP or rfc822, or whose address is
				// null, are skipped, so the result can be shorter than the TO list.
				String recipientSMTPValue = (isSMTPAddress(toRecipient.getAddressType()))
											 ? toRecipient.getAddress() : null;
				if(recipientSMTPValue != null) {
					vals.add(recipientSMTPValue);
				}
			}
			listToAppendValueTo.addAll(vals);
			return (vals.isEmpty()) ? null : vals;
		}
	},
	
	MAPPING_RECIPIENT_SMTP_ADDRESSES_OR_NAMES("recipientsmtpaddressesornames") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			List<IEMailRecipient> toRecipients = messageReader.getToRecipients();
			List<String> vals = new ArrayList<>(toRecipients.size());

			for (IEMailRecipient toRecipient : toRecipients) {
				String name = toRecipient.getRecipient();
				// Null results from the builder are kept, so the list has one entry per TO
				// recipient, possibly null; the CC variants below drop them instead.
				String val = buildNameAndOrSMTPAddressString(name, toRecipient.getAddress(),
																CONJUNCTION_TYPES.OR, false);
				vals.add(val);
			}
			listToAppendValueTo.addAll(vals);
			return (vals.isEmpty()) ? null : vals;
		}
	},
	
	MAPPING_RECIPIENT_NAMES_OR_SMTP_ADDRESSES("recipientnamesorsmtpaddresses") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			List<IEMailRecipient> toRecipients = messageReader.getToRecipients();
			List<String> vals = new ArrayList<>(toRecipients.size());

			for (IEMailRecipient toRecipient : toRecipients) {
				String name = toRecipient.getRecipient();
				String smtpAdress = toRecipient.getAddress();
				// This applies the same per-recipient rule as the previous mapping, but the name
				// is preferred and the address is the fallback.
				String val = buildNameAndOrSMTPAddressString(name, smtpAdress,
																CONJUNCTION_TYPES.OR, true);
				vals.add(val);
			}
			listToAppendValueTo.addAll(vals);
			return (vals.isEmpty()) ? null : vals;
		}
	},
	
	
	/** Returns the combination of all recipient's name and SMTP address out of all TO-recipients of the Email! */
	RECIPIENT_NAMES_AND_SMTP_ADDRESSES("recipientnamesandsmtpaddresses") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			List<IEMailRecipient> toRecipients = messageReader.getToRecipients();
			List<String> vals = new ArrayList<>(toRecipients.size());
			
			for (IEMailRecipient toRecipient : toRecipients) {
				String name = toRecipient.getRecipient();
				String smtpAdress = toRecipient.getAddress();
				// The AND combination yields "name (address)" when both are usable; a recipient
				// with nothing usable still contributes a null entry.
				String val = buildNameAndOrSMTPAddressString(name, smtpAdress,
																CONJUNCTION_TYPES.AND, true);
				vals.add(val);
			}
			listToAppendValueTo.addAll(vals);
			return (vals.isEmpty()) ? null : vals;
		}
	},

	MAPPING_CC_RECIPIENT_SMTP_ADDRESSES("ccrecipientsmtpaddresses") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			List<IEMailRecipient> ccRecipients = messageReader.getCCRecipients();
			List<String> vals = new ArrayList<>(ccRecipients.size());
			
			for (int i = 0; i < ccRecipients.size(); i++) {
				// Unlike the TO variant, no address-type test is made here: every non-null CC
				// address is kept, whatever its type.
				String recipientValue = ccRecipients.get(i).getAddress();
				if(recipientValue != null && ccRecipients.get(i).getAddress()!=null) {
					vals.add(recipientValue);
				}
			}
			listToAppendValueTo.addAll(vals);
			return (vals.isEmpty()) ? null : vals;
		}
	},
	
	MAPPING_CC_RECIPIENT_SMTP_ADDRESSES_OR_NAMES("ccrecipientsmtpaddressesornames") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			List<IEMailRecipient> ccRecipients = messageReader.getCCRecipients();
			List<String> vals = new ArrayList<>(ccRecipients.size());

			for (int i = 0; i < ccRecipients.size(); i++) {
				String name = ccRecipients.get(i).getRecipient();
				String smtpAdress = ccRecipients.get(i).getAddress();
				String val = buildNameAndOrSMTPAddressString(name,
					smtpAdress, CONJUNCTION_TYPES.OR, false);
				// A recipient with neither a usable name nor a valid address yields null and is
				// dropped here, so positions need not match the CC list.
				if(val != null) {
					vals.add(val);
				}
			}
			listToAppendValueTo.addAll(vals);
			return (vals.isEmpty()) ? null : vals;
		}
	},
	
	MAPPING_CC_RECIPIENT_NAMES_OR_SMTP_ADDRESSES("ccrecipientnamesorsmtpaddresses") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			List<IEMailRecipient> ccRecipients = messageReader.getCCRecipients();
			List<String> vals = new ArrayList<>(ccRecipients.size());

			for (int i = 0; i < ccRecipients.size(); i++) {
				String name = ccRecipients.get(i).getRecipient();
				String smtpAddress = ccRecipients.get(i).getAddress();
				String val = buildNameAndOrSMTPAddressString(name,
					smtpAddress, CONJUNCTION_TYPES.OR, true);
				// Null results are dropped here as well, so the list can be shorter than
				// getCCRecipients.
				if(val != null) {
					vals.add(val);
				}
			}
			listToAppendValueTo.addAll(vals);
			return (vals.isEmpty()) ? null : vals;
		}
	},
	
	/** Returns the combination of all recipient's name and SMTP address out of all CC-recipients of the Email! */
	CC_RECIPIENT_NAMES_AND_SMTP_ADDRESSES("ccrecipientnamesandsmtpaddresses") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			List<IEMailRecipient> ccRecipients = messageReader.getCCRecipients();
			List<String> vals = new ArrayList<>(ccRecipients.size());
			
			for (int i = 0; i < ccRecipients.size(); i++) {
				String name = ccRecipients.get(i).getRecipient();
				String smtpAdress = ccRecipients.get(i).getAddress();
				String val = buildNameAndOrSMTPAddressString(name, smtpAdress,
																CONJUNCTION_TYPES.AND, true);
				// Only non-null combinations are kept, giving "name (address)", the address alone,
				// or a name that is itself an address.
				if(val != null) {
					vals.add(val);
				}
			}
			listToAppendValueTo.addAll(vals);
			return (vals.isEmpty()) ? null : vals;
		}
	},

	MAPPING_INTERNET_MESSAGE_ID("internetmessageid") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			String val = handleNullValue(messageReader.getInternetMessageID());
			listToAppendValueTo.add(val);
			return val;
		}
	},

	// Known properties whose mapping is not implemented

	MAPPING_MAIL_FOLDER_NAMES("mailfoldernames") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// Each of these folder mappings only logs a debug message naming the property and
			// returns null, leaving the caller's list untouched.
			LOGGER.debug(getPropertyNotImplementedMsg("mailfoldernames", MANTIS_CALL_FOR_MAIL_FOLDER_PROPERTIES));
			return null;
		}
	},

	MAPPING_MAIL_FOLDER_PATHS("mailfolderpaths") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			LOGGER.debug(getPropertyNotImplementedMsg("mailfolderpaths", MANTIS_CALL_FOR_MAIL_FOLDER_PROPERTIES));
			return null;
		}
	},

	MAPPING_MAIL_FOLDER_COUNT("mailfoldercount") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			LOGGER.debug(getPropertyNotImplementedMsg("mailfoldercount", MANTIS_CALL_FOR_MAIL_FOLDER_PROPERTIES));
			return null;
		}
	},

	MAPPING_DELIVERYTIME("deliverytime", "deliverytimeutc") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			Date val = messageReader.getDeliveryDate();
			// Unlike the sent-date mapping, a null attribute or a null key is tolerated here and
			// simply leaves the delivery date unshifted.
			if (attribute != null && attribute.getAttribute() != null
					&& attribute.getAttribute().equalsIgnoreCase("deliverytimeutc")) {
				val = transformToUTC(val);
			}
			listToAppendValueTo.add(val);
			return val;
		}
	},

	// Default mapping

	DEFAULT("Default") {
		@Override
		public Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
				@Nullable IDescriptorMappingAttribute attribute) {
			// This is the fallback for keys not in the lookup map; it gives null and appends
			// nothing.
			return null;
		}
	};

	protected static String getPropertyNotImplementedMsg(String propertyName, String mantisCall) {
		// The assert only runs when assertions are enabled; without them a null name shows as
		// 'null' in the message.
		assert propertyName != null;
		StringBuilder msg = new StringBuilder("");
		msg.append('\'' + propertyName + "' ");
		// The resulting text is the quoted name, the fixed message, then " See " and the given
		// reference.
		msg.append(PROPERTY_NOT_IMPLEMENTED_MSG).append(" See " + mantisCall);
		return msg.toString();
	}

	/**
	 * Constants that find a value append it, or each element of a list, to listToAppendValueTo and
	 * return the same value. The attribute may be null except for mappings that check it first.
	 */
	public abstract Object mapToObject(IMessageReader messageReader, List<Object> listToAppendValueTo,
			@Nullable IDescriptorMappingAttribute attribute);

	private static final String PROPERTY_NOT_IMPLEMENTED_MSG = "is a known property but mapping is not implemented because information is not retrievable.";
	private static final String MANTIS_CALL_FOR_MAIL_FOLDER_PROPERTIES = "M#90391";
	/**
	 * Each constant owns its own pair of formats: sdfutc is set to UTC in the constructor, while
	 * sdf keeps the default zone, and transformToUTC relies on that difference. The pattern has no
	 * milliseconds, so they are lost in the conversion.
	 */
	private final SimpleDateFormat sdfutc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Static fields of an enum are set after all constants are built, so the logger is used only
	 * inside mapToObject and not during construction.
	 */
	protected static final Log LOGGER = BluelineUtils.getLog(MailAttributesMappingEnum.class);

	private static final String ATTR_PARAM_NAME = "attribute";

	/**
	 * Types of conjunction for concatenating name and SMTP-Email-address of a
	 * recipient.
	 */
	protected enum CONJUNCTION_TYPES {
		AND,
		OR;
	}

	private String[] values = null;
	/**
	 * These are the address type names that isSMTPAddress matches, exactly and case-sensitively.
	 */
	private static final String[] SMTP_ADDRESS_TYPE_VALUES = new String[] { "SMTP", "rfc822" };

	MailAttributesMappingEnum(String... values) {
		this.values = values;
		// Instance field initializers run before this body, so sdfutc already exists when its zone
		// is set.
		sdfutc.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public String[] getValue() {
		// A copy is returned so callers cannot change the keys the lookup map was built from.
		return this.values.clone();
	}

	private static final Map<String, MailAttributesMappingEnum> lookup = new HashMap<String, MailAttributesMappingEnum>(
			MailAttributesMappingEnum.values().length);
	static {
		// Every key of every constant maps to that constant. Keys are matched exactly, so
		// "Subject" finds nothing, and if two constants listed the same key, the later one in
		// declaration order would win.
		for (MailAttributesMappingEnum attribute : MailAttributesMappingEnum.values()) {
			for (String val : attribute.values) {
				lookup.put(val, attribute);
			}
		}
	}

	public static MailAttributesMappingEnum getMappingByName(String nameOfAttribute) {
		// An unknown key falls back to DEFAULT, and so does null, which HashMap accepts as a
		// lookup key; this method therefore never returns null.
		MailAttributesMappingEnum attributeMap = lookup.get(nameOfAttribute);

		if (attributeMap == null) {
			attributeMap = DEFAULT;
		}

		return attributeMap;
	}

	public MailAttributesMappingEnum getKey() {
		return this;
	}

	private static String handleNullValue(String s) {
		// Most string mappings use this so they append "" rather than null.
		return (s == null) ? "" : s;
	}

	/**
	 * Reads the sender address; a failure whose message contains "Empty address" counts as no
	 * address and gives null.
	 */
	private static String getSenderAddressOrNull(IMessageReader messageReader) {
		try {
			return messageReader.getSenderAddress();
		} catch (BlueLineException e) {
			// The message is null-checked before the text test. Anything else, including a failure
			// without a message, is rethrown unchanged, not wrapped.
			if (e.getMessage() != null && e.getMessage().contains("Empty address")) {
				return null;
			}
			throw e;
		}
	}

	/**
	 * Checks whether address type of a mail recipient given by param
	 * 'senderAddressType' corresponds to a regular Email address or in short:
	 * if it is an SMTP address.
	 * 
	 * @param senderAddressType - address type to be checked
	 * @return true - if value corresponds to standard mail address type<br>
	 *         false - if value is null, empty or no standard address type
	 */
	protected boolean isSMTPAddress(String senderAddressType) {
		boolean isSMTP = false;
		if (senderAddressType != null && !senderAddressType.isEmpty()) {
			int i = 0;
			// The loop stops at the first match; for example, "rfc822" matches the second entry,
			// while "smtp" in lower case never matches.
			while (!isSMTP && (i < SMTP_ADDRESS_TYPE_VALUES.length)) {
				if (senderAddressType.equals(SMTP_ADDRESS_TYPE_VALUES[i])) {
					isSMTP = true;
				} else {
					i++;
				}
			}
		}
		return isSMTP;
	}

	/**
	 * Builds a specified combination of name and SMTP address.
	 * @return either name and SMTP address are combined somehow or just one of
	 *         them
	 */
	private static String buildNameAndOrSMTPAddressString(String name, String smtpAddress,
			CONJUNCTION_TYPES conjunction, boolean nameFirst) {
		StringBuilder result = new StringBuilder("");
		// An address counts only when it is non-empty and accepted by
		// IMessageReader.isSMTPEmailAddress; a name counts only when it is non-null and non-empty.
		boolean addressIsNullOrEmtpyOrInvalid = smtpAddress == null || smtpAddress.isEmpty()
				|| !IMessageReader.isSMTPEmailAddress(smtpAddress);
		boolean nameIsNeitherNullNorEmpty = name != null && !name.isEmpty();

		switch (conjunction) {
		case AND:
			result.append(combineNameAndAddress(name, smtpAddress));
			break;
		case OR:
			// For OR with nameFirst, the result is the name, else a valid address, else nothing.
			if (nameFirst) {
				if (nameIsNeitherNullNorEmpty) {
					result.append(name);
				} else if (!addressIsNullOrEmtpyOrInvalid) {
					// fallback
					result.append(smtpAddress);
				}
			} else {
				// For OR with the address first, the result is a valid address, else the name even
				// when it is empty; an empty name leaves the result empty.
				if (addressIsNullOrEmtpyOrInvalid) {
					// fallback
					if (name != null) {
						result.append(name);
					}
				} else {
					result.append(smtpAddress);
				}
			}
			break;
		default:
			// This branch is reached only if a constant is added to CONJUNCTION_TYPES without a
			// matching case above.
			throw new SEDNABlueLineException("Type '" + conjunction + "' of conjunction not allowed.");
		}
		// An empty result becomes null, so callers see null rather than "" when nothing usable was
		// found.
		return (result.toString().isEmpty()) ? null : result.toString();
	}

	/**
	 * Combines name and SMTP address of mail recipient if both exist,
	 * otherwise returns whichever of them is usable.
	 */
	private static String combineNameAndAddress(String name, String address) {
		StringBuilder result = new StringBuilder("");

		// The order matters: resolveMailAddress receives the name already returned here, not the
		// name passed in.
		name = resolveMailName(name, address);
		address = resolveMailAddress(name, address);

		// A usable name that is not an address comes first, with a valid address added in
		// parentheses. Otherwise a valid address stands alone, otherwise a name that is itself an
		// address is used, and otherwise the result is "".
		if (name != null && !name.isEmpty() && !IMessageReader.isSMTPEmailAddress(name)) {
			result.append(name);
			result.append((IMessageReader.isSMTPEmailAddress(address)) ? " (" + address + ')' : "");
		} else if (IMessageReader.isSMTPEmailAddress(address)) {
			result.append(address);
		} else if (IMessageReader.isSMTPEmailAddress(name)) {
			result.append(name);
		}
		return result.toString();
	}

	/**
	 * Resolves correct mail name in an cryptic situation. <br>
	 * <br>
	 * This scenario occurs when:<br>
	 * - 'name' is an SMTP address and<br>
	 * - 'address' is neither null nor empty and<br>
	 * - 'address' isn't an SMTP address<br>
	 * In this case 'name' and 'address' are considered switched.<br>
	 * <br>
	 * 
	 * @param name - might be an SMTP address in a cryptic situation.
	 * @param address - might contain a mail name in a cryptic situation.
	 * @return name - correct mail name or standard name (within
	 *         BlueLine-Document) that should be used.
	 */
	private static String resolveMailName(String name, String address) {
		boolean addressIsNeitherNullNorEmtpy = address != null && !address.isEmpty();

		if (IMessageReader.isSMTPEmailAddress(name) && addressIsNeitherNullNorEmtpy
				&& !IMessageReader.isSMTPEmailAddress(address)) {
			name = address;
		}
		return name;
	}

	/**
	 * Resolves correct mail address in an cryptic situation. <br>
	 * <br>
	 * This scenario occurs when:<br>
	 * - 'name' is an SMTP address and<br>
	 * - 'address' is neither null nor empty and<br>
	 * - 'address' isn't an SMTP address<br>
	 * In this case 'name' and 'address' are considered switched.<br>
	 * <br>
	 * 
	 * @param name - might be an SMTP address in a cryptic situation.
	 * @param address - might contain a mail name in a cryptic situation.
	 * @return address - correct mail address or standard address (within
	 *         BlueLine-Document) that should be used.
	 */
	private static String resolveMailAddress(String name, String address) {
		boolean addressIsNeitherNullNorEmtpy = address != null && !address.isEmpty();

		// This makes the same test as resolveMailName and copies name into address when it holds.
		if (IMessageReader.isSMTPEmailAddress(name) && addressIsNeitherNullNorEmtpy
				&& !IMessageReader.isSMTPEmailAddress(address)) {
			address = name;
		}
		return address;
	}

	// Shifts the date by the local offset so its fields show the UTC time.
	synchronized Date transformToUTC(Date date) {
		Date utcDate = null;
		if (date != null) {
			// The date's fields are formatted in UTC and then parsed as default-zone time, so the
			// instant moves by the local offset. For example, with a default zone of UTC+2, 12:00
			// local formats as "10:00", which parses back as 10:00 local. Both formats are
			// per-constant SimpleDateFormat instances, which are not thread-safe, hence the lock.
			String utcDateStr = sdfutc.format(date);

			try {
				// A parse failure is rethrown as BlueLineException; the input was formatted with
				// the same pattern just above.
				utcDate = sdf.parse(utcDateStr);
			} catch (ParseException e) {
				throw new BlueLineException(e);
			}
		}
		return utcDate;
	}

}
