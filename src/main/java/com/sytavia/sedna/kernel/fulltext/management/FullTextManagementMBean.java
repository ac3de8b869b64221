/*
 * Exposes ten full-text tuning values, each as one int getter and one int setter. They cover
 * content repository suspension time, block sizes for retried and waiting document events, retry
 * delays and a retry count, the transaction timeout, flush batching, and the document limit for
 * automatic reconstruction.
 */
package com.sytavia.sedna.kernel.fulltext.management;

import java.io.Serializable;

/**
 * Extending Serializable requires the non-transient fields of any implementing class to be
 * serializable; otherwise writing an instance throws NotSerializableException.
 */
public interface FullTextManagementMBean extends Serializable
{
    public static final String MBEAN_NAME = "Sedna:type=Configuration,name=FullTextManagement";

    public int getContentRepositorySuspensionTime();

    public int getDocumentEventsRetryBlockSize();

    public int getDocumentEventsWaitingBlockSize();

    public int getRetryDocumentsEventsAfter();

    public int getRetrySchemaEventsAfter();

    public int getMaximumRetryCount();

    public int getTransactionTimeout();

    public int getFlushDocCountInBatch();

    public int getMinSecondsBetweenFlush();

    public int getMaxDocCountForAutomaticReconstruction();

    public void setContentRepositorySuspensionTime( int contentRepositorySuspensionTime );

    public void setDocumentEventsRetryBlockSize( int documentEventsRetryBlockSize );

    public void setDocumentEventsWaitingBlockSize( int documentEventsWaitingBlockSize );

    public void setRetryDocumentsEventsAfter( int retryDocumentsEventsAfter );

    public void setRetrySchemaEventsAfter( int retrySchemaEventsAfter );

    public void setMaximumRetryCount( int maximumRetryCount );

    public void setTransactionTimeout( int transactionTimeout );

    public void setFlushDocCountInBatch( int flushDocCountInBatch );

    public void setMinSecondsBetweenFlush( int minSecondsBetweenFlush );

    public void setMaxDocCountForAutomaticReconstruction( int maxDocCountForAutomaticReconstruction );
}
