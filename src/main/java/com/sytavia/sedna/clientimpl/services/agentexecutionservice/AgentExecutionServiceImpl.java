/*
 * Client-side agent execution service: each public operation sends a remote call through the
 * session's communication handler, with the session id or XML as the first argument, and turns the
 * returned transfer data into client model objects using the converters inherited from the base
 * class. A null reply is passed back as null rather than converted. Any exception raised while
 * calling, casting or converting is logged and rethrown as the service's own exception, with the
 * remote method's name in the message. Several finders carry cache annotations naming a handler,
 * and the find-newer operations get typed results from the createLastDeletionDateContainer
 * override. The converters and the session must be set before any call is made.
 */
package com.sytavia.sedna.clientimpl.services.agentexecutionservice;

import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionService;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentDefinitionBase;
import com.sytavia.sedna.client.model.AgentExecutionResult;
import com.sytavia.sedna.client.model.AgentJob;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.AgentTriggerType;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAgentTriggersByAgentDefinition;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAgentTriggersByAgentDefinitionAndType;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAgentTriggersByType;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.AgentExecutionServiceMapping;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.services.transfer.xf.types.AgentDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AgentExecutionResultData;
import com.sytavia.sedna.services.transfer.xf.types.AgentJobData;
import com.sytavia.sedna.services.transfer.xf.types.AgentServerData;
import com.sytavia.sedna.services.transfer.xf.types.AgentTriggerData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAgentDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAgentServerData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAgentTriggerData;
import com.sytavia.sedna.services.transfer.xf.ws.AgentExecutionServiceWS;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.lang.proxy.WrappingInvocationHandler;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AgentExecutionServiceImpl extends BaseAgentExecutionServiceImpl implements AgentExecutionService {

    /**
     * A single static logger shared by every instance and handed out through the getLogger
     * override.
     */
    private static final Log logger = LogFactory.getLog(AgentExecutionServiceImpl.class);

    /**
     * Created when the instance is built, using the inherited newWebService. In this class only
     * isJobExecutorNode uses it; every other call goes through the session's communication
     * handler.
     */
    private final AgentExecutionServiceWS webService = newWebService(AgentExecutionServiceWS.class);

    /**
     * Shared path for the synchronous execute calls. Callers pass the session id or XML as the
     * first parameter. The reply is expected to be a single AgentExecutionResultData.
     */
    private AgentExecutionResult agentExecutionResultReturningCall(ServiceMethod serviceMethod, Object... parameters) throws AgentExecutionServiceException {
    	try {
	    	final SEDNASessionBean session = getSession();
	        final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
 	        // The cast sits inside the try, so an unexpected reply type comes out as a
 	        // ClassCastException and is rethrown as the service exception below, like any
 	        // transport failure.
 	        return o == null ? null : agentConverter.convertAgentExecutionResult((AgentExecutionResultData) o);
	    } catch (Exception e) {
	    	// The format puts the remote method's name into the message, for example " ->
	    	// EXECUTE_AGENT_SYNCH(...)" if that is how the mapping prints, so the log shows which
	    	// remote operation failed.
	    	throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);			
	    } 
    }
  	

    @Override
    public AgentExecutionResult executeAgentSynch(String agentDefinitionId, List<Attribute> attributes) throws AgentExecutionServiceException {
        // The documentConverter converts the attributes into their transfer form first. The
        // argument order (session, definition id, attributes) is the order the remote method
        // receives.
        return agentExecutionResultReturningCall(AgentExecutionServiceMapping.EXECUTE_AGENT_SYNCH, super.getSessionIdOrXML(), agentDefinitionId, documentConverter.convertAttributes(attributes));
    }

    @Override
    public AgentExecutionResult executeAgentDummySynch(int seconds) throws AgentExecutionServiceException {
        // The int is boxed to an Integer, because the arguments travel as an Object varargs array.
        return agentExecutionResultReturningCall(AgentExecutionServiceMapping.EXECUTE_AGENT_DUMMY_SYNCH, super.getSessionIdOrXML(), seconds);
    }

    @Override
    public String executeAgentAsynch(String agentDefinitionId, List<Attribute> attributes) throws AgentExecutionServiceException {
        // Unlike the synchronous variant, this uses the inherited callService and returns the raw
        // reply cast to String, with no converter involved.
        return (String)callService(AgentExecutionServiceMapping.EXECUTE_AGENT_ASYNCH, super.getSessionIdOrXML(), agentDefinitionId, documentConverter.convertAttributes(attributes));
    }

    @Override
    public String executeAgentDummyAsynch(int seconds) throws AgentExecutionServiceException {
        return (String)callService(AgentExecutionServiceMapping.EXECUTE_AGENT_DUMMY_ASYNCH, super.getSessionIdOrXML(), seconds);
    }

    @Override
    public String createJob(String agentDefinitionId, Integer priority, List<Attribute> attributes) throws AgentExecutionServiceException {
        // The priority is passed on as an Integer exactly as given, so a null priority reaches the
        // remote side as null.
        return (String)callService(AgentExecutionServiceMapping.CREATE_JOB, super.getSessionIdOrXML(), agentDefinitionId, priority, documentConverter.convertAttributes(attributes));
    }

    @SuppressWarnings("nls")
	@Override
    public void reportAgentExecutionResult(String jobId, de.sytavia.doxis4.agentserver.AgentExecutionResult result) throws AgentExecutionServiceException {
    	// Sends the result as bytes produced by standard Java serialization. The result object and
    	// everything it references must be Serializable; otherwise writeObject fails and the error
    	// is rethrown as the service exception.
    	final ServiceMethod serviceMethod = AgentExecutionServiceMapping.REPORT_AGENT_EXECUTION_RESULT;
    	try {
    		final ByteArrayOutputStream os = new ByteArrayOutputStream();
    		// The try-with-resources closes the ObjectOutputStream before toByteArray is read.
    		// Closing flushes the stream's internal buffer into os, so reading the bytes any
    		// earlier could send an incomplete stream.
    		try (final ObjectOutputStream out = new ObjectOutputStream(os)){
        		out.writeObject(result);
    		}
			// The remote reply is ignored; only a failure matters here.
			getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), jobId, os.toByteArray());
		} catch (Exception e) {
			throw logAndCreateServiceException(e," -> %s(...)", serviceMethod);
		}    	
    }

    @Override
    public Collection<AgentExecutionResult> getAgentExecutionResults(Collection<String> jobIds, long maxWaitMillisec) throws AgentExecutionServiceException {
    	final ServiceMethod serviceMethod = AgentExecutionServiceMapping.GET_AGENT_EXECUTION_RESULTS;
    	try {
	    	// The ids are copied into a String[] and the wait time is boxed to a Long. A null
	    	// jobIds collection fails inside the try and therefore also surfaces as the service
	    	// exception.
	    	final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), jobIds.toArray(new String[jobIds.size()]), Long.valueOf(maxWaitMillisec));
	        // Arrays.asList returns a fixed-size list backed by the converted array. Callers can
	        // replace elements but cannot add or remove them.
	        return o == null ? null : Arrays.asList(agentConverter.convertAgentExecutionResults((AgentExecutionResultData[]) o));
	    } catch (Exception e) {
	    	throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);			
	    } 
    	
    }
    
    /**
     * Marked for the cache layer with the FindAll handler. The body below always performs the
     * remote call itself.
     */
    @Cache(handler = FindAll.class)
    @Override
    public List<AgentServer> findAllAgentServer() throws AgentExecutionServiceException {
    	final ServiceMethod serviceMethod = AgentExecutionServiceMapping.FIND_ALL_AGENT_SERVERS;
    	try {
	    	final SEDNASessionBean session = getSession();
	    	final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML());
	        // A null reply gives null, not an empty list, so callers must check for both.
	        if (o == null) {
	        	return null;
	        }
	        final List<AgentServer> list = new ArrayList<AgentServer>();
	        // Each server record is converted on its own and added in the order the reply array
	        // holds them.
	        for (final AgentServerData d : (AgentServerData[]) o) {
	        	list.add(agentConverter.convertAgentServer(d));
	        }
	        return list;
	    } catch (Exception e) {
	    	throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);			
	    } 
    }
    
    /**
     * Private overload shared by the lookup by id and the lookup by name and namespace. The two
     * differ only in the service method and the arguments after the session id.
     */
    private AgentServer findAgentServer(ServiceMethod serviceMethod, Object... parameters) throws AgentExecutionServiceException {
    	try {
	    	final SEDNASessionBean session = getSession();
	    	final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
	        return o == null ? null : agentConverter.convertAgentServer((AgentServerData) o);
	    } catch (Exception e) {
	    	throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);			
	    } 
    }
    
    @Override
    public AgentServer findAgentServer(String agentServerId) throws AgentExecutionServiceException {
        return findAgentServer(AgentExecutionServiceMapping.FIND_AGENT_SERVER, super.getSessionIdOrXML(), agentServerId);
    }


    @Override
    public AgentServer findAgentServerByNameNamespace(String name, String namespaceId) throws AgentExecutionServiceException {
        return findAgentServer(AgentExecutionServiceMapping.FIND_AGENT_SERVER_BY_NAME_NAMESPACE, super.getSessionIdOrXML(), name, namespaceId);
    }
    
    /**
     * Private helper used by the definition lookups by id, by name and namespace, and by the
     * effective-definition query. All of them expect a single AgentDefinitionData reply.
     */
    private AgentDefinition findAgentDefinition(ServiceMethod serviceMethod, Object... parameters) throws AgentExecutionServiceException {
    	try {
	    	final SEDNASessionBean session = getSession();
	        final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
	        return o == null ? null : agentConverter.convertAgentDefinition((AgentDefinitionData) o);
	    } catch (Exception e) {
	    	throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);			
	    } 
    }
    
    @Override
    public AgentDefinition findAgentDefinition(String agentDefinitionId) throws AgentExecutionServiceException {
        return findAgentDefinition(AgentExecutionServiceMapping.FIND_AGENT_DEFINITION, super.getSessionIdOrXML(), agentDefinitionId);
    }
    
    /**
     * The interface list handed to Proxy.newProxyInstance. Only AgentDefinitionBase is listed, so
     * the proxy cannot be cast to AgentDefinition.
     */
    private static Class<?>[] AGENT_DEFINITION_BASE_TYPES = new Class<?>[]{AgentDefinitionBase.class};
    
    @Override
	public AgentDefinitionBase getEffectiveAgentDefinition(String agentDefinitionId) throws AgentExecutionServiceException {
    	// Uses a different remote method from findAgentDefinition, but the reply is still
    	// converted as a full AgentDefinition before it is wrapped.
    	final AgentDefinition d = findAgentDefinition(AgentExecutionServiceMapping.GET_EFFECTIVE_AGENT_DEFINITION, 
    			super.getSessionIdOrXML(), agentDefinitionId);
    	
        // expose the definition only through the AgentDefinitionBase interface
        return d == null ? null : (AgentDefinitionBase)Proxy.newProxyInstance(getClass().getClassLoader(), AGENT_DEFINITION_BASE_TYPES, new WrappingInvocationHandler<AgentDefinition>(d));
    }    
    
    @Override
    public AgentDefinition findAgentDefinitionByNameNamespace(String name, String namespaceId) throws AgentExecutionServiceException {
        return findAgentDefinition(AgentExecutionServiceMapping.FIND_AGENT_DEFINITION_BY_NAME_NAMESPACE, super.getSessionIdOrXML(), name, namespaceId);
    }

    @Cache(handler = FindAll.class)
    @Override
    public List<AgentDefinition> findAllAgentDefinitions() throws AgentExecutionServiceException {
    	final ServiceMethod serviceMethod = AgentExecutionServiceMapping.FIND_ALL_AGENT_DEFINITIONS;
    	try {
	    	final SEDNASessionBean session = getSession();
	        final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML());
	        // Unlike findAllAgentServer, the whole array is handed to the converter, which returns
	        // the list itself.
	        return o == null ? null : agentConverter.convertAgentDefinitions((AgentDefinitionData[]) o);
	    } catch (Exception e) {
	    	throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);			
	    } 
    }
    
    @Override
    public AgentTrigger findAgentTrigger(String agentTriggerId) throws AgentExecutionServiceException {
        return findAgentTrigger(AgentExecutionServiceMapping.FIND_AGENT_TRIGGER, super.getSessionIdOrXML(), agentTriggerId);
    }

    @Override
    public AgentTrigger findAgentTriggerByLabel(String label) throws AgentExecutionServiceException {
        return findAgentTrigger(AgentExecutionServiceMapping.FIND_AGENT_TRIGGER_BY_LABEL, super.getSessionIdOrXML(), label);
    }
    
    /**
     * Private helper behind the trigger lookups by id and by label; the reply must be a single
     * AgentTriggerData.
     */
    private AgentTrigger findAgentTrigger(ServiceMethod serviceMethod, Object... parameters) throws AgentExecutionServiceException {
    	try {
	    	final SEDNASessionBean session = getSession();
	        final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
	        return o == null ? null : agentConverter.convertAgentTrigger((AgentTriggerData) o);
	    } catch (Exception e) {
	    	throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);			
	    } 
    }    

    /**
     * Private helper behind every trigger list query. The reply must be an AgentTriggerData array,
     * and a null reply gives null.
     */
    private List<AgentTrigger> findAgentTriggers(ServiceMethod serviceMethod, Object... parameters) throws AgentExecutionServiceException {
    	try {
	    	final SEDNASessionBean session = getSession();
	        final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
	        return o == null ? null : agentConverter.convertAgentTriggers((AgentTriggerData[]) o);
	    } catch (Exception e) {
	    	throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);			
	    } 
    }    
    
    @Cache(handler = FindAll.class)
    @Override
    public List<AgentTrigger> findAllAgentTriggers() throws AgentExecutionServiceException {
        return findAgentTriggers(AgentExecutionServiceMapping.FIND_ALL_AGENT_TRIGGERS, super.getSessionIdOrXML());
    }

    @Cache(handler = FindAgentTriggersByAgentDefinition.class)
    @Override
    public List<AgentTrigger> findAgentTriggersByAgentDefinition(String agentDefinitionId) throws AgentExecutionServiceException {
        return findAgentTriggers(AgentExecutionServiceMapping.FIND_AGENT_TRIGGERS_BY_AGENT_DEFINITION, super.getSessionIdOrXML(), agentDefinitionId);
    }

    @Cache(handler = FindAgentTriggersByType.class)
    @Override
    public List<AgentTrigger> findAgentTriggersByType(AgentTriggerType type) throws AgentExecutionServiceException {
        // The client-model AgentTriggerType is converted with CommonUtils.safeValueOf into the
        // base agentexecution enum, which is what the remote method receives.
        return findAgentTriggers(AgentExecutionServiceMapping.FIND_AGENT_TRIGGERS_BY_TYPE, super.getSessionIdOrXML(), 
        		CommonUtils.safeValueOf(com.sytavia.sedna.base.agentexecution.AgentTriggerType.class, type));
    }
    
    @Cache(handler = FindAgentTriggersByAgentDefinitionAndType.class)
    @Override
    public List<AgentTrigger> findAgentTriggersByTypeAndDefinition(AgentTriggerType type, String definition) throws AgentExecutionServiceException {
        // The type goes first and the definition id second, following the remote method's
        // parameter order rather than the order in the cache handler's name.
        return findAgentTriggers(AgentExecutionServiceMapping.FIND_AGENT_TRIGGERS_BY_TYPE_AND_DEFINITION, super.getSessionIdOrXML(), CommonUtils.safeValueOf(com.sytavia.sedna.base.agentexecution.AgentTriggerType.class, type), definition);
    }

	@Override
	protected Log getLogger() {
		return logger;
	}

    /**
     * The ids come from the inherited findAllIdsByServiceMethod. The annotation's type attribute
     * tells the cache which model class the ids belong to; the two methods below follow the same
     * pattern.
     */
    @Cache(handler = FindAllIds.class, type = AgentDefinition.class)
    @Override
    public Set<String> findAllAgentDefinitionIds() throws AgentExecutionServiceException {
        return findAllIdsByServiceMethod(AgentExecutionServiceMapping.FIND_ALL_AGENT_DEFINITION_IDS);
    }
    
    @Cache(handler = FindAllIds.class, type = AgentServer.class)
    @Override
    public Set<String> findAllAgentServerIds() throws AgentExecutionServiceException {
    	return findAllIdsByServiceMethod(AgentExecutionServiceMapping.FIND_ALL_AGENT_SERVER_IDS);
    }

    @Cache(handler = FindAllIds.class, type = AgentTrigger.class)
    @Override
    public Set<String> findAllAgentTriggerIds() throws AgentExecutionServiceException {
    	return findAllIdsByServiceMethod(AgentExecutionServiceMapping.FIND_ALL_AGENT_TRIGGER_IDS);    	
    }	
    
    /**
     * Builds the typed container for the three find-newer methods by choosing the transfer type
     * from the service method. The unchecked cast to List<MI> holds only when the caller's MI
     * matches that method; for example, FIND_NEWER_AGENT_SERVERS yields AgentServer elements.
     */
    @Override
    protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(ServiceMethod serviceMethod, Object retVal) {
    	if(retVal == null) {
    		return null;
    	}
    	if(AgentExecutionServiceMapping.FIND_NEWER_AGENT_DEFINITIONS.equals(serviceMethod)) {
    		final LastDeletionAgentDefinitionData data = (LastDeletionAgentDefinitionData) retVal;
    		// The converted records and the server's last deletion date travel together, so a
    		// caller can also account for deletions since the given date.
    		return new LastDeletionDateContainerImpl<MI>((List<MI>) agentConverter.convertAgentDefinitions(data.getData()), data.getLastDeletionDate());
    	} else if(AgentExecutionServiceMapping.FIND_NEWER_AGENT_SERVERS.equals(serviceMethod)) {
    		final LastDeletionAgentServerData data = (LastDeletionAgentServerData) retVal;
    		return new LastDeletionDateContainerImpl<MI>((List<MI>) agentConverter.convertAgentServers(data.getData()), data.getLastDeletionDate());
    	} else if(AgentExecutionServiceMapping.FIND_NEWER_AGENT_TRIGGERS.equals(serviceMethod)) {
    		final LastDeletionAgentTriggerData data = (LastDeletionAgentTriggerData) retVal;
    		return new LastDeletionDateContainerImpl<MI>((List<MI>) agentConverter.convertAgentTriggers(data.getData()), data.getLastDeletionDate());
    	}
    	// Any other service method falls back to the inherited handling.
    	return super.createLastDeletionDateContainer(serviceMethod, retVal);
    }
    
    @Override
	public LastDeletionDateContainer<AgentDefinition> findNewerAgentDefinitions(Date modificationDate) throws AgentExecutionServiceException {
    	// The modification date is passed on unchanged; the typed result comes from the
    	// FIND_NEWER_AGENT_DEFINITIONS branch of createLastDeletionDateContainer.
    	return findNewerByServiceMethod(AgentExecutionServiceMapping.FIND_NEWER_AGENT_DEFINITIONS, modificationDate);
    }

        
    @Override
	public LastDeletionDateContainer<AgentServer> findNewerAgentServers(Date modificationDate) throws AgentExecutionServiceException {
    	return findNewerByServiceMethod(AgentExecutionServiceMapping.FIND_NEWER_AGENT_SERVERS, modificationDate);
    }
    
    @Override
	public LastDeletionDateContainer<AgentTrigger> findNewerAgentTriggers(Date modificationDate) throws AgentExecutionServiceException {
    	return findNewerByServiceMethod(AgentExecutionServiceMapping.FIND_NEWER_AGENT_TRIGGERS, modificationDate);
    }	
    
    @Override
    public AgentJob findAgentJob(String agentJobId) throws AgentExecutionServiceException {
    	final ServiceMethod serviceMethod = AgentExecutionServiceMapping.FIND_AGENT_JOB;
    	try {
	    	// Returns null when the remote side replies with null for the job id.
	    	final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), agentJobId);
	        return o == null ? null : agentConverter.convertAgentJob((AgentJobData) o);
	    } catch (Exception e) {
	    	throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);			
	    } 
    }
    
    @Override
	public List<AgentJob> findAgentJobsByNumericWorkflowTaskId(String workflowRuntimeRepositoryId, long numericWorkflowTaskId) throws AgentExecutionServiceException {
    	final ServiceMethod serviceMethod = AgentExecutionServiceMapping.FIND_AGENT_JOB_BY_WORKFLOW_TASK;
    	try {
	    	// The numeric task id is boxed to a Long. Unlike the other list queries, the reply is
	    	// cast to a List of AgentJobData rather than an array.
	    	final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), workflowRuntimeRepositoryId, numericWorkflowTaskId);
	        return o == null ? null : agentConverter.convertAgentJobs((List<AgentJobData>) o);
	    } catch (Exception e) {
	    	throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);			
	    }    	
    }
    
    @Override
	public void refreshSessionCache(String agentServerId) throws AgentExecutionServiceException {
        final ServiceMethod serviceMethod = AgentExecutionServiceMapping.REFRESH_SESSION_CACHE;
    	try {
	    	// No reply is read; only a failure is reported, as the service exception.
	    	getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), agentServerId);
	    } catch (Exception e) {
	    	throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);			
	    }    	    	
    }

	@SuppressWarnings("javadoc")
    @Override
	public void cleanUpStartedJobs(String serverId) throws Exception {
		final ServiceMethod serviceMethod = AgentExecutionServiceMapping.CLEANUP_STARTED_JOBS;
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), serverId);
		} catch (Exception e) {
	    	throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);			
		}
	}
	
	public boolean isJobExecutorNode() {
		try {
			// Calls the web service proxy directly with the session id or XML, bypassing the
			// communication handler.
			return webService.isJobExecutorNode(getSessionIdOrXML());
		} catch (Exception e) {
			// Uses the one-argument form of logAndCreateServiceException, so no service method
			// name is added to the message.
			throw logAndCreateServiceException(e);
		}
	}	

}
