package com.sytavia.sedna.client.bluelineimpl.agents;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.agents.AgentJobStatus;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.agents.IAgentExecutionObject;
import com.sytavia.blueline.agents.IAgentExecutionResult;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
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

import org.junit.jupiter.api.Test;

/**
 * The Blueline agent jobs against the stand-in server: an agent definition found by its name, the
 * agent run through an execution object with a parameter, its result's return code and returned
 * descriptor values read, the job and its status found by the job id; a parameter of an unknown
 * attribute definition refused.
 */
class AgentJobsTest {

  @Test
  void runsAnAgentJobAndReadsItsResult() throws Exception {
    try (BluelineFixture blueline = BluelineFixture.start()) {
      final ISession setup = blueline.login();
      final SEDNASession sedna = ((Session) setup).getSednaSession();
      final String namespaceId = StandInFixture.namespace(sedna, "http://standin.test/agents", "ag");
      final AttributeDefinition amount = StandInFixture.attributeDefinition(sedna, namespaceId, "amount", AttributeDataType.LONGINTEGER);
      StandInFixture.attributeDefinition(sedna, namespaceId, "total", AttributeDataType.LONGINTEGER);
      final String serverId = sedna.getAgentExecutionManagementService().createAgentServer(sedna.getAgentFactory().createAgentServer(namespaceId,
          "agents-1", "agent-admins", "http://127.0.0.1:1/agents"), null).getSednaId();
      final AgentDefinition doubler = sedna.getAgentFactory().createAgentDefinition("doubler", namespaceId, null, null, null,
          AgentTechnologyType.SCRIPT, null, null);
      doubler.setScriptType("groovy");
      doubler.setScript("[total: amount * 2]");
      doubler.setParameterNaming(AgentParameterNaming.SHORTNAME);
      doubler.setAgentServerIds(List.of(serverId));
      sedna.getAgentExecutionManagementService().createAgentDefinition(doubler);

      final ISession session = blueline.login();
      final IDocumentServer server = blueline.documentServer;
      final IAgentDefinition definition = server.getAgentDefinitionByName(session, "doubler");
      assertEquals("doubler", definition.getName());

      final IAgentExecutionObject execution = server.createAgentExecutionObject(session, definition.getID());
      execution.addParameter(amount.getSednaId(), 21L);
      final IAgentExecutionResult result = execution.execute();
      assertEquals(0, result.getReturnCode());
      final IValueDescriptor total = Arrays.stream(result.getDescriptors()).filter(d -> "total".equals(d.getDescriptor().getName())).findFirst()
          .get();
      assertArrayEquals(new String[] {"42"}, total.getStringValues());
      assertEquals(AgentJobStatus.EXECUTED_SUCCESSFULLY, server.getAgentJob(session, result.getJobID()).getAgentJobStatus());

      assertThrows(SEDNABlueLineException.class, () -> server.createAgentExecutionObject(session, definition.getID()).addParameter("no-such-id", 1L));
      blueline.documentServer.logout(setup);
    }
  }
}
