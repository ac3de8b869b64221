/*
 * Exercises the audit trail service of one session that a memo fixture opens once for the class
 * and closes after all tests. A record built by the service's factory with a reference to a memo
 * is logged once, refused a second time, and then found among that memo's records. An audit
 * category is looked up with its one operation type, and unknown categories and type numbers come
 * back as null.
 */
package com.sytavia.sedna.client.bluelineimpl.audittrail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.audittrail.IAuditCategory;
import com.sytavia.blueline.audittrail.IAuditRecord;
import com.sytavia.blueline.audittrail.IAuditTargetReference;
import com.sytavia.blueline.audittrail.IAuditTrailFactory;
import com.sytavia.blueline.audittrail.IAuditTrailService;
import com.sytavia.sedna.base.SystemIDs;
import com.sytavia.sedna.client.bluelineimpl.security.Memos;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Blueline audit trail jobs against the stand-in server: an entry logged for a document and
 * found among the document's audit records, an audit category and its operation types.
 */
class AuditTrailJobsTest {
  /**
   * Owns the server connection and the session shared by both tests; released in stop.
   */
  private static Memos memos;
  private static ISession session;

  @BeforeAll
  static void start() throws Exception {
    memos = Memos.start();
    session = memos.session;
  }

  @AfterAll
  static void stop() {
    memos.close();
  }

  @Test
  void logsAnEntryForADocumentAndFindsItAmongTheDocumentsRecords() {
    final IDocument memo = Memos.archived(session, "printed");
    final IAuditTrailService audit = session.getDocumentServer().getAuditTrailService(session);
    final IAuditTrailFactory factory = audit.getFactory();
    // The record has a description, the operation type number 90000001 and one target reference
    // pointing at the memo; that reference is what makes the memo's audit query find it.
    final IAuditRecord record = factory.createAuditRecord("memo printed", 90000001,
        new IAuditTargetReference[] {factory.createReferenceForDocument(memo)});
    audit.log(record);
    // The same record object cannot be logged a second time.
    assertThrows(BlueLineException.class, () -> audit.log(record));

    // the memo's records: its creation, then the logged entry
    final List<IAuditRecord> found = audit.searchAuditRecords(memo.prepareAuditTrailQuery(), null, false);
    assertEquals(List.of(10800001, 90000001), found.stream().map(IAuditRecord::getOperationTypeNr).toList());
    assertEquals("memo printed", found.get(1).getDescription());
    // The logged record is stamped with the id of the session's user.
    assertEquals(session.getUser().getID(), found.get(1).getUserId());
    // A second memo that got no entry has only its single record, so the search is limited to the
    // queried memo.
    assertEquals(List.of(10800001), audit.searchAuditRecords(Memos.archived(session, "not printed").prepareAuditTrailQuery(), null, false).stream()
        .map(IAuditRecord::getOperationTypeNr).toList());
  }

  @Test
  void findsAnAuditCategoryWithItsOperationTypes() {
    final IAuditTrailService audit = session.getDocumentServer().getAuditTrailService(session);
    final IAuditCategory category = audit.findAuditCategory(SystemIDs.AUDIT_CATEGORY_SECURITY_FAILURE_ID);
    assertEquals(SystemIDs.AUDIT_CATEGORY_SECURITY_FAILURE_ID, category.getId());
    // The operation type number is the integer parsed from the id string after its first 24
    // characters.
    final int failedCheck = Integer.parseInt(SystemIDs.AUDIT_OPERATION_TYPE_SECURITY_FAILED_CHECK_PERMISSION_ID.substring(24));
    assertEquals(List.of(failedCheck), category.getOperationTypes().stream().map(type -> type.getOperationTypeNr()).toList());
    assertEquals(failedCheck, audit.findOperationTypeByNr(failedCheck).getOperationTypeNr());
    // Unknown names and numbers give null rather than an exception, even though the other test
    // logs a record with 90000001.
    assertNull(audit.findAuditCategory("no category"));
    assertTrue(audit.findOperationTypeByNr(90000001) == null);
  }
}
