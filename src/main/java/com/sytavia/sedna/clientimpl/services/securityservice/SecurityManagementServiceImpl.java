/*
 * Client-side security administration: each remote operation builds an argument array that starts
 * with getSessionIdOrXML() and sends it through the session's communication handler to the remote
 * method named by a SecurityManagementServiceMapping constant. A non-null result is turned back
 * into a client model object by securityConverter, and a null result is returned as null rather
 * than as an empty object or collection. Exceptions raised inside the try blocks, including
 * ClassCastException and IllegalArgumentException from conversions, go to
 * logAndCreateServiceException and whatever it returns is thrown. Filter rule type operations
 * first require server version 3.0, and the bulk permission lookup chooses between two remote
 * methods on server version 2.3. The single-id delete methods reach the bulk deletes through the
 * session's SecurityManagementService instead of calling this instance directly.
 */
package com.sytavia.sedna.clientimpl.services.securityservice;

import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.SecurityObjectTypePermissionLevel;
import com.sytavia.sedna.client.model.SecurityObjectTypePermissions;
import com.sytavia.sedna.client.model.TemplateName;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.securityservice.SecurityManagementService;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.Create;
import com.sytavia.sedna.clientimpl.cache2.handlers.Update;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.SecurityManagementServiceMapping;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Service for administration of security objects, access control lists and ACL information objects
 *
 */
public class SecurityManagementServiceImpl  extends AbstractSecurityServiceImpl implements SecurityManagementService {

