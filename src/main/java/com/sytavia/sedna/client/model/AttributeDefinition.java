/*
 * Describes an attribute definition: its data type and length, how values are indexed, searched
 * and handled in full text, its scopes, protection level and validation settings, and how it draws
 * values from a global value list. Most settings come as getter and setter pairs. The numeric ID,
 * data type, external data type and length, enumeration, protection level, scope and additional
 * item type have no setter in this interface. References to the definition are made through
 * createReference, whose flags come back on AttributeDefinitionReference.
 */
package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.instance.AdditionalItemType;
import com.sytavia.sedna.client.model.schema.GlobalValueListType;

public interface AttributeDefinition extends NameableOwnedObject, StorableObject {
    int getNumericId();

    /**
     * The no-argument form takes no inherited or mandatory flag. The two-argument form sets both
     * flags, which the reference then reports through isInherited and isMandatory.
     */
    AttributeDefinitionReference createReference() throws InvalidSessionException;

    AttributeDefinitionReference createReference(boolean inherited, boolean mandatory) throws InvalidSessionException;

    AttributeDataSource getDataSource();

    AttributeDataType getDataType();

    AttributeDataType getExternalDataType();

    String getDefaultValue();

    /**
     * Resolving the enumeration object declares InvalidSessionException, while getEnumerationId
     * does not, so only the object lookup can fail on the session.
     */
    Enumeration getEnumeration() throws InvalidSessionException;

    String getEnumerationId();

    String getFormatString();

    FulltextUsage getFulltextUsage();

    boolean getFulltextCombining();

    AttributeIndexType getIndexType();

    WorkflowAttributeIndexType getWorkflowIndexType();

    boolean isWorkflowTaskAttribute();

    boolean isWorkflowProcessInstanceAttribute();

    int getLength();

    int getExternalLength();

    MultiValueType getMultiValueType();

    AttributeDefinitionProtectionLevel getProtectionLevel();

    String getQueryLiteral();

    String getQueryOperators();

    String getRestrictingTypeId();

    AttributeScope getScope();

    WorkflowAttributeScope getWorkflowScope();

    String getShortName();

    String getValueType();

    void setDataSource(AttributeDataSource dataSource);

    void setDefaultValue(String defaultValue);

    void setFormatString(String formatString);

    void setFulltextUsage(FulltextUsage fulltextUsage);

    void setFulltextCombining(boolean overwriteCombining);

    void setIndexType(AttributeIndexType indexType);

    void setWorkflowIndexType(WorkflowAttributeIndexType workflowAttributeIndexType);

    void setLength(int length);

    void setMultiValueType(MultiValueType multiValueType);

    void setQueryLiteral(String queryLiteral);

    void setQueryOperators(String queryOperators);

    void setRestrictingTypeId(String restrictingTypeId);

    void setShortName(String shortName);

    void setValueType(String valueType);

    void setWorkflowScope(WorkflowAttributeScope workflowAttributeScope);

    AttributeAuditRelevance getAttributeAuditRelevance();

    void setAttributeAuditRelevance(AttributeAuditRelevance attributeAuditRelevance);

    AdditionalItemType getAdditionalItemType();

    AttributeIndexOption getAttributeIndexOption();

    void setAttributeIndexOption(AttributeIndexOption attributeIndexOption);

    GlobalValueListType getGlobalValueListType();

    String getGlobalValueListReference();

    /**
     * Type and reference change only together through this one setter, and neither has a setter of
     * its own. A caller that changes one must pass the other as well.
     */
    void setGlobalValueListTypeAndReference(GlobalValueListType globalValueListType, String value);

    /**
     * The three column indexes are boxed Integer values, so unlike getLength they can hold null.
     */
    Integer getGlobalValueListIdColumnIndex();

    void setGlobalValueListIdColumnIndex(Integer gvlIdColumnIndex);

    Integer getGlobalValueListNameColumnIndex();

    void setGlobalValueListNameColumnIndex(Integer gvlNameColumnIndex);

    Integer getGlobalValueListSortColumnIndex();

    void setGlobalValueListSortColumnIndex(Integer gvlSortColumnIndex);

    AttributeEdpScope getEdpScope();

    void setEdpScope(AttributeEdpScope edpScope);

    AttributeValidationActivation getValidationActivation();

    void setValidationActivation(AttributeValidationActivation validationActivation);

    AttributeValidationType getValidationType();

    void setValidationType(AttributeValidationType validationType);

    String getValidationScript();

    void setValidationScript(String validationScript);

    String getValidationErrorMessage();

    void setValidationErrorMessage(String validationErrorMessage);

    /**
     * @return the ID of the security object type given when this attribute definition was created; {@code null} for one read from the server
     */
    String getSecurityObjectTypeId();
}
