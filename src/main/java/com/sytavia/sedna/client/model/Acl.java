package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Represents an Access Control List (ACL) for a knowledge object.
 */
public interface Acl extends SednaObject, StorableObject {

    /**
     * Adds the ACE (Access Control Entry) to the ACL. An ACE associates a security role and the specified permission list to a content repository scoped security object (Sprint: entity type <code>com.sytavia.blueline.processusergroup</code>).
     * The ACE can be a non-delegate or a delegate ACE.
     * Add actions to this ACL instance are only performed in the client application.<br>
     * The add of an ACE to an ACL will not become effective until the ACL this ACE belongs to is stored.
     *
     * @param authorizationVariant the authorization variant
     * @param organizationalElementId the ID (Sprint <code>OBJECTIDENTIFIER</code>) of the content repository scoped security object (Sprint: entity type <code>com.sytavia.blueline.processusergroup</code>)
     * @param permissionId Permission ID see {@link com.sytavia.sedna.client.model.workflow.Permission}
     * @return true if the ACE has been added, false if it wasn't set (the applied permission was not valid or delegate not allowed on the ACL)
     */
    boolean addAce(AuthorizationVariant authorizationVariant, String organizationalElementId, String permissionId);

    /**
     * Adds the ACE (Access Control Entry) to the ACL. An ACE associates a security role and the specified permission list to a content repository scoped security object (Sprint: entity type <code>com.sytavia.blueline.processusergroup</code>, <code>com.sytavia.blueline.partner</code> or <code>com.sytavia.blueline.processsystemrole</code>).
     * The ACE is a delegate ACE.
     * Add actions to this ACL instance are only performed in the client application.<br>
     * The add of an ACE to an ACL will not become effective until the ACL this ACE belongs to is stored.
     *
     * @param authorizationVariant the authorization variant
     * @param organizationalElementId the ID (Sprint <code>OBJECTIDENTIFIER</code>) of the content repository scoped security object (Sprint: entity type <code>com.sytavia.blueline.processusergroup</code>, <code>com.sytavia.blueline.partner</code> or <code>com.sytavia.blueline.processsystemrole</code>)
     * @param permissionId Permission ID see {@link com.sytavia.sedna.client.model.workflow.Permission}
     * @return true if the ACE has been added, false if it wasn't set (the applied permission was not valid or delegate not allowed on the ACL)
     */

    boolean addDelegateAce(AuthorizationVariant authorizationVariant, String organizationalElementId, String permissionId);

    /**
     * Gets the ID of the access controlled object (ACO).
     */
    String getAccessControlledObjectId();

    /**
     * Gets the ACO
     */
    AcoReference getAccessControlledObjectReference();


    /**
     * Get the Set the ACE(s) for the ACL.
     * Get actions to this ACL instance are only performed in the client application.<br>
     *
     * @return a list containing the ACE(s). An empty list is returned if no ACE(s) are set.
     */
    List<Ace> getAces();

    /**
     * Gets the ID of the content repository.
     */
    String getContentRepositoryId();

    /**
     * @return The SecurityObjectTypeId
     */
    String getSecurityObjectTypeId();

    /**
     * Get the Set the reader ACE(s) for the ACL.
     * Get actions to this ACL instance are only performed in the client application.<br>
     *
     * @return a list containing the ACE(s). An empty list is returned if no reader ACE(s) are set.
     */
    List<Ace> getDelegateAces();

    /**
     * @return <code>true</code>, if the Security Object Type Id of this ACL is filled and refers to a Security Object Type that is supported by the key access control space. In any other case <code>false</code> is returned.
     */
    boolean isSecurityObjectTypeReferenced();

    /**
     * Removes an ACE from the ACL.
     * Remove actions to this ACL instance are only performed in the client application.<br>
     * The remove of an ACE from an ACL will not become effective until the ACL this ACE belongs to is stored.
     *
     * @param ace the ACE to be removed from the ACL
     */
    void removeAce(Ace ace);

    /**
     * Removes an ACE from the ACL.
     * Remove actions to this ACL instance are only performed in the client application.<br>
     * The remove of an ACE from an ACL will not become effective until the ACL this ACE belongs to is stored.
     *
     * @param authorizationVariant the authorization variant
     * @param organizationalElementId the ID (Sprint <code>OBJECTIDENTIFIER</code>) of the security role
     * @param permissionId Permission ID see {@link com.sytavia.sedna.client.model.workflow.Permission}
     * @return true if the ACE has been removed, false if the ACE wasn't found in the ACE list
     */
    boolean removeAce(AuthorizationVariant authorizationVariant, String organizationalElementId, String permissionId);

    /**
     * Removes an ACE from the ACL.
     * Remove actions to this ACL instance are only performed in the client application.<br>
     * The remove of an ACE from an ACL will not become effective until the ACL this ACE belongs to is stored.
     *
     * @param ace the ACE to be removed from the ACL
     */
    void removeDelegateAce(Ace ace);

    /**
     * Removes a delegate ACE from the delegate ACE list.
     * Remove actions to this ACL instance are only performed in the client application.<br>
     * The remove of a delegate ACE from an ACL will not become effective until the ACL this ACE belongs to is stored.
     *
     * @param authorizationVariant the authorization variant
     * @param organizationalElementId the ID (Sprint <code>OBJECTIDENTIFIER</code>) of the content repository scoped security object (Sprint: entity type <code>com.sytavia.blueline.processusergroup</code>)
     * @param permissionId Permission ID as number see {@link com.sytavia.sedna.client.model.workflow.Permission}
     * @return true if the ACE has been removed, false if the ACE wasn't found in the delegate ACE list
     */
    boolean removeDelegateAce(AuthorizationVariant authorizationVariant, String organizationalElementId, String permissionId);



    /**
     * @return <code>true</code> if this ACL is maintained by the SEDNA Client API, <code>false</code> if the content repository scoped security object Id of the ACL is filled with a value set in the INTERNALOBJECTINFORMATION in the associated Sprint content source.
     */
    boolean isInternal();
}
