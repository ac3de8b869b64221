package com.sytavia.sedna.client.bluelineimpl.agents;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.agents.AgentJobStatus;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.agents.IAgentExecutionObject;
import com.sytavia.blueline.agents.IAgentExecutionResult;
import com.sytavia.blueline.agents.IAgentJob;
import com.sytavia.blueline.agents.IAgentJobQuery;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentParameterNaming;
import com.sytavia.sedna.client.model.AgentTechnologyType;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The Blueline agent jobs against the stand-in server: an agent definition found by its name, the
 * agent run through an execution object with a parameter, its result's return code and returned
 * descriptor values read, the job and its status found by the job id, found by a job query on its
 * parameter, deleted and no longer found; the session cache of the definition's agent server
 * refreshed (an unknown server's refused); a parameter of an unknown attribute definition refused.
 */
class AgentJobsTest {

  @Test
  void runsAnAgentJobAndReadsItsResult() throws Exception {
    try (BluelineFixture blueline = BluelineFixture.start()) {
      final ISession setup = blueline.login();
      // The cast to the Blueline Session implementation exposes its SEDNA session, used for the
      // schema and agent setup below.
      final SEDNASession sedna = ((Session) setup).getSednaSession();
      final String namespaceId = StandInFixture.namespace(sedna, "http://standin.test/agents", "ag");
      final AttributeDefinition amount = StandInFixture.attributeDefinition(sedna, namespaceId, "amount", AttributeDataType.LONGINTEGER);
      // total is kept in no variable but must exist: the script's result map names it, and the
      // result descriptor read below is called total.
      StandInFixture.attributeDefinition(sedna, namespaceId, "total", AttributeDataType.LONGINTEGER);
      final String serverId = sedna.getAgentExecutionManagementService().createAgentServer(sedna.getAgentFactory().createAgentServer(namespaceId,
          "agents-1", "agent-admins", "http://127.0.0.1:1/agents"), null).getSednaId();
      final AgentDefinition doubler = sedna.getAgentFactory().createAgentDefinition("doubler", namespaceId, null, null, null,
          AgentTechnologyType.SCRIPT, null, null);
      doubler.setScriptType("groovy");
      doubler.setScript("[total: amount * 2]");
      doubler.setParameterNaming(AgentParameterNaming.SHORTNAME);
      // Bound to the server created above; that server is what getAgentServers gives for the cache
      // refresh at the end.
      doubler.setAgentServerIds(List.of(serverId));
      sedna.getAgentExecutionManagementService().createAgentDefinition(doubler);

      final ISession session = blueline.login();
      final IDocumentServer server = blueline.documentServer;
      final IAgentDefinition definition = server.getAgentDefinitionByName(session, "doubler");
      assertEquals("doubler", definition.getName());

      final IAgentExecutionObject execution = server.createAgentExecutionObject(session, definition.getID());
      // The parameter is keyed by the attribute definition's Sedna id; the doubler turns 21 into
      // 42.
      execution.addParameter(amount.getSednaId(), 21L);
      final IAgentExecutionResult result = execution.execute();
      assertEquals(0, result.getReturnCode());
      // Descriptors are matched by name, and their values are read as strings, so the total is the
      // array {"42"}.
      final IValueDescriptor total = Arrays.stream(result.getDescriptors()).filter(d -> "total".equals(d.getDescriptor().getName())).findFirst()
          .get();
      assertArrayEquals(new String[] {"42"}, total.getStringValues());
      assertEquals(AgentJobStatus.EXECUTED_SUCCESSFULLY, server.getAgentJob(session, result.getJobID()).getAgentJobStatus());
      // The search statement matches the job by its parameter value; the same query object is run
      // again after the deletion.
      final IAgentJobQuery query = server.createAgentJobQuery(session).setSearchStatement("amount = 21");
      assertEquals(List.of(result.getJobID()), query.query().getResults().stream().map(IAgentJob::getID).collect(Collectors.toList()));
      // delete(false) must report true, after which the rerun query counts no hits.
      assertTrue(server.getAgentJob(session, result.getJobID()).delete(false));
      assertEquals(0, query.query().getTotalHitCount());
      // Refreshing the cache of the definition's first agent server must succeed, while the same
      // refresh for an unknown server id is refused by the SEDNA service.
      definition.getAgentServers().iterator().next().refreshSessionCache();
      assertThrows(AgentExecutionServiceException.class, () -> sedna.getAgentExecutionService().refreshSessionCache("no-such-server"));

      // A parameter keyed by an id of no attribute definition is refused as it is added; the job
      // is never run.
      assertThrows(SEDNABlueLineException.class, () -> server.createAgentExecutionObject(session, definition.getID()).addParameter("no-such-id", 1L));
      blueline.documentServer.logout(setup);
    }
  }
}
