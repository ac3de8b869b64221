/*
 * Closed set of three customer statuses; ordinals follow declaration order.
 */
package de.sytavia.doxis4.commons.info.model.csb;

public enum CustomerStatus {
  ACTIVE,
  DATABASE_CHECK_FAILED,
  DEACTIVATED
}
