/*
 * Wraps a SysEvtEmailDistributionChannelData transfer object so a client can read and edit an
 * email distribution channel for system events. Getters read the wrapped data and setters write
 * into it and then call setDirtyFlag on it, so the wrapper keeps no copy of any value. The
 * customer name is not a typed field: it is stored as an additional property under the key
 * "sysevt.cfg.customer". New channels come from the nested Builder, which creates fresh data
 * flagged for creation and then pushes each collected value through the public setters.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.DistributionChannelType;
import com.sytavia.sedna.client.model.SysEvtEmailDistributionChannel;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtEmailDistributionChannelData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SysEvtEmailDistributionChannelImpl extends IdentifiableObjectImpl<SysEvtEmailDistributionChannelData> implements SysEvtEmailDistributionChannel
{

  private static final long serialVersionUID = -3422463752611783347L;

  /**
   * The given data object is the single backing store that every accessor below reads and writes.
   */
  protected SysEvtEmailDistributionChannelImpl(SEDNASessionBean sedna, SysEvtEmailDistributionChannelData sysEvtEmailFilterRuleDTO)
  {
    super(sedna, sysEvtEmailFilterRuleDTO);
  }

  public String getMailServiceJndiName()
  {
    return getDTO().getMailServiceJndiName();
  }

  @Override
  public void setMailServiceJndiName(String jndiNameOfMailService)
  {
    getDTO().setMailServiceJndiName(jndiNameOfMailService);
    // Each setter calls setDirtyFlag on the same data object right after the write, so code that
    // checks that flag sees the change; a new setter needs the same call.
    setDirtyFlag(getDTO());
  }

  public List<String> getRecipients()
  {
    // Returns whatever list the data object holds; this method makes no copy of its own.
    return getDTO().getRecipients();
  }

  @Override
  public void setRecipients(List<String> recipients)
  {
    getDTO().setRecipients(recipients);
    setDirtyFlag(getDTO());
  }

  public String getSenderAddress()
  {
    return getDTO().getSenderAddress();
  }

  @Override
  public void setSenderAddress(String senderAddress)
  {
    getDTO().setSenderAddress(senderAddress);
    setDirtyFlag(getDTO());
  }

  public String getReplyToAddress()
  {
    return getDTO().getReplyToAddress();
  }

  @Override
  public void setReplyToAddress(String replyToAddress)
  {
    getDTO().setReplyToAddress(replyToAddress);
    setDirtyFlag(getDTO());
  }

  public String getSubjectFormat()
  {
    return getDTO().getSubjectFormat();
  }

  @Override
  public void setSubjectFormat(String subjectFormat)
  {
    getDTO().setSubjectFormat(subjectFormat);
    setDirtyFlag(getDTO());
  }

  public Date getCreationDate()
  {
    return getDTO().getCreationDate();
  }

  public void setCreationDate(Date creationDate)
  {
    getDTO().setCreationDate(creationDate);
    setDirtyFlag(getDTO());
  }

  public DistributionChannelType getType()
  {
    // The type is fixed to EMAIL and is not read from the data, so the channel kind follows from
    // which implementation class wraps the data.
    return DistributionChannelType.EMAIL;
  }

  @Override
  public String getName()
  {
    return getDTO().getName();
  }

  @Override
  public void setName(String name)
  {
    getDTO().setName(name);
    setDirtyFlag(getDTO());
  }

  public String getFormat()
  {
    return getDTO().getFormat();
  }

  @Override
  public void setFormat(String format)
  {
    getDTO().setFormat(format);
    setDirtyFlag(getDTO());
  }

  public String getCustomerName()
  {
    // When the key is absent this returns null without calling the single-value lookup.
    if (dto.hasAdditionalProperty("sysevt.cfg.customer"))
    {
      return dto.getAdditionalPropertySingleValue("sysevt.cfg.customer", String.class);
    }
    return null;
  }

  @Override
  public void setCustomerName(String customerName)
  {
    try
    {
      dto.setAdditionalProperty("sysevt.cfg.customer", customerName);
    }
    catch (Exception e)
    {
      // Any failure while storing the property is rethrown as an unchecked IllegalStateException,
      // and setDirtyFlag is then not reached.
      throw new IllegalStateException(e);
    }
    setDirtyFlag(getDTO());
  }

  /**
   * Collects settings without creating any data object; fields never set stay null and reach the
   * setters as null.
   */
  public static final class Builder
  {
    private String name;

    private String format;

    private String jndiNameOfMailService;

    private List<String> recipients;

    private String senderAddress;

    private String replyToAddress;

    private String subjectFormat;

    public Builder withName(String name)
    {
      this.name = name;
      return this;
    }

    public Builder withFormat(String format)
    {
      this.format = format;
      return this;
    }

    public Builder withJndiNameOfMailService(String jndiNameOfMailService)
    {
      this.jndiNameOfMailService = jndiNameOfMailService;
      return this;
    }

    /**
     * Null recipients are skipped and the list is created on the first non-null one, so a builder
     * with no recipients passes null, not an empty list, to setRecipients; addRecipient(null)
     * followed by addRecipient("a") leaves a one-element list.
     */
    public Builder addRecipient(String recipient)
    {
      if (recipient != null)
      {
        if (recipients == null)
        {
          recipients = new ArrayList<>();
        }
        recipients.add(recipient);
      }
      return this;
    }

    public Builder withSenderAddress(String senderAddress)
    {
      this.senderAddress = senderAddress;
      return this;
    }

    public Builder withReplyToAddress(String replyToAddress)
    {
      this.replyToAddress = replyToAddress;
      return this;
    }

    public Builder withSubjectFormat(String subjectFormat)
    {
      this.subjectFormat = subjectFormat;
      return this;
    }

    /**
     * The session must be a SEDNASessionBean, or the cast throws ClassCastException. The create
     * flag goes onto the fresh data before any setter runs, and the customer name comes from
     * session.getCustomer(), not from the builder.
     */
    public SysEvtEmailDistributionChannel build(SEDNASession session)
    {
      final SysEvtEmailDistributionChannelData data = new SysEvtEmailDistributionChannelData();
      SednaObjectImpl.setCreateFlag(data);
      final SysEvtEmailDistributionChannel sysEvtEmailDistributionChannel = new SysEvtEmailDistributionChannelImpl((SEDNASessionBean) session, data);
      sysEvtEmailDistributionChannel.setName(name);
      sysEvtEmailDistributionChannel.setCustomerName(session.getCustomer());
      sysEvtEmailDistributionChannel.setFormat(format);
      sysEvtEmailDistributionChannel.setMailServiceJndiName(jndiNameOfMailService);
      sysEvtEmailDistributionChannel.setRecipients(recipients);
      sysEvtEmailDistributionChannel.setSenderAddress(senderAddress);
      sysEvtEmailDistributionChannel.setReplyToAddress(replyToAddress);
      sysEvtEmailDistributionChannel.setSubjectFormat(subjectFormat);
      return sysEvtEmailDistributionChannel;
    }

    private Builder()
    {
    }
  }

  public static Builder builder()
  {
    return new Builder();
  }
}
