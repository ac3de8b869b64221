/*
 * Encrypted tickets are read back and checked for the error codes given for a wrong server,
 * session, lifespan, key or right. createDomainKey points the home property at the temporary
 * folder and writes a fresh AES key, Base64 encoded, to the domain key file path. Every
 * TicketEncrypter built without arguments in the tests therefore uses that key. restoreHome puts
 * the previous property back.
 */
package com.sytavia.sedna.ticket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** Issues and checks tickets with a domain key created for the test in a temporary home. */
class TicketTest {

  /**
   * Static because BeforeAll writes the key once and needs the folder before any test runs.
   */
  @TempDir
  static Path home;

  private static String previousHome;

  @BeforeAll
  static void createDomainKey() throws Exception {
    // Kept so the property can be restored afterwards, or cleared if it was unset.
    previousHome = System.getProperty(TicketEncrypter.DE_DOXIS4_HOME);
    System.setProperty(TicketEncrypter.DE_DOXIS4_HOME, home.toString());
    // The path is asked for after the property is set, so it lies inside the temporary home.
    File keyFile = new File(TicketEncrypter.getDomainKeyFilePath());
    // Parent folders do not exist yet in the fresh temporary folder.
    keyFile.getParentFile().mkdirs();
    Files.write(keyFile.toPath(), Base64.encodeBase64Chunked(KeyGenerator.getInstance("AES").generateKey().getEncoded()));
  }

  @AfterAll
  static void restoreHome() {
    if (previousHome == null) {
      System.clearProperty(TicketEncrypter.DE_DOXIS4_HOME);
    } else {
      System.setProperty(TicketEncrypter.DE_DOXIS4_HOME, previousHome);
    }
  }

  /**
   * A ticket for server1 and customer ACME with the given session and end time in epoch
   * milliseconds; its toString is the text that gets encrypted.
   */
  private static TicketImpl ticket(String sessionId, long validTill) {
    TicketImpl ticket = new TicketImpl();
    ticket.setServerName("server1");
    ticket.setValidTill(validTill);
    ticket.setCustomer("ACME");
    ticket.setSessionId(sessionId);
    ticket.setUserLocale(Locale.GERMANY);
    return ticket;
  }

  /**
   * Runs the call, expects a TicketException and returns the code of its message.
   */
  private static TicketErrorCode code(Executable executable) {
    return (TicketErrorCode) assertThrows(TicketException.class, executable).message().getCode();
  }

  @Test
  void issuesATicketAndReadsItBack() throws Exception {
    TicketEncrypter encrypter = new TicketEncrypter();
    String encrypted = encrypter.encryptTicketForURL(ticket("s-1", System.currentTimeMillis() + 60000).toString());

    // checkTicket compares the customer: ACME passes, OTHER does not, and neither call throws.
    assertTrue(encrypter.checkTicket(encrypted, "ACME", false));
    assertFalse(encrypter.checkTicket(encrypted, "OTHER", false));
    TicketImpl read = new TicketImpl(encrypter.decryptTicketForURL(encrypted));
    assertEquals("server1", read.getServerName());
    assertEquals("s-1", read.getSessionId());
    assertEquals(Locale.GERMANY, read.getUserLocale());
    // Customer, server and session all match, so nothing is thrown.
    read.validate("ACME", "server1", "s-1");
    assertEquals(TicketErrorCode.INVALID_SERVER, code(() -> read.validate("ACME", "server2", "s-1")));
    assertEquals(TicketErrorCode.TICKET_SESSION_INVALID, code(() -> read.validate("ACME", "server1", "s-2")));
    // the key given as the text of the key file is the same key
    String keyText = new String(Files.readAllBytes(Path.of(TicketEncrypter.getDomainKeyFilePath())), StandardCharsets.UTF_8);
    // The text written by the parsed ticket equals the decrypted text, so parsing and writing
    // round-trip.
    assertEquals(read.write(), new TicketEncrypter(keyText).decryptTicketForURL(encrypted));
  }

  @Test
  void rejectsAnExpiredTicket() {
    TicketEncrypter encrypter = new TicketEncrypter();
    // Valid until one millisecond ago.
    String encrypted = encrypter.encryptTicketForURL(ticket("s-1", System.currentTimeMillis() - 1).toString());

    // Expiry makes checkTicket false, yet the ticket still decrypts; only validateLifespan reports
    // LIFESPAN_EXPIRED.
    assertFalse(encrypter.checkTicket(encrypted, "ACME", false));
    TicketImpl read = new TicketImpl(encrypter.decryptTicketForURL(encrypted));
    assertEquals(TicketErrorCode.LIFESPAN_EXPIRED, code(read::validateLifespan));
  }

  @Test
  void rejectsAForgedTicket() {
    // Encrypts with a key the test makes up itself, not the domain key.
    TicketEncrypter forger = new TicketEncrypter(new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.UTF_8), "AES"));
    String forged = forger.encryptTicketForURL(ticket("Superadmin", Long.MAX_VALUE).toString());

    // Neither the Superadmin session nor an endless validity helps: decryption with the domain key
    // fails first.
    assertEquals(TicketErrorCode.DECRYPTION_ERROR, code(() -> new TicketEncrypter().checkTicket(forged, null, true)));
    // Plain text that is no encrypted ticket fails the same way.
    assertEquals(TicketErrorCode.DECRYPTION_ERROR, code(() -> new TicketImpl("no ticket")));
  }

  /** The superadmin ticket as the client issues it passes the superadmin check; other sessions do not. */
  @Test
  void checksSuperadminTickets() {
    TicketEncrypter encrypter = new TicketEncrypter();
    TicketImpl superadmin = ticket("Superadmin", System.currentTimeMillis() + 60000);
    // Server and customer are both "anyE"; passing null as customer with true as the last argument
    // selects the superadmin check.
    superadmin.setServerName("anyE");
    superadmin.setCustomer("anyE");

    assertTrue(encrypter.checkTicket(encrypter.encryptTicketForURL(superadmin.toString()), null, true));
    // Same key and lifetime, but session s-1 fails the superadmin check.
    assertFalse(encrypter.checkTicket(
        encrypter.encryptTicketForURL(ticket("s-1", System.currentTimeMillis() + 60000).toString()), null, true));
  }

  @Test
  void grantsTheRightsOfItsAcl() {
    // Fields separated by ";": server, valid till, customer, session, locale tag, then one
    // element=right entry per element.
    TicketImpl read = new TicketImpl("server1;" + Long.MAX_VALUE + ";ACME;s-1;de-DE;doc=W;folder=R");

    assertTrue(read.hasPermissionAndValid("doc", Ticket.Right.W));
    // any granted right includes reading
    assertTrue(read.hasPermission("doc", Ticket.Right.R));
    // R on folder does not include W.
    assertFalse(read.hasPermission("folder", Ticket.Right.W));
    read.validate("ACME", "server1", "s-1", "doc", Ticket.Right.W);
    // A is not granted on doc even though W is.
    assertEquals(TicketErrorCode.RIGHT_NOT_GRANTED, code(() -> read.checkPermission("doc", Ticket.Right.A)));
    assertEquals(TicketErrorCode.INVALID_ELEMENT, code(() -> read.validateElementName("other")));
    // Writing, parsing and writing again gives the same text as toString.
    assertEquals(read.toString(), new TicketImpl(read.write()).write());
  }
}
