package de.sytavia.doxis4.descriptor.bean;

/**
 * Names of a content repository: its name, its display name and the short name used in document
 * ids.
 */
public class ContentRepositoryInfoObject {
  private final String name;
  private final String displayName;
  private final String shortName;

  public ContentRepositoryInfoObject(String name, String displayName, String shortName) {
    this.name = name;
    this.displayName = displayName;
    this.shortName = shortName;
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getShortName() {
    return shortName;
  }
}
