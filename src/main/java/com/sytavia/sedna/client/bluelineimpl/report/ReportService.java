/*
 * Provides the BlueLine reporting service on top of a Session. Query definitions are read from the
 * session's metadata service. Execution, deletion, statistics, column names, chart URLs and result
 * searches go to the SEDNA session's reporting service. Model objects come back wrapped as
 * ReportQuery, ReportQueryResult, ReportResultStatistics or DocumentHitList. Service exceptions
 * are rethrown wrapped in the unchecked SEDNABlueLineException.
 */
package com.sytavia.sedna.client.bluelineimpl.report;

import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.reporting.IReportingChart;
import com.sytavia.blueline.reporting.IReportingQuery;
import com.sytavia.blueline.reporting.IReportingQueryParameter;
import com.sytavia.blueline.reporting.IReportingQueryResult;
import com.sytavia.blueline.reporting.IReportingQueryResultStatistics;
import com.sytavia.blueline.reporting.IReportingService;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.InformationObjectSearchResult;
import com.sytavia.sedna.client.model.ReportingQuery;
import com.sytavia.sedna.client.model.ReportingQueryResult;
import com.sytavia.sedna.client.model.ReportingResultStatistics;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.reportingservice.ReportingServiceException;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ReportService implements IReportingService
{
	protected Session session = null;
	protected SEDNASession sednaSession = null;
	
	public ReportService(Session session)
	{
		this.session = session;
		// The SEDNA session is captured once here and used by most methods;
		// findUsableReportingQueries reads it from the session again.
		this.sednaSession = session.getSednaSession();
	}
	
	public IReportingQuery getReportingQuery(String id)
	{
		return session.getMetaDataService().getReportQuery(id);
	}	
	
	@Override
	public IReportingQuery[] getReportingQueries() 
	{
		return session.getMetaDataService().getReportQueries();
	}
	
	public IReportingQuery getReportingQueryByName(String name)
	{
		return session.getMetaDataService().getReportQueryByName(name);
	}
	
	public List<IReportingQuery> findUsableReportingQueries(boolean activeReportsOnly, boolean activeTimesliceOnly)
	{		
		try {
			List<ReportingQuery> queries = this.session.getSednaSession().getReportingService().findUsableReportingQueries(activeReportsOnly, activeTimesliceOnly);
			List<IReportingQuery> rc = new ArrayList<IReportingQuery>(queries.size());
			for(ReportingQuery query : queries)
			{
				ReportQuery blQuery = new ReportQuery(session, query);
				rc.add(blQuery);
			}
			// Callers get a read-only list in the order the service returned the queries.
			return Collections.unmodifiableList(rc);
		} 
		catch (ReportingServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}	
	
	public IDocumentHitList executeReportingQuery(String reportingQueryID)	
	{
		try
		{			
			List<IReportingQueryResult> reportQueryResultList = new ArrayList<IReportingQueryResult>();
			List<ReportingQueryResult> reportQueryResults = this.sednaSession.getReportingService().executeQuery(reportingQueryID);
			for (ReportingQueryResult reportQueryResult : reportQueryResults)
			{
				reportQueryResultList.add(new ReportQueryResult(this.session, reportQueryResult));
			}
			// The array is sized to the result list, so an empty result gives a hit list over a
			// zero-length array.
			IInformationObject[] ios = new IInformationObject[reportQueryResultList.size()];
			if (!reportQueryResultList.isEmpty())
			{
				reportQueryResultList.toArray(ios);
			}
			return new DocumentHitList(this.session, ios);
		}
		catch (Exception e)
		{
			throw new SEDNABlueLineException(e);
		}
	}
	
	public void deleteReportingQueryResults(IReportingQueryResult... reportingQueryResults)
	{
		try
		{
			// A null array is rejected. The exception thrown here is caught below and wrapped a
			// second time. An empty array deletes nothing.
			if (reportingQueryResults == null)
			{		
				throw new SEDNABlueLineException("Unable to perform IReportService.deleteReportQueryResults(): ");					
			}
			for (IReportingQueryResult result : reportingQueryResults)
			{	
				// Each result is deleted by its query ID and counter. If one deletion fails, the
				// loop stops, and the results before it have already been sent for deletion.
				this.sednaSession.getReportingService().deleteResults(result.getReportingQueryID(), result.getReportingCounter());
			}	
		}
		catch (Exception ex)
		{
			throw new SEDNABlueLineException(ex);
		}
	}	
	
	public IReportingQueryResultStatistics getReportingResultStatistics(String reportingQueryID)
	{		
		try
		{
			ReportingResultStatistics rrs = this.sednaSession.getReportingService().getReportingResultStatistics(reportingQueryID);
			// When the service has no statistics, null is returned instead of a wrapper.
			return (rrs==null) ? null : new ReportResultStatistics(rrs);
		} 
		catch (ReportingServiceException e)
		{
			throw new SEDNABlueLineException(e);
		}
	}	
	
	public String[] getResultColumnNamesForQuery(String reportingQueryID)
	{
		try
		{
			return this.sednaSession.getReportingService().getResultColumnNamesForQuery(reportingQueryID).toArray(new String[0]);
		} 
		catch (ReportingServiceException e)
		{
			throw new SEDNABlueLineException(e);
		}		
	}
	
	public URL getReportChartURL(String reportingQueryID, String reportingChartID)
	{
		try
		{			
			return this.sednaSession.getReportingService().getReportChartUrl(reportingQueryID, reportingChartID);
		} 
		catch (ReportingServiceException e)
		{
			throw new SEDNABlueLineException(e);
		}		
	}
	
	public URL getReportChartURL(String reportingChartID)
	{		
		try
		{
			// A comparison result of 0 or more means server 3.3.0 or newer, which can resolve a
			// chart by its own ID; for example, a 3.2 server takes the else branch.
			if(this.session.compareServerVersionTo(3,3,0) >= 0)
			{			
				return this.sednaSession.getReportingService().getReportChartUrl(reportingChartID);
			}
			else
			{
				// Servers older than 3.3.0 need the reportingQueryID for the chart URL
				String reportingQueryID = null;
				// Every known query's charts are scanned for the chart ID. If none matches,
				// reportingQueryID stays null and is passed on like that.
				for(IReportingQuery reportingQuery : this.session.getReportingService().getReportingQueries())
				{
					for(IReportingChart chart : reportingQuery.getReportingCharts())
					{
						if(chart.getID().equals(reportingChartID))
						{
							reportingQueryID = reportingQuery.getID();
							break;
						}
					}
				}
				return this.sednaSession.getReportingService().getReportChartUrl(reportingQueryID, reportingChartID);
			}
		} 
		catch (ReportingServiceException e)
		{
			throw new SEDNABlueLineException(e);
		}		
	}	
	
	
	public URL getReportChartURLForExport(String reportingChartID, String format, Map<String,String> additionalParameters) 
	{
		try
		{
			return this.sednaSession.getReportingService().getReportChartUrlForExport(reportingChartID, format, additionalParameters);
		} 
		catch (ReportingServiceException e)
		{
			throw new SEDNABlueLineException(e);
		}		
	}	
	 
	public IDocumentHitList searchLastReportingResults(String reportingQueryID, int limit) {
		try
		{
			InformationObjectSearchResult osr = this.sednaSession.getReportingService().searchLastReportingResults(reportingQueryID, limit);						
			// The search result is cast to SearchResult for the hit list, with an empty string and
			// 0 as the extra arguments.
			return new DocumentHitList(this.session, (SearchResult)osr, "", 0);
		} 
		catch (ReportingServiceException e)
		{
			throw new SEDNABlueLineException(e);
		}				
	}
	
	public IDocumentHitList searchReportingResultsForTimeframe(String reportingQueryID, String timeframe) {
		try
		{
			InformationObjectSearchResult osr = this.sednaSession.getReportingService().searchResultsForTimeframe(reportingQueryID, timeframe);						
			return new DocumentHitList(this.session, (SearchResult)osr, "", 0);
		} 
		catch (ReportingServiceException e)
		{
			throw new SEDNABlueLineException(e);
		}	
	}
	
	public IReportingQueryParameter createReportingQueryParameter() {
		// The new parameter object is bound to this service's session.
		return new ReportingQueryParameter(session);
	}
}
