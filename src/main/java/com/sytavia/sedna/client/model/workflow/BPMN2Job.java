/*
 * Read-only view of a scheduled BPMN2 job: type, handler type, creation and due dates, two process
 * instance ids, priority, remaining retries, failure message and stack trace, and suspension
 * state.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.SednaObject;

import java.util.Date;

public interface BPMN2Job extends SednaObject {

  /**
   * Known values for getType: message and timer.
   */
  public static final String TYPE_MESSAGE = "message";
  public static final String TYPE_TIMER = "timer";

  public String getId();

  public String getType();

  public String getHandlerType();

  public Date getCreationDate();

  public Date getDueDate();

  public String getDoxis4ProcessInstanceId();

  public String getBPMN2ProcessInstanceId();

  public long getPriority();

  public int getRetries();

  public String getExceptionMessage();

  public String getExceptionStackTrace();

  public boolean isSuspended();

}
