package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Klasse zur Zuordnung der Servicemethoden für die Verwaltung der
 * Schemainformationen und der zugehörigen verknüpften Elemente : <BR>
 * Namensräume, Attriutdefinitionen, Dokumenttypen, InformationobjectTypen,
 * Enumerationen, Enumerations Elemente, Dokumenterweiterungen
 */
@SuppressWarnings("nls")
public class SchemaManagementServiceMapping {

	/**
	 * This class holds only static constants and no instance state. The constructor is protected
	 * rather than private, so a subclass in any package can still extend it.
	 */
	protected SchemaManagementServiceMapping() {}
	/**
	 * Service name for the schema management calls. Every constant in this class uses it except
	 * CREATEDOCUMENTTYPE_DS and UPDATEDOCUMENTTYPE_DS. It is a static final String set from a
	 * literal, so it is a compile-time constant. Classes that read it copy the value when they are
	 * compiled and must be recompiled after a change.
	 */
	public static final String SCHEMA_S_NAME = "SchemaServiceManagement";
	/**
	 * Second service name, used only by the two _DS document type constants. Those constants have
	 * the same method names as CREATEDOCUMENTTYPE and UPDATEDOCUMENTTYPE, so the service name is
	 * the only thing that tells each pair apart.
	 */
	public static final String DOCUMENT_S_NAME = "DocumentServiceManagement";

	/**
	 * Methode um einen Namensraum anzulegen.
	 * 
	 * @param Name
	 *            des Namensraums.
	 * @param Kurzname
	 *            des Namensraums. Muss einzigartig sein.
	 * @param URI
	 *            des Namensraums. Muss einzigartig sein.
	 * @param Zusatzproperties
	 *            von XML-Namespaces.
	 * @return Namensraum Objekt.
	 */
	public static final ServiceMethod CREATENAMESPACE = new ServiceMethod(SCHEMA_S_NAME, "createNamespace");

	/**
	 * Ändert den Besitzer eines Namensraumes
	 * 
	 * @param ID
	 *            des Namespaces
	 * @param Neuer
	 *            Besitzer
	 * @exception es
	 *                wird eine Exception geworfen, wenn der aktuelle Benutzer
	 *                nicht berechtigt ist die Schemaelemente zu bearbeiten oder
	 *                keine Rechte auf dem Namespace besitzt
	 */
	public static final ServiceMethod CHANGEOWNEROFNAMESPACE = new ServiceMethod(SCHEMA_S_NAME, "changeOwnerOfNamespace");

	/**
	 * Ändert den Besitzer eines MimeTypes
	 * 
	 * @param ID
	 *            des MimeTypes
	 * @param Neuer
	 *            Besitzer
	 * @exception es
	 *                wird eine Exception geworfen, wenn der aktuelle Benutzer
	 *                nicht berechtigt ist die Schemaelemente zu bearbeiten oder
	 *                keine Rechte auf dem MimeType besitzt
	 */
	public static final ServiceMethod CHANGEOWNEROFMIMETYPE = new ServiceMethod(SCHEMA_S_NAME, "changeOwnerOfMimeType"); //$NON-NLS-1$

	/**
	 * Löscht alle gegebenen Namensbräume.
	 * 
	 * @param Namenspace
	 *            IDs.
	 * @param Bestimmt
	 *            ob das löschen erzwungen werden soll.
	 */
	public static final ServiceMethod DELETENAMESPACES = new ServiceMethod(SCHEMA_S_NAME, "deleteNamespaces");

	/**
	 * Methode um eine Attribut Definition anzulegen.
	 * 
	 * @param attribut
	 *            Name, muss eindeutig sein.
	 * @param Namespace
	 *            ID.
	 * @param Optionale
	 *            Beschreibung.
	 * @param Liste von
	 *            TypeMimeType Einträge in der Form eine wahren Javascript
	 *            Ausdrucks.
	 */
	public static final ServiceMethod CREATEATTRIBUTEDEFINITION = new ServiceMethod(SCHEMA_S_NAME, "createAttributeDefinition");

	/**
	 * Löscht Liste von AttributeDefinition.(Löschvorgang muss erzwungen werden
	 * und beinhaltet das löschen abhängiger Attribut definitionen in Objekt
	 * Typen,Attribut Profilen)
	 * 
	 * @param AttributeDefinition
	 *            IDs.
	 * @param Bestimmt
	 *            ob das löschen erzwungen werden soll.
	 */
	public static final ServiceMethod DELETEATTRIBUTEDEFINITONS = new ServiceMethod(SCHEMA_S_NAME, "deleteAttributeDefinitions");

