/*
 * Carries three counters for an asynchronous executor: its thread pool size, active count and
 * queue length. Each is stored and read back as given, with no checks.
 */
package de.sytavia.doxis4.commons.info.model.storage;

import de.sytavia.doxis4.commons.info.model.InfoType;

public class AsyncExecutorStatistics extends InfoType {
    private int threadPoolSize;
    private int activeCount;
    private int queueLength;

    public AsyncExecutorStatistics() {
    }

    public int getActiveCount() {
        return this.activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public int getQueueLength() {
        return this.queueLength;
    }

    public void setQueueLength(int queueLength) {
        this.queueLength = queueLength;
    }

    public int getThreadPoolSize() {
        return this.threadPoolSize;
    }

    /**
     * The parameter is named corePoolSize, but it is stored as the pool size that
     * getThreadPoolSize returns.
     */
    public void setThreadPoolSize(int corePoolSize) {
        this.threadPoolSize = corePoolSize;
    }
}
