package de.sytavia.doxis4.agentserver;

import de.sytavia.doxis4.shared.DomainAwareService;
import de.sytavia.doxis4.shared.RemoteManageableService;
import de.sytavia.doxis4.shared.SystemTimeQueryable;

import java.util.Map;
import java.util.Set;

/**
 * Remote contract of an agent server, named by SERVICE_NAME. While a shutdown is running,
 * getRunningJobs and getAgentDummyName return null. Callers must therefore read null as "shutting
 * down", not as "no jobs" or "no agent". The runtime metric getters below take no session ticket
 * and declare no checked exceptions.
 */
public interface AgentServerRemote extends SystemTimeQueryable, DomainAwareService, RemoteManageableService {
    /**
     * The leading slash is part of the name. Changing this value changes the name that remote
     * callers must use.
     */
    String SERVICE_NAME = "/AgentServerRemote";

    /**
     * Shutdowns the remote server if its session ticket is equal to the given one.
     * Please note that the shutdown will cause a bit delay. After this time the server will stop to
     * accept new requests and will inform the TaskService about its shutdown intentions. Finally, all
     * actions will be removed from that server and the server will exit.
     * 
     * @param sessionTicket to identify a privileged session on this server
     * @return 0 if the shutdown was accepted or 1 otherwise
     * @throws AgentServerRemoteException reason why the shutdown was not accepted
     * @throws AgentServerShutdownInProgressException we are still shutting down
     */
    int shutdown(String sessionTicket) throws AgentServerRemoteException,  AgentServerShutdownInProgressException;
    
    /**
     * Terminates the remote server immediately as all currently running requests on that server might be interrupted.
     * Do NOT use this method under normal condition as it may end with a loss of data consistency. Use
     * {@link #shutdown(java.lang.String) } instead.
     * 
     * @param sessionTicket to identify a privileged session on this server
     * @return 0 if the shutdown was accepted or 1 otherwise
     * @throws AgentServerRemoteException something went wrong or the server is already shutting down
     */
    int halt(String sessionTicket) throws AgentServerRemoteException;
  
    /**
    * Calls an expert agent, waits for its completion, and returns its result.
    *
    * @param sessionTicket to identify a privileged session on the server side
    * @param uuid of an agent that will be executed in a synchronous fashion
    * @param governancePuniqueFieldValue is used to identify the mapped technical user which will impersonate the caller (if the agent is governed)
    * @param transitionInversionLogin used to identify and log the caller e.g. the reference puniqueName of a workflow
    * @param agentInputParameters custom input parameters for the agent with the given UUID
    * @return the result of the agent execution
    * @throws AgentServerRemoteException likely a jndi or penetrator problem, e.g. this agent server is not authenticated in the connected TaskService
    */
    AgentExecutionResult executeAgentSynch(String sessionTicket,
                                           String uuid,
                                           String governancePuniqueFieldValue,
                                           String transitionInversionLogin,
                                           Map<String, Object> agentInputParameters)
                                 throws AgentServerRemoteException, AgentServerShutdownInProgressException, AgentServerNotReadyException, CredentialCheckException;
  
    /**
     * Calls an expert agent and return immediately.
     *
     * @param sessionTicket to identify a privileged session on the server side
     * @param uuid of an agent that will be executed in an asynchronous fashion
     * @param governancePuniqueFieldValue is used to identify the mapped technical user which will impersonate the caller (if the agent is governed)
     * @param transitionInversionLogin used to identify and log the caller e.g. the reference puniqueName of a workflow
     * @param agentInputParameters custom input parameters for the agent with the given UUID
     * @throws AgentServerRemoteException
     * @throws AgentServerOverloadException
     * @throws AgentServerShutdownInProgressException
     */
    public void executeAgentAsynch( String sessionTicket,
                                    String uuid,
                                    String governancePuniqueFieldValue,
                                    String transitionInversionLogin,
                                    Map<String, Object> agentInputParameters ) throws AgentServerRemoteException, AgentServerOverloadException, AgentServerShutdownInProgressException, AgentServerNotReadyException, CredentialCheckException;

    /**
     * Triggers the reloading of the agent server's caches upon successful validation
     * 
     * @param sessionTicket to identify a privileged session at the server side
     * @param uuid of an agent that is checked against its resource entity
     */
    void refreshCaches( String sessionTicket,
                        String uuid )  throws AgentServerRemoteException;
  
    /**
     * Returns a list of currently running jobs for the given task.
     *
     * @param sessionTicket session ticket
     * @param taskId id of the task which is triggering the agent
     * @return a set of all currently running agents triggered by the given task or null if we are currently shutting down
     */
    Set<String> getRunningJobs(String sessionTicket, String taskId) throws AgentServerRemoteException;

    /**
     * Returns an agent to be used to acquire a valid session ticket and to check if this server is still running. It can
     * be used together with "executeAgentSynch" or "executeAgentAsynch" by calling any task service. For each task service
     * in the AgentServerRegister a single agent needs to be used, otherwise the check might fail.
     * Please keep in mind that a call to this method will immediately return "null" if you are currently shutting down this
     * agent server. Therefore please make sure to ignore any errors during your ping procedure.
     *
     * @return dummy agent used for testing purposes
     */
    String getAgentDummyName() throws AgentServerRemoteException, AgentServerShutdownInProgressException;
    
    /**
     * Runtime metrics of the agent server process, see {@link RemoteManageableService}.
     */
    boolean getHasProcessCpuTimeMethod();
    /**
     * Read together with getHasProcessCpuTimeMethod, which reports whether this figure can be
     * obtained.
     */
    long getProcessCpuTime();
    
    int getAvailableProcessors();
    
    /**
     * Guards the four heap figures below in the same way that getHasProcessCpuTimeMethod guards
     * the CPU time.
     */
    boolean getHasMemoryInfo();
    
    long getHeapMemoryCommitted();
    
    long getHeapMemoryInit();
    
    long getHeapMemoryMax();
    
    long getHeapMemoryUsed();
}
