/*
 * Immutable holder of a decision definition's four values, each fixed at construction and read
 * back unchanged; without equals or hashCode, two instances with the same values still differ.
 */
package de.sytavia.doxis4.descriptor.bean;

/**
 * The decision definition a task carries: id, code, name and description.
 */
public class DecisionDefinitionInfoObject {
  private final String id;
  private final String code;
  private final String name;
  private final String description;

  public DecisionDefinitionInfoObject(String id, String code, String name, String description) {
    this.id = id;
    this.code = code;
    this.name = name;
    this.description = description;
  }

  public String getId() {
    return id;
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }
}
