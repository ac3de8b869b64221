/*
 * Pairs a function name and its source location with a function definition that is attached later
 * through setFunctionDefinition.
 */
package de.sytavia.doxis4.commons.query;

import java.io.Serializable;

public class FunctionInformation<F> implements Serializable {
  private final String functionName;
  private final Location location;
  /**
   * Transient, so it is null after deserialization, just as it is after construction, until the
   * setter runs.
   */
  private transient F functionDefinition = null;

  public FunctionInformation(final String functionName, final Location location) {
    this.functionName = functionName;
    this.location = location;
  }

  public void setFunctionDefinition(final F functionDefinition) {
    this.functionDefinition = functionDefinition;
  }

  public String getFunctionName() {
    return functionName;
  }

  public F getFunctionDefinition() {
    return functionDefinition;
  }

  public Location getLocation() {
    return location;
  }
}
