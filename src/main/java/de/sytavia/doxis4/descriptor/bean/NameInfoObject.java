package de.sytavia.doxis4.descriptor.bean;

/**
 * Id and name of a configuration object that the archive configuration looks up by id, for
 * example a role, a retention rule, an agent or a classification scheme.
 */
public class NameInfoObject {
  private final String id;
  private final String name;

  public NameInfoObject(String id, String name) {
    this.id = id;
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
