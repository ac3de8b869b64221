/*
 * Holds ServiceMethod descriptors for ApplicationMetaDataService. They cover creating, reading,
 * updating and deleting application metadata entries and changing their owner. Reads come in plain
 * and owner-scoped pairs and in all, newer and by-id forms, each under its own remote method name.
 * No descriptor passes a TimeoutType.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * utility class for corresponding service method definitions
 */
public class ApplicationMetadataServiceMapping {

  public static final String NAME = "ApplicationMetaDataService";

  public final static ServiceMethod CREATEAPPLICATIONMETADATA                       = new ServiceMethod(NAME,"createApplicationMetaData");
  public final static ServiceMethod FINDALLAPPLICATIONMETADATA                      = new ServiceMethod(NAME,"findAllApplicationMetaData");
  /**
   * findAllNewerApplicationMetaData and findNewerApplicationMetaData are distinct remote methods,
   * so choosing the wrong constant calls the other operation.
   */
  public final static ServiceMethod FINDALLNEWERAPPLICATIONMETADATA                 = new ServiceMethod(NAME,"findAllNewerApplicationMetaData");
  public final static ServiceMethod FINDNEWERAPPLICATIONMETADATA                    = new ServiceMethod(NAME,"findNewerApplicationMetaData");
  public final static ServiceMethod FINDNEWERAPPLICATIONMETADATAWITHOWNER           = new ServiceMethod(NAME,"findNewerApplicationMetaDataWithOwner");
  public final static ServiceMethod FINDAPPLICATIONMETADATA                         = new ServiceMethod(NAME,"findApplicationMetaData");
  public final static ServiceMethod FINDAPPLICATIONMETADATAWITHOWNER                = new ServiceMethod(NAME,"findApplicationMetaDataWithOwner");
  public final static ServiceMethod FINDAPPLICATIONMETADATABYID                     = new ServiceMethod(NAME,"findApplicationMetaDataById");
  public final static ServiceMethod DELETEAPPLICATIONMETADATA                       = new ServiceMethod(NAME,"deleteApplicationMetaData");
  public final static ServiceMethod UPDATEAPPLICATIONMETADATA                       = new ServiceMethod(NAME,"updateApplicationMetaData");
  public final static ServiceMethod CHANGEOWNER                                     = new ServiceMethod(NAME,"changeOwner");
  public final static ServiceMethod FIND_ALL_APPLICATION_META_DATA_IDS              = new ServiceMethod(NAME,"findAllApplicationMetaDataIds");
  /**
   * The constant name omits WithOwner, but the remote name is findApplicationMetaDataIdsWithOwner.
   * That matches the owner-scoped finders above rather than FIND_ALL_APPLICATION_META_DATA_IDS.
   */
  public final static ServiceMethod FIND_APPLICATION_META_DATA_IDS                  = new ServiceMethod(NAME,"findApplicationMetaDataIdsWithOwner");
  
  /**
   * The protected constructor blocks instantiation from outside the package while still allowing
   * subclassing; the static fields need no instance.
   */
  protected ApplicationMetadataServiceMapping() {}
}
