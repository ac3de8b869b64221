package com.sytavia.sedna.client.bluelineimpl.util;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.SearchPeriodType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.agents.AgentParameterNaming;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.bpm.IDmnDefinition;
import com.sytavia.blueline.bpm.IReceiverDefinition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.foldermanager.ImmutabilityPropagationMode;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.NodeFreezePropagationType;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.RelaTargetVersionSpecifier;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.ReceiverType;
import com.sytavia.sedna.client.model.workflow.Receivers;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * util class for blueline conversion
 *
 */
public class SednaUtil {

  /** logger */
  private static final Log log = LogFactory.getLog(SednaUtil.class);

  /** length of guid string */
  public static final int UUID_LENGTH = 36;

  /**
   * generic enum converter, using same enum criteria
   *
   * @param enumType new enum
   * @param e        enum value to convert
   * @param <T>      target enum type
   * @return new enum value
   */
  public static <T extends Enum<T>> T convertEnum(Class<T> enumType, Enum<?> e) {
    // Maps by constant name, not ordinal. Enum.valueOf throws IllegalArgumentException if the
    // target enum has no constant with that name.
    return e == null ? null : Enum.valueOf(enumType, e.name());
  }

  /**
   * generic enum converter, using same enum criteria
   *
   * @param enumType new enum
   * @param input    iterable of enums
   */
  public static <T extends Enum<T>> Set<T> convertEnum(Class<T> enumType, Iterable<? extends Enum<?>> input) {
    if (input == null) {
      return null;
    }

    // Duplicates collapse and order is lost. A null element becomes a single null entry.
    Set<T> output = new HashSet<>();
    for (Enum e : input) {
      output.add(convertEnum(enumType, e));
    }

    return output;
  }

  /**
   * generic enum converter, using only ordinal criteria
   *
   * @param enumType            new enum
   * @param ordinalValueAsString ordinal value of enum to convert
   */
  public static Object convertEnumByOrdinal(Class enumType, String ordinalValueAsString) {
    // A null or empty string gives null. A non-numeric string makes Integer.parseInt throw
    // NumberFormatException. An ordinal outside the enum's range also gives null.
    if (ordinalValueAsString != null && !ordinalValueAsString.isEmpty()) {

      for (Object o : EnumSet.allOf(enumType)) {
        if (((Enum) o).ordinal() == Integer.parseInt(ordinalValueAsString)) {
          return o;
        }
      }

      return null;
    } else {
      return null;
    }
  }

  /**
   * generic enum converter, using same enum criteria
   *
   * @param enumType new enum
   * @param input    array of enums
   */
  public static <T extends Enum<T>> Set<T> convertEnum(Class<T> enumType, Enum<?>[] input) {
    // A null array gives null, not an empty set.
    return SednaUtil.convertEnum(enumType, (input == null ? null : Arrays.asList(input)));
  }

  /**
   * check whether parameter is not null and is instance of SEDNA implementation class
   *
   * @param session session to be checked
   */
  public static ISession checkSession(ISession session) {
    checkParameterNotNull(session, "session");
    if (!(session instanceof Session)) {
      throw new SEDNABlueLineException("Invalid parameter: session: " + session + " is not instanceof Session");
    }

    return session;
  }

  /**
   * check whether parameter is not null
   *
   * @param <T>           type of parameter to check
   * @param object        object to check for null
   * @param parameterName name of parameter to check
   */
  public static <T> T checkParameterNotNull(T object, String parameterName) {
    if (object == null) {
      throw new SEDNABlueLineException("Invalid <null> value for parameter: " + parameterName);
    }

    return object;
  }

  /**
   * Returns the simple name of the wrapped SEDNA type. Returns "UNKNOWN" for objects that are not
   * ISednaObjectWrapper and for wrappers without a type.
   */
  public static String getClassName(Object o) {
    String className = "UNKNOWN";
    if (o instanceof ISednaObjectWrapper) {
      Class clazz = ((ISednaObjectWrapper) o).getSednaType();
      if (clazz != null) {
        className = clazz.getSimpleName();
      }
    }
    return className;
  }

