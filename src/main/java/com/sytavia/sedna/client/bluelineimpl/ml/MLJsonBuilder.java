/*
 * Collects entries in a map, seeded with the model type's string form, and renders them as a flat
 * JSON object in build(); subclasses add their keys through the protected map.
 */
package com.sytavia.sedna.client.bluelineimpl.ml;

import com.sytavia.blueline.ml.MLModelType;
import com.sytavia.blueline.ml.json.IMLJsonParameterBuilder;

import java.util.HashMap;
import java.util.Map;

public class MLJsonBuilder implements IMLJsonParameterBuilder {

  MLModelType modelType;
  protected Map<String, Object> entries;
  
  public MLJsonBuilder(MLModelType modelType) {
    this.modelType = modelType;
    // HashMap keeps no insertion order, so the key order in the built JSON is not fixed.
    entries = new HashMap<>(5);
    entries.put("modelType", this.modelType.toString());
  }
  
  @Override
  public MLModelType getModelType() {
    return modelType;
  }

  @Override
  public String build() {
    StringBuilder jsonBuilder = new StringBuilder("{");
    // A length of 1 means only "{" is written, so no comma precedes the first pair; strings get
    // quotes and other values use their toString form, e.g. true or 25.
    entries.forEach((key, value) -> jsonBuilder
                                    .append(jsonBuilder.toString().length() == 1 ? "" : ",")
                                    .append('\"')
                                    .append(key)
                                    .append('\"')
                                    .append(':')
                                    .append(value instanceof String ? "\"" + value + "\"" : value));
    jsonBuilder.append('}');
    
    return jsonBuilder.toString();
  }
  
}
