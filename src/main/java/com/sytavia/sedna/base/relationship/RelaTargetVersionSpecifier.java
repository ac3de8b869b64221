package com.sytavia.sedna.base.relationship;

/**
 * LAST_VERSION stands for version number -1, while NO_VALUE ignores the version in searches; the
 * two are not interchangeable.
 */
public enum RelaTargetVersionSpecifier
{

   /**
    * No version specified => automatically use the current version for creating
    * new relationships and ignore the target version number for searching
    * relationships
    */
   NO_VALUE,

   /**
    * Only for backward compatibility
    */
   CURRENT_VERSION,

   /**
    * Use the target version number passed in. Also used in the client
    */
   SPECIFIED_VERSION,

   /**
    * Explicitly do not use the target version, i.e. use the version number "-1". Used in the client
    */
   LAST_VERSION;
}