  /**
   * Collects the IDs of the given classes. A null set gives null and an empty set gives an empty
   * set.
   */
  public static Set<String> convertToIDSet(Set<? extends IObjectClassBase> iObjectClassBaseSet) {
    Set<String> idSet = null;
    if (iObjectClassBaseSet != null) {
      idSet = new HashSet<>();
      for (IObjectClassBase iObjectClassBase : iObjectClassBaseSet) {
        idSet.add(iObjectClassBase.getID());
      }
    }
    return idSet;
  }

  /**
   * Each createSednaReceivers overload returns null for a null receiver. Otherwise it builds
   * Receivers from the receiver's ID with the matching ReceiverType.
   */
  public static Receivers createSednaReceivers(Session session, IWorkbasket workbasket) {
    Receivers sednaReceivers = null;
    if (workbasket != null) {
      sednaReceivers = session.getSednaBpmFactory().createReceivers(workbasket.getID(), ReceiverType.WORKBASKET);
    }
    return sednaReceivers;
  }

  public static Receivers createSednaReceivers(Session session, IOrgaElement iOrgaElement) {
    Receivers sednaReceivers = null;
    if (iOrgaElement != null) {
      // Orga elements are addressed by their internal id, not getID().
      sednaReceivers = session.getSednaBpmFactory().createReceivers(iOrgaElement.getInternalId(), ReceiverType.ORGANIZATIONAL_ELEMENT);
    }
    return sednaReceivers;
  }

  public static Receivers createSednaReceivers(Session session, IAgentDefinition iAgentDefinition) {
    Receivers sednaReceivers = null;
    if (iAgentDefinition != null) {
      sednaReceivers = session.getSednaBpmFactory().createReceivers(iAgentDefinition.getID(), ReceiverType.AGENT);
    }
    return sednaReceivers;
  }

  public static Receivers createSednaReceivers(Session session, IReceiverDefinition iReceiverDefinition) {
    Receivers sednaReceivers = null;
    if (iReceiverDefinition != null) {
      sednaReceivers = session.getSednaBpmFactory().createReceivers(iReceiverDefinition.getID(), ReceiverType.RECEIVER_DEFINITION);
    }
    return sednaReceivers;
  }

  public static Receivers createSednaReceivers(Session session, IDmnDefinition iDmnDefinition) {
    Receivers sednaReceivers = null;
    if (iDmnDefinition != null) {
      sednaReceivers = session.getSednaBpmFactory().createReceivers(iDmnDefinition.getID(), ReceiverType.DMN);
    }
    return sednaReceivers;
  }

  public static SearchPeriodType convertSearchPeriodType(com.sytavia.sedna.client.model.SearchPeriodType sednaSearchPeriodType) {
    SearchPeriodType result;

    // A null input defaults to INSTANCE_DATE, while the reverse conversion returns null for null.
    if (sednaSearchPeriodType == null) {
      result = SearchPeriodType.INSTANCE_DATE;
    } else {
      switch (sednaSearchPeriodType) {
        case MODIFICATION_DATE:
          result = SearchPeriodType.MODIFICATION_DATE;
          break;
        case INSTANCE_DATE:
          result = SearchPeriodType.INSTANCE_DATE;
          break;
        case CREATION_DATE:
          result = SearchPeriodType.CREATION_DATE;
          break;
        // MODIFICATION_DATE_HI has no counterpart here and falls back to MODIFICATION_DATE. A
        // round trip therefore never gives MODIFICATION_DATE_HI back.
        case MODIFICATION_DATE_HI:
          log.warn("Unknown searchPeriodType from CSB found: " + sednaSearchPeriodType);
          result = SearchPeriodType.MODIFICATION_DATE;
          break;
        // CREATION_DATE_HI and ENTITY_CREATION_DATE map to each other in both directions.
        case CREATION_DATE_HI:
          result = SearchPeriodType.ENTITY_CREATION_DATE;
          break;
        case CURRENT_VERSION_INSTANCE_DATE:
          result = SearchPeriodType.CURRENT_VERSION_INSTANCE_DATE;
          break;
        case ENTITY_FIRST_INSTANCE_DATE:
          result = SearchPeriodType.FIRST_VERSION_INSTANCE_DATE;
          break;
        default:
          log.warn("Unknown searchPeriodType from CSB found: " + sednaSearchPeriodType);
          result = SearchPeriodType.INSTANCE_DATE;
      }
    }
    return result;
  }

