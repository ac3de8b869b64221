/*
 * Build-time process made of BuildtimeTask instances, with a root task, code, description,
 * lifecycle status and activation date, plus four flags about receiver selection on create.
 */
package com.sytavia.sedna.client.model.workflow;

import java.util.Date;

public interface ProcessDefinition extends Process<BuildtimeTask> {

  public BuildtimeTask getRootTask();

  public String getCode();

  public void setCode(String code);

  public String getDescription();

  public void setDescription(String description);

  /**
   * Status is one of DRAFT, TO_BE_ACTIVATED, RELEASED or OBSOLETE.
   */
  public ProcessDefinitionStatus getStatus();

  public void setStatus(ProcessDefinitionStatus status);

  public Date getActivationDate();

  public void setActivationDate(Date activationDate);

  public String getModificatorId();

  public Iterable<BuildtimeTask> getTasks();

  boolean isReadyReceiverForCreateNecessary();

  void setReadyReceiverForCreateNecessary(boolean readyReceiverForCreateNecessary);

  boolean isRootReceiverForCreateNecessary();

  void setRootReceiverForCreateNecessary(boolean rootReceiverForCreateNecessary);

  /**
   * These two flags use get-prefixed boolean accessors, while the two above use is-prefixed ones.
   */
  boolean getHideReadyReceiverSelection();

  void setHideReadyReceiverSelection(boolean hideReadyReceiverSelection);

  boolean getAutoDetermineReadyReceiver();

  void setAutoDetermineReadyReceiver(boolean autoDetermineReadyReceiver);

}