  /**
   * Returned by getLogger, so logging done through the base class is recorded under this class's
   * name.
   */
  private static final Log logger = LogFactory.getLog( SecurityManagementServiceImpl.class );

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#getSecurityObjectTypeCreatePermissionLevel()
   */
  public SecurityObjectTypePermissionLevel getSecurityObjectTypeCreatePermissionLevel() throws SecurityServiceException {
    final Object returnValue;
    try {
      // The session id or XML is the only argument; the server decides which level applies.
      returnValue = getSession().getCommunicationHandler().
      invokeRemoteMethod(
          SecurityManagementServiceMapping.GET_SECOBJTYPE_C_PERMLEVEL, new Object[] { getSessionIdOrXML() } );
      if( null == returnValue ) {
        return null;
      }
      // The server answers with its own SecurityObjectTypePermissionLevel enum, which is mapped
      // onto the client enum by constant name; a name the client enum lacks makes valueOf throw
      // IllegalArgumentException, which the catch below wraps like any other failure.
      return SecurityObjectTypePermissionLevel.valueOf( ( (com.sytavia.sedna.services.security.SecurityObjectTypePermissionLevel) returnValue ).name() );
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#setSecurityObjectTypeCreatePermissionLevel(com.sytavia.sedna.client.model.SecurityObjectTypePermissionLevel)
   */
  public void setSecurityObjectTypeCreatePermissionLevel(SecurityObjectTypePermissionLevel securityObjectTypeCreatePermissionLevel) throws SecurityServiceException {
    try {
      // Maps the client enum onto the server enum by name, so both enums must keep matching
      // constant names; a null argument fails with NullPointerException on name() and is wrapped
      // by the catch.
      final com.sytavia.sedna.services.security.SecurityObjectTypePermissionLevel serverSecurityObjectTypePermissionLevel = com.sytavia.sedna.services.security.SecurityObjectTypePermissionLevel.valueOf(securityObjectTypeCreatePermissionLevel.name() );
      getSession().getCommunicationHandler().
      invokeRemoteMethod(
          SecurityManagementServiceMapping.SET_SECOBJTYPE_C_PERMLEVEL, new Object[] { getSessionIdOrXML(), serverSecurityObjectTypePermissionLevel } );
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }


  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#addDenyAdminsDelegate(java.lang.String , java.lang.String )
   */
  public SecurityObjectType addDenyAdminsDelegate(String securityObjectTypeId, String permissionId)
      throws SecurityServiceException {
    try {
      SecurityObjectType securityObjectType = null;

      // Arguments are sent in the order session, type id, permission id, and the server's updated
      // type comes back for conversion.
      Object returnValue = getSession().getCommunicationHandler().
      invokeRemoteMethod(
          SecurityManagementServiceMapping.ADDDENYADMINSDELEGATE, new Object[] { getSessionIdOrXML(), securityObjectTypeId, permissionId } );
      if (returnValue != null) {
        securityObjectType = securityConverter.convertSecurityObjectType(returnValue);
      }
      return securityObjectType;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#addPermission(java.lang.String , java.lang.String )
   */
  public SecurityObjectType addPermission(String securityObjectTypeId, String permissionId) throws SecurityServiceException {
    try {
      SecurityObjectType securityObjectType = null;

      // Same argument order and conversion as addDenyAdminsDelegate, only the mapped remote method
      // differs.
      Object returnValue = getSession().getCommunicationHandler().
      invokeRemoteMethod(
          SecurityManagementServiceMapping.ADDPERMISSION, new Object[] { getSessionIdOrXML(), securityObjectTypeId, permissionId } );
      if (returnValue != null) {
        securityObjectType = securityConverter.convertSecurityObjectType(returnValue);
      }
      return securityObjectType;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @throws SecurityServiceException
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#changeOwnerOfSecurityObjectType(java.lang.String , java.lang.String)
   */
  @Cache(handler = Update.class)
  public SecurityObjectType changeOwnerOfSecurityObjectType(String securityObjectTypeId, String userId)
      throws SecurityServiceException {
    try {
      SecurityObjectType securityObjectType = null;

      // The new owner is identified only by user id; the returned object is the type as the server
      // holds it after the change.
      Object returnValue = getSession().getCommunicationHandler().
      invokeRemoteMethod(
          SecurityManagementServiceMapping.CHANGEOWNER, new Object[] { getSessionIdOrXML(), securityObjectTypeId, userId } );
      if (returnValue != null) {
        securityObjectType = securityConverter.convertSecurityObjectType(returnValue);
      }
      return securityObjectType;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#createPermission(com.sytavia.sedna.client.model.Permission)
   */
  @Override
  @Cache(handler = Create.class)
  public Permission createPermission(Permission thePermission) throws SecurityServiceException {
    try {
      Permission permission = null;

      // securityConverter.convertPermission is used in both directions: the caller's Permission is
      // converted into the outgoing form here, and the server's reply is converted back below.
      Object returnValue = getSession().getCommunicationHandler().
      invokeRemoteMethod(
          SecurityManagementServiceMapping.CREATEPERMISSION, new Object[] { getSessionIdOrXML(), securityConverter.convertPermission(thePermission) } );
      if (returnValue != null) {
        permission = securityConverter.convertPermission(returnValue);
      }
      return permission;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#createSecurityObjectType(com.sytavia.sedna.client.model.SecurityObjectType, com.sytavia.sedna.client.model.TemplateName)
   */
  @Override
  public SecurityObjectType createSecurityObjectType(SecurityObjectType theSecurityObjectType, TemplateName templateName) throws SecurityServiceException {
    try {
      SecurityObjectType securityObjectType = null;
      // A null templateName sends a null template, so the server receives no template name at all.
      String template = null;
      if (templateName != null) {
        template = templateName.name();
        // Only DOCUMENT is renamed: TemplateName.DOCUMENT is sent as "DOCUMENT_ITA", while any
        // other constant is sent under its own name() unchanged.
        if ("DOCUMENT".equals(template)) {
          template = "DOCUMENT_ITA";
        }
      }
      Object returnValue = getSession().getCommunicationHandler().
      invokeRemoteMethod(
          SecurityManagementServiceMapping.CREATESECURITYOBJECTTYPE, new Object[] { getSessionIdOrXML(), securityConverter.convertSecurityObjectType(theSecurityObjectType), template } );
      if (returnValue != null) {
        securityObjectType = securityConverter.convertSecurityObjectType(returnValue);
      }
      return securityObjectType;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#deactivateInstanceLevelRights(java.lang.String , boolean)
   */
  public SecurityObjectType deactivateInstanceLevelRights(String securityObjectTypeId, boolean forceCascade) throws SecurityServiceException {
    try {
      SecurityObjectType securityObjectType = null;

      // forceCascade is autoboxed to a Boolean to fit the Object[] argument list.
      Object returnValue = getSession().getCommunicationHandler().
      invokeRemoteMethod(
          SecurityManagementServiceMapping.DEACTIVATEINSTANCELEVELRIGHTS, new Object[] { getSessionIdOrXML(), securityObjectTypeId, forceCascade } );
      if (returnValue != null) {
        securityObjectType = securityConverter.convertSecurityObjectType(returnValue);
      }
      return securityObjectType;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Deletes a Permission
   * @param permissionId Permission ID
   * @throws SecurityServiceException
   */
  public void deletePermission(String permissionId)
      throws SecurityServiceException {
    // Wraps the id in a one-element array and goes through the session's service rather than this
    // instance; there is no try/catch here, so error wrapping rests entirely on the delegated
    // deletePermissions.
    getSession().getSecurityManagementService().deletePermissions(new String[] { permissionId });
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#deletePermissions(java.lang.String[])
   */
  @Override
  public void deletePermissions(String[] permissionIds) throws SecurityServiceException {
    try {
     // The id array is passed through unchecked, so a null or empty array reaches the server as it
     // is.
     getSession().getCommunicationHandler().
      invokeRemoteMethod(
          SecurityManagementServiceMapping.DELETEPERMISSIONS, new Object[] { getSessionIdOrXML(), permissionIds } );
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Deletes a security object type
   * @param securityObjectTypeId Security Object Type ID
   * @throws SecurityServiceException
   */
  public void deleteSecurityObjectType(String securityObjectTypeId)
      throws SecurityServiceException {
    // Same single-id-to-array delegation as deletePermission, through the session's service and
    // without a catch of its own.
    getSession().getSecurityManagementService().deleteSecurityObjectTypes(new String[] { securityObjectTypeId });
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#deleteSecurityObjectTypes(java.lang.String[])
   */
  @Override
  public void deleteSecurityObjectTypes(String[] securityObjectTypeIds) throws SecurityServiceException {
    try {
      // Ids are forwarded unchecked, exactly as in deletePermissions.
      getSession().getCommunicationHandler().
      invokeRemoteMethod(
          SecurityManagementServiceMapping.DELETESECURITYOBJECTTYPES, new Object[] { getSessionIdOrXML(), securityObjectTypeIds } );
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Returns all objects which are associated with a security object type.
   *
   * @param securityObjectTypeId Security Object type ID
   * @return List of ACO references
   * @throws SecurityServiceException
   */
  public List<AcoReference> findAllRegisteredObjects(String securityObjectTypeId)
      throws SecurityServiceException {
    try {
      List<AcoReference> acoReferences = null;

      // The server's reply is expected as an Object[]; any other type makes the cast below throw
      // ClassCastException, which is wrapped.
      Object returnValue = getSession().getCommunicationHandler().
      invokeRemoteMethod(
          SecurityManagementServiceMapping.FINDALLREGISTEREDOBJECTS, new Object[] { getSessionIdOrXML(), securityObjectTypeId } );
      if (returnValue != null) {
        // A null reply yields null rather than an empty list, so callers must check for null.
        acoReferences = securityConverter.convertAcoReferences((Object[]) returnValue);
      }
      return acoReferences;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }


  /**
   * Returns all objects of a given class which are associated with a security object type.
   *
   * @param securityObjectTypeId Security Object type ID
   * @param className Name of the class
   * @return List of ACO references
   * @throws SecurityServiceException
   */
  public List<AcoReference> findAllRegisteredObjects(String securityObjectTypeId,
      String className) throws SecurityServiceException {
    try {
      List<AcoReference> acoReferences = null;
      final Object returnValue;
      // Same as the single-argument lookup but narrowed by className, with a separate remote
      // method and identical null handling.
      returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
              SecurityManagementServiceMapping.FINDALLREGISTEREDOBJECTS_BY_TYPE_AND_CLASS_NAME,
              new Object[] { getSessionIdOrXML(), securityObjectTypeId, className } );
      if (returnValue != null) {
        acoReferences = securityConverter.convertAcoReferences((Object[]) returnValue);
      }
      return acoReferences;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#findTypeAcl(java.lang.String)
   */
  @Override
  public Acl findTypeAcl(String securityObjectTypeId) throws SecurityServiceException {
    try {
      Acl acl = null;
      // The type-level ACL is looked up by type id alone; a null reply returns null.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          SecurityManagementServiceMapping.FINDTYPEACL, new Object[] { getSessionIdOrXML(), securityObjectTypeId } );
      if (returnValue != null) {
        acl = securityConverter.convertAcl(returnValue);
      }
      return acl;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#getDelegatePermissionValues(java.lang.String)
   */
  public Map<String, Boolean> getDelegatePermissionValues(
      String securityObjectTypeId) throws SecurityServiceException {
    try {
      Map<String, Boolean> permissions = null;
      // The reply array is converted into a map of permission values keyed by String; a null reply
      // gives null rather than an empty map.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          SecurityManagementServiceMapping.GETDELEGATEPERMISSIONVALUES, new Object[] { getSessionIdOrXML(), securityObjectTypeId } );
      if (returnValue != null) {
        permissions = securityConverter.convertPermissionValues((Object[]) returnValue);
      }
      return permissions;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#getPermissionValues(java.lang.String)
   */
  public SecurityObjectTypePermissions getPermissionValues(String securityObjectTypeId) throws SecurityServiceException {
    try {
      // Reuses the set-based lookup with a one-element set, so the version-dependent choice of
      // remote method applies here too.
      Set<SecurityObjectTypePermissions> permissionValues =
          getPermissionValues(Collections.singleton(securityObjectTypeId));
      if (permissionValues == null) {
        return null;
      }
      Iterator<SecurityObjectTypePermissions> iterator = permissionValues.iterator();
      // Returns the first element the set's iterator yields, or null when the set is empty; for
      // example an unknown id that yields an empty set returns null.
      return ((iterator != null) && iterator.hasNext()) ? iterator.next() : null;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#getPermissionValues(java.util.Set)
   */
  @Override
  public Set<SecurityObjectTypePermissions> getPermissionValues(Set<String> securityObjectTypeIds) throws SecurityServiceException {
    // The null check sits outside the try, so the IllegalArgumentException reaches the caller
    // unwrapped instead of as a service exception; an empty set is still sent, as a zero-length
    // array.
    if( null == securityObjectTypeIds ) {
      throw new IllegalArgumentException("securityObjectTypeIds must not be null");
    }
    try {
      Set<SecurityObjectTypePermissions> permissions = null;

      // The session is fetched once and used both for the version test and for the remote call.
      SEDNASessionBean session = getSession();
      // Servers at 2.3 or newer get GETPERMISSIONVALUES_FOR_TYPES2, older ones
      // GETPERMISSIONVALUES_FOR_TYPES; the argument array is identical for both.
      boolean serverVersion_2_3_OrNewer = session.isServerVersionGreaterOrEqual_2_3();
      Object returnValue = session.getCommunicationHandler().invokeRemoteMethod(
          (serverVersion_2_3_OrNewer ? SecurityManagementServiceMapping.GETPERMISSIONVALUES_FOR_TYPES2 :
            SecurityManagementServiceMapping.GETPERMISSIONVALUES_FOR_TYPES),
          new Object[] { getSessionIdOrXML(), securityObjectTypeIds.toArray(new String[securityObjectTypeIds.size()]) } );
      if (returnValue != null) {
        // The reply array becomes a set of SecurityObjectTypePermissions; a null reply returns
        // null.
        permissions = securityConverter.convertSecurityObjectTypePermissions((Object[]) returnValue);
      }
      return permissions;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#removeDenyAdminsDelegate(java.lang.String , java.lang.String)
   */
  public SecurityObjectType removeDenyAdminsDelegate(String securityObjectTypeId,
      String permissionId) throws SecurityServiceException {
    try {
      SecurityObjectType securityObjectType = null;
      // Mirror of addDenyAdminsDelegate with the same argument order, using the
      // REMOVEDENYADMINSDELEGATE mapping.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          SecurityManagementServiceMapping.REMOVEDENYADMINSDELEGATE, new Object[] { getSessionIdOrXML(), securityObjectTypeId, permissionId } );
      if (returnValue != null) {
        securityObjectType = securityConverter.convertSecurityObjectType(returnValue);
      }
      return securityObjectType;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#removePermission(java.lang.String , java.lang.String, boolean)
   */
  public SecurityObjectType removePermission(String securityObjectTypeId,
      String permissionId, boolean forceCascade) throws SecurityServiceException {
    try {
      SecurityObjectType securityObjectType = null;
      // forceCascade travels as the fourth argument after the session, type id and permission id,
      // autoboxed to a Boolean.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          SecurityManagementServiceMapping.REMOVEPERMISSION, new Object[] { getSessionIdOrXML(), securityObjectTypeId, permissionId, forceCascade } );
      if (returnValue != null) {
        securityObjectType = securityConverter.convertSecurityObjectType(returnValue);
      }
      return securityObjectType;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#updateAcl(com.sytavia.sedna.client.model.Acl)
   */
  @Override
  public Acl updateAcl(Acl acl) throws SecurityServiceException {
    try {
      Acl theAcl = null;
      // The outgoing ACL is converted with the two-argument convertAcl overload passing false,
      // while the reply uses the one-argument overload.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          SecurityManagementServiceMapping.UPDATEACL, new Object[] { getSessionIdOrXML(), securityConverter.convertAcl(acl, false) } );
      if (returnValue != null) {
        theAcl = securityConverter.convertAcl(returnValue);
      }
      return theAcl;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#updatePermission(com.sytavia.sedna.client.model.Permission)
   */
  @Override
  @Cache(handler = Update.class)
  public Permission updatePermission(Permission thePermission) throws SecurityServiceException {
    try {
      Permission permission = null;
      // Same two-way convertPermission use as createPermission, sent to the UPDATEPERMISSION
      // mapping.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          SecurityManagementServiceMapping.UPDATEPERMISSION, new Object[] { getSessionIdOrXML(), securityConverter.convertPermission(thePermission) } );
      if (returnValue != null) {
        permission = securityConverter.convertPermission(returnValue);
      }
      return permission;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @see com.sytavia.sedna.client.securityservice.SecurityManagementService#updateSecurityObjectType(com.sytavia.sedna.client.model.SecurityObjectType)
   */
  @Override
  public SecurityObjectType updateSecurityObjectType(SecurityObjectType theSecurityObjectType) throws SecurityServiceException {
    try {
      SecurityObjectType securityObjectType = null;
      // The whole type is converted and sent; the server's stored version is returned, or null if
      // it replies with null.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          SecurityManagementServiceMapping.UPDATESECURITYOBJECTTYPE, new Object[] { getSessionIdOrXML(), securityConverter.convertSecurityObjectType(theSecurityObjectType) } );
      if (returnValue != null) {
        securityObjectType = securityConverter.convertSecurityObjectType(returnValue);
      }
      return securityObjectType;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  // FILTER RULE TYPES
  //
  ////////////////////////////////////////////////////////////////////////////

  @Override
  @Cache(handler = Create.class)
  public FilterRuleType createFilterRuleType(final FilterRuleType filterRuleType) throws SecurityServiceException {
    // All checks and conversion live in persistFilterRuleType; only the remote method differs from
    // the update path.
    return persistFilterRuleType( filterRuleType,
      SecurityManagementServiceMapping.CREATE_FILTER_RULE_TYPE );
  }

  /**
   * Shares persistFilterRuleType with the create path, passing UPDATE_FILTER_RULE_TYPE as the
   * remote method.
   */
  @Override
  @Cache(handler = Update.class)
  public FilterRuleType updateFilterRuleType(final FilterRuleType filterRuleType) throws SecurityServiceException {
    return persistFilterRuleType( filterRuleType,
      SecurityManagementServiceMapping.UPDATE_FILTER_RULE_TYPE );
  }

  /**
   * Creates/updates the given filter rule type and returns the resulting (actual) type.
   * @param filterRuleType filter rule type to store
   * @param serviceMethod method to call
   * @return actual filter rule type stored in repository
   * @throws SecurityServiceException if anything goes wrong
   */
  private FilterRuleType persistFilterRuleType(final FilterRuleType filterRuleType, final ServiceMethod serviceMethod)
      throws SecurityServiceException {

    // The version check runs before the try, so anything throwServerTooOld throws reaches the
    // caller without passing through logAndCreateServiceException.
    if( ! getSession().isServerVersionGreaterOrEqual_3_0() ) {
      super.throwServerTooOld("03.00 P0");
    }

    try {
      // prepareSave runs on the caller's object before conversion, so the payload reflects its
      // effect; that effect remains even if the remote call then fails, and a null filterRuleType
      // fails here with a wrapped NullPointerException.
      filterRuleType.prepareSave();

      FilterRuleType theFilterRuleType = null;
      // The caller chooses the remote method, so this same body serves both create and update.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          serviceMethod,
          new Object[] { getSessionIdOrXML(), securityConverter.convertFilterRuleType(filterRuleType) } );
      if( returnValue != null ) {
        theFilterRuleType = securityConverter.convertFilterRuleType(returnValue);
      }
      return theFilterRuleType;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Varargs ids are sent as a single array; calling with no ids sends an empty array, and the
   * version check comes first, as in persistFilterRuleType.
   */
  public void deleteFilterRuleTypes(final String... filterRuleTypeIds)
      throws SecurityServiceException {
    if( ! getSession().isServerVersionGreaterOrEqual_3_0() ) {
      super.throwServerTooOld("03.00 P0");
    }

    try {
      getSession().getCommunicationHandler().invokeRemoteMethod(
          SecurityManagementServiceMapping.DELETE_FILTER_RULE_TYPE,
          new Object[] { getSessionIdOrXML(), filterRuleTypeIds } );
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  public FilterRuleType changeOwnerOfFilterRuleType(final String filterRuleTypeId, final String ownerUserId)
      throws SecurityServiceException {
    // The session is fetched once and reused for the version check and the remote call.
    final SEDNASessionBean session = getSession();

    if( ! session.isServerVersionGreaterOrEqual_3_0() ) {
      super.throwServerTooOld("03.00 P0");
    }

    try {
      final Object returnValue = session.getCommunicationHandler().invokeRemoteMethod(
          SecurityManagementServiceMapping.CHANGE_OWNER_OF_FILTER_RULE_TYPE,
          new Object[] { getSessionIdOrXML(), filterRuleTypeId, ownerUserId } );

      // A null reply maps to null; anything else is converted into a client FilterRuleType.
      return (returnValue == null ? null : securityConverter.convertFilterRuleType(returnValue));
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Null objects become null ids, which the id-based overload forwards without checking; for
   * example a null user sends a null owner id to the server.
   */
  public FilterRuleType changeOwnerOfFilterRuleType(final FilterRuleType filterRuleType, final User user)
      throws SecurityServiceException {
    return changeOwnerOfFilterRuleType(
        (filterRuleType == null) ? null : filterRuleType.getSednaId(),
        (user == null) ? null : user.getSednaId());
  }

  //////////////////////////////////////////////////////////////////////////

  @Override
  protected Log getLogger() {
    // Supplies this class's logger to the base class.
    return logger;
  }
}
