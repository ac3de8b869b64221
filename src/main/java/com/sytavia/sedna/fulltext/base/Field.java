package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

/**
 * An attribute of an index configuration that is copied for smart indexing. The client only
 * passes these on inside the configuration; nothing in it builds one or reads its parts.
 */
public class Field implements Serializable {

  private static final long serialVersionUID = 1L;
}
