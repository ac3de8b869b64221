/*
 * Fluent builder for incidents: each with-method returns SysEvtIncidentBuilder so that calls can
 * be chained, and build produces the SysEvtIncident.
 */
package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.SEDNASession;

import java.util.Date;

public interface SysEvtIncidentBuilder {

   SysEvtIncidentBuilder withTimestamp(Date timestamp);

   SysEvtIncidentBuilder withHostName(String hostName);

   SysEvtIncidentBuilder withServerType(String serverType);

   /**
    * Overload of the String form, which takes the enum constant instead of free text.
    */
   SysEvtIncidentBuilder withServerType(SysEvtServerType serverType);

   SysEvtIncidentBuilder withNodeId(String nodeId);

   SysEvtIncidentBuilder withEventCategory(String eventCategory);

   SysEvtIncidentBuilder withEventCode(String eventCode);

   SysEvtIncidentBuilder withReferenceId(String referenceId);

   SysEvtIncidentBuilder withSeverity(Severity severity);

   SysEvtIncidentBuilder withUserData(byte[] userData);

   SysEvtIncidentBuilder withDescription(String description);

   /**
    * Takes the SEDNASession only at this final step; none of the with-methods need one.
    */
   SysEvtIncident build(SEDNASession session);
}
