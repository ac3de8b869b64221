/*
 * Implements the client side of the security service: nearly every public method forwards its
 * arguments to a named remote operation through the session's communication handler, with the
 * session id or XML always sent first. The reply is then turned into model objects by the
 * inherited securityConverter, and a null reply usually becomes a null result. Before the call,
 * some methods check that the server version is new enough and throw if it is not, and these
 * checks sit outside the try block. Any exception raised inside the try is logged and rethrown as
 * a SecurityServiceException by logAndCreateServiceException. The bulk permission lookup picks one
 * of three wire protocols by server version, and the filter rule methods convert grouped maps to
 * transfer entries and back.
 */
package com.sytavia.sedna.clientimpl.services.securityservice;

import com.sytavia.sedna.base.ElementNotExistsException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AcoInformation;
import com.sytavia.sedna.client.model.AcoPermission;
import com.sytavia.sedna.client.model.AcoPermissionContainer;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.model.FilterOperator;
import com.sytavia.sedna.client.model.FilterRule;
import com.sytavia.sedna.client.model.FilterRuleSearchResult;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.GetPermissionValuesParameters;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.SecurityObjectTypePermissions;
import com.sytavia.sedna.client.model.SecurityReport;
import com.sytavia.sedna.client.model.SecurityTypeAcoRightInfo;
import com.sytavia.sedna.client.securityservice.SecurityService;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.SecurityServiceMapping;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.AcoPermissionImpl;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.services.transfer.xf.types.AcoPermissionData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleData;
import com.sytavia.sedna.services.transfer.xf.types.GetPermissionValuesParamData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionFilterRuleTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionPermissionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionSecurityObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_ListOfFilterRuleData;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_ListOfString;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_String;
import com.sytavia.sedna.services.transfer.xf.types.PermissionValueData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gets the session, the converter, version checks and the generic find-all-ids and find-newer
 * helpers from the abstract base, and supplies the remote method keys and the conversion of each
 * reply.
 */
public class SecurityServiceImpl extends AbstractSecurityServiceImpl implements SecurityService {

  /**
   * Logger for this class
   */
  private static final Log logger = LogFactory.getLog(SecurityServiceImpl.class);

