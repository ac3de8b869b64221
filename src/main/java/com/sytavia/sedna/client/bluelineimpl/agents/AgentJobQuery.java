/*
 * Builds and runs a search for agent jobs through the SEDNA search service. Callers set the WHERE
 * clause, the date range and the limits with chained setters that return this, then call query().
 * query() wraps the clause in a SELECT on AGENT_JOB_REP and passes the dates, time limit and hit
 * limit to the search service. Its result is wrapped in AgentJobQueryResult, which reads maxHits
 * and hitLimit back from this query for paging.
 */
package com.sytavia.sedna.client.bluelineimpl.agents;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.agents.IAgentJobQuery;
import com.sytavia.blueline.agents.IAgentJobQueryResult;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.InformationObjectSearchResult;

import java.util.Date;

public class AgentJobQuery implements IAgentJobQuery {

	/** the blueline session */
	private ISession session;

	/** only search first XX results */
	private int hitLimit = 0;

	/** the timeout for the search */
	private int timeLimit = 60;

	/** limit the results in the result list */
	private int maxHits = 0;

	/** the start date of the search, may be {@code null} */
	private Date startDate = null;

	/** the end date of the search, may be {@code null} */
	private Date endDate = null;

	/** the search statement */
	private String searchStatement = null;

	/**
	 * The session is checked before it is stored; query() later casts it to Session, so it must be
	 * that implementation.
	 */
	public AgentJobQuery(ISession session) {
		SednaUtil.checkSession(session);
		this.session = session;
	}

	@Override
	public int getHitLimit() {
		return this.hitLimit;
	}

	@Override
	public IAgentJobQuery setHitLimit(int hitLimit) {
		this.hitLimit = hitLimit;
		return this;
	}

	@Override
	public int getTimeLimit() {
		return this.timeLimit;
	}

	@Override
	public IAgentJobQuery setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
		return this;
	}

	@Override
	public Date getStartDate() {
		return this.startDate;
	}

	@Override
	public IAgentJobQuery setStartDate(Date startDate) {
		this.startDate = startDate;
		return this;
	}

	@Override
	public Date getEndDate() {
		return this.endDate;
	}

	@Override
	public IAgentJobQuery setEndDate(Date endDate) {
		this.endDate = endDate;
		return this;
	}

	@Override
	public String getSearchStatement() {
		return this.searchStatement;
	}

	@Override
	public IAgentJobQuery setSearchStatement(String searchStatement) {
		this.searchStatement = searchStatement;
		return this;
	}

	@Override
	public int getMaxHits() {
		return this.maxHits;
	}

	@Override
	public IAgentJobQuery setMaxHits(int maxHits) {
		this.maxHits = maxHits;
		return this;
	}

	@Override
	public IAgentJobQueryResult query() {
		try {
			// With searchStatement "STATE = 1" and maxHits 50 this gives "SELECT * FROM
			// AGENT_JOB_REP WHERE STATE = 1 limit 50;"; a maxHits of 0 or less adds no limit
			// clause.
			String statement = "SELECT * FROM AGENT_JOB_REP WHERE " + this.searchStatement + (this.maxHits > 0 ? " limit " + this.maxHits : "") + ";";
			// hitLimit travels as its own argument, apart from the limit in the statement;
			// timeLimit starts at 60 unless set.
			InformationObjectSearchResult searchResult = ((Session) session).getSednaSession().getSearchService().searchInformationObjects(statement, startDate, endDate, timeLimit, hitLimit);
			return new AgentJobQueryResult((Session) session, this, searchResult);
		} catch (RuntimeException e) {
			// Runtime failures, including a failed cast of the session, reach the caller as
			// SEDNABlueLineException.
			throw new SEDNABlueLineException(e);
		}
	}

}
