package com.sytavia.sedna.clientimpl.cache2.handlers;

import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.clientimpl.cache2.Cache;

import org.aspectj.lang.Signature;

/**
 * extract the newly created object from the return-value of the original
 * method and add it to the containers
 */
public final class Create<T extends Identifiable> extends PutReturnValue<T>
{
  /**
   * Adds no behaviour of its own. All the work is inherited from PutReturnValue.
   */
  public Create(Signature signature, Cache annotation)
  {
    super(signature, annotation);
  }
}