  public static com.sytavia.sedna.client.model.SearchPeriodType convertSearchPeriodType(SearchPeriodType searchPeriodType) {
    com.sytavia.sedna.client.model.SearchPeriodType result = null;

    // A null input gives null here; there is no default.
    if (searchPeriodType != null) {
      switch (searchPeriodType) {
        case MODIFICATION_DATE:
          result = com.sytavia.sedna.client.model.SearchPeriodType.MODIFICATION_DATE;
          break;
        case INSTANCE_DATE:
          result = com.sytavia.sedna.client.model.SearchPeriodType.INSTANCE_DATE;
          break;
        case CREATION_DATE:
          result = com.sytavia.sedna.client.model.SearchPeriodType.CREATION_DATE;
          break;
        case CURRENT_VERSION_INSTANCE_DATE:
          result = com.sytavia.sedna.client.model.SearchPeriodType.CURRENT_VERSION_INSTANCE_DATE;
          break;
        case ENTITY_CREATION_DATE:
          result = com.sytavia.sedna.client.model.SearchPeriodType.CREATION_DATE_HI;
          break;
        case FIRST_VERSION_INSTANCE_DATE:
          result = com.sytavia.sedna.client.model.SearchPeriodType.ENTITY_FIRST_INSTANCE_DATE;
          break;
        default:
          result = com.sytavia.sedna.client.model.SearchPeriodType.INSTANCE_DATE;
      }
    }

    return result;
  }

  public static ContentLinkType convertContentLinkType(com.sytavia.sedna.client.model.document.ContentLinkType contentLinkType) {
    ContentLinkType result = null;

    if (contentLinkType != null) {
      switch (contentLinkType) {
        case UNC:
          result = ContentLinkType.UNC;
          break;
        case URL:
          result = ContentLinkType.URL;
          break;
        // Any link type other than UNC or URL becomes UNKNOWN.
        default:
          result = ContentLinkType.UNKNOWN;
          break;
      }
    }

    return result;
  }

  public static com.sytavia.sedna.client.model.document.ContentLinkType convertContentLinkType(ContentLinkType contentLinkType) {
    com.sytavia.sedna.client.model.document.ContentLinkType result = null;

    if (contentLinkType != null) {
      switch (contentLinkType) {
        case UNC:
          result = com.sytavia.sedna.client.model.document.ContentLinkType.UNC;
          break;
        case URL:
          result = com.sytavia.sedna.client.model.document.ContentLinkType.URL;
          break;
        // UNKNOWN cannot be sent back and throws, so a value that came in as UNKNOWN does not
        // round-trip.
        default:
          throw new SEDNABlueLineException("Invalid value: UNKNOWN");
      }
    }

    return result;
  }

  public static OrgaElementType convertOrgaElementType(com.sytavia.blueline.OrgaElementType orgaElementType) {
    OrgaElementType result = null;

    if (orgaElementType != null) {
      switch (orgaElementType) {
        case USER:
          result = OrgaElementType.USER;
          break;
        case ROLE:
          result = OrgaElementType.ROLE;
          break;
        case GROUP:
          result = OrgaElementType.GROUP;
          break;
        // UNIT and GROUP both become GROUP, so the unit distinction is lost. Constants not listed
        // leave the result null.
        case UNIT:
          result = OrgaElementType.GROUP;
          break;
        case DYNAMIC_GROUP:
          result = OrgaElementType.DGROUP;
          break;
      }
    }

    return result;
  }

