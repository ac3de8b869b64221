/*
 * Drives one replication from start to finish on a StandInArchive holding a single invoice with
 * text content. It adds a second file-system data store, a partition and a time slice, then a
 * replication policy from the archive's data store to the new one. The ReplicationService calls
 * run in a fixed order because each check reads what the previous step left on the server: rules
 * are made and read back, the document's locators are compared, then the source locators are
 * deleted and the content is loaded from the copy. Two helpers reduce a document to its first
 * content object, and that object to its data store ids.
 */
package com.sytavia.sedna.client.replicationservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DataStoreType;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationPolicyStatus;
import com.sytavia.sedna.client.model.ReplicationRule;
import com.sytavia.sedna.client.model.ReplicationRuleType;
import com.sytavia.sedna.client.model.ReplicationStatus;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.TimeSliceScope;
import com.sytavia.sedna.client.reportingservice.StandInArchive;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The replication jobs of the client against the stand-in server: a replication policy from one
 * data store to another, rules made for the existing storage locators of a partition and carried
 * out (the blob copied through the storage system), the rules and their document read back, and
 * the source locators deleted where the copy remains, after which the content is read from the
 * copy.
 */
class ReplicationJobsTest {

  @Test
  void replicatesAContentObjectAndDeletesTheSourceLocator() throws Exception {
    // Try-with-resources closes the archive, and with it the session and storage, even when an
    // assertion fails.
    try (StandInArchive archive = new StandInArchive()) {
      // This is the archive's only invoice, and its text gives it one content object with one
      // locator; every count of 1 below relies on that.
      final String documentId = archive.invoice("Miller", 250, "the invoice's text").getSednaId();
      final DataStore copies = archive.session.getStorageManagementService().createDataStore(archive.session.getStorageFactory()
          .createDataStore(archive.dataStore.getStorageSystemId(), "copies", "copies", DataStoreType.FILESYSTEM, false, 0, 0));
      // The window runs from one day before now to one day after (86,400,000 ms = 24 × 60 × 60 ×
      // 1000), so the invoice created a moment ago falls inside the partition.
      final Date from = new Date(System.currentTimeMillis() - 86_400_000L);
      final Date till = new Date(System.currentTimeMillis() + 86_400_000L);
      final Partition partition = archive.session.getStorageManagementService()
          .createPartition(archive.session.getStorageFactory().createPartition(archive.repository.getSednaId(), from, till));
      final String timeSliceId = archive.session.getSchedulingManagementService().createTimeSlice(archive.session.getSchedulingFactory()
          .createTimeSlice(archive.namespaceId, "always", "* * * * *", 60, null, true, TimeSliceScope.REPLICATION_ILM)).getSednaId();
      final ReplicationPolicy policy = archive.session.getReplicationManagementService().createReplicationPolicy(archive.session.getReplicationFactory()
          .createReplicationPolicy(archive.namespaceId, "copy", ReplicationRuleType.REPLICATION, timeSliceId, archive.repository.getSednaId(),
              archive.dataStore.getSednaId(), copies.getSednaId(), 0, 0, false, null, 100, false, ReplicationPolicyStatus.ACTIVE, null));

      final ReplicationService replication = archive.session.getReplicationService();
      // A count of 1 matches the invoice's single source locator; the rule already reads FINISHED
      // on the next lines, so nothing waits for it.
      assertEquals(1, replication.createReplicationRulesForExistingStorageLocators(policy, partition, true, from, till, false).getCount());
      final List<ReplicationRule> rules = replication.findReplicationRules(policy.getSednaId(), archive.repository.getSednaId(), null, 0, 0, null, null, null);
      assertEquals(List.of(ReplicationStatus.FINISHED), rules.stream().map(ReplicationRule::getStatus).collect(Collectors.toList()));
      final Document document = replication.findDocumentForReplicationRule(rules.get(0));
      assertEquals(documentId, document.getSednaId());
      // After replication the content object has a locator in each store, hence the two-element
      // set.
      assertEquals(Set.of(archive.dataStore.getSednaId(), copies.getSednaId()), locators(content(document)));
      assertFalse(replication.hasActiveReplicationRules(policy.getSednaId()));
      // nothing left to replicate
      assertEquals(0, replication.createReplicationRulesForExistingStorageLocators(policy, partition, true, from, till, false).getCount());

      // Source locators are deleted only where a locator in copies remains, which removes exactly
      // the invoice's one locator.
      assertEquals(1, replication.deleteStorageLocators(archive.repository.getSednaId(), archive.dataStore.getSednaId(), partition.getSednaId(), from, till,
          List.of(copies.getSednaId()), 0));
      // The document is fetched again because the one reached through the rule was read before the
      // deletion.
      final ContentObject copied = content(archive.session.getDocumentService().findDocument(documentId, archive.repository.getSednaId(), false, true, null, null));
      assertEquals(Set.of(copies.getSednaId()), locators(copied));
      // The load now goes through copies, the only locator left, and the bytes decode to the
      // original text.
      try (InputStream in = archive.session.getStorageService().loadFromStorageSystem(copied).getInputStream()) {
        assertEquals("the invoice's text", new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
      // the only copy stays
      assertEquals(0, replication.deleteStorageLocators(archive.repository.getSednaId(), copies.getSednaId(), partition.getSednaId(), from, till,
          List.of(archive.dataStore.getSednaId()), 0));
    }
  }

  /**
   * Relies on the archive's invoice method adding one representation that holds one content
   * object.
   */
  private static ContentObject content(Document document) throws Exception {
    return document.getCurrentVersion().getRepresentations().get(0).getContentObjects().get(0);
  }

  /**
   * As a set, locator order and duplicate store ids do not affect the comparisons.
   */
  private static Set<String> locators(ContentObject contentObject) {
    return contentObject.getStorageLocators().stream().map(StorageLocator::getDataStoreId).collect(Collectors.toSet());
  }
}
