/*
 * Sets a job search statement, a date range and hit and time limits. Each setter returns the query
 * so calls can chain, and query returns an IAgentJobQueryResult.
 */
package com.sytavia.blueline.agents;

import java.util.Date;

/**
 * Agent job query in the Blueline API.
 */
public interface IAgentJobQuery {

	Date getEndDate();

	int getHitLimit();

	int getMaxHits();

	String getSearchStatement();

	Date getStartDate();

	int getTimeLimit();

	IAgentJobQueryResult query();

	IAgentJobQuery setEndDate(Date endDate);

	IAgentJobQuery setHitLimit(int hitLimit);

	IAgentJobQuery setMaxHits(int maxHits);

	IAgentJobQuery setSearchStatement(String searchStatement);

	IAgentJobQuery setStartDate(Date startDate);

	IAgentJobQuery setTimeLimit(int timeLimit);
}
