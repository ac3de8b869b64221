package com.sytavia.sedna.client.audittrailservice;

import com.sytavia.sedna.client.model.AuditCategory;
import com.sytavia.sedna.client.model.AuditLifetimeConfiguration;
import com.sytavia.sedna.client.model.AuditLifetimeStatus;
import com.sytavia.sedna.client.model.AuditQuery;
import com.sytavia.sedna.client.model.AuditRecord;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.OperationType;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Read and logging operations for audit data. Most methods repeat their permission rule in their
 * own doc. The findNewer methods follow a cache pattern: store the returned container and pass the
 * date of the last refresh on the next call. The findAll...Ids methods are meant for batch
 * backends, not graphical clients. No method declares a checked exception, so callers see failure
 * only through return values, such as the boolean from log, or through unchecked exceptions.
 * searchAuditRecords needs either predefined categories or control accesses supplied, as its doc
 * states.
 */
public interface AuditTrailService {
    /**
     * Write a new audit entry into the system.
     */
    boolean log(AuditRecord auditRecord);

    /**
     * Search feature for the audit entries. Either a predefined or a control access list needs to be provided.
     * <p>
     * The caller needs the 'Global Audit Access' User Group Permission or is a part of the Predefined Basic User Group:
     * Group of Privileged Users of Audit Data.
     */
    List<AuditRecord> searchAuditRecords(AuditQuery auditQuery, Set<String> auditCategoriesWithControlAccesses,
            boolean globalFlag);

    /**
     * Search feature for the audit entries placed in the global audit table.
     * <p>
     * The caller needs the 'Global Audit Access' User Group Permission or is a part of the Predefined Basic User Group:
     * Group of Privileged Users of Audit Data.
     */
    List<AuditRecord> searchAuditRecordsInGlobalTable(AuditQuery auditQuery);

    /**
     * Finds a audit category to the given id.
     * <p>
     * The caller needs the 'Read Cache Relevant Document Types' User Group Permission or the 'Read Audit Category'
     * Operation Permission and 'Read Access Audit Category' Access Permission.
     */
    AuditCategory findAuditCategory(String auditCategoryId);

    /**
     * Returns all audit categories.
     * <p>
     * The caller needs the 'Read Cache Relevant Document Types' User Group Permission or the 'Read Audit Category'
     * Operation Permission and 'Read Access Audit Category' Access Permission.
     */
    Set<AuditCategory> findAllAuditCategories();

    /**
     * Finds an operation type to the given id.
     * <p>
     * The caller needs the 'Read Cache Relevant Document Types' User Group Permission or the 'Read Operation Type'
     * Operation Permission and 'Read Access Operation Type' Access Permission.
     */
    OperationType findOperationType(String operationTypeId);

    /**
     * Find an operation type by its numeric representation.
     * <p>
     * The caller needs the 'Read Cache Relevant Document Types' User Group Permission or the 'Read Operation Type'
     * Operation Permission and 'Read Access Operation Type' Access Permission.
     */
    OperationType findOperationTypeByNr(int operationTypeNr);

    /**
     * Returns all Operation types assigned to the given category.
     * <p>
     * The caller needs the 'Read Cache Relevant Document Types' User Group Permission or the 'Read Operation Type'
     * Operation Permission and 'Read Access Operation Type' Access Permission.
     */
    Set<OperationType> findAllOperationTypes(String auditCategoryId);

    /**
     * Get all available audit category ids. This should only be used in combination with backend services which requires
     * a batch processing. For the 'graphical' client you should use {@link #findAllAuditCategories()} or
     * {@link #findNewerAuditCategories(Date)}.
     * <p>
     * The caller needs the 'Read Cache Relevant Document Types' User Group Permission or the 'Read Audit Category'
     * Operation Permission and 'Read Access Audit Category' Access Permission.
     *
     * @return All available audit category ids.
     */
    Set<String> findAllAuditCategoryIds();

    /**
     * Get all available operation type ids. This should only be used in combination with backend services which
     * requires a batch processing. For the 'graphical' client you should use {@link #findAllOperationTypes(String)} or
     * {@link #findNewerOperationTypes(Date)}.
     * <p>
     * The caller needs the 'Read Cache Relevant Document Types' User Group Permission.
     *
     * @return All available operation type ids.
     */
    Set<String> findAllOperationTypeIds();

    /**
     * Get all {@link AuditCategory} created or changed after the given date.
     * This should be used by backend services supporting result cache mechanism. It provides also the possibility to
     * get the deleted objects. The returned value should be stored for a next call of this method.
     * <p>
     * The caller needs the 'Read Cache Relevant Document Types' User Group Permission.
     *
     * @param lastCacheRefresDate
     *            the date of the last cache refresh.
     * @return The result of this service.
     */
    LastDeletionDateContainer<AuditCategory> findNewerAuditCategories(final Date lastCacheRefresDate);

    /**
     * Get all {@link OperationType} created or changed after the given date.
     * This should be used by backend services supporting result cache mechanism. It provides also the possibility to
     * get the deleted objects. The returned value should be stored for a next call of this method.
     * <p>
     * The caller needs the 'Read Cache Relevant Document Types' User Group Permission.
     *
     * @param lastCacheRefresDate
     *            the date of the last cache refresh.
     * @return The result of this service.
     */
    LastDeletionDateContainer<OperationType> findNewerOperationTypes(final Date lastCacheRefresDate);

    /**
     * Returns the configuration of audit lifetime.
     * <p>
     * The caller needs the 'Read Cache Relevant Document Types'
     *
     * @return all audit lifetime configurations.
     */
    Set<AuditLifetimeConfiguration> findAllAuditLifetimeConfigurations();

    /**
     * Returns a configuration to the given id.
     * <p>
     * The caller needs the 'Read AuditLifetimeConfiguration' Operation Permission and 'Read Access
     * AuditLifetimeConfiguration'.
     *
     * @param configurationId
     *            The configuration id.
     * @return Returns a configuration to the given id.
     */
    AuditLifetimeConfiguration findAuditLifetimeConfiguration(final String configurationId);

    /**
     * Returns the audit lifetime configuration to the given content repository id.
     * <p>
     * The caller needs the 'Read AuditLifetimeConfiguration' Operation Permission and 'Read Access
     * AuditLifetimeConfiguration'.
     *
     * @param contentRepositoryId
     *            The content repository id.
     * @return The audit lifetime configuration if exists.
     */
    AuditLifetimeConfiguration findAuditLifetimeConfigurationForContentRepository(final String contentRepositoryId);

    /**
     * Returns the audit lifetime status to the given content repository id.
     * <p>
     * The caller needs the 'Read AuditLifetimeConfiguration' Operation Permission and 'Read Access
     * AuditLifetimeConfiguration'.
     *
     * @param contentRepositoryId
     *            The content repository id.
     * @return The audit lifetime status if exists.
     */
    AuditLifetimeStatus findAuditLifetimeStatus(final String contentRepositoryId);
}
