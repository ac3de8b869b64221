/*
 * Wraps a ReportingTestExecutionResultData DTO, passing through the aborted flag and the start and
 * end dates. The DTO's result items are turned into ReportingTestExecutionResultItemImpl objects
 * through a small ListConverter subclass. The items are rebuilt from the DTO on each
 * getResultItems call, including the one made by toString.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ReportingTestExecutionResult;
import com.sytavia.sedna.client.model.ReportingTestExecutionResultItem;
import com.sytavia.sedna.clientimpl.model.converter.ListConverter;
import com.sytavia.sedna.services.transfer.xf.types.ReportingTestExecutionResultData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingTestExecutionResultItemData;

import java.util.Date;
import java.util.List;

public class ReportingTestExecutionResultImpl implements ReportingTestExecutionResult {

    private final ReportingTestExecutionResultData dto;

    public ReportingTestExecutionResultImpl(ReportingTestExecutionResultData dto) {
        this.dto = dto;
    }

    public boolean isAborted() {
        return dto.isAborted();
    }

    public Date getStartDate() {
        return dto.getStartDate();
    }

    public Date getEndDate() {
        return dto.getEndDate();
    }

    public List<ReportingTestExecutionResultItem> getResultItems() {
        // Builds a new list on every call through a fresh ItemConverter. The raw List cast lets
        // the converted list be returned as List<ReportingTestExecutionResultItem>.
        return (List) new ItemConverter().convert(dto.getResultItems());
    }

    private static class ItemConverter extends ListConverter<ReportingTestExecutionResultItem, ReportingTestExecutionResultItemData> {

        public ItemConverter() {
            // Passes null to the ListConverter constructor; newObject needs nothing more than the
            // item DTO to build each item.
            super(null);
        }

        @Override
        protected ReportingTestExecutionResultItem newObject(ReportingTestExecutionResultItemData dto) {
            return new ReportingTestExecutionResultItemImpl(dto);
        }

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ReportingTestExecutionResultImpl[");
        sb.append("aborted = [").append(isAborted()).append(']');
        sb.append("startDate = [").append(getStartDate()).append(']');
        sb.append("endDate = [").append(getEndDate()).append(']');
        sb.append("resultItems = [");
        // The first flag puts ", " only between items, so two items print as "a, b" with no
        // trailing separator.
        boolean first = true;
        for (ReportingTestExecutionResultItem resultItem : getResultItems()) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append(resultItem);
        }
        sb.append(']');
        return sb.toString();
    }

}
