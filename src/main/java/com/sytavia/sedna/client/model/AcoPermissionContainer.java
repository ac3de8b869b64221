package com.sytavia.sedna.client.model;

import java.util.Set;

/**
 * Container for aco permission search results
 */
public interface AcoPermissionContainer extends SednaObject {

    /**
     * Get the total number of permissions found (also those, which are not part of this result object due to paging, etc.)
     * @return the total number of results
     */
    long getTotalNumberOfElements();

    /**
     * Gets all permissions of the search result
     * @return the permissions of the search result
     */
    Set<AcoPermission> getPermissions();

}
