/*
 * The tests share one Memos fixture, its server and its logged-in session, all set up once before
 * any test. Each test makes its documents through Memos.archived and checks rights by client value
 * through hasRight. Two tests go past Blueline to the SEDNA security service, reached by casting
 * the session to Session. There they write ACLs directly, then read the effect back through
 * Blueline; the last test also uses the SecurityManager class. Filter rule types made in one test
 * stay in the shared server for the tests after it.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.security.DocumentInstanceRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.IExtSecurityEntry;
import com.sytavia.blueline.security.IFilterOperator;
import com.sytavia.blueline.security.IFilterRule;
import com.sytavia.blueline.security.IFilterRuleService;
import com.sytavia.blueline.security.IFilterRuleType;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.base.SystemIDs;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AuthorizationVariant;
import com.sytavia.sedna.client.securityservice.SecurityService;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Blueline security jobs against the stand-in server: the rights of the user on a document,
 * its security entries, a right denied and the action it guards refused, filter rules, and the
 * rights of documents without entries of their own under a filter rule type (from their type), and
 * the rights of all the objects of a security object type read with one check of a system right.
 */
@SuppressWarnings("unchecked")
class SecurityJobsTest {
  /**
   * Permission ids for the ACL entries written below. UPDATE is the id that RightsMappersTest maps
   * to UPDATE_DOCUMENT's client value. In the note test, a grant of VIEW is expected to give
   * VIEW_DOCUMENT_CONTENTS.
   */
  private static final String VIEW = "00000003-0008-9000-0000-000000000003";
  private static final String UPDATE = "00000003-0008-9000-0000-000000000004";

  /**
   * Owns the fixture; it is closed in stop after the last test.
   */
  private static Memos memos;
  private static IDocumentServer server;
  private static ISession session;

  @BeforeAll
  static void start() throws Exception {
    memos = Memos.start();
    server = memos.blueline.documentServer;
    session = memos.session;
  }

  @AfterAll
  static void stop() {
    memos.close();
  }

  @Test
  void theSecurityEntriesOfADocumentDecideTheUsersRights() {
    final IDocument memo = Memos.archived(session, "entries");
    final long update = DocumentInstanceRight.UPDATE_DOCUMENT.getClientValue();
    final long view = DocumentInstanceRight.VIEW_DOCUMENT_CONTENTS.getClientValue();
    // With no entries yet, the user who archived the memo holds the update right.
    assertTrue(memo.hasRight(session, update));

    final String me = session.getUser().getID();
    // Allows view and denies update to the session's own user; the commit stores both entries.
    final IExtSecurityEntries<DocumentInstanceRight> toSet = memo.getSecurityEntries();
    toSet.setSecurityIdentifier(SecurityEntryType.ALLOW, me, SecurityIdentifierType.PERSON, DocumentInstanceRight.VIEW_DOCUMENT_CONTENTS);
    toSet.setSecurityIdentifier(SecurityEntryType.DENY, me, SecurityIdentifierType.PERSON, DocumentInstanceRight.UPDATE_DOCUMENT);
    memo.commit();

    // Read back, so the entries and rights come from the server rather than the local instance.
    final IDocument read = server.getDocument4ID(memo.getDocumentID().getID(), session);
    final IExtSecurityEntries<DocumentInstanceRight> entries = read.getSecurityEntries();
    final Map<SecurityEntryType, List<DocumentInstanceRight>> rights = new HashMap<>();
    for (final IExtSecurityEntry<DocumentInstanceRight> entry : entries) {
      assertEquals(me, entry.getSecurityIdentifierID());
      assertEquals(SecurityIdentifierType.PERSON, entry.getSecurityIdentifierType());
      // Keyed by entry type, so the comparison below expects one ALLOW and one DENY entry.
      // Arrays.asList turns each right mask into a list that can be compared.
      rights.put(entry.getSecurityEntryType(), Arrays.asList(entry.getRightMask()));
    }
    assertEquals(Map.of(SecurityEntryType.ALLOW, List.of(DocumentInstanceRight.VIEW_DOCUMENT_CONTENTS),
        SecurityEntryType.DENY, List.of(DocumentInstanceRight.UPDATE_DOCUMENT)), rights);
    // The DENY entry takes away the update right the memo had before, and the ALLOW entry leaves
    // view in place.
    assertFalse(read.hasRight(session, update));
    assertTrue(read.hasRight(session, view));
  }

  @Test
  void aDeniedRightRefusesTheActionItGuards() {
    final IDocument memo = Memos.archived(session, "denied");
    // Applied to the local instance without a commit; hasRight reflects the denial at once.
    memo.denyRight(DocumentInstanceRight.APPEND_REPRESENTATION);
    assertFalse(memo.hasRight(session, DocumentInstanceRight.APPEND_REPRESENTATION.getClientValue()));
    // While the denial holds, adding a representation throws a RuntimeException.
    assertThrows(RuntimeException.class, () -> memo.addRepresentation("original", "the memo"));
    memo.removeRightDenial(DocumentInstanceRight.APPEND_REPRESENTATION);
    assertTrue(memo.hasRight(session, DocumentInstanceRight.APPEND_REPRESENTATION.getClientValue()));
    // Once the denial is removed, the same call completes without throwing.
    memo.addRepresentation("original", "the memo");
  }

