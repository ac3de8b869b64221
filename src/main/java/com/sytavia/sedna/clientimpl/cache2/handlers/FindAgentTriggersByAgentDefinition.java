/*
 * Lists cached agent triggers whose agent definition id equals the first method argument; a null
 * argument matches every trigger. The predicate is built for each call, so it reads that call's
 * arguments.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.clientimpl.cache2.Cache;

import java.util.function.Predicate;

import org.aspectj.lang.Signature;

public class FindAgentTriggersByAgentDefinition extends FindAll<AgentTrigger>
{
  public FindAgentTriggersByAgentDefinition(Signature signature, Cache annotation)
  {
    super(signature, annotation, ctx -> new Predicate<AgentTrigger>()
    {
      Object agentDefinitionId = ctx.call.getArgs()[0];

      @Override
      public boolean test(AgentTrigger operationType)
      {
        return agentDefinitionId == null || agentDefinitionId.equals(operationType.getAgentDefinitionId());
      }
    });
  }
}
