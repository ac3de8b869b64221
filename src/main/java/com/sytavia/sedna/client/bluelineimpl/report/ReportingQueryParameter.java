/*
 * Holds the settings of one reporting search, runs it through the session's reporting service, and
 * then pages through the server-side result with the search service. query() must run first. It
 * closes any earlier result and stores the new search ID, the total hit count, the truncation flag
 * and the number of objects already delivered. fetchNext() reads and advances that state. Without
 * a prior query, fetchNext() returns an empty list. close() and, as a last resort, finalize()
 * release the server-side result.
 */
package com.sytavia.sedna.client.bluelineimpl.report;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.reporting.IReportingQueryParameter;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryBase;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.InformationObjectSearchResult;
import com.sytavia.sedna.client.reportingservice.ReportingServiceException;
import com.sytavia.sedna.client.searchservice.SearchServiceException;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportingQueryParameter implements IReportingQueryParameter {

	/**
	 * Page size: the reporting service gets it as its hit limit, and fetchNext() uses it as the
	 * number of further results to request.
	 */
	private int hitLimit;
	private int timeLimit;
	private Date startDate;
	private Date endDate;
	private String reportingQueryID;
	private String whereClause;
	private Session session;
	/**
	 * Overall cap on results; zero or less means no cap and no limit phrase in the statement.
	 */
	private int maxHits;

	/**
	 * Count of results already delivered; the next page starts at offset + 1.
	 */
	private int offset;
	private String searchId;
	private long totalHitCount;
	private long remainingHitCount;
	private boolean resultSetTruncated;

	private static Log log = LogFactory.getLog(ReportingQueryParameter.class);

	protected ReportingQueryParameter(Session session) {
		this.session = session;
	}

	@Override
	public int getHitLimit() {
		return hitLimit;
	}

	@Override
	public void setHitLimit(int hitLimit) {
		this.hitLimit = hitLimit;
	}

	@Override
	public int getTimeLimit() {
		return timeLimit;
	}

	@Override
	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	@Override
	public Date getStartDate() {
		return startDate;
	}

	@Override
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Override
	public Date getEndDate() {
		return endDate;
	}

	@Override
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@Override
	public String getReportingQueryID() {
		return reportingQueryID;
	}

	@Override
	public void setReportingQueryID(String stmtID) {
		this.reportingQueryID = stmtID;
	}

	@Override
	public String getWhereClause() {
		return whereClause;
	}

	@Override
	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	@Override
	public void setSearchPeriod(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public void initFromQueryParameter(IQueryParameter queryParameter) {
		this.startDate = queryParameter.getStartDate();
		this.endDate = queryParameter.getEndDate();
		this.hitLimit = queryParameter.getHitLimit();
		this.timeLimit = queryParameter.getTimeLimit();
		this.maxHits = queryParameter.getMaxHits();
		this.whereClause = queryParameter.getQueryText();
	}

	@Override
	public IDocumentHitList query() {
		try {
			String cqlStmt;
			// With maxHits 0 the where clause is sent as is; with 100, QueryBase adds a limit
			// phrase for 100 rows.
			if (this.getMaxHits() > 0) {
				cqlStmt = QueryBase.addLimitPhrase(this.getWhereClause(), this.getMaxHits());
			} else {
				cqlStmt = this.getWhereClause();
			}
			// A trailing semicolon is cut off, so "a = 1;" is sent as "a = 1"; a null statement
			// passes through unchanged.
			if (cqlStmt != null && cqlStmt.endsWith(";")) {
				cqlStmt = cqlStmt.substring(0, cqlStmt.length() - 1);
			}
			// Closes the previous result before its search ID is overwritten below, so its handle
			// is not lost.
			close();
			InformationObjectSearchResult osr = //
					session.getSednaSession().getReportingService().searchReportingResults(this.getReportingQueryID(), cqlStmt,
							this.getStartDate(), this.getEndDate(), this.getTimeLimit(), this.getHitLimit());
			IDocumentHitList hitList = new DocumentHitList(this.session, osr, cqlStmt, this.getMaxHits() > 0 ? getMaxHits() : 0);
			searchId = osr.getSearchId();
			totalHitCount = hitList.getTotalHitCount();
			remainingHitCount = totalHitCount;
			resultSetTruncated = hitList.isResultSetTruncated();
			offset = hitList.getInformationObjects().length;
			return hitList;
		} catch (ReportingServiceException ex) {
			throw new SEDNABlueLineException(ex);
		}
	}

	@Override
	public IDocumentHitList fetchNext() {
		DocumentHitList hitList = null;

		// No open search, because query() has not run or close() cleared it: an empty list with
		// total 0 and no truncation is returned without a server call.
		if (searchId == null || searchId.trim().length() == 0) {
			hitList = new DocumentHitList(session, new IDocument[] {});
			hitList.setTotalHitCount(0L);
			hitList.setResultSetTruncated(false);
		} else {

			int limit = this.getMaxHits();
			int max;
			// The page end is offset + hitLimit, capped by maxHits: with offset 50, hitLimit 50
			// and maxHits 80, max becomes 80 and results 51 to 80 are requested.
			if (limit > 0 && getOffset() + getHitLimit() > limit) {
				max = limit;
			} else {
				max = getOffset() + getHitLimit();
			}
			// Once the offset has reached the cap, e.g. offset 80 and max 80, no request is made
			// and the hit list is empty.
			if (getOffset() + 1 > max) {
				hitList = new DocumentHitList(session, null, null, 0);
			} else {
				InformationObjectSearchResult searchResult;

				try {
					searchResult = session.getSednaSession().getSearchService()
							.getSearchResultsForInformationObjects(searchId, getOffset() + 1, max);
				} catch (SearchServiceException e) {
					log.error("Error calling IReportringQueryParameter.fetchNext", e);
					throw new SEDNABlueLineException(e);
				}

				hitList = new DocumentHitList(session, searchResult, null, 0);
			}

			// The offset advances by the number of objects actually received, not by the page
			// size.
			int hits = hitList.getInformationObjects().length;
			offset = getOffset() + hits;
			if (hits == 0) {
				totalHitCount = 0;
			}
			// With a total of 120 and hitLimit 50, the first call reports 70 remaining; a page
			// with no hits first sets the total to 0, which with a non-negative hitLimit makes the
			// remaining count 0.
			if (getHitLimit() < getTotalHitCount()) {
				remainingHitCount -= getHitLimit();
			} else {
				remainingHitCount = 0;
			}
			hitList.setTotalHitCount(remainingHitCount);
			hitList.setResultSetTruncated(isResultSetTruncated());
		}
		return hitList;
	}

	@Override
	public int getMaxHits() {
		return maxHits;
	}

	@Override
	public void setMaxHits(int maxHits) {
		this.maxHits = maxHits;
	}

	@Override
	public int getOffset() {
		return this.offset;
	}

	@Override
	public boolean isResultSetTruncated() {
		return this.resultSetTruncated;
	}

	@Override
	public long getTotalHitCount() {
		return this.totalHitCount;
	}

	@Override
	protected void finalize() {
		try {
			if (searchId != null && session != null && session.isValid()) {
				log.debug("Close reporting search result for " + session.getId() + ", " + searchId);
				session.getSednaSession().getSearchService().closeSearchResult(searchId);
				log.debug("Closed reporting search result for " + session.getId() + ", " + searchId);
			}
		} catch (Exception t) {
			log.info("Couldn't close reporting search result", t);
		}
	}

	@Override
	public void close() {
		// searchId is cleared only after a successful close; if the service throws, it stays set,
		// so a later close() or finalize() can try again.
		if (searchId != null) {
			try {
				session.getSednaSession().getSearchService().closeSearchResult(searchId);
			} catch (SearchServiceException e) {
				throw new SEDNABlueLineException(e);
			}
			searchId = null;
		}
	}
}
