/*
 * Presents a paged server search as one iterator of hits. Hits are read from the current block of
 * results until it runs out, then the next block is fetched by search id, using the size of the
 * block just read as the page size. Subclasses supply how hits are taken from a block, how a range
 * is fetched and how failures are wrapped. close() releases the server-side search held by the
 * latest block.
 */
package com.sytavia.sedna.clientimpl.util;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.searchservice.SearchServiceException;

import de.sytavia.sst.shared.collections.AbstractIterator;
import com.sytavia.sedna.client.model.CloseableIterator;
import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

public abstract class SearchResultIterator<T extends InformationObjectBase, S extends SearchResult> extends AbstractIterator<T>  implements CloseableIterator<T> {
	private final SEDNASession session;
	private S searchResult;
	private Iterator<T> hits;
	
	/**
	 * Total hits returned so far across all blocks; the next range starts right after it, using
	 * 1-based indexes.
	 */
	private int fetchedCount;
	/**
	 * Hits read from the current block, used as the page size of the next fetch.
	 */
	private int blockSize;
	
	protected SearchResultIterator(SEDNASession session,  S firstBlock) {
		super(false);
		
		boolean success = false;
		
		try {
			this.session = session;
			this.searchResult = firstBlock;
			// Fields are set before init(); if it throws, the iterator is closed quietly so the
			// search on the server is released.
			init();
			success = true;
		} finally {
			if (!success) {
				SERCollectionUtils.closeQuietly(this);
			}
		}
	}
	
	protected abstract Iterable<T> getSearchHits(S searchResult);

	@Override
	protected T _next() {
		while (true) {
			if (hits == null) {
				Iterable<T> objects = getSearchHits(searchResult);
				
				hits = objects.iterator();
				this.blockSize = 0;
			}
			
			if (hits.hasNext()) {
				this.blockSize++;
				this.fetchedCount++;
				
				return hits.next();
			}
			
			// Current block exhausted: stop when there is no search id, when every hit has been
			// returned, or when the last block was empty, so an empty page cannot cause an endless
			// loop.
			String searchId = searchResult.getSearchId();
			if (StringUtils.isEmpty(searchId)) {
				return null;
			}
			
			int totalCount = searchResult.getTotalHitCount();
			
			int startBlock = fetchedCount + 1;
			
			if ((totalCount - startBlock) < 0) {
				return null;
			}
			
			if (this.blockSize == 0) {
				return null;
			}
			
			int endBlock = totalCount;
			
			// The end of the range is capped at the total. With 25 hits and a first block of 10,
			// the fetches are 11 to 20 and then 21 to 25.
			if ((endBlock - startBlock) >= this.blockSize) {
				endBlock = (startBlock + this.blockSize) - 1;
			}
			
			try {
				searchResult = fetchHits(searchId, startBlock, endBlock);
			} catch (Exception e) {
				throw wrap(e);
			}
			
			Iterable<T> objects = getSearchHits(searchResult);
			
			hits = objects.iterator();
			this.blockSize = 0;
		}
	}
	
	protected abstract S fetchHits(String searchId, int startIndex, int endIndex) throws Exception;
	
	protected RuntimeException wrap(Exception e) {
		return new RuntimeException(e);
	}

	@Override
	public void close() {
		// Uses the search id of the most recently fetched block; a failure to close is rethrown
		// through wrap.
		String searchId = searchResult.getSearchId();
		if (StringUtils.isNotEmpty(searchId)) {
			try {
				this.session.getSearchService().closeSearchResult(searchId);
			} catch (SearchServiceException e) {
				throw wrap(e);
			}
		}
	}
}
