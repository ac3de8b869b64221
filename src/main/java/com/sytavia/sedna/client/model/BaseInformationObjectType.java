/*
 * Base for information object types. It covers the default repository and default owner of
 * instances, how display names and types are built, which read and write access rules apply, and
 * which attribute definitions and profiles the type carries. Types form a hierarchy through
 * getParentId and are flagged as abstract, final or internal.
 */
package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;

import java.util.List;

public interface BaseInformationObjectType extends NameableOwnedObject {

    /**
     * The readonly and mandatory flags match isReadonly and isMandatory on
     * AttributeDefinitionReference. Adding a definition declares ObjectStorageFailedException as
     * well as InvalidSessionException.
     */
    void addAttributeDefinition(AttributeDefinition attributeDefinition, boolean readonly, boolean mandatory)
            throws InvalidSessionException, ObjectStorageFailedException;

    List<AttributeDefinitionReference> getAttributeDefinitionReferences();

    List<String> getAttributeProfileIds();

    String getDefaultRepositoryId();

    String getSecurityObjectTypeId();

    /**
     * Resolving the security object type of instances declares InvalidSessionException, while its
     * ID getter does not.
     */
    SecurityObjectType getInstancesSecurityObjectType() throws InvalidSessionException;

    String getInstancesSecurityObjectTypeId();

    String getParentId();

    String getSchemaMetaType();

    boolean isAbstract();

    boolean isFinal();

    boolean isInternal();

    void setDefaultRepositoryId(String defaultRepositoryID);

    /**
     * The default owner can be set either by user ID or by User object.
     */
    String getDefaultInformationObjectOwnerId();

    User getDefaultInformationObjectOwner();

    void setDefaultInformationObjectOwnerId(String defaultInformationObjectOwnerId);

    void setDefaultInformationObjectOwner(User defaultInformationObjectOwner);

    String getDisplayNameDefinition();

    void setDisplayNameDefinition(String displayNamePattern);

    String getDisplayTypeDefinition();

    void setDisplayTypeDefinition(String displayTypePattern);

    ReadAccessRuleUsage getReadAccessRuleUsage();

    void setReadAccessRuleUsage(ReadAccessRuleUsage readAccessRule);

    WriteAccessRuleUsage getWriteAccessRuleUsage();

    void setWriteAccessRuleUsage(WriteAccessRuleUsage writeAccessRule);

    String getDefaultTemplateIdForAdaptiveCards();

    void setDefaultTemplateIdForAdaptiveCards(final String templateId);

}
