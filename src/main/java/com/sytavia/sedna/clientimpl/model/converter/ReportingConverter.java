/*
 * Declares conversions for reporting. Incoming values are read as queries, query results, CQL
 * results, result statistics, chart URLs and test execution results. Only a ReportingQuery can be
 * converted back out, to Object. Array inputs yield Lists of queries or results.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.CQLQueryResult;
import com.sytavia.sedna.client.model.ReportingChartURL;
import com.sytavia.sedna.client.model.ReportingQuery;
import com.sytavia.sedna.client.model.ReportingQueryResult;
import com.sytavia.sedna.client.model.ReportingResultStatistics;
import com.sytavia.sedna.client.model.ReportingTestExecutionResult;

import java.util.List;

public interface ReportingConverter extends Converter
{
  public abstract List<ReportingQuery> convertReportingQueries(Object[] source);

  public abstract CQLQueryResult convertCQLQueryResult(Object source);

  public abstract ReportingQuery convertReportingQuery(Object source);

  /**
   * The only outgoing conversion in the interface. A ReportingQuery held in an Object variable
   * reaches the incoming overload above instead.
   */
  public abstract Object convertReportingQuery(ReportingQuery query);

  public abstract ReportingQueryResult convertReportingQueryResult(Object source);

  public abstract List<ReportingQueryResult> convertReportingResults(Object[] source);

  public abstract ReportingResultStatistics convertReportingResultStatistics(Object source);

  public abstract ReportingChartURL convertReportingChartURL(Object source);

  public abstract ReportingTestExecutionResult convertReportingTestExecutionResult(Object source);
}
