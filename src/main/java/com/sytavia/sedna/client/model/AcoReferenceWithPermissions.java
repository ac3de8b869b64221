package com.sytavia.sedna.client.model;

import java.util.Map;

/**
 * Reference to an access controlled object together with its permission map, keyed by permission
 * ID with the granted value.
 */
public interface AcoReferenceWithPermissions extends SednaObject{

    /**
     * @return ID of the referenced Access Controlled Object
     */
    String getId();

    /**
     *
     * @return The ID of the content repository the refereced Access Controlled Object belongs to
     */
    String getContentRepositoryId();

    /**
     *
     * @return The display name of the referenced Access Controlled Object
     */
    String getDisplayName();

    /**
     *
     * @return The class name of the referenced Access Controlled Object
     */
    String getClassName();

    /**
     *
     * @return The map of:  permissionId, value of the permissions found for this Aco
     */
    Map<String,Boolean> getPermissions();
}
