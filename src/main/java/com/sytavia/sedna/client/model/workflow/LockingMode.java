/*
 * Two locking modes: exclusive for a single holder, shared for several.
 */
package com.sytavia.sedna.client.model.workflow;

public enum LockingMode {

  EXCLUSIVE, SHARED;

}