	/**
	 * Fuegt einem Informationsobjekt eine Attribut Definition hinzu.
	 * 
	 * @param TypeInformationObjectType
	 *            ID.
	 * @param AttributeDefinition
	 *            ID.
	 * @param InformationObjectType
	 *            ModificationTime.
	 */
	public static final ServiceMethod ADDATTRIBUTEDEFINITIONSTOINFORMATIONOBJECTTYPE = new ServiceMethod(SCHEMA_S_NAME, "addAttributeDefinitionsToInformationObjectTypeWithModificationDate");

	/**
	 * Base type counterpart of ADDATTRIBUTEDEFINITIONSTOINFORMATIONOBJECTTYPE. That constant's
	 * method name ends in "WithModificationDate", but this one maps to the plain name. The
	 * constant names do not show this difference, so check the string when choosing between them.
	 */
	public static final ServiceMethod ADD_ATTRIBUTEDEFINITIONS_TO_BASEINFORMATIONOBJECTTYPE = new ServiceMethod(SCHEMA_S_NAME, "addAttributeDefinitionsToBaseInformationObjectType");

	/**
	 * Entfernt von einem Informationsobjekt eine Attribut Definition .
	 * 
	 * @param TypeInformationObjectType
	 *            ID.
	 * @param AttributeDefinition
	 *            ID.
	 */
	public static final ServiceMethod REMOVEATTRIBUTEDEFINITIONSFROMINFORMATIONOBJECTTYPE = new ServiceMethod(SCHEMA_S_NAME, "removeAttributeDefinitionsFromInformationObjectType");

	/**
	 * Base type counterpart of REMOVEATTRIBUTEDEFINITIONSFROMINFORMATIONOBJECTTYPE. Neither
	 * removal constant has a modification date suffix in its method name.
	 */
	public static final ServiceMethod REMOVE_ATTRIBUTEDEFINITIONS_FROM_BASE_INFORMATIONOBJECTTYPE = new ServiceMethod(SCHEMA_S_NAME, "removeAttributeDefinitionsFromBaseInformationObjectType");

	/**
	 * Methode um einen neuen Dokumenttyp zu erstellen. Wird im <b> DS Modus kein Kuerzel übergeben so wird keine Schemaerweiterung erzeugt.
	 * 
	 * @param Name
	 *            des Typen.
	 * @param Kuerzel
	 *            des Typen.
	 * @param Namespace
	 *            ID.
	 * @param und
	 *            MimeType.
	 * @param optionaler
	 *            Aktivierungszeitpunkt eines Dokumenttypen.
	 * @param optionaler
	 *            Deaktivierungszeitpunkt des Dokumenttypen
	 * @param Liste von
	 *            TypeAccessLevelEntryTemplateType ID.
	 */
	public static final ServiceMethod CREATEDOCUMENTTYPE = new ServiceMethod(SCHEMA_S_NAME, "createDocumentType");

	/**
	 * Methode um einen neuen Dokumenttyp zu erstellen. Wird im <b> DS Modus kein Kuerzel übergeben so wird keine Schemaerweiterung erzeugt.
	 * 
	 * @param Name
	 *            des Typen.
	 * @param Kuerzel
	 *            des Typen.
	 * @param Namespace
	 *            ID.
	 * @param und
	 *            MimeType.
	 * @param optionaler
	 *            Aktivierungszeitpunkt eines Dokumenttypen.
	 * @param optionaler
	 *            Deaktivierungszeitpunkt des Dokumenttypen
	 * @param Liste von
	 *            TypeAccessLevelEntryTemplateType ID.
	 */
	public static final ServiceMethod CREATEDOCUMENTTYPE_DS = new ServiceMethod(DOCUMENT_S_NAME, "createDocumentType");

	/**
	 * Methode um Dokumenttypen zu löschen.
	 * 
	 * @param Dokumenttypen
	 *            ids
	 * @param true
	 *            oder false.
	 * @param
	 *            Transactionsattribut.
	 */
	public static final ServiceMethod DELETEDOCUMENTTYPES = new ServiceMethod(SCHEMA_S_NAME, "deleteDocumentTypes");