  public static com.sytavia.blueline.bpm.ReceiverType convertReceiverType(ISession session, ReceiverType sednaReceiverType, String sednaId) {
    com.sytavia.blueline.bpm.ReceiverType result = null;

    if (sednaReceiverType != null) {
      switch (sednaReceiverType) {
        case AGENT:
          result = com.sytavia.blueline.bpm.ReceiverType.AGENT;
          break;
        case RECEIVER_DEFINITION:
          result = com.sytavia.blueline.bpm.ReceiverType.RECEIVER_DEFINITION;
          break;
        case WORKBASKET:
          result = com.sytavia.blueline.bpm.ReceiverType.WORKBASKET;
          break;
        case ORGANIZATIONAL_ELEMENT:
          // Only orga element receivers need the orga cache to tell USER, ROLE, UNIT or GROUP
          // apart. A null id, a lookup error or a missing element leaves the result null.
          if (sednaId == null) {
            break;
          }
          IOrgaElement orgaElement = null;
          try {
            // The session must be the Session implementation, or the cast throws
            // ClassCastException.
            orgaElement = ((Session) session).getOrgaCache().getOrgaElement(sednaId);
          } catch (BlueLineException e) {
            log.warn("Error estimating receiver type", e);
            break;
          }

          if (orgaElement == null) {
            log.warn("OrgaElement for ID \"" + sednaId + "\" not found.");
            break;
          }

          // DYNAMIC_GROUP is reported as GROUP. Any orga type not listed falls back to USER.
          switch (orgaElement.getOrgaElementType()) {
            case USER:
              result = com.sytavia.blueline.bpm.ReceiverType.USER;
              break;
            case ROLE:
              result = com.sytavia.blueline.bpm.ReceiverType.ROLE;
              break;
            case UNIT:
              result = com.sytavia.blueline.bpm.ReceiverType.UNIT;
              break;
            case GROUP:
            case DYNAMIC_GROUP:
              result = com.sytavia.blueline.bpm.ReceiverType.GROUP;
              break;
            default:
              result = com.sytavia.blueline.bpm.ReceiverType.USER;
              break;
          }
          break;
        case DMN:
          result = com.sytavia.blueline.bpm.ReceiverType.DMN;
          break;
        // Receiver types not handled above give null.
        default:
          break;
      }
    }

    return result;
  }

  /**
   * generates new temporary id
   *
   * @return generated temporary id
   */
  public static String generateTemporaryId() {
    // UUID.toString() always yields 36 characters, matching UUID_LENGTH, which isTemporaryID
    // relies on.
    return UUID.randomUUID().toString();
  }

  /**
   * return true if supplied id was generated as temporary id (SEDNA emulation)
   *
   * @param id supplied id to test
   * @return true if a temporary id is supplied
   */
  public static boolean isTemporaryID(String id) {
    // Only the length is checked. Any 36-character string returns true, and null returns false.
    return id != null ? id.length() == UUID_LENGTH : false;
  }

  /**
   * determines archive class for supplied sedna server class type
   *
   * @param session session to get information from
   * @param type    supplied sedna server class type
   * @return corresponding server class for sedna type
   */
  public static IObjectClassBase getTargetClass(ISession session, InformationObjectType type) {
    // Documents resolve to archive classes and process types to BPM process types. Compound
    // entities resolve by schema meta type: DIRECTORY and FAVORITE get their own types, all others
    // are archive folder classes. Any other type gives null.
    if (type instanceof DocumentType) {
      return session.getDocumentServer().getArchiveClass(type.getSednaId(), session);
    } else if (type instanceof ProcessType) {
      return session.getBpmService().getProcessType(type.getSednaId());
    } else if (type instanceof CompoundEntityType) {
      CompoundEntityType compoundEntityType = (CompoundEntityType)type;
      if ("DIRECTORY".equals(compoundEntityType.getSchemaMetaType())) {
        return session.getDocumentServer().getDirectoryType(session, type.getSednaId());
      }
      if ("FAVORITE".equals(compoundEntityType.getSchemaMetaType())) {
        return session.getDocumentServer().getFavoriteType(session, type.getSednaId());
      }

      return session.getDocumentServer().getArchiveFolderClass(type.getSednaId(), session);
    } else {
      return null;
    }
  }

  /**
   * checks whether supplied type refers information object class for search
   *
   * @param type type to check
   * @return true if a valid information object for search
   */
  public static boolean isInformationObjectClass(InformationObjectType type) {
    // Null, internal types and the listed meta types are excluded. The meta type string is
    // compared against each enum constant's toString().
    return type != null && !type.isInternal() &&
        !SchemaMetaType.APPLICATION_META_DATA.toString().equals(type.getSchemaMetaType()) &&
        !SchemaMetaType.FOLDER.toString().equals(type.getSchemaMetaType()) &&
        !SchemaMetaType.USER.toString().equals(type.getSchemaMetaType()) &&
        !SchemaMetaType.ROLE.toString().equals(type.getSchemaMetaType()) &&
        !SchemaMetaType.GROUP.toString().equals(type.getSchemaMetaType()) &&
        !SchemaMetaType.DYNAMIC_GROUP.toString().equals(type.getSchemaMetaType());
  }

