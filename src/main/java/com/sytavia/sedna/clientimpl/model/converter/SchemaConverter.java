/*
 * Declares conversions for schema metadata. It covers application metadata, attribute definitions
 * and profiles, document and entity types, enumerations, information object types including the
 * EDP and base variants, index definitions, MIME types, namespaces, references, retention rule
 * associations and attribute definition mappings. Most concepts have an Object-to-model and a
 * model-to-Object overload under one name. The argument's static type picks the direction. The one
 * default method builds a mapping list from the typed mapping overload through Converter.asList.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionMappingSupport;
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
import com.sytavia.sedna.services.transfer.xf.types.BaseInformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.EdpInformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.EntityTypeExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeMappingExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.MappedAttributeDefinitionData;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface SchemaConverter
extends Converter
{

  public abstract ApplicationMetaData convertApplicationMetaData(Object dto);

  /**
   * The array overload returns a List of metadata under the same name as the single-item
   * conversion.
   */
  public abstract List<ApplicationMetaData> convertApplicationMetaData(Object[] result);

  public abstract Object convertAttributeDefinition(AttributeDefinition definition);

  public abstract AttributeDefinition convertAttributeDefinition(Object dto);

  public abstract Object[] convertAttributeDefinitionReferences(List<AttributeDefinitionReference> definitions);

  public abstract List<AttributeDefinition> convertAttributeDefinitions(Object[] dto);

  public abstract Object convertAttributeProfile(AttributeProfile profile);

  public abstract AttributeProfile convertAttributeProfile(Object profile);

  public abstract List<AttributeProfile> convertAttributeProfiles(Object[] result);

  public abstract Object convertDocumentType(DocumentType registry);

  public abstract DocumentType convertDocumentType(Object registry);

  public abstract List<DocumentType> convertDocumentTypes(Object[] dto);

  public abstract Object convertEntityType(EntityType entityType);

  public abstract EntityType convertEntityType(Object entityType);

  public abstract Object convertEnumeration(Enumeration definition);

  public abstract Enumeration convertEnumeration(Object dto);

  public abstract List<Enumeration> convertEnumerations(Object[] dto);

  public abstract EnumerationElement convertEnumerationElement(Object ele);

  /**
   * Information object types follow the same Object and model pattern as RelationshipConverter,
   * with identical signatures.
   */
  public abstract Object convertInformationObjectType(InformationObjectType domain);

  public abstract Object convertEdpType(EdpInformationObjectType domain);

  public abstract InformationObjectType convertInformationObjectType(Object registry);

  /**
   * The return type T is inferred from the caller's assignment target and is not checked here. If
   * the implementation returns a different EdpInformationObjectType subtype, a ClassCastException
   * occurs at the call site.
   */
  public abstract <T extends EdpInformationObjectType> T convertEdpType(Object registry);

  public abstract <T extends EdpInformationObjectType> T convertSingleEdpInformationObjectType(EdpInformationObjectTypesData data);

  /**
   * Inferred return type as with the EDP variants. The input is the typed
   * BaseInformationObjectTypesData, not Object.
   */
  public abstract <T extends BaseInformationObjectType> T convertSingleBaseInformationObjectType(BaseInformationObjectTypesData data);

  public abstract Collection<BaseInformationObjectType> convertBaseInformationObjectTypes(BaseInformationObjectTypesData dto);

  public abstract Collection<InformationObjectType> convertInformationObjectTypes(InformationObjectTypesData domain);

  /**
   * The typed data overload returns a Collection, while the Object[] overload below returns a
   * List.
   */
  public abstract Collection<EdpInformationObjectType> convertEdpInformationObjectTypes(EdpInformationObjectTypesData domain);

  public abstract List<EdpInformationObjectType> convertEdpInformationObjectTypes(Object[] source);

  public abstract List<InformationObjectType> convertInformationObjectTypes(Object[] source);

  public abstract Object convertIndexDefinition(IndexDefinition definition);

  public abstract IndexDefinition convertIndexDefinition(Object definition);

  public abstract List<IndexDefinition> convertIndexDefinitions(Object[] result);

  public abstract Object convertMimeType(MimeType category);

  public abstract MimeType convertMimeType(Object category);

  public abstract List<MimeType> convertMimeTypes(Object[] result);

  public abstract Object convertNamespace(Namespace domain);

  public abstract Namespace convertNamespace(Object domain);

  public abstract List<Namespace> convertNamespaces(Object[] dto);

  public abstract Object convertReference(InformationObjectReference reference);

  /**
   * A Collection of model references becomes a typed array, unlike convertReference, which yields
   * a single Object.
   */
  public abstract InformationObjectReferenceData[] convertReferences(Collection<InformationObjectReference> references);

  /**
   * Builds extension data from one retention rule String.
   */
  public abstract EntityTypeExtensionData[] convertEntityTypeExtensionData(String retentionRule);

  public abstract Set<RetentionRuleEntityTypeAssociation> convertRetentionRuleAssociations(Object retentionRuleAssignments);

  /**
   * Takes the scheduled deletion date as a separate argument next to the raw assignment, so the
   * date does not come from the assignment value itself.
   */
  public abstract RetentionRuleEntityTypeAssociation convertRetentionRuleAssociation(Object retentionRuleAssignment, Date scheduledDeletionDate);

  public abstract Object convertRetetenionRuleAssociation(RetentionRuleEntityTypeAssociation association);

  /**
   * Each array element maps to its own inner List of associations, giving a List of Lists.
   */
  public abstract List<List<RetentionRuleEntityTypeAssociation>> convertEntityExtensionDatas(Object[] retentionRuleAssignments);

  /**
   * Outgoing: the whole list of associations becomes one Object, whereas
   * convertRetetenionRuleAssociation handles a single association.
   */
  public abstract Object convertRetentionRuleAssociations(List<RetentionRuleEntityTypeAssociation> newAssociations);

  /**
   * Only the outgoing mapping conversion declares InvalidSessionException. Callers must handle it,
   * while the reverse conversion declares no checked exception.
   */
  public abstract InformationObjectTypeMappingExtensionData convertAttributeDefinitionMapping(ModifiableAttributeDefinitionMappingSupport mapping)
      throws InvalidSessionException;

  public abstract ModifiableAttributeDefinitionMappingSupport convertAttributeDefinitionMapping(InformationObjectTypeMappingExtensionData result);

  public default List<AttributeDefinitionMappingSupport> convertAttributeDefinitionMappings(Collection<InformationObjectTypeMappingExtensionData> result)
  {
    // The method reference can only bind to the overload accepting
    // InformationObjectTypeMappingExtensionData, because that is the element type of result. Empty
    // or null input behaves as Converter.asList decides.
    return Converter.asList(result, this::convertAttributeDefinitionMapping);
  }

  public abstract MappedAttributeDefinition convertMappedAttributeDefinition(MappedAttributeDefinitionData inputMapping);
}
