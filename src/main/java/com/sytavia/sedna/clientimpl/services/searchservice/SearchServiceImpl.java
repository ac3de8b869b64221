/*
 * Turns client search calls into remote invocations over the session's communication handler and
 * converts the transfer objects that come back into client model results. Most public methods
 * first test the server version, then either pick the newest remote method variant the server
 * offers or fall back to an older overload that takes flat parameters (a current-version flag, one
 * schema type, start and end dates) instead of a SearchTerms object. Overloads call each other
 * across complementary version branches, so a call settles on one remote method rather than
 * looping. The converters and the search factory arrive through setters and must be set before
 * setSession and before any search. Failures are logged and rethrown as SearchServiceException
 * through the inherited helper.
 */
package com.sytavia.sedna.clientimpl.services.searchservice;

import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.factory.SearchFactory;
import com.sytavia.sedna.client.model.AggregationFunctionType;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.BlobDataProvider;
import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.CQLSearchResultRow;
import com.sytavia.sedna.client.model.DataProvider;
import com.sytavia.sedna.client.model.EntitySearchResult;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.ExtractResult;
import com.sytavia.sedna.client.model.FtIdxDataProvider;
import com.sytavia.sedna.client.model.HighlightInformation;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.InformationObjectSearchResult;
import com.sytavia.sedna.client.model.MetaTypeScope;
import com.sytavia.sedna.client.model.ModifiableSearchTerms;
import com.sytavia.sedna.client.model.ModificationStatus;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.RelaJoinColumn;
import com.sytavia.sedna.client.model.RelationshipType;
import com.sytavia.sedna.client.model.ResultColumn;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.SearchTerms;
import com.sytavia.sedna.client.model.UUIDInformation;
import com.sytavia.sedna.client.model.ValueType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.searchservice.SearchService;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import com.sytavia.sedna.client.searchservice.TextExtractType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.SearchServiceMapping;
import com.sytavia.sedna.clientimpl.model.CQLSearchResultImpl;
import com.sytavia.sedna.clientimpl.model.ModificationStatusImpl;
import com.sytavia.sedna.clientimpl.model.UUIDInformationImpl;
import com.sytavia.sedna.clientimpl.model.converter.DocumentConverter;
import com.sytavia.sedna.clientimpl.model.converter.RelationshipConverter;
import com.sytavia.sedna.clientimpl.model.converter.SearchConverter;
import com.sytavia.sedna.clientimpl.model.workflow.WorkflowConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.ModificationStatusData;
import com.sytavia.sedna.services.transfer.xf.types.UUIDInformationData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import de.sytavia.doxis4.commons.machinelearning.types.ModelType;
import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.lang.ArrayUtils;
import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SearchServiceImpl
    extends SEDNAService<SearchServiceException>
    implements SearchService
{
    private static final Log logger = LogFactory.getLog(SearchServiceImpl.class);
    
    /**
     * Injected collaborators; none is created here, so each setter must run before the methods
     * that use it, and the relationship, workflow and search converters before setSession, which
     * forwards the session to them.
     */
    private RelationshipConverter relationshipConverter;
    private WorkflowConverter workflowConverter;
    private DocumentConverter documentConverter;
    private SearchConverter searchConverter;
    /**
     * Used whenever a flat-parameter overload repacks its arguments into SearchTerms for a newer
     * server, and by the ANY cache to build the default terms.
     */
    private SearchFactory searchFactory;
    
    public SearchServiceImpl()
    {
        super(SearchServiceException.class);
    }

    @Override
    public boolean closeSearchResult(String searchId)
        throws SearchServiceException
    {
        try {           
            // The server's answer is cast straight to Boolean; an exception from the call or from
            // the cast is logged and wrapped by the inherited helper.
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.CLOSESEARCHRESULT, new Object[]{super.getSessionIdOrXML(), searchId});
            return (Boolean) returnValue;
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public EntitySearchResult getSearchResultsForEntities(String searchId, int start, int end)
        throws SearchServiceException
    {
        // Servers from 3.0 on are served by getSearchResults instead; that method sends pre-3.0
        // servers back here, so the pair splits the work by version and each call crosses over at
        // most once.
        if (getSession().isServerVersionGreaterOrEqual_3_0())
            return getSearchResults(searchId, start, end);
        
        try {
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.GETSEARCHRESULTSFORENTITIES, new Object[]{super.getSessionIdOrXML(), searchId, start, end});
            // Only pre-3.0 servers reach this remote call, and the reply goes through the same
            // entity converter as the newer path.
            return searchConverter.convertEntitySearchResult(returnValue);
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public EntitySearchResult getSearchResults(String searchId, int start, int end)
        throws SearchServiceException
    {
        if (!getSession().isServerVersionGreaterOrEqual_3_0())
            return getSearchResultsForEntities(searchId, start, end);
            
        try {
            // Picks the newest variant the server supports: 4.0.2 or later gets
            // GET_SEARCH_RESULTS4, 4.0 up to before 4.0.2 gets GET_SEARCH_RESULTS3, and 3.0 up to
            // before 4.0 gets GET_SEARCH_RESULTS. For example a 4.0.1 server fails the first test,
            // passes the second and uses GET_SEARCH_RESULTS3; all three receive the same four
            // arguments.
            ServiceMethod method =
                getSession().isServerVersionGreaterOrEqual_4_0_2()
                    ? SearchServiceMapping.GET_SEARCH_RESULTS4
                    : getSession().isServerVersionGreaterOrEqual_4_0()
                        ? SearchServiceMapping.GET_SEARCH_RESULTS3
                        : SearchServiceMapping.GET_SEARCH_RESULTS;
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    method, new Object[] { super.getSessionIdOrXML(), searchId, start, end });
            // start and end are passed through unchanged, so any paging bounds or range checks are
            // the server's.
            return searchConverter.convertEntitySearchResult(returnValue);
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Has no version switch, unlike the entity result methods, and keeps a null result instead of
     * converting when the server replies with null.
     */
    public InformationObjectSearchResult getSearchResultsForInformationObjects(String searchId, int start, int end)
        throws SearchServiceException
    {
        try {
            InformationObjectSearchResult searchResult = null;
            
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.GETSEARCHRESULTSFORINFORMATIONOBJECTS, new Object[]{super.getSessionIdOrXML(), searchId, start, end});
            
            if (returnValue != null)
                searchResult = searchConverter.convertInformationObjectSearchResult(returnValue);
            
            return searchResult;
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    
    
    
    
    /**
     * Bridges set-based SearchTerms to pre-3.0 calls that take a single schema type: a null or
     * empty set yields null, which is passed on as is, one element yields that element, and two or
     * more throw the server-too-old exception naming 03.00. For example a set {X} gives X, while
     * {X, Y} fails before any remote call.
     */
    private SchemaType getSingleSchemaType(Collection<SchemaType> schemaTypes, String location)
        throws SearchServiceException
    {
        if (schemaTypes!=null && schemaTypes.size()>1)
            throw newServerTooOldException("schemaTypes.size()>1", location, "03.00");
        
        return
            CollectionUtils.isEmpty(schemaTypes)
            ? null
            : schemaTypes.iterator().next();
    }
    
    
    /**
     * Supplies a default SearchTerms for the pre-3.0 fallbacks when callers pass null terms, so
     * those fallbacks can read flags and dates without null checks. The initializer runs at
     * construction, while searchFactory is still unset, but searchFactory is only read inside
     * newObject, so the factory setter just has to run before the first fallback asks for the
     * default.
     */
    private SoftReferenceCache<SearchTerms,RuntimeException> ANY = new SoftReferenceCache<SearchTerms, RuntimeException>()
    {
        @Override
        protected SearchTerms newObject() throws RuntimeException
        {
            // Factory defaults with no arguments; whatever flags these defaults hold is what a
            // null SearchTerms means on a pre-3.0 server.
            return searchFactory.createSearchTerms();
        }
    };
    
    
    
    /**
     * Three-way version split: 3.3 and later delegate to the extended overload with null FROM and
     * WHERE clauses, 3.0 up to 3.3 call the V03_00 remote method with converted terms, and older
     * servers flatten the terms into the six-argument overload.
     */
    public List<String> searchAttributeValues(String statement, SearchTerms searchTerms, int timeLimit)
        throws SearchServiceException
    {
        if (getSession().isServerVersionGreaterOrEqual_3_3()) {
            return searchAttributeValues(statement, searchTerms, null, null, timeLimit);
        
        } else if (getSession().isServerVersionGreaterOrEqual_3_0()) {          
            try {
                // timeLimit is handed both to invokeSearch and as the last remote argument; only
                // ServerException is caught on this branch.
                return
                    (List<String>) invokeSearch(SearchServiceMapping.SEARCHATTRIBUTEVALUES_V03_00, timeLimit,
                        super.getSessionIdOrXML(), statement, searchConverter.convert(searchTerms), timeLimit);
                
            } catch (ServerException e) {
                throw logAndCreateServiceException(e);
            }
            
        } else {
            // Null terms are replaced by the cached default so the getters below can be called on
            // them.
            if (searchTerms == null)
                searchTerms = ANY.get();
            
            String method = "searchAttributeValues()";
            // Rejects terms the old call cannot carry, because the flat overload has no parameter
            // for several schema types, task statuses, root-task-only or latest-version-only.
            checkPreV3Compatibility(searchTerms, method);
            return
                searchAttributeValues(statement,
                    searchTerms.isCurrentVersionOnly(), getSingleSchemaType(searchTerms.getSchemaTypes(), method),
                    searchTerms.getStartDate(), searchTerms.getEndDate(), timeLimit);
        }
    }    
    
    
    
    /**
     * @param in
     * 		der anzuverschlüsselnde String (plain text)
     * @return
     * 		dito als Base64-Repräsentation; {@code null}, falls parameter {@code in} mit {@code null} vorbelegt ist
     */
    private String encryptExtFromWhere(String in)
        throws Exception
    {
        // Null passes through so callers can put optional clauses straight into the remote
        // argument list; every extendedFrom and extendedWhere sent by this class goes through here
        // before transmission.
        return
            null==in
            ? null
            : encryptToBase64String(in);
    }
    
    
    
    public List<String> searchAttributeValues(String statement, SearchTerms searchTerms, String extendedFrom, String extendedWhere, int timeLimit)
        throws SearchServiceException
    {
        // Servers before 3.3 have no extended FROM/WHERE parameters, so a non-null clause fails
        // with a too-old exception instead of being left out; with both null the call falls back
        // to the three-argument overload, which on these servers never routes back here.
        if (!getSession().isServerVersionGreaterOrEqual_3_3())
        {
        	// extendedFrom/-Where nicht unterstützt
            if (null!=extendedFrom)  throw newServerTooOldException("extendedFrom != null",  "searchAttributeValues()", "03.03");
            if (null!=extendedWhere) throw newServerTooOldException("extendedWhere != null", "searchAttributeValues()", "03.03");

            return searchAttributeValues(statement, searchTerms, timeLimit);
        }

        try {
            // Both clauses are encrypted to Base64 text before sending, and a null clause stays
            // null.
            return (List<String>)invokeSearch(
            	SearchServiceMapping.SEARCHATTRIBUTEVALUES, timeLimit,
                super.getSessionIdOrXML(), statement, searchConverter.convert(searchTerms),
                encryptExtFromWhere(extendedFrom),
                encryptExtFromWhere(extendedWhere),
                timeLimit);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }     
    
    
    
    /**
     * No version check; the compound entity reference is converted by relationshipConverter, the
     * subnode ids and their negation flag are sent as given, and the encrypted clauses follow
     * timeLimit at the end of the argument list.
     */
    public List<String> searchAttributeValuesInCompoundEntity(String searchStatement, VersionedInformationObjectReference compoundEntityReference, String[] srcSubnodeIds, boolean notInSrcSubnodeIds, SearchTerms searchTerms, int timeLimit, String extendedFrom, String extendedWhere) throws SearchServiceException
    {   
        try {
            return (List<String>) invokeSearch(SearchServiceMapping.SEARCHATTRIBUTEVALUESINCOMPOUNDENTITY, timeLimit, 
                super.getSessionIdOrXML(), searchStatement, relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference), srcSubnodeIds, notInSrcSubnodeIds, searchConverter.convert(searchTerms), timeLimit, encryptExtFromWhere(extendedFrom), encryptExtFromWhere(extendedWhere));
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }


    
    /**
     * Enforces what pre-3.0 calls cannot express: more than one schema type, any task status,
     * root-task-only or latest-version-only each throw the too-old exception naming 03.00 with the
     * given location. Null terms pass unchecked.
     */
    private void checkPreV3Compatibility(SearchTerms searchTerms, String location)
        throws SearchServiceException
    {
        if (searchTerms == null)
            return;
        
        // One holder reused for each set getter, so each set is read once per check.
        Set<?> set;

        if ( (set=searchTerms.getSchemaTypes()) != null && set.size() > 1)
            throw newServerTooOldException("schemaTypes.size() > 1", location, "03.00");

        // Even a single task status is rejected, since the old calls have no task status parameter
        // at all; an empty set passes.
        if ( (set=searchTerms.getTaskStatuses()) != null && set.size() > 0)
            throw newServerTooOldException("taskStatuses.size() > 0", location, "03.00");

        if (searchTerms.isRootTaskOnly())
            throw newServerTooOldException("rootTaskOnly=true", location, "03.00");

        if (searchTerms.isLatestVersionOnly())
            throw newServerTooOldException("latestVersionOnly=true", location, "03.00");
    }   
    
    
    
    /**
     * On 3.0 and later the flat parameters are packed into SearchTerms and sent through the
     * three-argument overload, which on those servers never comes back here; older servers get the
     * V02_04 call with the schema type mapped through CommonUtils.safeValueOf onto the base
     * SchemaType enum.
     */
    public List<String> searchAttributeValues(String statement, boolean currentVersionOnly, SchemaType schemaType, Date startDate, Date endDate, int timeLimit)
        throws SearchServiceException
    {
        if (getSession().isServerVersionGreaterOrEqual_3_0())
            return searchAttributeValues(statement,
                searchFactory.createSearchTerms(currentVersionOnly, schemaType, startDate, endDate),
                timeLimit);

        try {           
            List<String> returnValue = (List<String>)invokeSearch(SearchServiceMapping.SEARCHATTRIBUTEVALUES_V02_04, timeLimit,
                super.getSessionIdOrXML(), statement, currentVersionOnly,
                CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaType.class, schemaType),
                startDate, endDate, timeLimit);
                
            return returnValue;
            
        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
    }
    
    
    
    /**
     * Wrapper für aufruf of @link {@link #searchAttributeValuesRelaSearch}
     */
    public List<String> searchAttributeValuesRelaSearch(String statement, String relaSearchStatement, SearchTerms searchTerms, int timeLimit, RelaJoinColumn relaJoinColumn, boolean useVersionNrForRelaJoin) throws SearchServiceException 
    {
        // The one join flag is passed for both useVersionNrForRelaJoin and useTaskNrForRelaJoin,
        // so callers of this overload cannot set the two independently.
        return searchAttributeValuesRelaSearch(statement, relaSearchStatement, searchTerms, timeLimit, relaJoinColumn, useVersionNrForRelaJoin,useVersionNrForRelaJoin);
    }
    
    
    
    public List<String> searchAttributeValuesRelaSearch(String statement, String relaSearchStatement, SearchTerms searchTerms, int timeLimit, RelaJoinColumn relaJoinColumn, boolean useVersionNrForRelaJoin, boolean useTaskNrForRelaJoin) throws SearchServiceException
    {   
        // Same three-way split as searchAttributeValues: 3.3 and later use the extended overload
        // with null clauses, 3.0 up to 3.3 use RELA_JOIN_V03_00, and older servers flatten the
        // terms.
        if (getSession().isServerVersionGreaterOrEqual_3_3())
            return searchAttributeValuesRelaSearch(statement, relaSearchStatement, searchTerms, null, null, timeLimit, relaJoinColumn, useVersionNrForRelaJoin, useTaskNrForRelaJoin);
        
        if (getSession().isServerVersionGreaterOrEqual_3_0()) {
            try {
                // The join column is mapped onto the base RelaJoinColumn enum and both join flags
                // are sent separately after timeLimit.
                List<String> returnValue =
                    (List<String>)invokeSearch(SearchServiceMapping.SEARCHATTRIBUTEVALUES_RELA_JOIN_V03_00, timeLimit,
                        super.getSessionIdOrXML(), statement, relaSearchStatement, searchConverter.convert(searchTerms), timeLimit, CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.RelaJoinColumn.class, relaJoinColumn), useVersionNrForRelaJoin, useTaskNrForRelaJoin);
    
                return returnValue;

            } catch (ServerException e) {
                throw logAndCreateServiceException(e);
            }
        }

        {
            if (searchTerms == null)
                searchTerms = ANY.get();
            
            String method = "searchAttributeValuesRelaSearch()";
            checkPreV3Compatibility(searchTerms, method);
            return searchAttributeValuesRelaSearch(
                statement, relaSearchStatement, searchTerms.isCurrentVersionOnly(),
                getSingleSchemaType(searchTerms.getSchemaTypes(), method),
                searchTerms.getStartDate(), searchTerms.getEndDate(),
                timeLimit, relaJoinColumn, useVersionNrForRelaJoin);
        }
    }   
    
    
    
    public List<String> searchAttributeValuesRelaSearch(String statement, String relaSearchStatement, SearchTerms searchTerms, String extendedFrom, String extendedWhere, int timeLimit, RelaJoinColumn relaJoinColumn, boolean useVersionNrForRelaJoin, boolean useTaskNrForRelaJoin) throws SearchServiceException
    {
        // Mirrors the non-join extended overload: below 3.3 non-null clauses are rejected and null
        // ones fall back to the seven-argument overload, which only calls back here on 3.3 or
        // later.
        if (!getSession().isServerVersionGreaterOrEqual_3_3())
        {
        	// extendedFrom/-Where nicht unterstützt
            if (null!=extendedFrom)  throw newServerTooOldException("extendedFrom != null",  "searchAttributeValuesRelaSearch()", "03.03");
            if (null!=extendedWhere) throw newServerTooOldException("extendedWhere != null", "searchAttributeValuesRelaSearch()", "03.03");

            return searchAttributeValuesRelaSearch(statement, relaSearchStatement, searchTerms, timeLimit, relaJoinColumn, useVersionNrForRelaJoin, useTaskNrForRelaJoin);
        }        
        
        try {
            // Same argument order as the V03_00 call, with the two encrypted clauses inserted
            // between the converted terms and timeLimit.
            List<String> returnValue =
                (List<String>)invokeSearch(SearchServiceMapping.SEARCHATTRIBUTEVALUES_RELA_JOIN, timeLimit,
                        super.getSessionIdOrXML(), statement, relaSearchStatement, searchConverter.convert(searchTerms),
                        encryptExtFromWhere(extendedFrom),
                        encryptExtFromWhere(extendedWhere),
                        timeLimit, CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.RelaJoinColumn.class, relaJoinColumn), useVersionNrForRelaJoin, useTaskNrForRelaJoin);

            return returnValue;

        } catch (Exception e) {
        	throw logAndCreateServiceException(e);
        }
    }
    
    
    
    /**
     * On 3.0 and later repacks the flat parameters into SearchTerms and goes through the
     * six-argument wrapper, so the task join flag ends up equal to useVersionNrForRelaJoin; older
     * servers get RELA_JOIN_V02_04, which has no task flag.
     */
    public List<String> searchAttributeValuesRelaSearch(String statement, String relaSearchStatement, boolean currentVersionOnly, SchemaType schemaType, Date startDate, Date endDate, int timeLimit, RelaJoinColumn relaJoinColumn, boolean useVersionNrForRelaJoin) throws SearchServiceException
    {
        if (getSession().isServerVersionGreaterOrEqual_3_0())
            return searchAttributeValuesRelaSearch(
                statement, relaSearchStatement, searchFactory.createSearchTerms(currentVersionOnly, schemaType, startDate, endDate),
                timeLimit, relaJoinColumn, useVersionNrForRelaJoin);

        try {
            List<String> returnValue =
                (List<String>)invokeSearch(SearchServiceMapping.SEARCHATTRIBUTEVALUES_RELA_JOIN_V02_04, timeLimit,
                    super.getSessionIdOrXML(), statement, relaSearchStatement, currentVersionOnly,
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaType.class, schemaType),
                    startDate, endDate, timeLimit, CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.RelaJoinColumn.class, relaJoinColumn), useVersionNrForRelaJoin);
                
            return returnValue;
            
        } catch (ServerException e) {
            throw logAndCreateServiceException(e);
        }
    }
    
    
    
    /**
     * Plain search without extended clauses; delegates with null FROM and WHERE.
     */
    @Override
    public SearchResult search(String searchStatement, SearchTerms searchTerms, int timeLimit, int resultLimitation) throws SearchServiceException
    {
        return search(searchStatement, searchTerms, timeLimit, resultLimitation, null, null);
    }


    
    /**
     * Validates a schema type against the entity schema types: null yields the whole entity set, a
     * member yields a one-element EnumSet, and any other value throws IllegalArgumentException
     * listing the valid values.
     */
    private static Set<SchemaType> entitySchemaTypes(SchemaType schemaType)
        throws IllegalArgumentException
    {
        if (schemaType == null)
            return SchemaType.entitySchemaTypes();
        
        else if (!SchemaType.entitySchemaTypes().contains(schemaType))
            throw new IllegalArgumentException("invalid schema-type \"" + schemaType + "\"; valid values are: " + SchemaType.entitySchemaTypes());
        
        else
            return EnumSet.of(schemaType);
    }
    
    
    
    /**
     * Flat-parameter entity search. On 3.0 and later it builds SearchTerms that include the trash
     * behaviour and forwards to search, which on those servers never comes back here.
     */
    public EntitySearchResult searchEntities(
    		String searchStatement,
    		boolean currentVersionOnly, SchemaType schemaType,
            Date startDate, Date endDate,
    		int timeLimit, int resultLimitation,
            QueryTrashBehaviour queryTrashBehaviour,
            String extendedFrom,
    		String extendedWhere
    		) throws SearchServiceException
    {
        if (getSession().isServerVersionGreaterOrEqual_3_0())
            return search(searchStatement,
                searchFactory.createSearchTerms(currentVersionOnly, schemaType, startDate, endDate, queryTrashBehaviour),
                timeLimit, resultLimitation,
            	extendedFrom, extendedWhere);

        try {
            EntitySearchResult searchResult = null;

            // Older servers get SEARCHENTITIES with the schema type and trash behaviour mapped
            // onto base enums and the extended clauses encrypted, even before 3.3.
            Object returnValue =
                invokeSearch(SearchServiceMapping.SEARCHENTITIES, timeLimit,
                    super.getSessionIdOrXML(), searchStatement, currentVersionOnly,
	                CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaType.class, schemaType),
	                startDate, endDate, timeLimit, resultLimitation,
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.QueryTrashBehaviour.class, queryTrashBehaviour),
                    encryptExtFromWhere(extendedFrom),
                    encryptExtFromWhere(extendedWhere)
                    );

            // A null reply stays null here, whereas the 3.0 path converts whatever comes back.
            if (returnValue != null)
                searchResult = searchConverter.convertEntitySearchResult(returnValue);

            return searchResult;
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }    
    
    
    
    @Override
    public EntitySearchResult search(String searchStatement, SearchTerms searchTerms, int timeLimit, int resultLimitation, String extendedFrom, String extendedWhere) throws SearchServiceException
    {
        // Pre-3.0 servers: null terms get the default, unsupported terms are rejected, and the
        // rest is unpacked into searchEntities, which then makes the old call without coming back
        // here.
        if (!getSession().isServerVersionGreaterOrEqual_3_0())
        {
            if (searchTerms == null)
                searchTerms = ANY.get();

            String method = "search()";
            checkPreV3Compatibility(searchTerms, method);
            return searchEntities(searchStatement,
                searchTerms.isCurrentVersionOnly(), getSingleSchemaType(searchTerms.getSchemaTypes(), method),
                searchTerms.getStartDate(), searchTerms.getEndDate(),
                timeLimit, resultLimitation, searchTerms.getQueryTrashBehaviour(),
                extendedFrom, extendedWhere);
        }

        try {
            // Four-step version ladder: 4.0.2 or later uses SEARCH4, 4.0 or later SEARCH3, 3.4 or
            // later SEARCH2, otherwise SEARCH. A 3.5 server, for example, fails the first two
            // tests and uses SEARCH2.
            ServiceMethod serviceMethod =
                getSession().isServerVersionGreaterOrEqual_4_0_2()
                    ? SearchServiceMapping.SEARCH4
                    : getSession().isServerVersionGreaterOrEqual_4_0()
                        ? SearchServiceMapping.SEARCH3
                        : getSession().isServerVersionGreaterOrEqual_3_4()
                            ? SearchServiceMapping.SEARCH2
                            : SearchServiceMapping.SEARCH;
            
            // Unlike most calls in this class, the session argument is built from the socket
            // timeout computed for this method and timeLimit plus TRANSACTION_EXTENSION_TIME,
            // instead of the argument-free getSessionIdOrXML().
            Object returnValue =
                invokeSearch(
                    serviceMethod,
                    timeLimit,
                    super.getSessionIdOrXML(
						computeSocketTimeout(
					      getSession(),
	                      serviceMethod,
						  timeLimit
	                     ) + TRANSACTION_EXTENSION_TIME
                    ), searchStatement, searchConverter.convert(searchTerms), timeLimit, resultLimitation,
                    encryptExtFromWhere(extendedFrom),
                    encryptExtFromWhere(extendedWhere)
                    );

            // The 3.0 path converts the reply without a null check, unlike the pre-3.0 path.
            return searchConverter.convertEntitySearchResult(returnValue);
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }    
    
    
    
    /**
     * Direct remote lookup with no version switch; a null reply gives a null result, not an empty
     * one.
     */
    public EntitySearchResult findEntityByHistoricalId(String contentRepositoryId, String historicalId)
        throws SearchServiceException
    {
        try {
            EntitySearchResult searchResult = null;
            
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.FIND_ENTITY_BY_HISTORICAL_ID, new Object[]{super.getSessionIdOrXML(), contentRepositoryId, historicalId});
            
            if (returnValue != null)
                searchResult = searchConverter.convertEntitySearchResult(returnValue);
            
            return searchResult;
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Like the entity lookup, but the version instance date is sent between the repository id and
     * the historical id.
     */
    public EntitySearchResult findEntityVersionByHistoricalId(String contentRepositoryId, Date entityVersionInstanceDate, String historicalId)
        throws SearchServiceException
    {
        try {
            EntitySearchResult searchResult = null;
            
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.FIND_ENTITY_VERSION_BY_HISTORICAL_ID, new Object[]{super.getSessionIdOrXML(), contentRepositoryId, entityVersionInstanceDate, historicalId});
            
            if (returnValue != null)
                searchResult = searchConverter.convertEntitySearchResult(returnValue);
            
            return searchResult;
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    
    
	/**
	 * On 3.0 and later forwards to searchByIds with terms built from the flags and no dates; older
	 * servers get each reference converted and the array sent with the flags mapped onto base
	 * enums.
	 */
	public EntitySearchResult searchEntitiesByReferences(List<VersionedInformationObjectReference> references, boolean currentVersionOnly, SchemaType schemaType, QueryTrashBehaviour queryTrashBehaviour)
		throws SearchServiceException
	{
        if (getSession().isServerVersionGreaterOrEqual_3_0())
            return searchByIds(references,
                searchFactory.createSearchTerms(currentVersionOnly, schemaType, null, null, queryTrashBehaviour));

        try {
            EntitySearchResult searchResult = null;
            
            // Each converted reference is cast to VersionedInformationObjectReferenceData because
            // the remote method takes a typed array; the list is sized to the input and keeps its
            // order.
            List<VersionedInformationObjectReferenceData> cRef = new ArrayList<VersionedInformationObjectReferenceData>(references.size());
            for (VersionedInformationObjectReference ref : references)
                cRef.add((VersionedInformationObjectReferenceData) relationshipConverter.convertVersionedInformationObjectReference(ref));
            
            
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.SEARCH_ENTITIES_BY_REFERENCES, 
                    new Object[]{super.getSessionIdOrXML(),
                                                cRef.toArray(new VersionedInformationObjectReferenceData[cRef.size()]),
                                                currentVersionOnly,
                                                CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaType.class, schemaType),
                                                CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.QueryTrashBehaviour.class, queryTrashBehaviour)
                                                }
                    );
            
            // A null reply stays null on this pre-3.0 path.
            if (returnValue != null)
                searchResult = searchConverter.convertEntitySearchResult(returnValue);
            
            return searchResult;
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
	}
	



	@Override
    public EntitySearchResult searchByIds(List<VersionedInformationObjectReference> references, SearchTerms searchTerms)
        throws SearchServiceException
    {
        // Pre-3.0 fallback unpacks the terms into searchEntitiesByReferences, which on those
        // servers makes the old call and never returns here; dates in the terms are not carried
        // over because that overload has none.
        if (!getSession().isServerVersionGreaterOrEqual_3_0())
        {
            if (searchTerms == null)
                searchTerms = ANY.get();

            String method = "searchByIds()";
            checkPreV3Compatibility(searchTerms, method);
            return searchEntitiesByReferences(references,
                searchTerms.isCurrentVersionOnly(), getSingleSchemaType(searchTerms.getSchemaTypes(), method),
                searchTerms.getQueryTrashBehaviour());
        }

        try {
            // Converts the references in input order into a typed array for SEARCH_BY_IDS; unlike
            // the fallback, the whole terms object is converted and sent.
            List<VersionedInformationObjectReferenceData> cRef = new ArrayList<VersionedInformationObjectReferenceData>(references.size());
            for (VersionedInformationObjectReference ref : references)
                cRef.add((VersionedInformationObjectReferenceData) relationshipConverter.convertVersionedInformationObjectReference(ref));
            
            
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.SEARCH_BY_IDS, new Object[]{super.getSessionIdOrXML(),
                        cRef.toArray(new VersionedInformationObjectReferenceData[cRef.size()]), searchConverter.convert(searchTerms) });

            return searchConverter.convertEntitySearchResult(returnValue);
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }  
    
    
    
	public InformationObjectSearchResult searchInformationObjects(String searchStatement, Date startDate, Date endDate, int timeLimit, int fetchResultLimitation)
		throws SearchServiceException
	{
		// Delegates with a null trash behaviour, which is passed through CommonUtils.safeValueOf
		// to the server.
		return searchInformationObjects(searchStatement, startDate, endDate, timeLimit, fetchResultLimitation, null);
	}




	public InformationObjectSearchResult searchInformationObjects(String searchStatement, Date startDate, Date endDate, int timeLimit, int fetchResultLimitation, QueryTrashBehaviour queryTrashBehaviour)
		throws SearchServiceException
	{
        // No version switch; always uses SEARCHINFORMATIONOBJECTS2, passes timeLimit both to
        // invokeSearch and as a remote argument, and returns null when the server does.
        try {
            InformationObjectSearchResult searchResult = null;
            
            Object returnValue =
                invokeSearch(SearchServiceMapping.SEARCHINFORMATIONOBJECTS2, timeLimit,
                    super.getSessionIdOrXML(), searchStatement, startDate, endDate, timeLimit, fetchResultLimitation,
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.QueryTrashBehaviour.class, queryTrashBehaviour)
                );

            if (returnValue != null)
                searchResult = searchConverter.convertInformationObjectSearchResult(returnValue);
            
            return searchResult;
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
	}




	/**
	 * The setters only store references; session wiring of three converters happens later in
	 * setSession.
	 */
	public void setSearchConverter(SearchConverter searchConverter)
	{
		this.searchConverter = searchConverter;
	}


    public void setRelationshipConverter(RelationshipConverter relationshipConverter)
    {
        this.relationshipConverter = relationshipConverter;
    }


	public void setWorkflowConverter(WorkflowConverter workflowConverter)
	{
		this.workflowConverter = workflowConverter;
	}


	public void setSearchFactory(SearchFactory searchFactory)
	{
		this.searchFactory = searchFactory;
	}


    /**
     * Stores the session in the base class and then pushes it to the search, relationship and
     * workflow converters, so those three setters must have run first or this throws
     * NullPointerException; documentConverter and searchFactory are not given the session here.
     */
    @Override
    public void setSession(SEDNASessionBean session)
    {
        super.setSession(session);
        searchConverter.setSession(session);
        relationshipConverter.setSession(session);
        workflowConverter.setSession(session);
    }
    
    
	
    public EntitySearchResult searchEntitiesRelaSearch(
        String searchStatement, String relaSearchStatement,
        boolean currentVersionOnly, SchemaType schemaType, Date startDate, Date endDate,
        int timeLimit, int resultLimitation, QueryTrashBehaviour queryTrashBehaviour, 
        RelaJoinColumn relaJoinColumn,
        boolean useVersionNrForRelaJoin)
        	throws SearchServiceException
    {
	    // On 3.0 and later builds terms from the flat flags and forwards to searchRelaSearch,
	    // deriving the task join flag as the negation of the terms' root-task-only setting.
	    if (getSession().isServerVersionGreaterOrEqual_3_0()) {
			SearchTerms t = searchFactory.createSearchTerms(currentVersionOnly, schemaType, startDate, endDate);
			
			return searchRelaSearch(
	            searchStatement, relaSearchStatement,
	            t,
	            timeLimit, resultLimitation,
	            relaJoinColumn,
	            useVersionNrForRelaJoin, !t.isRootTaskOnly());
	    }

        try {
            EntitySearchResult searchResult = null;
            
            // Older servers get SEARCH_ENTITIES_RELA_SEARCH with every flag and enum sent as a
            // separate argument; the exception text names that remote method.
            Object returnValue =
                invokeSearch(SearchServiceMapping.SEARCH_ENTITIES_RELA_SEARCH, timeLimit,
                    super.getSessionIdOrXML(), searchStatement, relaSearchStatement, currentVersionOnly,
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaType.class, schemaType),
                    startDate, endDate, timeLimit, resultLimitation,
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.QueryTrashBehaviour.class, queryTrashBehaviour),
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.RelaJoinColumn.class, relaJoinColumn),
                    useVersionNrForRelaJoin
                    );
            
            if (returnValue != null)
                searchResult = searchConverter.convertEntitySearchResult(returnValue);
            
            return searchResult;
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", SearchServiceMapping.SEARCH_ENTITIES_RELA_SEARCH);
        }
    }

    
    @Override
    public EntitySearchResult searchRelaSearch(
		String searchStatement, String relaSearchStatement,
		SearchTerms searchTerms,
	    int timeLimit, int resultLimitation,
        RelaJoinColumn relaJoinColumn,
        boolean useVersionNrForRelaJoin,
        boolean useTaskNrForRelaJoin
        )
            throws SearchServiceException
    {
        // Pre-3.0: defaults and checks the terms, then unpacks them into searchEntitiesRelaSearch,
        // which on those servers makes the old call; useTaskNrForRelaJoin has no slot on that
        // path.
        if (!getSession().isServerVersionGreaterOrEqual_3_0()) {
            if (searchTerms == null)
                searchTerms = ANY.get();

            String method = "searchRelaSearch()";
            checkPreV3Compatibility(searchTerms, method);
            return searchEntitiesRelaSearch(
                searchStatement, relaSearchStatement,
                searchTerms.isCurrentVersionOnly(), getSingleSchemaType(searchTerms.getSchemaTypes(), method),
                searchTerms.getStartDate(), searchTerms.getEndDate(),
                timeLimit, resultLimitation, searchTerms.getQueryTrashBehaviour(),
                relaJoinColumn, useVersionNrForRelaJoin);
        }

        try {
        	// 3.4 and later get SEARCH_RELA_SEARCH2, 3.0 up to 3.4 get SEARCH_RELA_SEARCH; both
        	// receive the same argument list.
        	ServiceMethod serviceMethod =
        			getSession().isServerVersionGreaterOrEqual_3_4()
        				? SearchServiceMapping.SEARCH_RELA_SEARCH2
        				: SearchServiceMapping.SEARCH_RELA_SEARCH;
        	
            Object returnValue =
                invokeSearch(serviceMethod, timeLimit,
                    super.getSessionIdOrXML(), searchStatement, relaSearchStatement, searchConverter.convert(searchTerms),
                    timeLimit, resultLimitation,
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.RelaJoinColumn.class, relaJoinColumn),
                    useVersionNrForRelaJoin
                    );
            
            return searchConverter.convertEntitySearchResult(returnValue);
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", SearchServiceMapping.SEARCH_RELA_SEARCH);
        }
    }

    
    
    public EntitySearchResult searchEntitiesByReference(
        VersionedInformationObjectReference compoundEntityReference,
        InformationObjectReference sourceSubnodeReference,
        boolean currentVersionOnly
        ) throws SearchServiceException
    {
        // On 3.0 and later wraps currentVersionOnly in fresh factory terms and asks
        // searchByReference for all relationship definitions by passing an empty id array.
        if (getSession().isServerVersionGreaterOrEqual_3_0()) {
            ModifiableSearchTerms t = searchFactory.createSearchTerms();
            t.setCurrentVersionOnly(currentVersionOnly);
            return searchByReference(compoundEntityReference, sourceSubnodeReference, t, ArrayUtils.EMPTY_STRING_ARRAY);
        }

        try {
            EntitySearchResult searchResult = null;
            
            // Older servers get both references converted, with a null subnode reference sent as
            // null, and only the current-version flag.
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.SEARCH_ENTITIES_BY_REFERENCE,
                    new Object[] {
                        super.getSessionIdOrXML(),
                        relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
                        (sourceSubnodeReference != null?relationshipConverter.convertInformationObjectReference(sourceSubnodeReference):null),
                        currentVersionOnly
                    });
            
            if (returnValue != null)
                searchResult = searchConverter.convertEntitySearchResult(returnValue);

            return searchResult;
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", SearchServiceMapping.SEARCH_ENTITIES_BY_REFERENCE);
        }
    }
	
	
	
    @Override
    public EntitySearchResult searchByReference(
        VersionedInformationObjectReference compoundEntityReference,
        InformationObjectReference sourceSubnodeReference,
        SearchTerms searchTerms,
        String[] relationshipDefinitionIds
        ) throws SearchServiceException
    {
        // Pre-3.0: the old call carries only the current-version flag, so after the compatibility
        // check the remaining terms and relationshipDefinitionIds are not sent.
        if (!getSession().isServerVersionGreaterOrEqual_3_0())
        {
            if (searchTerms == null)
                searchTerms = ANY.get();

            checkPreV3Compatibility(searchTerms, "searchByReference()");
            return
                searchEntitiesByReference(
                    compoundEntityReference,
                    sourceSubnodeReference,
                    searchTerms.isCurrentVersionOnly());
        }
        

        try {
            // The subnode reference is optional and sent as null when absent; the compound
            // reference is always converted.
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.SEARCH_BY_REFERENCE,
                    new Object[]{
                        super.getSessionIdOrXML(),
                        relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
                        (sourceSubnodeReference != null?relationshipConverter.convertInformationObjectReference(sourceSubnodeReference):null),
                        searchConverter.convert(searchTerms),
                        ArrayUtils.isNotEmpty(relationshipDefinitionIds)
                        	? relationshipDefinitionIds
                        	: ArrayUtils.EMPTY_STRING_ARRAY
                    });

            return searchConverter.convertEntitySearchResult(returnValue);
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", SearchServiceMapping.SEARCH_BY_REFERENCE);
        }
    }
    
    
    
    /**
     * Wrapper für {@link #searchByReference(VersionedInformationObjectReference, InformationObjectReference, SearchTerms, String[])}
     * @param relationshipType
     * 		{@code null}: alle Beziehungen (= kein Filtern); sonst nur Beziehungen genau dieses Typen
     */
    @Override
    public EntitySearchResult searchByReference(
    	VersionedInformationObjectReference compoundEntityReference,
        InformationObjectReference sourceSubnodeReference, 
        SearchTerms searchTerms, 
        RelationshipType relationshipType
    ) throws SearchServiceException 
    {
        // A null relationship type means no filtering and reuses the id-array overload with an
        // empty array; pre-3.0 servers lose the type, because the old call has no parameter for
        // it.
        if (relationshipType==null)
        {
        	return searchByReference(compoundEntityReference, sourceSubnodeReference, searchTerms, ArrayUtils.EMPTY_STRING_ARRAY);
        }
        
        else if (!getSession().isServerVersionGreaterOrEqual_3_0())
        {
            if (searchTerms == null)
                searchTerms = ANY.get();
            
            checkPreV3Compatibility(searchTerms, "searchByReference()");
            return
                searchEntitiesByReference(
                    compoundEntityReference,
                    sourceSubnodeReference,
                    searchTerms.isCurrentVersionOnly());
        }


        try {
            // The type is mapped onto the base RelationshipType enum and sent through
            // SEARCH_BY_REFERENCE2, in place of the id array used by the other overload.
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.SEARCH_BY_REFERENCE2,
                    new Object[]{
                        super.getSessionIdOrXML(),
                        relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
                        (sourceSubnodeReference != null?relationshipConverter.convertInformationObjectReference(sourceSubnodeReference):null),
                        searchConverter.convert(searchTerms),
                        CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.RelationshipType.class, relationshipType)
                    });

            return searchConverter.convertEntitySearchResult(returnValue);
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", SearchServiceMapping.SEARCH_BY_REFERENCE2);
        }
    }	
    
    
    
    public EntitySearchResult searchEntitiesBySourceReference(
        VersionedInformationObjectReference compoundEntityReference,
        boolean currentVersionOnly
        ) throws SearchServiceException
    {
        // On 3.0 and later builds terms from the flag and forwards to searchBySourceReference;
        // older servers get only the flag with the converted reference.
        if (getSession().isServerVersionGreaterOrEqual_3_0()) {
            ModifiableSearchTerms t = searchFactory.createSearchTerms();
            t.setCurrentVersionOnly(currentVersionOnly);
            // Intention of this method is to search entities only!
            t.setSchemaTypes(new HashSet<SchemaType>(SchemaType.getEntitySchemaTypes()));
            return searchBySourceReference(compoundEntityReference, t);
        }
        
        try {
            EntitySearchResult searchResult = null;
            
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.SEARCH_ENTITIES_BY_SOURCE_REFERENCE,
                    new Object[] {
                        super.getSessionIdOrXML(),
                        relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
                        currentVersionOnly
                    });
            
            if (returnValue != null)
                searchResult = searchConverter.convertEntitySearchResult(returnValue);

            return searchResult;
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", SearchServiceMapping.SEARCH_ENTITIES_BY_SOURCE_REFERENCE);
        }
    }

    
    
    @Override
    public EntitySearchResult searchBySourceReference(
        VersionedInformationObjectReference compoundEntityReference,
        SearchTerms searchTerms) throws SearchServiceException
    {
        if (!getSession().isServerVersionGreaterOrEqual_3_0()) {
            if (searchTerms == null)
                searchTerms = ANY.get();

            String method = "searchBySourceReference()";
            checkPreV3Compatibility(searchTerms, method);
            
            // The old source-reference call has no schema-type parameter, so a non-empty set is
            // accepted only if SERCollectionUtils.equalsWithoutCardinality finds it equal to the
            // entity schema-type set; a set naming one non-entity type, for example, fails with
            // the too-old exception naming 03.00.
            Collection<SchemaType> schemaTypes = searchTerms.getSchemaTypes();
            if ( !CollectionUtils.isEmpty(schemaTypes)
                 && ! SERCollectionUtils.equalsWithoutCardinality(schemaTypes, SchemaType.entitySchemaTypes()) )
                throw newServerTooOldException("schema-type-set \"" + schemaTypes + "\"", method, "03.00");

            return searchEntitiesBySourceReference(compoundEntityReference, searchTerms.isCurrentVersionOnly());
        }

        try {
            // Sends the converted reference and the whole terms object, so schema types and other
            // filters reach the server here.
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.SEARCH_BY_SOURCE_REFERENCE,
                    new Object[] {
                        super.getSessionIdOrXML(),
                        relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
                        searchConverter.convert(searchTerms)
                    });

            return searchConverter.convertEntitySearchResult(returnValue);
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", SearchServiceMapping.SEARCH_BY_SOURCE_REFERENCE);
        }
    }

    
    
    public EntitySearchResult searchEntitiesInCompoundEntity(
        String searchStatement,
        VersionedInformationObjectReference compoundEntityReference, String[] srcSubnodeIds, boolean notInSrcSubnodeIds,
        boolean currentVersionOnly, SchemaType schemaType,
        Date startDate, Date endDate,
        int timeLimit, int resultLimitation, QueryTrashBehaviour queryTrashBehaviour,
        String extendedFrom,
        String extendedWhere,
        boolean useVersionNr
    ) throws SearchServiceException
    {
        // On 3.0 and later this always uses SEARCH_IN_COMPOUND_ENTITY, with no 3.4 variant,
        // sending the caller's useVersionNr and a task flag that is the negation of the built
        // terms' root-task-only value.
        if (getSession().isServerVersionGreaterOrEqual_3_0()) {
            try {
                SearchTerms searchTerms = searchFactory.createSearchTerms(currentVersionOnly, schemaType, startDate, endDate);
                Object returnValue =
                    invokeSearch(SearchServiceMapping.SEARCH_IN_COMPOUND_ENTITY, timeLimit,
                        super.getSessionIdOrXML(),
                        searchStatement,
                        relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
                        srcSubnodeIds, notInSrcSubnodeIds,
                        searchConverter.convert(searchTerms),
                        timeLimit, resultLimitation,
                        encryptExtFromWhere(extendedFrom),
                        encryptExtFromWhere(extendedWhere),
                        useVersionNr,
                        ! searchTerms.isRootTaskOnly()
                        );
    
                return searchConverter.convertEntitySearchResult(returnValue);
                
            } catch (Exception e) {
                throw logAndCreateServiceException(e, " -> %s(...)", SearchServiceMapping.SEARCH_IN_COMPOUND_ENTITY);
            }
        }

        // Older servers get SEARCH_ENTITIES_IN_COMPOUND_ENTITY with every flag and enum as a
        // separate argument; a null reply stays null.
        try {
            EntitySearchResult searchResult = null;
            
            Object returnValue =
                invokeSearch(SearchServiceMapping.SEARCH_ENTITIES_IN_COMPOUND_ENTITY, timeLimit,
                    super.getSessionIdOrXML(),
                    searchStatement,
                    relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
                    srcSubnodeIds, notInSrcSubnodeIds,
                    currentVersionOnly,
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaType.class, schemaType),
                    startDate, endDate, timeLimit, resultLimitation,
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.QueryTrashBehaviour.class, queryTrashBehaviour),
                    encryptExtFromWhere(extendedFrom),
                    encryptExtFromWhere(extendedWhere),
                    useVersionNr);

            if (returnValue != null)
                searchResult = searchConverter.convertEntitySearchResult(returnValue);

            return searchResult;
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", SearchServiceMapping.SEARCH_ENTITIES_IN_COMPOUND_ENTITY);
        }
    }

    
    
    @Override
    public EntitySearchResult searchInCompoundEntity(
        String searchStatement,
        VersionedInformationObjectReference compoundEntityReference, String[] srcSubnodeIds, boolean notInSrcSubnodeIds,
        SearchTerms searchTerms, int timeLimit, int resultLimitation,
        String extendedFrom,
        String extendedWhere
        ) throws SearchServiceException
    {
        // Pre-3.0 fallback derives useVersionNr as true only when neither current-version-only nor
        // latest-version-only is set: false and false give true, and either flag true gives false.
        if (!getSession().isServerVersionGreaterOrEqual_3_0())
        {
            if (searchTerms == null)
                searchTerms = ANY.get();

            String method = "searchInCompoundEntity()";
            checkPreV3Compatibility(searchTerms, method);
            
            return
                searchEntitiesInCompoundEntity(
                    searchStatement,
                    compoundEntityReference, srcSubnodeIds, notInSrcSubnodeIds,
                    searchTerms.isCurrentVersionOnly(),
                    getSingleSchemaType(searchTerms.getSchemaTypes(), method),
                    searchTerms.getStartDate(), searchTerms.getEndDate(),
                    timeLimit,
                    resultLimitation, searchTerms.getQueryTrashBehaviour(),
                    extendedFrom,
                    extendedWhere,
                    ! searchTerms.isCurrentVersionOnly() && !searchTerms.isLatestVersionOnly());
        }

        try {
        	// 3.4 and later use SEARCH_IN_COMPOUND_ENTITY2, 3.0 up to 3.4 use
        	// SEARCH_IN_COMPOUND_ENTITY, with the same arguments.
        	ServiceMethod serviceMethod =
        			getSession().isServerVersionGreaterOrEqual_3_4()
        				? SearchServiceMapping.SEARCH_IN_COMPOUND_ENTITY2
        				: SearchServiceMapping.SEARCH_IN_COMPOUND_ENTITY;
        				
            // searchTerms must not be null on this path: besides being converted it is read for
            // the version-number and task flags, derived as in the fallback above.
            Object returnValue =
                invokeSearch(serviceMethod, timeLimit,
                    super.getSessionIdOrXML(),
                    searchStatement,
                    relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
                    srcSubnodeIds, notInSrcSubnodeIds,
                    searchConverter.convert(searchTerms),
                    timeLimit, resultLimitation,
                    encryptExtFromWhere(extendedFrom),
                    encryptExtFromWhere(extendedWhere),
                    ! searchTerms.isCurrentVersionOnly() && !searchTerms.isLatestVersionOnly(),
                    ! searchTerms.isRootTaskOnly()
                    );

            return searchConverter.convertEntitySearchResult(returnValue);
            
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", SearchServiceMapping.SEARCH_IN_COMPOUND_ENTITY);
        }
    }

    
    
    @Override
    public Set<ModificationStatus> findChangedMetaTypes(Date startDate, Set<MetaTypeScope> scopes) throws SearchServiceException
    {
        Set<ModificationStatus> searchResult = null;

        // Scopes are reduced to names in a set, so duplicate names collapse, and null scopes give
        // an empty name array.
        Set<String> scopeNames = new HashSet<String>();
        if( null != scopes ) {
        	for( MetaTypeScope scope : scopes ) {
        		scopeNames.add( SEDNAUtilsImpl.safeGetName(scope) );
        	}
        }
        
        Object returnValue = callService(SearchServiceMapping.FIND_CHANGED_META_TYPES, super.getSessionIdOrXML(), startDate, scopeNames.toArray(new String[scopeNames.size()]));
        // A null reply yields null, not an empty set. Elements already of the client type are
        // kept, transfer objects are wrapped with the session, and other element types are
        // skipped.
        if (returnValue!=null)
        {
            Object[] returnedArray = (Object[]) returnValue;
            
            searchResult = SERCollectionUtils.newHashSet(returnedArray.length);
            for (Object o : returnedArray) {
                if (o instanceof ModificationStatus)
                    searchResult.add((ModificationStatus) o);
                else
                    if (o instanceof ModificationStatusData)
                        searchResult.add(new ModificationStatusImpl(getSession(), (ModificationStatusData)o));
            }
        }

        return searchResult;
    }

    /**
     * Without scopes the server receives an empty scope-name array.
     */
    public Set<ModificationStatus> findChangedMetaTypes(Date startDate) throws SearchServiceException {
        return findChangedMetaTypes(startDate, null);
    }


	public String getTextExtract(final String contentRepositoryId,
								 final String vuuid,
								 final Date instanceDate,
								 final TextExtractType textExtractType,
								 final String fullTextDescriptorShortName,
								 final boolean addAdditionalData)
			throws SearchServiceException
	{
		try {
			// The extract type is sent as its toString() text, or null, and the reply is cast to
			// String, so a non-string reply fails and is wrapped.
			Object obj = getSession().getCommunicationHandler()
					.invokeRemoteMethod(SearchServiceMapping.GET_TEXT_EXTRACT_BY_VUUID,
							new Object[] {
									super.getSessionIdOrXML(),
									contentRepositoryId,
									vuuid,
									instanceDate,
									textExtractType != null ? textExtractType.toString() : null,
									fullTextDescriptorShortName,
									addAdditionalData
							});

			return (String) obj;

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Supplies this class's logger to the inherited logging helpers.
	 */
	@Override
    protected Log getLogger()
    {
        return logger;
    }
 
    
    /**
     * Builds the service-specific exception from a message and cause for the inherited helpers.
     */
    @Override
    protected SearchServiceException newServiceException(String message, Throwable cause)
    {
        return new SearchServiceException(message, cause);
    }

    
    public Set<UUIDInformation> findUUIDInformation(Set<String> uuids) throws SearchServiceException {
        Set<UUIDInformation> searchResult = null;

        // A null uuid set is sent as null rather than an empty array; the set's iteration order
        // decides the array order.
        Object returnValue = callService(SearchServiceMapping.FIND_UUID_INFORMATION, super.getSessionIdOrXML(), (null != uuids? uuids.toArray(new String[uuids.size()]): null));
        // A null reply yields null; only UUIDInformationData elements are wrapped, and other
        // element types are skipped.
        if (returnValue!=null) {
            Object[] returnedArray = (Object[]) returnValue;
            
            searchResult = SERCollectionUtils.newHashSet(returnedArray.length);
            for (Object o : returnedArray) {
                if (o instanceof UUIDInformationData)
                    searchResult.add(new UUIDInformationImpl((UUIDInformationData)o));
            }
        }

        return searchResult;
    }


	public InformationObjectSearchResult searchReportingResults(String reportingQueryId, String whereClause, Date startDate,
			Date endDate, int timeLimit, int fetchResultLimitation) throws SearchServiceException {
		try {
			InformationObjectSearchResult searchResult = null;

			// The reporting query id and where clause are sent as given, not through
			// encryptExtFromWhere; a null reply yields null.
			Object returnValue = invokeSearch(SearchServiceMapping.SEARCH_REPORTING_RESULTS, timeLimit,
					super.getSessionIdOrXML(), reportingQueryId, whereClause, startDate, endDate, timeLimit,
					fetchResultLimitation);

			if (returnValue != null)
				searchResult = searchConverter.convertInformationObjectSearchResult(returnValue);

			return searchResult;

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}


	public List<AdditionalItem> getAdditionalItems(String attributeDefinitionId, Collection<? extends InformationObjectBase> informationObjects) throws SearchServiceException {
		try {
			List<VersionedInformationObjectReference> versionedInformationObjectReferences = new ArrayList<>();
			List<InformationObjectReference> informationObjectReferences = new ArrayList<>();
			// Splits the objects by kind: entity versions become versioned document references
			// from the document factory, process instances plain references from the search
			// factory. EntityVersion is tested first. A null or any other kind throws
			// IllegalArgumentException, which the catch logs and wraps, so no remote call is made
			// if any element is invalid.
			for (InformationObjectBase informationObject : informationObjects) {
				if (informationObject != null) {
					if(informationObject instanceof EntityVersion) {
						versionedInformationObjectReferences.add(getSession()
								.getDocumentFactory()
								.createVersionedDocumentReference((EntityVersion) informationObject));
					} else if(informationObject instanceof ProcessInstance) {
						informationObjectReferences.add(getSession()
								.getSearchFactory()
								.createInformationObjectReference((ProcessInstance) informationObject));
					} else {
						throw new IllegalArgumentException("Information object is not an instance of entity version or process instance.");
					}
				} else {
					throw new IllegalArgumentException("Information object must not be null.");
				}
			}

			// Order is kept within each list, but the interleaving of the two kinds in the input
			// is not.
			return getAdditionalItems(attributeDefinitionId, informationObjectReferences, versionedInformationObjectReferences);
		} catch (Exception e) { // NOSONAR is transformed into a searchServiceException
			throw logAndCreateServiceException(e);
		}
	}

	public List<AdditionalItem> getAdditionalItems(String attributeDefinitionId, Collection<InformationObjectReference> informationObjectReferences, Collection<VersionedInformationObjectReference> versionedInformationObjectReferences) throws SearchServiceException {
		List<AdditionalItem> result = null;
		try {
			InformationObjectReferenceData[] informationObjectReferenceDatas;
			// Null collections become empty arrays, so the remote call always receives two arrays.
			if(informationObjectReferences != null) {
				informationObjectReferenceDatas = informationObjectReferences.stream()
						.map(ir -> (InformationObjectReferenceData) relationshipConverter.convertInformationObjectReference(ir))
						.toArray(InformationObjectReferenceData[]::new);
			} else {
				informationObjectReferenceDatas = new InformationObjectReferenceData[0];
			}

			VersionedInformationObjectReferenceData[] versionedInformationObjectReferenceDatas;
			if(versionedInformationObjectReferences != null) {
				// Versioned references are converted by documentConverter, plain ones above by
				// relationshipConverter.
				versionedInformationObjectReferenceDatas = versionedInformationObjectReferences.stream()
						.map(vir -> (VersionedInformationObjectReferenceData) documentConverter.convertVersionedInformationObjectReference(vir))
						.toArray(VersionedInformationObjectReferenceData[]::new);
			} else {
				versionedInformationObjectReferenceDatas = new VersionedInformationObjectReferenceData[0];
			}

			// The versioned array is sent before the plain one, the reverse of the parameter
			// order.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					SearchServiceMapping.FIND_ADDITIONAL_ITEMS, new Object[] {super.getSessionIdOrXML(), attributeDefinitionId, versionedInformationObjectReferenceDatas, informationObjectReferenceDatas });
			// Any reply that is not an AdditionalItemData array, null included, leaves the result
			// null.
			if(returnValue!=null && returnValue instanceof AdditionalItemData[]) {
				result = documentConverter.convertAdditionalItems((AdditionalItemData[]) returnValue);
			}

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
		return result;
	}

    /**
     * Needed by the additional-item, highlight, CQL decoding, extraction and analysis methods;
     * setSession does not pass it the session.
     */
    public void setDocumentConverter(DocumentConverter documentConverter)
    {
        this.documentConverter = documentConverter;
    }

    @Override
    public List<AdditionalItem> getAdditionalItems(String contentRepositoryId, String informationObjectId, String versionStr, String attributeDefinitionId, List<AdditionalItemSearchCriteria> searchCriterias)
            throws SearchServiceException {
        List<AdditionalItem> result = null;
        // No local catch; search criteria go through searchConverter, and a reply that is not an
        // AdditionalItemData array yields null.
        Object returnValue = callService(SearchServiceMapping.GET_ADDITIONAL_ITEMS, super.getSessionIdOrXML(), contentRepositoryId, informationObjectId, versionStr, attributeDefinitionId, searchConverter.convert(searchCriterias));
        if(returnValue!=null && returnValue instanceof AdditionalItemData[]) {
            result = documentConverter.convertAdditionalItems((AdditionalItemData[]) returnValue);
        }
        return result;
    }

    public HighlightInformation[] resolveHighlightInformation(String searchStatement, String contentRepositoryId, Date hitInstanceDate, String vuuid, String repId, String contId) throws SearchServiceException
    {
        try {
            HighlightInformation[] highlightInfos = null;
            // hitInstanceDate is sent last, after the content id, not in parameter order; a null
            // reply yields null.
            Object returnValue =
                getSession().getCommunicationHandler().invokeRemoteMethod(
                    SearchServiceMapping.RESOLVEHIGHLIGHTINFORMATION,
                    new Object[] {super.getSessionIdOrXML(), searchStatement, contentRepositoryId, vuuid, repId, contId, hitInstanceDate}
                    );
            
            if (returnValue != null)
                highlightInfos = documentConverter.convertHighlightInformation(returnValue);

            return highlightInfos;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }
    
    
    
    public CQLSearchResult searchAttributes(String searchStatement, SearchTerms searchTerms, int timeLimitSeconds,
    		String extendedFrom, String extendedWhere
    		) throws SearchServiceException
    {
        // Attribute search without a join: null join statement and column, and both join flags
        // false.
        return searchAttributesRelaSearch(searchStatement, searchTerms, timeLimitSeconds, extendedFrom, extendedWhere, null, null, false, false);
    }

	public CQLSearchResult searchAttributesRelaSearch(String searchStatement, SearchTerms searchTerms, int timeLimitSeconds,
			String extendedFrom, String extendedWhere,
			String relaSearchStatement, RelaJoinColumn relaJoinColumn,
			boolean useVersionNrForRelaJoin, boolean useTaskNrForRelaJoin
			) throws SearchServiceException {
        try {
        	// One remote method with no version switch; like search, the session argument is built
        	// from the computed socket timeout plus TRANSACTION_EXTENSION_TIME.
        	ServiceMethod serviceMethod = SearchServiceMapping.SEARCHATTRIBUTESRELASEARCH;
            Object returnValue =
                invokeSearch(serviceMethod, timeLimitSeconds,
                    super.getSessionIdOrXML(
  						computeSocketTimeout(
  						  getSession(),
  	                      serviceMethod,
  						  timeLimitSeconds
  	                     ) + TRANSACTION_EXTENSION_TIME
                    ), searchStatement, searchConverter.convert(searchTerms), timeLimitSeconds,
                    encryptExtFromWhere(extendedFrom),
                    encryptExtFromWhere(extendedWhere),
                    relaSearchStatement, CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.RelaJoinColumn.class, relaJoinColumn), useVersionNrForRelaJoin, useTaskNrForRelaJoin
                    );

            // The reply is decoded into a CQLSearchResult by documentConverter, not by
            // searchConverter.
            return documentConverter.decodeCQLSearchResult(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public CQLSearchResult searchAttributesInCompoundEntity(String searchStatement, SearchTerms searchTerms,
			int timeLimitSeconds, String extendedFrom, String extendedWhere,
			VersionedInformationObjectReference compoundEntityReference, String[] srcSubnodeIds,
			boolean notInSrcSubnodeIds) throws SearchServiceException {
        try {
        	// Same timeout handling as the join variant; the converted compound reference and
        	// subnode ids follow the encrypted clauses.
        	ServiceMethod serviceMethod = SearchServiceMapping.SEARCHATTRIBUTESINCOMPOUNDENTITY;
            Object returnValue =
                invokeSearch(serviceMethod, timeLimitSeconds,
                    super.getSessionIdOrXML(
   						computeSocketTimeout(
   						  getSession(),
   	                      serviceMethod,
   						  timeLimitSeconds
   	                     ) + TRANSACTION_EXTENSION_TIME
                    ), searchStatement, searchConverter.convert(searchTerms), timeLimitSeconds,
                    encryptExtFromWhere(extendedFrom),
                    encryptExtFromWhere(extendedWhere),
                    relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
                    srcSubnodeIds, notInSrcSubnodeIds
                    );

            return documentConverter.decodeCQLSearchResult(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}		
	}	
	


	public ExtractResult extractContent(String analyzeMethod, DataProvider dataProvider, CQLSearchResult options)
			throws SearchServiceException {
		try {
			ServiceMethod method;
			// A null provider is treated as a blob provider; full-text-index providers choose the
			// FTIDX variant, and other provider types throw, which the catch wraps into a
			// SearchServiceException.
			if(null == dataProvider || dataProvider instanceof BlobDataProvider) {
				method = SearchServiceMapping.EXTRACT_CONTENT_BLOB;
			} else if(dataProvider instanceof FtIdxDataProvider) {
				method = SearchServiceMapping.EXTRACT_CONTENT_FTIDX;
			} else {
				throw new RuntimeException("Unsupported data provider: \"" + dataProvider.getClass().getName() + "\"");
			}

			// Both the provider and the options result are converted by documentConverter before
			// sending, and the reply is converted into an ExtractResult.
			Object returnValue =
					getSession().getCommunicationHandler().invokeRemoteMethod(method,
							new Object[] { super.getSessionIdOrXML(), analyzeMethod, documentConverter.convert(dataProvider), documentConverter.convert(options) });

            return documentConverter.convertExtractResult(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	
	
	
	
    /**
     * Maps the inferred attribute type to a coarser value type: both string kinds to STRING,
     * INTEGER and LONGINTEGER to NUMBER, BOOL to BOOLEAN. For example a Long value gives
     * LONGINTEGER and so NUMBER; any other attribute type throws.
     */
    private ValueType valueTypeFor(Object o)
    {
        @SuppressWarnings("deprecation")
        AttributeDataType attributeDataType = attributeDataTypeFor(o);
        
        switch (attributeDataType)
        {
            case STRING_FIXED: return ValueType.STRING;
            case STRING: return ValueType.STRING;
            case INTEGER: return ValueType.NUMBER;
            case LONGINTEGER: return ValueType.NUMBER;
            case BOOL: return ValueType.BOOLEAN;
            default:
                throw new RuntimeException("Unsupported data type: " + attributeDataType);
        }
    }
    
    
	
    /**
     * Infers the type from the value itself, or from the first element a collection's iterator
     * yields, so a mixed collection is typed by that element alone; an empty collection throws.
     */
    @SuppressWarnings("deprecation")
    private AttributeDataType attributeDataTypeFor(Object o)
    {
        Object testObject;
        
        if (o instanceof Collection)
        {
            Collection<?> c = (Collection<?>) o;
            Iterator<?> iterator = c.iterator();
            if (!iterator.hasNext())
                throw new RuntimeException("Empty collection");
            
            testObject = iterator.next();
        } else {
            testObject = o;
        }
        
       // Only String, Boolean, Integer and Long are recognised; for instance a Double value throws
       // with its class name.
       if (testObject instanceof String) return AttributeDataType.STRING;
       else if (testObject instanceof Boolean) return AttributeDataType.BOOL;
       else if (testObject instanceof Integer) return AttributeDataType.INTEGER;
       else if (testObject instanceof Long) return AttributeDataType.LONGINTEGER;
       else
           throw new RuntimeException("Unsupported data type: " + testObject.getClass().getName());
    }
    
    
	
	/**
	 * Wraps an options map as a one-row CQL result so the map overload of analyzeContent can reuse
	 * the CQLSearchResult path. Columns and row cells are filled in the same pass over the
	 * entries, so column i and cell i always come from the same entry, in the map's iteration
	 * order.
	 */
	@SuppressWarnings("unused")
    private CQLSearchResult optionsMapToCQLSearchResult(Map<String,Object> optionsMap)
	{
	    List<ResultColumn> resultColumns = new ArrayList<ResultColumn>(optionsMap.size());
	    final Object[] cols = new Object[optionsMap.size()];
	    
	    int idx = 0;
	    for(final Map.Entry<String, Object> entry : optionsMap.entrySet()) {
	        // Each column is named by its map key, has no attribute id or ids, and derives its
	        // types from the entry value each time they are asked for.
	        resultColumns.add(new ResultColumn() {
	            
	            @Override public String getName()
	            {
	                return entry.getKey();
	            }
	            @Override public String getAttributeId()
	            {
	                return null;
	            }
		           @Override public List<String> getAttributeIds()
		           {
		        	   return Collections.emptyList();
		           }
	            @Override
	            public ValueType getDataType()
	            {
	                return valueTypeFor(entry.getValue());
	            }
	            @SuppressWarnings("deprecation")
	            @Override
	            public AttributeDataType getAttributeDataType()
	            {
	                return attributeDataTypeFor(entry.getValue());
	            }
	        });
	        // idx advances together with each added column, keeping cells aligned with columns.
	        cols[idx++] = entry.getValue();
	    }
	    
	    // Only getCol returns data, by position into cols; the display and transfer accessors
	    // throw.
	    CQLSearchResultRow val = new CQLSearchResultRow()
	    {   
	        @Override
	        public Object getCol(int idx) {
	            return cols[idx];
	        }
	        @Override
	        public String getEasyDisplayableString(int idx) {
	            throw new RuntimeException("Unexpected usage of method");
	        }
            public String[] getTransferValue(int idx) {
                throw new RuntimeException("Unexpected usage of method");
            }
	    };
	    
	    CQLSearchResultRow[] values = new CQLSearchResultRow[] { val };
	    
	    // The result is labelled OPTIONS, has no aggregation functions and holds exactly the one
	    // row built above; the last constructor argument is null.
	    return new CQLSearchResultImpl("OPTIONS", new AggregationFunctionType[0], resultColumns, values, null);
	}
	
	
	
	@SuppressWarnings("unused")
    public CQLSearchResult analyzeContent(String analyzeMethod, DataProvider dataProvider, Map<String,Object> options) throws SearchServiceException
	{
	    // A null options map fails with NullPointerException in the helper before any remote call,
	    // since the helper reads its size outside the wrapped try.
	    return analyzeContent(analyzeMethod, dataProvider, optionsMapToCQLSearchResult(options));
	}
	
	
	
	public CQLSearchResult analyzeContent(String analyzeMethod, DataProvider dataProvider, CQLSearchResult options) throws SearchServiceException
	{
		try {
	          // The service method is chosen from the analyze method and provider first; an
	          // unsupported provider throws inside the try and is wrapped into a
	          // SearchServiceException.
	          ServiceMethod method = getServiceMethod(dataProvider, analyzeMethod);
	          final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(method,
	                  new Object[] { super.getSessionIdOrXML(), analyzeMethod, documentConverter.convert(dataProvider), documentConverter.convert(options) });
	          // The reply is decoded by documentConverter, the same decoder used by the attribute
	          // searches.
	          return documentConverter.decodeCQLSearchResult(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
	    }
	}
	
	
	
	@SuppressWarnings("deprecation")
  private ServiceMethod getServiceMethod(DataProvider dataProvider, String analyzeMethod) {
		
		// A known machine-learning model for the analyze method takes precedence: then
		// ANALYZE_CONTENT_ML is used whatever the provider. Otherwise full-text-index providers
		// and a null provider map to FTIDX, and blob providers to BLOB, whereas extractContent
		// maps a null provider to its blob variant.
		Optional<ModelType> knownModel = ModelType.forAnalyzeMethod(analyzeMethod);
		if (knownModel.isPresent()) {
			return SearchServiceMapping.ANALYZE_CONTENT_ML;
		} else if (dataProvider instanceof FtIdxDataProvider) {
			return SearchServiceMapping.ANALYZE_CONTENT_FTIDX;
		} else if (dataProvider instanceof BlobDataProvider) {
			return SearchServiceMapping.ANALYZE_CONTENT_BLOB;
        } else if(null == dataProvider) {
            return SearchServiceMapping.ANALYZE_CONTENT_FTIDX;
        } else {
			// Any other provider type throws with its class name, which analyzeContent wraps.
			throw new RuntimeException("Unsupported data provider: \"" + dataProvider.getClass().getName() + "\"");
		}
	}
}
