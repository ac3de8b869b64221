package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.instance.QueryTrashBehaviour;
import com.sytavia.sedna.base.instance.RelaJoinColumn;
import com.sytavia.sedna.base.relationship.RelationshipType;
import com.sytavia.sedna.base.schema.SchemaType;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemSearchCriteriaData;
import com.sytavia.sedna.services.transfer.xf.types.BlobDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.EntitySearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.ExpandableNonModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.ExtractResultData;
import com.sytavia.sedna.services.transfer.xf.types.FtIdxDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.HighlightInformationData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.ModificationStatusData;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData2;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData3;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData4;
import com.sytavia.sedna.services.transfer.xf.types.SearchTermsData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.UUIDInformationData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import java.util.Date;

/**
 * Remote search contract. A search call yields a result handle that the getSearchResults* and
 * closeSearchResult methods take back as a string, together with the same session ID.
 */
public interface SearchServiceWS extends SednaWS {

	/**
	 * Takes the result handle returned by a search call. The boolean return lets the caller see
	 * the outcome of the close.
	 */
	public boolean closeSearchResult(String sessionId, String search) throws SednaWSException;

	/**
	 *
	 * Zum Auslesen eines mit der search(...)- bzw. search2(...)-Methode
	 * erhaltenen Ergebnisses. Ergebnisse werden seitenweise geladen und
	 * anschließend wird für jedes Ergebnis ein Informationsobjekt aufgelöst.
	 *
	 * @param sessionId
	 *            Session-ID
	 * @param searchResult
	 *            Session-ID des Suchergebnisses
	 * @param firstResult
	 *            Nummer des ersten Ergebnisses, das zurückgegeben werden soll
	 *            (beginnend bei 1)
	 * @param maxResults
	 *            Maximalzahl der Ergebnisse die zurückgegeben werden sollen
	 * @return Suchergebnis als EntitySearchResultData
	 * @throws SednaWSException
	 */
	@Deprecated
	public EntitySearchResultData getSearchResultsForEntities(String sessionId, String searchResult, int firstResult,
			int maxResults) throws SednaWSException;

	/**
	 * Liest die Ergebnisse aus einem Suchergebnis in Abschnitten aus.
	 * 
	 * @param sessionId
	 *            Session-ID
	 * @param searchResult
	 *            Session-ID des Suchergebnisses
	 * @param firstResult
	 *            Nummer des ersten Ergebnisses, das zurückgegeben werden soll
	 *            (beginnend bei 1)
	 * @param maxResults
	 *            Maximalzahl der Ergebnisse die zurückgegeben werden sollen
	 * @return Suchergebnis als SearchResultData
	 * @throws SednaWSException
	 */
	public SearchResultData getSearchResults(String sessionId, String searchResult, int firstResult, int maxResults)
			throws SednaWSException;

	/**
	 * Liest die Ergebnisse aus einem Suchergebnis in Abschnitten aus, enthält
	 * auch Ordnerknoten in der Ergebnisliste und markiert Einträge
	 * entsprechend. Die Objekte in der Liste sind nie älter als die im Server
	 * zwischengespeicherte Version, werden also bei modifizierten Objekt nur
	 * durch einen Stub repräsentiert.
	 * 
	 * @param sessionId
	 *            Session-ID
	 * @param searchResult
	 *            Session-ID des Suchergebnisses
	 * @param firstResult
	 *            Nummer des ersten Ergebnisses, das zurückgegeben werden soll
	 *            (beginnend bei 1)
	 * @param maxResults
	 *            Maximalzahl der Ergebnisse die zurückgegeben werden sollen
	 * @return Suchergebnis als SearchResultData3
	 * @throws SednaWSException
	 */
	public SearchResultData3 getSearchResults3(String sessionId, String searchResult, int firstResult, int maxResults)
			throws SednaWSException;


	/**
	 * Liest die Ergebnisse aus einem Suchergebnis in Abschnitten aus, enthält
	 * auch Ordnerknoten in der Ergebnisliste und markiert Einträge
	 * entsprechend. Die Objekte in der Liste sind nie älter als die im Server
	 * zwischengespeicherte Version, werden also bei modifizierten Objekt nur
	 * durch einen Stub repräsentiert.
	 * 
	 * Zusätzlich werden in der Ergebnisliste direkt die Attributwerte der in
	 * der Suchanfrage mit Attributeinschränkungen gesuchten Attribute
	 * zurückgegeben.
	 * 
	 * @param sessionId
	 *            Session-ID
	 * @param searchResult
	 *            Session-ID des Suchergebnisses
	 * @param firstResult
	 *            Nummer des ersten Ergebnisses, das zurückgegeben werden soll
	 *            (beginnend bei 1)
	 * @param maxResults
	 *            Maximalzahl der Ergebnisse die zurückgegeben werden sollen
	 * @return Suchergebnis als SearchResultData4
	 * @throws SednaWSException
	 */
	public SearchResultData4 getSearchResults4(String sessionId, String searchResult, int firstResult, int maxResults)
			throws SednaWSException;

