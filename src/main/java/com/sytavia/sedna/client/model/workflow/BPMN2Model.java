/*
 * Process model that carries its definition as raw byte content.
 */
package com.sytavia.sedna.client.model.workflow;

public interface BPMN2Model<T extends Task<T>> extends ProcessModel<T> {

  byte[] getContent();

  void setContent(byte[] content);

}