  /**
   * checks whether two sets differ
   *
   * @param set1 first set
   * @param set2 second set
   * @return true if they are different
   */
  public static boolean isDifferent(Set<?> set1, Set<?> set2) {
    // Null and empty sets count as equal.
    if (set1 == null || set1.isEmpty()) {
      return set2 != null && !set2.isEmpty();
    }
    if (set2 == null || set2.isEmpty()) {
      return !set1.isEmpty();
    }
    // Equal sizes plus containment of every element of set1 means equal sets. For example, {a,b}
    // vs {a,c} is different, and {a,b} vs {b,a} is not.
    if (set1.size() != set2.size()) {
      return true;
    }

    for (Object o : set1) {
      if (!set2.contains(o)) {
        return true;
      }
    }

    return false;
  }

  /**
   * map additional item type to sedna definition id
   *
   * @param type additional item type to handle
   * @return corresponding definition id
   */
  public static String getAttributeDefinitionID(AdditionalItemType type) {
    String attributeDefinitionId = null;

    // Each item type has a fixed attribute definition id. A null or unlisted type gives null, and
    // UNKNOWN throws.
    if (AdditionalItemType.COMMENT.equals(type)) {
      attributeDefinitionId = "00000002-0002-9000-0000-000000000085";
    } else if (AdditionalItemType.LIKE.equals(type)) {
      attributeDefinitionId = "00000002-0002-9000-0000-000000000086";
    } else if (AdditionalItemType.POSITION_ITEM.equals(type)) {
      attributeDefinitionId = "00000002-0002-9000-0000-000000000088";
    } else if (AdditionalItemType.RATING.equals(type)) {
      attributeDefinitionId = "00000002-0002-9000-0000-000000000087";
    } else if (AdditionalItemType.THUMBNAIL.equals(type)) {
      attributeDefinitionId = "00000002-0002-9000-0000-000000000089";
    } else if (AdditionalItemType.USER_DEFINED.equals(type)) {
      attributeDefinitionId = "00000002-0002-9000-0000-000000000090";
    } else if (AdditionalItemType.UNKNOWN.equals(type)) {
      throw new SEDNABlueLineException("AdditionalItemType is UNKNOWN");
    }

    return attributeDefinitionId;
  }

  /**
   * convert version identification between sedna and internal enum
   *
   * @param versionSpecifier version identification to convert
   * @return converted version identification
   */
  public static VersionIdentifier convertVersionIdentifier(RelaTargetVersionSpecifier versionSpecifier) {
    VersionIdentifier versionIdentifier = null;

    if (versionSpecifier == null) {
      return null;
    }

    // Specifiers not listed leave the result null.
    switch (versionSpecifier) {
      case CURRENT_VERSION:
        versionIdentifier = VersionIdentifier.CURRENT_VERSION;
        break;
      case LAST_VERSION:
        versionIdentifier = VersionIdentifier.NEWEST_VERSION;
        break;
      case SPECIFIED_VERSION:
        versionIdentifier = VersionIdentifier.EXACT_VERSION;
        break;
    }

    return versionIdentifier;
  }

  /**
   * convert version identification between sedna and internal enum
   *
   * @param versionIdentifier version identification to convert
   * @return converted version identification
   */
  public static RelaTargetVersionSpecifier convertVersionIdentifier(VersionIdentifier versionIdentifier) {
    // A null input gives NO_VALUE, not null, unlike the reverse conversion.
    RelaTargetVersionSpecifier versionSpecifier = RelaTargetVersionSpecifier.NO_VALUE;

    if (versionIdentifier == null) {
      return versionSpecifier;
    }

    switch (versionIdentifier) {
      case CURRENT_VERSION:
        versionSpecifier = RelaTargetVersionSpecifier.CURRENT_VERSION;
        break;
      case EXACT_VERSION:
        versionSpecifier = RelaTargetVersionSpecifier.SPECIFIED_VERSION;
        break;
      case NEWEST_VERSION:
        versionSpecifier = RelaTargetVersionSpecifier.LAST_VERSION;
        break;
    }

    return versionSpecifier;
  }

