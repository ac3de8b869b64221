/*
 * Records the outcome of one test execution for one repository partition: the repository short
 * name, the partition number, a success flag, the row count, the duration in milliseconds, and
 * error message and stack trace text. It is filled either through setters after the no-argument
 * constructor or in one step through the seven-argument constructor.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class ReportingTestExecutionResultItemData extends ExpandableData {

    private static final long serialVersionUID = -3367453926343478173L;

    private String repositoryShortName;

    private int partitionNumber;

    /**
     * Starts as true, so an item built with the no-argument constructor counts as successful until
     * setSuccessful(false) is called.
     */
    private boolean successful = true;

    private int rowCount;

    /**
     * The duration is a long in milliseconds; rowCount and partitionNumber are ints that read 0
     * until they are set.
     */
    private long durationInMs;

    private String errorMessage;

    private String stacktrace;

    public ReportingTestExecutionResultItemData() {
    }

    /**
     * partitionNumber comes in as an Integer but is stored in an int, so passing null throws a
     * NullPointerException during auto-unboxing; callers must pass a value.
     */
    public ReportingTestExecutionResultItemData(String repositoryShortName, Integer partitionNumber, boolean successful,
            int rowCount, long durationInMs, String errorMessage, String stacktrace) {
        this.repositoryShortName = repositoryShortName;
        this.partitionNumber = partitionNumber;
        this.successful = successful;
        this.rowCount = rowCount;
        this.durationInMs = durationInMs;
        this.errorMessage = errorMessage;
        this.stacktrace = stacktrace;
    }

    public String getRepositoryShortName() {
        return repositoryShortName;
    }

    public void setRepositoryShortName(String repositoryShortName) {
        this.repositoryShortName = repositoryShortName;
    }

    public int getPartitionNumber() {
        return partitionNumber;
    }

    public void setPartitionNumber(int partitionNumber) {
        this.partitionNumber = partitionNumber;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public long getDurationInMs() {
        return durationInMs;
    }

    public void setDurationInMs(long durationInMs) {
        this.durationInMs = durationInMs;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

}
