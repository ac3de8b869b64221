/*
 * Event carrying a severity and a raw byte array of user data, created through
 * SysEvtIncidentBuilder.
 */
package com.sytavia.sedna.client.model;

public interface SysEvtIncident extends SysEvtDoxis {
   public byte[] getUserData();

   public void setUserData(byte[] userData);

   /**
    * The severity of the incident.
    */
   public Severity getSeverity();

   public void setSeverity(Severity severity);

}
