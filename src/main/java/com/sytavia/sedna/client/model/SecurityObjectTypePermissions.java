package com.sytavia.sedna.client.model;

import java.util.Map;

/**
 * Offers a mapping between a stored object (identified by its SecurityObjectType
 * identifier) and a map containing the permissions a willing querier may wish to
 * know if they are granted to the object.
 */
public interface SecurityObjectTypePermissions {

   /**
    * Returns the permissions of the SecurityObjectType, without the global owner.
    * 
    * @return the permissions of the SecurityObjectType, without the global owner.
    */
   public Map<String, Boolean> getPermissions();

   /**
    * Returns the identifier of the stored SecurityObjectType.
    * 
    * @return the identifier of the stored SecurityObjectType.
    */
   public String getSecurityObjectTypeId();

   /**
    * Returns the listed permissions, including the global owner.
    * 
    * @return the listed permissions, including the global owner.
    */
   public Map<String, Boolean> getPermissionsInclOwnerGroup();

}
