/*
 * Lists cached agent triggers whose type equals the first method argument; a null argument matches
 * every trigger. The predicate is built for each call from that call's arguments.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.clientimpl.cache2.Cache;

import java.util.function.Predicate;

import org.aspectj.lang.Signature;

public class FindAgentTriggersByType extends FindAll<AgentTrigger>
{
  public FindAgentTriggersByType(Signature signature, Cache annotation)
  {
    super(signature, annotation, ctx -> new Predicate<AgentTrigger>()
    {
      Object triggerType = ctx.call.getArgs()[0];

      @Override
      public boolean test(AgentTrigger operationType)
      {
        return triggerType == null || triggerType.equals(operationType.getType());
      }
    });
  }
}
