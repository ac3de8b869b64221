/*
 * Base for search result model objects. Sub-results and fulltext info are fixed at construction,
 * and paging values come from the DTO. The search timestamp is read on demand. Hits can be
 * iterated filtered by type, and close releases the result on the server. The package-level
 * helpers turn nested index arrays into lists of related object attributes for each hit.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.SearchResultRestrictionMode;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AbstractSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.RelatedObjectAttributesData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.AbstractIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractSearchResultImpl<DTO extends AbstractSearchResultData, T extends InformationObjectBase> extends SednaObjectImpl<DTO> implements SearchResult<T> {
	
	private static final long serialVersionUID = 1520463078545093208L;
	/**
	 * Never null: a missing value is replaced by FulltextResultInfo.NOFULLTEXT, so the two
	 * fulltext getters need no null check.
	 */
	private final FulltextResultInfo fulltextResultInfo;

	private final List<CQLSearchResult> cqlSearchResults;
	
	private Date searchTimestamp;
	
	protected AbstractSearchResultImpl(final SEDNASessionBean session,
			final DTO dto,
			final CQLSearchResult[] cqlSearchResults,
			final FulltextResultInfo fulltextResultInfo) {
		super(session, dto);
		// A null or empty array gives an empty list; otherwise a read-only view over the array is
		// kept.
		final int subResultCnt = null != cqlSearchResults ? cqlSearchResults.length : 0;
		this.cqlSearchResults = 0 == subResultCnt ? Collections.emptyList() : Collections.unmodifiableList(Arrays.asList(cqlSearchResults));
		this.fulltextResultInfo = fulltextResultInfo == null ? FulltextResultInfo.NOFULLTEXT : fulltextResultInfo;
	}
	
	public List<String> getCharacterizingWords() {
		return fulltextResultInfo.getCharacterizingWords();
	}
	
	public List<String> getQuerySuggestions() {
		return fulltextResultInfo.getQuerySuggestions();
	}

	public int getMaxSearchResults() {
		return dto.getMaxSearchResults();
	}
	
	public String getSearchId() {
		return dto.getSearchId();
	}
	
	public SearchResultRestrictionMode getSearchResultRestrictionMode() {
		return CommonUtils.safeValueOf(SearchResultRestrictionMode.class,
				dto.getSearchResultRestrictionMode());
	}
	
	public int getStart() {
		return dto.getStart();
	}
	
	public int getTotalHitCount() {
		return dto.getTotalHitCount();
	}
	
	/**
	 * Cached after the first non-null read; while the property is absent it is looked up again on
	 * each call.
	 */
	public Date getSearchTimestamp() {
		if (searchTimestamp == null)
			searchTimestamp = dto.getAdditionalPropertySingleValue("search_timestamp",
				Date.class);
		return searchTimestamp;
	}
	
	/**
	 * The typed getHits treats a null list here as having no hits.
	 */
	public List<T> getHits() {
		return null;
	}
	
	/**
	 * Each call to iterator() starts a fresh pass, and the hits are fetched on the first _next.
	 * Null hits are always skipped. Hits of another type are skipped, or, when
	 * failOnUnexpectedHitTypes is set, they throw. For hits [A matching, null, B of another type]
	 * and the flag set, A is returned and then the exception reports position 2, because p counts
	 * every hit passed, nulls included.
	 */
	public <H extends InformationObjectBase> Iterable<H> getHits(
			final Class<H> expectedType,
			final boolean failOnUnexpectedHitTypes) {
		return new Iterable<H>() {
			
			@Override
			public Iterator<H> iterator() {
				return new AbstractIterator<H>() {
					
					Iterator<T> hits;
					int p;
					
					@Override
					protected H _next() {
						if (hits == null) {
							final Iterable<T> hits = getHits();
							// Assigns the field inside the test; a null hit list is replaced by an
							// empty iterator so the loop below never sees null.
							if ( (this.hits = null == hits ? null : hits.iterator()) == null) {
								this.hits = Collections.<T> emptyList()
										.iterator();
							}
						}

						while (hits.hasNext()) {
							final T hit = hits.next();
							if (hit != null) {
								if (expectedType.isAssignableFrom(hit.getClass())) {
									p++;
									return (H) hit;
								}
								if (failOnUnexpectedHitTypes) {
									throw new IllegalArgumentException(
											"hit of unexpected type \"" + hit.getClass()
													+ "\" at the position " + p
													+ " (expected \""
													+ expectedType + "\")");
								}
							}
							p++;
						}
						// Returned once all hits are used up.
						return null;
					}
					
				};
			}
		};
	}

	/**
	 * Without a non-empty search id there is nothing on the server to close, so the call does
	 * nothing.
	 */
	public void close() throws SearchServiceException {
		final String id = getSearchId();
		if (StringUtils.isNotEmpty(id)) {
			getSEDNASession().getSearchService().closeSearchResult(id);
		}
	}
	
	public List<CQLSearchResult> getSubResults() {
		return cqlSearchResults;
	}
	
	/**
	 * Assignments are indexed [type][entity][version] and give positions in
	 * relatedObjectAttributesData. A type or entity index past the end yields null at that step,
	 * and the whole result is then null.
	 */
	List<List<RelatedObjectAttributes>> determineRelatedObjects(final RelatedObjectAttributesData[] relatedObjectAttributesData, final int[][][][] assignments, final int typeId, final int index) {
		return determineRelatedObjects(relatedObjectAttributesData, accessEntityIndex(accessTypeIndex(assignments, typeId),index));
	}
	/**
	 * Builds one list per version. For {{3, 5}, null} the result is two lists: one with the
	 * attributes at entries 3 and 5, then an empty list. A null argument gives null.
	 */
	List<List<RelatedObjectAttributes>> determineRelatedObjects(final RelatedObjectAttributesData[] relatedObjectAttributesData, final int[][] assignments) {
		if (null != assignments && null != relatedObjectAttributesData) {	
			final List<List<RelatedObjectAttributes>> dataForDocument = new ArrayList<List<RelatedObjectAttributes>>(assignments.length);
			for (int[] assignment : assignments) {
				List<RelatedObjectAttributes> versionData = Collections.emptyList();
				if (null != assignment) {
					versionData = new ArrayList<RelatedObjectAttributes>(assignment.length);
					// Each index must lie within relatedObjectAttributesData, or the array access
					// throws.
					for (int i : assignment) {
						versionData.add(new RelatedObjectAttributesImpl(
							getSEDNASession(), relatedObjectAttributesData[i]));
					}
				}
				dataForDocument.add(versionData);
			}
			return dataForDocument;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Only the upper bound is checked here; too large an index gives null instead of an exception.
	 */
	int[][][] accessTypeIndex(final int[][][][] assignments, final int typeIndex) {
		if (null != assignments && assignments.length > typeIndex) {
			return assignments[typeIndex];
		} else
			return null;
	}
	int[][] accessEntityIndex(final int[][][] assignments, final int entityIndex) {
		if (null != assignments && assignments.length > entityIndex) {
			return assignments[entityIndex];
		} else
			return null;
	}
	
}
