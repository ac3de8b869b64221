/*
 * Forwards schema lookups to remote methods through the session's communication handler and turns
 * the replies into client model objects with schemaConverter. The lookups cover attribute
 * definitions and profiles, document, entity and information object types, enumerations, MIME
 * types, namespaces, attribute definition mappings and index definitions. Several methods build on
 * others by calling getSession().getSchemaService() or another session service rather than this
 * instance, so they reach whatever service object the session hands out. The findNewer lookups
 * pass a service method constant to the base helper findNewerByServiceMethod and rely on the
 * overridden createLastDeletionDateContainer to convert each reply. All four converters must be
 * set before setSession, which passes the session to the base class and then to each converter.
 * Some lookups first check the server version and either return null or empty results or run a
 * server minimum check.
 */
package com.sytavia.sedna.clientimpl.services.schemaservice;

import com.sytavia.sedna.base.schema.AttDefMappingType;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.AttributeProfile;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.EntityType;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.EnumerationElement;
import com.sytavia.sedna.client.model.IndexDefinition;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.ModifiableAttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.federation.EdpDocumentType;
import com.sytavia.sedna.client.model.federation.EdpDocumentTypeBase;
import com.sytavia.sedna.client.model.federation.EdpInformationObjectType;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.client.workflow.BpmService;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindById;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindByNameNamespace;
import com.sytavia.sedna.clientimpl.cache2.handlers.GetDefaultNamespace;
import com.sytavia.sedna.clientimpl.cache2.handlers.NamespaceByShortcut;
import com.sytavia.sedna.clientimpl.cache2.handlers.NamespaceByURI;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.SchemaServiceMapping;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.AgentConverter;
import com.sytavia.sedna.clientimpl.model.converter.RelationshipConverter;
import com.sytavia.sedna.clientimpl.model.converter.SchemaConverter;
import com.sytavia.sedna.clientimpl.model.workflow.WorkflowConverter;
import com.sytavia.sedna.services.transfer.xf.types.EntityTypeExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeMappingExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAttributeProfileData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionDocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionEnumerationData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionIndexDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionInformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionInformationObjectTypeMappingExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionMimeTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionNamespaceData;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_String;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Client side of the schema service. Every lookup sends the session id or XML as the first
 * argument, followed by the lookup keys, to the remote method named by a SchemaServiceMapping
 * constant. The reply goes through schemaConverter. Any exception, including casts and unboxing
 * failures on the reply, is logged and rethrown as a SchemaServiceException.
 */
public class SchemaServiceImpl extends AbstractSchemaServiceImpl implements SchemaServiceInt {

  /**
   * Static and shared by every instance. getLogger hands it to the base class for the log-and-wrap
   * path used in each catch block.
   */
  private static final Log logger = LogFactory.getLog( SchemaServiceImpl.class );

  /**
   * Converts every remote reply in this class into model objects. It is set through
   * setSchemaConverter and must be non-null when setSession runs.
   */
  private SchemaConverter schemaConverter;
  /**
   * In this class the agent converter only receives the session in setSession. It is never called
   * for conversion here.
   */
  private AgentConverter agentConverter;
  /**
   * Like agentConverter, this field is only touched by its setter and by setSession in this class.
   */
  private RelationshipConverter relationshipConverter;
  private WorkflowConverter workflowConverter;

