/*
 * Holds ServiceMethod descriptors for creating, listing and deleting application metadata types,
 * plus ids and newer lookups, on the service named ApplicationMetaDataServiceManagement.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public class ApplicationMetadataManagementServiceMapping {

  /**
   * The name is spelled MetaData with a capital D, unlike the class name, and every descriptor
   * below uses this exact string.
   */
  public static final String NAME = "ApplicationMetaDataServiceManagement";
  
  public final static ServiceMethod CREATEAPPLICATIONMETADATATYPE                       = new ServiceMethod(NAME,"createApplicationMetaDataType");
  /**
   * This is a second creation call with its own remote name. The two create descriptors are
   * distinct, and callers choose one by constant.
   */
  public final static ServiceMethod CREATEAPPLICATIONMETADATATYPE2                      = new ServiceMethod(NAME,"createApplicationMetaDataType2");
  public final static ServiceMethod FINDALLAPPLICATIONMETADATATYPES                     = new ServiceMethod(NAME,"findAllApplicationMetaDataTypes");
  public final static ServiceMethod DELETEAPPLICATIONMETADATATYPE                       = new ServiceMethod(NAME,"deleteApplicationMetaDataType");

  public final static ServiceMethod FIND_ALL_APPLICATION_META_DATA_TYPE_IDS             = new ServiceMethod(NAME,"findAllApplicationMetaDataTypeIds");
  public final static ServiceMethod FIND_NEWER_APPLICATION_META_DATA_TYPES              = new ServiceMethod(NAME,"findNewerApplicationMetaDataTypes");

  
  /**
   * The constructor is protected, not private, so code in the same package or a subclass can still
   * construct or extend the holder.
   */
  protected ApplicationMetadataManagementServiceMapping() {}
  
}
