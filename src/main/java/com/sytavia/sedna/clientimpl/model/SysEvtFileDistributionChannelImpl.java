/*
 * Wraps a SysEvtFileDistributionChannelData so a client can read and edit a file distribution
 * channel for system events, with its file name, header, footer, name and format. Getters read the
 * wrapped data, and each setter writes into it and then marks it dirty. The customer name is kept
 * in the data's additional properties under "sysevt.cfg.customer", and the nested Builder creates
 * new create-flagged data and fills it through the same setters.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.DistributionChannelType;
import com.sytavia.sedna.client.model.SysEvtFileDistributionChannel;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFileDistributionChannelData;

import java.util.Date;

public class SysEvtFileDistributionChannelImpl extends IdentifiableObjectImpl<SysEvtFileDistributionChannelData> implements SysEvtFileDistributionChannel
{

  private static final long serialVersionUID = -3422463752611783347L;

  protected SysEvtFileDistributionChannelImpl(SEDNASessionBean sedna, SysEvtFileDistributionChannelData sysEvtFileFilterRuleDTO)
  {
    super(sedna, sysEvtFileFilterRuleDTO);
  }

  public String getFileName()
  {
    return getDTO().getFileName();
  }

  @Override
  public void setFileName(String fileName)
  {
    getDTO().setFileName(fileName);
    // Without this setDirtyFlag call, code that checks the flag on the data would not see the new
    // file name.
    setDirtyFlag(getDTO());
  }

  public String getFileHeader()
  {
    return getDTO().getFileHeader();
  }

  @Override
  public void setFileHeader(String fileHeader)
  {
    getDTO().setFileHeader(fileHeader);
    setDirtyFlag(getDTO());
  }

  public String getFileFooter()
  {
    return getDTO().getFileFooter();
  }

  @Override
  public void setFileFooter(String fileFooter)
  {
    getDTO().setFileFooter(fileFooter);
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
    // Always FILE, whatever the data holds; the kind is fixed by this class.
    return DistributionChannelType.FILE;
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
    // Returns null when the customer key has never been set, rather than calling the lookup on a
    // missing key.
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
      // Storing the property may throw a checked exception; it is wrapped in
      // IllegalStateException, so callers see no checked exception and the dirty flag is left
      // untouched on failure.
      dto.setAdditionalProperty("sysevt.cfg.customer", customerName);
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
    setDirtyFlag(getDTO());
  }

  /**
   * Holds the values for a new channel until build; no data object exists before then, and unset
   * fields are passed on as null.
   */
  public static final class Builder
  {
    private String name;

    private String format;

    private String fileName;

    private String fileHeader;

    private String fileFooter;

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

    public Builder withFileName(String fileName)
    {
      this.fileName = fileName;
      return this;
    }

    public Builder withFileHeader(String fileHeader)
    {
      this.fileHeader = fileHeader;
      return this;
    }

    public Builder withFileFooter(String fileFooter)
    {
      this.fileFooter = fileFooter;
      return this;
    }

    /**
     * The session is cast to SEDNASessionBean, so any other session implementation throws
     * ClassCastException here. The data is flagged for creation before the setters run, and the
     * customer always comes from the session.
     */
    public SysEvtFileDistributionChannel build(SEDNASession session)
    {
      final SysEvtFileDistributionChannelData data = new SysEvtFileDistributionChannelData();
      SednaObjectImpl.setCreateFlag(data);
      final SysEvtFileDistributionChannel sysEvtFileDistributionChannel = new SysEvtFileDistributionChannelImpl((SEDNASessionBean) session, data);
      sysEvtFileDistributionChannel.setName(name);
      sysEvtFileDistributionChannel.setCustomerName(session.getCustomer());
      sysEvtFileDistributionChannel.setFormat(format);
      sysEvtFileDistributionChannel.setFileName(fileName);
      sysEvtFileDistributionChannel.setFileHeader(fileHeader);
      sysEvtFileDistributionChannel.setFileFooter(fileFooter);
      return sysEvtFileDistributionChannel;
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
