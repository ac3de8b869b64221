/*
 * Runs retention jobs against one StandInFixture started for the whole class, with a single
 * session, namespace and content repository shared by all three tests. Each test makes its own
 * rules through newRule and its own document types, using names no other test uses, so lookups by
 * name and the per-type rule associations do not collide. The dating test reads its document back
 * to see the retention fields the server filled in. The deletion test tries physical deletion both
 * before and after a logical one.
 */
package com.sytavia.sedna.client.retentionservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.documentservice.DocumentService;
import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.DurationRounding;
import com.sytavia.sedna.client.model.DurationUnit;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.RetentionBaseDateDefinition;
import com.sytavia.sedna.client.model.RetentionRule;
import com.sytavia.sedna.client.model.RetentionRuleAssociationUsageType;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The retention jobs of the client against the stand-in server: retention rules created, found,
 * changed and deleted; a rule assigned to a document type, and the retention dates a new document
 * of the type gets from it; a document still under retention refused to physical deletion.
 */
class RetentionJobsTest {
  private static StandInFixture standIn;
  private static SEDNASession session;
  private static String namespaceId;
  private static ContentRepository repository;

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
    session = standIn.login(null);
    namespaceId = StandInFixture.namespace(session, "http://standin.test/retention", "ret");
    repository = StandInFixture.contentRepository(session, namespaceId, "http://127.0.0.1:9/storage", "contracts", "CT");
  }

  @AfterAll
  static void stop() throws Exception {
    // The session is closed before the fixture it was opened on.
    session.close();
    standIn.close();
  }

  /** A rule keeping an entity at least one and at most ten years from the instance date of its first version, rounded to the next year. */
  private static RetentionRule newRule(String name) throws Exception {
    // The 10-year span uses NEXT_YEAR rounding and the 1-year span none, which is why only the
    // maximum expiry date in the dating test lands on the first of January.
    return session.getRetentionManagementService().createRetentionRule(session.getRetentionFactory().createRetentionRule(namespaceId, name, null, null,
        "kept for ten years", null, null, null, null, null, null, null, 10, DurationRounding.NEXT_YEAR, DurationUnit.YEARS, 1, DurationRounding.NO_ROUNDING,
        DurationUnit.YEARS, RetentionBaseDateDefinition.USE_INSTANCE_DATE_OF_FIRST_VERSION, null, null, null, null, null));
  }

  @Test
  void createsFindsChangesAndDeletesRules() throws Exception {
    final RetentionService retention = session.getRetentionService();
    final RetentionRule rule = newRule("contracts");
    // Looked up by name within the namespace, the rule must have the id returned on creation.
    assertEquals(rule.getSednaId(), retention.findRetentionRuleByNameAndNamespaceId("contracts", namespaceId).getSednaId());
    assertTrue(retention.findAllRetentionRuleIds().contains(rule.getSednaId()));

    rule.setDescription("kept for a decade");
    // The description is changed through the management service, and reading the rule again by id
    // shows the stored value.
    session.getRetentionManagementService().updateRetentionRule(rule);
    assertEquals("kept for a decade", retention.findRetentionRule(rule.getSednaId()).getDescription());

    // Deletion reports true, and the id then drops out of the full list of rule ids.
    assertTrue(session.getRetentionManagementService().deleteRetentionRule(rule.getSednaId()));
    assertFalse(retention.findAllRetentionRuleIds().contains(rule.getSednaId()));
  }

  @Test
  void aNewDocumentGetsTheRetentionDatesOfItsTypesRule() throws Exception {
    final DocumentType contract = StandInFixture.documentType(session, namespaceId, "contract");
    final DocumentType note = StandInFixture.documentType(session, namespaceId, "note");
    final RetentionRule rule = newRule("ten years");
    // A SERVER_DEFAULT association ties the rule to the contract type, so contracts created below
    // get it without naming it.
    session.getSchemaManagementService().createRetentionRuleAssociation(session.getRetentionFactory().createRetentionRuleEntityTypeAssociation(contract, rule,
        RetentionRuleAssociationUsageType.SERVER_DEFAULT));
    assertEquals(rule.getSednaId(), session.getSchemaService().findRetentionRuleAssociations(contract.getSednaId()).iterator().next().getRetentionRuleId());

    // Built at the start of a day in the system time zone, which local also uses, so the compared
    // dates do not shift with the machine's zone.
    final Date instanceDate = Date.from(LocalDate.of(2024, 3, 15).atStartOfDay(ZoneId.systemDefault()).toInstant());
    final Document signed = session.getDocumentService().createDocument(session.getDocumentFactory().createDocument(contract, repository, instanceDate, false,
        ReleaseStatus.RELEASED, Collections.emptyList()));
    final Document found = session.getDocumentService().findDocument(signed.getSednaId(), repository.getSednaId(), false, true, null, null);
    assertEquals(rule.getSednaId(), found.getPrimaryRetentionRuleId());
    // Worked through: the minimum adds one year to the instance date with no rounding, keeping day
    // and month. The maximum adds ten years and NEXT_YEAR then moves it to the first of January of
    // the following year.
    assertEquals(LocalDate.of(2025, 3, 15), local(found.getMinExpiryDate()));
    assertEquals(LocalDate.of(2035, 1, 1), local(found.getMaxExpiryDate()));

    // The note type has no rule association, so even the object returned by createDocument has no
    // maximum expiry date.
    final Document scribble = session.getDocumentService().createDocument(session.getDocumentFactory().createDocument(note, repository, instanceDate, false,
        ReleaseStatus.RELEASED, Collections.emptyList()));
    assertNull(scribble.getMaxExpiryDate());
  }

  @Test
  void aDocumentUnderRetentionIsOnlyDeletedLogically() throws Exception {
    final DocumentType lease = StandInFixture.documentType(session, namespaceId, "lease");
    session.getSchemaManagementService().createRetentionRuleAssociation(session.getRetentionFactory().createRetentionRuleEntityTypeAssociation(lease,
        newRule("leases"), RetentionRuleAssociationUsageType.SERVER_DEFAULT));
    final DocumentService documents = session.getDocumentService();
    final String id = documents.createDocument(session.getDocumentFactory().createDocument(lease, repository, new Date(), false, ReleaseStatus.RELEASED,
        Collections.emptyList())).getSednaId();

    // Physical deletion of a document still under retention fails with the retention-mode error
    // code.
    final DocumentServiceException refused = assertThrows(DocumentServiceException.class, () -> documents.deleteDocument(id, repository.getSednaId(), "gone"));
    assertEquals(SharedErrorCode.DELETION_NOT_ALLOWED_BY_RETENTION_MODE.asString(), refused.getErrorCode());
    // The batch form is refused as well.
    assertThrows(DocumentServiceException.class, () -> documents.deleteDocuments(new String[] {id}, repository.getSednaId(), null));
    // Logical deletion is allowed and returns the document, yet the next line shows physical
    // deletion is still refused after it.
    assertEquals(id, documents.deleteDocumentLogical(id, repository.getSednaId()).getSednaId());
    assertThrows(DocumentServiceException.class, () -> documents.deleteDocument(id, repository.getSednaId(), "gone"));
  }

  /**
   * Converts in the same system zone used to build the instance date and drops the time of day.
   */
  private static LocalDate local(Date date) {
    return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
  }
}
