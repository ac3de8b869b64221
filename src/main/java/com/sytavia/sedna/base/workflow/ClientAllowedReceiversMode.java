/*
 * Client allowed receivers modes; only the two constant names and their order are defined.
 */
package com.sytavia.sedna.base.workflow;

public enum ClientAllowedReceiversMode {
  NOT_ON_REASSIGN,
  ALWAYS
}
