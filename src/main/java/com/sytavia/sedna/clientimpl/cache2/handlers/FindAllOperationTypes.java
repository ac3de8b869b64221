/*
 * Lists cached operation types whose audit category id equals the first method argument; a null
 * argument matches all of them. The predicate is built for each call from that call's arguments.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.OperationType;
import com.sytavia.sedna.clientimpl.cache2.Cache;

import java.util.function.Predicate;

import org.aspectj.lang.Signature;

public class FindAllOperationTypes extends FindAll<OperationType>
{

  public FindAllOperationTypes(Signature signature, Cache annotation)
  {
    super(signature, annotation, ctx -> new Predicate<OperationType>()
    {
      Object categoryId = ctx.call.getArgs()[0];

      @Override
      public boolean test(OperationType operationType)
      {
        return categoryId == null || categoryId.equals(operationType.getAuditCategoryId());
      }
    });
  }
}
