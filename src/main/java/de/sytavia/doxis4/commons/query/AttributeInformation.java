/*
 * Describes one attribute reference in a parsed query: a short name, an optional namespace, the
 * source location, an optional result column it aliases, a fulltext flag and an attached
 * definition object. Equality and hashing use only short name and namespace, so two references to
 * the same attribute compare equal even when their locations or definitions differ.
 */
package de.sytavia.doxis4.commons.query;

import java.io.Serializable;

public class AttributeInformation<A> implements Serializable {
  private static final long serialVersionUID = -2628761709601276655L;
  private final String shortname, nameSpace;
  private Location location = null;
  /**
   * Non-null marks this attribute as an alias for that result column, which is what isAlias
   * checks.
   */
  private SednaQLResultColumn<?, A, ?> aliasForResultColumn;
  private boolean fulltextLocation = false;
  /** Info on the AttributeType definition */
  private transient A info = null;

  public AttributeInformation(final String shortname, final String nameSpace, final Location location) {
    this(shortname, nameSpace, location, null);
  }

  public AttributeInformation(final String shortname, final String nameSpace, final Location location, final A info) {
    this.shortname = shortname;
    this.nameSpace = nameSpace;
    this.location = location;
    this.info = info;
  }

  public String getShortname() {
    return shortname;
  }

  public String getNameSpace() {
    return nameSpace;
  }

  public boolean hasNameSpace() {
    return nameSpace != null;
  }


  public A getInfo() {
    return info;
  }

  public void setInfo(final A info) {
    this.info = info;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();

    if (null != nameSpace) {
      sb.append(nameSpace).append(".");
    }

    sb.append(shortname);

    // Because info is transient, it is null after deserialization and the parentheses are left
    // out; for example, namespace ns and shortname title give ns.title.
    if (null != info) {
      sb.append("(").append(info.toString()).append(")");
    }

    return sb.toString();
  }

  public Location getLocation() {
    return location;
  }

  @Override
  public boolean equals(final Object obj) {
    // Assumes a non-null shortname; a null namespace matches only another null namespace.
    return obj instanceof AttributeInformation &&
        shortname.equals(((AttributeInformation<?>) obj).shortname) &&
        ((nameSpace == null && ((AttributeInformation<?>) obj).nameSpace == null) ||
            (nameSpace != null && nameSpace.equals(((AttributeInformation<?>) obj).nameSpace)));
  }

  @Override
  public int hashCode() {
    // A null namespace adds 33 * 75 = 2475, so all null-namespace entries with the same shortname
    // hash alike, as equals requires.
    return shortname.hashCode() + ((null == nameSpace ? 33 : nameSpace.hashCode())) * 75;
  }

  public boolean isAlias() {
    return aliasForResultColumn != null;
  }

  public <I, C> void setResultColumn(final SednaQLResultColumn<I, A, C> resultColumn) {
    aliasForResultColumn = resultColumn;
  }

  @SuppressWarnings("unchecked")
  public <I, C> SednaQLResultColumn<I, A, C> getResultColumn() {
    return (SednaQLResultColumn<I, A, C>) aliasForResultColumn;
  }

  public void setFulltextLocation(final boolean fulltextLocation) {
    this.fulltextLocation = fulltextLocation;
  }

  public boolean isFulltextLocation() {
    return fulltextLocation;
  }
}
