/*
 * Builds mail files on disk and reads them back through the factory's message reader, checking
 * each field the reader exposes. The internet mail is composed with Jakarta Mail and written as
 * .eml. The Outlook message is assembled stream by stream in a POI compound file and written as
 * .msg, which tests both the reader's choice of parser and the stream layout it expects. Both
 * files live in the per-test temporary directory, and a last test checks the static address check
 * on its own.
 */
package com.sytavia.blueline.tools.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.tools.IMessageReader;
import com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Date;
import java.util.Properties;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Mail files read with the factory's message reader: an internet mail file (sender, recipients by
 * kind and all together, subject, dates, text body and attachment) and an Outlook message file
 * (delivered a minute after it was sent); the address check the mail descriptor mapping rests on.
 */
class MessageReaderTest {

  /**
   * JUnit injects a fresh directory for each test and deletes it afterwards, so the written files
   * need no cleanup.
   */
  @TempDir
  Path dir;

  @Test
  void readsAnInternetMailFile() throws Exception {
    final MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
    // The sender gets a personal name so that the display name and the address can be checked
    // separately.
    message.setFrom(new InternetAddress("jane@example.test", "Jane Doe"));
    // The first TO recipient has a name and the second only an address; getToRecipient returns the
    // name for the first and the address for the second.
    message.setRecipients(Message.RecipientType.TO, "John <john@example.test>, ann@example.test");
    message.setRecipients(Message.RecipientType.CC, "Carl <carl@example.test>");
    message.setSubject("Quarterly report");
    message.setSentDate(new Date(1700000000000L));
    // The delivery date is expected to come from this header's date, which lies 6,400,000 ms
    // (1700006400000 minus 1700000000000) after the sent date.
    message.setHeader("Received", "from mx.example.test by mail.example.test; Wed, 15 Nov 2023 00:00:00 +0000");
    final MimeBodyPart text = new MimeBodyPart();
    text.setText("See the attached figures.", "UTF-8");
    final MimeBodyPart attachment = new MimeBodyPart();
    attachment.setContent("a,b\n1,2\n".getBytes(StandardCharsets.UTF_8), "text/csv");
    attachment.setFileName("figures.csv");
    // The text part comes first and the named part second; the reader takes the first as the body
    // and the named one as the single attachment.
    message.setContent(new MimeMultipart(text, attachment));
    final File file = dir.resolve("report.eml").toFile();
    try (OutputStream out = new FileOutputStream(file)) {
      message.writeTo(out);
    }

    final IMessageReader reader = SEDNABluelineAdapterFactory.getInstance().createMessageReader(file.getPath());
    assertEquals("report.eml", reader.getFileName());
    assertEquals("Jane Doe", reader.getSenderDisplayName());
    assertEquals("jane@example.test", reader.getSenderAddress());
    assertEquals("SMTP", reader.getSenderAddressType());
    assertEquals("Quarterly report", reader.getSubject());
    assertEquals(new Date(1700000000000L), reader.getSentDate());
    assertEquals(new Date(1700006400000L), reader.getDeliveryDate());
    assertEquals(2, reader.getToCount());
    assertEquals("John", reader.getToRecipient(0));
    assertEquals("ann@example.test", reader.getToRecipient(1));
    assertEquals("carl@example.test", reader.getCCRecipients().get(0).getAddress());
    // The recipient count joins both kinds, 2 TO plus 1 CC, and index 2 is the CC recipient, so TO
    // recipients come first.
    assertEquals(3, reader.getRecipientCount());
    assertEquals("carl@example.test", reader.getRecipientAddress(2));
    assertEquals("See the attached figures.", reader.getTextBody());
    // A MIME message carries no RTF body, so the stream is null.
    assertNull(reader.getRTFBodyAsStream());
    assertEquals(1, reader.getAttachmentCount());
    assertEquals("figures.csv", reader.getAttachmentFileName(0));
    assertArrayEquals("a,b\n1,2\n".getBytes(StandardCharsets.UTF_8), reader.getAttachment(0).readAllBytes());
    // After close the attachment count drops to 0, so attachments must be read before closing.
    reader.close();
    assertEquals(0, reader.getAttachmentCount());

    // A .txt path is refused with the SEDNA exception instead of yielding a reader.
    assertThrows(SEDNABlueLineException.class, () -> SEDNABluelineAdapterFactory.getInstance().createMessageReader("report.txt"));
  }

