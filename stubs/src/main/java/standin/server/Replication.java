package standin.server;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.base.replication.ReplicationStatus;
import com.sytavia.sedna.services.transfer.xf.types.ContentObjectData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.PartitionData;
import com.sytavia.sedna.services.transfer.xf.types.ReplicationPolicyData;
import com.sytavia.sedna.services.transfer.xf.types.ReplicationRuleData;
import com.sytavia.sedna.services.transfer.xf.types.RepresentationData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.ws.ReplicationServiceWS;
import com.sytavia.sedna.storage.client.StorageSystemException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The replication of the stand-in for the server (used for tests and trials). Replication rules are
 * made for the content objects of a policy's repository within a partition and a time frame whose
 * blob lies on the policy's source data store and not yet on its target; each rule is carried out
 * at once: the blob is copied through the storage systems to the target data store, the content
 * object gets a storage locator there, and the rule is finished (or failed with the storage
 * system's message). Storage locators of a data store are deleted, blob and all, where the content
 * object keeps a copy on one of the recovery data stores.
 */
final class Replication {
  private final Store store;
  private final Blobs blobs;

  Replication(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    this.blobs = new Blobs(dispatcher);
    final Class<?> r = ReplicationServiceWS.class;
    // the partition, the policy, whether to ignore the policy's delay, whether to use the simplified
    // statement, then the time frame
    dispatcher.registerForSession(r, "createReplicationRulesForExistingStorageLocators", call -> {
      final PartitionData partition = store.get(call.string(1), PartitionData.class);
      final ReplicationPolicyData policy = store.get(call.string(2), ReplicationPolicyData.class);
      int created = 0;
      for (final DocumentData document : store.all(DocumentData.class)) {
        if (!policy.getContentRepositoryId().equals(document.getContentRepositoryId())) continue;
        for (final DocumentVersionData version : Dtos.nested(document.getVersions()).stream().map(DocumentVersionData.class::cast).toList()) {
          final Date instant = version.getInstanceDate() != null ? version.getInstanceDate() : version.getCreationDate();
          if (!within(instant, partition.getStartDate(), partition.getEndDate()) || !within(instant, (Date) call.args[5], (Date) call.args[6])) continue;
          for (final ContentObjectData contentObject : contentObjects(version)) {
            if (locatorOn(contentObject, policy.getSourceDataStoreId()) == null || locatorOn(contentObject, policy.getTargetDataStoreId()) != null) continue;
            replicate(call.string(0), policy, contentObject, instant);
            created++;
          }
        }
      }
      return created;
    });
    // the policy, the repository, the status, the offset and the limit, then the kind of date and the time frame
    dispatcher.registerForSession(r, "findReplicationRules2", call -> {
      final List<ReplicationRuleData> rules = new ArrayList<>();
      for (final ReplicationRuleData rule : store.all(ReplicationRuleData.class)) {
        if (matches(call.args[1], rule.getReplicationPolicyId()) && matches(call.args[2], rule.getContentRepositoryId()) && matches(call.args[3], rule.getStatus())
            && within(rule.getActivationDate(), (Date) call.args[7], (Date) call.args[8])) {
          rules.add(rule);
        }
      }
      final int offset = Math.min((Integer) call.args[4], rules.size());
      final int limit = (Integer) call.args[5];
      return rules.subList(offset, limit > 0 ? Math.min(rules.size(), offset + limit) : rules.size()).toArray(new ReplicationRuleData[0]);
    });
    dispatcher.registerForSession(r, "deleteReplicationRule", call -> {
      store.remove(store.get(((ReplicationRuleData) call.args[1]).getId(), ReplicationRuleData.class).getId());
      return null;
    });
    dispatcher.registerForSession(r, "findDocumentForReplicationRule", call -> documentOf(((ReplicationRuleData) call.args[1]).getContentObjectId()));
    dispatcher.registerForSession(r, "hasActiveReplicationRules", call -> store.all(ReplicationRuleData.class).stream()
        .anyMatch(rule -> rule.getReplicationPolicyId().equals(call.string(1))
            && (rule.getStatus() == ReplicationStatus.ACTIVE || rule.getStatus() == ReplicationStatus.WAITING)));
    // the repository, the data store, the partition, the time frame, the recovery data stores and the most to delete
    dispatcher.registerForSession(r, "deleteStorageLocators", call -> {
      final PartitionData partition = call.string(3) == null ? null : store.get(call.string(3), PartitionData.class);
      final Collection<?> recovery = (Collection<?>) call.args[6];
      final int most = (Integer) call.args[7];
      int deleted = 0;
      for (final DocumentData document : store.all(DocumentData.class)) {
        if (!document.getContentRepositoryId().equals(call.string(1))) continue;
        for (final DocumentVersionData version : Dtos.nested(document.getVersions()).stream().map(DocumentVersionData.class::cast).toList()) {
          final Date instant = version.getInstanceDate() != null ? version.getInstanceDate() : version.getCreationDate();
          if (partition != null && !within(instant, partition.getStartDate(), partition.getEndDate()) || !within(instant, (Date) call.args[4], (Date) call.args[5])) continue;
          for (final ContentObjectData contentObject : contentObjects(version)) {
            final StorageLocatorData locator = locatorOn(contentObject, call.string(2));
            if (locator == null || (most > 0 && deleted >= most) || recovery.stream().noneMatch(id -> locatorOn(contentObject, (String) id) != null)) continue;
            blobs.delete(call.string(0), locator);
            contentObject.setStorageLocators(ArrayUtils.removeElement(contentObject.getStorageLocators(), locator));
            deleted++;
          }
        }
      }
      return deleted;
    });
  }

  /** Makes the rule for a content object and carries it out: the blob copied from the source to the target data store. */
  private void replicate(String sessionTicket, ReplicationPolicyData policy, ContentObjectData contentObject, Date instant) throws Exception {
    final ReplicationRuleData rule = new ReplicationRuleData();
    rule.setReplicationPolicyId(policy.getId());
    rule.setContentObjectId(contentObject.getId());
    rule.setContentRepositoryId(contentObject.getContentRepositoryId());
    rule.setInstanceDate(instant);
    rule.setActivationDate(new Date());
    Dtos.prepareNew(rule, null, new Date());
    final StorageLocatorData source = locatorOn(contentObject, policy.getSourceDataStoreId());
    try {
      final byte[] blob = blobs.read(sessionTicket, source);
      final StorageLocatorData copy = new StorageLocatorData();
      copy.setDataStoreId(policy.getTargetDataStoreId());
      copy.setLocator(blobs.archive(sessionTicket, policy.getTargetDataStoreId(), blob, contentObject.getMimeType()));
      copy.setContentObjectId(contentObject.getId());
      copy.setContentRepositoryId(contentObject.getContentRepositoryId());
      Dtos.prepareNew(copy, null, new Date());
      contentObject.setStorageLocators(ArrayUtils.add(contentObject.getStorageLocators(), copy));
      rule.setStatus(ReplicationStatus.FINISHED);
    } catch (final StorageSystemException e) {
      rule.setStatus(ReplicationStatus.FAILED);
      rule.setMessage(e.getMessage());
    }
    store.put(rule.getId(), rule);
  }

  static List<ContentObjectData> contentObjects(DocumentVersionData version) {
    final List<ContentObjectData> contentObjects = new ArrayList<>();
    for (final Object representation : Dtos.nested(version.getRepresentations())) {
      for (final Object contentObject : Dtos.nested(((RepresentationData) representation).getContentObjects())) {
        contentObjects.add((ContentObjectData) contentObject);
      }
    }
    return contentObjects;
  }

  private static StorageLocatorData locatorOn(ContentObjectData contentObject, String dataStoreId) {
    for (final Object locator : Dtos.nested(contentObject.getStorageLocators())) {
      if (Objects.equals(dataStoreId, ((StorageLocatorData) locator).getDataStoreId())) return (StorageLocatorData) locator;
    }
    return null;
  }

  private DocumentData documentOf(String contentObjectId) throws SednaWSException {
    for (final DocumentData document : store.all(DocumentData.class)) {
      for (final Object version : Dtos.nested(document.getVersions())) {
        if (contentObjects((DocumentVersionData) version).stream().anyMatch(c -> c.getId().equals(contentObjectId))) return document;
      }
    }
    throw Faults.fault("ElementNotExists", SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_ID, "There is no document with the content object '" + contentObjectId + "'.",
        contentObjectId);
  }

  private static boolean within(Date date, Date from, Date till) {
    return date == null || (from == null || !date.before(from)) && (till == null || !date.after(till));
  }

  private static boolean matches(Object criterion, Object value) {
    return criterion == null || Objects.equals(criterion, value);
  }
}