	/**
	 * Methode um ein AttributeProfile anzulegen.
	 * 
	 * @param name
	 *            name des AttributeProfiles
	 * @param namespaceId
	 *            Namesraum ID
	 * @param descripton
	 *            optionale Beschreibung
	 * @param AttributeDefinitionIds
	 *            Attributdefinitions IDs
	 * @param attributeLength
	 *            optionale Attributlängebeschränkung
	 * @param minAttributeLEngth
	 *            optionale minimale Attributlänge
	 * @param height
	 *            optionale Angaben über die Höhe
	 * @param width
	 *            optionale Angaben über die Breite
	 * @return AttributeProfile
	 */
	public static final ServiceMethod CREATEATTRIBUTEPROFILE = new ServiceMethod(SCHEMA_S_NAME, "createAttributeProfile");

	/**
	 * Methode um ein Liste von AttributeProfilen zu löschen.
	 * 
	 * @param AttributeProfile
	 *            ids
	 * @param force
	 *            true oder false.
	 */
	public static final ServiceMethod DELETEATTRIBUTEPROFILES = new ServiceMethod(SCHEMA_S_NAME, "deleteAttributeProfiles");

	/**
	 * Methode um einen Entitytyp zu erstellen.
	 * 
	 * @param name
	 *            des Entitytyps
	 * @param Namespace
	 *            ID
	 * @param baseEntityType
	 *            ID kann null sein
	 * @param
	 *            View Methode IDs
	 * @param
	 *            Minimale Länge der Metadatenfelder
	 */
	public static final ServiceMethod CREATEENTITYTYPE = new ServiceMethod(SCHEMA_S_NAME, "createEntityType");

	/**
	 * Methode um mehrere EntityTypen zu löschen.
	 * 
	 * @param EntityTypes
	 *            ids
	 * @param true
	 *            oder false.
	 * @return true oder false
	 */
	public static final ServiceMethod DELETEENTITYTYPES = new ServiceMethod(SCHEMA_S_NAME, "deleteEntityTypes");

	/**
	 * Methode um einen neuen Enumeration anzulegen.
	 * 
	 * @param Name
	 *            der Enumeration.
	 * @param Namespace
	 *            ID.
	 * @return Enumeration.
	 */
	public static final ServiceMethod CREATEENUMERATION = new ServiceMethod(SCHEMA_S_NAME, "createEnumeration");

	/**
	 * Methode um mehrere Enumerations zu löschen.
	 * 
	 * @param Enumeration
	 *            ID.
	 */
	public static final ServiceMethod DELETEENUMERATIONS = new ServiceMethod(SCHEMA_S_NAME, "deleteEnumerations");

	/**
	 * Methode um ein Element von einem Enumeration zu entfernen.
	 * 
	 * @param Element
	 *            ID.
	 */
	public static final ServiceMethod REMOVEENUMERATIONENTRY = new ServiceMethod(SCHEMA_S_NAME, "removeEnumerationEntry");

	/**
	 * Methode um einen InformationOBjectType zu erstellen.
	 * 
	 * @param Name des
	 *            Types.
	 * @param Namespace
	 *            ID.
	 * @return InformationObjectType.
	 */
	public static final ServiceMethod CREATEINFORMATIONOBJECTTYPE = new ServiceMethod(SCHEMA_S_NAME, "createInformationObjectType");

	/**
	 * Methode um mehrere InformationObjectTypen zu löschen.
	 * 
	 * @param InformationObjectTypes
	 *            ids
	 * @param
	 *            true oder false.
	 * @param löschen
	 *            erzwingen.
	 */
	public static final ServiceMethod DELETEINFORMATIONOBJECTTYPES = new ServiceMethod(SCHEMA_S_NAME, "deleteInformationObjectTypes");

	/**
	 * Index definition operations. All of them use SCHEMA_S_NAME and have no javadoc of their own.
	 */
	public static final ServiceMethod CREATE_INDEX_DEFINITION = new ServiceMethod(SCHEMA_S_NAME, "createIndexDefinition");

	public static final ServiceMethod UPDATE_INDEX_DEFINITION = new ServiceMethod(SCHEMA_S_NAME, "updateIndexDefinition");

