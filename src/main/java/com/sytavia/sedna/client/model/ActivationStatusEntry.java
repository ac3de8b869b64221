package com.sytavia.sedna.client.model;

/**
 * Data holder that contains the activation status of a content class or class group for a specific content repository.
 */
public interface ActivationStatusEntry extends SednaObject {

    /**
     * Gets the content repository ID.
     */
    String getContentRepositoryId();

    /**
     * Gets the content repository name.
     */
    String getContentRepositoryName();

    /**
     * Gets the activation status.
     */
    ActivationStatus getActivationStatus();

    /**
     * Sets the ID of the content repository.
     */
    void setContentRepositoryId(String contentRepositoryId);

    /**
     * Sets the content repository name returned by getContentRepositoryName.
     */
    void setContentRepositoryName(String contentRepositoryName);

    /**
     * Sets the status for this repository: ACTIVATED, DEACTIVATED or IRREVERS_ACT.
     */
    void setActivationStatus(ActivationStatus activationStatus);
}
