/*
 * Declares conversions for search. Incoming Object values become information object and entity
 * search results. Model search terms and additional item criteria go out as typed transfer data.
 * The three outgoing methods share the name convert, so the argument type selects them.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.EntitySearchResult;
import com.sytavia.sedna.client.model.InformationObjectSearchResult;
import com.sytavia.sedna.client.model.SearchTerms;
import com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemSearchCriteriaData;
import com.sytavia.sedna.services.transfer.xf.types.SearchTermsData;

import java.util.List;

public abstract interface SearchConverter
extends Converter
{

  public abstract InformationObjectSearchResult convertInformationObjectSearchResult(Object dto);

  public abstract EntitySearchResult convertEntitySearchResult(Object dto);

  /**
   * A literal null argument does not compile among these convert overloads, because SearchTerms,
   * AdditionalItemSearchCriteria and List are unrelated types.
   */
  public abstract SearchTermsData convert(SearchTerms terms);

  public abstract AdditionalItemSearchCriteriaData convert(AdditionalItemSearchCriteria additionalCriteria);

  /**
   * A list of criteria becomes an array of transfer data. The single-item convert above handles
   * one criterion.
   */
  public abstract AdditionalItemSearchCriteriaData[] convert(List<AdditionalItemSearchCriteria> criteriaList);
}
