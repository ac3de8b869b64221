package de.sytavia.doxis4.commons.query.tree.value;

/**
 * Supported base datatypes.
 */
public enum ValueType {

  /**
   * A complete UTF string
   */
  STRING,

  /**
   * A number like int or a long
   */
  NUMBER,

  /**
   * A floating number like float or double
   */
  FLOAT,

  /**
   * A base boolean value like true or false
   */
  BOOLEAN,

  /**
   * A date with time
   */
  DATETIME,

  /**
   * A date, only
   */
  DATE,

  /**
   * Some (raw) binary data
   */
  BLOB,

  /**
   * A null value
   */
  NULLVALUE
}
