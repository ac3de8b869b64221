package com.sytavia.sedna.client.model;

/**
 * The permission levels which are defined for an AcoType. This is necessary to
 * provide to a user the information about at what perspectives an object
 * of this type has to be permissioned for.
 */
public enum SecurityObjectTypePermissionLevel {
   /**
    * Perspective required to deal with administration of an object.
    */
   ADMIN,

   /**
    * Perspective required to let an object be processable to application level.
    */
   EVERYBODY
}
