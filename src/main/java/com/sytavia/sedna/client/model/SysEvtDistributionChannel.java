/*
 * Settings shared by the email and file channels: a read-only type plus a settable name and
 * format.
 */
package com.sytavia.sedna.client.model;

public interface SysEvtDistributionChannel extends SysEvtConfiguration {
   DistributionChannelType getType();

   String getName();

   void setName(String name);

   String getFormat();

   void setFormat(String format);
}
