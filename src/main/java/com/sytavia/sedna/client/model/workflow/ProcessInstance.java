/*
 * Runtime process holding RuntimeTask instances, relationships and a process ACL. Each is exposed
 * as a list with set, add and remove methods, and each has a flag: getAllTasksProvided,
 * getRelationshipsInitialized and isProcessACLInitialized. Besides the task list, getAllTasks
 * returns a CloseableIterator and may throw BpmServiceException. Through ChildObject it also
 * reports a primary parent object.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.CloseableIterator;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.relationship.ChildObject;
import com.sytavia.sedna.client.workflow.BpmServiceException;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface ProcessInstance extends Process<RuntimeTask>, 
                                         RuntimeProcessElement, 
                                         TaskAttachable<RuntimeTask>,
                                         ChildObject {

  public Set<TaskStatus> getProvidedTaskStatuses();

  public List<RuntimeTask> getTasks();

  public void setTasks(List<RuntimeTask> tasks);

  public boolean addTask(RuntimeTask task);

  public boolean removeTask(RuntimeTask task);

  public boolean getAllTasksProvided();

  RuntimeTask getReferencingTask();

  void setReferencingTask(RuntimeTask task);

  /**
   * Unlike getTasks, this returns a CloseableIterator and declares BpmServiceException.
   */
  public CloseableIterator<RuntimeTask> getAllTasks() throws BpmServiceException;

  public void setMainObjectId(String mainObjectId);

  public String getMainObjectId();

  public boolean getRelationshipsInitialized();

  public List<Relationship> getRelationships();

  public void setRelationships(List<Relationship> relationships);

  public boolean addRelationship(Relationship relationship);

  public boolean removeRelationship(Relationship relationship);

  /**
   * @return the logical modification date
   */
  public Date getLogicalModificationDate();

  /**
   * @return the technical modification date
   */
  public Date getTechnicalModificationDate();

  /**
   * Modificator and lock owner are each exposed as an id and as a User, and are read-only on this
   * interface.
   */
  public String getModificatorId();

  public User getModificator();

  public String getLockOwnerId();

  public User getLockOwner();

  public String getSubject();

  public void setSubject(String subject);

  /**
   * The relationship count is an int exposed separately from the relationship list.
   */
  public int getRelationshipCount();

  public String getCreatorId();

  /**
   * The creator id is settable here, while the modificator and lock owner ids are not.
   */
  public void setCreatorId(String userId);

  public List<ProcessACE> getProcessACL();

  void addProcessACE(ProcessACE processACE);

  void removeProcessACE(ProcessACE processACE);

  void setProcessACL(List<ProcessACE> acl);

  boolean isProcessACLInitialized();

  /**
   * Boxed Long, so it can be null.
   */
  public Long getHistoricalProcessInstanceId();

  /**
   * Attach and detach return a Relationship rather than void, alongside the plain add and remove
   * methods above.
   */
  public Relationship attachRelationship(Relationship newRelationship);

  public Relationship detachRelationship(Relationship oldRelationship);

  public void detachAllRelationships();

  void prepareForProcessTypeChange(String newProcessTypeId);

  void setOwnerId(String ownerId);

  Date getScheduledEndDate();

  Date getFinishedAt();

  /**
   * Boxed Integer, so null is a possible result.
   */
  Integer getPriority();

  String getAutomaticallyCreatedRelationshipId();

}
