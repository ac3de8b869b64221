/*
 * Holds the read-side operations of the schema service as ServiceMethod constants, each built from
 * the shared service name NAME and an operation string. The class keeps no state beyond these
 * immutable references, all created once during class initialisation after NAME is set. Callers
 * pick a constant rather than spelling out the service and operation names themselves. The
 * constant names are client-side labels only; the operation string passed to the constructor is
 * the value each ServiceMethod is built with, and it often differs from the label.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.schemaservice.SchemaService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Klasse für die Zuordnung der Servicemethoden des Lese- Zugriffs des
 * Schemasystemes
 */
@SuppressWarnings("nls")
public class SchemaServiceMapping {

	/**
	 * A protected constructor means the class can be instantiated only from this package or from a
	 * subclass; its members are all static, so no instance is needed to use them.
	 */
	protected SchemaServiceMapping() {}

	/**
	 * The service name is taken from SchemaService's simple name, so renaming that type changes
	 * the name carried by every constant below. For example,
	 * com.sytavia.sedna.client.schemaservice.SchemaService yields "SchemaService", without the
	 * package. Because the value comes from a method call, it is not a compile-time constant. It
	 * is set during class initialisation, which runs in textual order, so it must stay above the
	 * constants that read it.
	 */
	public static final String NAME = SchemaService.class.getSimpleName();

	/**
	 * The ...BYID labels map to operation strings without a "ById" suffix: this one carries
	 * "findNamespace". Searching by operation string will not find the label, and the reverse
	 * holds too.
	 */
	public static final ServiceMethod FINDNAMESPACEBYID = new ServiceMethod(NAME, "findNamespace");

	public static final ServiceMethod FINDINFORMATIONOBJECTTYPEBYID = new ServiceMethod(NAME, "findInformationObjectType");

	/**
	 * The EDP information object type lookups form their own operation names, separate from the
	 * plain information object type ones such as FINDINFORMATIONOBJECTTYPEBYID above.
	 */
	public static final ServiceMethod FIND_EDP_INFORMATIONOBJECTTYPEBYID = new ServiceMethod(NAME, "findEdpInformationObjectType");

	public static final ServiceMethod FIND_EDP_INFORMATIONOBJECTTYPEBY_NAME_NAMESPACE = new ServiceMethod(NAME, "findEdpInformationObjectTypeByNameNamespace");

	/**
	 * This constant and the next differ only in the operation string, "...Types" versus
	 * "...TypeIds". The same pairing recurs further down for the other schema element kinds.
	 */
	public static final ServiceMethod FINDALL_EDP_INFORMATIONOBJECTTYPES = new ServiceMethod(NAME, "findAllEdpInformationObjectTypes");

	public static final ServiceMethod FINDALL_EDP_INFORMATIONOBJECTTYPE_IDS = new ServiceMethod(NAME, "findAllEdpInformationObjectTypeIds");

	/**
	 * Each FIND_NEWER_* constant names its own operation string per element kind. This file shows
	 * no parameters, so a caller must check the invoked operation for what arguments it takes.
	 */
	public static final ServiceMethod FIND_NEWER_EDP_INFORMATIONOBJECTTYPES = new ServiceMethod(NAME, "findNewerEdpInformationObjectTypes");

	/**
	 * The label begins with GET but the operation string is "findAllAttributeDefinitions". Only
	 * the string is placed in the ServiceMethod, so renaming the label does not change which
	 * operation is addressed.
	 */
	public static final ServiceMethod GETALLATTRIBUTEDEFINITIONS = new ServiceMethod(NAME, "findAllAttributeDefinitions");

	public static final ServiceMethod GETDEFAULTNAMESPACE = new ServiceMethod(NAME, "getDefaultNamespace");

	public static final ServiceMethod FINDNAMESPACEBYSHORTCUT = new ServiceMethod(NAME, "findNamespaceByShortCut");

	public static final ServiceMethod FINDNAMESPACEBYURI = new ServiceMethod(NAME, "findNamespaceByURI");

	public static final ServiceMethod FINDATTRIBUTEDEFINITIONBYID = new ServiceMethod(NAME, "findAttributeDefinition");

	public static final ServiceMethod FINDATTRIBUTEDEFINITIONBYSHORTNAME = new ServiceMethod(NAME, "findAttributeDefinitionByShortName");

