/*
 * Attributed, attribute-attachable process object whose information object type is narrowed to
 * ProcessType; both type accessors may throw InvalidSessionException.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.AttributeAttachable;
import com.sytavia.sedna.client.model.AttributedInformationObjectBase;

public interface ProcessElement extends AttributedInformationObjectBase, AttributeAttachable {

  /**
   * Covariant override, so callers receive a ProcessType without casting.
   */
  @Override
  public ProcessType getInformationObjectType() throws InvalidSessionException;

  public ProcessType getProcessType() throws InvalidSessionException;

}
