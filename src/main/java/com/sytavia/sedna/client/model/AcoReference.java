package com.sytavia.sedna.client.model;

/**
 * Reference to an object that can possibly be subject to access control.<br>
 */
public interface AcoReference extends SednaObject {

    /**
     * @return additional information about the referenced ACO
     */
    String getAdditionalInfo();

    /**
     * @return optional class of the referenced ACO
     */
    String getClassName();

    /**
     * @return optional displayName of the referenced ACO
     */
    String getDisplayName();

    /**
     * @return ACO/object id of the referenced object (maybe from different systems or plug ins).
     */
    String getObjectId();

}