  /**
   * convert type of mutability propagation between sedna and internal enum
   *
   * @param propagationType type of mutability propagation to convert
   * @return converted type of mutability propagation
   */
  public static ImmutabilityPropagationMode convertMutabilityPropagationType(NodeFreezePropagationType propagationType) {
    ImmutabilityPropagationMode result = null;

    if (propagationType == null) {
      return null;
    }

    // FREEZE_DOCUMENT maps to PROPAGATE_TO_IMMUTABLE and FREEZE_VERSION to
    // PROPAGATE_TO_VERSIONABLE. The reverse method mirrors this, and unlisted constants give null.
    switch (propagationType) {
      case FREEZE_DOCUMENT:
        result = ImmutabilityPropagationMode.PROPAGATE_TO_IMMUTABLE;
        break;
      case FREEZE_VERSION:
        result = ImmutabilityPropagationMode.PROPAGATE_TO_VERSIONABLE;
        break;
      case NO_FREEZE:
        result = ImmutabilityPropagationMode.NO_PROPAGATION;
        break;
    }

    return result;
  }

  /**
   * convert type of mutability propagation between sedna and internal enum
   *
   * @param propagationType type of mutability propagation to convert
   * @return converted type of mutability propagation
   */
  public static NodeFreezePropagationType convertMutabilityPropagationType(ImmutabilityPropagationMode propagationType) {
    NodeFreezePropagationType result = null;

    if (propagationType == null) {
      return null;
    }

    switch (propagationType) {
      case NO_PROPAGATION:
        result = NodeFreezePropagationType.NO_FREEZE;
        break;
      case PROPAGATE_TO_IMMUTABLE:
        result = NodeFreezePropagationType.FREEZE_DOCUMENT;
        break;
      case PROPAGATE_TO_VERSIONABLE:
        result = NodeFreezePropagationType.FREEZE_VERSION;
        break;
    }

    return result;
  }

  /**
   * convert agent parameter naming type between sedna and internal enum
   *
   * @param agentParameterNaming naming type to convert
   * @return converted naming type
   */
  public static AgentParameterNaming convertAgentParameterNaming(com.sytavia.sedna.client.model.AgentParameterNaming agentParameterNaming) {
    AgentParameterNaming result = null;
    if (agentParameterNaming == null) {
      return result;
    }

    // UUID maps to INTERNAL_ID, SHORTNAME to QUERY_LITERAL and SHORT_FQNAME to FQNAME. Unlisted
    // constants give null.
    switch (agentParameterNaming) {
      case UUID:
        result = AgentParameterNaming.INTERNAL_ID;
        break;
      case SHORTNAME:
        result = AgentParameterNaming.QUERY_LITERAL;
        break;
      case SHORT_FQNAME:
        result = AgentParameterNaming.FQNAME;
        break;
    }

    return result;
  }

  /**
   * check whether supplied collection is either null or empty
   * @param collection collection to check
   * @return true if null or isEmpty
   */
  public static boolean isCollectionEmpty(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  /**
   * checks if two collection contain same entries
   * @param collection1 first collection to check
   * @param collection2 second collection to compare with
   * @return true if collection1 contains same entries
   */
  public static boolean collectionsAreEqual(Collection<?> collection1, Collection<?> collection2) {
    // Null and empty collections count as equal. Order is ignored.
    if (isCollectionEmpty(collection1) && isCollectionEmpty(collection2)) {
      return true;
    }
    if (isCollectionEmpty(collection1) || isCollectionEmpty(collection2)) {
      return false;
    }

    // Matching sizes plus containment do not compare how often an entry occurs. [a,a,b] and
    // [a,b,b] count as equal.
    if (collection1.size() != collection2.size()) {
      return false;
    }

    for (Object o : collection1) {
      if (!collection2.contains(o)) {
        return false;
      }
    }

    return true;
  }

  /**
   * checks if two string arrays contain same entries
   * @param array1 first string array to compare
   * @param array2 second string array to compare
   * @return true if arrays contain same entries
   */
  public static boolean stringArraysAreEqual(String[] array1, String[] array2) {
    // Unlike collectionsAreEqual, a null array and an empty array are not equal here. Only two
    // nulls are.
    if (array1 == null && array2 == null) {
      return true;
    }
    if (array1 == null || array2 == null) {
      return false;
    }

    List<String> list1 = Arrays.asList(array1);
    List<String> list2 = Arrays.asList(array2);

    return collectionsAreEqual(list1, list2);
  }

}
