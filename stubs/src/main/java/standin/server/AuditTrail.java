package standin.server;

import com.sytavia.sedna.base.SystemIDs;
import com.sytavia.sedna.base.audittrail.ActivationMode;
import com.sytavia.sedna.base.audittrail.ActivationStatus;
import com.sytavia.sedna.base.audittrail.InformationQuantity;
import com.sytavia.sedna.services.transfer.xf.types.AbstractAuditQueryData;
import com.sytavia.sedna.services.transfer.xf.types.AuditCategoryData;
import com.sytavia.sedna.services.transfer.xf.types.AuditLifetimeConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.AuditRecordData;
import com.sytavia.sedna.services.transfer.xf.types.AuditTargetReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.OperationTypeData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.UserData;
import com.sytavia.sedna.services.transfer.xf.ws.AuditTrailServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.AuditTrailServiceWS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * The audit trail of the stand-in for the server (used for tests and trials): the server's audit
 * categories and operation types of the operations the stand-in audits (a category's audit
 * category update, a refused permission check, a created relationship, a document created,
 * updated or deleted physically, the last as the physical deletion of a retention entity; external
 * operations that clients log), the records written for them while their category is not
 * deactivated, searched by operation type, time, user, role, targets and content repository, and
 * the lifetime configurations of the audit data by content repository.
 */
final class AuditTrail {
  static final int UPDATE_CATEGORY = numberOf(SystemIDs.AUDIT_OPERATION_TYPE_AUDIT_UPDATE_CATEGORY_ID);
  static final int FAILED_PERMISSION_CHECK = numberOf(SystemIDs.AUDIT_OPERATION_TYPE_SECURITY_FAILED_CHECK_PERMISSION_ID);
  static final int CREATE_RELATIONSHIP = numberOf(SystemIDs.AUDIT_OPERATION_TYPE_RELATIONSHIP_CREATE_RELATIONSHIP_ID);
  static final int CREATE_DOCUMENT = numberOf(SystemIDs.AUDIT_OPERATION_TYPE_DOCUMENT_CREATE_DOC_ID);
  static final int UPDATE_DOCUMENT = numberOf(SystemIDs.AUDIT_OPERATION_TYPE_DOCUMENT_UPDATE_DOC_ID);
  static final int DELETE_ENTITY_PHYSICAL = numberOf(SystemIDs.AUDIT_OPERATION_TYPE_RETENTION_ENTITY_DELETE_PHYSICAL_ID);

  private final Store store;

  AuditTrail(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    final Date now = new Date();
    category(SystemIDs.AUDIT_CATEGORY_AUDIT_TRAIL_ID, "audit trail operations", now);
    category(SystemIDs.AUDIT_CATEGORY_SECURITY_FAILURE_ID, "failed security operations", now);
    category(SystemIDs.AUDIT_CATEGORY_RELATIONSHIP_ID, "relationship operations", now);
    category(SystemIDs.AUDIT_CATEGORY_DOCUMENT_ID, "document operations", now);
    category(SystemIDs.AUDIT_CATEGORY_RETENTION_ENTITY_ID, "retention entity operations", now);
    category(SystemIDs.AUDIT_CATEGORY_EXTERNAL_ID, "external operations", now);
    operationType(SystemIDs.AUDIT_OPERATION_TYPE_AUDIT_UPDATE_CATEGORY_ID, SystemIDs.AUDIT_CATEGORY_AUDIT_TRAIL_ID, "audit category update", now);
    operationType(SystemIDs.AUDIT_OPERATION_TYPE_SECURITY_FAILED_CHECK_PERMISSION_ID, SystemIDs.AUDIT_CATEGORY_SECURITY_FAILURE_ID,
        "failed check permission", now);
    operationType(SystemIDs.AUDIT_OPERATION_TYPE_RELATIONSHIP_CREATE_RELATIONSHIP_ID, SystemIDs.AUDIT_CATEGORY_RELATIONSHIP_ID,
        "relationship create relationship", now);
    operationType(SystemIDs.AUDIT_OPERATION_TYPE_DOCUMENT_CREATE_DOC_ID, SystemIDs.AUDIT_CATEGORY_DOCUMENT_ID, "document create doc", now);
    operationType(SystemIDs.AUDIT_OPERATION_TYPE_DOCUMENT_UPDATE_DOC_ID, SystemIDs.AUDIT_CATEGORY_DOCUMENT_ID, "document update doc", now);
    operationType(SystemIDs.AUDIT_OPERATION_TYPE_RETENTION_ENTITY_DELETE_PHYSICAL_ID, SystemIDs.AUDIT_CATEGORY_RETENTION_ENTITY_ID,
        "retention entity physical delete", now);

    final Class<?> a = AuditTrailServiceWS.class;
    dispatcher.registerForSession(a, "findOperationTypeByNr", call -> store.all(OperationTypeData.class).stream()
        .filter(type -> type.getOperationTypeNr() == (Integer) call.args[1]).findFirst().orElse(null));
    // the operation types of a category (none: of all)
    dispatcher.registerForSession(a, "findAllOperationTypes", call -> store.all(OperationTypeData.class).stream()
        .filter(type -> call.args[1] == null || call.string(1).equals(type.getCategoryId())).collect(Collectors.toSet()));
    dispatcher.registerForSession(a, "findAuditLifetimeConfigurationForContentRepository", call -> store.all(AuditLifetimeConfigurationData.class)
        .stream().filter(configuration -> call.string(1).equals(configuration.getSourceContentRepositoryId())).findFirst().orElse(null));
    // a record of an external operation, written for the session's user
    dispatcher.registerForSession(a, "log", call -> {
      final AuditRecordData record = (AuditRecordData) call.args[1];
      written(call, record);
      return true;
    });
    // the query, the content repositories (none: any) and whether to search the global records
    dispatcher.registerForSession(a, "searchAuditRecords2", call -> search((AbstractAuditQueryData) call.args[1], (Collection<?>) call.args[2]));

    final Class<?> m = AuditTrailServiceManagementWS.class;
    dispatcher.registerForSession(m, "updateAuditCategory", call -> updated(call, (AuditCategoryData) call.args[1]));
    dispatcher.registerForSession(m, "updateAuditCategories", call -> {
      final List<AuditCategoryData> updated = new ArrayList<>();
      for (final Object category : (Set<?>) call.args[1]) {
        updated.add(updated(call, (AuditCategoryData) category));
      }
      return new LinkedHashSet<>(updated);
    });
  }

