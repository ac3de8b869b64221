package de.sytavia.doxis4.descriptor.bean;

/**
 * Code and name of a classification scheme node.
 */
public class NodeInfoObject {
  private final String code;
  private final String name;

  public NodeInfoObject(String code, String name) {
    this.code = code;
    this.name = name;
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }
}