	/**
	 * The constant name is singular, but the method name is the plural "deleteIndexDefinitions".
	 * This matches the other delete constants such as DELETENAMESPACES and DELETEENTITYTYPES.
	 */
	public static final ServiceMethod DELETE_INDEX_DEFINITION = new ServiceMethod(SCHEMA_S_NAME, "deleteIndexDefinitions");

	public static final ServiceMethod CHANGE_OWNER_OF_INDEX_DEFINITION = new ServiceMethod(SCHEMA_S_NAME, "changeOwnerOfIndexDefinition");

	/**
	 * Methode um ein Attribut Profile einem Informationsobjecttyp hinzuzufuegen.
	 * 
	 * @param informationOBjectTypeID
	 *            ID
	 * @param AttributeProfile
	 *            ID
	 */
	public static final ServiceMethod ADDATTRIBUTEPROFILESTOINFORMATIONOBJECTTYPE = new ServiceMethod(SCHEMA_S_NAME, "addAttributeProfilesToInformationObjectTypeWithModificationDate");

	/**
	 * Base type counterpart for attribute profiles. Like
	 * ADD_ATTRIBUTEDEFINITIONS_TO_BASEINFORMATIONOBJECTTYPE, it maps to a name without
	 * "WithModificationDate".
	 */
	public static final ServiceMethod ADD_ATTRIBUTEPROFILES_TO_BASEINFORMATIONOBJECTTYPE = new ServiceMethod(SCHEMA_S_NAME, "addAttributeProfilesToBaseInformationObjectType");

	/**
	 * Same operation as ADDATTRIBUTEPROFILESTOINFORMATIONOBJECTTYPE, but without the
	 * "WithModificationDate" suffix. The two constants therefore name different methods on the
	 * same service. Keep both, even though their names differ only in the trailing qualifier.
	 */
	public static final ServiceMethod ADDATTRIBUTEPROFILESTOINFORMATIONOBJECTTYPE_WITHOUT_MODIFICATION_DATE = new ServiceMethod(SCHEMA_S_NAME, "addAttributeProfilesToInformationObjectType");

	/**
	 * Methode um ein Attribut Profile von einem Informationsobjecttyp zu entfernen.
	 * 
	 * @param informationOBjectTypeID
	 *            ID
	 * @param AttributeProfile
	 *            ID
	 */
	public static final ServiceMethod REMOVEATTRIBUTEPROFILEFROMINFORMATIONOBJECTTYPE = new ServiceMethod(SCHEMA_S_NAME, "removeAttributeProfileFromInformationObjectType");

	/**
	 * Methode um ein Attribut Profile von einem Informationsobjecttyp zu entfernen.
	 * 
	 * @param informationOBjectTypeID
	 *            ID
	 * @param AttributeProfile
	 *            ID
	 */
	public static final ServiceMethod REMOVE_ATTRIBUTEPROFILES_FROM_BASEINFORMATIONOBJECTTYPE = new ServiceMethod(SCHEMA_S_NAME, "removeAttributeProfilesFromBaseInformationObjectType");

	/**
	 * Prüft ob ein anderer InformatinObjectType als der Angegbene eine Attribute Definition besitzt.
	 * 
	 * @param attributeDefinitionId
	 *            ID
	 * @param informationObjectTypeId
	 *            ID
	 */

	public static final ServiceMethod CONTAINSINFORMATIONOBJECTTYPETHATATTRIBUTEDEFINITION = new ServiceMethod(SCHEMA_S_NAME, "containsInformationObjectTypeThatAttributeDefinition");

	/**
	 * 
	 * Prüft ob ein anderer InformatinObjectType als der Angegbene ein AttributeProfile besitzt.
	 * 
	 * @param attributeProfileId
	 *            ID
	 * @param informationObjectTypeId
	 *            ID
	 */

	public static final ServiceMethod CONTAINSINFORMATIONOBJECTTYPETHATATTRIBUTEPROFILE = new ServiceMethod(SCHEMA_S_NAME, "containsInformationObjectTypeThatAttributeProfile");

	/**
	 * Ändert den Besitzer von Informationsobjekttypen
	 * 
	 * @param ID
	 *            des InformationsobjektTyps
	 * @param Neuer
	 *            Besitzer
	 * @exception es
	 *                wird eine Exception geworfen, wenn der aktuelle Benutzer
	 *                nicht berechtigt ist die Schemaelemente zu bearbeiten oder
	 *                keine Rechte auf dem Namespace besitzt
	 */
	public static final ServiceMethod CHANGEOWNEROFINFORMATIONOBJECTTYPE = new ServiceMethod(SCHEMA_S_NAME, "changeOwnerOfInformationObjectType");

