package com.sytavia.sedna.client.model.workflow;

/**
 * Four process meta types: definition required or optional, ad hoc, or non-executable ad hoc.
 */
public enum ProcessMetaType {

  PD_REQUIRED, ADHOC, PD_OPTIONAL, ADHOC_NOT_EXECUTABLE;

}