  @Test
  void createsFindsAndDeletesFilterRules() {
    final IFilterRuleService service = session.getFilterRuleService();
    final IDescriptor subject = server.getDescriptorForName(session, "subject");
    // A filter rule type over the subject descriptor, with no databases.
    final IFilterRuleType type = service.createFilterRuleType(memos.namespaceId, "memos",
        new IDescriptor[] {subject}, new IDatabase[0]);
    final IFilterRule rule = service.createFilterRule(type, 1, false);
    // The rule matches subject equal to "secret" and permits reading to the session user. It is
    // committed before any search can find it.
    rule.addRuleEntry(subject, IFilterOperator.EQUAL, Set.of("secret"));
    rule.addReadPermittedOrgaElement(session.getUser());
    rule.commit();

    // The type is re-read by id, so the rules are looked up through the stored type.
    final IFilterRule[] rules = service.getFilterRules(service.getFilterRuleType(type.getID()));
    assertEquals(1, rules.length);
    assertEquals(Set.of("secret"), rules[0].getFilterRuleEntries()[0].getValues());
    service.deleteFilterRule(rules[0]);
    // After the delete, the type has no rules left.
    assertEquals(0, service.getFilterRules(type).length);
  }

  @Test
  void underAFilterRuleTypeADocumentWithoutEntriesHasTheRightsOfItsType() throws Exception {
    final SEDNASession sedna = ((Session) session).getSednaSession();
    // A second document type, "note", is made directly in SEDNA, with no attributes.
    final String noteTypeId = StandInFixture.documentType(sedna, memos.namespaceId, "note").getSednaId();
    final Acl acl = sedna.getSecurityService().findAcl(noteTypeId, null);
    // The ACL of the note type grants VIEW and denies UPDATE to the session user.
    acl.addAce(AuthorizationVariant.GRANT, session.getUser().getID(), VIEW);
    acl.addAce(AuthorizationVariant.DENY, session.getUser().getID(), UPDATE);
    sedna.getSecurityService().updateAcl(acl);
    // A filter rule type covering the MM database turns on the type-based rights checked below.
    session.getFilterRuleService().createFilterRuleType(memos.namespaceId, "all of MM", new IDescriptor[] {server.getDescriptorForName(session, "subject")},
        new IDatabase[] {session.getDatabaseByName("MM")});

    // a new session, which reads the filter rule type and the note type with its metadata
    final ISession reading = memos.blueline.login();
    try {
      final IDocument memo = Memos.archived(reading, "filtered");
      // The memo type has no such ACL entries, so a memo archived under the filter rule type keeps
      // both view and update.
      assertTrue(memo.hasRight(reading, DocumentInstanceRight.VIEW_DOCUMENT_CONTENTS.getClientValue()));
      assertTrue(memo.hasRight(reading, DocumentInstanceRight.UPDATE_DOCUMENT.getClientValue()));
      // The note is archived in MM with no entries of its own, so it takes its type's ACL: view
      // allowed, update denied.
      final IDocument note = server.getClassFactory().getDocumentInstance(reading, server.getArchiveClassByName(reading, "note"),
          reading.getDatabaseByName("MM"), new Date());
      server.archiveDocument(note, reading);
      assertTrue(note.hasRight(reading, DocumentInstanceRight.VIEW_DOCUMENT_CONTENTS.getClientValue()));
      assertFalse(note.hasRight(reading, DocumentInstanceRight.UPDATE_DOCUMENT.getClientValue()));
    } finally {
      // Logged out in finally, so the extra session ends even when an assertion fails.
      server.logout(reading);
    }
  }

  @Test
  void oneCheckOfASystemRightReadsTheRightsOfAllObjectsOfTheType() throws Exception {
    final SecurityService security = ((Session) session).getSednaSession().getSecurityService();
    // Two objects of one security object type; only the second gets a denial of UPDATE.
    security.registerExternalObject(SystemIDs.SECURITY_TYPE_APPMD_ID, "script-1", "standin.Script", "the first script");
    security.registerExternalObject(SystemIDs.SECURITY_TYPE_APPMD_ID, "script-2", "standin.Script", "the second script");
    final Acl acl = security.findAcl("script-2", null);
    acl.addAce(AuthorizationVariant.DENY, session.getUser().getID(), UPDATE);
    security.updateAcl(acl);

    // the update right of global scripts: the first check brings the second script's denial into the session
    final SecurityManager manager = (SecurityManager) server.getSecurityManager();
    // Right 1 is allowed on the first script.
    assertTrue(manager.hasRight(session, new GenericSecurityObject("GlobalScripts", "script-1"), 1L));
    // Answered for the second script without a check of its own on it, and right 1 is reported
    // denied there.
    assertTrue(manager.isRightDenied(session, new GenericSecurityObject("GlobalScripts", "script-2"), 1L));
    // The denial also makes hasRight false for the second script.
    assertFalse(manager.hasRight(session, new GenericSecurityObject("GlobalScripts", "script-2"), 1L));
  }
}
