/*
 * Declares four overloads of convertRetentionRule: three build model rules from Object[], Object
 * or List<Object>, and one converts a RetentionRule back out. The argument's compile-time type
 * picks the overload.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.RetentionRule;

import java.util.List;

public interface RetentionConverter extends Converter
{
  public abstract List<RetentionRule> convertRetentionRule(Object[] input);

  public abstract RetentionRule convertRetentionRule(Object input);

  public abstract List<RetentionRule> convertRetentionRule(List<Object> input);

  public abstract Object convertRetentionRule(RetentionRule input);
}
