/*
 * File variant of a distribution channel, configured by a file name plus header and footer text.
 */
package com.sytavia.sedna.client.model;

public interface SysEvtFileDistributionChannel extends SysEvtDistributionChannel {
   String getFileName();

   void setFileName(String fileName);

   String getFileHeader();

   void setFileHeader(String fileHeader);

   String getFileFooter();

   void setFileFooter(String fileFooter);
}
