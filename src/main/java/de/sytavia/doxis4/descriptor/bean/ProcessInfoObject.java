/*
 * Holds descriptor data for a process instance as a serializable bean. The constructor passes
 * Qualifier.P to InformationObjectInfo, and the rest is plain accessors for lock owner, subject,
 * relationship count, numeric id, creator and migration id. Every setter stores its argument
 * without any check, so null strings and negative counts are kept as given. TaskInfoObject extends
 * this class and replaces the qualifier after this constructor runs.
 */
package de.sytavia.doxis4.descriptor.bean;

@SuppressWarnings("serial")
public class ProcessInfoObject extends InformationObjectInfo {
  private String processInstanceLockOwnerId;
  private String processInstanceSubject;
  private int processInstanceRelationshipCount;
  /**
   * Primitive, so it reads 0 until a setter runs.
   */
  private long instanceNumericId;
  private String processInstanceCreatorId;
  /**
   * Boxed Long, unlike instanceNumericId, so null can mark an instance that has no migration id.
   */
  private Long processInstanceMigrationId;

  public ProcessInfoObject() {
    // This is the qualifier for plain process objects. TaskInfoObject's constructor runs this line
    // first and then overwrites the value with Qualifier.T.
    super(Qualifier.P);
  }

  public String getProcessInstanceLockOwnerId() {
    return processInstanceLockOwnerId;
  }

  public void setProcessInstanceLockOwnerId(String processInstanceLockOwnerId) {
    this.processInstanceLockOwnerId = processInstanceLockOwnerId;
  }

  public String getProcessInstanceSubject() {
    return processInstanceSubject;
  }

  public void setProcessInstanceSubject(String processInstanceSubject) {
    this.processInstanceSubject = processInstanceSubject;
  }

  public int getProcessInstanceRelationshipCount() {
    return processInstanceRelationshipCount;
  }

  public void setProcessInstanceRelationshipCount(int processInstanceRelationshipCount) {
    this.processInstanceRelationshipCount = processInstanceRelationshipCount;
  }

  public long getInstanceNumericId() {
    return instanceNumericId;
  }

  public void setInstanceNumericId(long instanceNumericId) {
    this.instanceNumericId = instanceNumericId;
  }

  public String getProcessInstanceCreatorId() {
    return processInstanceCreatorId;
  }

  public void setProcessInstanceCreatorId(String processInstanceCreatorId) {
    this.processInstanceCreatorId = processInstanceCreatorId;
  }

  public Long getProcessInstanceMigrationId() {
    return processInstanceMigrationId;
  }

  public void setProcessInstanceMigrationId(Long processInstanceMigrationId) {
    this.processInstanceMigrationId = processInstanceMigrationId;
  }

}
