/*
 * One audit trail entry: which user, deputy and role are involved, when it happened, its operation
 * number, up to three target references, three free strings, an object name and extra values. The
 * user, deputy and role data and the modifications have getters but no setters here, so this
 * interface gives no way to change them.
 */
package com.sytavia.sedna.client.model;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface AuditRecord extends Identifiable {
    void setContentRepositoryId(final String contentRepositoryID);

    String getContentRepositoryId();

    void setDescription(final String description);

    /**
     * There are three separate target slots, each set and read on its own. They line up with the
     * TARGET_1 to TARGET_3 column groups in AuditQueryOrderColumn.
     */
    void setTarget1Reference(final AuditTargetReference auditTargetReference);

    void setTarget2Reference(final AuditTargetReference auditTargetReference);

    void setTarget3Reference(final AuditTargetReference auditTargetReference);

    void setOperationTypeNr(final int nr);

    String getUserLoginName();

    String getUserId();

    String getDeputyId();

    String getDeputyLoginName();

    String getRoleId();

    String getDescription();

    Date getTimestamp();

    void setTimestamp(final Date timestamp);

    int getOperationTypeNr();

    AuditTargetReference getTarget1Reference();

    AuditTargetReference getTarget2Reference();

    AuditTargetReference getTarget3Reference();

    String getModifications();

    AuditNumericId getNumericId1();

    void setNumericId1(final AuditNumericId numericId1);

    String getString1();

    void setString1(final String string1);

    String getString2();

    void setString2(final String string2);

    String getString3();

    void setString3(final String string3);

    String getObjectName();

    void setObjectName(final String objectName);

    /**
     * Extra values are keyed by attribute definition, and each key holds a list of strings, so one
     * definition can carry several values.
     */
    Map<AttributeDefinition, List<String>> getAdditionalValues();

    Map<String, String> getKeyValueMappings();

    String getXml();

    void setXml(final String xml);

}
