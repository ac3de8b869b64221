/*
 * Client-side management of agent definitions, triggers and servers, of agent jobs, of
 * agent-relevant event data and of extension module repositories. Most calls pass the session id
 * or XML and a transfer object to the session's communication handler, either directly or through
 * callService, and map the reply with the inherited agentConverter. The two repository methods
 * instead call the web-service proxy in ws and map with storageConverter, which must be set first.
 * The @Cache annotations attach handlers such as PutType, Create, Update and Delete to the
 * mutating methods. Some of them also name sub-cache containers to invalidate.
 */
package com.sytavia.sedna.clientimpl.services.agentexecutionservice;

import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionManagementService;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentJob;
import com.sytavia.sedna.client.model.AgentJobStatus;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.EventInformation;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.Create;
import com.sytavia.sedna.clientimpl.cache2.handlers.Delete;
import com.sytavia.sedna.clientimpl.cache2.handlers.PutType;
import com.sytavia.sedna.clientimpl.cache2.handlers.Update;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.AgentExecutionServiceManagementMapping;
import com.sytavia.sedna.clientimpl.model.converter.StorageConverter;
import com.sytavia.sedna.services.transfer.xf.types.AgentDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AgentJobData;
import com.sytavia.sedna.services.transfer.xf.types.AgentServerData;
import com.sytavia.sedna.services.transfer.xf.types.AgentTriggerData;
import com.sytavia.sedna.services.transfer.xf.types.CategorizedEventName;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.CountedAgentJobStatus;
import com.sytavia.sedna.services.transfer.xf.types.EventInformationData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.ws.AgentExecutionServiceManagementWS;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AgentExecutionManagementServiceImpl extends BaseAgentExecutionServiceImpl
        implements AgentExecutionManagementService
{
    private static final Log logger = LogFactory.getLog(AgentExecutionManagementServiceImpl.class);

    /**
     * Proxy created when the instance is built; only the extension module repository methods call
     * it.
     */
    private final AgentExecutionServiceManagementWS ws = newWebService(AgentExecutionServiceManagementWS.class);

    public AgentExecutionManagementServiceImpl()
    {
        // nothing to do
    }
    
    /**
     * Set only through setStorageConverter; converts repositories in both directions.
     */
    private StorageConverter storageConverter;
    
    public void setStorageConverter(StorageConverter storageConverter) {
    	this.storageConverter = storageConverter;
    }

    /**
     * Helper Method for Methods that deliver AgentDefinitions.
     * 
     * @throws AgentExecutionServiceException
     */
    @SuppressWarnings("unchecked")
    private AgentDefinition agentDefinitionReturningCall(
            final ServiceMethod serviceMethod, final Object... parameter)
            throws AgentExecutionServiceException
    {
        // Returns null when the server returns null, without calling the converter. Any failure is
        // wrapped with a " -> %s(...)" pattern and the service method, so the exception can name
        // the remote call that failed. agentTriggerReturningCall and agentServerReturningCall
        // follow the same pattern for their own transfer types.
        try
        {
            final SEDNASessionBean session = getSession();
            final Object returnValue = session.getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, parameter);
            return (returnValue == null ? null : agentConverter
                    .convertAgentDefinition((AgentDefinitionData) returnValue));
        }
        catch (final Exception exception)
        {
            throw logAndCreateServiceException(exception, " -> %s(...)",
                    serviceMethod);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
	@Cache(handler = PutType.class)
    public AgentDefinition createAgentDefinition(
            final AgentDefinition agentDefinition)
            throws AgentExecutionServiceException
    {
        // Unlike the update, creation also sends the definition's security object type id. Its
        // result goes through the PutType cache handler.
        return agentDefinitionReturningCall(
                AgentExecutionServiceManagementMapping.CREATE_AGENT_DEFINITION, super.getSessionIdOrXML(),
                agentDefinition.getDTO(),
                agentDefinition.getSecurityObjectTypeId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
	@Cache(handler = PutType.class, 
            containersToInvalidate = { SubCacheContainerId.AGENT_AGENTDEFINITIONBASE })
    public AgentDefinition updateAgentDefinition(
            final AgentDefinition agentDefinition)
            throws AgentExecutionServiceException
    {
        // The PutType handler covers the returned definition, and the annotation also invalidates
        // the AGENT_AGENTDEFINITIONBASE container.
        return agentDefinitionReturningCall(AgentExecutionServiceManagementMapping.UPDATE_AGENT_DEFINITION,
                super.getSessionIdOrXML(), agentDefinition.getDTO());
    }

    /**
     * The handler is given the AgentDefinition type because the method receives only an id, not a
     * definition object. The base container is invalidated as in updateAgentDefinition.
     */
    @Cache(handler = Delete.class, type = AgentDefinition.class,
            containersToInvalidate = { SubCacheContainerId.AGENT_AGENTDEFINITIONBASE })
    public boolean deleteAgentDefinition(final String agentDefinitionId)
            throws AgentExecutionServiceException
    {
        // The reply from callService is cast and unboxed to the boolean result.
        return (Boolean) callService(AgentExecutionServiceManagementMapping.DELETE_AGENT_DEFINITION,
                super.getSessionIdOrXML(), agentDefinitionId);
    }

    /**
     * Helper method for methods returning {@link AgentTrigger} elements.
     * 
     * @throws AgentExecutionServiceException
     */
    @SuppressWarnings("unchecked")
    private AgentTrigger agentTriggerReturningCall(
            final ServiceMethod serviceMethod, final Object... parameter)
            throws AgentExecutionServiceException
    {
        try
        {
            final SEDNASessionBean session = getSession();
            final Object returnValue = session.getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, parameter);
            return (returnValue == null ? null : agentConverter
                    .convertAgentTrigger((AgentTriggerData) returnValue));
        }
        catch (final Exception exception)
        {
            throw logAndCreateServiceException(exception, " -> %s(...)",
                    serviceMethod);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
	@Cache(handler = Create.class)
    public AgentTrigger createAgentTrigger(final AgentTrigger agentTrigger)
            throws AgentExecutionServiceException
    {
        // Trigger creation and update send only the trigger's transfer object; the Create and
        // Update handlers cover the returned trigger.
        return agentTriggerReturningCall(AgentExecutionServiceManagementMapping.CREATE_AGENT_TRIGGER,
                super.getSessionIdOrXML(), agentTrigger.getDTO());
    }

    /**
     * {@inheritDoc}
     */
    @Override
	@Cache(handler = Update.class)
    public AgentTrigger updateAgentTrigger(final AgentTrigger agentTrigger)
            throws AgentExecutionServiceException
    {
        return agentTriggerReturningCall(AgentExecutionServiceManagementMapping.UPDATE_AGENT_TRIGGER,
                super.getSessionIdOrXML(), agentTrigger.getDTO());
    }

	/**
	 * As with definitions, the Delete handler gets the type explicitly because only the trigger id
	 * is passed.
	 */
	@Cache(handler = Delete.class, type = AgentTrigger.class)
    public boolean deleteAgentTrigger(final String agentTriggerId)
            throws AgentExecutionServiceException
    {
        return (Boolean) callService(AgentExecutionServiceManagementMapping.DELETE_AGENT_TRIGGER,
                super.getSessionIdOrXML(), agentTriggerId);
    }

    /**
     * Helper methods for methods that deliver AgentServers.
     * 
     * @throws AgentExecutionServiceException
     */
    @SuppressWarnings("unchecked")
    private AgentServer agentServerReturningCall(
            final ServiceMethod serviceMethod, final Object... parameter)
            throws AgentExecutionServiceException
    {
        try
        {
            final SEDNASessionBean session = getSession();
            final Object returnValue = session.getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, parameter);
            return (returnValue == null ? null : agentConverter
                    .convertAgentServer((AgentServerData) returnValue));
        }
        catch (final Exception exception)
        {
            throw logAndCreateServiceException(exception, " -> %s(...)",
                    serviceMethod);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
	@Cache(handler = Create.class)
    public AgentServer createAgentServer(final AgentServer agentServer,
            final String securityObjectTypeId)
            throws AgentExecutionServiceException
    {
        // Unlike definitions, the security object type id here comes from a separate argument, not
        // from the model object.
        return agentServerReturningCall(AgentExecutionServiceManagementMapping.CREATE_AGENT_SERVER,
                super.getSessionIdOrXML(), agentServer.getDTO(),
                securityObjectTypeId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
	@Cache(handler = Update.class)
    public AgentServer updateAgentServer(final AgentServer agentServer)
            throws AgentExecutionServiceException
    {
        return agentServerReturningCall(AgentExecutionServiceManagementMapping.UPDATE_AGENT_SERVER,
                super.getSessionIdOrXML(), agentServer.getDTO());
    }

	@Cache(handler = Delete.class, type = AgentServer.class)
    public boolean deleteAgentServer(final String agentServerId)
            throws AgentExecutionServiceException
    {
        return (Boolean) callService(AgentExecutionServiceManagementMapping.DELETE_AGENT_SERVER,
                super.getSessionIdOrXML(), agentServerId);
    }

	@Cache(handler = Update.class)
    public AgentServer changeOwnerOfAgentServer(final String agentServerId,
            final String newOwnerId) throws AgentExecutionServiceException
    {
        // Returns the server as the call returns it after the owner change, so the Update handler
        // can refresh the cached entry.
        return agentServerReturningCall(AgentExecutionServiceManagementMapping.CHANGE_OWNER_OF_AGENT_SERVER,
                super.getSessionIdOrXML(), agentServerId, newOwnerId);
    }

	public int deleteJobs(final Collection<String> jobIds,
            final boolean deleteSuccessors)
            throws AgentExecutionServiceException
    {
        // deleteSuccessors is passed through unchanged. The returned count is unboxed from the
        // Integer reply.
        return (Integer) callService(AgentExecutionServiceManagementMapping.DELETE_JOBS,
                super.getSessionIdOrXML(), jobIds, deleteSuccessors);
    }

	public int restartJobs(final Collection<String> jobIds)
            throws AgentExecutionServiceException
    {
        return (Integer) callService(AgentExecutionServiceManagementMapping.RESTART_JOBS,
                super.getSessionIdOrXML(), jobIds);
    }

	public void restartAllFailedJobs() throws AgentExecutionServiceException
    {
        // The reply is discarded; callers get no count of restarted jobs.
        callService(AgentExecutionServiceManagementMapping.RESTART_ALL_FAILED_JOBS, super.getSessionIdOrXML());
    }

	public Map<String, String> getAgentRelevantEvents()
            throws AgentExecutionServiceException
    {
        final CategorizedEventName[] categorizedEventNames =
                (CategorizedEventName[]) callService(
                        AgentExecutionServiceManagementMapping.GET_AGENT_RELEVANT_EVENT_NAMES,
                        super.getSessionIdOrXML());

        // The event name is the key and its category is the value. A null array gives an empty
        // map, and a repeated event name keeps the category of its last entry. For example,
        // [("A","x"), ("A","y")] yields {A=y}.
        final Map<String, String> eventNames = new HashMap<String, String>();
        if (categorizedEventNames != null)
        {
            for (final CategorizedEventName categorizedEventName : categorizedEventNames)
            {
                eventNames.put(categorizedEventName.getEventName(),
                        categorizedEventName.getCategory());
            }
        }

        return eventNames;
    }
    
	public Set<EventInformation> getAgentRelevantEventInformation() throws AgentExecutionServiceException {
        @SuppressWarnings( "unchecked" )
        final List<EventInformationData> eventInformations = (List<EventInformationData>) callService(
                AgentExecutionServiceManagementMapping.GET_AGENT_RELEVANT_EVENT_INFORMATION, super.getSessionIdOrXML());
        // The list is handed to the converter unchanged, so handling of a null or empty list is up
        // to the converter.
        return agentConverter.convertAgentRelevantEventInformation( eventInformations );
    }
    
    /**
     * Returns the potential agent parameter ids, or null if the service returns none.
     */
	@SuppressWarnings("unchecked")
	public Set<String> getPotentialAgentParameterIds() throws AgentExecutionServiceException {
    	final List<String> parameterIds = (List<String>) callService(
    			AgentExecutionServiceManagementMapping.GET_POTENTIAL_AGENT_PARAMETER_IDS, 
                super.getSessionIdOrXML());
    	
    	// Copying into a HashSet drops duplicate ids and ordering. Unlike getAgentRelevantEvents,
    	// a null reply stays null instead of becoming empty.
    	return parameterIds == null ? null : new HashSet<String>(parameterIds);
    }

	@SuppressWarnings("unchecked")
    public List<AgentJob> updateAgentJobs(final Collection<AgentJob> jobs)
            throws AgentExecutionServiceException
    {
        // The raw Collection cast lets the AgentJob collection pass to convertToDTOArray, which
        // builds an AgentJobData array for the call. The reply is read as an AgentJobData array
        // and converted back to models.
        final Object returnValue = callService(
                AgentExecutionServiceManagementMapping.UPDATE_JOBS,
                super.getSessionIdOrXML(),
                agentConverter.convertToDTOArray((Collection) jobs, AgentJobData.class));
        return agentConverter
                .convertAgentJobs((AgentJobData[]) returnValue);
    }

	public Map<AgentJobStatus, Long> getJobCountsByStatus()
            throws AgentExecutionServiceException
    {
        final CountedAgentJobStatus[] counts =
                (CountedAgentJobStatus[]) callService(
                        AgentExecutionServiceManagementMapping.GET_JOB_COUNTS_BY_STATUS, super.getSessionIdOrXML());
        // An EnumMap iterates in the declaration order of AgentJobStatus; if a status string
        // appears twice, the later count replaces the earlier one.
        final Map<AgentJobStatus, Long> countsByStatus =
                new EnumMap<AgentJobStatus, Long>(AgentJobStatus.class);

        if (counts != null)
        {
            for (final CountedAgentJobStatus count : counts)
            {
                // Each status string from the server is mapped to the enum through
                // CommonUtils.safeValueOf before it is used as a key.
                countsByStatus.put(
                        CommonUtils.safeValueOf(AgentJobStatus.class,
                                count.getStatus()), count.getCount());
            }
        }

        return countsByStatus;
    }
    
	public String getDefaultAgentDefinitionId() throws AgentExecutionServiceException
    {
        return (String) callService(AgentExecutionServiceManagementMapping.GET_DEFAULT_AGENT_DEFINITION_ID,
                super.getSessionIdOrXML());
    }
    
    public ContentRepository createExtensionModuleRepository(ContentRepository repository) throws AgentExecutionServiceException {
    	try
    	{
    		// The model is converted to transfer form, sent through the proxy, and the returned
    		// repository is converted back. Only SednaWSException is caught and wrapped; runtime
    		// exceptions pass through unwrapped.
    		ContentRepositoryData result = ws.createExtensionModuleRepository(
    				getSessionIdOrXML(), storageConverter.convertContentRepository(repository));
    		
    		return storageConverter.convertContentRepository(result);
    	}
    	catch(SednaWSException e)
    	{
    		throw logAndCreateServiceException(e, "");
    	}
    }

	public ContentRepository createExtensionModuleRepository(String defaultDataStoreId) throws AgentExecutionServiceException {
		try
    	{
    		// A fresh transfer object with only the default data store id set; the variable is
    		// then reassigned to the repository the server returns.
    		ContentRepositoryData  data = new ContentRepositoryData();
    		data.setDefaultDataStoreId(defaultDataStoreId);
    		
			data = ws.createExtensionModuleRepository(
    				getSessionIdOrXML(), data);
    		
    		return storageConverter.convertContentRepository(data);
    	}
    	catch(SednaWSException e)
    	{
    		throw logAndCreateServiceException(e, "");
    	}
	}

	@Override
	protected Log getLogger() {
		// Supplies this class's logger to the base class.
		return logger;
	}

}