	/**
	 * Liest die Ergebnisse aus einem Suchergebnis in Abschnitten aus. Ergebnis
	 * enthält nur referenzierte Informationsobjekte, ansonsten analog zur
	 * getSearchResults(...)-Methode.
	 * 
	 * @param sessionId
	 *            Session-ID
	 * @param searchResult
	 *            Session-ID des Suchergebnisses
	 * @param firstResult
	 *            Nummer des ersten Ergebnisses, das zurückgegeben werden soll
	 *            (beginnend bei 1)
	 * @param maxResults
	 *            Maximalzahl der Ergebnisse die zurückgegeben werden sollen
	 * @return Suchergebnis als InformationObjectSearchResultData
	 * @throws SednaWSException
	 */
	public InformationObjectSearchResultData getSearchResultsForInformationObjects(String sessionId,
			String searchResult, int firstResult, int maxResults) throws SednaWSException;

	/**
	 * The searchAttributeValues* family returns bare value strings, capped by maxResults. Only
	 * searchAttributeValuesRelaSearch3 below is not deprecated.
	 */
	@Deprecated
	public String[] searchAttributeValues(String sessionId, String typeId, boolean includeSubtypes,
			SchemaType searchedInformationtype, Date modifiedDateFrom, Date modifiedDateTo, int maxResults)
			throws SednaWSException;

	@Deprecated
	public String[] searchAttributeValues2(String sessionId, String searchAttributeDefinitionId,
			SearchTermsData searchTerms, int maxResults) throws SednaWSException;

	@Deprecated
	public String[] searchAttributeValues3(String sessionId, String searchAttributeDefinitionId,
			SearchTermsData searchTerms, String sortAttributeId, String sortDirection, int maxResults)
			throws SednaWSException;

	@Deprecated
	public String[] searchAttributeValuesRelaSearch(String sessionId, String typeId, String searchAttributeDefinitionId,
			boolean includeSubtypes, SchemaType searchedInformationtype, Date modifiedDateFrom, Date modifiedDateTo,
			int maxResults, RelaJoinColumn relaJoinColumn, boolean freetextSearch) throws SednaWSException;

	@Deprecated
	public String[] searchAttributeValuesRelaSearch2(String sessionId, String searchAttributeDefinitionId,
			String searchId, SearchTermsData searchTerms, int maxResults, RelaJoinColumn relaJoinColumn,
			boolean includeSubtypes, boolean freetext) throws SednaWSException;

	/**
	 * The non-deprecated way to fetch attribute values from a relational search. Result and sort
	 * columns are given by attribute name here, not by attribute definition ID as in the
	 * deprecated variants.
	 */
	public String[] searchAttributeValuesRelaSearch3(String sessionId, String searchId, String typeId,
			SearchTermsData searchTerms, String resultDefinitionAttributeName, String sortAttributeName,
			int maxResults, RelaJoinColumn relaJoinColumn, boolean includeSubtypes, boolean isFreetextSearch)
			throws SednaWSException;
	
	/**
	 * Takes both a versioned expandable folder and a plain folder reference. The includeSubfolders
	 * flag controls whether the search descends below the given folder.
	 */
	public InformationObjectSearchResultData searchInformationObjectsByReference(String sessionId, VersionedInformationObjectReferenceData expandableFolder,
			InformationObjectReferenceData folder, boolean includeSubfolders) throws SednaWSException;

	public EntitySearchResultData searchEntities(String sessionId, String entityTypeFullName, boolean includeSubtypes,
			SchemaType schemaType, Date minModification, Date maxModification, int max, int maxRelatedCount)
			throws SednaWSException;

	/**
	 * Same as searchEntities plus a QueryTrashBehaviour argument; searchEntities itself takes no
	 * trash setting.
	 */
	public EntitySearchResultData searchEntities2(String sessionId, String entityTypeFullName,
			boolean includeSubtypes, SchemaType schemaType, Date minModification, Date maxModification, int max,
			int maxRelatedCount, QueryTrashBehaviour queryTrashBehaviour) throws SednaWSException;

