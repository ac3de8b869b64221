/*
 * Turns reporting transfer DTOs into client model objects and back, passing the session from
 * BaseConverter to the objects that need it. Queries and query results that already implement the
 * client interface pass through untouched; otherwise they are wrapped around their DTO. The CQL
 * result combines a map of column descriptions with the converted rows. Statistics and test
 * execution results come back as null for null input, while chart URLs copy the path and the
 * key/value components into a fresh ReportingChartURLImpl.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CQLQueryResult;
import com.sytavia.sedna.client.model.ReportingChartURL;
import com.sytavia.sedna.client.model.ReportingQuery;
import com.sytavia.sedna.client.model.ReportingQueryResult;
import com.sytavia.sedna.client.model.ReportingResultStatistics;
import com.sytavia.sedna.client.model.ReportingTestExecutionResult;
import com.sytavia.sedna.client.model.SourceColumnDescription;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.ReportingConverter;
import com.sytavia.sedna.services.transfer.xf.types.CQLQueryResultData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingChartURLComponentData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingChartURLData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryResultData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingResultStatisticsData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingTestExecutionResultData;
import com.sytavia.sedna.services.transfer.xf.types.SourceColumnDescriptionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportingConverterImpl extends BaseConverter implements ReportingConverter {

    @Override
    public List<ReportingQuery> convertReportingQueries(Object[] data) {
        // Sizes the list to the array, so a null array throws NullPointerException here. Each
        // element is converted in turn by convertReportingQuery, so the result keeps the input
        // order.
        final List<ReportingQuery> reportingQueries = new ArrayList<ReportingQuery>(data.length);
        for (final Object reportingQuery : data) {
            reportingQueries.add(convertReportingQuery(reportingQuery));
        }
        return reportingQueries;
    }

    @Override
    public CQLQueryResult convertCQLQueryResult(Object resultData) {
        CQLQueryResultData data = (CQLQueryResultData) resultData;

        Map<String, SourceColumnDescription> descriptionsByAttribute = new HashMap<String, SourceColumnDescription>();
        // Keys each column description by its attribute definition id; if two descriptions share
        // an id, the later one replaces the earlier in the map.
        for (SourceColumnDescriptionData description : data.getSourceDescriptions()) {
            descriptionsByAttribute.put(description.getAttributeDefinitionId(), convert(description));
        }

        // The rows array goes through convertReportingResults, so rows that are already
        // ReportingQueryResult objects are kept as they are.
        return new CQLQueryResultImpl(descriptionsByAttribute, convertReportingResults(data.getRows()));
    }

    private SourceColumnDescription convert(SourceColumnDescriptionData sourceDescription) {
        return new SourceColumnDescriptionImpl(sourceDescription.getAttributeDefinitionId(), sourceDescription.getExpression());
    }

    @Override
    public ReportingQuery convertReportingQuery(Object data) {
        // Objects already implementing ReportingQuery are returned unchanged, so converting an
        // already converted query gives the same object back. Anything else must be a
        // ReportingQueryData, or the cast throws ClassCastException.
        return (data instanceof ReportingQuery)?((ReportingQuery) data):new ReportingQueryImpl(getSession(), (ReportingQueryData) data);
    }

    @Override
    public Object convertReportingQuery(ReportingQuery data) {
        // The reverse direction only works for ReportingQueryImpl instances, since it reads the
        // DTO they wrap; other ReportingQuery implementations throw ClassCastException.
        return ((ReportingQueryImpl)data).getDTO();
    }

    @Override
    public ReportingQueryResult convertReportingQueryResult(Object data) {
        return (data instanceof ReportingQueryResult)?((ReportingQueryResult) data):new ReportingQueryResultImpl(getSession(), (ReportingQueryResultData) data);
    }

    @Override
    public List<ReportingQueryResult> convertReportingResults(Object[] data) {
        final List<ReportingQueryResult> reportingQueryResults = new ArrayList<ReportingQueryResult>(data.length);
        for (final Object reportingQueryResult : data) {
            reportingQueryResults.add(convertReportingQueryResult(reportingQueryResult));
        }
        return reportingQueryResults;
    }

    @Override
    public ReportingResultStatistics convertReportingResultStatistics(Object data) {
        ReportingResultStatistics result = null;
        // Null input gives a null result rather than an exception.
        if (data != null) {
            result = new ReportingResultStatisticsImpl((ReportingResultStatisticsData) data);
        }
        return result;
    }

    @Override
    public ReportingChartURL convertReportingChartURL(Object data) {
        // Data is not checked for null here, so null input fails with NullPointerException on
        // getUrlPath.
        final ReportingChartURLData reportingChartURLData=(ReportingChartURLData) data;
        final ReportingChartURLImpl reportingChartURL=new ReportingChartURLImpl();
        reportingChartURL.setUrlPath(reportingChartURLData.getUrlPath());
        // Components go into a HashMap, so their order is not kept, and a repeated key keeps the
        // value seen last. A reply without components leaves the map empty.
        if (reportingChartURLData.getComponents() != null) {
            for (final ReportingChartURLComponentData component : reportingChartURLData.getComponents()) {
                reportingChartURL.getComponents().put(component.getKey(), component.getValue());
            }
        }
        return reportingChartURL;
    }

    @Override
    public ReportingTestExecutionResult convertReportingTestExecutionResult(Object data) {
        ReportingTestExecutionResult result = null;
        if (data != null) {
            result = new ReportingTestExecutionResultImpl((ReportingTestExecutionResultData) data);
        }
        return result;
    }

}
