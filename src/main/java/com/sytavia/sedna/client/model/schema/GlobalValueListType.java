/*
 * Gives each kind of global value list a fixed string id and maps ids back to constants, with
 * CUSTOM as the fallback.
 */
package com.sytavia.sedna.client.model.schema;

public enum GlobalValueListType {
  CUSTOM("Custom"), 
  PERSONS("Persons"), 
  UNITS("Units"), 
  ROLES("Roles"), 
  GROUPS("Groups"), 
  DOCUMENT_CLASSES("DocumentClasses"), 
  FOLDER_CLASSES("FolderClasses"), 
  RETENTION_RULES("RetentionRules"), 
  PROCESS_CLASSES("ProcessClasses"),
  /**
   * Ids are not always the constant name in another case; this one is TaskPriority, so lookups
   * must use getId values, not name().
   */
  TASK_PRIORITIES("TaskPriority"),
  TASK_STATUSES("TaskStatus"),
  REMINDER_STATUSES("TaskReminderStatus"), 
  WORKBASKETS("Workbaskets");
  
  private String id;
  
  private GlobalValueListType(String id) {
    this.id = id;
  }
  
  public String getId() {
    return id;
  }
  
  /**
   * Scans values() in order with a case-sensitive equals; byId("Units") yields UNITS, while
   * "units", an unknown id or null all yield CUSTOM.
   */
  public static GlobalValueListType byId(String id) {
    if (id == null) return CUSTOM;
    
    for (GlobalValueListType type : values()) {
      if (type.id.equals(id)) return type;
    }
    
    return CUSTOM;
  }

}
