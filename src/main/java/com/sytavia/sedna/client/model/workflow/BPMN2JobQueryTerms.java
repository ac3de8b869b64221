/*
 * Mutable filter for BPMN2 jobs by process instance, date range, job type and retry state, with a
 * fetch limit and two ordering flags.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.SednaObject;

import java.util.Date;

public interface BPMN2JobQueryTerms extends SednaObject {

  String getProcessInstanceId();

  void setProcessInstanceId(String processInstanceId);

  Date getStartDate();

  void setStartDate(Date startDate);

  Date getEndDate();

  void setEndDate(Date endDate);

  /**
   * Boxed Boolean, so null is a third possible value besides true and false, unlike the primitive
   * ordering flags below.
   */
  Boolean getJobsWithRetriesLeftOnly();

  void setJobsWithRetriesLeftOnly(Boolean jobsWithRetriesLeftOnly);

  int getFetchLimit();

  void setFetchLimit(int fetchLimit);

  boolean getOrderByDueDate();

  void setOrderByDueDate(boolean orderByDueDate);

  boolean getOrderDescending();

  void setOrderDescending(boolean orderDescending);

  String getType();

  void setType(String jobType);

}
