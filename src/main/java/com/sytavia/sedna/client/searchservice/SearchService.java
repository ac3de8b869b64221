package com.sytavia.sedna.client.searchservice;

import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.DataProvider;
import com.sytavia.sedna.client.model.EntitySearchResult;
import com.sytavia.sedna.client.model.ExtractResult;
import com.sytavia.sedna.client.model.HighlightInformation;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.InformationObjectSearchResult;
import com.sytavia.sedna.client.model.MetaTypeScope;
import com.sytavia.sedna.client.model.ModificationStatus;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.RelaJoinColumn;
import com.sytavia.sedna.client.model.RelationshipType;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.SearchTerms;
import com.sytavia.sedna.client.model.UUIDInformation;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SearchService {

	/**
	 * Closes the search results of a previous search.
	 * @param searchResultId the id of the search results
	 * @return the result of closing the search results
	 * @throws SearchServiceException error
	 */
	public boolean closeSearchResult(String searchResultId) throws SearchServiceException;
	
	/**
	 * Searches the search results of a specified search and type.
	 * @param <H> a type of the objects to find in the search results
	 * @param searchResultId the id of the search results
	 * @param startIndex the zero-based index of the first object to return
	 * @param count the number of objects to return
	 * @return a list of found objects of type <H>
	 * @throws SearchServiceException error
	 */
	public <H extends InformationObjectBase> SearchResult<H> getSearchResults(String searchResultId, int startIndex, int count) throws SearchServiceException;

	/**
	 * Non-generic companion of getSearchResults that takes the same searchResultId, startIndex and
	 * count. It returns InformationObjectSearchResult, so no type argument has to be chosen. The
	 * public and abstract modifiers are implied for interface methods and change nothing.
	 */
	public abstract InformationObjectSearchResult getSearchResultsForInformationObjects(String searchResultId, int startIndex, int count)
			throws SearchServiceException;

	/**
	 * Searches all values of a given attribute for a given search criterion.
	 * @param filterTerms the terms to filter the values of the attribute to be searched by.
	 * Use this for example to find all names beginning with the string "mueller".
	 * @param searchTerms the search terms
	 * @param maxResults the maximum number of values to return
	 * @return A list of values of the given attribute which match the filterTerms
	 * @throws SearchServiceException error
	 */
	public abstract List<String> searchAttributeValues(String filterTerms,
			SearchTerms searchTerms,
			int maxResults) throws SearchServiceException;
	
	
	/**
	 * Searches all values of a given attribute for a given search criterion.
	 * @param repositoryId the id of the repository to search in
	 * @param searchTerms the search terms
	 * @param filterSchemaName an optional schema to restrict the search to
	 * @param filterTerms the terms to filter the values of the attribute to be searched by.
	 * Use this for example to find all names beginning with the string "mueller".
	 * @param maxResults the maximum number of values to return
	 * @return A list of values of the given attribute which match the filterTerms
	 * @throws SearchServiceException error
	 */
	public abstract List<String> searchAttributeValues(String repositoryId,
			SearchTerms searchTerms,
			String filterSchemaName,
			String filterTerms,
			int maxResults) throws SearchServiceException;
	
	/**
	 * Searches all schemas which have the given settings. Use this for example to fetch a list of the
	 * last two months.
	 * @param filterTerms the terms to filter the values by
	 * @param filterDeletedSchemas should deleted schemas be included?
	 * @param includeSchemaTypes return schemas of the given type
	 * @param fromDate only return schemas which have been modified at this time or
	 * more recently. Set to null if to be ignored
	 * @param toDate only return schemas which have been modified at this time or less
	 * recently. Set to null if to be ignored.
	 * @param maxResults the maximum numbers of result to return from the search.
	 * @return A list of schemas matching the given criteria
	 * @throws SearchServiceException error
	 */
	public abstract List<String> searchAttributeValues(String filterTerms,
			boolean filterDeletedSchemas,
			SchemaType includeSchemaTypes,
			Date fromDate,
			Date toDate,			
			int maxResults) throws SearchServiceException;
	
	
	/**
	 * Searches all values of a given attribute for the given terms, but allows to restrict the search
	 * to all attributes of a specified compound entity.
	 * @param filterTerms the terms to filter the values of the attribute to be searched by.
	 * Use this for example to find all names beginning with the string "mueller".
	 * @param compoundEntityReference the reference of the compound entity for which the compound information
	 * is to returned.
	 * @param filterSchemaNames an optional list of string to be used to filter the returned objects.
	 * If null, no filtering takes place.
	 * @param filterDeletedObjects should deleted objects be included in repositories?
	 * @param searchTerms the search terms
	 * @param maxResults the maximum numbers of results to return from the search
	 * @param repositoryId the id of the repository to search in
	 * @param filterSchemaName an optional schema to restrict the search to
	 * @return A list of values of the given attribute which match the filterTerms
	 * @throws SearchServiceException error
	 */
	public List<String> searchAttributeValuesInCompoundEntity(String filterTerms,
			  VersionedInformationObjectReference compoundEntityReference,
			  String[] filterSchemaNames,
			  boolean filterDeletedObjects,
			  SearchTerms searchTerms,
			  int maxResults,
			  String repositoryId,
			  String filterSchemaName) throws SearchServiceException;
	
	/**
	 * Searches all values of a given attribute for relation definitions which links to entity definitions
	 * allow to restrict by relation and entity types.
	 * @param relationSchemaName the (optional) name of the relation schema to restrict the search to
	 * @param entitySchemaName the (optional) name of the entity schema to restrict the search to
	 * @param searchTerms the search terms
	 * @param entityAttributeName the attribute of the entity definition whose value is to be returned.
	 * @param relationAttributeName the name of the relation attribute whose value is to be returned
	 * @param maxResults the maximum numbers of results to return from the search
	 * @param joinColumns the join columns of the relation table to restrict the search to
	 * @param ignoreDeletedEntities ignore terms of entities deleted from repository
	 * @param removeDuplicateTerms remove duplicate terms in result list. 
	 * @return A list of values of the given attribute which match the search terms
	 * @throws SearchServiceException error
	 */
	List<String> searchAttributeValuesRelaSearch(String relationSchemaName,
	          String entitySchemaName,
	          SearchTerms searchTerms,
	          String entityAttributeName,
	          String relationAttributeName,
	          int maxResults,
	          RelaJoinColumn joinColumns,
	          boolean ignoreDeletedEntities,
	          boolean removeDuplicateTerms) throws SearchServiceException;
	
	
	/**
	 * Searches all values of a given attribute for relation definitions which links to entity definitions
	 * allow to restrict by relation and entity types.
	 * @param relationSchemaName the (optional) name of the relation schema to restrict the search to
	 * @param entitySchemaName the (optional) name of the entity schema to restrict the search to
	 * @param searchTerms the search terms
	 * @param maxResults the maximum numbers of results to return from the search
	 * @param joinColumns the join columns of the relation table to restrict the search to
	 * @param ignoreDeletedPartnerElements ignore terms of partner elements deleted from repository
	 * @param removeDuplicateTerms remove duplicate terms in result list. 
	 * @return A list of values of the given attribute which match the search terms
	 * @throws SearchServiceException error
	 */
	List<String> searchAttributeValuesRelaSearch(String relationSchemaName,
	          String entitySchemaName,
	          SearchTerms searchTerms,
	          int maxResults,
	          RelaJoinColumn joinColumns,
	          boolean ignoreDeletedPartnerElements,
	          boolean removeDuplicateTerms) throws SearchServiceException;
	
	
	
	/**
	 * Searches (all values) of a given attribute for relationships which match a given search criterion.
	 * Returns all values of the attribute which match the filterTerms and are connected by the relationships. 
	 * @param filterTerms the terms to filter the values of the attribute to be searched by.
	 * Use this for example to find all names beginning with the string "mueller".
	 * @param relationAttributeName the attribute of the relation definition whose value is to be returned.
	 * @param filterDeletedSchemas whether the objects which have been marked as deleted should be filtered out.
	 * @param filterSchemaType the type of schema form which the values should be returned.
	 * @param fromDate only return the value of schemas which have been modified at the time of this parameter
	 * or since to have more recent modifications. Set to null if to be ignored.
	 * @param toDate only return the value of schemas which have been modified at the time of this parameter
	 * or less recently to have former modifications. Set to null if to be ignored.
	 * @param maxResults the maximum numbers of results to return from the search
	 * @param joinColumns the join columns of the relation table to restrict the search to
	 * @param removeDuplicateTerms remove duplicate terms in result list
	 * @return A list of string (values of the given attribute which match the filterTerms)
	 * @throws SearchServiceException error
	 */
	public abstract List<String> searchAttributeValuesRelaSearch(String filterTerms,
			  String relationAttributeName,
			  boolean filterDeletedSchemas,
			  SchemaType filterSchemaType,
			  Date fromDate,
			  Date toDate,
			  int maxResults,
			  RelaJoinColumn joinColumns,
			  boolean removeDuplicateTerms
			  ) throws SearchServiceException;
	
	
	
	/**
	 * Searches all object which match a given search criterion. 
	 * @param repositoryId The id of the repository in which the objects are to be found
	 * @param searchTerms Terms to find objects by.
	 * @param startIndex the zero-based start index of the objects to return
	 * @param count the number of objects to return
	 * @return a list of InformationObjects matching the given criteria.
	 * @throws SearchServiceException error
	 */
	public <H extends InformationObjectBase> SearchResult<H> search(String repositoryId, SearchTerms searchTerms, int startIndex, int count) throws SearchServiceException;

	/**
	 * A generic search method.
	 * @param repositoryId The id of the repository to which the query is directed.
	 * @param searchTerms Search terms to use for filtering.
	 * @param startIndex The start index of the search results.
	 * @param count The number of search results to fetch.
	 * @param sortAttribute If this attribute has a value the result is sorted.
	 * @param sortOrder the sort order of the result.
	 * @return The search result.
	 * @throws SearchServiceException error
	 */
	public abstract <H extends InformationObjectBase> SearchResult<H> search(
			String repositoryId, SearchTerms searchTerms, int startIndex,
			int count, String sortAttribute, String sortOrder) throws SearchServiceException;
	
	
	/**
	 * Returns the search results of the given search.
	 * @param relationSchemaName the schema name of the searched relations.
	 * @param entitySchemaName the schema name of the searched entities. This can be null, if there should be no
	 * specific schema.
	 * @param searchTerms the search terms for the searched entities.
	 * @param startIndex The start index of what information objects to return.
	 * @param count the maximum number of information object to return.
	 * @param joinColumns the join columns of the relation table to restrict the search to
	 * @param ignoreDeletedPartnerElements ignore deleted partner elements
	 * @param removeDuplicateTerms remove duplicate terms
	 * @return the search result with the found entities and the relations that connect them.
	 * @throws SearchServiceException error
	 */
	public abstract <H extends InformationObjectBase> SearchResult<H> searchRelaSearch(
	          String relationSchemaName, String entitySchemaName, SearchTerms searchTerms, int startIndex, int count,
	          RelaJoinColumn joinColumns, boolean ignoreDeletedPartnerElements, boolean removeDuplicateTerms) throws SearchServiceException;

	
	/**
	 * Returns all information objects which meet the given search terms and are part of the given compound entity.
	 * @param repositoryId the optional (can be null) repository to which should be searched
	 * @param compoundEntityReference the reference of the compound entity which to be searched 
	 * @param filterSchemaNames an optional list of strings to be used to filter the returned objects.
	 * If null, no filtering takes place.
	 * @param ignoreDeletedObjects should deleted objects be included in repositories?
	 * @param searchTerms terms that given information objects must meet
	 * @param startIndex The start index of what information objects to return.
	 * @param count the maximum number of information object to return.
	 * @param sortAttribute If this attribute has a value the result is sorted.
	 * @param sortOrder the sort order of the result.
	 * @return a list with objects that meet the given criteria
	 * @throws SearchServiceException error
	 */
	public abstract <H extends InformationObjectBase> SearchResult<H> searchInCompoundEntity(String repositoryId,
	          VersionedInformationObjectReference compoundEntityReference,
	          String[] filterSchemaNames,
	          boolean ignoreDeletedObjects,
	          SearchTerms searchTerms,
	          int startIndex,
	          int count,
	          String sortAttribute,
	          String sortOrder) throws SearchServiceException;
	
	/**
	 * Return information objects in a specified repository and date range.
	 * @param repositoryId The id of the repository in which the objects are to be found
	 * @param fromDate only version after this date (or null)
	 * @param toDate only versions before this date (or null)
	 * @param startIndex the zero-based start index of the objects to return
	 * @param count the number of objects to return
	 * @return a list of information objects
	 * @throws SearchServiceException error
	 */
	public InformationObjectSearchResult searchInformationObjects(
			String repositoryId, 
			 Date fromDate, 
			 Date toDate,
			 int startIndex, int count) throws SearchServiceException;
	
	/**
	 * Return information objects in a specified repository and date range.
	 * @param repositoryId The id of the repository in which the objects are to be found
	 * @param fromDate only version after this date (or null)
	 * @param toDate only versions before this date (or null)
	 * @param startIndex the zero-based start index of the objects to return
	 * @param count the number of objects to return
	 * @param trashBehaviour behaviour for deleted information objects
	 * @return a list of information objects
	 * @throws SearchServiceException error
	 */
	public InformationObjectSearchResult searchInformationObjects(
			String repositoryId, 
			 Date fromDate, 
			 Date toDate,
			 int startIndex, int count, QueryTrashBehaviour trashBehaviour) throws SearchServiceException;

	/**
	 * Finds historical record with the provided historical id. 
	 * @param repositoryId The id of the repository 
	 * @param historicalId historical id which shall be found 
	 * @return the resulting historical record
	 * @throws SearchServiceException error
	 */
	public EntitySearchResult findEntityByHistoricalId(
			String repositoryId, 
			String historicalId
			) throws SearchServiceException;
	
	/**
	 * Finds versioned historical record with the provided historical id. 
	 * @param repositoryId The id of the repository 
	 * @param versionDate the version date for which the historical record will be searched
	 * @param historicalId historical id which shall be found 
	 * @return the resulting historical record
	 * @throws SearchServiceException error
	 */
	public EntitySearchResult findEntityVersionByHistoricalId(			
			String repositoryId, 
			Date versionDate,
			String historicalId
	) throws SearchServiceException;
	
	/**
	 * Find all information objects in the given list and include data matching the search terms.
	 * @param ids a list of versioned information objects
	 * @param searchTerms the terms to search for
	 * @return the minimal information required for a search result
	 * @throws SearchServiceException error
	 */
	public SearchResult searchByIds(List<VersionedInformationObjectReference> ids,	SearchTerms searchTerms) throws SearchServiceException;
	
	/**
	 * Searches all information objects which have a reference to the given target information object and
	 * satisfies a given filter criteria.
	 * Optionally filters for a specified source schema.
	 * @param <H> the type of information objects to be searched
	 * @param targetReference the reference of the searched reference
	 * @param sourceReference a reference of an informationObject containing the wanted reference
	 * @param searchTerms the terms used to filter the information objects whose references are to be returned 
	 * @param filterSchemaNames an array of filter schema names or null
	 * @return all information objects with references to the specified object
	 * @throws SearchServiceException error
	 */
	public <H extends InformationObjectBase>  SearchResult<H> searchByReference(VersionedInformationObjectReference sourceReference,
  		  							 InformationObjectReference targetReference,
  		  		                     SearchTerms searchTerms,
  		  		                     String[] filterSchemaNames) throws SearchServiceException;
	
	/**
	 * Searches all information objects which have a reference to the given subject information object.
	 * @param <H> the type of information objects to be searched
	 * @param searchTerms the terms used to filter the information objects whose references are to be returned 
	 * @param targetReference the reference of the searched reference
	 * @param sourceReference a reference of an informationObject containing the searched reference
	 * @param relationshipType the type of relationship which defines the relationship to be searched. 
	 * @return all information objects with references to the specified object
	 * @throws SearchServiceException error
	 */
	public abstract <H extends InformationObjectBase> SearchResult<H> searchByReference(VersionedInformationObjectReference sourceReference,
			InformationObjectReference targetReference,
			SearchTerms searchTerms,
			RelationshipType relationshipType) throws SearchServiceException;
	
	/**
	 * Searches all information objects which have a reference to the given subject by any relationship.
	 * @param <H> the type of information objects to be searched
	 * @param searchTerms the terms used to filter the information objects whose references are to be returned 
	 * @param sourceReference the reference of an informationObject having the searched reference
	 * @return all information objects with references to the specified object
	 * @throws SearchServiceException error
	 */
	public <H extends InformationObjectBase> SearchResult<H> searchBySourceReference(VersionedInformationObjectReference sourceReference,
			SearchTerms searchTerms) throws SearchServiceException;

	/**
	 * Finds all meta types that have been changed after the modification time has been set. The meta 
	 * types can be limited to the given scope.
	 * @param scopes the scopes of the meta types to be found
	 * @param since the starting time for finding meta types with modification time being later
	 * @return a list of meta types that have been found
	 * @throws SearchServiceException error
	 */
 	public Set<ModificationStatus> findChangedMetaTypes(Date since, Set<MetaTypeScope> scopes) throws SearchServiceException;
 	/**
	 * Finds all meta types that have been changed after the modification time has been set. 
	 * @param since the starting time for finding meta types with modification time being later
	 * @return a list of meta types that have been found
	 * @throws SearchServiceException error
	 */
 	public Set<ModificationStatus> findChangedMetaTypes(Date since) throws SearchServiceException;

	/**
	 * Retrieves a text extract with the specified search result.
	 * @param repositoryId the identifier of the repository to be searched in
	 * @param objectId the identifier of the object
	 * @param versionDate the version date of the object
	 * @param language the language to retrieve the extract for
	 * @param extractType the type of the text extract to be found
	 * @param includeHidden should also hidden (but valid parts) of the content be part of the extract
	 * @return the text extract
	 * @throws SearchServiceException error
	 */
	String getTextExtract(String repositoryId, String objectId, Date versionDate,
			TextExtractType extractType, String language,
			boolean includeHidden) throws SearchServiceException;
	
	/**
	 * Searches for a set of external objects by their UUIDs.
	 * @param uuids the set UUIDs to search for
	 * @return a set of external objects with the given UUID
	 * @throws SearchServiceException error
	 */
	Set<UUIDInformation> findUUIDInformation(Set<String> uuids) throws SearchServiceException;
		
	/**
	 * Returns information objects in a specified repository reporting to a specified repository
	 * @param repositoryId the repository to search in
	 * @param reportingRepositoryName the name of the reporting repository
	 * @param fromDate only return objects that have been created after this date
	 * @param toDate only return objects that have been created before this date
	 * @param startIndex the zero-based start index of the objects to return
	 * @param count the number of objects to return
	 * @return a list of information objects
	 * @throws SearchServiceException error
	 */
	public InformationObjectSearchResult searchReportingResults(String repositoryId, String reportingRepositoryName, Date fromDate, Date toDate, int startIndex, int count) throws SearchServiceException;

	/**
	 * Retrieve all additional items of an information object collection
	 * @param repositoryId the repository where the objects to be searched are stored
	 * @param objects the objects which have additional items
	 * @return the additional items belonging to the objects
	 * @throws SearchServiceException error
	 */
	public List<AdditionalItem> getAdditionalItems(String repositoryId, Collection<? extends InformationObjectBase> objects)
			throws SearchServiceException;
	/**
	 * Retrieve all additional items of information object collection
	 * @param repositoryId the repository where the objects to be searched are stored
	 * @param additionalItemType the type of the additional items to be searched
	 * @param textExtractFilter a text to be filtered for in the additional items' text extract.
	 * @param attributesFilter should all attributes of the additional be searched or only some pre-defined attributes.
	 * @param criteria a list of search criteria
	 * @return the additional items which belong to objects of the given collections
	 * @throws SearchServiceException error
	 */
	public List<AdditionalItem> getAdditionalItems(String repositoryId, 
												      String additionalItemType, 
												      String textExtractFilter, 
												      String attributesFilter, 
												      List<AdditionalItemSearchCriteria> criteria)
			throws SearchServiceException;
	
	/**
	 * Resolves the highlight positions for the given search criteria.
	 * @param repositoryId the repositoryId containing the object to resolve the highlights for
	 * @param objectId id of the object to resolve highlights
	 * @param versionDate the version date to resolve highlights
	 * @param searchTerms the search terms to highlight
	 * @param language the language to resolve the highlights
	 * @param attribute the attribute to look for highlights or null if to search the text extract
	 * @return a HighlightInformation array
	 * @throws SearchServiceException error
	 */
	public HighlightInformation[] resolveHighlightInformation(String repositoryId, String objectId, Date versionDate, String searchTerms, String language, String attribute) throws SearchServiceException;
	

	/**
	 * Fetches search result with CQL interface
	 * @param repositoryId The id of the repository
	 * @param searchTerms the search terms
	 * @param maxItems the maximum number of results
	 * @param queryTerm the CQL Query term
	 * @param language the language of the search or any
	 * @return a CQLSearchResult
	 * @throws SearchServiceException error
	 */
	public CQLSearchResult searchAttributes(
			String repositoryId,
			SearchTerms searchTerms, 
			int maxItems,
			String queryTerm,
			String language) throws SearchServiceException;
	
	/**
	 * Fetches search result with CQL interface with related entities
	 * @param repositoryId The id of the repository
	 * @param searchTerms the search terms
	 * @param maxItems the maximum number of results
	 * @param queryTerm the CQL Query term
	 * @param language the language of the search or any
	 * @param relationSchema if searching with joins
	 * @param joinColumns the join fields to be searched
	 * @param ignoreDeletedPartnerElements - ignore deleted partner elements
	 * @param removeDuplicateTerms - remove duplicate search terms
	 * @return a CQLSearchResult
	 * @throws SearchServiceException error
	 */
	public CQLSearchResult searchAttributesRelaSearch(
			String repositoryId, 
			SearchTerms searchTerms, 
			int maxItems, 
			String queryTerm, 
			String language,
			String relationSchema, 
			RelaJoinColumn joinColumns, 
			boolean ignoreDeletedPartnerElements, 
			boolean removeDuplicateTerms) throws SearchServiceException;
	
	/**
	 * Fetches search result with CQL interface restricted to entity of a compound entity definition
	 * @param repositoryId The id of the repository
	 * @param searchTerms the search terms
	 * @param maxItems the maximum number of results
	 * @param queryTerm the CQL Query term
	 * @param language the language of the search or any
	 * @param compoundEntityReference the reference of the compound entity to be checked
	 * @param filterSchemaNameRestriction the list of (entity type) schema names to be loaded, if null no restriction is applied
	 * @param ignoreDeletedChilds ignore deleted partner elements
	 * @return a CQLSearchResult
	 * @throws SearchServiceException error
	 */
	public CQLSearchResult searchAttributesInCompoundEntity(String repositoryId, 
			SearchTerms searchTerms, int maxItems, String queryTerm, String language,
			VersionedInformationObjectReference compoundEntityReference, String[] filterSchemaNameRestriction, boolean ignoreDeletedChilds) throws SearchServiceException;

	/**
	 * Retrieve all additional items of an information object collection
	 * @param repositoryId the repository where the objects to be searched are stored
	 * @param itemIds The item ids of the collected FullTextDescriptors
	 * @param itemIds2 The item ids of the collected VersionedFullTextDescriptors 
	 * @return the additional items belonging to the objects
	 * @throws SearchServiceException error
	 */
	public List<AdditionalItem> getAdditionalItems(String repositoryId, Collection<InformationObjectReference> itemIds, Collection<VersionedInformationObjectReference> itemIds2)
			throws SearchServiceException;
	
	/**
	  * Gets an extract of selected fields from an information object to the passed data provider
	  */
	public ExtractResult extractContent(String repositoryId, DataProvider dataProvider, CQLSearchResult cqlSearchResult) throws SearchServiceException;

	/**
	  * Analyze a CQL search result to the given data provider
	  */
	public CQLSearchResult analyzeContent(String repositoryId, DataProvider dataProvider, CQLSearchResult cqlSearchResult) throws SearchServiceException;

	/**
	 * Performs analyze action on the server using Named parameters.
	 * @param repositoryId id of the repository on which operation should be executed
	 * @param dataProvider data provider to use for analysis
	 * @param parameters Named parameters to use in analysis
	 * @return CQLSearchResult that fulfills criteria
	 * @throws SearchServiceException error
	 */
	public CQLSearchResult analyzeContent(String repositoryId, DataProvider dataProvider, Map<String, Object> parameters) throws SearchServiceException;

	}