	public static final ServiceMethod FINDATTRIBUTEDEFINITIONBYNAMENAMESPACEID = new ServiceMethod(NAME, "findAttributeDefinitionByNameNamespace");

	public static final ServiceMethod FINDENTITYTYPEBYID = new ServiceMethod(NAME, "findEntityType");

	public static final ServiceMethod FINDENTITYTYPEBYNAMENAMESPACEID = new ServiceMethod(NAME, "findEntityTypeByNameNamespace");

	public static final ServiceMethod FINDDOCUMENTTYPEBYID = new ServiceMethod(NAME, "findDocumentType");

	public static final ServiceMethod FINDENUMERATIONBYID = new ServiceMethod(NAME, "findEnumeration");

	public static final ServiceMethod FINDENUMERATIONBYNAMENAMESPACEID = new ServiceMethod(NAME, "findEnumerationByNameNamespace");

	public static final ServiceMethod FINDMIMETYPEBYID = new ServiceMethod(NAME, "findMimeType");

	public static final ServiceMethod FINDMIMETYPEBYNAME = new ServiceMethod(NAME, "findMimeTypeByName");

	/**
	 * The operation string here is spelled "Extention" and so differs from the label. The string
	 * is what the ServiceMethod receives, so it has to stay exactly as written.
	 */
	public static final ServiceMethod FINDMIMETYPESBYEXTENSION = new ServiceMethod(NAME, "findMimeTypesByExtention");

	/**
	 * Tab alignment aside, this declares a constant of the same kind as its neighbours, using the
	 * same two-argument constructor.
	 */
	public static final ServiceMethod		FINDINFORMATIONOBJECTTYPEBYNAMEANDNAMESPACEID	= new ServiceMethod(NAME, "findInformationObjectTypeByNameNamespace");

	/**
	 * The label says SCHEMA_META_TYPES, but the operation string is
	 * "getInformationObjectTypeMappings". Match by the string, not the label, when tracing a call
	 * to the service.
	 */
	public static final ServiceMethod FIND_INFORMATIONOBJECTTYPE_SCHEMA_META_TYPES = new ServiceMethod(NAME, "getInformationObjectTypeMappings");

	public static final ServiceMethod FINDENUMERATIONELEMENTBYID = new ServiceMethod(NAME, "findEnumerationElement");

	public static final ServiceMethod FINDATTRIBUTEPROFILEBYID = new ServiceMethod(NAME, "findAttributeProfile");

	public static final ServiceMethod FINDATTRIBUTEPROFILEBYNAMENAMESPACEID = new ServiceMethod(NAME, "findAttributeProfileByNameNamespace");

	public static final ServiceMethod FINDALLATTRIBUTEPROFILES = new ServiceMethod(NAME, "findAllAttributeProfiles");

	public static final ServiceMethod FINDALLENUMERATIONS = new ServiceMethod(NAME, "findAllEnumerations");

	public static final ServiceMethod ISSUBTYPE = new ServiceMethod(NAME, "isSubtype");

	public static final ServiceMethod ISNAMENAMESPACECOMBINATIONUSED = new ServiceMethod(NAME, "isNameNamespaceCombinationUsed");

	public static final ServiceMethod FINDALLDOCUMENTTYPES = new ServiceMethod(NAME, "findAllDocumentTypes");

	public static final ServiceMethod FINDALLINFORMATIONOBJECTTYPES = new ServiceMethod(NAME, "findAllInformationObjectTypes");

	public static final ServiceMethod FIND_NEWER_INFORMATIONOBJECTTYPES = new ServiceMethod(NAME, "findNewerInformationObjectTypes");

	/**
	 * A separate operation from FINDALLINFORMATIONOBJECTTYPES: the two operation strings differ by
	 * the trailing "2", so each constant addresses a different name.
	 */
	public static final ServiceMethod FINDALLINFORMATIONOBJECTTYPES2 = new ServiceMethod(NAME, "findAllInformationObjectTypes2");

	public static final ServiceMethod FINDALLNAMESPACES = new ServiceMethod(NAME, "findAllNamespaces");

	public static final ServiceMethod FINDDOCUMENTTYPEBYNAMEANDNAMESPACEID = new ServiceMethod(NAME, "findDocumentTypeByNameNamespace");

	public static final ServiceMethod FIND_NEWER_DOCUMENTTYPES = new ServiceMethod(NAME, "findNewerDocumentTypes");

