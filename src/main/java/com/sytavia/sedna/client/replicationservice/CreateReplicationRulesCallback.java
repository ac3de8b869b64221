package com.sytavia.sedna.client.replicationservice;

import com.sytavia.sedna.client.model.StorageLocatorTimeRange;

/**
 * Interface to signal the progress of an ongoing {@code createReplicationRules} operation of the
 * {@link ReplicationService} interface.
 */
public interface CreateReplicationRulesCallback extends AsyncReplicationTaskCallback
{
    /**
     * Sets the start of the pre-init phase.
     */
    public void markPreInit ();

    /**
     * Sets the start of the post-init phase.
     */
    public void markPostInit ();

    /**
     * Returns the number of created replication rules.
     * 
     * @return the number of created replication rules
     */
    public int getCreatedReplicationRules ();

    /**
     * Sets the number of created replication rules.
     * 
     * @param createdRules
     *            the number of created replication rules
     */
    public void setCreatedReplicationRules (final int createdRules);

    /**
     * Indicates whether the operation should be cancelled.
     * 
     * @return {@code true}, if the operation should be cancelled
     */
    public boolean isCancelOperation ();

    /**
     * Returns the last chunk of locators processed.
     * 
     * @return the last chunk of locators processed
     */
    public StorageLocatorTimeRange getLatestTimerange ();

    /**
     * Sets the last chunk of locators processed.
     * 
     * @param timerange
     *            the last chunk of locators processed
     */
    public void setLatestTimerange (final StorageLocatorTimeRange timerange);

}
