/*
 * Extends the process descriptor with the data of one task. That covers status, workflow type and
 * reminder status, each kept as text and as an int ordinal, plus the current, previous and
 * original workbaskets, user ids, timestamps, schedule, priority, durations, decision definition
 * and receiver. The constructor runs ProcessInfoObject's constructor and then replaces its
 * qualifier with Qualifier.T. Every accessor stores or returns the value as is, so a text field
 * and its ordinal agree only if the caller sets both.
 */
package de.sytavia.doxis4.descriptor.bean;

import java.util.Date;

@SuppressWarnings("serial")
public class TaskInfoObject extends ProcessInfoObject {
  /**
   * ReceiverInfoObject also uses this enum. There, ORGANIZATIONAL_ELEMENT and WORKBASKET take
   * their name from an element, and the other constants use the stored name. ordinal() follows
   * declaration order, so reordering the constants changes those numbers.
   */
  public enum ReceiverType {
    ORGANIZATIONAL_ELEMENT,
    WORKBASKET,
    AGENT,
    RECEIVER_DEFINITION,
    DMN;
  }

  private int taskNumber;
  private String taskName;
  /**
   * Nothing in this class derives taskStatusOrdinal from this text or checks that the two match.
   */
  private String taskStatus;
  private int taskStatusOrdinal;
  /**
   * Paired with workflowTypeOrdinal in the same way, with no link enforced.
   */
  private String workflowType;
  private int workflowTypeOrdinal;
  /**
   * Each workbasket field holds a WorkbasketInfoObject, an id plus an associated element id, and
   * is null until set.
   */
  private WorkbasketInfoObject currentWorkbasket;
  private WorkbasketInfoObject previousWorkbasket;
  private WorkbasketInfoObject originalWorkbasket;
  private String acceptedByUserId;
  private String finishedByUserId;
  /**
   * These Date setters keep the caller's reference. Changing that Date later also changes what the
   * getters here return.
   */
  private Date readyDate;
  private Date acceptedDate;
  private Date finishedDate;
  /**
   * Paired with reminderStatusOrdinal, both set separately.
   */
  private String reminderStatus;
  private int reminderStatusOrdinal;
  private Date reminderDate;
  private String reminderInfo;
  private String userInfo;
  private String taskInfo;
  private String taskSubject;
  private Date scheduledStartDate;
  private Date scheduledEndDate;
  /**
   * Primitive int with no range check. It reads 0 when never set.
   */
  private int priority;
  /**
   * readyTime and executionTime are boxed, so null can mean no value, unlike the primitive fields
   * that default to 0.
   */
  private Long readyTime;
  private Long executionTime;
  private DecisionDefinitionInfoObject decisionDefinition;
  private boolean optional;
  /**
   * receiverId and receiverType are independent fields; setting one does not clear or check the
   * other.
   */
  private String receiverId;
  private ReceiverType receiverType;
  /**
   * Primitive long, 0 until set, kept separate from the inherited instanceNumericId.
   */
  private long instanceVersionNumericId;
  private String taskCode;
  /**
   * Boxed Integer, null when unset. Any int is accepted, including values outside 0 to 100.
   */
  private Integer percentageDone;

  public TaskInfoObject() {
    super();
    // qualifier is an inherited field assigned directly. This line must follow super(), which sets
    // it to Qualifier.P.
    this.qualifier = Qualifier.T;
  }

  public DecisionDefinitionInfoObject getDecisionDefinition() {
    return decisionDefinition;
  }

  public void setDecisionDefinition(DecisionDefinitionInfoObject decisionDefinition) {
    this.decisionDefinition = decisionDefinition;
  }

  public boolean isOptional() {
    return optional;
  }

  public void setOptional(boolean optional) {
    this.optional = optional;
  }

  public String getReceiverId() {
    return receiverId;
  }

  public void setReceiverId(String receiverId) {
    this.receiverId = receiverId;
  }

  public int getTaskNumber() {
    return taskNumber;
  }

  /**
   * The parameter is named number but is stored as taskNumber.
   */
  public void setTaskNumber(int number) {
    this.taskNumber = number;
  }

  public String getTaskName() {
    return taskName;
  }

  public void setTaskName(String taskName) {
    this.taskName = taskName;
  }

  public String getTaskStatus() {
    return taskStatus;
  }

  public void setTaskStatus(String taskStatus) {
    this.taskStatus = taskStatus;
  }

  public int getTaskStatusOrdinal() {
    return taskStatusOrdinal;
  }

  public void setTaskStatusOrdinal(int ordinal) {
    this.taskStatusOrdinal = ordinal;
  }

