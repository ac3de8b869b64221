package com.sytavia.sedna.client.model.workflow;

/**
 * The two permissions a ProcessACE can hold: READ and WRITE.
 */
public enum ProcessPermission {

  READ, WRITE;

}
