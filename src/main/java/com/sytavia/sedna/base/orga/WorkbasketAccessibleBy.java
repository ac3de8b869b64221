package com.sytavia.sedna.base.orga;

public enum WorkbasketAccessibleBy
{
   /**
    * workbasket is invisible
    */
   NONE,
   
   /**
    * workbasket visibility depending on general configuration
    */
   DEFAULT,
   
   /**
    * workbasket is visible for members of the workbasket primary group
    */
   PRIMARY_GROUP,
   
   /**
    * managers of the workbasket have access
    */
   MANAGER,
   
   /**
    * workbasket is visible for both, members of the workbasket primary group and managers of the workbasket
    */
   PRIMARY_GROUP_AND_MANAGER;
   
   /**
    * Longest name, PRIMARY_GROUP_AND_MANAGER, has 25 characters, leaving room within this limit of
    * 40.
    */
   public static final int MAX_LENGTH = 40;
}
