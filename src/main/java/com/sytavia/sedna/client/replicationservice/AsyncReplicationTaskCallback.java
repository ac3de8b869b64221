package com.sytavia.sedna.client.replicationservice;

/**
 * Interface to signal the progress of an ongoing replication service operation. Used by the
 * asynchronous operations of {@link ReplicationService}.
 */
public interface AsyncReplicationTaskCallback
{
    /**
     * Sets the number of steps to be performed for a running replication service operation.
     * 
     * @param nrOfSteps
     *            the overall number of steps
     */
    public void setProgressNumberOfSteps (final int nrOfSteps);

    /**
     * Signals the start of a new step of a running replication service operation.
     */
    public void setProgressStart ();

    /**
     * Signals the successful completion of a step of a running replication service operation.
     */
    public void setProgressNextStep ();

    /**
     * Signals the successful completion of a running replication service operation.
     */
    public void setProgressStop ();

    /**
     * Signals an exception during a running replication service operation.
     * 
     * @param exc
     *            an exception
     */
    public void setException (final Exception exc);

}
