package de.sytavia.doxis4.commons.query;

/**
 * Only two constants; a "no order" state has to be expressed outside this enum.
 */
public enum OrderType {
  /** Ascending ordering */
  ASC,
  /** Descending ordering */
  DESC;
}