	@Deprecated
	public EntitySearchResultData searchEntities3(String sessionId, String entityTypeFullName,
			boolean includeSubtypes, SchemaType schemaType, Date minModification, Date maxModification, int max,
			int maxRelatedCount, QueryTrashBehaviour queryTrashBehaviour, String sortColumn, String sortDirection)
					throws SednaWSException;

	/**
	 * search, search2, search3 and search4 take identical arguments and differ only in the result
	 * type returned. Pick the variant by the result shape needed, since each has a matching
	 * getSearchResults* reader. The two limits maxResults and maxResultCount are separate int
	 * arguments and must not be swapped.
	 */
	public SearchResultData search(String sessionId, String searchId, SearchTermsData searchTerms, int maxResults,
			int maxResultCount, String sortColumn, String sortDirection) throws SednaWSException;

	public SearchResultData2 search2(String sessionId, String searchId, SearchTermsData searchTerms, int maxResults,
			int maxResultCount, String sortColumn, String sortDirection) throws SednaWSException;


	public SearchResultData3 search3(String sessionId, String searchId, SearchTermsData searchTerms, int maxResults,
			int maxResultCount, String sortColumn, String sortDirection) throws SednaWSException;


	public SearchResultData4 search4(String sessionId, String searchId, SearchTermsData searchTerms, int maxResults,
			int maxResultCount, String sortColumn, String sortDirection) throws SednaWSException;

	@Deprecated
	public EntitySearchResultData searchEntitiesRelaSearch(String sessionId, String searchId,
			String entityTypeFullName, boolean includeSubtypes, SchemaType schemaType, Date minModification,
			Date maxModification, int max, int maxRelatedCount, QueryTrashBehaviour queryTrashBehaviour,
			RelaJoinColumn joinColumn, boolean freeTextSearch) throws SednaWSException;

	/**
	 * The searchRelaSearch pair differ only in return type. The freeTextSearch flag and joinColumn
	 * are passed through for every call.
	 */
	public SearchResultData searchRelaSearch(String sessionId, String searchId, String attrId, SearchTermsData searchTerms,
			int maxResults, int maxResultCount, RelaJoinColumn joinColumn, boolean freeTextSearch) throws SednaWSException;

	public SearchResultData2 searchRelaSearch2(String sessionId, String searchId, String attrId, SearchTermsData searchTerms,
			int maxResults, int maxResultCount, RelaJoinColumn joinColumn, boolean freeTextSearch) throws SednaWSException;

	@Deprecated
	public EntitySearchResultData searchEntitiesInCompoundEntity(String sessionId, String attrId,
			VersionedInformationObjectReferenceData compoundEntityReference, String[] typePath, boolean includeSubtypes,
			boolean recursiveSearch, SchemaType schemaType, Date minModification, Date maxModification, int max,
			int maxRelatedCount, QueryTrashBehaviour queryTrashBehaviour, String sortColumn, String sortDirection, boolean freeTextSearch)
					throws SednaWSException;

	/**
	 * The two searchInCompoundEntity variants take their second string as searchId and attrId
	 * respectively, although the positions and types match. Callers must pass what each signature
	 * names.
	 */
	public SearchResultData searchInCompoundEntity(String sessionId, String searchId,
			VersionedInformationObjectReferenceData compoundEntityReference, String[] typePath, boolean includeSubtypes,
			SearchTermsData searchTerms, int max, int maxRelatedCount, String sortColumn, String sortDirection, boolean recursiveSearch, boolean freeTextSearch)
					throws SednaWSException;

	public SearchResultData2 searchInCompoundEntity2(String sessionId, String attrId,
			VersionedInformationObjectReferenceData compoundEntityReference, String[] typePath, boolean includeSubtypes,
			SearchTermsData searchTerms, int max, int maxRelatedCount, String sortColumn, String sortDirection, boolean recursiveSearch, boolean freeTextSearch)
					throws SednaWSException;
	
	/**
	 * The attribute path and result and sort definition IDs refer to attribute definitions within
	 * the compound entity given by compoundEntityRefernce.
	 */
	public String[] searchAttributeValuesInCompoundEntity(String sessionId, String typeId, VersionedInformationObjectReferenceData compoundEntityRefernce,
			String[] attDefPath, boolean includeSubtypes, SearchTermsData searchTerms, int maxResults, String resultAttDefId, String sortAttDefId) throws SednaWSException;

