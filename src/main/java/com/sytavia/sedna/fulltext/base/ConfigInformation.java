package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;
import java.util.Date;

/**
 * ConfigInformation is a descriptor holding all the
 * relevant configuration information for a AGRASIndex 
 * configuration store.
 * 
 * KEEP IN MIND: Serialisation compability is of utmost
 * importance!
 */
public class ConfigInformation implements Serializable
{
  private static final long serialVersionUID = 2854581120150422124L;

  public static final int CURRENTVERSION = 1;

  /**
   * Defaults to CURRENTVERSION, but setVersion may set any value, for example one read from an
   * older export.
   */
  protected int version = CURRENTVERSION;
  private long exportTime;
  private String uuid;

  private String reason;

  /**
   * Fields must not be renamed or retyped, because that breaks reading instances serialized
   * earlier with this serialVersionUID.
   */
  public ConfigInformation()
  {
    uuid = "";
    reason = "";
    // Milliseconds since the epoch at construction, not at export. toString formats it in the
    // default time zone.
    exportTime = new Date().getTime();
  }

  @Override
  public String toString()
  {
    return "ConfigurationInformation: " + "Version:" + version + ", ExportDate:" + new Date(exportTime).toString() + ", UUID:" + uuid + ", Reason:" + reason; 
  }

  public int getVersion()
  {
    return version;
  }
  public long getExportTime()
  {
    return exportTime;
  }
  
  /**
   * getter for Configuration UUID
   * @return the UUID, never null
   */
  public String getUuid()
  {
    return uuid;
  }
  
  /**
   * setter for Configuration UUID
   * @param uuid the UUID to set, null is ignored
   */
  public void setUuid(String uuid)
  {
    // Ignoring null together with the "" default keeps uuid non-null.
    if(null != uuid)
    {
      this.uuid = uuid;
    }
  }
  
  public void setVersion(int version)
  {
    this.version = version;
  }
  
  /**
   * getter for Reason
   * @return the reason for the Configurations existance
   */
  public String getReason()
  {
    return reason;
  }
  
  /**
   * setter for Reason
   * @param reason must not be null
   */
  public void setReason(String reason)
  {
    // There is no null check here, unlike setUuid.
    this.reason = reason;
  }
}
