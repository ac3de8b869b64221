package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

/**
 * A read-only link to a definition. Resolving the definition needs a session, but reading its ID
 * does not.
 */
public interface AttributeDefinitionReference extends SednaObject {
    AttributeDefinition getAttributeDefinition() throws InvalidSessionException;

    String getAttributeDefinitionId();

    boolean isAddedSeparately();

    boolean isInherited();

    boolean isMandatory();

    boolean isReadonly();
}
