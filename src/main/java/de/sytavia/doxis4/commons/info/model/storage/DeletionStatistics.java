/*
 * Holds four int counters for deletions (active, successful, not found and failed) as a
 * serializable bean, plus a toString that prints all four. Unlike most of its neighbours, it does
 * not extend InfoType.
 */
package de.sytavia.doxis4.commons.info.model.storage;

import java.io.Serializable;
import java.util.StringJoiner;

public class DeletionStatistics implements Serializable {
    private int active;
    private int successful;
    private int notFound;
    private int failed;

    public DeletionStatistics() {
    }

    public int getActive() {
        return this.active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getFailed() {
        return this.failed;
    }

    public String toString() {
        // Yields, for example, DeletionStatistics[active=1, successful=5, notFound=0, failed=2].
        // Because the prefix comes from the class literal, a subclass still prints this name.
        return (new StringJoiner(", ", DeletionStatistics.class.getSimpleName() + '[', "]")).add("active=" + this.active).add("successful=" + this.successful).add("notFound=" + this.notFound).add("failed=" + this.failed).toString();
    }

    public void setFailed(int failed) {
        this.failed = failed;
    }

    public int getNotFound() {
        return this.notFound;
    }

    public void setNotFound(int notFound) {
        this.notFound = notFound;
    }

    public int getSuccessful() {
        return this.successful;
    }

    public void setSuccessful(int successful) {
        this.successful = successful;
    }
}
