package standin.server;

import com.sytavia.sedna.base.SystemIDs;
import com.sytavia.sedna.client.bluelineimpl.iecm.SecurityClassDef;
import com.sytavia.sedna.services.security.SecurityErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.AceData;
import com.sytavia.sedna.services.transfer.xf.types.AclData;
import com.sytavia.sedna.services.transfer.xf.types.AcoPermissionContainerData;
import com.sytavia.sedna.services.transfer.xf.types.AcoPermissionData;
import com.sytavia.sedna.services.transfer.xf.types.AcoReference;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleData;
import com.sytavia.sedna.services.transfer.xf.types.GetPermissionValuesParamData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.NamespaceData;
import com.sytavia.sedna.services.transfer.xf.types.PermissionValueData;
import com.sytavia.sedna.services.transfer.xf.types.PermissionValueData2;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypePermissionsData2;
import com.sytavia.sedna.services.transfer.xf.types.SecurityReportData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.services.transfer.xf.ws.SecurityServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.SecurityServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.SessionServiceWS;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.util.ReflectionUtils;

/**
 * The access control of the stand-in for the server (used for tests and trials): the ACL of each
 * object (its entries grant or deny a permission to an organisational element: a user, a group, a
 * role or the owner's dynamic group; an inverted entry to everyone else), objects registered from
 * outside with their security object type and owner, the server's own security object types
 * with their permissions and the internal namespace of the clients' own security object types, and
 * the permissions of security object types, which the ACL of a type grants for creating its objects.
 * An object (or type) on which no ACL was set is not restricted. On an object with an ACL, a user
 * holds a permission that an entry grants to the user, to the groups the user is a direct member
 * of (with subgroup membership: also through subgroups), to the user's roles or, for the owner, to
 * the owner's group, and that no such entry denies. A document without an ACL of its own has the
 * ACL of its document type (and, if that type names no security object type for its instances,
 * the permissions of the server's type of document types). An action refused for a missing
 * permission is audited. The rights report of an organisational element lists the ACLs of objects
 * and of security object types with their entries that name the element, its groups or its roles.
 */
final class Security {
  /** The permission to change an object. */
  static final String UPDATE = "00000003-0008-9000-0000-000000000004";
  /** The permission to delete an object. */
  static final String DELETE = "00000003-0008-9000-0000-000000000005";

  /** An object registered from outside: its reference, security object type and owner. */
  private static final class Registration {
    final AcoReference reference;
    final String securityObjectTypeId;
    String ownerId;

    Registration(AcoReference reference, String securityObjectTypeId, String ownerId) {
      this.reference = reference;
      this.securityObjectTypeId = securityObjectTypeId;
      this.ownerId = ownerId;
    }
  }

  private final Store store;
  private final AuditTrail audit;
  /** The ACLs set on objects, by the objects' ids. */
  private final Map<String, AclData> acls = new HashMap<>();
  private final Map<String, Registration> registrations = new HashMap<>();

