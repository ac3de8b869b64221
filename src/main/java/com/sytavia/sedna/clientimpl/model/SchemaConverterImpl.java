/*
 * Converts between the service's transfer DTOs (the xf.types data classes) and the client model
 * objects, in both directions. A DTO is wrapped in a model implementation bound to the current
 * session. A model object is turned back into its DTO through getDTO. Each single-item conversion
 * from Object returns its input unchanged when it is already the model type, and the array and
 * collection methods loop over these conversions. Compound entity types, agent definitions and
 * process types go to three collaborating converters, which are injected by setters and must be
 * set before setSession, because setSession pushes the session to all three. EDP types are
 * detected by a boolean additional property and routed to the EDP implementations. Retention rule
 * associations are grouped per entity type into extension records.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.client.model.AttributeProfile;
import com.sytavia.sedna.client.model.BaseInformationObjectType;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.EntityType;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.EnumerationElement;
import com.sytavia.sedna.client.model.IndexDefinition;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.MappedAttributeDefinition;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.ModifiableAttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.client.model.federation.EdpInformationObjectType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.converter.AgentConverter;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.RelationshipConverter;
import com.sytavia.sedna.clientimpl.model.converter.SchemaConverter;
import com.sytavia.sedna.clientimpl.model.federation.EdpDocumentTypeImpl;
import com.sytavia.sedna.clientimpl.model.federation.EdpInformationObjectTypeImpl;
import com.sytavia.sedna.clientimpl.model.workflow.WorkflowConverter;
import com.sytavia.sedna.services.transfer.xf.types.ApplicationMetadataData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeProfileData;
import com.sytavia.sedna.services.transfer.xf.types.BaseInformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.EdpInformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.EntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.EntityTypeExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationData;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationElementData;
import com.sytavia.sedna.services.transfer.xf.types.IndexDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.InfObjTypeAttDefAssoData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeMappingExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.MappedAttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.MimeTypeData;
import com.sytavia.sedna.services.transfer.xf.types.NamespaceData;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleEntityTypeAssociationData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * The suppression covers the unchecked casts to the generic result type T and the raw Collection
 * casts used when EDP lists are added in convertBaseInformationObjectTypes.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SchemaConverterImpl extends BaseConverter implements SchemaConverter {

  // Converts compound-free agent definitions for the base and information object type groups; it
  // is null until setAgentConverter is called, and setSession dereferences it.
  private AgentConverter agentConverter;
  // Handles compound entity types, both as the first choice in
  // convertSingleBaseInformationObjectType and as the first group added by the collection
  // conversions.
  private RelationshipConverter relationshipConverter;
  // Converts process types; like the other two collaborators, it receives the session only through
  // this class's setSession.
  private WorkflowConverter workflowConverter;

  // All three setters must run before setSession, otherwise setSession throws a
  // NullPointerException when it forwards the session.
  public void setAgentConverter(AgentConverter agentConverter) {
    this.agentConverter = agentConverter;
  }

  public void setRelationshipConverter(RelationshipConverter relationshipConverter) {
    this.relationshipConverter = relationshipConverter;
  }

  public void setWorkflowConverter(WorkflowConverter workflowConverter) {
    this.workflowConverter = workflowConverter;
  }

  /** {@inheritDoc} */
  @Override
  public void setSession(SEDNASessionBean session) {
    // The base class is updated first, so getSession() in this class already returns the new
    // session while the collaborators are being updated.
    super.setSession(session);
    // This forwarding keeps all four converters on one session, so objects built by delegated
    // conversions share the session of objects built here.
    agentConverter.setSession(session);
    relationshipConverter.setSession(session);
    workflowConverter.setSession(session);
  }

  // Null-safe test for federated types: null data is never EDP, and a DTO without the
  // "is_edp_type" property counts as not EDP because the default is false.
  private boolean representsEdpType(@Nullable InformationObjectTypeData typeData) {
    if (null == typeData) {
      return false;
    }

    return typeData.getAdditionalPropertyBoolean("is_edp_type", false);
  }

  /** {@inheritDoc} */
  @Override
  public ApplicationMetaData convertApplicationMetaData(Object data) {
    // A model object passes through unchanged, so callers can mix model objects and DTOs in one
    // array; any other non-null type fails the cast with a ClassCastException.
    if (data instanceof ApplicationMetaData) {
      return (ApplicationMetaData)data;
    }
    return new ApplicationMetadataImpl(getSession(),(ApplicationMetadataData) data);
  }

  /** {@inheritDoc} */
  @Override
  public List<ApplicationMetaData> convertApplicationMetaData(Object[] objects) {
    // Converts element by element in array order, so the result has the same length and order as
    // the input; a null array throws a NullPointerException.
    List<ApplicationMetaData> applicationMetaData = new ArrayList<>();
    for(Object element: objects) {
      applicationMetaData.add(convertApplicationMetaData(element));
    }
    return applicationMetaData;
  }

  /** {@inheritDoc} */
  @Override
  public Object convertAttributeDefinition(AttributeDefinition attrDefinition) {

    // Unlike several other reverse conversions here, this one calls getDTO through the interface
    // without casting to an implementation class.
    return attrDefinition.getDTO();
  }

  /** {@inheritDoc} */
  @Override
  public AttributeDefinition convertAttributeDefinition(Object data) {
    if (data instanceof AttributeDefinition) {
      return (AttributeDefinition)data;
    }
    return new AttributeDefinitionImpl(getSession(),(AttributeDefinitionData) data);
  }

  /** {@inheritDoc} */
  @Override
  public Object[] convertAttributeDefinitionReferences(List<AttributeDefinitionReference> attributeDefRefs) {

    // Builds one association record per reference, copying only the attribute definition id and
    // the mandatory and readonly flags; the array length equals the list size, so an empty list
    // gives an empty array.
    InfObjTypeAttDefAssoData[] attrDefData = new InfObjTypeAttDefAssoData[attributeDefRefs.size()];

    for (int i=0;i<attrDefData.length;i++) {
      AttributeDefinitionReference ref = attributeDefRefs.get(i);
      attrDefData[i] = new InfObjTypeAttDefAssoData();
      attrDefData[i].setAttributeDefinitionId(ref.getAttributeDefinitionId());
      attrDefData[i].setMandatory(ref.isMandatory());
      attrDefData[i].setReadonly(ref.isReadonly());
    }
    return attrDefData;
  }

  /** {@inheritDoc} */
  @Override
  public List<AttributeDefinition> convertAttributeDefinitions(Object[] data) {
    List<AttributeDefinition> definitions = new ArrayList<>();
    for(Object element: data) {
      definitions.add(convertAttributeDefinition(element));
    }
    return definitions;
  }

  /** {@inheritDoc} */
  @Override
  public Object convertAttributeProfile(AttributeProfile profile) {

    // The profile must be an AttributeProfileImpl; any other implementation fails the cast.
    return ((AttributeProfileImpl)profile).getDTO();
  }

  /** {@inheritDoc} */
  @Override
  public AttributeProfile convertAttributeProfile(Object data) {
    if (data instanceof AttributeProfile) {
      return (AttributeProfile)data;
    }
    return new AttributeProfileImpl(getSession(),(AttributeProfileData)data);
  }

  /** {@inheritDoc} */
  @Override
  public List<AttributeProfile> convertAttributeProfiles(Object[] data) {
    List<AttributeProfile> profiles = new ArrayList<>();
    for(Object element: data) {
      profiles.add(convertAttributeProfile(element));
    }
    return profiles;
  }

  /** {@inheritDoc} */
  @Override
  public Object convertDocumentType(DocumentType docType) {

    // Requires a DocumentTypeImpl; an EDP document type of another class would fail this cast.
    return ((DocumentTypeImpl)docType).getDTO();
  }

  /** {@inheritDoc} */
  @Override
  public DocumentType convertDocumentType(Object data) {
    if (data instanceof DocumentType) {
      return (DocumentType)data;
    }

    // The input is cast to InformationObjectTypeData before the EDP check, so a non-model input
    // has to be information object type data. Flagged data is built by the generic
    // convertEdpType(Object), and the result must implement DocumentType.
    if (representsEdpType((InformationObjectTypeData) data)) {
      return (DocumentType) convertEdpType(data);
    }

    // Only data that is not flagged as EDP reaches the plain document type implementation.
    return new DocumentTypeImpl(getSession(), (DocumentTypeData) data);
  }

  /** {@inheritDoc} */
  @Override
  public List<DocumentType> convertDocumentTypes(Object[] data) {
    List<DocumentType> documentTypes = new ArrayList<>();
    // A null or empty array yields an empty list instead of an exception, unlike the attribute
    // definition and profile list methods.
    if (data != null && data.length > 0) {
      for(Object element: data) {
        documentTypes.add(convertDocumentType(element));
      }
    }
    return documentTypes;
  }


  /** {@inheritDoc} */
  @Override
  public Object convertEntityType(EntityType entity) {
    // Returns the entity's DTO through the interface, with no implementation cast.
    return entity.getDTO();
  }

  /** {@inheritDoc} */
  @Override
  public EntityType convertEntityType(Object data) {
    if (data instanceof EntityType) {
      return (EntityType)data;
    }
    return new EntityTypeImpl<>(getSession(), (EntityTypeData) data);
  }

  // Presized to the input length; this repeats the pass-through-or-wrap logic of convertEntityType
  // inline, and a null array throws a NullPointerException.
  public List<EntityType> convertEntityTypes(Object[] data) {
    List<EntityType> l = new ArrayList<>(data.length);
    for (Object o : data) {
      if (o instanceof EntityType) {
        l.add((EntityType)o);
      }else {
        l.add(new EntityTypeImpl<>(getSession(),(EntityTypeData)o));
      }
    }
    return l;
  }

  /** {@inheritDoc} */
  @Override
  public Object convertEnumeration(Enumeration theEnumeration) {
    // Requires an EnumerationImpl.
    return ((EnumerationImpl)theEnumeration).getDTO();
  }

  /** {@inheritDoc} */
  @Override
  public Enumeration convertEnumeration(Object data) {
    // The same pass-through-or-wrap pattern as the other single-item conversions; elements are
    // converted one at a time and not through a list method.
    if (data instanceof Enumeration) return (Enumeration)data;
    return new EnumerationImpl(getSession(),(EnumerationData)data);
  }

  /** {@inheritDoc} */
  @Override
  public List<Enumeration> convertEnumerations(Object[] data) {
    List<Enumeration> l = new ArrayList<>();
    for (Object o : data) {
      l.add(convertEnumeration(o));
    }
    return l;
  }

  /** {@inheritDoc} */
  @Override
  public EnumerationElement convertEnumerationElement(Object data) {
    if (data instanceof EnumerationElement) return (EnumerationElement)data;
    return new EnumerationElementImpl(getSession(),(EnumerationElementData)data);
  }

  /** {@inheritDoc} */
  @Override
  public Object convertInformationObjectType(InformationObjectType theInfoObjectType) {

    // Works for any InformationObjectType, EDP ones included, since it calls getDTO through the
    // interface.
    return theInfoObjectType.getDTO();
  }

  /** {@inheritDoc} */
  @Override
  public Object convertEdpType(EdpInformationObjectType aType){
    // The overload with a typed parameter gives null for null; the untyped data path goes to the
    // generic convertEdpType(Object) instead.
    if (null != aType) {
      return aType.getDTO();
    }

    return null;
  }

  @Override
  /**{@inheritDoc}**/
  public InformationObjectType convertInformationObjectType(Object data) {
    // This is the only information object path that maps null to null itself; the list methods
    // then store that null as an element.
    if (data == null) {
      return null;
    }

    if (data instanceof InformationObjectType) {
      return (InformationObjectType)data;
    }

    // EDP-flagged data returns the EDP implementation built by convertEdpType(Object); for flagged
    // data that matches neither EDP branch, that call gives null.
    if (representsEdpType((InformationObjectTypeData) data)) {
      return (InformationObjectType) convertEdpType(data);
    }

    return new InformationObjectTypeImpl<>(getSession(), (InformationObjectTypeData) data);
  }

  @Override
  /**{@inheritDoc}**/
  public <T extends EdpInformationObjectType> T convertEdpType(Object data) {
    // Null data yields null. A bundle, a model object and flagged document or information object
    // data are each tried in turn, and anything else also yields null.
    if (data == null) {
      return null;
    }

    if (data instanceof EdpInformationObjectTypesData) {
      EdpInformationObjectTypesData typesData = (EdpInformationObjectTypesData) data;
      // A bundle converts only when one of its arrays has exactly one element, and the information
      // object array is checked before the document array. For example, a bundle with one
      // information object and one document gives the information object, while two information
      // objects and no documents give null.
      if (null != typesData.getEdpInformationObjectTypeDatas() && typesData.getEdpInformationObjectTypeDatas().length == 1){
        return (T) new EdpInformationObjectTypeImpl<>(getSession(), typesData.getEdpInformationObjectTypeDatas()[0]);
      }else if (null != typesData.getEdpDocumentTypeDatas() && typesData.getEdpDocumentTypeDatas().length == 1){
        return (T) new EdpDocumentTypeImpl(getSession(), typesData.getEdpDocumentTypeDatas()[0]);
      }

      return null;
    }

    // An existing EDP model object is returned as is, but the unchecked cast to T can still fail
    // at the caller's assignment when T is narrower.
    if (data instanceof EdpInformationObjectType) {
      return (T) data;
    }

    //we don't know the object type so we only accept information objects and documents
    if (data instanceof DocumentTypeData && representsEdpType((DocumentTypeData) data)) {
      return (T) new EdpDocumentTypeImpl(getSession(), (DocumentTypeData) data);
    }
    else if (data instanceof InformationObjectTypeData && representsEdpType((InformationObjectTypeData) data)) {
      return (T) new EdpInformationObjectTypeImpl<>(getSession(), (InformationObjectTypeData) data);
    }

    return null;
  }

  @Override
  /**{@inheritDoc}**/
  public <T extends EdpInformationObjectType> T convertSingleEdpInformationObjectType(EdpInformationObjectTypesData data) {
    // Unlike the bundle branch of convertEdpType, documents take priority here and only the first
    // element is used. An empty but non-null array throws ArrayIndexOutOfBoundsException, and an
    // element without the EDP flag yields null.
    if (data == null) {
      return null;
    }

    if (null != data.getEdpDocumentTypeDatas()) {
      return convertEdpType(data.getEdpDocumentTypeDatas()[0]);
    } else if (null != data.getEdpInformationObjectTypeDatas()) {
      return convertEdpType(data.getEdpInformationObjectTypeDatas()[0]);
    }

    return null;
  }

  @Override
  /**{@inheritDoc}**/
  public <T extends BaseInformationObjectType> T convertSingleBaseInformationObjectType(BaseInformationObjectTypesData data) {
    // The first non-null array wins in this fixed order: compound entity, document, agent,
    // process, entity, information object, EDP document, EDP information object. Only its first
    // element is converted, so later arrays and extra elements are ignored.
    if (data == null) {
      return null;
    }

    if (null != data.getCompoundEntityTypeDatas()) {
      // A non-null but empty array throws ArrayIndexOutOfBoundsException, and this applies to
      // every branch below.
      return (T) relationshipConverter.convertCompoundEntityType(data.getCompoundEntityTypeDatas()[0]);
    } else if (null != data.getDocumentTypeDatas()) {
      return (T) convertDocumentType(data.getDocumentTypeDatas()[0]);
    } else if (null != data.getAgentDefinitionDatas()) {
      return (T) agentConverter.convertAgentDefinition(data.getAgentDefinitionDatas()[0]);
    } else if (null != data.getProcessTypeDatas()) {
      return (T) workflowConverter.convert(data.getProcessTypeDatas()[0]);
    } else if (null != data.getEntityTypeDatas()) {
      return (T) convertEntityType(data.getEntityTypeDatas()[0]);
    } else if (null != data.getInformationObjectTypeDatas()) {
      return (T) convertInformationObjectType(data.getInformationObjectTypeDatas()[0]);
    } else if (null != data.getEdpDocumentTypeDatas()) {
      return (T) convertEdpType(data.getEdpDocumentTypeDatas()[0]);
    } else if (null != data.getEdpInformationObjectTypeDatas()) {
      return (T) convertEdpType(data.getEdpInformationObjectTypeDatas()[0]);
    }

    return null;
  }

  @Override
  public Collection<BaseInformationObjectType> convertBaseInformationObjectTypes(BaseInformationObjectTypesData typesData) {
    // Null input gives an immutable empty list, while non-null input gives a mutable LinkedList.
    if (null == typesData) {
      return Collections.emptyList();
    }

    // Every non-null array is converted and appended, group by group in the same fixed order as
    // the single conversion, so the result is grouped by kind and not by input order.
    List<BaseInformationObjectType> converted = new LinkedList<>();

    if (null != typesData.getCompoundEntityTypeDatas()) {
      converted.addAll(relationshipConverter.convertCompoundEntityTypes(typesData.getCompoundEntityTypeDatas()));
    }

    if (null != typesData.getDocumentTypeDatas()) {
      converted.addAll(convertDocumentTypes(typesData.getDocumentTypeDatas()));
    }

    if (null != typesData.getAgentDefinitionDatas()) {
      converted.addAll(agentConverter.convertAgentDefinitions(typesData.getAgentDefinitionDatas()));
    }

    if (null != typesData.getProcessTypeDatas()) {
      converted.addAll(workflowConverter.convertProcessTypes(typesData.getProcessTypeDatas()));
    }

    if (null != typesData.getEntityTypeDatas()) {
      converted.addAll(convertEntityTypes(typesData.getEntityTypeDatas()));
    }

    if (null != typesData.getInformationObjectTypeDatas()) {
      converted.addAll(convertInformationObjectTypes(typesData.getInformationObjectTypeDatas()));
    }

    if (null != typesData.getEdpDocumentTypeDatas()) {
      // The raw cast lets the EDP list be added without the compiler checking its element type
      // against BaseInformationObjectType. Elements without the EDP flag come back from
      // convertEdpType as null entries.
      converted.addAll((Collection) convertEdpInformationObjectTypes(typesData.getEdpDocumentTypeDatas()));
    }

    if (null != typesData.getEdpInformationObjectTypeDatas()) {
      converted.addAll((Collection) convertEdpInformationObjectTypes(typesData.getEdpInformationObjectTypeDatas()));
    }

    return converted;
  }

  @Override
  public Collection<EdpInformationObjectType> convertEdpInformationObjectTypes(EdpInformationObjectTypesData typesData) {
    // Document data is appended before information object data; each array goes to the Object[]
    // overload below, so null or empty arrays add nothing.
    if (null == typesData) {
      return Collections.emptyList();
    }

    List<EdpInformationObjectType> converted = new LinkedList<>();

    if (null != typesData.getEdpDocumentTypeDatas()) {
      converted.addAll(convertEdpInformationObjectTypes(typesData.getEdpDocumentTypeDatas()));
    }

    if (null != typesData.getEdpInformationObjectTypeDatas()) {
      converted.addAll(convertEdpInformationObjectTypes(typesData.getEdpInformationObjectTypeDatas()));
    }

    return converted;
  }

  @Override
  /**{@inheritDoc}**/
  public List<EdpInformationObjectType> convertEdpInformationObjectTypes(Object[] data) {
    // Each element passes through convertEdpType(Object), so an element without the EDP flag adds
    // a null entry; a null or empty array gives an empty list.
    List<EdpInformationObjectType> infoObjectTypes = new ArrayList<>();

    if (data != null && data.length > 0) {
      for(Object element: data) {
        infoObjectTypes.add(convertEdpType(element));
      }
    }

    return infoObjectTypes;
  }

  /** {@inheritDoc} */
  @Override
  public Collection<InformationObjectType> convertInformationObjectTypes(InformationObjectTypesData typesData) {
    // Follows the same grouping as convertBaseInformationObjectTypes but has no separate EDP
    // groups; EDP-flagged items inside the document or information object arrays are still routed
    // to EDP implementations.
    if (null == typesData) {
      return Collections.emptyList();
    }

    List<InformationObjectType> converted = new LinkedList<>();

    if (null != typesData.getCompoundEntityTypeDatas()) {
      converted.addAll(relationshipConverter.convertCompoundEntityTypes(typesData.getCompoundEntityTypeDatas()));
    }

    if (null != typesData.getDocumentTypeDatas()) {
      converted.addAll(convertDocumentTypes(typesData.getDocumentTypeDatas()));
    }

    if (null != typesData.getAgentDefinitionDatas()) {
      converted.addAll(agentConverter.convertAgentDefinitions(typesData.getAgentDefinitionDatas()));
    }

    if (null != typesData.getProcessTypeDatas()) {
      converted.addAll(workflowConverter.convertProcessTypes(typesData.getProcessTypeDatas()));
    }

    if (null != typesData.getEntityTypeDatas()) {
      converted.addAll(convertEntityTypes(typesData.getEntityTypeDatas()));
    }

    if (null != typesData.getInformationObjectTypeDatas()) {
      converted.addAll(convertInformationObjectTypes(typesData.getInformationObjectTypeDatas()));
    }

    return converted;
  }

  /** {@inheritDoc} */
  @Override
  public List<InformationObjectType> convertInformationObjectTypes(Object[] data) {
    // Null input elements become null list entries, because convertInformationObjectType maps null
    // to null.
    List<InformationObjectType> infoObjectTypes = new ArrayList<>();

    if (data != null && data.length > 0) {
      for(Object element: data) {
        infoObjectTypes.add(convertInformationObjectType(element));
      }
    }
    return infoObjectTypes;
  }


  /** {@inheritDoc} */
  @Override
  public Object convertIndexDefinition(IndexDefinition idx) {
    // Returns the index definition's DTO through the interface.
    return idx.getDTO();
  }

  /** {@inheritDoc} */
  @Override
  public IndexDefinition convertIndexDefinition(Object data) {

    // Null maps to null here, so the list method below keeps null elements as null entries.
    if (data == null) return null;
    if (data instanceof IndexDefinition) {
      return (IndexDefinition)data;
    }
    return new IndexDefinitionImpl(getSession(),(IndexDefinitionData)data);
  }

  /** {@inheritDoc} */
  @Override
  public List<IndexDefinition> convertIndexDefinitions(Object[] data) {
    List<IndexDefinition> definitions = new ArrayList<>();
    if (data != null && data.length > 0) {
      for(Object element: data) {
        definitions.add(convertIndexDefinition(element));
      }
    }
    return definitions;
  }

  /** {@inheritDoc} */
  @Override
  public Object convertMimeType(MimeType mt) {
    // Requires a MimeTypeImpl.
    return ((MimeTypeImpl)mt).getDTO();
  }

  /** {@inheritDoc} */
  @Override
  public MimeType convertMimeType(Object data) {
    if (data instanceof MimeType) {
      return (MimeType)data;
    }
    // A non-model input must be MimeTypeData, otherwise the cast throws.
    return new MimeTypeImpl(getSession(),(MimeTypeData) data);

  }

  /** {@inheritDoc} */
  @Override
  public List<MimeType> convertMimeTypes(Object[] data) {
    List<MimeType> mimeTypes = new ArrayList<>();
    for(Object element: data) {
      mimeTypes.add(convertMimeType(element));
    }
    return mimeTypes;
  }

  /** {@inheritDoc} */
  @Override
  public Object convertNamespace(Namespace ns) {
    // Requires a NamespaceImpl.
    return ((NamespaceImpl)ns).getDTO();
  }

  /** {@inheritDoc} */
  @Override
  public Namespace convertNamespace(Object data) {
    if (data instanceof Namespace) return (Namespace)data;
    return new NamespaceImpl(getSession(),(NamespaceData)data);
  }

  /** {@inheritDoc} */
  @Override
  public List<Namespace> convertNamespaces(Object[] data) {
    // A null array throws a NullPointerException, and the same holds for the enumeration and mime
    // type list methods.
    List<Namespace> namespaces = new ArrayList<>();
    for(Object element: data) {
      namespaces.add(convertNamespace(element));
    }
    return namespaces;
  }

  /** {@inheritDoc} */
  @Override
  public InformationObjectReferenceData convertReference(InformationObjectReference reference) {
    // The reference's DTO must be an InformationObjectReferenceData, otherwise the cast throws.
    return (InformationObjectReferenceData)reference.getDTO();
  }

  /** {@inheritDoc} */
  @Override
  public InformationObjectReferenceData[] convertReferences(Collection<InformationObjectReference> references) {
    // Null gives null rather than an empty array, and an empty collection gives an empty array.
    if (references == null) {
      return null;
    }

    // The array is sized from the collection and filled in iteration order, so the element order
    // follows the collection's own iterator.
    InformationObjectReferenceData[] r = new InformationObjectReferenceData[references.size()];

    int n = 0;

    for (InformationObjectReference ref : references) {
      r[n++] = convertReference(ref);
    }

    return r;
  }

  /** {@inheritDoc} */
  @Override
  public EntityTypeExtensionData[] convertEntityTypeExtensionData(String entityTypeId){
    // Builds a one-element request array whose single record carries only the entity type id, with
    // no associations or modification date.
    EntityTypeExtensionData entityTypeExtensionData = new EntityTypeExtensionData();
    entityTypeExtensionData.setId(entityTypeId);
    EntityTypeExtensionData[] entityTypeExtensionDatas = new EntityTypeExtensionData[1];
    entityTypeExtensionDatas[0] = entityTypeExtensionData;
    return entityTypeExtensionDatas;
  }

  /**{@inheritDoc}**/
  @Override
  public Set<RetentionRuleEntityTypeAssociation> convertRetentionRuleAssociations(Object object) {
    // Any input that is not an EntityTypeExtensionData, null included, yields an empty set.
    Set<RetentionRuleEntityTypeAssociation> result = new HashSet<>();
    if (object instanceof EntityTypeExtensionData) {
      EntityTypeExtensionData entityTypeExtensionData = (EntityTypeExtensionData) object;
      for (RetentionRuleEntityTypeAssociationData retentionRuleEntityTypeAssociationData : entityTypeExtensionData.getAssociations()) {
        // Each association receives the extension's modification date, so every association of one
        // entity type carries the same date.
        RetentionRuleEntityTypeAssociation retentionRuleEntityTypeAssociation = convertRetentionRuleAssociation(retentionRuleEntityTypeAssociationData, entityTypeExtensionData.getModificationDate());
        result.add(retentionRuleEntityTypeAssociation);
      }
    }

    return result;
  }

  /**{@inheritDoc}**/
  @Override
  public RetentionRuleEntityTypeAssociation convertRetentionRuleAssociation(Object data, Date modificationDateOfEntityType) {
    // The entity type's modification date travels with the association and is read back when the
    // association is converted to a DTO again.
    return new RetentionRuleEntityTypeAssociationImpl(getSession(), (RetentionRuleEntityTypeAssociationData)data, modificationDateOfEntityType);
  }

  /**{@inheritDoc}**/
  @Override
  public Object convertRetetenionRuleAssociation(RetentionRuleEntityTypeAssociation retentionRuleEntityTypeAssociation) {
    // Wraps one association into a one-element array holding a single extension record, with the
    // entity type id and modification date taken from that association.
    EntityTypeExtensionData entityTypeExtensionData = new EntityTypeExtensionData();
    entityTypeExtensionData.setId(retentionRuleEntityTypeAssociation.getEntityTypeId());
    Set<RetentionRuleEntityTypeAssociationData> associations = new HashSet<>();
    // Requires a RetentionRuleEntityTypeAssociationImpl for both the DTO and the date.
    associations.add(((RetentionRuleEntityTypeAssociationImpl)retentionRuleEntityTypeAssociation).getDTO());
    entityTypeExtensionData.setAssociations(associations);
    entityTypeExtensionData.setModificationDate(((RetentionRuleEntityTypeAssociationImpl)retentionRuleEntityTypeAssociation).getModificationDateOfEntityType());
    return new EntityTypeExtensionData[] { entityTypeExtensionData };
  }

  /**{@inheritDoc}**/
  @Override
  public List<List<RetentionRuleEntityTypeAssociation>> convertEntityExtensionDatas(Object[] returnValue) {
    // Capacity is zero for null input, which returns an empty list. Each extension record becomes
    // one inner list, in input order.
    List<List<RetentionRuleEntityTypeAssociation>> result = new ArrayList<>(returnValue != null ? returnValue.length : 0);
    if (returnValue != null) {
      for (Object object : returnValue) {
        EntityTypeExtensionData entityTypeExtensionData = (EntityTypeExtensionData) object;
        Set<RetentionRuleEntityTypeAssociationData> associations = entityTypeExtensionData.getAssociations();
        // Inner list order follows the iteration order of the association set.
        List<RetentionRuleEntityTypeAssociation> internalList = new ArrayList<>(associations.size());
        for (RetentionRuleEntityTypeAssociationData data : associations) {
          internalList.add(convertRetentionRuleAssociation(data, entityTypeExtensionData.getModificationDate()));
        }
        result.add(internalList);
      }
    }

    return result;
  }

  /**{@inheritDoc}**/
  @Override
  public Object convertRetentionRuleAssociations(List<RetentionRuleEntityTypeAssociation> retentionRuleEntityTypeAssociations) {
    // Groups associations by entity type id, producing one extension record per id, and the first
    // association seen for an id sets the record's modification date. For example, A(E1, d1),
    // B(E1, d1) and C(E2, no date) give two records: E1 with two associations and date d1, and E2
    // with one association and no date.
    Map<String, EntityTypeExtensionData> resultMap = new HashMap<>();
    for (RetentionRuleEntityTypeAssociation retentionRuleEntityTypeAssociation : retentionRuleEntityTypeAssociations) {
      Set<RetentionRuleEntityTypeAssociationData> associations;
      EntityTypeExtensionData entityTypeExtensionData = resultMap.get(retentionRuleEntityTypeAssociation.getEntityTypeId());
      if (entityTypeExtensionData == null) {
        associations = new HashSet<>();
        entityTypeExtensionData = new EntityTypeExtensionData();
        entityTypeExtensionData.setId(retentionRuleEntityTypeAssociation.getEntityTypeId());
        entityTypeExtensionData.setAssociations(associations);
        entityTypeExtensionData.setModificationDate(((RetentionRuleEntityTypeAssociationImpl)retentionRuleEntityTypeAssociation).getModificationDateOfEntityType());
        resultMap.put(retentionRuleEntityTypeAssociation.getEntityTypeId(), entityTypeExtensionData);
      } else {
        associations = entityTypeExtensionData.getAssociations();
        Date entityTypeModificationDate = ((RetentionRuleEntityTypeAssociationImpl)retentionRuleEntityTypeAssociation).getModificationDateOfEntityType();
        // A later association whose date is non-null and differs from the record's date aborts the
        // whole conversion. If B above carried d2, a RuntimeException is thrown; a later
        // association without a date is accepted.
        if (entityTypeModificationDate != null && !entityTypeModificationDate.equals(entityTypeExtensionData.getModificationDate()))
          throw new RuntimeException("Entity type modification date does not match.");
      }
      associations.add(((RetentionRuleEntityTypeAssociationImpl)retentionRuleEntityTypeAssociation).getDTO());
    }
    // The record order comes from HashMap iteration, not from the order of the input list.
    return resultMap.values().toArray(new EntityTypeExtensionData[resultMap.size()]);
  }

  /**{@inheritDoc}**/
  @Override
  public InformationObjectTypeMappingExtensionData convertAttributeDefinitionMapping(ModifiableAttributeDefinitionMappingSupport object) throws InvalidSessionException {
    // Null gives null; otherwise the mapping's DTO must be an
    // InformationObjectTypeMappingExtensionData.
    return object == null ? null : (InformationObjectTypeMappingExtensionData) object.getDTO();
  }

  /**{@inheritDoc}**/
  @Override
  public ModifiableAttributeDefinitionMappingSupport convertAttributeDefinitionMapping(InformationObjectTypeMappingExtensionData dto) {
    // Null gives null, unlike convertMappedAttributeDefinition below, which wraps its argument
    // without a null check.
    return dto == null ? null : new AttributeDefinitionMappingSupportImpl(getSession(), dto);
  }

  /**{@inheritDoc}**/
  @Override
  public MappedAttributeDefinition convertMappedAttributeDefinition(MappedAttributeDefinitionData dto) {
    return new MappedAttributeDefinitionImpl(getSession(), dto);
  }
}
