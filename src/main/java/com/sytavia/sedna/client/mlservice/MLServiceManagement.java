package com.sytavia.sedna.client.mlservice;

import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.ml.MLModelDefinitionDigest;

import java.util.Date;
import java.util.Set;

/**
 * Provides Machine Learning Service management functions for model definitions.
 */
public interface MLServiceManagement {

    /**
     * Get the overall status of the Machine Learning part of the SEDNA System
     *
     * @param waitForAvailibility If true, then this method will wait (infinitely) until service is available.
     * @return the status of the Sedna System.
     * @throws MLServiceException if an error occurs
     */

    String getManagementStatus(boolean waitForAvailibility) throws MLServiceException;

    /**
     * Get all existing model definitions.
     *
     * @return list of all model definitions
     * @throws MLServiceException if any error applies
     */
    Set<MLModelDefinitionDigest> getModelDefinitions() throws MLServiceException;

    /**
     * finds all newer model definitions
     * @param referenceDate the reference date
     * @return a container holding the model definition digests as well as the current max last update date
     */
    LastDeletionDateContainer<MLModelDefinitionDigest> findNewerModelDefinitions(Date referenceDate);
    
    
    /**
     * Find all existing model definition IDs.
     *
     * @return set of all model definition IDs
     * @throws MLServiceException if any error applies
     */
    Set<String> findAllModelDefinitionIds() throws MLServiceException;

}
