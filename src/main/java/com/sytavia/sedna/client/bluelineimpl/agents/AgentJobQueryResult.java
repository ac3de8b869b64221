package com.sytavia.sedna.client.bluelineimpl.agents;

import com.sytavia.blueline.agents.IAgentJob;
import com.sytavia.blueline.agents.IAgentJobQueryResult;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.InformationObjectSearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages through an agent job search kept open on the server, counting how many hits were already
 * delivered.
 */
public class AgentJobQueryResult implements IAgentJobQueryResult {
	
	/** session to work with */
	private Session session;
		
	/** the list of hits */
	private List<IAgentJob> results;
		
	/** max number of results to get */
	private int maxHits;
	
	/** hit limit to get first number of hits */
	private int hitLimit;
	
	/** number of entries for offset */
	private int offset;
	
	/** true if there is no search id, i.e. no open search result to close */
	private boolean closed = true;
	
	/** the total number of hits */
	private int totalHitCount;
	
	/** the id of the search result on the server */
	private String searchID;
	
	/**
	 * generate a new object for the result
	 */
	protected AgentJobQueryResult(Session session, AgentJobQuery query, InformationObjectSearchResult searchResult) {
		this.session = session;				
		this.searchID = searchResult.getSearchId();
		// A missing search id means there is nothing on the server to close.
		closed = this.searchID == null;			
		totalHitCount = searchResult.getTotalHitCount();			
		List<InformationObject> informationObjects = searchResult.getHits();			
		// offset counts raw hits received, including ones later dropped as non-agent-jobs, so
		// paging positions stay aligned with the server.
		offset = informationObjects.size();			
		maxHits = query.getMaxHits();			
		hitLimit = query.getHitLimit();		
		this.results = copyToList(informationObjects);
	}
	
	/**
	 * Keeps only AgentJob objects, so the returned list can be shorter than the hit list; the
	 * result is unmodifiable.
	 */
	private List<IAgentJob> copyToList(List<InformationObject> informationObjects) {
		List<IAgentJob> rc = new ArrayList<IAgentJob>(informationObjects.size());
		for (InformationObject sednaAgentJob : informationObjects) {
			if (sednaAgentJob instanceof com.sytavia.sedna.client.model.AgentJob) {
				AgentJob agentJob = new AgentJob(session, (com.sytavia.sedna.client.model.AgentJob)sednaAgentJob); 
				rc.add(agentJob);
			}
		}
		return Collections.unmodifiableList(rc);
	}
	
	@Override
	public List<IAgentJob> getResults() {		
		return this.results;
	}				
	
	
	@Override
	public List<IAgentJob> fetchNextResults() {
		// Without a search id there is no server-side result to page through.
		if (this.searchID == null || this.searchID.trim().isEmpty()) {
			return new ArrayList<IAgentJob>();
		}		
		// Example: offset 50, hitLimit 50, maxHits 80 gives max 80, so positions 51 to 80 are
		// requested. With maxHits 0 the cap is offset + hitLimit.
		int max;
		if (maxHits > 0 && offset + hitLimit > maxHits) {
			max = maxHits;
		} else {
			max = offset + hitLimit;
		}			
		// Nothing left when the cap is already reached, for example when hitLimit and maxHits are
		// both 0.
		if (offset + 1 > max) {
			return new ArrayList<IAgentJob>();
		}
		InformationObjectSearchResult searchResult;
		try {
			searchResult =  session.getSednaSession().getSearchService().getSearchResultsForInformationObjects(this.searchID, offset + 1, max);
		} catch (RuntimeException e) {
			throw new SEDNABlueLineException(e);
		}		
		
		List<InformationObject> informationObjects = searchResult.getHits();			
		int hits = informationObjects.size();		
		// Advances by the number actually returned, not by the number requested.
		offset += hits;		
		return copyToList(informationObjects);		
	}
		
	@Override
	public void close() {
		// Calls the server only if a search id was received.
		if (!closed) {
			try {
				session.getSednaSession().getSearchService().closeSearchResult(this.searchID);
			} catch (RuntimeException e) {
				throw new SEDNABlueLineException(e);
			}
		}		
	}

	@Override
	public int getTotalHitCount() {		
		return totalHitCount;
	}
}
