package com.sytavia.sedna.client.model;

import java.util.Map;

/**
 * Model class for storing an permission map for a given ACO (access controlled object)
 */
public interface AcoPermission extends SednaObject {

    /**
     * Gets the id of the ACO  (access controlled object)
     * @return the id of the ACO (information object)
     */
    String getAccessControlledObjectId();


    /**
     * Gets the map with labels and corresponding booleans for the permissions
     * @return a map with labels and corresponding booleans for the permissions
     */
    Map<String, Boolean> getPermissions();

}
