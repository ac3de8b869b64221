/*
 * Build-time task, self-typed through Task<BuildtimeTask>, carrying an opaque client blob, an
 * instruction text and an external id.
 */
package com.sytavia.sedna.client.model.workflow;

public interface BuildtimeTask extends Task<BuildtimeTask> {

  byte[] getClientBlob();

  void setClientBlob(byte[] clientBlob);

  String getInstruction();

  void setInstruction(String instruction);

  String getExternalId();

  void setExternalId(String externalId);

}
