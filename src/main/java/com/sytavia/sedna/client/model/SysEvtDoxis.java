/*
 * Event that adds a node identifier and a customer name; SysEvtIncident extends it.
 */
package com.sytavia.sedna.client.model;

public interface SysEvtDoxis extends SysEvtEvent {
   public String getNodeId();

   void setNodeId(String nodeId);

   public String getCustomerName();

   public void setCustomerName(String customerName);
}
