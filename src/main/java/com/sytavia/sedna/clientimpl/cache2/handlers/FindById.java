/*
 * Looks up a single object by string id: the Identifiables container itself serves as the keyed
 * store, and the first method argument is the key.
 */
package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.cache.container.KeyedStore;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.InvocationContext;

import org.aspectj.lang.Signature;

public class FindById<T extends Identifiable> extends FindInKeyedStore<T, Identifiables<T>, String>
{
  public FindById(Signature signature, Cache annotation)
  {
    super(signature, annotation);
  }

  @Override
  KeyedStore<String, T> store(Identifiables<T> container)
  {
    return container;
  }

  @Override
  String key(InvocationContext ctx, Identifiables<T> container)
  {
    // The cast requires the first argument to be a String; any other type throws
    // ClassCastException.
    return (String) ctx.call.getArgs()[0];
  }
}
