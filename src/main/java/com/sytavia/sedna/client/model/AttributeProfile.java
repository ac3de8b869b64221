package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Holds only IDs, and referenced definitions and other profiles must be resolved separately.
 */
public interface AttributeProfile extends NameableOwnedObject, StorableObject {
    List<String> getAttributeDefinitionIDs();

    List<String> getAttributeProfileIDs();

    /**
     * @return the ID of the security object type given when this attribute profile was created; {@code null} for one read from the server
     */
    String getSecurityObjectTypeId();
}
