package de.sytavia.doxis4.commons.query;

/**
 * In PPCR tag an access to a content repository can be made. This is a short name defining a content repository in the
 * embedding platform.
 *
 */
public class RepositoryInfo<R> {
  /**
   * The varargs array is kept as passed, not copied; with no names it is empty, not null.
   */
  private final String[] shortNames;
  private final Location location;
  /**
   * Mutable, so it may be filled in after construction via setValidationInfo.
   */
  private R validationInfo;

  public RepositoryInfo(final Location location, final String... shortNames) {
    this(location, null, shortNames);
  }

  public RepositoryInfo(final Location location, final R validationInfo, final String... shortNames) {
    this.shortNames = shortNames;
    this.location = location;
    this.validationInfo = validationInfo;
  }

  public String[] getShortNames() {
    return shortNames;
  }

  public Location getLocation() {
    return location;
  }

  public R getValidationInfo() {
    return validationInfo;
  }

  public void setValidationInfo(final R validationInfo) {
    this.validationInfo = validationInfo;
  }
}
