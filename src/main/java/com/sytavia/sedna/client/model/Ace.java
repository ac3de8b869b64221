package com.sytavia.sedna.client.model;

/**
 * Represents the Access Control Entry (ACE) of a security object (Sprint entity type <code>com.sytavia.blueline.processusergroup</code> or <code>com.sytavia.blueline.partner</code>) for a knowledge object.
 */
public interface Ace extends SednaObject {

    /**
     * The ACE is either a non-delegate ACE or a delegate ACE.
     * @return the authorization variant (delegate/non-delegate)
     */
    AuthorizationVariant getAuthorizationVariant();

    /**
     * Gets the ID of the access control security object.<br>
     * @return the ID (Sprint: OBJECTIDENTIFIER) of the access control security object, or an empty String if no access control security object has been set.
     */
    String getOrganizationalElementId();

    /**
     *
     * @return The ID of the permission used by the Aces  {@link com.sytavia.sedna.client.model.workflow.Permission}
     */
    String getPermissionId();
}
