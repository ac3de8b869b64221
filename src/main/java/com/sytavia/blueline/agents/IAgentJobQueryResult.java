package com.sytavia.blueline.agents;

import java.util.List;

/**
 * Agent job query result in the Blueline API.
 */
public interface IAgentJobQueryResult {

	void close();

	List<IAgentJob> fetchNextResults();

	List<IAgentJob> getResults();

	int getTotalHitCount();
}
