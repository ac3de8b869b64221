package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * An AcoType is a definition of categories of objects to be secured. It assures
 * that the objects which it secures are treated correctly by permissions and
 * permission profiles by centralized assignment of the latters to the objects.<br>
 * AcoTypes furthermore define appropriate access control specialties.<br>
 * <br>
 * For this, the type also offers an inverse access control list which displays
 * the permissions granted for any objects of that type globally.
 * 
 * @see Acl
 */
public interface SecurityObjectType extends NameableOwnedObject, StorableObject {

   /**
    * Returns the global access control list of that AcoType. It shows the
    * permissions which are globally granted for any objects of that type.
    * 
    * @return The global access control list of that AcoType.
    */
   Acl getAcl();

   /**
    * Returns a list containing the identifiers of all those permissions granted
    * to the global access control list of that AcoType which the delegation of
    * rights by those to whom the objects were shared by global ACL is to be
    * prevented from.
    * 
    * @return The denied permissions for delegation.
    */
   List<String> getDeniedDelegatePermissionIds();

   /**
    * Returns whether changing of the owner of any object of this AcoType for
    * administrators has been denied.
    * 
    * @return <code>true</code> if changing of object owner has been refused for
    *         administrators, <code>false</code> if not.
    */
   boolean getDeniesChangeOwnerForAdmin();

   /**
    * Returns a list containing the permission identifiers of those permissions
    * which are available for objects stored in instances of this AcoType. This
    * information reflects the access control information which can be stored into the
    * {@link Acl}s of objects or Instances thereof. These entities may only be set
    * (or built) with the restriction of only containing such permissions which actually
    * are defined for the referenced AcoType.
    * 
    * @return the identifiers of the available permissions for instances of this AcoType.
    */
   List<String> getPermissionIDs();

   /**
    * Returns whether ACL sharing is allowed for this {@link SecurityObjectType}.
    * 
    * @return <code>true</code> if sharing by ACLs is allowed, else
    *         <code>false</code>.
    */
   boolean isAllowsACLSharing();

   /**
    * Returns whether instance rights can be handled for this
    * {@link SecurityObjectType}.
    * 
    * @return <code>true</code>if the instances of this
    *         {@link SecurityObjectType} can get permission by means of
    *         information object type, else <code>false</code>.
    */
   boolean isAllowsInstanceRights();

   /**
    * Returns whether this {@link SecurityObjectType} has been released for
    * public sharing.
    *
    * @return <code>true</code>if released for public sharing, else <code>false</code>.
    */
   boolean isReleasedForSharing();

   /**
    * Changes the allowance of the instance rights feature for the type. By
    * enabling this flag, users are available to directly grant access rights to
    * objects created in instances of this type. Otherwise access rights are
    * attained by object instance types only.
    * 
    * @param allowInstanceRights
    *           <code>true</code> if permitting of instance handling for objects
    *           of this type shall be enabled, else <code>false</code>.
    */
   void setAllowsInstanceRights(boolean allowInstanceRights);

   /**
    * Changes the denial of change owner rights for the type for
    * administrators of an object owner team.
    * 
    * @param denySetOwner
    *           <code>true</code> if <cite>changing of owner</cite> shall be
    *           disabled for any administrators of an object owner team,
    *           otherwise <code>false</code>.
    */
   void setDeniesChangeOwnerForAdmin(boolean denySetOwner);
   
   
  /**
   * Returns Whether using this {@link SecurityObjectType} as {@link ReferencingDynamicGroup} is allowed.
   * 
   *  @return <code>true</code>if the usage is allowed, else <code>false</code>.
   */
   boolean getAllowsReferencingDynamicGroupUsage();

   /**
    *  Specifies whether using this {@link SecurityObjectType} as {@link ReferencingDynamicGroup} is allowed.
    * 
    *  @param value <code>true</code>if the usage is allowed, else <code>false</code>.
    */
   void setAllowsReferencingDynamicGroupUsage(boolean value);
   
   /**
   * Returns whether this {@link SecurityObjectType} is actually used as
   * {@link ReferencingDynamicGroup}.
   * 
   * @return <code>true</code>if this {@link SecurityObjectType} is used as
   *         {@link ReferencingDynamicGroup}, else <code>false</code>.
   */
   boolean isUsingReferencingDynamicGroup();
   
  /**
   * Returns whether instances stored with this {@link SecurityObjectType} are
   * actually used as {@link ReferencingDynamicGroup}.
   * 
   * @return <code>true</code>if instances with this
   *         {@link SecurityObjectType} are used as
   *         {@link ReferencingDynamicGroup}, else <code>false</code>.
   */
   boolean isInstanceUsingReferencingDynamicGroup();
}
