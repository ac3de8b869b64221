package standin.server;

import com.sytavia.sedna.base.agentexecution.AgentJobStatus;
import com.sytavia.sedna.base.agentexecution.AgentParameterNaming;
import com.sytavia.sedna.base.agentexecution.AgentTechnologyType;
import com.sytavia.sedna.services.transfer.xf.types.AgentDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AgentExecutionResultData;
import com.sytavia.sedna.services.transfer.xf.types.AgentJobData;
import com.sytavia.sedna.services.transfer.xf.types.AgentServerData;
import com.sytavia.sedna.services.transfer.xf.types.AgentTriggerData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.ws.AgentExecutionServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.AgentExecutionServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.SearchServiceWS;

import de.sytavia.doxis4.agentserver.AgentServerReturnCodes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * The agent jobs of the stand-in for the server (used for tests and trials) and its own agent: a
 * job of an agent definition holds the parameters it was given (over the definition's defaults)
 * and runs at once (synchronous) or in the background (asynchronous, created jobs, restarts). The
 * agent runs what a SCRIPT definition holds with the script engine its script type names, the
 * parameters bound by the definition's naming (attribute definition id or name); a map the script
 * returns gives the output parameters (keyed by attribute definition id or name). A script that
 * fails, or a definition the agent cannot run, fails the job, which can then be restarted. Jobs
 * are deleted by their ids and found by a query over AGENT_JOB_REP, whose statement is evaluated
 * over the stored jobs (see {@link Search}).
 */
final class Agents {
  /** The repository a job query names. */
  private static final String JOB_REPOSITORY = "AGENT_JOB_REP";
  private final Dispatcher dispatcher;
  private final Store store;
  private final ScriptEngineManager engines = new ScriptEngineManager();

  Agents(Dispatcher dispatcher) {
    this.dispatcher = dispatcher;
    this.store = dispatcher.store;
    final Class<?> a = AgentExecutionServiceWS.class;
    // the definition follows the ticket, then (for a created job) the priority, then the parameters
    dispatcher.registerForSession(a, "executeAgentSynch", call -> {
      final AgentJobData job = newJob(call, null, (AttributeData[]) call.args[2]);
      job.setSynchronizedExecution(true);
      run(job);
      return job.getAgentExecutionResult();
    });
    dispatcher.registerForSession(a, "executeAgentAsynch", call -> start(newJob(call, null, (AttributeData[]) call.args[2])));
    dispatcher.registerForSession(a, "createJob", call -> start(newJob(call, (Integer) call.args[2], (AttributeData[]) call.args[3])));
    dispatcher.registerForSession(a, "getAgentExecutionResults", call -> results((String[]) call.args[1], (Long) call.args[2]));
    dispatcher.registerForSession(a, "findAgentTriggersByTypeAndDefinition", call -> store.all(AgentTriggerData.class).stream()
        .filter(t -> t.getType() == call.args[1] && Objects.equals(t.getAgentDefinitionId(), call.args[2])).toArray(AgentTriggerData[]::new));
    // the agent server: the stand-in's agent keeps no sessions, so a known server's cache has nothing to drop
    dispatcher.registerForSession(a, "refreshSessionCache", call -> {
      store.get(call.string(1), AgentServerData.class);
      return null;
    });
    // the job query: the statement over AGENT_JOB_REP, the jobs' modification dates from and to, the
    // time limit, the result limitation and the trash behaviour (jobs have no trash)
    dispatcher.registerForSession(SearchServiceWS.class, "searchInformationObjects2", call -> {
      if (!Search.parse(call.string(1)).getContentRepositoryShortNames().equals(Set.of(JOB_REPOSITORY))) {
        throw Faults.notOffered(call.name() + " outside " + JOB_REPOSITORY);
      }
      final Date from = (Date) call.args[2];
      final Date to = (Date) call.args[3];
      final List<AgentJobData> jobs = Search.select(store, call.string(1), store.all(AgentJobData.class).stream()
          .filter(j -> (from == null || !j.getModificationDate().before(from)) && (to == null || !j.getModificationDate().after(to))).toList());
      final int limitation = (Integer) call.args[5];
      return Search.informationObjects(limitation > 0 && jobs.size() > limitation ? jobs.subList(0, limitation) : jobs);
    });
    final Class<?> m = AgentExecutionServiceManagementWS.class;
    dispatcher.registerForSession(m, "restartJobs", call -> {
      int restarted = 0;
      for (final Object id : (Collection<?>) call.args[1]) {
        final Object job = store.find((String) id);
        if (job instanceof AgentJobData && restart((AgentJobData) job)) restarted++;
      }
      return restarted;
    });
    dispatcher.registerForSession(m, "restartAllFailedJobs", call -> {
      store.all(AgentJobData.class).forEach(this::restart);
      return null;
    });
    // the jobs, then a flag the client's layers name force, unowned or successors: the stand-in's
    // jobs have neither owners nor successors, each one given is deleted
    dispatcher.registerForSession(m, "deleteJobs", call -> {
      int deleted = 0;
      for (final Object id : (Collection<?>) call.args[1]) {
        if (store.find((String) id) instanceof AgentJobData && store.remove((String) id) != null) deleted++;
      }
      return deleted;
    });
  }

  /** A new stored job of the definition the call names, with the definition's default parameters and the given ones. */
  private AgentJobData newJob(Dispatcher.Call call, Integer priority, AttributeData[] parameters) throws Exception {
    final AgentDefinitionData definition = store.get(call.string(1), AgentDefinitionData.class);
    final Map<String, AttributeData> attributes = new LinkedHashMap<>();
    for (final AttributeData[] given : new AttributeData[][] {definition.getParameterDefaults(), parameters}) {
      for (final AttributeData parameter : given == null ? new AttributeData[0] : given) {
        attributes.put(parameter.getAttributeDefinitionId(), parameter);
      }
    }
    final AgentJobData job = new AgentJobData();
    job.setAgentDefinitionId(definition.getId());
    job.setInformationObjectTypeId(definition.getId());
    job.setAttributes(attributes.values().toArray(new AttributeData[0]));
    job.setPriority(priority != null ? priority : definition.getPriority() != null ? definition.getPriority() : 0);
    job.setAgentJobStatus(AgentJobStatus.NEW);
    Dtos.prepareNew(job, call.session.userId, new Date());
    store.put(job.getId(), job);
    return job;
  }

  /** Runs the job in the background (under the dispatcher's lock, as every call) and answers its id. */
  private String start(AgentJobData job) {
    final Thread runner = new Thread(() -> {
      synchronized (dispatcher) {
        run(job);
        dispatcher.notifyAll();
      }
    }, "stand-in agent job " + job.getId());
    runner.setDaemon(true);
    runner.start();
    return job.getId();
  }

  private boolean restart(AgentJobData job) {
    final AgentExecutionResultData result = job.getAgentExecutionResult();
    if (job.getAgentJobStatus() != AgentJobStatus.EXECUTION_FAILED || result == null || !result.isRestartable()) return false;
    job.setAgentJobStatus(AgentJobStatus.NEW);
    start(job);
    return true;
  }

  /** The agent: runs the job once with the definition as it is now and keeps its result. */
  private void run(AgentJobData job) {
    job.setAgentJobStatus(AgentJobStatus.STARTED);
    job.setStartDate(new Date());
    job.setExecutionCount(job.getExecutionCount() + 1);
    final AgentExecutionResultData result = new AgentExecutionResultData();
    result.setJobId(job.getId());
    try {
      final AgentDefinitionData definition = store.get(job.getAgentDefinitionId(), AgentDefinitionData.class);
      final List<String> servers = definition.getAdditionalPropertyList("ad_agent_servers", String.class);
      result.setExecutingAgentServerId(servers != null && !servers.isEmpty() ? servers.get(0) : definition.getAgentServerId());
      final ScriptEngine engine = definition.getTechnologyType() == AgentTechnologyType.SCRIPT && definition.getScriptType() != null
          ? engines.getEngineByName(definition.getScriptType()) : null;
      if (engine == null) {
        throw new IllegalStateException("The agent runs scripts of an installed script engine only, not " + definition.getTechnologyType() + " "
            + Objects.toString(definition.getScriptType(), definition.getClassName()) + ".");
      }
      for (final AttributeData parameter : job.getAttributes()) {
        final AttributeDefinitionData attributeDefinition = store.get(parameter.getAttributeDefinitionId(), AttributeDefinitionData.class);
        engine.put(definition.getParameterNaming() == AgentParameterNaming.UUID ? attributeDefinition.getId() : attributeDefinition.getName(),
            Dmn.value(attributeDefinition, parameter.getValues()));
      }
      final Object output = engine.eval(definition.getScript());
      final List<AttributeData> parameters = new ArrayList<>();
      if (output instanceof Map) {
        for (final Map.Entry<?, ?> entry : ((Map<?, ?>) output).entrySet()) {
          final AttributeDefinitionData attributeDefinition = Dmn.attributeDefinition(store, String.valueOf(entry.getKey()));
          if (attributeDefinition == null) throw new IllegalStateException("The output '" + entry.getKey() + "' names no attribute definition.");
          final AttributeData parameter = new AttributeData();
          parameter.setAttributeDefinitionId(attributeDefinition.getId());
          parameter.setValues(entry.getValue() == null ? new String[0] : new String[] {Dmn.transfer(attributeDefinition, entry.getValue())});
          parameters.add(parameter);
        }
      }
      result.setParameters(parameters.toArray(new AttributeData[0]));
      result.setReturnCode(AgentServerReturnCodes.RETURN_CODE_SUCCESS);
      job.setAgentJobStatus(AgentJobStatus.EXECUTED_SUCCESSFULLY);
    } catch (final Exception e) {
      result.setReturnCode(AgentServerReturnCodes.RETURN_CODE_ERROR);
      // the message of what failed in the script, not of the script engine's wrapper
      result.setErrorMessage(ExceptionUtils.getRootCause(e).getMessage());
      result.setRestartable(true);
      job.setAgentJobStatus(AgentJobStatus.EXECUTION_FAILED);
    }
    job.setAgentExecutionResult(result);
    job.setEndDate(new Date());
    Dtos.touch(job, job.getEndDate());
  }

  /** The results of the jobs that have run, waiting up to the given time for all of them. */
  private AgentExecutionResultData[] results(String[] jobIds, long maxWait) throws Exception {
    final long until = System.currentTimeMillis() + maxWait;
    while (true) {
      final List<AgentExecutionResultData> results = new ArrayList<>();
      for (final String id : jobIds) {
        final AgentJobData job = store.get(id, AgentJobData.class);
        if (job.getAgentJobStatus() == AgentJobStatus.EXECUTED_SUCCESSFULLY || job.getAgentJobStatus() == AgentJobStatus.EXECUTION_FAILED) {
          results.add(job.getAgentExecutionResult());
        }
      }
      final long left = until - System.currentTimeMillis();
      if (results.size() == jobIds.length || left <= 0) return results.toArray(new AgentExecutionResultData[0]);
      dispatcher.wait(left);
    }
  }
}
