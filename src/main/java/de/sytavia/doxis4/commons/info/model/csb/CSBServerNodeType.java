/*
 * Three server node types, used by CSBClusterNode's serverNodeType field.
 */
package de.sytavia.doxis4.commons.info.model.csb;

public enum CSBServerNodeType {
  INTERACTIVE_ONLY,
  NOT_RESTRICTED,
  TECHNICAL_ONLY
}