	@Deprecated
	public EntitySearchResultData searchEntitiesByReference(String sessionId, VersionedInformationObjectReferenceData entityReference, InformationObjectReferenceData historicalExpandableFolder, boolean useSubtypes)
			throws SednaWSException;

	/**
	 * The argument named resultAttDefId is of type SearchTermsData here, not an ID string. The
	 * sort path is given as an array of attribute definition IDs.
	 */
	public SearchResultData searchByReference(String sessionId, VersionedInformationObjectReferenceData entityReference, InformationObjectReferenceData historicalExpandableFolder, SearchTermsData resultAttDefId, String[] sortAttDefIdPath)
			throws SednaWSException;


	/**
	 * Same as searchByReference but takes a RelationshipType direction instead of a sort path.
	 */
	public SearchResultData searchByReference2(String sessionId, VersionedInformationObjectReferenceData entityReference, InformationObjectReferenceData historicalExpandableFolder, SearchTermsData resultAttDefId, RelationshipType direction)
			throws SednaWSException;


	@Deprecated
	public EntitySearchResultData searchEntitiesByReferences(String sessionId, VersionedInformationObjectReferenceData[] entityReferenceArray, boolean useSubtypes,
			SchemaType vstOrHst, QueryTrashBehaviour qtb) throws SednaWSException;


	/**
	 * Takes versioned references directly instead of search terms. The SearchTermsData argument is
	 * again named resultAttDefId.
	 */
	public SearchResultData searchByIds(String sessionId, VersionedInformationObjectReferenceData[] entityReferenceArray, SearchTermsData resultAttDefId) throws SednaWSException;


	@Deprecated
	public EntitySearchResultData searchEntitiesBySourceReference(String sessionId, VersionedInformationObjectReferenceData informationObjectReference, boolean includeSubtypes)
			throws SednaWSException;


	public SearchResultData searchBySourceReference(String sessionId, VersionedInformationObjectReferenceData informationObjectReference, SearchTermsData terms)
			throws SednaWSException;
	

	public EntitySearchResultData findEntityByHistoricalId(String sessionId, String attrId, String historialId)
			throws SednaWSException;


	/**
	 * Adds fromDateOfChange to findEntityByHistoricalId, so a specific version rather than only
	 * the entity can be selected.
	 */
	public EntitySearchResultData findEntityVersionByHistoricalId(String sessionId, String attrId, Date fromDateOfChange, String historialId)
			throws SednaWSException;


	public InformationObjectSearchResultData searchInformationObjects(String sessionId, String searchTerm, Date minModification,
			Date maxModification, int max, int maxRelatedCount) throws SednaWSException;


	/**
	 * Same as searchInformationObjects plus a QueryTrashBehaviour argument.
	 */
	public InformationObjectSearchResultData searchInformationObjects2(String sessionId, String searchTerm, Date minModification,
			Date maxModification, int max, int maxRelatedCount, QueryTrashBehaviour queryTrashBehaviour)
					throws SednaWSException;


	/**
	 * Checks only the listed type IDs for changes after changedSince. It returns one
	 * ModificationStatusData per reported type.
	 */
	public ModificationStatusData[] findChangedMetaTypes(String sessionId, Date changedSince, String[] typeIds)
			throws SednaWSException;
	

	public String getTextExtract(String sessionId, String fromdate,
			String todate, Date statuswords, String gsearchResultId,
			String maxdocs, boolean distinct) throws SednaWSException;
	
	
	/**
	 * Takes several item UUIDs in one call and returns an array of UUIDInformationData.
	 */
	public UUIDInformationData[] findUUIDInformation(String sessionId, String[] itemUUIDs) throws SednaWSException;
	
	
	public InformationObjectSearchResultData searchReportingResults(String sessionId, String searchId,
			String searchTerm, Date minModification,
			Date maxModification, int max, int maxRelatedCount) throws SednaWSException;
	

	/**
	 * The documentIds and additionalItemReferences arrays are separate inputs, one versioned and
	 * one unversioned.
	 */
	public AdditionalItemData[] getAdditionalItems(String sessionId, String searchId, VersionedInformationObjectReferenceData[] documentIds, InformationObjectReferenceData[] additionalItemReferences)
			throws SednaWSException;
	

	public AdditionalItemData[] getAdditionalItemsWithSearchCriteria(String sessionId, String searchId, String documentId,
			String searchAttributeId, String rootAttributeDefinitionId, AdditionalItemSearchCriteriaData[] searchCriteria)
					throws SednaWSException;