	/**
	 * Ändert den Besitzer des InformationObjectBasisType
	 * 
	 * @param ID
	 *            des Informationsobjektbasistypen.
	 * @param Neuer
	 *            Besitzer
	 * @exception es
	 *                wird eine Exception geworfen, wenn der aktuelle Benutzer
	 *                nicht berechtigt ist die Schemaelemente zu bearbeiten oder
	 *                keine Rechte auf dem Namespace besitzt
	 */
	public static final ServiceMethod CHANGEOWNER_OF_BASE_INFORMATIONOBJECTTYPE = new ServiceMethod(SCHEMA_S_NAME, "changeOwnerOfBaseInformationObjectType"); //$NON-NLS-1$

	/**
	 * Ermittelt InformationObjectType welche einen InformationObjectBasisType enthalten
	 * 
	 * @param ID
	 *            des InformationObjectType Basis.
	 * @exception es
	 *                wird eine Exception geworfen, wenn der aktuelle Benutzer
	 *                nicht berechtigt ist die Schemaelemente zu bearbeiten.
	 * @return Liste von TypeInformationObjectType Objekten
	 */
	public static final ServiceMethod GETUSEDINFORMATIONOBJECTTYPES = new ServiceMethod(SCHEMA_S_NAME, "getUsedInTypes"); //$NON-NLS-1$

	/**
	 * Ermittelt InformationObjectType welche einen InformationObjectBasisType enthalten
	 * 
	 * @param ID
	 *            des InformationObjectType Basis.
	 * @exception es
	 *                wird eine Exception geworfen, wenn der aktuelle Benutzer
	 *                nicht berechtigt ist die Schemaelemente zu bearbeiten.
	 * @return Liste von TypeInformationObjectType Objekten
	 */
	public static final ServiceMethod GET_USED_IN_BASE_INFORMATIONOBJECTTYPES = new ServiceMethod(SCHEMA_S_NAME, "getUsedInBaseTypes"); //$NON-NLS-1$

	/**
	 * Methode um einen Entitytyp auf activateMixedMimeTypes zu setzen.
	 * 
	 * @param id
	 * @param activateMixedMimeTypes
	 */
	public static final ServiceMethod ACTIVATEMIXEDMIMETYPESOFENTITYTYPE = new ServiceMethod(SCHEMA_S_NAME, "activateMixedMimeTypes");

	/**
	 * Methode um einen neuen MimeTyp zu erstellen.
	 * 
	 * @param name
	 *            des mimetypes
	 * @param extension
	 *            des mimetypes
	 * @param contentTyp
	 *            des mimetypes
	 * @param standardMimeType
	 *            gibt den MimeTypeviewer an der benutzt werden soll
	 * @return MimeType
	 */
	public static final ServiceMethod CREATEMIMETYPE = new ServiceMethod(SCHEMA_S_NAME, "createMimeType");

	/**
	 * Methode um eine AttributeDefinition des TypeEnumeration zu erstellen.
	 * 
	 * @param attributeDefinition
	 *            Name
	 * @param Namespace
	 *            ID.
	 * @param enumeration
	 *            ID
	 * @return AttributeDefinition
	 */
	public static final ServiceMethod CREATEATTRIBUTEDEFINITIONOFTYPEENUMERATION = new ServiceMethod(SCHEMA_S_NAME, "createAttributeDefinitionOfTypeEnumeration");

	/**
	 * Methode um eine AttributeDefinition des TypeReference zu erstellen.
	 * 
	 * @param attributeDefinition
	 *            Name
	 * @param Namespace
	 *            ID.
	 * @return AttributeDefinition
	 */
	public static final ServiceMethod CREATEATTRIBUTEDEFINITIONOFTYPEREFERENCE = new ServiceMethod(SCHEMA_S_NAME, "createAttributeDefinitionOfTypeReference");