  Security(Dispatcher dispatcher, AuditTrail audit) {
    this.store = dispatcher.store;
    this.audit = audit;
    // the server's own security object types (in its system namespace), whose ACLs say who may
    // create their objects, and the internal namespace in which clients look for the security
    // object types and permissions of their own
    systemTypes(namespace("http://de.sytavia.doxis4/system", "system"));
    namespace("http://de.sytavia.doxis4/iecm", "iecm");
    final Class<?> s = SecurityServiceWS.class;
    // the object, then its content repository
    dispatcher.registerForSession(s, "findAcl", call -> acl(call.string(1), call.string(2)));
    dispatcher.registerForSession(s, "updateAcl", call -> update((AclData) call.args[1]));
    dispatcher.registerForSession(s, "getPermissionValues", call -> permissionValues(call.session.userId, call.string(1)));
    // the user's permission values of each object asked for
    dispatcher.registerForSession(s, "getPermissionValuesBulk3", call -> permissions(call.session.userId,
        ((List<?>) call.args[1]).stream().map(parameters -> ((GetPermissionValuesParamData) parameters).getAccessControlledObjectId()).toList()));
    // the user's permission values of each object registered with the security object type (registered
    // objects lie in no content repository, so the one given narrows nothing)
    dispatcher.registerForSession(s, "getPermissionValuesForAllObjectsOfType", call -> {
      final AcoPermissionContainerData container = new AcoPermissionContainerData();
      container.setPermissionData(permissions(call.session.userId, registrations.values().stream()
          .filter(registration -> registration.securityObjectTypeId.equals(call.string(1))).map(registration -> registration.reference.getObjectId()).toList()));
      container.setTotalNumberOfElements(container.getPermissionData().length);
      return container;
    });
    dispatcher.registerForSession(s, "hasPermission", call -> granted(call.session.userId, call.string(1), call.string(2)));
    dispatcher.registerForSession(s, "getOwnerId", call -> ownerId(call.string(1)));
    // the security object type, the object, its class and its display name
    dispatcher.registerForSession(s, "registerExternalObject", call -> {
      final AcoReference reference = new AcoReference();
      reference.setObjectId(call.string(2));
      reference.setClassName(call.string(3));
      reference.setDisplayName(call.string(4));
      registrations.put(reference.getObjectId(), new Registration(reference, store.get(call.string(1), SecurityObjectTypeData.class).getId(),
          call.session.userId));
      return reference.getObjectId();
    });
    dispatcher.registerForSession(s, "unregisterExternalObject", call -> {
      registered(call.string(1));
      require(call, call.string(1), DELETE);
      acls.remove(call.string(1));
      return registrations.remove(call.string(1)) != null;
    });
    dispatcher.registerForSession(s, "changeOwnerOfExternalObject", call -> {
      registered(call.string(1)).ownerId = call.string(2);
      return true;
    });
    dispatcher.registerForSession(s, "isRegisteredWithType", call -> {
      final String typeId = securityObjectTypeId(call.string(1));
      return typeId == null ? null : store.get(typeId, SecurityObjectTypeData.class);
    });
    dispatcher.registerForSession(s, "findAcoReference", call -> acl(call.string(1), call.string(2)).getAccessControlledObject());
    dispatcher.registerForSession(s, "findFilterRules", call -> rules(call.string(1)));
    dispatcher.registerForSession(s, "getOrgaElementReport", call -> report(call.string(1)));
    dispatcher.registerForSession(s, "filterRuleExistsForType", call -> !rules(call.string(1)).isEmpty());

    // the permissions are worked out from the ACLs at each check, so a session holds none to refresh
    dispatcher.registerForSession(SessionServiceWS.class, "refreshSessionCache2", call -> null);

    final Class<?> m = SecurityServiceManagementWS.class;
    // the ACL of a security object type, which says who may create its objects
    dispatcher.registerForSession(m, "findTypeAcl", call -> acl(store.get(call.string(1), SecurityObjectTypeData.class).getId(), null));
    dispatcher.registerForSession(m, "updateAcl", call -> update((AclData) call.args[1]));
    // the security object type, then the permission
    dispatcher.registerForSession(m, "addPermission", call -> permissions(call.string(1), call.string(2), true));
    dispatcher.registerForSession(m, "removePermission", call -> permissions(call.string(1), call.string(2), false));
    // the user's values of the permissions of each security object type asked for (to create its objects), by the type's ACL
    dispatcher.registerForSession(m, "getPermissionValuesForSecurityObjectTypes2", call -> {
      final List<SecurityObjectTypePermissionsData2> answer = new ArrayList<>();
      for (final String typeId : (String[]) call.args[1]) {
        final SecurityObjectTypeData type = store.get(typeId, SecurityObjectTypeData.class);
        final List<PermissionValueData2> values = new ArrayList<>();
        for (final String permissionId : type.getPermissionsIds() == null ? new String[0] : type.getPermissionsIds()) {
          final PermissionValueData2 value = new PermissionValueData2();
          value.setPermissionId(permissionId);
          value.setGranted(granted(call.session.userId, typeId, permissionId));
          value.setGrantedIfOwner(granted(call.session.userId, typeId, permissionId, true));
          values.add(value);
        }
        final SecurityObjectTypePermissionsData2 permissions = new SecurityObjectTypePermissionsData2();
        permissions.setSecurityObjectTypeId(typeId);
        permissions.setPermissions(values.toArray(new PermissionValueData2[0]));
        answer.add(permissions);
      }
      return answer.toArray(new SecurityObjectTypePermissionsData2[0]);
    });
  }