  /**
   * Returns the server's Boolean reply unboxed; a null reply fails during unboxing inside the try
   * and therefore surfaces as a SecurityServiceException, not as a raw NullPointerException.
   */
  @Override
  public boolean addSharedAcl(final String accessControlledObjectId, final String contentRepositoryId,
      final String accessControlledObjectId_shared, final String contentRepositoryId_shared) throws SecurityServiceException {
    try {
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.ADDSHAREDACL,
          super.getSessionIdOrXML(), accessControlledObjectId, contentRepositoryId, accessControlledObjectId_shared, contentRepositoryId_shared);
      return (Boolean) returnValue;
    } catch (final Exception e) {
      // Every failure inside the try, whether a remote error, a ClassCastException from the reply
      // cast or an unboxing error, is logged and wrapped into one SecurityServiceException here;
      // the same pattern closes each remote method below.
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public boolean changeOwnerOfExternalObject(final String accessControlledObjectId, final String ownerId) throws SecurityServiceException {
    try {
      // The owner id is sent as given; the result is the server's Boolean.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.CHANGEOWNEROFEXTERNALOBJECT,
          super.getSessionIdOrXML(), accessControlledObjectId, ownerId);
      return (Boolean) returnValue;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Looks up the access control list of one object in one repository; a null reply yields null,
   * otherwise the converter builds the Acl from the transfer object.
   */
  @Override
  public Acl findAcl(final String accessControlledObjectId, final String contentRepositoryId) throws SecurityServiceException {
    try {
      Acl acl = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FINDACL, super.getSessionIdOrXML(),
          accessControlledObjectId, contentRepositoryId);
      if (returnValue != null) {
        acl = securityConverter.convertAcl(returnValue);
      }
      return acl;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public Acl findAcl(final InformationObjectBase informationObject) throws SecurityServiceException {
    // Delegates to the id-based overload; informationObject must be non-null, and because this
    // dereference happens outside any try, a NullPointerException here is not wrapped.
    return findAcl(informationObject.getId(), informationObject.getContentRepositoryId());
  }

  @Override
  public AcoReference findAcoReference(final String accessControlledObjectId, final String contentRepositoryId) throws SecurityServiceException {
    // The version check runs before the try, so the exception it throws reaches the caller
    // directly and is not passed through logAndCreateServiceException.
    requireServerMinimum3_02();
    try {
      AcoReference acoReference = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FIND_ACO_REFERNCE,
          super.getSessionIdOrXML(), accessControlledObjectId, contentRepositoryId);
      if (returnValue != null) {
        acoReference = securityConverter.convertAcoReference(returnValue);
      }
      return acoReference;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The reply is expected as an Object array and converted as a whole; a null reply gives null,
   * not an empty list.
   */
  @Override
  @Cache(handler = FindAll.class)
  public List<Permission> findAllPermissions() throws SecurityServiceException {
    try {
      List<Permission> permissions = null;
      final Object returnValue = getSession().getCommunicationHandler()
          .invokeRemoteMethod(SecurityServiceMapping.FINDALLPERMISSIONS, super.getSessionIdOrXML());
      if (returnValue != null) {
        permissions = securityConverter.convertPermissions((Object[]) returnValue);
      }
      return permissions;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Same shape as findAllPermissions: Object array reply, null passed through as null.
   */
  @Override
  @Cache(handler = FindAll.class)
  public List<SecurityObjectType> findAllSecurityObjectTypes() throws SecurityServiceException {
    try {
      List<SecurityObjectType> securityObjectTypes = null;
      final Object returnValue = getSession().getCommunicationHandler()
          .invokeRemoteMethod(SecurityServiceMapping.FINDALLSECURITYOBJECTYPES, super.getSessionIdOrXML());
      if (returnValue != null) {
        securityObjectTypes = securityConverter.convertSecurityObjectTypes((Object[]) returnValue);
      }
      return securityObjectTypes;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Finds one permission by id, or returns null when the server sends nothing back.
   */
  @Override
  public Permission findPermission(final String permissionId) throws SecurityServiceException {
    try {
      Permission permission = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FINDPERMISSION, super.getSessionIdOrXML(),
          permissionId);
      if (returnValue != null) {
        permission = securityConverter.convertPermission(returnValue);
      }
      return permission;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Same conversion as findPermission, with the lookup keyed by name and namespace id instead of
   * id.
   */
  @Override
  public Permission findPermissionByNameAndNamespaceId(final String permissionName, final String namespaceId) throws SecurityServiceException {
    try {
      Permission permission = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FINDPERMISSIONBYNAMENAMESPACEID,
          super.getSessionIdOrXML(), permissionName, namespaceId);
      if (returnValue != null) {
        permission = securityConverter.convertPermission(returnValue);
      }
      return permission;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Returns null when the server has no security object type for the id.
   */
  @Override
  public SecurityObjectType findSecurityObjectType(final String securityObjectTypeId) throws SecurityServiceException {
    try {
      SecurityObjectType securityObjectType = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FINDSECURITYOBJECTTYPE,
          super.getSessionIdOrXML(), securityObjectTypeId);
      if (returnValue != null) {
        securityObjectType = securityConverter.convertSecurityObjectType(returnValue);
      }
      return securityObjectType;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Name-and-namespace variant of findSecurityObjectType, using the same converter call.
   */
  @Override
  public SecurityObjectType findSecurityObjectTypeByNameAndNamespaceId(final String securityObjectTypeName, final String namespaceId) throws SecurityServiceException {
    try {
      SecurityObjectType sot = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FINDSECURITYOBJECTTYPEBYNAMENAMESPACEID,
          super.getSessionIdOrXML(), securityObjectTypeName, namespaceId);
      if (returnValue != null) {
        sot = securityConverter.convertSecurityObjectType(returnValue);
      }
      return sot;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The reply is an Object array that the converter turns into a String-to-String map; a null
   * reply stays null.
   */
  @Override
  public Map<String, String> findSharedAclObjects(final String accessControlledObjectId, final String contentRepositoryId) throws SecurityServiceException {
    try {
      Map<String, String> sharedAclObjects = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FINDSHAREDACLOBJECTS,
          super.getSessionIdOrXML(), accessControlledObjectId, contentRepositoryId);
      if (returnValue != null) {
        sharedAclObjects = securityConverter.convertSharedAclObjects((Object[]) returnValue);
      }
      return sharedAclObjects;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Converts the sharing details of one object into an AcoInformation, or returns null when the
   * server reply is null.
   */
  @Override
  public AcoInformation findSharingInformation(final String accessControlledObjectId, final String contentRepositoryId) throws SecurityServiceException {
    try {
      AcoInformation acoInformation = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FINDSHARINGINFORMATION,
          super.getSessionIdOrXML(), accessControlledObjectId, contentRepositoryId);
      if (returnValue != null) {
        acoInformation = securityConverter.convertAcoInformation(returnValue);
      }
      return acoInformation;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Uses the same Object-array-to-map conversion as getPermissionValues, so the map keys and
   * Boolean values follow the same rules.
   */
  @Override
  public Map<String, Boolean> getDelegatePermissionValues(final String accessControlledObjectId, final String contentRepositoryId)
      throws SecurityServiceException {
    try {
      Map<String, Boolean> permissions = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.GETDELEGATEPERMISSIONVALUES,
          super.getSessionIdOrXML(), accessControlledObjectId, contentRepositoryId);
      if (returnValue != null) {
        permissions = securityConverter.convertPermissionValues((Object[]) returnValue);
      }
      return permissions;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Builds a SecurityReport for one organisation element from the server reply; null reply gives
   * null.
   */
  @Override
  public SecurityReport getOrgaElementReport(final String orgaElementId) throws SecurityServiceException {
    try {
      SecurityReport securityReport = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.GETORGAELEMENTREPORT,
          super.getSessionIdOrXML(), orgaElementId);
      if (returnValue != null) {
        securityReport = securityConverter.convertSecurityReport(returnValue);
      }
      return securityReport;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The reply is cast to a raw List of string entries and turned into a map by the inherited
   * convertToStringMap; a null reply short-circuits to null before conversion.
   */
  @Override
  public Map<String, String> getOwnerIdsForExternallyRegisteredObjects(final String securityObjectTypeId) throws SecurityServiceException {
    try {
      final List<MapEntry_String_String> result = (List) getSession().getCommunicationHandler().invokeRemoteMethod(
          SecurityServiceMapping.GET_OWNERIDS_FOR_EXTERNAL_REG_OBJECTS, super.getSessionIdOrXML(), securityObjectTypeId);
      if (null == result) {
        return null;
      }
      return super.convertToStringMap(result);
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The server's String reply is returned directly, with no null check or conversion.
   */
  @Override
  public String getOwnerID(final String accessControlledObjectId, final String contentRepositoryId) throws SecurityServiceException {
    try {
      return (String) getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.GETOWNERID, super.getSessionIdOrXML(),
          accessControlledObjectId, contentRepositoryId);
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Single-object lookup without version or ABAC options; each Object array element becomes one
   * map entry of permission key to Boolean.
   */
  @Override
  public Map<String, Boolean> getPermissionValues(final String accessControlledObjectId, final String contentRepositoryId)
      throws SecurityServiceException {
    try {
      Map<String, Boolean> permissions = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.GETPERMISSIONVALUES,
          super.getSessionIdOrXML(), accessControlledObjectId, contentRepositoryId);

      if (returnValue != null) {
        permissions = securityConverter.convertPermissionValues((Object[]) returnValue);
      }

      return permissions;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Needs server 4.00 or newer, checked before the try; builds one parameter object and sends it
   * through the same bulk operation as the collection overload below, then unwraps the single
   * result.
   */
  @Override
  public Map<String, Boolean> getPermissionValues(final String accessControlledObjectId, final String contentRepositoryId,
      final boolean checkAbacRead, final boolean checkAbacWrite, final String versionNumber, final boolean checkPrimaryParent)
      throws SecurityServiceException {
    requireServerMinimum4_00();
    try {

      final GetPermissionValuesParamData data = new GetPermissionValuesParamData();
      data.setAccessControlledObjectId(accessControlledObjectId);
      data.setContentRepositoryId(contentRepositoryId);
      data.setVersionNo(versionNumber);
      data.setCheckAbacRead(checkAbacRead);
      data.setCheckAbacWrite(checkAbacWrite);
      data.setCheckPrimaryParent(checkPrimaryParent);

      // The one parameter object is wrapped in a list, the same shape the bulk variant sends for
      // many objects.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.GET_PERMISSION_VALUES_BULK3,
          super.getSessionIdOrXML(), SERCollectionUtils.inlineList(data));

      // The expected size 1 is only a capacity hint for the result set.
      final Set<AcoPermission> result = convertAcoPermissionResult(1, returnValue);
      // convertAcoPermissionResult turns a null reply into an empty set, so both "no reply" and
      // "empty reply" end up returning null here.
      if (null == result || result.isEmpty()) {
        return null;
      }
      // Only one object was requested, so the first element of the set is taken and its permission
      // map returned.
      return result.iterator().next().getPermissions();

    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Map keys are object ids and values are their repository ids; a null map returns null and an
   * empty map returns an empty set, both without any server call.
   */
  @Override
  public Set<AcoPermission> getPermissionValues(final Map<String, String> accessControlledObjectIdAndItsContentRepId) throws SecurityServiceException {
    try {
      if (null == accessControlledObjectIdAndItsContentRepId) {
        return null;
      }
      if (accessControlledObjectIdAndItsContentRepId.isEmpty()) {
        return Collections.emptySet();
      }

      final SEDNASessionBean session = getSession();
      final Set<AcoPermission> result;
      // Newest protocol: the map is sent as a list of key-value entries built by the inherited
      // convertFromStringMap, all in one remote call.
      if (session.isServerVersionGreaterOrEqual_3_3_1()) {
        final List<MapEntry_String_String> acoIds = convertFromStringMap(accessControlledObjectIdAndItsContentRepId);
        final Object returnValue = session.getCommunicationHandler()
          .invokeRemoteMethod(SecurityServiceMapping.GET_PERMISSION_VALUES_BULK2, super.getSessionIdOrXML(), acoIds);
        result = convertAcoPermissionResult(accessControlledObjectIdAndItsContentRepId.size(), returnValue);

      } else if (session.isServerVersionGreaterOrEqual_2_3()) {

        // Middle protocol: an n-by-2 array where column 0 is the object id and column 1 the
        // repository id; for example {A=R1, B=R2} becomes [[A,R1],[B,R2]] in the map's iteration
        // order.
        final String[][] acoIds = new String[accessControlledObjectIdAndItsContentRepId.size()][2];
        int i = 0;
        for (final Entry<String, String> entry : accessControlledObjectIdAndItsContentRepId.entrySet()) {
          acoIds[i][0] = entry.getKey();
          acoIds[i][1] = entry.getValue();
          i++;
        }

        final Object returnValue = session.getCommunicationHandler()
          .invokeRemoteMethod(SecurityServiceMapping.GET_PERMISSION_VALUES_BULK, super.getSessionIdOrXML(), acoIds);
        result = convertAcoPermissionResult(accessControlledObjectIdAndItsContentRepId.size(), returnValue);

      } else {
        // Oldest protocol makes one remote call per entry, so the size is capped at 1000 up front
        // and a larger map fails before any call is made.
        if (accessControlledObjectIdAndItsContentRepId.size() > 1000) {
          throw new SecurityServiceException("the maximum number of values accepted for this call is 1000, but you provided "
              + accessControlledObjectIdAndItsContentRepId.size() + " elements", (ErrorCode) null);
        }
        // The set is presized to the number of requested objects.
        result = SERCollectionUtils.newHashSet(accessControlledObjectIdAndItsContentRepId.size());
        for (final Entry<String, String> entry : accessControlledObjectIdAndItsContentRepId.entrySet()) {

          final Object returnValue = session.getCommunicationHandler()
            .invokeRemoteMethod(SecurityServiceMapping.GETPERMISSIONVALUES, super.getSessionIdOrXML(), entry.getKey(), entry.getValue());

          // Each single reply is wrapped into an AcoPermissionData carrying the object id, so the
          // result has the same element type as the bulk protocols.
          final AcoPermissionData acoPermissionData = new AcoPermissionData();
          acoPermissionData.setAccessControlledObjectId(entry.getKey());

          // Objects whose reply is null are left out of the result, so the set can hold fewer
          // elements than the map had entries.
          if (returnValue != null) {
            acoPermissionData.setPermissions((PermissionValueData[]) returnValue);
            result.add(new AcoPermissionImpl(getSession(), acoPermissionData));
          }
        }
      }

      return result;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The version check runs before the null and empty checks, so even a null argument throws on a
   * server older than 4.00.
   */
  @Override
  public Set<AcoPermission> getPermissionValues(final Collection<GetPermissionValuesParameters> accessControlledObjectIdsAndTheirParams)
      throws SecurityServiceException {
    requireServerMinimum4_00();
    if (null == accessControlledObjectIdsAndTheirParams) {
      return null;
    }
    if (accessControlledObjectIdsAndTheirParams.isEmpty()) {
      return Collections.emptySet();
    }

    try {
      // The converter maps each public parameter object to its transfer form, and all of them go
      // to the server in one call.
      final List<GetPermissionValuesParamData> acos = securityConverter.convertGetPermissionValuesParameters(accessControlledObjectIdsAndTheirParams);
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.GET_PERMISSION_VALUES_BULK3,
          super.getSessionIdOrXML(), acos);
      // The collection size is passed as a capacity hint; the result holds one element per object
      // the server returned.
      return convertAcoPermissionResult(accessControlledObjectIdsAndTheirParams.size(), returnValue);
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Wraps each AcoPermissionData in the reply into an AcoPermissionImpl bound to the current
   * session; the size argument is only the initial capacity, and a null reply yields an empty set,
   * never null.
   */
  private Set<AcoPermission> convertAcoPermissionResult(final int sizeOfOriginalCollection, final Object returnValue) {
    Set<AcoPermission> result;
    result = SERCollectionUtils.newHashSet(sizeOfOriginalCollection);

    if (returnValue != null) {
      // The reply is expected to be an AcoPermissionData array; any other type fails here with a
      // ClassCastException, which the calling methods wrap.
      final AcoPermissionData[] value = (AcoPermissionData[]) returnValue;

      for (final AcoPermissionData entry : value) {
        result.add(new AcoPermissionImpl(getSession(), entry));
      }
    }

    return result;
  }

  /**
   * Not declared to throw the checked exception, so every failure reaches the caller inside a
   * RuntimeException; a null type id returns true without contacting the server.
   */
  @Override
  public boolean hasCreatePermission(final String securityObjectTypeId, final String permissionId) {
    try {

      if (securityObjectTypeId == null) {
        return true;
      }

      // The type is looked up through the session's security service and must exist; a missing
      // type raises ElementNotExistsException, which the generic catch below logs and wraps.
      final SecurityObjectType type = getSession().getSecurityService().findSecurityObjectType(securityObjectTypeId);
      if (null == type) {
        throw new ElementNotExistsException(SecurityObjectType.class, securityObjectTypeId);
      }

      // Permission values are requested for exactly this one type id from the security management
      // service.
      final Set<String> ids = SERCollectionUtils.newHashSet(1);
      ids.add(securityObjectTypeId);
      final Set<SecurityObjectTypePermissions> permissions = getSession().getSecurityManagementService().getPermissionValues(ids);
      // Only checked when assertions are enabled; without them, an empty set would fail at
      // iterator().next() and be wrapped by the generic catch.
      assert permissions.size() == 1;

      final SecurityObjectTypePermissions perm = permissions.iterator().next();
      // A permission id absent from the map leads to one of two errors: an empty map means the
      // whole session needs a refresh, while a non-empty map means this permission is not
      // associated with the type.
      if (!perm.getPermissions().containsKey(permissionId)) {
        if (perm.getPermissions().isEmpty()) {
          // an empty permission map means the session has to be refreshed
          final String message = ErrorMessages.getString("Session.refreshNeeded");
          throw new SecurityServiceException(message, (ErrorCode) null);
        } else {
          String message = ErrorMessages.getString("Security.noPermissionAssociated");
          // The message template's {0} and {1} are filled with the permission id and the type id,
          // in that order.
          message = message.replace("{0}", permissionId);
          message = message.replace("{1}", securityObjectTypeId);
          throw new NoPermissionException(message);
        }
      }
      // The map holds a Boolean per permission id and is unboxed to the result.
      return perm.getPermissions().get(permissionId);
    } catch (final NoPermissionException e) {
      // NoPermissionException is wrapped as is and skips the logging path, while every other
      // exception, including the refresh-needed SecurityServiceException, is first logged through
      // logAndCreateServiceException.
      throw new RuntimeException(e);
    } catch (final Exception e) {
      final SecurityServiceException sse = logAndCreateServiceException(e);
      throw new RuntimeException(sse);
    }
  }

  /**
   * Arguments go to the server in the order object id, permission id, repository id, which differs
   * from the order of the Java parameters only in name, not position.
   */
  @Override
  public boolean hasDelegatePermission(final String accessControlledObjectId, final String permissionId, final String contentRepositoryId)
      throws SecurityServiceException {
    try {
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.HASDELEGATEPERMISSION,
          super.getSessionIdOrXML(), accessControlledObjectId, permissionId, contentRepositoryId);
      return (Boolean) returnValue;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Same argument order and Boolean handling as hasDelegatePermission, against the non-delegate
   * operation.
   */
  @Override
  public boolean hasPermission(final String accessControlledObjectId, final String permissionId, final String contentRepositoryId)
      throws SecurityServiceException {
    try {
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.HASPERMISSION,
          super.getSessionIdOrXML(), accessControlledObjectId, permissionId, contentRepositoryId);
      return (Boolean) returnValue;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Returns the security object type the object is registered with, or null when the server reply
   * is null.
   */
  @Override
  public SecurityObjectType isRegisteredWithType(final String accessControlledObjectId, final String contentRepositoryId) throws SecurityServiceException {
    try {
      SecurityObjectType securityObjectType = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.ISREGISTEREDWITHTYPE,
          super.getSessionIdOrXML(), accessControlledObjectId, contentRepositoryId);
      if (returnValue != null) {
        securityObjectType = securityConverter.convertSecurityObjectType(returnValue);
      }
      return securityObjectType;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Needs server 3.04 P1 or newer, checked before the null and empty shortcuts, so those shortcuts
   * also throw on older servers.
   */
  @Override
  public Set<SecurityTypeAcoRightInfo> findAllRegisteredObjectsWithPermissions(final Set<String> securityObjectTypeIds) throws SecurityServiceException {
    super.requireServerMinimum3_04_P1();
    if (null == securityObjectTypeIds) {
      return null;
    }
    if (securityObjectTypeIds.isEmpty()) {
      return Collections.emptySet();
    }

    try {
      Set<SecurityTypeAcoRightInfo> info = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FIND_ALL_REGISTRED_OBJTS_WITH_PERM,
          super.getSessionIdOrXML(), securityObjectTypeIds);
      if (returnValue != null) {
        // The reply is expected as a raw Set and converted into right-info objects.
        info = securityConverter.convertAcoRightInfo((Set) returnValue);
      }
      return info;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Returns the server's String reply unchanged.
   */
  @Override
  public String registerExternalObject(final String securityObjectTypeId, final String accessControlledObjectId, final String classIdentifier,
      final String displayName) throws SecurityServiceException {
    try {
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.REGISTEREXTERNALOBJECT,
          super.getSessionIdOrXML(), securityObjectTypeId, accessControlledObjectId, classIdentifier, displayName);
      return (String) returnValue;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Fire-and-forget rename: the server reply is ignored, and only a failure is reported back.
   */
  @Override
  public void changeDisplayNameOfExternallyRegisteredObject(final String accessControlledObjectId, final String displayName)
      throws SecurityServiceException {
    try {
      getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.CHANGE_DISPLAY_NAME_OF_EXTERNALOBJECT, super.getSessionIdOrXML(),
          accessControlledObjectId, displayName);
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Mirror of addSharedAcl with the same four arguments in the same order.
   */
  @Override
  public boolean removeSharedAcl(final String accessControlledObjectId, final String contentRepositoryId, final String accessControlledObjectId_shared,
      final String contentRepositoryId_shared) throws SecurityServiceException {
    try {
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.REMOVESHAREDACL,
          super.getSessionIdOrXML(), accessControlledObjectId, contentRepositoryId, accessControlledObjectId_shared, contentRepositoryId_shared);
      return (Boolean) returnValue;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Returns the server's Boolean, unboxed inside the try like the other Boolean methods.
   */
  @Override
  public boolean unregisterExternalObject(final String accessControlledObjectId) throws SecurityServiceException {
    try {
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.UNREGISTEREXTERNALOBJECT,
          super.getSessionIdOrXML(), accessControlledObjectId);
      return (Boolean) returnValue;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The Acl is converted to transfer form with the converter's flag set to false before sending;
   * the converted server reply, not the argument, is what the caller gets back.
   */
  @Override
  public Acl updateAcl(final Acl acl) throws SecurityServiceException {
    try {
      Acl theAcl = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.UPDATEACL, super.getSessionIdOrXML(),
          securityConverter.convertAcl(acl, false));
      if (returnValue != null) {
        theAcl = securityConverter.convertAcl(returnValue);
      }
      return theAcl;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Returns the permission values for every object of one type in one repository as a container,
   * or null for a null reply.
   */
  @Override
  public AcoPermissionContainer getPermissionValuesForAllObjectsOfType(final String securityObjectTypeId, final String contentRepositoryId)
      throws SecurityServiceException {
    try {
      AcoPermissionContainer container = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.GETPERMISSIONVALUES_FOR_ALL_OBJS_OF_TYPE,
          super.getSessionIdOrXML(), securityObjectTypeId, contentRepositoryId);
      if (returnValue != null) {
        container = securityConverter.convertAcoPermissionContainer(returnValue);
      }
      return container;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Supplies this class's logger to the base class.
   */
  @Override
  protected Log getLogger() {
    return logger;
  }

  /**
   * Delegates to the inherited helper with the operation that lists permission ids.
   */
  @Override
  @Cache(handler = FindAllIds.class, type = Permission.class)
  public Set<String> findAllPermissionIds() throws SecurityServiceException {
    return findAllIdsByServiceMethod(SecurityServiceMapping.FIND_ALL_PERMISSION_IDS);
  }

  /**
   * Same inherited helper, keyed by the security object type id operation.
   */
  @Override
  @Cache(handler = FindAllIds.class, type = SecurityObjectType.class)
  public Set<String> findAllSecurityObjectTypeIds() throws SecurityServiceException {
    return findAllIdsByServiceMethod(SecurityServiceMapping.FIND_ALL_SECURITY_OBJECT_TYPE_IDS);
  }

  /**
   * Builds the container for a find-newer reply: a null reply gives null, each of the three
   * find-newer keys of this class has its own transfer type and converter, and any other key falls
   * to the base implementation.
   */
  @Override
  protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(final ServiceMethod serviceMethod, final Object retVal) {
    if (retVal == null) {
      return null;
    }
    if (SecurityServiceMapping.FIND_NEWER_PERMISSIONS.equals(serviceMethod)) {
      final LastDeletionPermissionData data = (LastDeletionPermissionData) retVal;
      // The unchecked cast to List<MI> holds only if the caller's type parameter matches the key,
      // here Permission for FIND_NEWER_PERMISSIONS.
      return new LastDeletionDateContainerImpl<>((List<MI>) securityConverter.convertPermissions(data.getData()), data.getLastDeletionDate());
    } else if (SecurityServiceMapping.FIND_NEWER_SECURITY_OBJECT_TYPES.equals(serviceMethod)) {
      final LastDeletionSecurityObjectTypeData data = (LastDeletionSecurityObjectTypeData) retVal;
      // Same pattern for security object types, keeping the server's last deletion date beside the
      // converted list.
      return new LastDeletionDateContainerImpl<>((List<MI>) securityConverter.convertSecurityObjectTypes(data.getData()), data.getLastDeletionDate());
    } else if (SecurityServiceMapping.FIND_NEWER_FILTER_RULE_TYPES.equals(serviceMethod)) {
      final LastDeletionFilterRuleTypeData data = (LastDeletionFilterRuleTypeData) retVal;
      // Same pattern for filter rule types.
      return new LastDeletionDateContainerImpl<>((List<MI>) securityConverter.convertFilterRuleTypes(data.getData()), data.getLastDeletionDate());
    }
    return super.createLastDeletionDateContainer(serviceMethod, retVal);
  }

  /**
   * The modification date is handed to the inherited helper together with the permissions key.
   */
  @Override
  public LastDeletionDateContainer<Permission> findNewerPermissions(final Date modificationDate) throws SecurityServiceException {
    return findNewerByServiceMethod(SecurityServiceMapping.FIND_NEWER_PERMISSIONS, modificationDate);
  }

  /**
   * Same inherited helper, keyed by the security object types operation.
   */
  @Override
  public LastDeletionDateContainer<SecurityObjectType> findNewerSecurityObjectTypes(final Date modificationDate) throws SecurityServiceException {
    return findNewerByServiceMethod(SecurityServiceMapping.FIND_NEWER_SECURITY_OBJECT_TYPES, modificationDate);
  }

  /**
   * The version check sits outside the try; throwServerTooOld gets the minimum version label for
   * its message.
   */
  @Override
  public FilterRuleType findFilterRuleType(final String id) throws SecurityServiceException {

    if (!getSession().isServerVersionGreaterOrEqual_3_0()) {
      super.throwServerTooOld("03.00 P0");
    }

    try {
      FilterRuleType type = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FIND_FILTER_RULE_TYPE,
          super.getSessionIdOrXML(), id);
      if (returnValue != null) {
        type = securityConverter.convertFilterRuleType(returnValue);
      }
      return type;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Requires 3.01 rather than 3.00, unlike findFilterRuleType; a null reply returns null early.
   */
  @Override
  public FilterRuleType findFilterRuleTypeByNameNamespace(final String name, final String namespaceId) throws SecurityServiceException {
    if (!getSession().isServerVersionGreaterOrEqual_3_1()) {
      super.throwServerTooOld("03.01 P0");
    }

    try {
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FIND_FILTER_RULE_TYPE_BY_NAME_NAMESPACE,
          super.getSessionIdOrXML(), name, namespaceId);

      if (returnValue == null) {
        return null;
      }
      return securityConverter.convertFilterRuleType(returnValue);
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The reply is expected as a raw Set of filter rule type transfer objects; a null reply gives
   * null.
   */
  @Override
  @Cache(handler = FindAll.class)
  public Set<FilterRuleType> findAllFilterRuleTypes() throws SecurityServiceException {

    if (!getSession().isServerVersionGreaterOrEqual_3_0()) {
      super.throwServerTooOld("03.00 P0");
    }

    try {
      Set<FilterRuleType> types = null;
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FIND_ALL_FILTER_RULE_TYPES,
          super.getSessionIdOrXML());
      if (returnValue != null) {
        types = securityConverter.convertFilterRuleTypes((Set) returnValue);
      }
      return types;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The version check runs before the inherited id helper is called.
   */
  @Override
  @Cache(handler = FindAllIds.class, type = FilterRuleType.class)
  public Set<String> findAllFilterRuleTypeIds() throws SecurityServiceException {
    if (!getSession().isServerVersionGreaterOrEqual_3_0()) {
      super.throwServerTooOld("03.00 P0");
    }
    return findAllIdsByServiceMethod(SecurityServiceMapping.FIND_ALL_FILTER_RULE_TYPE_IDS);
  }

  @Override
  public LastDeletionDateContainer<FilterRuleType> findNewerFilterRuleTypes(final Date modificationDate) throws SecurityServiceException {
    return findNewerByServiceMethod(SecurityServiceMapping.FIND_NEWER_FILTER_RULE_TYPES, modificationDate);
  }

  /**
   * Shares persistFilterRule with updateFilterRule; only the service method key differs.
   */
  @Override
  public FilterRule createFilterRule(final FilterRule filterRule) throws SecurityServiceException {
    return persistFilterRule(filterRule, SecurityServiceMapping.CREATE_FILTER_RULE);
  }

  /**
   * Map keys are filter rule type ids, and the same keys are used to look up each type when the
   * reply is converted; a null map returns null after the version check.
   */
  @Override
  public Map<String, List<FilterRule>> createFilterRules(final Map<String, List<FilterRule>> rulesGroupedByType) throws SecurityServiceException {

    if (!getSession().isServerVersionGreaterOrEqual_3_2_2()) {
      super.throwServerTooOld("03.02 P2");
    }

    if (null == rulesGroupedByType) {
      return null;
    }

    try {

      // convert the map to transfer objects
      final List<MapEntry_String_ListOfFilterRuleData> data = new ArrayList<>(rulesGroupedByType.size());
      // Each map entry becomes one transfer entry whose inner list holds the converted rules of
      // that type, in list order.
      for (final Entry<String, List<FilterRule>> entry : rulesGroupedByType.entrySet()) {
        final MapEntry_String_ListOfFilterRuleData value = new MapEntry_String_ListOfFilterRuleData();
        value.setKey(entry.getKey());
        final List<FilterRuleData> inner = new ArrayList<>(entry.getValue().size());
        value.setValue(inner);

        for (final FilterRule filterRule : entry.getValue()) {
          // prepareSave runs on every rule before it is converted, the same step persistFilterRule
          // takes for a single rule.
          filterRule.prepareSave();
          inner.add((FilterRuleData) securityConverter.convertFilterRule(filterRule));
        }
        data.add(value);
      }

      // call the server
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.CREATE_FILTER_RULES,
          super.getSessionIdOrXML(), data);

      if (returnValue == null) {
        return null;
      }

      // convert the returned map from transfer objects to objects
      final List<MapEntry_String_ListOfFilterRuleData> returnedData = (List) returnValue;
      final Map<String, List<FilterRule>> converted = SERCollectionUtils.newHashMap(returnedData.size());
      for (final MapEntry_String_ListOfFilterRuleData entry : returnedData) {
        if (null != entry.getValue()) {
          // One findFilterRuleType call per returned key attaches the type to every converted
          // rule; for example, a reply {T1=[d1,d2], T2=null} gives {T1=[r1,r2], T2=null} after a
          // single type lookup for T1.
          final FilterRuleType filterRuleType = findFilterRuleType(entry.getKey());
          final List<FilterRule> inner = new ArrayList<>(entry.getValue().size());
          converted.put(entry.getKey(), inner);
          for (final FilterRuleData d : entry.getValue()) {
            inner.add(securityConverter.convertFilterRule(d, filterRuleType));
          }
        } else {
          // A null rule list in the reply is kept as a null value under its key, not dropped and
          // not turned into an empty list.
          converted.put(entry.getKey(), null);
        }
      }

      return converted;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public FilterRule updateFilterRule(final FilterRule filterRule) throws SecurityServiceException {
    // Same path as createFilterRule with the update key, so the reply is converted without a
    // filter rule type.
    return persistFilterRule(filterRule, SecurityServiceMapping.UPDATE_FILTER_RULE);
  }

  /**
   * Shared create and update path: checks for server 3.0, prepares and converts the rule, and
   * sends it with the given key.
   */
  private FilterRule persistFilterRule(final FilterRule filterRule, final ServiceMethod serviceMethod) throws SecurityServiceException {

    if (!getSession().isServerVersionGreaterOrEqual_3_0()) {
      super.throwServerTooOld("03.00 P0");
    }

    try {
      filterRule.prepareSave();

      FilterRule rule = null;
      final Object returnValue = getSession().getCommunicationHandler()
        .invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), securityConverter.convertFilterRule(filterRule));
      if (returnValue != null) {
        // The branch depends on the service method's name containing the lowercase text "create":
        // only then is the argument's filter rule type passed to the converter, otherwise the
        // converter gets null.
        if (serviceMethod.getName().contains("create")) {
          rule = securityConverter.convertFilterRule(returnValue, filterRule.getFilterRuleType());
        } else {
          rule = securityConverter.convertFilterRule(returnValue, null);
        }
      }
      return rule;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The varargs array is sent as one argument with no local null or empty check, so an empty array
   * still makes a remote call.
   */
  @Override
  public void deleteFilterRules(final String... filterRuleIds) throws SecurityServiceException {

    if (!getSession().isServerVersionGreaterOrEqual_3_0()) {
      super.throwServerTooOld("03.00 P0");
    }

    try {
      getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.DELETE_FILTER_RULES, super.getSessionIdOrXML(), filterRuleIds);
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The rule is converted without a filter rule type, as in the update path.
   */
  @Override
  public FilterRule findFilterRule(final String id) throws SecurityServiceException {
    if (!getSession().isServerVersionGreaterOrEqual_3_0()) {
      super.throwServerTooOld("03.00 P0");
    }

    try {
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FIND_FILTER_RULE, super.getSessionIdOrXML(),
          id);
      if (null == returnValue) {
        return null;
      }
      return securityConverter.convertFilterRule(returnValue, null);
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * A null type or a type without an id returns null after the version check and before any remote
   * call.
   */
  @Override
  public Set<FilterRule> findFilterRules(final FilterRuleType filterRuleType) throws SecurityServiceException {
    if (!getSession().isServerVersionGreaterOrEqual_3_0()) {
      super.throwServerTooOld("03.00 P0");
    }

    if (null == filterRuleType || null == filterRuleType.getSednaId()) {
      return null;
    }

    try {
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FIND_FILTER_RULES_BY_TYPE,
          super.getSessionIdOrXML(), filterRuleType.getSednaId());
      if (null == returnValue) {
        return null;
      }
      // The given type is attached to every converted rule in the reply set.
      return securityConverter.convertFilterRules((Set) returnValue, filterRuleType);
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Needs server 3.02 P2; the public filter operators are mapped to the server-side FilterOperator
   * enum and the permission map is converted before the try, and offset and limit go to the server
   * unchanged.
   */
  @Override
  public FilterRuleSearchResult searchFilterRules(final FilterRuleType filterRuleType, final Map<String, Set<String>> permissonToOrgaElementIds,
      final Set<String> attDefIds, final Set<FilterOperator> filterOperators, final FilterOperator operatorToBeUsedForValues, final List<String> values,
      final int offset, final int limit) throws SecurityServiceException {

    if (!getSession().isServerVersionGreaterOrEqual_3_2_2()) {
      super.throwServerTooOld("03.02 P2");
    }

    Set<com.sytavia.sedna.base.security.abac.FilterOperator> serverFilterOperators = null;
    // A null operator set stays null and is sent as null; otherwise each operator is mapped with
    // CommonUtils.safeValueOf into a new set.
    if (null != filterOperators) {
      serverFilterOperators = SERCollectionUtils.newHashSet(filterOperators.size());
      for (final FilterOperator operator : filterOperators) {
        serverFilterOperators.add(CommonUtils.safeValueOf(com.sytavia.sedna.base.security.abac.FilterOperator.class, operator));
      }
    }

    final com.sytavia.sedna.base.security.abac.FilterOperator serverOperatorForValues = CommonUtils
      .safeValueOf(com.sytavia.sedna.base.security.abac.FilterOperator.class, operatorToBeUsedForValues);

    List<MapEntry_String_ListOfString> convertedPermissonToOrgaElementIds = null;
    // Each permission id becomes a key-to-list entry whose list is a copy of the organisation
    // element id set, in that set's iteration order.
    if (null != permissonToOrgaElementIds) {
      convertedPermissonToOrgaElementIds = new ArrayList<>(permissonToOrgaElementIds.size());
      for (final Entry<String, Set<String>> entry : permissonToOrgaElementIds.entrySet()) {
        final MapEntry_String_ListOfString value = new MapEntry_String_ListOfString();
        value.setKey(entry.getKey());
        value.setValue(new ArrayList(entry.getValue()));
        convertedPermissonToOrgaElementIds.add(value);
      }
    }

    try {
      // filterRuleType is dereferenced inside the try, so a null type is reported as a wrapped
      // SecurityServiceException.
      final Object returnValue = getSession().getCommunicationHandler()
        .invokeRemoteMethod(SecurityServiceMapping.SEARCH_FILTER_RULES, super.getSessionIdOrXML(), filterRuleType.getSednaId(),
            convertedPermissonToOrgaElementIds, attDefIds, serverFilterOperators, serverOperatorForValues, values, offset, limit);
      if (null == returnValue) {
        return null;
      }
      // The search result is converted with the given filter rule type attached.
      return securityConverter.convertFilterRuleSearchResult(returnValue, filterRuleType);
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public boolean filterRuleExists(final FilterRuleType filterRuleType) throws SecurityServiceException {
    // A null type is passed on as a null id rather than being rejected locally.
    return filterRuleExistsForType(filterRuleType == null ? null : filterRuleType.getSednaId());
  }

  @Override
  public boolean filterRuleExistsForType(final String filterRuleTypeId) throws SecurityServiceException {
    // Requires 3.01; the id, possibly null, is sent to the server as is.
    if (!getSession().isServerVersionGreaterOrEqual_3_1()) {
      super.throwServerTooOld("03.01 P0");
    }

    try {
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(SecurityServiceMapping.FILTER_RULE_EXISTS_FOR_TYPE,
          super.getSessionIdOrXML(), filterRuleTypeId);
      // A null reply counts as false, so only an explicit true from the server makes this return
      // true.
      return null != returnValue && (Boolean) returnValue;
    } catch (final Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
}
