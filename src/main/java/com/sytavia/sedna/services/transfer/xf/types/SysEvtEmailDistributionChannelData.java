/*
 * Email distribution channel for system events, which fixes the channel type to EMAIL through the
 * super constructor. It holds a mail service JNDI name, reply-to and sender addresses, a subject
 * format string and a recipient list. All strings start as null, and the recipient list starts as
 * an empty ArrayList that getRecipients returns directly, so callers can add to it in place.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.systemevent.DistributionChannelType;

import java.util.ArrayList;
import java.util.List;

public class SysEvtEmailDistributionChannelData extends SysEvtDistributionChannelData {

    private static final long serialVersionUID = 8372863034551672742L;

    private String mailServiceJndiName = null;

    private String replyToAddress = null;

    private String senderAddress = null;

    private String subjectFormat = null;

    private List<String> recipients = new ArrayList<>();

    public SysEvtEmailDistributionChannelData() {
        super(DistributionChannelType.EMAIL);
    }

    public String getMailServiceJndiName() {
        return this.mailServiceJndiName;
    }

    public void setMailServiceJndiName(String mailServiceJndiName) {
        this.mailServiceJndiName = mailServiceJndiName;
    }

    public List<String> getRecipients() {
        return this.recipients;
    }

    /**
     * Replaces the list rather than copying it; a null argument makes getRecipients return null.
     */
    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

    public String getReplyToAddress() {
        return this.replyToAddress;
    }

    public void setReplyToAddress(String replyToAddress) {
        this.replyToAddress = replyToAddress;
    }

    public String getSenderAddress() {
        return this.senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getSubjectFormat() {
        return this.subjectFormat;
    }

    public void setSubjectFormat(String subjectFormat) {
        this.subjectFormat = subjectFormat;
    }
}
