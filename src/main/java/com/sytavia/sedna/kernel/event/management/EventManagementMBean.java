/*
 * Declares the event-handling configuration as getter and setter pairs under a fixed object name.
 * It covers timer intervals, lifetimes of events that are processing, processed or failed, the
 * event limit for timer processing and a limit for automatic event-listener deletion. Only the
 * deletion limit is a long; every other value is an int. Three interval getters carry
 * RestartTimer: the failed-event retry, processed-event cleanup and processing-event retry
 * intervals.
 */
package com.sytavia.sedna.kernel.event.management;

import com.sytavia.sedna.kernel.management.RestartTimer;
import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

public interface EventManagementMBean extends InstancePersistenceTraceable
{
    /**
     * The object name is in the JMX domain:key=value form. Under the standard-MBean convention,
     * each getX/setX pair here appears as a read-write attribute X.
     */
    public static final String MBEAN_NAME = "Sedna:type=Configuration,name=EventManagement";

    @RestartTimer
    public int getFailedEventRetryTimerInterval();

    public long getMaximumEventsForAutoEventListenerDeletion();
    public void setMaximumEventsForAutoEventListenerDeletion( long limit );

    public void setFailedEventRetryTimerInterval( int failedEventRetryTimerInterval );

    public int getMaximumLifeTimeOfEventsInProcessing();

    public void setMaximumLifeTimeOfEventsInProcessing( int maximumLifeTimeOfEventsInProcessing );

    public int getMaximumLifeTimeOfFailedEvents();

    public void setMaximumLifeTimeOfFailedEvents( int maximumLifeTimeOfFailedEvents );

    public int getMaximumLifeTimeOfProcessedEvents();

    public void setMaximumLifeTimeOfProcessedEvents( int maximumLifeTimeOfProcessedEvents );

    @RestartTimer
    public int getProcessedEventCleanupTimerInterval();

    public void setProcessedEventCleanupTimerInterval( int processedEventCleanupTimerInterval );

    @RestartTimer
    public int getProcessingEventsRetryTimerInterval();

    public void setProcessingEventsRetryTimerInterval( int processingEventsRetryTimerInterval );

    public int getMaximalNumberOfEventsInTimerProcessing();

    public void setMaximalNumberOfEventsInTimerProcessing( int maximalNumberOfEventsInTimerProcessing );
}
