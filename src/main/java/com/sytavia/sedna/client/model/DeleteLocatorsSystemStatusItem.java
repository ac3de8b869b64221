package com.sytavia.sedna.client.model;

/**
 * The meaning of id and additional information depends on the status category, as described below.
 */
public interface DeleteLocatorsSystemStatusItem {

    DeleteLocatorsSystemStatusCategory getStatusCategory();

    /**
     * For TIMESLICE: the name of the table that has to be cleaned
     * For REPLICATION POLICY: the name of the replication policy
     */
    String getId();

    /**
     * For TIMESLICE: Earliest document ID that is not deleted from the table
     * For REPLICATION POLICY: List of all content repositories that have this replication policy in use
     */
    String getAdditionalInformation();


}