  @Test
  void readsAnOutlookMessageFile() throws Exception {
    // The .msg layout keeps one stream per string property, named __substg1.0_ plus id and type,
    // and keeps fixed-size properties in a __properties_version1.0 stream; each id used here
    // matches a field that an assertion reads back, such as 0037 for the subject.
    final POIFSFileSystem msg = new POIFSFileSystem();
    final DirectoryEntry root = msg.getRoot();
    property(root, "0037", "Order");
    property(root, "0042", "Jane Doe");
    property(root, "0C1F", "jane@example.test");
    property(root, "1000", "Please deliver.");
    property(root, "001A", "IPM.Note");
    // Recipients and attachments are substorages numbered from #00000000; this one is the first
    // recipient, read back as getToRecipient(0).
    final DirectoryEntry recipient = root.createDirectory("__recip_version1.0_#00000000");
    property(recipient, "3001", "John");
    property(recipient, "39FE", "john@example.test");
    // the recipient's fixed-size properties: a reserved header, then PR_RECIPIENT_TYPE = TO (1)
    final ByteBuffer properties = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putLong(0).putInt(0x0C150003).putInt(6).putLong(1);
    // The stream is 24 bytes: an 8-byte header plus one 16-byte entry made of tag, flags and an
    // 8-byte value.
    recipient.createDocument("__properties_version1.0", new ByteArrayInputStream(properties.array()));
    // the message's: a reserved header, then the submit time (0039) 10:00 and the delivery time (0E06) 10:01, as FILETIME
    final ByteBuffer times = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).position(32)
        .putInt(0x00390040).putInt(6).putLong(fileTime(1699869600000L)).putInt(0x0E060040).putInt(6).putLong(fileTime(1699869660000L));
    // The message's header is 32 bytes, so two 16-byte entries end exactly at 64; the reader must
    // find the times after that offset.
    root.createDocument("__properties_version1.0", new ByteArrayInputStream(times.array()));
    final DirectoryEntry attachment = root.createDirectory("__attach_version1.0_#00000000");
    property(attachment, "3707", "order.csv");
    // The attachment data uses type 0102, a binary stream, so its bytes are stored raw instead of
    // as UTF-16.
    attachment.createDocument("__substg1.0_37010102", new ByteArrayInputStream("a,b".getBytes(StandardCharsets.UTF_8)));
    final File file = dir.resolve("order.msg").toFile();
    try (OutputStream out = new FileOutputStream(file)) {
      msg.writeFilesystem(out);
    }

    final IMessageReader reader = SEDNABluelineAdapterFactory.getInstance().createMessageReader(file.getPath());
    assertEquals("Order", reader.getSubject());
    assertEquals("Jane Doe", reader.getSenderDisplayName());
    assertEquals("SMTP", reader.getSenderAddressType());
    assertEquals("Please deliver.", reader.getTextBody());
    // The sent and delivery times differ by 60,000 ms, the minute between the two FILETIME values
    // written above.
    assertEquals(new Date(1699869600000L), reader.getSentDate());
    assertEquals(new Date(1699869660000L), reader.getDeliveryDate());
    assertEquals("IPM.Note", reader.getMessageClass());
    assertEquals("John", reader.getToRecipient(0));
    assertEquals("john@example.test", reader.getToAddress(0));
    assertEquals("order.csv", reader.getAttachmentFileName(0));
    assertArrayEquals("a,b".getBytes(StandardCharsets.UTF_8), reader.getAttachment(0).readAllBytes());
  }

  /** A string property (type 001F, UTF-16LE) of the message, recipient or attachment. */
  private static void property(DirectoryEntry entry, String id, String value) throws Exception {
    // For id 0037 the stream is named __substg1.0_0037001F; the value is written as UTF-16LE
    // without a terminator.
    entry.createDocument("__substg1.0_" + id + "001F", new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_16LE)));
  }

  /** The FILETIME (100 ns since 1601) of a time in epoch milliseconds. */
  private static long fileTime(long millis) {
    // 11644473600000 ms separate 1601 from 1970; adding it and multiplying by 10,000 turns
    // milliseconds into 100 ns ticks, so millis 0 gives 116,444,736,000,000,000.
    return (millis + 11644473600000L) * 10000;
  }

  @Test
  void tellsInternetAddressesFromNames() {
    // Only a bare address passes; a display name, an X.500-style path, a name followed by an
    // address and null are all rejected.
    assertTrue(IMessageReader.isSMTPEmailAddress("jane@example.test"));
    assertFalse(IMessageReader.isSMTPEmailAddress("Jane Doe"));
    assertFalse(IMessageReader.isSMTPEmailAddress("/O=ORG/OU=SITE/CN=RECIPIENTS/CN=JANE"));
    assertFalse(IMessageReader.isSMTPEmailAddress("Jane Doe jane@example.test"));
    assertFalse(IMessageReader.isSMTPEmailAddress(null));
  }
}
