/*
 * Email variant of a distribution channel that holds the JNDI name of the mail service, the
 * recipient list, the sender and reply-to addresses and a subject format.
 */
package com.sytavia.sedna.client.model;

import java.util.List;

public interface SysEvtEmailDistributionChannel extends SysEvtDistributionChannel {
   String getMailServiceJndiName();

   void setMailServiceJndiName(String mailServiceJndiName);

   List<String> getRecipients();

   /**
    * Replaces the whole recipient list at once; there is no per-address add or remove.
    */
   void setRecipients(List<String> recipients);

   String getSenderAddress();

   void setSenderAddress(String senderAddress);

   String getReplyToAddress();

   void setReplyToAddress(String replyToAddress);

   String getSubjectFormat();

   void setSubjectFormat(String subjectFormat);
}