	/**
	 * Ändert den Owner einer AttributeDefinition
	 * 
	 * @param attributeDefinitionid
	 *            ID der AttributeDefinition
	 * @param info
	 *            Neuer Besitzer
	 * @exception es
	 *                wird eine Exception geworfen, wenn der aktuelle Benutzer
	 *                nicht berechtigt ist die Schemaelemente zu bearbeiten oder
	 *                keine Rechte auf der AttributeDefinition besitzt
	 */
	public static final ServiceMethod CHANGEOWNEROFATTRIBUTEDEFINITION = new ServiceMethod(SCHEMA_S_NAME, "changeOwnerOfAttributeDefinition");

	/**
	 * Prüft ob ein InformationObjectType ein AttributeProfile enthält
	 * 
	 * @param informationObjectTypeId
	 *            ID des InformationObjectTypes
	 * @param attributeProfileId
	 *            ID des AttributeProfile
	 * @exception es
	 *                wird eine Exception geworfen, wenn der aktuelle Benutzer
	 *                nicht berechtigt ist die Schemaelemente zu bearbeiten oder
	 *                keine Rechte auf dem Typ besitzt
	 * @exception es
	 *                wird eine Exception geworfen, wenn InformationObjectType ID
	 *                keiner InformationObjectType Instanz entspricht
	 */
	public static final ServiceMethod CONTAINSATTRIBUTEPROFILE = new ServiceMethod(SCHEMA_S_NAME, "containsAttributeProfile");

	/**
	 * Prüft ob ein InformationObject eine AttributDefinition enthält
	 * 
	 * @param informationObjectTypeid
	 *            ID des InformationObjectTypes
	 * @param attributeDefinitionId
	 *            ID des AttributeDefinition
	 * @exception es
	 *                wird eine Exception geworfen, wenn der aktuelle Benutzer
	 *                nicht berechtigt ist die Schemaelemente zu bearbeiten oder
	 *                keine Rechte auf dem Typ besitzt
	 * @exception es
	 *                wird eine Exception geworfen, wenn InformationObjectType ID
	 *                keiner InformationObjectType Instanz entspricht
	 */
	public static final ServiceMethod CONTAINSATTRIBUTEDEFINITION = new ServiceMethod(SCHEMA_S_NAME, "containsAttributeDefinition");

	/**
	 * Fügt ein AttributeDefinitionen einem Profile hinzu.
	 * 
	 * @param attributeDefinitionIds
	 *            Liste der AttributeDefinition IDs
	 * @param attributeProfileId
	 *            AttributeProfile ID
	 */
	public static final ServiceMethod ADDATTRIBUTEDEFINITIONSTOATTRIBUTEPROFILE = new ServiceMethod(SCHEMA_S_NAME, "addAttributeDefinitionsToProfileWithModificationDate");

	/**
	 * Fügt mehrere Attribute Profile einem Profile hinzu
	 * 
	 * @param attributeProfileIds
	 *            Liste der AttributeProfile IDs
	 * @param attributeProfileId
	 *            AttributeProfile Id
	 */
	public static final ServiceMethod ADDATTRIBUTEPROFILESTOATTRIBUTEPROFILE = new ServiceMethod(SCHEMA_S_NAME, "addAttributeProfilesToProfileWithModificationDate");

	/**
	 * Entfernt eine AttributeDefinition aus einem Profile
	 * 
	 * @param attributeDefinition
	 *            ID der AttributeDefinition
	 * @param attributeProfile
	 *            ID des Profiles
	 */
	public static final ServiceMethod REMOVEATTRIBUTEDEFINITIONFROMPROFILE = new ServiceMethod(SCHEMA_S_NAME, "removeAttributeDefinitionFromProfile");

	/**
	 * Entfern ein AttributeProfile von einem anderen Profile
	 * 
	 * @param attributeProfileID
	 *            ID des AttributeProfile,daß entfernt werden soll
	 * @param attributeProfileContainer
	 *            Id des Profiles aus dem das AttributeProfile entfernt werden
	 *            soll
	 */
	public static final ServiceMethod REMOVEATTRIBUTEPROFILEFROMPROFILE = new ServiceMethod(SCHEMA_S_NAME, "removeAttributeProfileFromProfile");