	public static final ServiceMethod FIND_NEWER_ATTRIBUTE_DEFINITIONS = new ServiceMethod(NAME, "findNewerAttributeDefinitions");

	public static final ServiceMethod FINDALLMIMETYPES = new ServiceMethod(NAME, "findAllMimeTypes");

	public static final ServiceMethod FINDENTITYTYPEEXTENSIONDATA = new ServiceMethod(NAME, "findEntityTypeExtensionData");

	/**
	 * The only operation here named for a length; nothing in this file shows the unit or the
	 * return type.
	 */
	public static final ServiceMethod GETMAXINDEXEDATTRIBUTELENGTH = new ServiceMethod(NAME, "getMaxIndexedAttributeLength");

	public static final ServiceMethod FIND_ALL_ATTRIBUTE_DEFINITION_IDS = new ServiceMethod(NAME, "findAllAttributeDefinitionIds");

	public static final ServiceMethod FIND_ALL_ATTRIBUTE_PROFILE_IDS = new ServiceMethod(NAME, "findAllAttributeProfileIds");

	public static final ServiceMethod FIND_ALL_INFORMATION_OBJECT_TYPE_IDS = new ServiceMethod(NAME, "findAllInformationObjectTypeIds");

	public static final ServiceMethod FIND_ALL_DOCUMENT_TYPE_IDS = new ServiceMethod(NAME, "findAllDocumentTypeIds");

	public static final ServiceMethod FIND_ALL_ENUMERATION_IDS = new ServiceMethod(NAME, "findAllEnumerationIds");

	public static final ServiceMethod FIND_ALL_MIME_TYPE_IDS = new ServiceMethod(NAME, "findAllMimeTypeIds");

	public static final ServiceMethod FIND_ALL_NAMESPACE_IDS = new ServiceMethod(NAME, "findAllNamespaceIds");

	public static final ServiceMethod FIND_NEWER_ATTRIBUTE_PROFILES = new ServiceMethod(NAME, "findNewerAttributeProfiles");

	public static final ServiceMethod FIND_NEWER_ENUMERATIONS = new ServiceMethod(NAME, "findNewerEnumerations");

	public static final ServiceMethod FIND_NEWER_MIME_TYPES = new ServiceMethod(NAME, "findNewerMimeTypes");

	public static final ServiceMethod FIND_NEWER_NAMESPACES = new ServiceMethod(NAME, "findNewerNamespaces");

	/**
	 * The ATTDEF_MAPPING labels map to "InformationObjectTypeMappingExtensionData" operation
	 * strings. The four constants from here on follow the single, all, all-ids and newer pattern
	 * used for the other element kinds.
	 */
	public static final ServiceMethod FIND_ATTDEF_MAPPING = new ServiceMethod(NAME, "findInformationObjectTypeMappingExtensionData");

	public static final ServiceMethod FIND_ALL_ATTDEF_MAPPINGS = new ServiceMethod(NAME, "findAllInformationObjectTypeMappingExtensionData");

	public static final ServiceMethod FIND_ALL_ATTDEF_MAPPING_IDS = new ServiceMethod(NAME, "findAllInformationObjectTypeMappingExtensionDataIDs");

	public static final ServiceMethod FIND_NEWER_ATTDEF_MAPPINGS = new ServiceMethod(NAME, "findNewerInformationObjectTypeMappingExtensionData");

	/**
	 * Index definitions get the same newer, all, all-ids, by-id and by-name-and-namespace lookups
	 * as the other schema element kinds.
	 */
	public static final ServiceMethod FIND_NEWER_INDEX_DEFINITIONS = new ServiceMethod(NAME, "findNewerIndexDefinitions");

	public static final ServiceMethod FIND_ALL_INDEX_DEFINITIONS = new ServiceMethod(NAME, "findAllIndexDefinitions");

	public static final ServiceMethod FIND_ALL_INDEX_DEFINITION_IDS = new ServiceMethod(NAME, "findAllIndexDefinitionIds");

	public static final ServiceMethod FIND_INDEX_DEFINITION = new ServiceMethod(NAME, "findIndexDefinition");

	/**
	 * As with the other ...ByNameNamespace operations, the label says NAME_NAMESPACE while the
	 * string ends in "ByNameNamespace". The operation string is the value this constant carries.
	 */
	public static final ServiceMethod FIND_INDEX_DEFINITION_BY_NAME_NAMESPACE = new ServiceMethod(NAME, "findIndexDefinitionByNameNamespace");

}
