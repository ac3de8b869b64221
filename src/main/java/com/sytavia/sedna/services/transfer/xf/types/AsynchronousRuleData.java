/*
 * Adds a retry counter, a status message, a replication status and an activation date to the
 * identifiable data for asynchronous rules. It declares no abstract methods, so being abstract
 * only keeps it from being created directly.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.replication.ReplicationStatus;

import java.util.Date;

public abstract class AsynchronousRuleData extends IdentifiableData
{

  private static final long  serialVersionUID = -109168583110127244L;

  private int                retryCounter;

  private String             message;

  private ReplicationStatus  status;

  /**
   * java.util.Date is mutable and is stored and returned without a copy, so a later change made
   * through either side is seen by both.
   */
  private Date               activationDate;

  public Date getActivationDate()
  {
    return this.activationDate;
  }

  public String getMessage()
  {
    return message;
  }

  public int getRetryCounter()
  {
    return retryCounter;
  }

  public ReplicationStatus getStatus()
  {
    return status;
  }

  public void setActivationDate(Date activationDate)
  {
    this.activationDate = activationDate;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  public void setRetryCounter(int retryCounter)
  {
    this.retryCounter = retryCounter;
  }

  public void setStatus(ReplicationStatus status)
  {
    this.status = status;
  }

}