	/**
	 * Ändert den Owner eines AttributeProfiles
	 * 
	 * @param attributeProfileId
	 *            ID des AttributeProfiles
	 * @param info
	 *            Daten des AttributeProfile
	 * @exception wird
	 *                eine Exception geworfen, wenn der aktuelle Benutzer nicht
	 *                berechtigt ist die Schemaelemente zu bearbeiten oder keine
	 *                Rechte auf dem AttributeProfile hat
	 * 
	 */
	public static final ServiceMethod CHANGEOWNEROFATTRIBUTEPROFILE = new ServiceMethod(SCHEMA_S_NAME, "changeOwnerOfAttributeProfile");

	/**
	 * ermittelt alle AttributeProfile IDs die das gegebene AttributeProfil
	 * enthalten
	 * 
	 * @param attributeProfileID
	 *            ID des AttributeProfiles
	 * @return Liste von AttributeProfile IDs
	 */
	public static final ServiceMethod FINDCONTAININGATTRIBUTEPROFILES = new ServiceMethod(SCHEMA_S_NAME, "findContainingAttributeProfiles");

	/**
	 * Maps to "getUsedInProfiles". It follows the "getUsedIn" naming of
	 * GETUSEDINFORMATIONOBJECTTYPES and GET_USED_IN_BASE_INFORMATIONOBJECTTYPES, not the "find"
	 * prefix of FINDCONTAININGATTRIBUTEPROFILES above.
	 */
	public static final ServiceMethod GETUSEDINATTRIBUTEPROFILES = new ServiceMethod(SCHEMA_S_NAME, "getUsedInProfiles");

	/**
	 * Plural method name, like the other delete operations on SCHEMA_S_NAME.
	 */
	public static final ServiceMethod DELETEMIMETYPES = new ServiceMethod(SCHEMA_S_NAME, "deleteMimeTypes");

	/**
	 * Each update constant from here on maps to "update" plus the element name on SCHEMA_S_NAME.
	 * The exceptions are UPDATEDOCUMENTTYPE_DS, which uses DOCUMENT_S_NAME, and the last two
	 * constants, whose strings differ from their names.
	 */
	public static final ServiceMethod UPDATEATTRIBUTEDEFINITION = new ServiceMethod(SCHEMA_S_NAME, "updateAttributeDefinition"); //$NON-NLS-1$

	public static final ServiceMethod UPDATEATTRIBUTEPROFILE = new ServiceMethod(SCHEMA_S_NAME, "updateAttributeProfile"); //$NON-NLS-1$

	public static final ServiceMethod UPDATEDOCUMENTTYPE = new ServiceMethod(SCHEMA_S_NAME, "updateDocumentType");

	/**
	 * Same method name as UPDATEDOCUMENTTYPE, but on DOCUMENT_S_NAME. This mirrors the
	 * CREATEDOCUMENTTYPE and CREATEDOCUMENTTYPE_DS pair.
	 */
	public static final ServiceMethod UPDATEDOCUMENTTYPE_DS = new ServiceMethod(DOCUMENT_S_NAME, "updateDocumentType");

	public static final ServiceMethod UPDATEENTITYTYPE = new ServiceMethod(SCHEMA_S_NAME, "updateEntityType"); //$NON-NLS-1$

	public static final ServiceMethod UPDATEENUMERATION = new ServiceMethod(SCHEMA_S_NAME, "updateEnumeration"); //$NON-NLS-1$

	public static final ServiceMethod UPDATEINFORMATIONOBJECTTYPE = new ServiceMethod(SCHEMA_S_NAME, "updateInformationObjectType"); //$NON-NLS-1$

	public static final ServiceMethod UPDATEMIMETYPE = new ServiceMethod(SCHEMA_S_NAME, "updateMimeType"); //$NON-NLS-1$

	public static final ServiceMethod UPDATENAMESPACE = new ServiceMethod(SCHEMA_S_NAME, "updateNamespace"); //$NON-NLS-1$

	/**
	 * The constant name is singular, but the method name is the plural
	 * "updateRetentionRuleAssociations". The string, not the constant name, decides which method
	 * is named.
	 */
	public static final ServiceMethod UPDATERETENTIONRULEASSOCIATION = new ServiceMethod(SCHEMA_S_NAME, "updateRetentionRuleAssociations");
	
	/**
	 * Maps to "updateMappedAttributeDefinitions". The constant name is shortened, so search by the
	 * string when tracing this call.
	 */
	public static final ServiceMethod UPDATEMAPPEDATTDEFINSCHEMATYPE = new ServiceMethod(SCHEMA_S_NAME, "updateMappedAttributeDefinitions");

}