  public String getWorkflowType() {
    return workflowType;
  }

  public void setWorkflowType(String workflowType) {
    this.workflowType = workflowType;
  }

  public int getWorkflowTypeOrdinal() {
    return workflowTypeOrdinal;
  }

  public void setWorkflowTypeOrdinal(int workflowTypeOrdinal) {
    this.workflowTypeOrdinal = workflowTypeOrdinal;
  }

  public WorkbasketInfoObject getCurrentWorkbasket() {
    return currentWorkbasket;
  }

  public void setCurrentWorkbasket(WorkbasketInfoObject currentWorkbasket) {
    this.currentWorkbasket = currentWorkbasket;
  }

  public WorkbasketInfoObject getPreviousWorkbasket() {
    return previousWorkbasket;
  }

  public void setPreviousWorkbasket(WorkbasketInfoObject previousWorkbasket) {
    this.previousWorkbasket = previousWorkbasket;
  }

  public WorkbasketInfoObject getOriginalWorkbasket() {
    return originalWorkbasket;
  }

  public void setOriginalWorkbasket(WorkbasketInfoObject originalWorkbasket) {
    this.originalWorkbasket = originalWorkbasket;
  }

  public String getAcceptedByUserId() {
    return acceptedByUserId;
  }

  public void setAcceptedByUserId(String acceptedByUserId) {
    this.acceptedByUserId = acceptedByUserId;
  }

  public String getFinishedByUserId() {
    return finishedByUserId;
  }

  public void setFinishedByUserId(String finishedByUserId) {
    this.finishedByUserId = finishedByUserId;
  }

  public Date getReadyDate() {
    return readyDate;
  }

  public void setReadyDate(Date readyDate) {
    this.readyDate = readyDate;
  }

  public Date getAcceptedDate() {
    return acceptedDate;
  }

  public void setAcceptedDate(Date acceptedDate) {
    this.acceptedDate = acceptedDate;
  }

  public Date getFinishedDate() {
    return finishedDate;
  }

  public void setFinishedDate(Date finishedDate) {
    this.finishedDate = finishedDate;
  }

  public String getReminderStatus() {
    return reminderStatus;
  }

  public void setReminderStatus(String reminderStatus) {
    this.reminderStatus = reminderStatus;
  }

  public int getReminderStatusOrdinal() {
    return reminderStatusOrdinal;
  }

  public void setReminderStatusOrdinal(int ordinal) {
    this.reminderStatusOrdinal = ordinal;
  }

  public Date getReminderDate() {
    return reminderDate;
  }

  public void setReminderDate(Date reminderDate) {
    this.reminderDate = reminderDate;
  }

  public String getReminderInfo() {
    return reminderInfo;
  }

  public void setReminderInfo(String reminderInfo) {
    this.reminderInfo = reminderInfo;
  }

  public String getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(String userInfo) {
    this.userInfo = userInfo;
  }

  public String getTaskInfo() {
    return taskInfo;
  }

  public void setTaskInfo(String taskInfo) {
    this.taskInfo = taskInfo;
  }

  public String getTaskSubject() {
    return taskSubject;
  }

  public void setTaskSubject(String taskSubject) {
    this.taskSubject = taskSubject;
  }

  public Date getScheduledStartDate() {
    return scheduledStartDate;
  }

  public void setScheduledStartDate(Date scheduledStartDate) {
    this.scheduledStartDate = scheduledStartDate;
  }

  public Date getScheduledEndDate() {
    return scheduledEndDate;
  }

  public void setScheduledEndDate(Date scheduledEndDate) {
    this.scheduledEndDate = scheduledEndDate;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public Long getReadyTime() {
    return readyTime;
  }

  public void setReadyTime(Long readyTime) {
    this.readyTime = readyTime;
  }

  public Long getExecutionTime() {
    return executionTime;
  }

  public void setExecutionTime(Long executionTime) {
    this.executionTime = executionTime;
  }

  public long getInstanceVersionNumericId() {
    return instanceVersionNumericId;
  }

  public void setInstanceVersionNumericId(long instanceVersionNumericId) {
    this.instanceVersionNumericId = instanceVersionNumericId;
  }

  public ReceiverType getReceiverType() {
    return receiverType;
  }

  public void setReceiverType(ReceiverType receiverType) {
    this.receiverType = receiverType;
  }

  public String getTaskCode() {
    return taskCode;
  }

  public void setTaskCode(String taskCode) {
    this.taskCode = taskCode;
  }

  public Integer getPercentageDone() {
    return percentageDone;
  }

  public void setPercentageDone(Integer percentageDone) {
    this.percentageDone = percentageDone;
  }

}
