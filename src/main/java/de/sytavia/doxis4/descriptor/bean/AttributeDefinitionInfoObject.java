package de.sytavia.doxis4.descriptor.bean;

/**
 * An attribute definition found by name; display rules need only its id.
 */
public class AttributeDefinitionInfoObject {
  private final String id;

  public AttributeDefinitionInfoObject(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
