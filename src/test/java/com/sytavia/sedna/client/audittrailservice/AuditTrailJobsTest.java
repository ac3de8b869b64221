package com.sytavia.sedna.client.audittrailservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.documentservice.DocumentService;
import com.sytavia.sedna.client.factory.AuditTrailFactory;
import com.sytavia.sedna.client.model.ActivationStatus;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AuditCategory;
import com.sytavia.sedna.client.model.AuditLifetimeConfiguration;
import com.sytavia.sedna.client.model.AuditQuery;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AuditRecord;
import com.sytavia.sedna.client.model.AuthorizationVariant;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.TimeUnit;
import com.sytavia.sedna.client.securityservice.SecurityService;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The audit trail jobs of the client against the stand-in server: the audit categories and their
 * operation types, a category switched off; records written for a refused action, for an external
 * operation and for a document's creation, update and deletion, searched with an audit query;
 * lifetime settings of a content repository.
 */
class AuditTrailJobsTest {
  private static final String SECURITY_FAILURE_CATEGORY = "00000014-0016-9000-0000-000000001045";
  private static final int FAILED_PERMISSION_CHECK = 10450001;
  private static final String DELETE = "00000003-0008-9000-0000-000000000005";

  private static StandInFixture standIn;
  private static SEDNASession session;
  private static String namespaceId;

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
    session = standIn.login(null);
    namespaceId = StandInFixture.namespace(session, "http://standin.test/audit", "aud");
  }

  @AfterAll
  static void stop() throws Exception {
    session.close();
    standIn.close();
  }

  /** An object that the session's user may not delete: its ACL only grants another permission. */
  private static String undeletable(String objectId) throws Exception {
    final SecurityService security = session.getSecurityService();
    // The type name holds the object id, so each call creates its own type; its permission list
    // contains DELETE, the permission denied below.
    final String typeId = session.getSecurityManagementService().createSecurityObjectType(session.getSecurityFactory()
        .createSecurityObjectType(namespaceId, "audited " + objectId, true, false, false, List.of(DELETE)), null).getSednaId();
    // findAcl and the later unregister calls reach the object by this same id.
    security.registerExternalObject(typeId, objectId, "standin.Audited", objectId);
    final Acl acl = security.findAcl(objectId, null);
    // A DENY entry for the session's own user on DELETE makes unregisterExternalObject fail with
    // SecurityServiceException in the tests.
    acl.addAce(AuthorizationVariant.DENY, session.getUser().getSednaId(), DELETE);
    security.updateAcl(acl);
    return objectId;
  }

  private static List<AuditRecord> search(int operationTypeNr, String targetId) {
    final AuditTrailFactory factory = session.getAuditTrailFactory();
    final AuditQuery query = factory.createAuditQuery();
    // Equal start and end numbers narrow the operation type range to a single type.
    query.setOperationTypeStartNr(operationTypeNr);
    query.setOperationTypeEndNr(operationTypeNr);
    // Limiting the first target to the id keeps records about other objects out, as the search for
    // another object in the first test shows.
    query.setTarget1References(Set.of(factory.createTargetReference(targetId, null, null)));
    return session.getAuditTrailService().searchAuditRecords(query, null, false);
  }

  @Test
  void writesARecordForARefusedActionAndFindsIt() throws Exception {
    final String report = undeletable("report-7");
    // The refused unregister call is what writes the failed permission check record searched for
    // below.
    assertThrows(SecurityServiceException.class, () -> session.getSecurityService().unregisterExternalObject(report));

    final List<AuditRecord> records = search(FAILED_PERMISSION_CHECK, report);
    assertEquals(1, records.size());
    // The record carries the login of the settings' user, the one the fixture logged in with.
    assertEquals(standIn.settings.getUser(), records.get(0).getUserLoginName());
    assertTrue(search(FAILED_PERMISSION_CHECK, "another object").isEmpty());
  }

  @Test
  void writesNoRecordsInADeactivatedCategory() throws Exception {
    final AuditTrailService audit = session.getAuditTrailService();
    final AuditCategory failures = audit.findAuditCategory(SECURITY_FAILURE_CATEGORY);
    assertEquals(1045, failures.getCategoryNr());
    // The category holds exactly one operation type, the failed permission check.
    assertEquals(Set.of(FAILED_PERMISSION_CHECK), audit.findAllOperationTypes(SECURITY_FAILURE_CATEGORY).stream()
        .map(type -> type.getOperationTypeNr()).collect(Collectors.toSet()));
    assertTrue(audit.findAllAuditCategories().stream().map(IdentifiableObject::getSednaId).collect(Collectors.toSet()).contains(SECURITY_FAILURE_CATEGORY));

    // While the category is deactivated, a refused unregister writes no record, so the search for
    // letter-3 finds none.
    failures.setGlobalActivationStatus(ActivationStatus.DEACTIVATED);
    session.getAuditTrailManagementService().updateAuditCategory(failures);
    final String letter = undeletable("letter-3");
    assertThrows(SecurityServiceException.class, () -> session.getSecurityService().unregisterExternalObject(letter));
    assertTrue(search(FAILED_PERMISSION_CHECK, letter).isEmpty());
    // The category update itself is expected as exactly one record of operation type 10100001
    // whose target is the category.
    assertEquals(1, search(10100001, SECURITY_FAILURE_CATEGORY).size());

    // Turned back on because the server and session are shared:
    // writesARecordForARefusedActionAndFindsIt expects a record in this category.
    failures.setGlobalActivationStatus(ActivationStatus.ACTIVATED);
    session.getAuditTrailManagementService().updateAuditCategory(failures);
  }

  @Test
  void logsAnExternalOperation() throws Exception {
    final AuditTrailFactory factory = session.getAuditTrailFactory();
    // log takes a record built for an external operation with its own operation type 90000001 and
    // a document target invoice-12, and must report true.
    assertTrue(session.getAuditTrailService().log(factory.createAuditRecordForExternalOperation(90000001,
        factory.createTargetReference("invoice-12", "invoices", SchemaMetaType.DOCUMENT), null, null, "invoice printed")));
    assertEquals("invoice printed", search(90000001, "invoice-12").get(0).getDescription());
  }

  @Test
  void writesRecordsOfADocumentsCreationUpdateAndDeletion() throws Exception {
    final AttributeDefinition subject = StandInFixture.attributeDefinition(session, namespaceId, "subject", AttributeDataType.STRING);
    final DocumentType memo = StandInFixture.documentType(session, namespaceId, "memo", subject);
    final ContentRepository memos = StandInFixture.contentRepository(session, namespaceId, "http://127.0.0.1:9/storage", "memos", "MM");
    final DocumentService documents = session.getDocumentService();
    // A released memo with the subject audited; its returned id is the target of all three records
    // checked below.
    final String id = documents.createDocument(session.getDocumentFactory().createDocument(memo, memos, new Date(), false, ReleaseStatus.RELEASED,
        List.of(session.getDocumentFactory().createAttribute(subject, "audited")))).getSednaId();
    final Document document = documents.findDocument(id, memos.getSednaId(), false, true, null, null);
    // Changing the subject on the current version gives updateDocument a change to store.
    document.getCurrentVersion().getAttributeByKeyID(subject.getSednaId()).setValues(List.of("changed"));
    documents.updateDocument(document);
    // Deleted with the reason done; the list below expects this to be recorded as a physical
    // deletion.
    documents.deleteDocument(id, memos.getSednaId(), "done");

    // created, updated, deleted physically
    for (final int operationTypeNr : List.of(10800001, 10800002, 10650003)) {
      // Each of the three operation types must have exactly one record for the document; the
      // message names the type that fails.
      assertEquals(1, search(operationTypeNr, id).size(), "operation type " + operationTypeNr);
    }
  }

  @Test
  void keepsTheLifetimeSettingsOfARepository() throws Exception {
    final AuditTrailManagementService management = session.getAuditTrailManagementService();
    // A document type without attribute definitions, given to the configuration as its audit
    // document type.
    final String auditDocumentTypeId = StandInFixture.documentType(session, namespaceId, "audit data").getSednaId();
    final AuditLifetimeConfiguration configuration = management.createAuditLifetimeConfiguration(session.getAuditTrailFactory()
        .createAuditLifetimeConfiguration("letters", "archive", auditDocumentTypeId, 1, TimeUnit.DAY, true, 30, TimeUnit.DAY, true, 365, TimeUnit.DAY,
            false));
    // The lookup goes by the repository name letters given at creation.
    assertEquals(configuration.getSednaId(), session.getAuditTrailService().findAuditLifetimeConfigurationForContentRepository("letters").getSednaId());
    // Exactly one configuration is expected, since no other test of the class creates one in the
    // shared server.
    assertEquals(Set.of(configuration.getSednaId()), session.getAuditTrailService().findAllAuditLifetimeConfigurations().stream()
        .map(IdentifiableObject::getSednaId).collect(Collectors.toSet()));
  }
}