  /** The number at the end of an operation type's or a category's id. */
  private static int numberOf(String id) {
    return Integer.parseInt(StringUtils.substringAfterLast(id, "-"));
  }

  private void category(String id, String description, Date now) {
    final AuditCategoryData category = new AuditCategoryData();
    category.setId(id);
    category.setCategoryNr(numberOf(id));
    category.setDescription(description);
    category.setActivationMode(ActivationMode.GLOBAL);
    category.setInformationQuantity(InformationQuantity.STANDARD);
    category.setDefaultActivationStatus(ActivationStatus.ACTIVATED);
    category.setGlobalActivationStatus(ActivationStatus.ACTIVATED);
    Dtos.prepareNew(category, null, now);
    store.put(id, category);
  }

  private void operationType(String id, String categoryId, String description, Date now) {
    final OperationTypeData type = new OperationTypeData();
    type.setId(id);
    type.setOperationTypeNr(numberOf(id));
    type.setSubNr(type.getOperationTypeNr() % 10000);
    type.setCategoryId(categoryId);
    type.setDescription(description);
    Dtos.prepareNew(type, null, now);
    store.put(id, type);
  }

  private AuditCategoryData updated(Dispatcher.Call call, AuditCategoryData changes) throws SednaWSException {
    final AuditCategoryData category = store.get(changes.getId(), AuditCategoryData.class);
    Dtos.merge(category, changes, call.session.userId, new Date());
    record(call, UPDATE_CATEGORY, category.getId(), null);
    return category;
  }

  /**
   * Writes a record of an operation the session's user performed on the target (in the content
   * repository, if any), unless the operation type's category is deactivated.
   */
  void record(Dispatcher.Call call, int operationTypeNr, String targetId, String contentRepositoryId) throws SednaWSException {
    final AuditRecordData record = new AuditRecordData();
    record.setOperationTypeNr(operationTypeNr);
    record.setContentRepositoryId(contentRepositoryId);
    final AuditTargetReferenceData target = new AuditTargetReferenceData();
    target.setReferenceId(targetId);
    target.setContentRepositoryId(contentRepositoryId);
    record.setTarget1Reference(target);
    written(call, record);
  }

  private void written(Dispatcher.Call call, AuditRecordData record) throws SednaWSException {
    for (final OperationTypeData type : store.all(OperationTypeData.class)) {
      if (type.getOperationTypeNr() == record.getOperationTypeNr()
          && store.get(type.getCategoryId(), AuditCategoryData.class).getGlobalActivationStatus() == ActivationStatus.DEACTIVATED) {
        return;
      }
    }
    record.setId(Store.newId());
    record.setTimestamp(new Date());
    record.setUserId(call.session.userId);
    record.setUserLoginName(store.get(call.session.userId, UserData.class).getLoginName());
    record.setRoleId(call.session.roleId);
    store.put(record.getId(), record);
  }

  /** The records that the query's criteria (those it sets) and the content repositories (if any) select. */
  private List<AuditRecordData> search(AbstractAuditQueryData query, Collection<?> contentRepositoryIds) {
    final List<AuditRecordData> found = new ArrayList<>();
    for (final AuditRecordData record : store.all(AuditRecordData.class)) {
      final int nr = record.getOperationTypeNr();
      if ((query.getOperationTypeStartNr() <= 0 || nr >= query.getOperationTypeStartNr())
          && (query.getOperationTypeEndNr() <= 0 || nr <= query.getOperationTypeEndNr())
          && (query.getStartDate() == null || !record.getTimestamp().before(query.getStartDate()))
          && (query.getEndDate() == null || !record.getTimestamp().after(query.getEndDate()))
          && (query.getUserIds().isEmpty() || query.getUserIds().contains(record.getUserId()))
          && (query.getUserLoginNames().isEmpty() || query.getUserLoginNames().contains(record.getUserLoginName()))
          && (query.getRoleIds().isEmpty() || query.getRoleIds().contains(record.getRoleId()))
          && targets(query.getTarget1References(), record.getTarget1Reference())
          && targets(query.getTarget2References(), record.getTarget2Reference())
          && targets(query.getTarget3References(), record.getTarget3Reference())
          && (contentRepositoryIds == null || contentRepositoryIds.isEmpty() || contentRepositoryIds.contains(record.getContentRepositoryId()))) {
        found.add(record);
      }
    }
    return found;
  }

  private static boolean targets(Set<AuditTargetReferenceData> wanted, AuditTargetReferenceData target) {
    return wanted.isEmpty() || target != null && wanted.stream().anyMatch(reference -> reference.getReferenceId().equals(target.getReferenceId()));
  }
}
