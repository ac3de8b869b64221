/*
 * Runs the Blueline start jobs against one BluelineFixture that is started before all tests and
 * closed after them. The fixture is shared, so each test that opens a session logs it out in a
 * finally block and leaves no session for the next test. Ticket states are checked two ways:
 * through a real failed login, and by handing Ticket constructed ServerException chains directly,
 * with no server involved. The rollback test brings up its own Memos fixture and session.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.ITicket;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.security.Memos;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Blueline start jobs against the stand-in server: connect and list the systems, log in and
 * out, a wrong password and the ticket states of server errors, the session context, transactions.
 */
class SystemJobsTest {
  /**
   * Shared by every test in the class. JUnit does not fix the order of the tests, so none may
   * depend on another's leftovers.
   */
  private static BluelineFixture blueline;

  @BeforeAll
  static void start() throws Exception {
    blueline = BluelineFixture.start();
  }

  @AfterAll
  static void stop() {
    blueline.close();
  }

  @Test
  void connectsAndListsTheSystems() {
    final ISystem[] systems = blueline.documentServer.getSystems();
    // The server offers exactly one system, named after the customer in the fixture settings.
    assertEquals(List.of(blueline.settings.getCustomer()), Arrays.stream(systems).map(ISystem::getName).collect(Collectors.toList()));
    assertTrue(blueline.documentServer.isAlive());
  }

  @Test
  void logsInAndOut() {
    final ISession session = blueline.login();
    assertTrue(session.isValid());
    // Logging out through the server invalidates the very session object the test still holds.
    blueline.documentServer.logout(session);
    assertFalse(session.isValid());
  }

  @Test
  void aWrongPasswordGivesAFailedTicket() {
    // A wrong password gives a ticket, not an exception, so callers must check isValid.
    final ITicket ticket = blueline.login("not the password");
    assertFalse(ticket.isValid());
    // ORGA0100I (login failed) is the ticket state 5
    assertEquals(5, ((Ticket) ticket).getState());
    assertEquals("ORGA0100I", ((Ticket) ticket).getServerErrorCode());
  }

  /** The exception the client makes of a server error with the code and message. */
  private static ServerException serverError(String code, String message) {
    // The error code goes into the third argument of SednaWSException and the message fills the
    // other text fields, with "Login" as the operation. This is what Ticket inspects.
    return new ServerException(message, new SednaWSException(message, "Login", code, new String[0], message, null, null));
  }

  /**
   * The asserted mapping: ORGA0250I gives 3, ORGA0257I gives 4, LICEN0012I gives 14 and SEDNA0012E
   * gives 101.
   */
  @Test
  void theServerErrorCodeGivesTheTicketState() {
    assertEquals(3, new Ticket(serverError("ORGA0250I", "password expired")).getState());
    assertEquals(4, new Ticket(serverError("ORGA0257I", "password rule")).getState());
    assertEquals(14, new Ticket(serverError("LICEN0012I", "too many users")).getState());
    assertEquals(101, new Ticket(serverError("SEDNA0012E", "server error")).getState());
    // a code without a state is -1, unless the message names ORGA0250I
    assertEquals(-1, new Ticket(serverError("ORGA0999I", "other")).getState());
    // An unmapped code whose message contains "ORGA0250I" still gives 3.
    assertEquals(3, new Ticket(serverError("ORGA0999I", "expired: ORGA0250I")).getState());
    // found among the causes too; without any server error code the failure is thrown
    assertEquals(14, new Ticket(new IllegalStateException(serverError("LICEN0011I", "too many sessions"))).getState());
    assertThrows(SEDNABlueLineException.class, () -> new Ticket(new IllegalStateException("no server error")));
  }

  @Test
  void knowsTheSessionContext() {
    // The test uses roles.get(0) and roles.get(1), so the settings need at least two roles. The
    // list is compared with a sorted list, so it must already be in sorted order.
    final List<String> roles = blueline.settings.getRoles();
    final Properties properties = new Properties();
    // The tag "de-DE" passed at login becomes the session locale Locale.GERMANY.
    properties.setProperty("com.sytavia.sedna.locale", "de-DE");
    final IDocumentServer server = blueline.documentServer;
    // Logs in with an explicit system and the first role as the starting role. The ticket is
    // turned into a session by createSession.
    final ISession session = server.createSession(
        server.login(blueline.system(), blueline.settings.getUser(), blueline.settings.getPassword(), null, roles.get(0), properties));
    try {
      assertEquals(blueline.settings.getUser(), session.getUser().getLogin());
      assertEquals(Locale.GERMANY, session.getLocale());
      final IRole[] sessionRoles = session.getRoles();
      // The session's roles are sorted before comparing, since their order is not asserted.
      assertEquals(roles, Arrays.stream(sessionRoles).map(IRole::getName).sorted().collect(Collectors.toList()));
      assertEquals(roles.get(0), session.getCurrentRole().getName());
      // setCurrentRole takes one of the IRole objects from getRoles, picked by name, not a name
      // string.
      session.setCurrentRole(Arrays.stream(sessionRoles).filter(r -> r.getName().equals(roles.get(1))).findFirst().get());
      assertEquals(roles.get(1), session.getCurrentRole().getName());
      // The locale can also be changed after login.
      session.setLocale(Locale.ENGLISH);
      assertEquals(Locale.ENGLISH, session.getLocale());
    } finally {
      server.logout(session);
    }
  }

  @Test
  void beginsAndCommitsATransaction() {
    final IDocumentServer server = blueline.documentServer;
    final ISession session = blueline.login();
    try {
      // The transaction state belongs to the session, so begin, check and commit all pass the same
      // session.
      server.beginTransaction(session);
      assertTrue(server.isTransactionStarted(session));
      // no nested transactions
      assertThrows(SEDNABlueLineException.class, () -> server.beginTransaction(session));
      server.commitTransaction(session);
      // After the commit the session is free for a new transaction.
      assertFalse(server.isTransactionStarted(session));
    } finally {
      server.logout(session);
    }
  }

  @Test
  void rollsBackATransaction() throws Exception {
    // Memos.start gives its own fixture and logged-in session; try-with-resources closes both.
    try (Memos memos = Memos.start()) {
      final IDocumentServer server = memos.blueline.documentServer;
      final ISession session = memos.session;
      // Archived before the transaction starts, so the rollback must leave it as it was.
      final IDocument kept = Memos.archived(session, "kept");
      server.beginTransaction(session);
      // Archived inside the transaction, so after the rollback it must no longer exist.
      final IDocument memo = Memos.archived(session, "rolled back");
      kept.setDescriptorValue("subject", "changed, rolled back");
      // An update inside the transaction that the rollback must undo; the last assertion reads
      // "kept" back.
      server.updateDocument(kept, session);
      server.rollbackTransaction(session);
      assertFalse(server.isTransactionStarted(session));
      // Looking up the rolled-back document by its ID throws instead of returning null.
      assertThrows(BlueLineException.class, () -> server.getDocument4ID(memo.getDocumentID().getID(), session));
      // what the session stored before the transaction stays as it was then
      assertEquals("kept", server.getDocument4ID(kept.getDocumentID().getID(), session).getDescriptorValue("subject"));
    }
  }
}
