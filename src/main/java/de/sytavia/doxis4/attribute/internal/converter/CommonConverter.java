/*
 * Runs a descriptor's transformation chain over the value held in an IContext. The transformations
 * read and replace the context's value in place, so the result is whatever the context holds once
 * the chain has run. convertAll repeats the chain for each element of a String array value.
 */
package de.sytavia.doxis4.attribute.internal.converter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonConverter {
  
  private static final Log log = LogFactory.getLog(CommonConverter.class);

  /**
   * Returns null for an inactive context; otherwise applies each transformation in list order and
   * reads the final value back.
   */
  public Object convert(IContext context) throws ConvertException {
    if (!context.isActive()) {
      return null;
    }
    context.getInternalDescriptor().getTransformations().stream().forEach(t -> t.transform(context));
    return context.get().isPresent() ? context.get().get() : null;
  }

  public String convertToString(IContext context) throws ConvertException {
    Object result = convert(context);
    return result != null ? result.toString() : null;
  }

  /**
   * This method is used for multi valued descriptors when the fetch from the adapter returns a single string array value.
   */
  public List<String> convertAll(IContext context) throws ConvertException {
    if (!context.isActive()) {
      return null;
    }
    List<String> result = new ArrayList<>();
    // Assumes the current value is a String array; an empty array yields an empty list, and after
    // the loop the context holds the last element's result.
    String[] values = (String[]) context.get().get();
    for (String value : values) {
      try {
        context.setValue(value);
        context.getInternalDescriptor().getTransformations().stream().forEach(t -> t.transform(context));
        context.get().ifPresent(val -> result.add(val.toString()));
      } catch (Exception e) {
        log.error("Unable to resolve value " + value + " for descriptor " + context.getInternalDescriptor(), e);
      }
    }
    return result;
  }
}
