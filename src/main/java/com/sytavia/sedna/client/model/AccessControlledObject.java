package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

/**
 * Access controlled objects like roles, users, partners, system role etc.
 */
public interface AccessControlledObject extends OwnedObject {

    /**
     * @return The type of the Security Object
     * @throws InvalidSessionException
     */
    SecurityObjectType getSecurityObjectType() throws InvalidSessionException;
}
