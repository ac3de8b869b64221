/*
 * Declares conversions for compound entities and their relationships. It covers entity types,
 * structure definitions and their versions, folder nodes, relationships, counters and definitions,
 * object references, relationship search terms, and freeze and copy parameters. It extends
 * EntityConverter rather than Converter directly, so implementations also satisfy that interface.
 * Many names are overloaded in both directions, and the compile-time argument type selects the
 * direction. Incoming data is taken as Object, Object[], List<Object> or a typed *Data class.
 * Outgoing results are Object or a typed *Data class.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.CompoundStructureDefinitionVersion;
import com.sytavia.sedna.client.model.CopyRecordParams;
import com.sytavia.sedna.client.model.FindMatchingObjectsResult;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.FreezableCompoundEntity;
import com.sytavia.sedna.client.model.FreezeRecordParams;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.RelaSearchBySourceTerms;
import com.sytavia.sedna.client.model.RelaSearchByTargetsTerms;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipCounter;
import com.sytavia.sedna.client.model.RelationshipCounter2;
import com.sytavia.sedna.client.model.RelationshipDefinition;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.relationship.CompoundEntityWithRelationship;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.CopyRecordParamsData;
import com.sytavia.sedna.services.transfer.xf.types.FindMatchingObjectsResultData;
import com.sytavia.sedna.services.transfer.xf.types.FreezableCompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.FreezeRecordParamsData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.RelaSearchByTargetsTermsData;
import com.sytavia.sedna.services.transfer.xf.types.RelaSearchTermsData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface RelationshipConverter
extends EntityConverter
{

  public abstract Object convertCompoundEntity(CompoundEntity dto);

  /**
   * Adds an isProjection flag to the outgoing conversion. The one-argument overload above does not
   * show which flag value it stands for.
   */
  public abstract Object convertCompoundEntity(CompoundEntity dto, boolean isProjection);

  /**
   * A CompoundEntity held in an Object-typed variable lands here and is treated as incoming data,
   * not sent through the outgoing overloads.
   */
  public abstract CompoundEntity convertCompoundEntity(Object dto);

  /**
   * Same base name as the List overload below but in the opposite direction. An array of model
   * entities becomes Object[], while a List<Object> becomes model entities.
   */
  public abstract Object[] convertCompoundEntities(CompoundEntity[] entities);

  /**
   * Typed counterpart of the List overload below. It returns a Set, so entities that compare equal
   * collapse into one.
   */
  public abstract Set<CompoundEntity> convertCompoundEntitiesToSet(CompoundEntityData[] data);

  public abstract List<CompoundEntity> convertCompoundEntities(List<Object> data);

  public abstract Object convertCompoundEntityType(CompoundEntityType dto);

  public abstract CompoundEntityType convertCompoundEntityType(Object dto);

  public abstract Set<CompoundEntityType> convertCompoundEntityTypes(Object[] dto);

  public abstract Object convertCompoundStructureDefinition(CompoundStructureDefinition dto);

  public abstract CompoundStructureDefinition convertCompoundStructureDefinition(Object dto);

  public abstract Object convertCompoundStructureDefinitionVersion(CompoundStructureDefinitionVersion dto);

  public abstract CompoundStructureDefinitionVersion convertCompoundStructureDefinitionVersion(Object dto);

  public abstract Set<CompoundStructureDefinition> convertCompoundStructureDefinitions(Object[] dto);

  public abstract Object convertFolderNode(FolderNode node);

  public abstract FolderNode convertFolderNode(Object dto);

  public abstract Set<FolderNode> convertFolderNodes(Object[] dto);

  /**
   * Array-returning twin of convertFolderNodes, for callers that need an ordered array instead of
   * a Set.
   */
  public abstract FolderNode[] convertFolderNodesToArray(Object[] dto);

  public abstract Relationship convertRelationship(Object dto);

  public abstract Object convertRelationship(Relationship record);

  /**
   * Three overloads share this name: Relationship[] goes out as Object[], while Object[] and
   * Set<RelationshipData> come in as Sets. A literal null does not compile here, because
   * Relationship[] and Set<RelationshipData> are equally specific.
   */
  public abstract Object[] convertRelationships(Relationship[] records);

  public abstract Set<Relationship> convertRelationships(Object[] dto);

  public abstract Set<Relationship> convertRelationships(Set<RelationshipData> dto);
  
  /**
   * Array-returning twin of the Object[] overload above.
   */
  public abstract Relationship[] convertRelationshipsToArray(Object[] dto);

  public abstract RelationshipCounter convertRelationshipCounter(Object dto);

  /**
   * Both counter variants take a Set<Object> and return Sets. Choose the variant by the counter
   * model type required.
   */
  public abstract Set<RelationshipCounter> convertRelationshipCounters(Set<Object> dto);

  public abstract RelationshipCounter2 convertRelationshipCounter2(Object dto);

  public abstract Set<RelationshipCounter2> convertRelationshipCounters2(Set<Object> dto);

  public abstract Object convertRelationshipDefinition(RelationshipDefinition dto);

  public abstract RelationshipDefinition convertRelationshipDefinition(Object dto);

  public abstract Set<RelationshipDefinition> convertRelationshipDefinitions(Object[] dto);

  /**
   * The two reference conversions take the same array and differ only in result kind. A Set drops
   * elements that compare equal, while the List form may hold duplicates and has an order.
   */
  public abstract Set<InformationObjectReferenceData> convertInformationObjectReferencesToSet(InformationObjectReference[] refs);

  public abstract List<InformationObjectReferenceData> convertInformationObjectReferencesToList(InformationObjectReference[] refs);

  @Override
  public abstract Object convertVersionedInformationObjectReference(VersionedInformationObjectReference dto);

  /**
   * SchemaConverter declares the same pair of signatures, so a class implementing both interfaces
   * satisfies both with one method each.
   */
  public abstract Object convertInformationObjectType(InformationObjectType entityType);

  public abstract InformationObjectType convertInformationObjectType(Object registry);

  /**
   * The parameter is ArrayList, not List, so other List implementations must be copied into an
   * ArrayList before the call.
   */
  public abstract String[] convertStringValues(ArrayList<String> archivedEntityIDs);

  /**
   * Model references go to a Set of transfer data here.
   * convertVersionedInformationObjectReferenceDTOs below goes the other way, from a Collection of
   * data back to a Set of model references.
   */
  public abstract Set<VersionedInformationObjectReferenceData> convertToSetOfVersionedInformationObjectReference(Collection<VersionedInformationObjectReference> refs);

  /**
   * The overload is chosen by terms kind: source terms become RelaSearchTermsData, and target
   * terms become RelaSearchByTargetsTermsData.
   */
  public abstract RelaSearchTermsData convertRelaSearch(RelaSearchBySourceTerms searchTerms);

  public abstract RelaSearchByTargetsTermsData convertRelaSearch(RelaSearchByTargetsTerms searchTerms);

  public abstract FreezableCompoundEntity convertFreezableCompoundEntity(FreezableCompoundEntityData dto);

  /**
   * Freeze and copy parameters are only converted outward to their transfer types. No reverse
   * conversion is declared here.
   */
  public abstract FreezeRecordParamsData convertFreezeRecordParams(FreezeRecordParams params);

  public abstract CopyRecordParamsData convertCopyRecordParams(CopyRecordParams params);

  public abstract CompoundEntityWithRelationship convertCompoundEntityWithRelationship(Object dto);

  /**
   * A whole attribute list becomes a single Object, not one value per attribute.
   */
  public abstract Object convertAttributes(List<Attribute> attributes);

  public abstract Set<VersionedInformationObjectReference> convertVersionedInformationObjectReferenceDTOs(Collection<VersionedInformationObjectReferenceData> dtos);

  public abstract FindMatchingObjectsResult convertFindMatchingObjectsResult(FindMatchingObjectsResultData input);

}
