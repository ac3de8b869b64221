/*
 * Identifiable base for the distribution channel, filter and KPI configuration types, adding a
 * creation date and a customer name.
 */
package com.sytavia.sedna.client.model;

import java.util.Date;

public interface SysEvtConfiguration extends IdentifiableObject {
   public Date getCreationDate();

   public void setCreationDate(Date creationDate);

   public String getCustomerName();

   public void setCustomerName(String customerName);
}
