/*
 * Names the server and tool components, each with a readable label used in log messages.
 */
package de.sytavia.doxis4.commons;

public enum CSBComponent {
  ADMIN_SERVER("administration server"),
  ADMIN_CLIENT("administration client"),
  CSB_SERVER("csb server"),
  STORAGE_SERVER("storage server"),
  FIPS_SERVER("fips server"),
  FULLTEXT_SERVER("fulltext server"),
  CSB_CMD("csbcmd");

  String value;

  CSBComponent(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
