/*
 * Adapts a reporting test execution result record to the client interface. Every getter reads
 * straight through to the wrapped data object, and toString joins those values into one bracketed
 * string.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ReportingTestExecutionResultItem;
import com.sytavia.sedna.services.transfer.xf.types.ReportingTestExecutionResultItemData;

public class ReportingTestExecutionResultItemImpl implements ReportingTestExecutionResultItem {

    /**
     * The wrapped data object is kept as given, so every getter reflects its current values rather
     * than a snapshot taken at construction.
     */
    private final ReportingTestExecutionResultItemData dto;

    public ReportingTestExecutionResultItemImpl(ReportingTestExecutionResultItemData dto) {
        this.dto = dto;
    }

    @Override
    public String getRepositoryShortName() {
        return dto.getRepositoryShortName();
    }

    @Override
    public int getPartitionNumber() {
        return dto.getPartitionNumber();
    }

    @Override
    public boolean isSuccessful() {
        return dto.isSuccessful();
    }

    @Override
    public int getRowCount() {
        return dto.getRowCount();
    }

    @Override
    public long getDurationInMs() {
        return dto.getDurationInMs();
    }

    @Override
    public String getErrorMessage() {
        return dto.getErrorMessage();
    }

    @Override
    public String getStacktrace() {
        return dto.getStacktrace();
    }

    @Override
    public String toString() {
        // Built from the getters rather than the field, so the text matches what callers see;
        // error message and stack trace are included in full and print as "null" when absent.
        return "ReportingTestExecutionResultItemImpl[" +
                "repositoryShortName = [" + getRepositoryShortName() + ']' +
                ", partitionNumber = [" + getPartitionNumber() + ']' +

                ", successful = [" + isSuccessful() + ']' +
                ", rowCount = [" + getRowCount() + ']' +
                ", durationInMs = [" + getDurationInMs() + ']' +

                ", errorMessage = [" + getErrorMessage() + ']' +
                ", stackTrace = [" + getStacktrace() + ']' +
                ']';
    }
}
