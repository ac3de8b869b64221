/*
 * Mutable record of one system event: two dates, the reporting server type and host, a category, a
 * code, a reference id and a description.
 */
package com.sytavia.sedna.client.model;

import java.util.Date;

public interface SysEvtEvent {
   public Date getCreationDate();

   public void setCreationDate(Date creationDate);

   public Date getTimestamp();

   public void setTimestamp(Date timestamp);

   /**
    * Server type is free text here, while SysEvtIncidentBuilder also accepts a SysEvtServerType.
    */
   public String getServerType();

   public void setServerType(String serverType);

   public String getHostName();

   public void setHostName(String hostName);

   public String getEventCategory();

   public void setEventCategory(String eventCategory);

   public String getEventCode();

   public void setEventCode(String eventCode);

   public String getReferenceId();

   public void setReferenceId(String referenceId);

   public String getDescription();

   public void setDescription(String description);
}
