/*
 * A content repository with a short name, meta type and type, listing its attribute definitions
 * and information object types both by ID and as objects.
 */
package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * T fixes the element type of getInformationObjectTypes, so each repository kind returns its own
 * object type class.
 */
public interface BaseContentRepository<T extends BaseInformationObjectType> extends NameableOwnedObject {

    String getShortName();

    ContentRepositoryMetaType getMetaType();

    ContentRepositoryType getType();

    List<String> getAttributeDefinitionIds();

    List<AttributeDefinition> getAttributeDefinitions();

    List<String> getInformationObjectTypeIds();

    List<T> getInformationObjectTypes();
}