	/**
	 * Highlight positions are passed as one String, not a numeric array. The version date selects
	 * which version of the information object the positions apply to.
	 */
	public HighlightInformationData[] resolveHighlightInformation(String sessionId, String searchId, String informationObjectId,
			String additionalItemId, String attrId, String positions, Date version)
					throws SednaWSException;


	/**
	 * The relatedItemPosition index selects which related item the result and sort definitions
	 * apply to. The distinct flag is passed as a separate boolean.
	 */
	public CQLSearchResultData[] searchAttributesRelaSearch(String sessionId, String searchId, SearchTermsData searchTerms, int relatedItemPosition, String resultDefinitionId, String sortDefinitionId,
			String direction, RelaJoinColumn joinColumn, boolean includeSubTypes, boolean distinct)
					throws SednaWSException;
	

	/**
	 * Like searchAttributesRelaSearch, but scoped to a compound entity reference with its own
	 * attribute definition ID path instead of a join column.
	 */
	public CQLSearchResultData[] searchAttributesInCompoundEntity(String sessionId, String searchId, SearchTermsData searchTerms, int relatedItemPosition, String resultDefinitionId, String sortDefinitionId,
				VersionedInformationObjectReferenceData compoundEntityReference, String[] compoundEntityAttributeDefinitionIds, boolean includeSubTypes) throws SednaWSException; 

	/**
	 * 
	 * Replies with a list of text extracts for FuncBlobDataProviders with the given setup as ID.
	 * 
	 * @param sessionId session ID
	 * @param searchId the ID of an object returned by XFService.search(...)
	 * @param dataProviderSetup the DPBlob setup
	 * @param resultList a list of results received by SearchService.search(...)
	 * @return the text extracts for the given (order!) result array
	 * @throws SednaWSException
	 */
	public ExtractResultData extractContentDPBlob(String sessionId, String searchId, BlobDataProviderData dataProviderSetup, CQLSearchResultData[] resultList)
			throws SednaWSException;

	
	/**
	 * 
	 * Replies with a list of text extracts for FuncFTIndexDataProviders with the given setup as ID.
	 * 
	 * @param sessionId session ID
	 * @param searchId the ID of an object returned by XFService.search(...)
	 * @param dataProviderSetup the DPChangeIndex setup
	 * @param resultList a list of results received by SearchService.search(...)
	 * @return the text extracts for the given (order!) result array
	 * @throws SednaWSException
	 */
	public ExtractResultData extractContentDPFtIdx(String sessionId, String searchId, FtIdxDataProviderData dataProviderSetup, CQLSearchResultData[] resultList)
			throws SednaWSException;

	
	/**
	 * 
	 * Processes a list of text extracts for FuncBlobDataProviders with the given setup as ID.<br><br> 
	 * 
	 * Finds the highlight positions (hit offsets and lengths) for each search result or if the highlight positions
	 * where already set, it replaces them with newly calculated positions. Text extracts are modified during this operation.
	 * As well, if a highlight position is marked as being an exact hit that specific highlight position is modified to remove the exact mark.  
	 *  
	 * @param sessionId session ID
	 * @param searchId the ID of an object returned by XFService.search(...)
	 * @param dataProviderSetup the DPBlob setup
	 * @param resultList a list of results received by SearchService.search(...)
	 * @return an array representing the analyzed results for the given (order!) result array
	 * @throws SednaWSException
	 */
	public CQLSearchResultData[] analyzeContentDPBlob(String sessionId, String searchId, BlobDataProviderData dataProviderSetup, CQLSearchResultData[] resultList)
			throws SednaWSException;

	
	/**
	 * Counterpart of analyzeContentDPBlob for FtIdxDataProviderData. It takes the same searchId
	 * and resultList and returns a CQLSearchResultData array.
	 */
	public CQLSearchResultData[] analyzeContentDPFtIdx(String sessionId, String searchId, FtIdxDataProviderData dataProviderSetup, CQLSearchResultData[] resultList) throws SednaWSException;
	

	/**
	 * Takes an ExpandableNonModifiableData instead of a data provider setup. Otherwise it has the
	 * same shape as the other analyzeContent* methods.
	 */
	public CQLSearchResultData[] analyzeContentML(String sessionId, String searchId, ExpandableNonModifiableData ml, CQLSearchResultData[] resultList) throws SednaWSException;
}
