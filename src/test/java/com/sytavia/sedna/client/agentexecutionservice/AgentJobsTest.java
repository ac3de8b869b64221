package com.sytavia.sedna.client.agentexecutionservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentExecutionResult;
import com.sytavia.sedna.client.model.AgentJobStatus;
import com.sytavia.sedna.client.model.AgentParameterNaming;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTechnologyType;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.AgentTriggerType;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The agent jobs of the client against the stand-in server: agent servers, definitions and
 * triggers stored and found; a job of a script agent run synchronously and asynchronously (also as
 * a created job) with its result read back; failed jobs restarted after the definition is mended.
 */
class AgentJobsTest {
  /**
   * Shared by all tests of the class: set once in start and released in stop, so state one test
   * stores stays visible to the others.
   */
  private static StandInFixture standIn;
  private static SEDNASession session;
  private static String namespaceId;
  /**
   * Input and output of every script agent: the scripts read amount and return a map keyed total,
   * which comes back as the result parameter of this definition.
   */
  private static AttributeDefinition amount;
  private static AttributeDefinition total;
  private static AgentServer server;

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
    session = standIn.login(null);
    namespaceId = StandInFixture.namespace(session, "http://standin.test/agents", "ag");
    amount = StandInFixture.attributeDefinition(session, namespaceId, "amount", AttributeDataType.LONGINTEGER);
    total = StandInFixture.attributeDefinition(session, namespaceId, "total", AttributeDataType.LONGINTEGER);
    // The agent server every definition from scriptAgent is bound to; the first test finds it
    // again by the name agents-1 in the shared namespace.
    server = session.getAgentExecutionManagementService().createAgentServer(session.getAgentFactory().createAgentServer(namespaceId, "agents-1",
        "agent-admins", "http://127.0.0.1:1/agents"), null);
  }

  @AfterAll
  static void stop() throws Exception {
    session.close();
    standIn.close();
  }

  /** A groovy agent on the stand-in's agent server, its parameters named by their attribute definitions' names. */
  private static AgentDefinition scriptAgent(String name, String script) throws Exception {
    final AgentDefinition definition = session.getAgentFactory().createAgentDefinition(name, namespaceId, null, null, null, AgentTechnologyType.SCRIPT,
        null, null);
    definition.setScriptType("groovy");
    definition.setScript(script);
    definition.setParameterNaming(AgentParameterNaming.SHORTNAME);
    definition.setAgentServerIds(List.of(server.getSednaId()));
    // Returns the stored definition, whose Sedna id the tests pass to the execute, find and
    // restart calls.
    return session.getAgentExecutionManagementService().createAgentDefinition(definition);
  }

  private static List<Attribute> amountOf(long value) {
    // One input parameter holding the value under the amount definition; amountOf(21) given to a
    // doubler yields a total of 42.
    return List.of(session.getDocumentFactory().createAttribute(amount, value));
  }

  private static long totalOf(AgentExecutionResult result) {
    // Takes the first result parameter whose attribute definition is total and returns its first
    // long value; if the job returned no total, get() throws NoSuchElementException and the test
    // fails there.
    return result.getParameters().stream().filter(p -> p.getAttributeDefinitionId().equals(total.getSednaId())).findFirst().get().getLongValues()
        .get(0);
  }

  @Test
  void storesAndFindsAgentServersDefinitionsAndTriggers() throws Exception {
    final AgentExecutionService agents = session.getAgentExecutionService();
    final AgentExecutionManagementService management = session.getAgentExecutionManagementService();
    assertEquals(server.getSednaId(), agents.findAgentServerByNameNamespace("agents-1", namespaceId).getSednaId());
    final AgentDefinition definition = scriptAgent("doubler", "[total: amount * 2]");
    assertEquals(definition.getSednaId(), agents.findAgentDefinitionByNameNamespace("doubler", namespaceId).getSednaId());
    assertTrue(agents.findAllAgentDefinitionIds().contains(definition.getSednaId()));

    // Two triggers of different types on one definition, so the lookup by type below must return
    // only the cron one.
    final AgentTrigger nightly = management.createAgentTrigger(session.getAgentFactory().createAgentTrigger(definition.getSednaId(),
        AgentTriggerType.CRON, "0 2 * * *"));
    management.createAgentTrigger(session.getAgentFactory().createAgentTrigger(definition.getSednaId(), AgentTriggerType.EVENT, "document.created"));
    assertEquals(2, agents.findAgentTriggersByAgentDefinition(definition.getSednaId()).size());
    assertEquals(List.of(nightly.getSednaId()), agents.findAgentTriggersByTypeAndDefinition(AgentTriggerType.CRON, definition.getSednaId()).stream()
        .map(AgentTrigger::getSednaId).collect(Collectors.toList()));
    // Deleting reports true and leaves only the event trigger for the definition.
    assertTrue(management.deleteAgentTrigger(nightly.getSednaId()));
    assertEquals(1, agents.findAgentTriggersByAgentDefinition(definition.getSednaId()).size());
  }

  @Test
  void runsAJobSynchronouslyAndReadsItsResult() throws Exception {
    final AgentExecutionService agents = session.getAgentExecutionService();
    // The doubler turns the input 21 into a total of 42; a return code of 0 marks success.
    final AgentExecutionResult result = agents.executeAgentSynch(scriptAgent("sync doubler", "[total: amount * 2]").getSednaId(), amountOf(21));
    assertEquals(0, result.getReturnCode());
    assertEquals(42L, totalOf(result));
    assertEquals(AgentJobStatus.EXECUTED_SUCCESSFULLY, agents.findAgentJob(result.getJobId()).getAgentJobStatus());
  }

  @Test
  void runsJobsAsynchronouslyAndWaitsForTheirResults() throws Exception {
    final AgentExecutionService agents = session.getAgentExecutionService();
    final String definitionId = scriptAgent("async adder", "[total: amount + 1]").getSednaId();
    final String executed = agents.executeAgentAsynch(definitionId, amountOf(1));
    // A created job carries a priority, here 5, which is checked below on the stored job.
    final String created = agents.createJob(definitionId, 5, amountOf(10));
    // Waits for both jobs, the wait bounded by 10_000; the results come back in the order of the
    // ids, so 1 + 1 and 10 + 1 give [2, 11].
    final Collection<AgentExecutionResult> results = agents.getAgentExecutionResults(List.of(executed, created), 10_000);
    assertEquals(List.of(2L, 11L), results.stream().map(AgentJobsTest::totalOf).collect(Collectors.toList()));
    assertEquals(5, agents.findAgentJob(created).getPriority());
  }

  @Test
  void restartsFailedJobsWithTheMendedDefinition() throws Exception {
    final AgentExecutionService agents = session.getAgentExecutionService();
    final AgentExecutionManagementService management = session.getAgentExecutionManagementService();
    // Every job of this script fails with a message naming its amount, so the two jobs below fail
    // with amounts 3 and 4.
    final AgentDefinition definition = scriptAgent("broken", "throw new IllegalStateException('no stock for ' + amount)");
    final String first = agents.executeAgentAsynch(definition.getSednaId(), amountOf(3));
    final String second = agents.executeAgentAsynch(definition.getSednaId(), amountOf(4));
    // Only the first result, the job with amount 3, is checked: return code 1, the thrown message
    // and isRestartable mark a failed job that may be rerun.
    final AgentExecutionResult failed = agents.getAgentExecutionResults(List.of(first, second), 10_000).iterator().next();
    assertEquals(1, failed.getReturnCode());
    assertEquals("no stock for 3", failed.getExecutionMessage());
    assertTrue(failed.isRestartable());

    // The definition is read back and changed in place, so restarted jobs run the updated script
    // instead of the failing one.
    final AgentDefinition mended = agents.findAgentDefinition(definition.getSednaId());
    mended.setScript("[total: amount * 10]");
    management.updateAgentDefinition(mended);
    // restartJobs returns how many jobs it restarted: here 1, the first job, whose total is now 3
    // * 10 = 30.
    assertEquals(1, management.restartJobs(List.of(first)));
    assertEquals(30L, totalOf(agents.getAgentExecutionResults(List.of(first), 10_000).iterator().next()));
    // The second job is still failed, so restartAllFailedJobs reruns it: 4 * 10 = 40, with an
    // execution count of 2 for the failed and the successful run.
    management.restartAllFailedJobs();
    assertEquals(40L, totalOf(agents.getAgentExecutionResults(List.of(second), 10_000).iterator().next()));
    assertEquals(2, agents.findAgentJob(second).getExecutionCount());
    // The first job succeeded on its restart, so asking to restart it again restarts nothing and
    // returns 0.
    assertEquals(0, management.restartJobs(List.of(first)));
  }
}