  /**
   * Stores the server's own security object types, which a server holds from its start: one for
   * each security type id of SystemIDs (SECURITY_TYPE_*, also in the Blueline API's copy) and for
   * each id of a type that Blueline's table of the system rights (SecurityClassDef.SYSTEMS) checks
   * a create right on (those of retention rules, agents and notifications, which SystemIDs lacks).
   * <p>
   * A permission id is AAAAAAAA-0008-9000-0000-n: its area (the first group) and a number counted
   * within the area (SystemIDs: the agents' 1 to 9, the processes' 1 to 0x24), here in hexadecimal,
   * which also takes in the numbers written in decimal digits (the general ones up to 117). The
   * general permissions (area 00000003: update, delete, the creation of schema elements, storage
   * objects, time slices, orga elements and more) serve every type; the others belong to the types
   * of their area (the same first group: retention rules 00000023, agents 00000025, notifications
   * 00000028). So a type holds the numbers 1 up to the highest one SystemIDs gives a permission
   * (0x117), of the general area and of its own. The permissions an area lends to a type of
   * another area are missing: those of external data providers (00000033) on schema types, and
   * some that Blueline's system rights check on the system's type (00000003-0009-…-0001).
   */
  private void systemTypes(String namespaceId) {
    final Map<String, String> names = new LinkedHashMap<>();
    long highest = 0;
    for (final Class<?> ids : List.of(SystemIDs.class, com.sytavia.sedna.client.bluelineimpl.util.SystemIDs.class)) {
      for (final Field field : ids.getFields()) {
        final String name = field.getName();
        if (!name.endsWith("_ID") || field.getType() != String.class) continue;
        final String id = (String) ReflectionUtils.getField(field, null);
        if (name.startsWith("SECURITY_TYPE_")) names.putIfAbsent(id, name.substring(14, name.length() - 3));
        if (name.startsWith("PERM_")) highest = Math.max(highest, Long.parseLong(id.substring(id.lastIndexOf('-') + 1), 16));
      }
    }
    for (final SecurityClassDef.PermissionMapping right : SecurityClassDef.SYSTEMS.getPermissions()) {
      final String typeId = right.getSecurityObjectType();
      if (typeId.indexOf('-') >= 0) names.putIfAbsent(typeId, typeId);
    }
    for (final Map.Entry<String, String> entry : names.entrySet()) {
      final SecurityObjectTypeData type = new SecurityObjectTypeData();
      type.setId(entry.getKey());
      type.setName(entry.getValue());
      type.setNamespaceId(namespaceId);
      final Set<String> permissionIds = new LinkedHashSet<>();
      for (final String area : new LinkedHashSet<>(List.of("00000003", type.getId().substring(0, 8)))) {
        for (long number = 1; number <= highest; number++) permissionIds.add(String.format("%s-0008-9000-0000-%012x", area, number));
      }
      type.setPermissionsIds(permissionIds.toArray(new String[0]));
      Dtos.prepareNew(type, null, new Date());
      store.put(type.getId(), type);
    }
  }

  /** Stores an internal namespace; its id. */
  private String namespace(String uri, String shortCut) {
    final NamespaceData namespace = new NamespaceData();
    namespace.setURI(uri);
    namespace.setShortCut(shortCut);
    namespace.setInternal(true);
    Dtos.prepareNew(namespace, null, new Date());
    store.put(namespace.getId(), namespace);
    return namespace.getId();
  }

  /** Refuses the call when its session's user lacks the permission on the object, and audits the refusal. */
  void require(Dispatcher.Call call, String objectId, String permissionId) throws SednaWSException {
    if (!granted(call.session.userId, objectId, permissionId)) {
      audit.record(call, AuditTrail.FAILED_PERMISSION_CHECK, objectId, null);
      throw Faults.fault("NoPermission", SecurityErrorCode.NO_PERMISSION_PLUS_ACO_AND_PERM,
          "The user has no permission '" + permissionId + "' on the object '" + objectId + "'.", objectId, permissionId);
    }
  }

  boolean granted(String userId, String objectId, String permissionId) throws SednaWSException {
    return granted(userId, objectId, permissionId, userId.equals(ownerId(objectId)));
  }

  /** Whether the user holds the permission on the object, counted as its owner or not. */
  private boolean granted(String userId, String objectId, String permissionId, boolean owner) throws SednaWSException {
    final AclData acl = acls.get(aclHolder(objectId));
    if (acl == null) return true;
    final Set<String> direct = Orga.identities(store, userId, false);
    final Set<String> all = Orga.identities(store, userId, true);
    if (owner) {
      direct.add(Orga.OWNER_GROUP_ID);
      all.add(Orga.OWNER_GROUP_ID);
    }
    boolean granted = false;
    for (final AceData ace : entries(acl)) {
      if (!permissionId.equals(ace.getPermissionId())) continue;
      final String variant = ace.getAuthorizationVariant();
      final boolean member = (variant.endsWith("_WITH_SUBGROUP_MEMBERSHIP") ? all : direct).contains(ace.getOrganizationalElementId());
      if (member != variant.endsWith("_INVERTED")) {
        if (variant.startsWith("DENY")) return false;
        granted = true;
      }
    }
    return granted;
  }

