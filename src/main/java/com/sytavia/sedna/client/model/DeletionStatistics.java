package com.sytavia.sedna.client.model;

/**
 * Status of deletion rule processing in a content repository. It as useful when the repository is not set to {@link ContentRepositoryStatus#ACTIVE} state. 
 */
public interface DeletionStatistics {
    /**
     * Counts by processing state, with the total reported separately.
     */
    int getActiveDeletionRules();
    int getWaitingDeletionRules();
    int getFailedDeletionRules();
    int getFinishedDeletionRules();
    int getTotalDeletionRules();
}
