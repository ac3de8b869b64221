/*
 * Two modes: allowed receivers apply always, or not on reassignment.
 */
package com.sytavia.sedna.client.model.workflow;

public enum ClientAllowedReceiversMode {

  NOT_ON_REASSIGN, ALWAYS;

}
