package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

/**
 * An attribute of an index configuration that is copied for smart indexing, by name.
 */
public class Field implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String name;

  public Field(final String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
