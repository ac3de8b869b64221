package com.sytavia.sedna.client.model;

/**
 * Status of a storage system.
 *
 */
public enum StorageSystemStatus {
	
   /**
    * New names must fit MAX_LENGTH; READ_ONLY_FAILED and READ_ONLY_BROKEN already use all 16
    * characters.
    */
   ACTIVE,
   READ_ONLY,
   FAILED,
   DEACTIVATED,
   READ_ONLY_FAILED,
   BROKEN,
   READ_ONLY_BROKEN;
   
   /**
    * Maximum length of storage system status values in DB.
    */
   public static final int MAX_LENGTH = 16;

}
