/*
 * Declares how callers obtain audit-trail objects: records for document retrieval or external
 * operations, the target references and numeric ids they point to, queries with their ordering,
 * operation types, activation status entries, and lifetime and black/white-list configurations.
 * Several creators come as overload pairs that differ in argument count or in the key type used.
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.model.ActivationStatus;
import com.sytavia.sedna.client.model.ActivationStatusEntry;
import com.sytavia.sedna.client.model.AuditBlackWhiteListConfig;
import com.sytavia.sedna.client.model.AuditLifetimeConfiguration;
import com.sytavia.sedna.client.model.AuditNumericId;
import com.sytavia.sedna.client.model.AuditQuery;
import com.sytavia.sedna.client.model.AuditQueryOrderColumn;
import com.sytavia.sedna.client.model.AuditRecord;
import com.sytavia.sedna.client.model.AuditTargetReference;
import com.sytavia.sedna.client.model.OperationType;
import com.sytavia.sedna.client.model.OrderByStatement;
import com.sytavia.sedna.client.model.OrderType;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.TimeUnit;

import java.util.Date;

/**
 * Interface for the audittrail factory
 * 
 */
public interface AuditTrailFactory {

    /**
     * Takes the application service, debitor and debitor group as separate target references, plus
     * plain-text content. Unlike the external-operation form below, it takes no operation type or
     * extra target.
     */
    public AuditRecord createAuditRecordRetrieveDocumentContent(AuditTargetReference applicationService,
            AuditTargetReference debitor, AuditTargetReference debitorGroup, String plainTextContent);

    /**
     * The operation type is passed as a raw int, not as an OperationType object.
     */
    public AuditRecord createAuditRecordForExternalOperation(int operationType, AuditTargetReference target,
            AuditTargetReference applicationService, AuditTargetReference debitor, String plainTextContent);

    public AuditTargetReference createTargetReference(String targetId, String type, SchemaMetaType schemaMetaType);

    /**
     * Same as the three-argument form, with a multipart timestamp added to the reference.
     */
    public AuditTargetReference createTargetReference(String targetId, String type, SchemaMetaType schemaMetaType,
            Date multipartTimestamp);

    /**
     * Takes no arguments.
     */
    public AuditQuery createAuditQuery();

    /**
     * Creates an {@link OperationType}
     * 
     * @param operationTypeId
     *            operation type id
     * @param active
     * @param internalName
     * @param localizedName
     *            optional
     * @param localizedDescription
     *            optional
     * @param plusApiFunction
     *            optional
     */
    public OperationType createOperationType(int operationTypeId, boolean active, String internalName,
            String localizedName, String localizedDescription, String plusApiFunction);

    /**
     * Creates an {@link OrderByStatement}
     * 
     * @param orderColumn
     *            Field to be sorted
     * @param orderDirection
     *            Ordering direction ASC/DESC
     */
    public OrderByStatement createOrderByStatement(AuditQueryOrderColumn orderColumn, OrderType orderDirection);

    /**
     * Pairs a target's id and display name with its ActivationStatus.
     */
    public ActivationStatusEntry createActivationStatusEntry(final String targetId, final String targetName, final ActivationStatus activationStatus);

    /**
     * The entry id is a boxed Long, so the argument itself may be null, unlike a primitive long.
     */
    public AuditNumericId createNumericId(Long auditEntryNumericId, SchemaMetaType schemaMetaType);

    /**
     * Builds the id from a repository name instead of a numeric entry id, for the same schema meta
     * type.
     */
    public AuditNumericId createNumericId(String repositoryName, SchemaMetaType schemaMetaType);

    /**
     * No-argument form of the fully specified overload below.
     */
    public AuditLifetimeConfiguration createAuditLifetimeConfiguration();

    /**
     * Takes three tiers in a fixed order, each a maximum age, its TimeUnit and a
     * limitSizePercentage flag. Because the tiers share the same types, swapping two tiers still
     * compiles.
     */
    public AuditLifetimeConfiguration createAuditLifetimeConfiguration(final String repositoryId,
            final String displayName, final String description, final int maxAge1, final TimeUnit unit1,
            final boolean limitSizePercentage1, final int maxAge2, final TimeUnit unit2,
            final boolean limitSizePercentage2, final int maxAge3, final TimeUnit unit3,
            final boolean limitSizePercentage3);

    /**
     * Keyed only by target id and target name.
     */
    public AuditBlackWhiteListConfig createAuditBlackWhiteListConfig(final String targetId, final String targetName);
}