  private static List<AceData> entries(AclData acl) {
    return acl.getEntries() == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(acl.getEntries()));
  }

  /** The ACL set on an object, or else an empty one for it. */
  private AclData acl(String objectId, String contentRepositoryId) throws SednaWSException {
    final AclData stored = acls.get(objectId);
    if (stored != null) return stored;
    final AclData acl = new AclData();
    final Registration registration = registrations.get(objectId);
    final AcoReference reference = new AcoReference();
    if (registration != null) {
      reference.setClassName(registration.reference.getClassName());
      reference.setDisplayName(registration.reference.getDisplayName());
    } else {
      store.get(objectId, Object.class);
    }
    reference.setObjectId(objectId);
    reference.setAdditionalInfo(contentRepositoryId);
    acl.setAccessControlledObject(reference);
    acl.setContentRepositoryId(contentRepositoryId);
    acl.setSecurityObjectTypeId(securityObjectTypeId(objectId));
    acl.setEntries(new AceData[0]);
    acl.setDelegateEntries(new AceData[0]);
    return acl;
  }

  /**
   * Applies the entries an ACL update carries to the object's ACL: the created ones are added,
   * the deleted ones taken out.
   */
  private AclData update(AclData changes) throws SednaWSException {
    final String objectId = changes.getAccessControlledObject().getObjectId();
    final AclData acl = acl(objectId, changes.getContentRepositoryId());
    acl.setEntries(applied(acl.getEntries(), changes.getEntries()));
    acl.setDelegateEntries(applied(acl.getDelegateEntries(), changes.getDelegateEntries()));
    acls.put(objectId, acl);
    return acl;
  }

  private static AceData[] applied(AceData[] stored, AceData[] changes) {
    final List<AceData> entries = stored == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored));
    for (final AceData change : changes == null ? new AceData[0] : changes) {
      entries.removeIf(entry -> Objects.equals(entry.getAuthorizationVariant(), change.getAuthorizationVariant())
          && Objects.equals(entry.getOrganizationalElementId(), change.getOrganizationalElementId())
          && Objects.equals(entry.getPermissionId(), change.getPermissionId()));
      if (change.getState() != TOState.DELETE && change.getState() != TOState.REMOVE) {
        change.setState(null);
        entries.add(change);
      }
    }
    return entries.toArray(new AceData[0]);
  }

  private Registration registered(String objectId) throws SednaWSException {
    final Registration registration = registrations.get(objectId);
    if (registration == null) {
      throw Faults.fault("NotRegistered", SecurityErrorCode.NOT_REGISTERED, "The object '" + objectId + "' is not registered.", objectId);
    }
    return registration;
  }

  private String ownerId(String objectId) {
    final Registration registration = registrations.get(objectId);
    if (registration != null) return registration.ownerId;
    final Object object = store.find(objectId);
    return object != null && Dtos.bean(object).isReadableProperty("ownerId") ? (String) Dtos.bean(object).getPropertyValue("ownerId") : null;
  }

  /** The security object type of an object: the registered one, or the one its type gives its instances. */
  private String securityObjectTypeId(String objectId) {
    final Registration registration = registrations.get(objectId);
    if (registration != null) return registration.securityObjectTypeId;
    final InformationObjectTypeData type = type(objectId);
    return type == null ? null : type.getInstancesSecurityObjectTypeId();
  }

  /** The stored type of an object (its information object type, a document's document type), or null. */
  private InformationObjectTypeData type(String objectId) {
    final Object object = store.find(objectId);
    final Object typeId = object instanceof DocumentData ? ((DocumentData) object).getDocumentTypeId()
        : object != null && Dtos.bean(object).isReadableProperty("informationObjectTypeId") ? Dtos.bean(object).getPropertyValue("informationObjectTypeId") : null;
    final Object type = typeId == null ? null : store.find((String) typeId);
    return type instanceof InformationObjectTypeData ? (InformationObjectTypeData) type : null;
  }

  /** The object whose ACL decides the permissions on an object: the object, or for a document without an ACL of its own, its document type. */
  private String aclHolder(String objectId) {
    final InformationObjectTypeData type = type(objectId);
    return acls.containsKey(objectId) || !(type instanceof DocumentTypeData) ? objectId : type.getId();
  }

  /** The user's permission values of each of the objects. */
  private AcoPermissionData[] permissions(String userId, List<String> objectIds) throws SednaWSException {
    final List<AcoPermissionData> values = new ArrayList<>();
    for (final String objectId : objectIds) {
      final AcoPermissionData value = new AcoPermissionData();
      value.setAccessControlledObjectId(objectId);
      value.setPermissions(permissionValues(userId, objectId));
      values.add(value);
    }
    return values.toArray(new AcoPermissionData[0]);
  }

  /**
   * The user's value of each permission of the object's security object type (of a document whose
   * type names none, of the server's type of document types) and of the ACL that decides on it.
   */
  private PermissionValueData[] permissionValues(String userId, String objectId) throws SednaWSException {
    final Set<String> permissionIds = new LinkedHashSet<>();
    String typeId = securityObjectTypeId(objectId);
    if (typeId == null && type(objectId) instanceof DocumentTypeData) typeId = SystemIDs.SECURITY_TYPE_DOC_TYPES_ID;
    if (typeId != null) {
      final String[] typePermissions = store.get(typeId, SecurityObjectTypeData.class).getPermissionsIds();
      if (typePermissions != null) permissionIds.addAll(Arrays.asList(typePermissions));
    }
    final String holder = aclHolder(objectId);
    if (acls.containsKey(holder)) permissionIds.addAll(entries(acls.get(holder)).stream().map(AceData::getPermissionId).collect(Collectors.toList()));
    final List<PermissionValueData> values = new ArrayList<>();
    for (final String permissionId : permissionIds) {
      final PermissionValueData value = new PermissionValueData();
      value.setPermissionId(permissionId);
      value.setGranted(granted(userId, objectId, permissionId));
      values.add(value);
    }
    return values.toArray(new PermissionValueData[0]);
  }

  private SecurityObjectTypeData permissions(String typeId, String permissionId, boolean add) throws SednaWSException {
    final SecurityObjectTypeData type = store.get(typeId, SecurityObjectTypeData.class);
    final String[] ids = type.getPermissionsIds() == null ? new String[0] : type.getPermissionsIds();
    type.setPermissionsIds(add ? ArrayUtils.contains(ids, permissionId) ? ids : ArrayUtils.add(ids, permissionId) : ArrayUtils.removeElement(ids, permissionId));
    Dtos.touch(type, new Date());
    return type;
  }

  /**
   * The rights report of an organisational element: the ACLs of objects and of security object
   * types, each with its entries that name the element, its groups (also through subgroups) or its
   * roles; ACLs without such entries are left out.
   */
  private SecurityReportData report(String elementId) throws SednaWSException {
    final Set<String> identities = Orga.identities(store, elementId, true);
    final List<AclData> objectAcls = new ArrayList<>();
    final List<AclData> typeAcls = new ArrayList<>();
    for (final Map.Entry<String, AclData> stored : acls.entrySet()) {
      final AclData acl = (AclData) Dtos.copy(stored.getValue());
      acl.setEntries(naming(acl.getEntries(), identities));
      acl.setDelegateEntries(naming(acl.getDelegateEntries(), identities));
      if (acl.getEntries().length + acl.getDelegateEntries().length == 0) continue;
      (store.find(stored.getKey()) instanceof SecurityObjectTypeData ? typeAcls : objectAcls).add(acl);
    }
    final SecurityReportData report = new SecurityReportData();
    report.setAccessControlledObjectAcls(objectAcls.toArray(new AclData[0]));
    report.setSecurityObjectTypeAcls(typeAcls.toArray(new AclData[0]));
    return report;
  }

  private static AceData[] naming(AceData[] entries, Set<String> elementIds) {
    return Arrays.stream(ArrayUtils.nullToEmpty(entries, AceData[].class)).filter(entry -> elementIds.contains(entry.getOrganizationalElementId()))
        .toArray(AceData[]::new);
  }

  private Set<FilterRuleData> rules(String filterRuleTypeId) {
    return store.all(FilterRuleData.class).stream().filter(rule -> filterRuleTypeId.equals(rule.getFilterRuleTypeId()))
        .collect(Collectors.toCollection(LinkedHashSet::new));
  }
}
