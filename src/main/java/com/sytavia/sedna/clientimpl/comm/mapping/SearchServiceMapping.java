/*
 * Holds the fixed table of remote calls the client can make to the search service: each constant
 * binds the service name NAME to the method name sent over the wire and, for most of them, to
 * TimeoutType.LONG. Callers read these static constants and pass them on to whatever sends the
 * request, so nothing here is computed at call time or changes after the class loads. Java
 * initialises the statics in textual order, so NAME is set before any ServiceMethod is built. The
 * class holds no instance state.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.searchservice.SearchService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;

/**
 * Every member is static and final, so each constant is one object shared for the whole JVM, and
 * comparing two uses of it with == holds.
 */
public class SearchServiceMapping {

	/**
	 * getSimpleName returns the class name without its package, so NAME is "SearchService".
	 * Renaming that interface changes the service name carried by all 48 constants below. NAME has
	 * to stay above them, because reading it in an earlier static initializer is an illegal
	 * forward reference.
	 */
	public static final String NAME = SearchService.class.getSimpleName();

	/**
	 * Built with the two-argument constructor, so no TimeoutType is given here and the timeout is
	 * left to ServiceMethod. Eleven more constants further down are built the same way.
	 */
	public static final ServiceMethod CLOSESEARCHRESULT                                   = new ServiceMethod(NAME, "closeSearchResult");
	/**
	 * The three SEARCHATTRIBUTEVALUES constants point at distinct remote names. The _V02_04 one
	 * sends "searchAttributeValues", the _V03_00 one sends "searchAttributeValues2" and the
	 * unsuffixed one sends "searchAttributeValues3". Which constant a caller passes therefore
	 * decides which numbered method is called.
	 */
	public static final ServiceMethod SEARCHATTRIBUTEVALUES_V02_04                        = new ServiceMethod(NAME, "searchAttributeValues",                      TimeoutType.LONG);
	public static final ServiceMethod SEARCHATTRIBUTEVALUES_V03_00                        = new ServiceMethod(NAME, "searchAttributeValues2",                     TimeoutType.LONG);
	public static final ServiceMethod SEARCHATTRIBUTEVALUES                               = new ServiceMethod(NAME, "searchAttributeValues3",                     TimeoutType.LONG);
	public static final ServiceMethod SEARCHATTRIBUTEVALUESINCOMPOUNDENTITY               = new ServiceMethod(NAME, "searchAttributeValuesInCompoundEntity",      TimeoutType.LONG);
	/**
	 * The RELA_JOIN group follows the same pattern. _V02_04 maps to
	 * "searchAttributeValuesRelaSearch", _V03_00 to the name ending in 2, and the unsuffixed
	 * constant to the name ending in 3.
	 */
	public static final ServiceMethod SEARCHATTRIBUTEVALUES_RELA_JOIN_V02_04              = new ServiceMethod(NAME, "searchAttributeValuesRelaSearch",            TimeoutType.LONG);
	public static final ServiceMethod SEARCHATTRIBUTEVALUES_RELA_JOIN_V03_00              = new ServiceMethod(NAME, "searchAttributeValuesRelaSearch2",           TimeoutType.LONG);
	public static final ServiceMethod SEARCHATTRIBUTEVALUES_RELA_JOIN                     = new ServiceMethod(NAME, "searchAttributeValuesRelaSearch3",           TimeoutType.LONG);
	public static final ServiceMethod GETSEARCHRESULTSFORENTITIES                         = new ServiceMethod(NAME, "getSearchResultsForEntities",                TimeoutType.LONG);
	/**
	 * GET_SEARCH_RESULTS, GET_SEARCH_RESULTS3 and GET_SEARCH_RESULTS4 differ only in their method
	 * string. No constant here sends a "getSearchResults2" name.
	 */
	public static final ServiceMethod GET_SEARCH_RESULTS                                  = new ServiceMethod(NAME, "getSearchResults",                           TimeoutType.LONG);
	public static final ServiceMethod GET_SEARCH_RESULTS3                                 = new ServiceMethod(NAME, "getSearchResults3",                          TimeoutType.LONG);
	public static final ServiceMethod GET_SEARCH_RESULTS4                                 = new ServiceMethod(NAME, "getSearchResults4",                          TimeoutType.LONG);
	public static final ServiceMethod SEARCHINFORMATIONOBJECTS2                           = new ServiceMethod(NAME, "searchInformationObjects2",                  TimeoutType.LONG);
	public static final ServiceMethod GETSEARCHRESULTSFORINFORMATIONOBJECTS               = new ServiceMethod(NAME, "getSearchResultsForInformationObjects",      TimeoutType.LONG);
	public static final ServiceMethod FIND_ENTITY_BY_HISTORICAL_ID                        = new ServiceMethod(NAME, "findEntityByHistoricalId",                   TimeoutType.LONG);
	public static final ServiceMethod FIND_ENTITY_VERSION_BY_HISTORICAL_ID                = new ServiceMethod(NAME, "findEntityVersionByHistoricalId",            TimeoutType.LONG);
	/**
	 * The constant name carries no number but its string does, so a call made with SEARCHENTITIES
	 * reaches "searchEntities3".
	 */
	public static final ServiceMethod SEARCHENTITIES                                      = new ServiceMethod(NAME, "searchEntities3",                            TimeoutType.LONG);
	/**
	 * SEARCH through SEARCH4 map one to one to "search", "search2", "search3" and "search4".
	 */
	public static final ServiceMethod SEARCH                                              = new ServiceMethod(NAME, "search",                                     TimeoutType.LONG);
	public static final ServiceMethod SEARCH2                                             = new ServiceMethod(NAME, "search2",                                    TimeoutType.LONG);
	public static final ServiceMethod SEARCH3                                             = new ServiceMethod(NAME, "search3",                                    TimeoutType.LONG);
	public static final ServiceMethod SEARCH4                                             = new ServiceMethod(NAME, "search4",                                    TimeoutType.LONG);
	public static final ServiceMethod SEARCH_ENTITIES_RELA_SEARCH                         = new ServiceMethod(NAME, "searchEntitiesRelaSearch",                   TimeoutType.LONG);
	public static final ServiceMethod SEARCH_RELA_SEARCH                                  = new ServiceMethod(NAME, "searchRelaSearch",                           TimeoutType.LONG);
	public static final ServiceMethod SEARCH_RELA_SEARCH2                                 = new ServiceMethod(NAME, "searchRelaSearch2",                          TimeoutType.LONG);
	public static final ServiceMethod SEARCH_ENTITIES_IN_COMPOUND_ENTITY                  = new ServiceMethod(NAME, "searchEntitiesInCompoundEntity",             TimeoutType.LONG);
	public static final ServiceMethod SEARCH_IN_COMPOUND_ENTITY                          = new ServiceMethod(NAME, "searchInCompoundEntity",                     TimeoutType.LONG);
	public static final ServiceMethod SEARCH_IN_COMPOUND_ENTITY2                         = new ServiceMethod(NAME, "searchInCompoundEntity2",                    TimeoutType.LONG);
	public static final ServiceMethod SEARCH_ENTITIES_BY_REFERENCE                        = new ServiceMethod(NAME, "searchEntitiesByReference",                  TimeoutType.LONG);
	public static final ServiceMethod SEARCH_BY_REFERENCE                                 = new ServiceMethod(NAME, "searchByReference",                          TimeoutType.LONG);
	public static final ServiceMethod SEARCH_BY_REFERENCE2                                = new ServiceMethod(NAME, "searchByReference2",                         TimeoutType.LONG);
	public static final ServiceMethod SEARCH_ENTITIES_BY_REFERENCES                       = new ServiceMethod(NAME, "searchEntitiesByReferences",                 TimeoutType.LONG);
	public static final ServiceMethod SEARCH_BY_IDS                                       = new ServiceMethod(NAME, "searchByIds",                                TimeoutType.LONG);
	public static final ServiceMethod SEARCH_ENTITIES_BY_SOURCE_REFERENCE                 = new ServiceMethod(NAME, "searchEntitiesBySourceReference",            TimeoutType.LONG);
	public static final ServiceMethod SEARCH_BY_SOURCE_REFERENCE                          = new ServiceMethod(NAME, "searchBySourceReference",                    TimeoutType.LONG);
	/**
	 * From here on, method strings often differ from constant names, so read the string to know
	 * what is called. For example, GET_TEXT_EXTRACT_BY_VUUID sends "getTextExtract".
	 */
	public static final ServiceMethod FIND_CHANGED_META_TYPES                              = new ServiceMethod(NAME, "findChangedMetaTypes");
	public static final ServiceMethod GET_TEXT_EXTRACT_BY_VUUID                           = new ServiceMethod(NAME, "getTextExtract");
	public static final ServiceMethod FIND_UUID_INFORMATION                               = new ServiceMethod(NAME, "findUUIDInformation");
	public static final ServiceMethod SEARCH_REPORTING_RESULTS                            = new ServiceMethod(NAME, "searchReportingResults",                     TimeoutType.LONG);
	/**
	 * FIND_ADDITIONAL_ITEMS sends "getAdditionalItems" while GET_ADDITIONAL_ITEMS sends
	 * "getAdditionalItemsWithSearchCriteria", so the two constants are not interchangeable.
	 */
	public static final ServiceMethod FIND_ADDITIONAL_ITEMS                               = new ServiceMethod(NAME, "getAdditionalItems",                         TimeoutType.LONG);
	public static final ServiceMethod GET_ADDITIONAL_ITEMS                                = new ServiceMethod(NAME, "getAdditionalItemsWithSearchCriteria",       TimeoutType.LONG);
	/**
	 * The last eight constants use the two-argument constructor. Unlike most search calls above,
	 * none of them asks for TimeoutType.LONG.
	 */
	public static final ServiceMethod RESOLVEHIGHLIGHTINFORMATION							       = new ServiceMethod(NAME, "resolveHighlightInformation");
	public static final ServiceMethod SEARCHATTRIBUTESRELASEARCH							       = new ServiceMethod(NAME, "searchAttributesRelaSearch");
	public static final ServiceMethod SEARCHATTRIBUTESINCOMPOUNDENTITY					    	 = new ServiceMethod(NAME, "searchAttributesInCompoundEntity");
  public static final ServiceMethod EXTRACT_CONTENT_BLOB								        	 = new ServiceMethod(NAME, "extractContentDPBlob");
  public static final ServiceMethod EXTRACT_CONTENT_FTIDX							        		 = new ServiceMethod(NAME, "extractContentDPFtIdx");
  public static final ServiceMethod ANALYZE_CONTENT_FTIDX								        	 = new ServiceMethod(NAME, "analyzeContentDPFtIdx");
  public static final ServiceMethod ANALYZE_CONTENT_BLOB								        	 = new ServiceMethod(NAME, "analyzeContentDPBlob");
  public static final ServiceMethod ANALYZE_CONTENT_ML								        	 	 = new ServiceMethod(NAME, "analyzeContentML");
	
	/**
	 * Protected, so outside this package only subclasses can call it. Since every member is
	 * static, an instance would carry nothing.
	 */
	protected SearchServiceMapping() {
		super();
	}

}
