/*
 * Runtime-retained method annotation that configures a cached invocation: an optional handler
 * class, a type, types and containers to invalidate, and a write-only flag. Runtime retention lets
 * these values be read by reflection.
 */
package com.sytavia.sedna.clientimpl.cache2;

import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache2.handlers.Handler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Cache
{
  /**
   * optional handler for the annotated method
   */
  Class<? extends Handler> handler() default Handler.class;

  Class<?> type() default Class.class;

  Class<?>[] typesToInvalidate() default {};

  SubCacheContainerId[] containersToInvalidate() default {};

  boolean writeOnly() default false;
}
