/*
 * Lists cached agent triggers matching both the trigger type (first argument) and the agent
 * definition id (second argument). A null argument drops that condition, so two nulls match all;
 * e.g. (null, "d1") keeps the triggers of definition d1 of any type.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.clientimpl.cache2.Cache;

import java.util.function.Predicate;

import org.aspectj.lang.Signature;

public class FindAgentTriggersByAgentDefinitionAndType extends FindAll<AgentTrigger>
{
  public FindAgentTriggersByAgentDefinitionAndType(Signature signature, Cache annotation)
  {
    super(signature, annotation, ctx -> new Predicate<AgentTrigger>()
    {
      Object triggerType = ctx.call.getArgs()[0];
      Object agentDefinitionId = ctx.call.getArgs()[1];

      @Override
      public boolean test(AgentTrigger operationType)
      {
        return (agentDefinitionId == null || agentDefinitionId.equals(operationType.getAgentDefinitionId())) && (triggerType == null || triggerType.equals(operationType.getType()));
      }
    });
  }
}
