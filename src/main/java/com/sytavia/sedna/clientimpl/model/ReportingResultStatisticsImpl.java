/*
 * Gives a read-only view over a ReportingResultStatisticsData DTO. The result count and creation
 * dates are passed straight through, the timeframe bounds are trimmed, and toString formats the
 * dates with DateTimeFormat. The DTO is fixed at construction, and a null DTO fails on the first
 * getter call.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ReportingResultStatistics;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;
import com.sytavia.sedna.services.transfer.xf.types.ReportingResultStatisticsData;

import java.util.Date;

public class ReportingResultStatisticsImpl implements ReportingResultStatistics {

    private final ReportingResultStatisticsData dto;

    public ReportingResultStatisticsImpl(ReportingResultStatisticsData dto) {
        this.dto = dto;
    }

    public int getNumberOfResults() {
        return dto.getNumberOfResults();
    }

    public String getMinTimeframe() {
        // Trims the stored bound the same way ReportingQueryResultImpl.getTimeframe trims its
        // timeframe; null stays null.
        return (dto.getMinTimeframe()!=null)?dto.getMinTimeframe().trim():null;
    }

    public String getMaxTimeframe() {
        return (dto.getMaxTimeframe()!=null)?dto.getMaxTimeframe().trim():null;
    }

    public Date getMinCreationDate() {
        return dto.getMinCreationDate();
    }

    public Date getMaxCreationDate() {
        return dto.getMaxCreationDate();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReportingResultStatistics[");
        sb.append("numberOfResults = [").append(getNumberOfResults()).append(']');
        sb.append(", minTimeframe = [").append(getMinTimeframe()).append(']');
        sb.append(", maxTimeframe = [").append(getMaxTimeframe()).append(']');
        // Dates are formatted only when present; a null date is written as the text null instead
        // of being passed to DateTimeFormat.format.
        sb.append(", minCreationDate = [").append((getMinCreationDate()!=null)?DateTimeFormat.format(getMinCreationDate()):"null").append(']');
        sb.append(", maxCreationDate = [").append((getMaxCreationDate()!=null)?DateTimeFormat.format(getMaxCreationDate()):"null").append(']');
        sb.append(']');
        return sb.toString();
    }

}