  // ////////////////////////////////////////////////////////////////////////
  // ATTRIBUTEDEFINITION METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  @Cache(handler = FindAll.class)
  public List<AttributeDefinition> findAllAttributeDefinitions() throws SchemaServiceException {
    // The try covers both the remote call and the conversion, so converter failures are wrapped
    // the same way as transport failures.
    try {
      // Starts as null and stays null unless the reply is non-null, which is how a null reply
      // reaches the caller.
      List<AttributeDefinition> attributeDefinitions = null;
      // The argument array always starts with the base class's session id or XML. This remote
      // method takes nothing else.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.GETALLATTRIBUTEDEFINITIONS, new Object[] { super.getSessionIdOrXML() });

      // A null reply yields null, not an empty list; callers must check. Any non-array reply fails
      // the cast and is wrapped as a SchemaServiceException.
      if ( returnValue != null ) {
        attributeDefinitions = schemaConverter.convertAttributeDefinitions( (Object[]) returnValue );
      }

      // Returns whatever list the converter built. Nothing in this method copies it or makes it
      // unmodifiable.
      return attributeDefinitions;
    } catch ( final Exception e ) {
      // The helper returns the wrapped exception instead of throwing it, so this throw statement
      // is what ends the method on failure.
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // DOCUMENTTYPE METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  @Cache(handler = FindAll.class)
  public List<DocumentType> findAllDocumentTypes() throws SchemaServiceException {

    try {
      List<DocumentType> documentTypes = null;
      // The converted list may mix plain document types with EdpDocumentType instances.
      // findPureDocumentTypes and findPureEdpDocumentTypes separate the two.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDALLDOCUMENTTYPES, new Object[] { super.getSessionIdOrXML() });
      // Same rule as the other find-all methods: a null reply gives null, and the reply must be an
      // array.
      if ( returnValue != null ) {
        documentTypes = schemaConverter.convertDocumentTypes( (Object[]) returnValue );
      }
      // Null here becomes an empty result in both findPure methods, because they treat a null
      // source list as empty.
      return documentTypes;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public List<DocumentType> findPureDocumentTypes() throws SchemaServiceException {

    // Goes through the session's schema service rather than calling this directly. Any
    // interception applied to that service object, such as the @Cache handling, then also covers
    // the inner call; a this-call would bypass it.
    final List<DocumentType> all = getSession().getSchemaService().findAllDocumentTypes();
    // A fresh list on every call. It is never null, even when the source list is null or empty.
    final List<DocumentType> pure = new LinkedList<>();

    // A null source is replaced by the immutable empty list so the loop runs zero times. For a
    // source [A, B(edp), C], this returns [A, C] and the EDP variant returns [B].
    for ( final DocumentType dt : all == null ? Collections.<DocumentType> emptyList() : all ) {
      // This method and findPureEdpDocumentTypes split the same list by one instanceof test. Every
      // document type lands in exactly one of the two results.
      if ( !(dt instanceof EdpDocumentType) ) {
        pure.add( dt );
      }
    }

    // Order follows the source list, since elements are appended in iteration order.
    return pure;
  }

  @Override
  public List<EdpDocumentType> findPureEdpDocumentTypes() throws SchemaServiceException {

    // Same source list as findPureDocumentTypes; only the EDP subclass instances are kept, already
    // cast.
    final List<DocumentType> all = getSession().getSchemaService().findAllDocumentTypes();
    // Also a fresh, never-null list, typed to the EDP subclass so callers need no casts.
    final List<EdpDocumentType> pure = new LinkedList<>();

    // Null handling matches findPureDocumentTypes: a null source gives an empty result, not null.
    for ( final DocumentType dt : all == null ? Collections.<DocumentType> emptyList() : all ) {
      if ( dt instanceof EdpDocumentType ) {
        // The preceding instanceof test guarantees this cast succeeds.
        pure.add( (EdpDocumentType) dt );
      }
    }

    // For a source with no EDP document types, this is an empty list, not null.
    return pure;
  }

  // ////////////////////////////////////////////////////////////////////////
  // INFORMATIONOBJECTTYPE METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  @Cache(handler = FindAll.class)
  public List<InformationObjectType> findAllInformationObjectTypes() throws SchemaServiceException {

    // Same structure as findAllAttributeDefinitions, with a different remote method and converter.
    try {
      List<InformationObjectType> infObjTypes = null;
      // Only the session identity is sent. The server decides the full set returned.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDALLINFORMATIONOBJECTTYPES, new Object[] { super.getSessionIdOrXML() });
      if ( returnValue != null ) {
        // The cast requires an array reply. A list or a single object fails here and is wrapped.
        infObjTypes = schemaConverter.convertInformationObjectTypes( (Object[]) returnValue );
      }
      // Null when the server replied with null. An empty array presumably gives whatever the
      // converter builds for zero elements.
      return infObjTypes;

    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  /**
   * Unlike the EDP variant below, this runs no server version check before delegating.
   */
  @Override
  public LastDeletionDateContainer<InformationObjectType> findNewerInformationObjectTypes( final Date searchDate ) throws SchemaServiceException {
    // The reply is converted in the FIND_NEWER_INFORMATIONOBJECTTYPES branch of
    // createLastDeletionDateContainer.
    return findNewerByServiceMethod( SchemaServiceMapping.FIND_NEWER_INFORMATIONOBJECTTYPES, searchDate );
  }

  /**
   * Delegates to the base class helper with its own service method constant. Unlike
   * findAllEdpInformationObjectTypeIds, there is no version gate.
   */
  @Override
  @Cache(handler = FindAllIds.class, type = InformationObjectType.class)
  public Set<String> findAllInformationObjectTypesIds() throws SchemaServiceException {
    // The cache entry for this id set is tied to InformationObjectType through the annotation's
    // type attribute.
    return findAllIdsByServiceMethod( SchemaServiceMapping.FIND_ALL_INFORMATION_OBJECT_TYPE_IDS );
  }

  // ////////////////////////////////////////////////////////////////////////
  // MIMETYPE METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  @Cache(handler = FindAll.class)
  public List<MimeType> findAllMimeTypes() throws SchemaServiceException {

    try {
      List<MimeType> mimeTypes = null;
      // Sends only the session identity. The by-id and by-name MIME lookups further down add their
      // key as the second element.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDALLMIMETYPES, new Object[] { super.getSessionIdOrXML() });
      if ( returnValue != null ) {
        // The reply must be an array. Its elements are handed unchanged to the converter.
        mimeTypes = schemaConverter.convertMimeTypes( (Object[]) returnValue );
      }
      // A null reply yields null, not an empty list.
      return mimeTypes;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // NAMESPACE METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  @Cache(handler = FindAll.class)
  public List<Namespace> findAllNamespaces() throws SchemaServiceException {

    try {
      List<Namespace> namespaces = null;
      // The remote method returns every namespace visible to the session identity sent as the only
      // argument.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDALLNAMESPACES, new Object[] { super.getSessionIdOrXML() });
      if ( returnValue != null ) {
        // Same array cast and converter as in createLastDeletionDateContainer's
        // FIND_NEWER_NAMESPACES branch, which converts the data array of a transfer object
        // instead.
        namespaces = schemaConverter.convertNamespaces( (Object[]) returnValue );
      }
      return namespaces;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // ATTRIBUTEPROFILE METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  @Cache(handler = FindAll.class)
  public List<AttributeProfile> findAllAttributeProfiles() throws SchemaServiceException {

    try {
      List<AttributeProfile> attributeProfiles = null;
      // Sends only the session identity, like the other find-all methods.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDALLATTRIBUTEPROFILES, new Object[] { super.getSessionIdOrXML() });
      if ( returnValue != null ) {
        // A non-array reply fails the cast and surfaces as a SchemaServiceException.
        attributeProfiles = schemaConverter.convertAttributeProfiles( (Object[]) returnValue );
      }
      return attributeProfiles;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // ENUMERATION METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  @Cache(handler = FindAll.class)
  public List<Enumeration> findAllEnumerations() throws SchemaServiceException {

    try {
      List<Enumeration> enumerations = null;
      // Fetches every enumeration in one call. Single lookups go through findEnumeration or
      // findEnumerationByNameAndNamespaceId.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDALLENUMERATIONS, new Object[] { super.getSessionIdOrXML() });
      if ( returnValue != null ) {
        // The converter receives the raw array. Any per-element mapping happens inside it.
        enumerations = schemaConverter.convertEnumerations( (Object[]) returnValue );
      }
      return enumerations;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // ATTRIBUTEDEFINITION METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  public AttributeDefinition findAttributeDefinition( final String attributeDefinitionID ) throws SchemaServiceException {
    try {
      AttributeDefinition attributeDefinition = null;
      // The id is sent as the second element exactly as given. A null id is passed to the remote
      // call unchanged.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDATTRIBUTEDEFINITIONBYID, new Object[] { super.getSessionIdOrXML(), attributeDefinitionID });
      if ( returnValue != null ) {
        // Single-object lookups hand the reply to the converter without an array cast, so the
        // reply's shape is checked only inside the converter.
        attributeDefinition = schemaConverter.convertAttributeDefinition( returnValue );
      }
      // Null means the server replied with null, which is how a miss is reported here.
      return attributeDefinition;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public AttributeDefinition findAttributeDefinitionByShortName( final String shortName ) throws SchemaServiceException {
    try {
      AttributeDefinition attributeDefinition = null;
      // The short name is the only key. How it differs from a name-plus-namespace lookup is up to
      // the server.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDATTRIBUTEDEFINITIONBYSHORTNAME, new Object[] { super.getSessionIdOrXML(), shortName });
      if ( returnValue != null ) {
        // Same converter as the id lookup, so callers get the same model type whichever key they
        // used.
        attributeDefinition = schemaConverter.convertAttributeDefinition( returnValue );
      }
      return attributeDefinition;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public AttributeDefinition findAttributeDefinitionByNameAndNamespaceId( final String attributeDefinitionName, final String namespaceId ) throws SchemaServiceException {
    try {
      AttributeDefinition attributeDefinition = null;
      // The name comes before the namespace id here. isNameNamespaceCombinationUsed sends them the
      // other way round, so each array follows its own remote method's parameter order.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDATTRIBUTEDEFINITIONBYNAMENAMESPACEID, new Object[] { super.getSessionIdOrXML(), attributeDefinitionName, namespaceId });
      if ( returnValue != null ) {
        // A miss comes back as a null reply and is returned as null without calling the converter.
        attributeDefinition = schemaConverter.convertAttributeDefinition( returnValue );
      }
      return attributeDefinition;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // ATTRIBUTEPROFILE METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  public AttributeProfile findAttributeProfile( final String attributeProfileID ) throws SchemaServiceException {
    try {
      AttributeProfile attributeProfile = null;
      // Profile lookup by id sends the id as the second element, like the other by-id methods.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDATTRIBUTEPROFILEBYID, new Object[] { super.getSessionIdOrXML(), attributeProfileID });
      if ( returnValue != null ) {
        // The converter gets the raw reply object. This method does no type check.
        attributeProfile = schemaConverter.convertAttributeProfile( returnValue );
      }
      return attributeProfile;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public AttributeProfile findAttributeProfileByNameAndNamespaceId( final String attributeProfileName, final String namespaceId ) throws SchemaServiceException {
    try {
      AttributeProfile attributeProfile = null;
      // Name first, then namespace id, matching the other name-and-namespace lookups in this
      // class.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDATTRIBUTEPROFILEBYNAMENAMESPACEID, new Object[] { super.getSessionIdOrXML(), attributeProfileName, namespaceId });
      if ( returnValue != null ) {
        // Only non-null replies are converted. A miss returns null.
        attributeProfile = schemaConverter.convertAttributeProfile( returnValue );
      }
      return attributeProfile;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // DOCUMENTTYPE METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  public DocumentType findDocumentType( final String documentTypeID ) throws SchemaServiceException {
    try {
      DocumentType documentType = null;
      // findEntityTypeOrSubtype reaches this method first, through the session's schema service,
      // when resolving an id.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDDOCUMENTTYPEBYID, new Object[] { super.getSessionIdOrXML(), documentTypeID });
      if ( returnValue != null ) {
        // Converted as a DocumentType, which findEntityTypeOrSubtype returns as an EntityType.
        documentType = schemaConverter.convertDocumentType( returnValue );
      }
      return documentType;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public DocumentType findDocumentTypeByNameAndNamespaceId( final String name, final String namespaceId ) throws SchemaServiceException {
    try {
      DocumentType documentType = null;
      // Argument order is name, then namespace id.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDDOCUMENTTYPEBYNAMEANDNAMESPACEID, new Object[] { super.getSessionIdOrXML(), name, namespaceId });
      if ( returnValue != null ) {
        // Same converter as the id lookup.
        documentType = schemaConverter.convertDocumentType( returnValue );
      }
      return documentType;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // ENTITYTYPE METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  public EntityType findEntityType( final String entityTypeID ) throws SchemaServiceException {
    try {
      EntityType entityType = null;
      // In findEntityTypeOrSubtype this lookup runs last, after document types and compound entity
      // types.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDENTITYTYPEBYID, new Object[] { super.getSessionIdOrXML(), entityTypeID });
      if ( returnValue != null ) {
        // Converted with convertEntityType. Document types are looked up separately with
        // convertDocumentType.
        entityType = schemaConverter.convertEntityType( returnValue );
      }
      // A null here is also the final answer of findEntityTypeOrSubtype when all three of its
      // lookups miss.
      return entityType;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public EntityType findEntityTypeOrSubtype( final String sednaId ) throws SchemaServiceException, RelationshipServiceException {
    // The session is read once and reused for all three lookups in this method.
    final SEDNASessionBean session = getSession();
    // Lookups run from most specific to most general: document type, then compound entity type,
    // then plain entity type. The first non-null result wins, so reordering changes which object a
    // caller gets when more than one lookup knows the id. The result is null only if all three
    // miss.
    EntityType type = session.getSchemaService().findDocumentType( sednaId );
    // An id known as a document type never reaches the compound or plain entity type lookups.
    if ( null != type ) {
      return type;
    }
    // A RelationshipServiceException from this call propagates unwrapped.
    type = session.getRelationshipService().findCompoundEntityType( sednaId );
    if ( null != type ) {
      return type;
    }
    // Not wrapped in a try. A SchemaServiceException from the session's schema service propagates
    // as it is.
    type = session.getSchemaService().findEntityType( sednaId );
    return type;
  }

  @Override
  public EntityType findEntityTypeByNameAndNamespaceId( final String name, final String namespaceID ) throws SchemaServiceException {
    try {
      EntityType entityType = null;
      // The namespace parameter is spelled namespaceID here but is sent in the same position as
      // namespaceId elsewhere.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDENTITYTYPEBYNAMENAMESPACEID, new Object[] { super.getSessionIdOrXML(), name, namespaceID });
      if ( returnValue != null ) {
        // Only a non-null reply is converted. A miss returns null.
        entityType = schemaConverter.convertEntityType( returnValue );
      }
      return entityType;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // ENUMERATION METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  public Enumeration findEnumeration( final String enumerationID ) throws SchemaServiceException {
    try {
      Enumeration enumeration = null;
      // Sends the enumeration id as the only key.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDENUMERATIONBYID, new Object[] { super.getSessionIdOrXML(), enumerationID });
      if ( returnValue != null ) {
        // Elements of the enumeration, if any, come from the converter. This method does not
        // request them separately.
        enumeration = schemaConverter.convertEnumeration( returnValue );
      }
      return enumeration;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public Enumeration findEnumerationByNameAndNamespaceId( final String enumerationName, final String namespaceId ) throws SchemaServiceException {
    try {
      Enumeration enumeration = null;
      // Name first, then namespace id.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDENUMERATIONBYNAMENAMESPACEID, new Object[] { super.getSessionIdOrXML(), enumerationName, namespaceId });
      if ( returnValue != null ) {
        // Shares convertEnumeration with the id lookup.
        enumeration = schemaConverter.convertEnumeration( returnValue );
      }
      return enumeration;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // ENUMERATIONELEMENT METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  public EnumerationElement findEnumerationElement( final String enumerationElementID ) throws SchemaServiceException {
    try {
      EnumerationElement enumerationElement = null;
      // The only lookup for enumeration elements in this class, and it is by id.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDENUMERATIONELEMENTBYID, new Object[] { super.getSessionIdOrXML(), enumerationElementID });
      if ( returnValue != null ) {
        // Returns null on a null reply, without calling the converter.
        enumerationElement = schemaConverter.convertEnumerationElement( returnValue );
      }
      return enumerationElement;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // INFORMATIONOBJECTTYPE METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  public InformationObjectType findInformationObjectType( final String informationObjectTypeID ) throws SchemaServiceException {
    try {
      InformationObjectType informationObjectType = null;
      // findInformationObjectTypeOrSubtype calls this method last, through the session's schema
      // service, as its generic fallback.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDINFORMATIONOBJECTTYPEBYID, new Object[] { super.getSessionIdOrXML(), informationObjectTypeID });
      if ( returnValue != null ) {
        // Uses the plain information object type converter, not convertEdpType.
        informationObjectType = schemaConverter.convertInformationObjectType( returnValue );
      }
      return informationObjectType;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  /**
   * The cached one-argument form fixes the result type to EdpInformationObjectType. The
   * two-argument form lets the caller choose T.
   */
  @Override
  @Cache(handler = FindById.class)
  public EdpInformationObjectType findEdpInformationObjectType( final String informationObjectTypeID ) throws SchemaServiceException {
    // Always passes allowSubtypes as false, so EDP document types never come back from this cached
    // lookup.
    return findEdpInformationObjectType( informationObjectTypeID, false );
  }

  /**
   * T is inferred at the call site. A caller asking for a narrower type than the converted object
   * gets a ClassCastException at the call site, outside this method's try.
   */
  @Override
  public <T extends EdpInformationObjectType> T findEdpInformationObjectType( final String informationObjectTypeID, final boolean allowSubtypes ) throws SchemaServiceException {
    try {
      // The session is read once for both the version check and the remote call.
      final SEDNASessionBean session = getSession();
      // Servers older than 4.0 get null without any remote call. Callers cannot tell "unsupported"
      // from "not found".
      if ( !session.isServerVersionGreaterOrEqual_4_0() ) {
        return null;
      }

      // Unlike the name-and-namespace variant below, the reply is passed to convertEdpType without
      // a null check, so the converter also receives null replies.
      final Object returnValue = session.getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FIND_EDP_INFORMATIONOBJECTTYPEBYID, new Object[] { super.getSessionIdOrXML(), informationObjectTypeID });
      // The converter decides the concrete EDP subtype. The filter below depends on that choice.
      final T type = schemaConverter.convertEdpType( returnValue );
      // With allowSubtypes false, any EdpDocumentTypeBase result is turned into null. A null
      // conversion also returns null, because instanceof is false for null. So with the flag
      // false, "not found" and "is a document type" look the same to the caller.
      if ( allowSubtypes || !(type instanceof EdpDocumentTypeBase) ) {
        return type;
      }

      // Reached only when allowSubtypes is false and the converted type is an EdpDocumentTypeBase.
      return null;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  @Cache(handler = FindByNameNamespace.class)
  public EdpInformationObjectType findEdpInformationObjectTypeByNameAndNamespaceId( final String name, final String namespaceId ) throws SchemaServiceException {
    try {
      EdpInformationObjectType informationObjectType = null;
      // This lookup runs no server version check, unlike the id lookup above.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FIND_EDP_INFORMATIONOBJECTTYPEBY_NAME_NAMESPACE, new Object[] { super.getSessionIdOrXML(), name, namespaceId });
      if ( returnValue != null ) {
        // Null replies skip conversion and return null.
        informationObjectType = schemaConverter.convertEdpType( returnValue );
      }
      return informationObjectType;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  @Cache(handler = FindAll.class)
  public List<EdpInformationObjectType> findAllEdpInformationObjectTypes() throws SchemaServiceException {
    try {
      final SEDNASessionBean session = getSession();
      // Servers older than 4.1 get an empty list without a remote call. That differs from the null
      // returned when a supported server replies with nothing.
      if ( !session.isServerVersionGreaterOrEqual_4_1() ) {
        return Collections.emptyList();
      }

      // Stays null if a supported server replies with null. The pre-4.1 branch above returns an
      // empty list instead.
      List<EdpInformationObjectType> infObjTypes = null;
      final Object returnValue = session.getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDALL_EDP_INFORMATIONOBJECTTYPES, new Object[] { super.getSessionIdOrXML() });
      if ( returnValue != null ) {
        // Uses the EDP-specific list converter. The array cast follows the same rule as the other
        // find-all methods.
        infObjTypes = schemaConverter.convertEdpInformationObjectTypes( (Object[]) returnValue );
      }
      // The caller gets either null or the converter's list. The version gate above supplies the
      // empty-list case.
      return infObjTypes;

    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public LastDeletionDateContainer<EdpInformationObjectType> findNewerEdpInformationObjectTypes( final Date searchDate ) throws SchemaServiceException {
    if ( !getSession().isServerVersionGreaterOrEqual_4_1() ) {
      // Pre-4.1 servers get an empty container whose last deletion date is null.
      return new LastDeletionDateContainerImpl<>( Collections.<EdpInformationObjectType> emptyList(), null );
    }

    // The reply is converted in the FIND_NEWER_EDP_INFORMATIONOBJECTTYPES branch of
    // createLastDeletionDateContainer.
    return findNewerByServiceMethod( SchemaServiceMapping.FIND_NEWER_EDP_INFORMATIONOBJECTTYPES, searchDate );
  }

  @Override
  @Cache(handler = FindAllIds.class, type = EdpInformationObjectType.class)
  public Set<String> findAllEdpInformationObjectTypeIds() throws SchemaServiceException {
    if ( !getSession().isServerVersionGreaterOrEqual_4_1() ) {
      // Pre-4.1 servers get the immutable empty set.
      return Collections.emptySet();
    }
    // On supported servers the id set comes from the base class helper with the EDP id service
    // method.
    return findAllIdsByServiceMethod( SchemaServiceMapping.FINDALL_EDP_INFORMATIONOBJECTTYPE_IDS );
  }

  @Override
  public Map<String, InformationObjectType> findAllInformationObjectTypesV2( final Set<String> uuids ) throws SchemaServiceException {
    // The uuids set is sent as the second argument unchanged. Whether null or an empty set means
    // "all" is up to the server.
    try {
      final SEDNASessionBean session = getSession();

      // The reply is cast directly to InformationObjectTypesData. Any other reply type surfaces as
      // a wrapped ClassCastException.
      final InformationObjectTypesData tmp = (InformationObjectTypesData) session.getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDALLINFORMATIONOBJECTTYPES2, new Object[] { super.getSessionIdOrXML(), uuids });

      if ( tmp != null ) {
        // This converter overload takes the whole transfer object rather than an Object array.
        final Collection<InformationObjectType> iots = schemaConverter.convertInformationObjectTypes( tmp );
        if ( !iots.isEmpty() ) {
          // Keyed by sedna id. If two converted types share an id, the later one replaces the
          // earlier.
          final Map<String, InformationObjectType> retval = SERCollectionUtils.newHashMap( iots.size() );
          // Keys come from each converted type's getSednaId, not from the requested uuids. A
          // requested id the server did not return has no entry.
          for ( final InformationObjectType iot : iots ) {
            retval.put( iot.getSednaId(), iot );
          }

          // A fresh mutable map, sized to the converted collection.
          return retval;
        }
      }

      // Covers both a null reply and an empty conversion. The returned map is the immutable empty
      // map, not a fresh HashMap.
      return Collections.emptyMap();

    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public InformationObjectType findInformationObjectTypeOrSubtype( final String sednaId ) throws SchemaServiceException, RelationshipServiceException, AgentExecutionServiceException, BpmServiceException {
    InformationObjectType informationObjectType;
    // Same first-hit-wins search as findEntityTypeOrSubtype, extended in this order: entity-type
    // family, agent definitions, process types, then the generic information object type.
    // Exceptions from the relationship, agent and BPM services propagate unwrapped, hence the
    // wider throws clause.
    if ( (informationObjectType = findEntityTypeOrSubtype( sednaId )) != null ) {
      // The whole entity-type family is checked first, so an id that resolves there never reaches
      // the agent, process or generic lookups.
      return informationObjectType;
    }
    // Agent definitions are returned as InformationObjectType, so the caller sees only that type
    // unless it casts.
    if ( (informationObjectType = getSession().getAgentExecutionService().findAgentDefinition( sednaId )) != null ) {
      return informationObjectType;
    }
    // The BPM service is fetched even when unsupported, because isSupported is asked on it.
    final BpmService bpmService = getSession().getBpmService();
    // Process types are only queried when the BPM service reports support. Otherwise that step is
    // skipped and the search continues.
    if ( bpmService.isSupported() ) {
      if ( (informationObjectType = bpmService.findProcessType( sednaId )) != null ) {
        return informationObjectType;
      }
    }
    // The generic lookup through the session's schema service is the last attempt.
    if ( (informationObjectType = getSession().getSchemaService().findInformationObjectType( sednaId )) != null ) {
      return informationObjectType;
    }
    // Null only when every step above missed or was skipped.
    return null;
  }

  @Override
  public Map<String, SchemaMetaType> getInformationObjectTypeSchemaMetaTypes( final Set<String> typeIds ) throws SchemaServiceException {
    try {
      @SuppressWarnings("unchecked")
      final List<MapEntry_String_String> returnValue = (List<MapEntry_String_String>) getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FIND_INFORMATIONOBJECTTYPE_SCHEMA_META_TYPES, new Object[] { super.getSessionIdOrXML(), typeIds });
      if ( returnValue != null ) {
        // Sized to the number of pairs in the reply, which is at least as large as the converted
        // map.
        final Map<String, SchemaMetaType> resultMap = SERCollectionUtils.newHashMap( returnValue.size() );
        // Turns the transfer pairs into a plain map with the base class helper. How it handles
        // repeated keys is decided there.
        final Map<String, String> converted = convertToStringMap( returnValue );
        for ( final Map.Entry<String, String> entry : converted.entrySet() ) {
          // Enum valueOf throws IllegalArgumentException for a name this client does not know. The
          // catch below turns that into a SchemaServiceException for the whole call, so no partial
          // map is returned.
          resultMap.put( entry.getKey(), SchemaMetaType.valueOf( entry.getValue() ) );
        }
        // Keys are type ids and values are the enum constants whose names the server sent.
        return resultMap;
      }
      // A null reply yields the immutable empty map, unlike the find-all methods here, which
      // return null.
      return Collections.emptyMap();
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public InformationObjectType findInformationObjectTypeByNameAndNamespaceId( final String name, final String namespaceId ) throws SchemaServiceException {
    try {
      InformationObjectType informationObjectType = null;
      // Name first, then namespace id.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDINFORMATIONOBJECTTYPEBYNAMEANDNAMESPACEID, new Object[] { super.getSessionIdOrXML(), name, namespaceId });
      if ( returnValue != null ) {
        // Uses the plain information object type converter, like findInformationObjectType.
        informationObjectType = schemaConverter.convertInformationObjectType( returnValue );
      }
      return informationObjectType;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // MIMETYPE METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  public MimeType findMimeType( final String mimeTypeID ) throws SchemaServiceException {
    try {
      MimeType mimeType = null;
      // Sends the MIME type id as the only key.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDMIMETYPEBYID, new Object[] { super.getSessionIdOrXML(), mimeTypeID });
      if ( returnValue != null ) {
        // Single-object conversion. A null reply returns null.
        mimeType = schemaConverter.convertMimeType( returnValue );
      }
      return mimeType;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public MimeType findMimeTypeByName( final String mimeName ) throws SchemaServiceException {
    try {
      MimeType mimeType = null;
      // Looks up by MIME name rather than id.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDMIMETYPEBYNAME, new Object[] { super.getSessionIdOrXML(), mimeName });
      if ( returnValue != null ) {
        // Same converter as the id lookup.
        mimeType = schemaConverter.convertMimeType( returnValue );
      }
      return mimeType;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public List<MimeType> findMimeTypesByExtension( final String ext ) throws SchemaServiceException {
    try {
      List<MimeType> mimeTypes = null;
      // One extension can map to several MIME types, so the reply is an array and the result is a
      // list.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDMIMETYPESBYEXTENSION, new Object[] { super.getSessionIdOrXML(), ext });
      if ( returnValue != null ) {
        // A non-array reply fails the cast and is wrapped. A null reply returns null, not an empty
        // list.
        mimeTypes = schemaConverter.convertMimeTypes( (Object[]) returnValue );
      }
      return mimeTypes;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // NAMESPACE METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  @Cache(handler = FindById.class)
  public Namespace findNamespace( final String nameSpaceID ) throws SchemaServiceException {
    try {
      Namespace namespace = null;
      // This lookup carries the FindById cache handler. The shortcut and URI lookups below carry
      // their own handlers.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDNAMESPACEBYID, new Object[] { super.getSessionIdOrXML(), nameSpaceID });
      if ( returnValue != null ) {
        namespace = schemaConverter.convertNamespace( returnValue );
      }
      return namespace;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  @Cache(handler = NamespaceByShortcut.class)
  public Namespace findNamespaceByShortCut( final String nameSpaceShortCut ) throws SchemaServiceException {
    try {
      Namespace namespace = null;
      // The shortcut is sent as given. Matching rules are the server's.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDNAMESPACEBYSHORTCUT, new Object[] { super.getSessionIdOrXML(), nameSpaceShortCut });
      if ( returnValue != null ) {
        namespace = schemaConverter.convertNamespace( returnValue );
      }
      return namespace;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  @Cache(handler = NamespaceByURI.class)
  public Namespace findNamespaceByURI( final String nameSpaceURI ) throws SchemaServiceException {
    try {
      Namespace namespace = null;
      // The URI is sent unchanged as the only key.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDNAMESPACEBYURI, new Object[] { super.getSessionIdOrXML(), nameSpaceURI });
      if ( returnValue != null ) {
        namespace = schemaConverter.convertNamespace( returnValue );
      }
      return namespace;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  @Cache(handler = GetDefaultNamespace.class)
  public Namespace getDefaultNamespace() throws SchemaServiceException {
    try {
      Namespace namespace = null;
      // Takes no key beyond the session identity. The server decides which namespace is the
      // default.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.GETDEFAULTNAMESPACE, new Object[] { super.getSessionIdOrXML() });
      if ( returnValue != null ) {
        namespace = schemaConverter.convertNamespace( returnValue );
      }
      return namespace;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // OTHER METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  public boolean isNameNamespaceCombinationUsed( final String namespaceId, final String name ) throws SchemaServiceException {
    try {
      // Arguments go namespace id first, then name.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.ISNAMENAMESPACECOMBINATIONUSED, new Object[] { super.getSessionIdOrXML(), namespaceId, name });
      // Unboxing a null reply throws NullPointerException. The catch turns it into a
      // SchemaServiceException, never false.
      return (Boolean) returnValue;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public boolean isSubtype( final String targetTypeID, final String subTypeID ) throws SchemaServiceException {
    try {
      // The target type id is sent before the subtype id. Swapping them asks the opposite
      // question.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.ISSUBTYPE, new Object[] { super.getSessionIdOrXML(), targetTypeID, subTypeID });
      // As above: a null reply becomes a wrapped exception, not false.
      return (Boolean) returnValue;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  // ////////////////////////////////////////////////////////////////////////
  // GETTER & SETTER METHODS
  // ////////////////////////////////////////////////////////////////////////

  public void setSchemaConverter( final SchemaConverter schemaConverter ) {
    this.schemaConverter = schemaConverter;
  }

  public void setAgentConverter( final AgentConverter agentConverter ) {
    this.agentConverter = agentConverter;
  }

  public void setRelationshipConverter( final RelationshipConverter relationshipConverter ) {
    this.relationshipConverter = relationshipConverter;
  }

  @Autowired
  public void setWorkflowConverter( final WorkflowConverter workflowConverter ) {
    this.workflowConverter = workflowConverter;
  }

  /**
   * Order matters here. Each converter must already be injected before the session is set, or the
   * call on it throws NullPointerException. Only the workflow converter is autowired; the other
   * three arrive through their plain setters, which must run first. The base class gets the
   * session before the converters do.
   */
  @Override
  public void setSession( final SEDNASessionBean session ) {
    // The base class gets the session first, so getSession and getSessionIdOrXML work before any
    // converter is touched.
    super.setSession( session );
    schemaConverter.setSession( session );
    agentConverter.setSession( session );
    relationshipConverter.setSession( session );
    workflowConverter.setSession( session );
  }

  /*
   * Support for Retention Management
   */
  @Override
  public Set<RetentionRuleEntityTypeAssociation> findRetentionRuleAssociations( final String entityTypeId ) throws SchemaServiceException {
    try {
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FINDENTITYTYPEEXTENSIONDATA, new Object[] { super.getSessionIdOrXML(), entityTypeId });
      // A reply of any other type fails this cast and is wrapped.
      final EntityTypeExtensionData entityTypeExtensionData = (EntityTypeExtensionData) returnValue;
      // The reply is cast to EntityTypeExtensionData and passed to the converter without a null
      // check.
      return schemaConverter.convertRetentionRuleAssociations( entityTypeExtensionData );
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  @Deprecated
  public List<DocumentType> findNewerDocumentTypes( final Date modificationDate ) throws SchemaServiceException {
    // Keeps the list-returning contract on top of findNewerDocumentTypesV2 and discards the last
    // deletion date. The objects are copied into a new LinkedList. Null is returned, not an empty
    // list, when the container or its objects are null.
    final LastDeletionDateContainer<DocumentType> retval = getSession().getSchemaService().findNewerDocumentTypesV2( modificationDate );
    // For example, a container holding three document types becomes a three-element LinkedList.
    // The deletion date is dropped either way.
    if ( retval != null && retval.getObjects() != null ) {
      return new LinkedList<>( retval.getObjects() );
    }
    return null;
  }

  @Override
  @Deprecated
  public List<AttributeDefinition> findNewerAttributeDefinitions( final Date modificationDate ) throws SchemaServiceException {
    // Same adapter as findNewerDocumentTypes, over findNewerAttributeDefinitionsV2.
    final LastDeletionDateContainer<AttributeDefinition> retval = getSession().getSchemaService().findNewerAttributeDefinitionsV2( modificationDate );
    // Null container or null objects give null. An empty objects collection gives an empty list.
    if ( retval != null && retval.getObjects() != null ) {
      return new LinkedList<>( retval.getObjects() );
    }
    return null;
  }

  @Override
  public int getMaxIndexedAttributeLength() throws SchemaServiceException {
    try {
      // The reply may be any Number and is narrowed with intValue. A null reply fails with
      // NullPointerException and is wrapped.
      return ((Number) getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.GETMAXINDEXEDATTRIBUTELENGTH, new Object[] { super.getSessionIdOrXML() })).intValue();
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  /**
   * The base class logs through this logger, so wrapped errors are attributed to this class.
   */
  @Override
  protected Log getLogger() {
    return logger;
  }

  // ////////////////////////////////////////////////////////////////////////
  // NEW CACHED METHODS
  // ////////////////////////////////////////////////////////////////////////

  @Override
  @Cache(handler = FindAllIds.class, type = AttributeDefinition.class)
  public Set<String> findAllAttributeDefinitionIds() throws SchemaServiceException {
    // The id set comes from the base class helper. The annotation's type attribute ties the cached
    // ids to AttributeDefinition.
    return findAllIdsByServiceMethod( SchemaServiceMapping.FIND_ALL_ATTRIBUTE_DEFINITION_IDS );
  }

  @Override
  @Cache(handler = FindAllIds.class, type = AttributeProfile.class)
  public Set<String> findAllAttributeProfileIds() throws SchemaServiceException {
    // Same helper, with the attribute profile id service method.
    return findAllIdsByServiceMethod( SchemaServiceMapping.FIND_ALL_ATTRIBUTE_PROFILE_IDS );
  }

  @Override
  @Cache(handler = FindAllIds.class, type = DocumentType.class)
  public Set<String> findAllDocumentTypeIds() throws SchemaServiceException {
    // These ids cover every document type the server lists, including any EDP document types.
    return findAllIdsByServiceMethod( SchemaServiceMapping.FIND_ALL_DOCUMENT_TYPE_IDS );
  }

  @Override
  @Cache(handler = FindAllIds.class, type = Enumeration.class)
  public Set<String> findAllEnumerationIds() throws SchemaServiceException {
    // Same helper, with the enumeration id service method.
    return findAllIdsByServiceMethod( SchemaServiceMapping.FIND_ALL_ENUMERATION_IDS );
  }

  @Override
  @Cache(handler = FindAllIds.class, type = MimeType.class)
  public Set<String> findAllMimeTypeIds() throws SchemaServiceException {
    // Same helper, with the MIME type id service method.
    return findAllIdsByServiceMethod( SchemaServiceMapping.FIND_ALL_MIME_TYPE_IDS );
  }

  @Override
  @Cache(handler = FindAllIds.class, type = Namespace.class)
  public Set<String> findAllNamespaceIds() throws SchemaServiceException {
    // Same helper, with the namespace id service method.
    return findAllIdsByServiceMethod( SchemaServiceMapping.FIND_ALL_NAMESPACE_IDS );
  }

  /**
   * Builds the result of findNewerByServiceMethod by matching the service method against each
   * FIND_NEWER constant and casting the reply to that method's transfer type. A null reply yields
   * null rather than an empty container. Any findNewer method routed through here needs a branch
   * with the matching data class and converter, or it falls through to the base class. A branch
   * paired with the wrong data class fails with ClassCastException.
   */
  @SuppressWarnings({ "unchecked" })
  @Override
  protected <T> LastDeletionDateContainer<T> createLastDeletionDateContainer( final ServiceMethod serviceMethod, final Object retVal ) {
    if ( retVal == null ) {
      return null;
    }

    // The constant is on the left, so a null serviceMethod matches no branch and reaches the base
    // class instead of failing here.
    if ( SchemaServiceMapping.FIND_NEWER_ATTRIBUTE_PROFILES.equals( serviceMethod ) ) {
      final LastDeletionAttributeProfileData data = (LastDeletionAttributeProfileData) retVal;
      // The unchecked cast to the caller's T works only if the caller's element type matches what
      // this converter builds.
      return (LastDeletionDateContainer<T>) new LastDeletionDateContainerImpl<>( schemaConverter.convertAttributeProfiles( data.getData() ), data.getLastDeletionDate() );
    }
    if ( SchemaServiceMapping.FIND_NEWER_ENUMERATIONS.equals( serviceMethod ) ) {
      final LastDeletionEnumerationData data = (LastDeletionEnumerationData) retVal;
      // Same pattern: the transfer object's data array is converted, and its last deletion date is
      // kept as it is.
      return (LastDeletionDateContainer<T>) new LastDeletionDateContainerImpl<>( schemaConverter.convertEnumerations( data.getData() ), data.getLastDeletionDate() );
    }
    if ( SchemaServiceMapping.FIND_NEWER_MIME_TYPES.equals( serviceMethod ) ) {
      final LastDeletionMimeTypeData data = (LastDeletionMimeTypeData) retVal;
      // The MIME branch builds its container the same way as the other branches.
      return (LastDeletionDateContainer<T>) new LastDeletionDateContainerImpl<>( schemaConverter.convertMimeTypes( data.getData() ), data.getLastDeletionDate() );
    }
    if ( SchemaServiceMapping.FIND_NEWER_NAMESPACES.equals( serviceMethod ) ) {
      final LastDeletionNamespaceData data = (LastDeletionNamespaceData) retVal;
      // Converts namespaces with the same converter used by findAllNamespaces.
      return (LastDeletionDateContainer<T>) new LastDeletionDateContainerImpl<>( schemaConverter.convertNamespaces( data.getData() ), data.getLastDeletionDate() );
    }
    if ( SchemaServiceMapping.FIND_NEWER_DOCUMENTTYPES.equals( serviceMethod ) ) {
      final LastDeletionDocumentTypeData data = (LastDeletionDocumentTypeData) retVal;
      // findNewerDocumentTypesV2 and the deprecated findNewerDocumentTypes adapter reach this
      // branch.
      return (LastDeletionDateContainer<T>) new LastDeletionDateContainerImpl<>( schemaConverter.convertDocumentTypes( data.getData() ), data.getLastDeletionDate() );
    }
    if ( SchemaServiceMapping.FIND_NEWER_ATTRIBUTE_DEFINITIONS.equals( serviceMethod ) ) {
      final LastDeletionAttributeDefinitionData data = (LastDeletionAttributeDefinitionData) retVal;
      // findNewerAttributeDefinitionsV2 and its deprecated adapter reach this branch.
      return (LastDeletionDateContainer<T>) new LastDeletionDateContainerImpl<>( schemaConverter.convertAttributeDefinitions( data.getData() ), data.getLastDeletionDate() );
    }
    if ( SchemaServiceMapping.FIND_NEWER_INDEX_DEFINITIONS.equals( serviceMethod ) ) {
      final LastDeletionIndexDefinitionData data = (LastDeletionIndexDefinitionData) retVal;
      // findNewerIndexDefinitions calls this method directly and is the caller that reaches this
      // branch.
      return (LastDeletionDateContainer<T>) new LastDeletionDateContainerImpl<>( schemaConverter.convertIndexDefinitions( data.getData() ), data.getLastDeletionDate() );
    }
    if ( SchemaServiceMapping.FIND_NEWER_INFORMATIONOBJECTTYPES.equals( serviceMethod ) ) {
      final LastDeletionInformationObjectTypeData data = (LastDeletionInformationObjectTypeData) retVal;
      return (LastDeletionDateContainer<T>) new LastDeletionDateContainerImpl<>( schemaConverter.convertInformationObjectTypes( data.getData() ), data.getLastDeletionDate() );
    }
    // The EDP variant receives the same transfer class as plain information object types. Only the
    // converter differs, so these two branches must not be merged.
    if ( SchemaServiceMapping.FIND_NEWER_EDP_INFORMATIONOBJECTTYPES.equals( serviceMethod ) ) {
      final LastDeletionInformationObjectTypeData data = (LastDeletionInformationObjectTypeData) retVal;
      return (LastDeletionDateContainer<T>) new LastDeletionDateContainerImpl<>( schemaConverter.convertEdpInformationObjectTypes( data.getData() ), data.getLastDeletionDate() );
    }

    // Service methods without a branch here are left to the base class implementation.
    return super.createLastDeletionDateContainer( serviceMethod, retVal );
  }

  @Override
  public LastDeletionDateContainer<AttributeProfile> findNewerAttributeProfiles( final Date modificationDate ) throws SchemaServiceException {
    // Relies on the FIND_NEWER_ATTRIBUTE_PROFILES branch of createLastDeletionDateContainer for
    // conversion. The same holds for the findNewer methods below, each with its own constant.
    return findNewerByServiceMethod( SchemaServiceMapping.FIND_NEWER_ATTRIBUTE_PROFILES, modificationDate );
  }

  @Override
  public LastDeletionDateContainer<Enumeration> findNewerEnumerations( final Date modificationDate ) throws SchemaServiceException {
    // Converted in the FIND_NEWER_ENUMERATIONS branch.
    return findNewerByServiceMethod( SchemaServiceMapping.FIND_NEWER_ENUMERATIONS, modificationDate );
  }

  @Override
  public LastDeletionDateContainer<MimeType> findNewerMimeTypes( final Date modificationDate ) throws SchemaServiceException {
    // Converted in the FIND_NEWER_MIME_TYPES branch.
    return findNewerByServiceMethod( SchemaServiceMapping.FIND_NEWER_MIME_TYPES, modificationDate );
  }

  @Override
  public LastDeletionDateContainer<Namespace> findNewerNamespaces( final Date modificationDate ) throws SchemaServiceException {
    // Converted in the FIND_NEWER_NAMESPACES branch.
    return findNewerByServiceMethod( SchemaServiceMapping.FIND_NEWER_NAMESPACES, modificationDate );
  }

  @Override
  public LastDeletionDateContainer<DocumentType> findNewerDocumentTypesV2( final Date modificationDate ) throws SchemaServiceException {
    // The deprecated list-returning findNewerDocumentTypes calls this through the session's schema
    // service.
    return findNewerByServiceMethod( SchemaServiceMapping.FIND_NEWER_DOCUMENTTYPES, modificationDate );
  }

  @Override
  public LastDeletionDateContainer<AttributeDefinition> findNewerAttributeDefinitionsV2( final Date modificationDate ) throws SchemaServiceException {
    // The deprecated findNewerAttributeDefinitions calls this through the session's schema
    // service.
    return findNewerByServiceMethod( SchemaServiceMapping.FIND_NEWER_ATTRIBUTE_DEFINITIONS, modificationDate );
  }

  /*
   * Support for Attribute Metadata inheritance
   */
  @Override
  public ModifiableAttributeDefinitionMappingSupport findAttributeDefinitionMapping( final String informationObjectTypeId ) throws SchemaServiceException {
    try {
      // Read before the version check, because the argument array below also asks it for the 3.3.1
      // check.
      final SEDNASessionBean session = getSession();
      // The check is inside the try, so its failure is logged and wrapped like a remote error.
      requireServerMinimum3_03();
      // From server 3.3.1 on, the mapping type argument is sent as null. Older servers receive
      // METADATA_INHERITANCE explicitly.
      final Object returnValue = session.getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FIND_ATTDEF_MAPPING, new Object[] { super.getSessionIdOrXML(), informationObjectTypeId, session.isServerVersionGreaterOrEqual_3_3_1() ? null : AttDefMappingType.METADATA_INHERITANCE });
      // The reply is cast to the mapping transfer type and passed to the converter without a null
      // check.
      return schemaConverter.convertAttributeDefinitionMapping( (InformationObjectTypeMappingExtensionData) returnValue );
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  @Cache(handler = FindAll.class)
  public List<AttributeDefinitionMappingSupport> findAllAttributeDefinitionMappings() throws SchemaServiceException {
    // Held in a local so the catch block can put the method name into the logged message.
    final ServiceMethod serviceMethod = SchemaServiceMapping.FIND_ALL_ATTDEF_MAPPINGS;
    try {
      final SEDNASessionBean session = getSession();
      // Inside the try, so a failed version check is wrapped with the service method name, like a
      // remote error.
      requireServerMinimum3_03();
      // An unchecked cast. Element types are only checked when the converter reads the collection.
      final Collection<InformationObjectTypeMappingExtensionData> r = (Collection<InformationObjectTypeMappingExtensionData>) session.getCommunicationHandler().invokeRemoteMethod( serviceMethod, new Object[] { super.getSessionIdOrXML() });
      return schemaConverter.convertAttributeDefinitionMappings( r );
    } catch ( final Exception e ) {
      // Adds the service method name to the logged message, which the single-argument form omits.
      throw logAndCreateServiceException( e, " -> %s(...)", serviceMethod );
    }
  }

  @Override
  @Cache(handler = FindAllIds.class, type = AttributeDefinitionMappingSupport.class)
  public Set<String> findAllAttributeDefinitionMappingIds() throws SchemaServiceException {
    try {
      // A failed check here goes through logAndCreateServiceException, unlike in the index
      // methods.
      requireServerMinimum3_03();
      // Unchecked cast to a collection of strings. A non-collection reply fails here and is
      // wrapped.
      final Collection<String> returnValue = (Collection<String>) getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FIND_ALL_ATTDEF_MAPPING_IDS, new Object[] { super.getSessionIdOrXML() });
      // A null reply stays null. Otherwise the ids are copied into a new HashSet, so duplicates
      // collapse and the caller may modify the result.
      return returnValue == null ? null : new HashSet<>( returnValue );
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public LastDeletionDateContainer<AttributeDefinitionMappingSupport> findNewerAttributeDefinitionMappings( final Date modificationDate ) throws SchemaServiceException {
    // Held in a local so the catch block can name it in the log.
    final ServiceMethod serviceMethod = SchemaServiceMapping.FIND_NEWER_ATTDEF_MAPPINGS;
    try {

      final SEDNASessionBean session = getSession();
      // Same 3.03 minimum as the other attribute definition mapping methods, checked inside the
      // try.
      requireServerMinimum3_03();
      // The third argument is sent as null. The reply is not checked for null before its fields
      // are read.
      final LastDeletionInformationObjectTypeMappingExtensionData data = (LastDeletionInformationObjectTypeMappingExtensionData) session.getCommunicationHandler().invokeRemoteMethod( serviceMethod, new Object[] { super.getSessionIdOrXML(), modificationDate, null });
      // The container pairs the converted mappings with the server's last deletion date.
      return new LastDeletionDateContainerImpl<>( schemaConverter.convertAttributeDefinitionMappings( data.getInformationObjectTypeMappingExtensionDatas() ), data.getLastDeletionDate() );

    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e, " -> %s(...)", serviceMethod );
    }

  }

  // -- index support -- //

  @Override
  public Set<String> findAllIndexDefinitionIds() throws SchemaServiceException {
    // The server version check runs before the try, so whatever it throws reaches the caller
    // unwrapped. In the attribute definition mapping methods the check sits inside the try and
    // goes through logAndCreateServiceException. Moving it changes which exception type callers
    // see.
    requireServerMinimum3_04();
    // Reached only after the 3.04 check passes. The base class helper does the remote call.
    return findAllIdsByServiceMethod( SchemaServiceMapping.FIND_ALL_INDEX_DEFINITION_IDS );
  }

  @Override
  public List<IndexDefinition> findAllIndexDefinitions() throws SchemaServiceException {
    // Outside the try, so a failed version check reaches the caller unwrapped. The same holds for
    // the other index definition methods.
    requireServerMinimum3_04();
    try {
      List<IndexDefinition> indexDefinitions = null;
      // Only the session identity is sent. A null reply gives null, not an empty list.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FIND_ALL_INDEX_DEFINITIONS, new Object[] { super.getSessionIdOrXML() });
      if ( returnValue != null ) {
        // An array reply is required, as in the other find-all methods.
        indexDefinitions = schemaConverter.convertIndexDefinitions( (Object[]) returnValue );
      }
      return indexDefinitions;
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public LastDeletionDateContainer<IndexDefinition> findNewerIndexDefinitions( final Date modificationDate ) throws SchemaServiceException {
    requireServerMinimum3_04();
    // Held in a local so both the conversion and the catch block's log message use the same
    // constant.
    final ServiceMethod serviceMethod = SchemaServiceMapping.FIND_NEWER_INDEX_DEFINITIONS;
    try {
      // The session is read inside the try, after the version check has passed.
      final SEDNASessionBean session = getSession();
      // Calls createLastDeletionDateContainer directly instead of findNewerByServiceMethod. The
      // conversion still happens in its FIND_NEWER_INDEX_DEFINITIONS branch.
      return createLastDeletionDateContainer( serviceMethod, session.getCommunicationHandler().invokeRemoteMethod( serviceMethod, new Object[] { super.getSessionIdOrXML(), modificationDate }));
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e, " -> %s(...)", serviceMethod );
    }
  }

  @Override
  public IndexDefinition findIndexDefinition( final String indexDefinitionId ) throws SchemaServiceException {
    requireServerMinimum3_04();
    try {
      // Sends the index definition id as the only key.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FIND_INDEX_DEFINITION, new Object[] { super.getSessionIdOrXML(), indexDefinitionId });
      // No null check before conversion, unlike most by-id lookups here, so the converter also
      // receives a null reply.
      return schemaConverter.convertIndexDefinition( returnValue );
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

  @Override
  public IndexDefinition findIndexDefinitionByNameNamespace( final String indexDefinitionName, final String namespaceId ) throws SchemaServiceException {
    requireServerMinimum3_04();
    try {
      // Name first, then namespace id.
      final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod( SchemaServiceMapping.FIND_INDEX_DEFINITION_BY_NAME_NAMESPACE, new Object[] { super.getSessionIdOrXML(), indexDefinitionName, namespaceId });
      // Like findIndexDefinition, the raw reply goes to the converter whether or not it is null.
      return schemaConverter.convertIndexDefinition( returnValue );
    } catch ( final Exception e ) {
      throw logAndCreateServiceException( e );
    }
  }

}
