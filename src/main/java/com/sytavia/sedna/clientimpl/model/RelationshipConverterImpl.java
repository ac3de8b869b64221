/*
 * Converts between client model objects and the transfer DTOs sent to and received from the
 * server, in both directions, using the session from EntityConverterImpl. Model-to-DTO methods
 * cast the model object to its Impl class and return its DTO. DTO-to-model methods return the
 * argument unchanged when it already has the model type, and otherwise wrap it in a new Impl bound
 * to getSession(). The array, list and set variants apply the single-item methods element by
 * element. Compound entities are the special case: their additional items either travel in a
 * CompoundEntityWithAdditionalItemsData envelope or are left out.
 */
package com.sytavia.sedna.clientimpl.model;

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
import com.sytavia.sedna.clientimpl.model.converter.RelationshipConverter;
import com.sytavia.sedna.clientimpl.model.relationship.CompoundEntityWithRelationshipImpl;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityWithRelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionVersionData;
import com.sytavia.sedna.services.transfer.xf.types.CopyRecordParamsData;
import com.sytavia.sedna.services.transfer.xf.types.FindMatchingObjectsResultData;
import com.sytavia.sedna.services.transfer.xf.types.FolderNodeData;
import com.sytavia.sedna.services.transfer.xf.types.FreezableCompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.FreezeRecordParamsData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.RelaSearchByTargetsTermsData;
import com.sytavia.sedna.services.transfer.xf.types.RelaSearchTermsData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipCounter2Data;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipCounterData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public class RelationshipConverterImpl extends EntityConverterImpl implements RelationshipConverter {
	/**
	 * Additional items are included by default; callers that need a plain CompoundEntityData must
	 * use the two-argument form with false.
	 */
	@Override
  public Object convertCompoundEntity(CompoundEntity compoundEntity) {
	  return convertCompoundEntity(compoundEntity, true);
  }
	
	@Override
	public Object convertCompoundEntity(CompoundEntity compoundEntity, boolean withAdditionalItems) {
		// convertAdditionalItems gives an empty list when no items are wanted or found. The result
		// must be non-null, because isEmpty is called on it next.
		List<AdditionalItemData> additionalItems = convertAdditionalItems(withAdditionalItems, compoundEntity.getVersions());
	  CompoundEntityData compoundEntityDTO = (CompoundEntityData)compoundEntity.getDTO();
	  // With no items, the bare DTO goes out, so the return type is Object: either a
	  // CompoundEntityData or a CompoundEntityWithAdditionalItemsData envelope.
	  if (additionalItems.isEmpty()) {
  		return compoundEntityDTO;
  	}
  	
  	CompoundEntityWithAdditionalItemsData compoundEntityWithAdditionalItemsData = new CompoundEntityWithAdditionalItemsData();
  	
		compoundEntityWithAdditionalItemsData.setCompoundEntity(compoundEntityDTO);
		compoundEntityWithAdditionalItemsData.setAdditionalItems(additionalItems.toArray(new AdditionalItemData[additionalItems.size()]));
  	
  	return compoundEntityWithAdditionalItemsData;
	}

	/**
	 * Handles the three shapes convertCompoundEntity(CompoundEntity, boolean) can produce, plus an
	 * already converted model object; anything else, including null, gives null.
	 */
	@Override
	public CompoundEntity convertCompoundEntity(Object data) {
		if (data instanceof CompoundEntity) {
			return (CompoundEntity)data;
		} else if (data instanceof CompoundEntityData) {
			return new CompoundEntityImpl<CompoundEntityData>(getSession(), (CompoundEntityData)data, null);
		} else if (data instanceof CompoundEntityWithAdditionalItemsData) {
			CompoundEntityWithAdditionalItemsData compoundEntityWithAdditionalItemsData = (CompoundEntityWithAdditionalItemsData)data;
			
			// The entity is built from the inner DTO first, because its versions must exist before
			// the item DTOs can be attached to them.
			CompoundEntity compoundEntity = new CompoundEntityImpl<CompoundEntityData>(getSession(), compoundEntityWithAdditionalItemsData.getCompoundEntity(), null);
			
			convertAdditionalItemDTOs(compoundEntity.getVersions(), compoundEntityWithAdditionalItemsData.getAdditionalItems());
			
			return compoundEntity;
		}
		return null;
	}

	@Override
  public Object[] convertCompoundEntities(CompoundEntity[] compoundEntities) {
		// The output array has the same length and order as the input; a null input array throws
		// NullPointerException.
		CompoundEntityData[] data = new CompoundEntityData[compoundEntities.length];
	  
		for (int i = 0; i < compoundEntities.length; i++) {
	    // The server takes plain entities here, so additional items are left out and the
	    // conversion gives a plain CompoundEntityData.
	    data[i] = (CompoundEntityData)convertCompoundEntity(compoundEntities[i], false);
    }
	  
	  return data;
  }

	@Override
  public Set<CompoundEntity> convertCompoundEntitiesToSet(CompoundEntityData[] data) {
		// A null array gives the shared immutable empty set, so callers must not add to the result
		// in that case.
		if (data == null) {
			return Collections.emptySet();
		}
	  
	  // The set is presized to the array length; entities that are equal under their equals method
	  // collapse into one.
	  Set<CompoundEntity> compoundEntities = SERCollectionUtils.newHashSet(data.length);
	  
		for (int i = 0; i < data.length; i++) {
			// The cast makes the call use the Object overload, which wraps the DTO instead of
			// treating it as a model entity.
			compoundEntities.add(convertCompoundEntity((Object)data[i]));
    }
	  
	  return compoundEntities;
  }

	@Override
  public List<CompoundEntity> convertCompoundEntities(List<Object> data) {
		// Order and duplicates are kept, and an element of an unrecognised shape adds a null
		// entry.
		List<CompoundEntity> compoundEntities = new ArrayList<CompoundEntity>();
		for (Object object : data) {
			compoundEntities.add(convertCompoundEntity(object));
    }
	  return compoundEntities;
  }

	@Override
  public Object convertCompoundEntityType(CompoundEntityType compoundEntityType) {
	  // Only CompoundEntityTypeImpl instances are accepted; any other implementation of the
	  // interface throws ClassCastException.
	  return ((CompoundEntityTypeImpl)compoundEntityType).getDTO();
  }

	@Override
  public CompoundEntityType convertCompoundEntityType(Object data) {
  	// A null argument is not an instance of the model type, so it falls through to the wrap step
  	// below.
  	if (data instanceof CompoundEntityType) {
  		return (CompoundEntityType)data;
  	}
	  // Any object that is neither the model type nor CompoundEntityTypeData throws
	  // ClassCastException here.
	  return new CompoundEntityTypeImpl(getSession(), (CompoundEntityTypeData)data);
  }

	@Override
  public Set<CompoundEntityType> convertCompoundEntityTypes(Object[] data) {
		Set<CompoundEntityType> entityTypes = new HashSet<CompoundEntityType>();
    // A null or empty array gives an empty mutable set.
    if (data != null && data.length > 0) {
    	for (int i = 0; i < data.length; i++) {
    		entityTypes.add(convertCompoundEntityType(data[i]));
    	}
    }
    return entityTypes;
  }

	@Override
  public Object convertCompoundStructureDefinition(CompoundStructureDefinition compoundStructDef) {
	  return ((CompoundStructureDefinitionImpl)compoundStructDef).getDTO();
  }

	@Override
  public CompoundStructureDefinition convertCompoundStructureDefinition(Object data) {
  	if (data instanceof CompoundStructureDefinition) {
  		return (CompoundStructureDefinition)data;
  	}
	  return new CompoundStructureDefinitionImpl(getSession(),(CompoundStructureDefinitionData)data);
  }

  @Override
  public Object convertCompoundStructureDefinitionVersion(CompoundStructureDefinitionVersion compoundStructDef) {
    return ((CompoundStructureDefinitionVersionImpl)compoundStructDef).getDTO();
  }

  @Override
  public CompoundStructureDefinitionVersion convertCompoundStructureDefinitionVersion(Object data) {
    if (data instanceof CompoundStructureDefinitionVersion) {
      return (CompoundStructureDefinitionVersion)data;
    }
    return new CompoundStructureDefinitionVersionImpl(getSession(),(CompoundStructureDefinitionVersionData)data);
  }

	@Override
  public Set<CompoundStructureDefinition> convertCompoundStructureDefinitions(Object[] data) {
		Set<CompoundStructureDefinition> compoundStructureDefs = new HashSet<CompoundStructureDefinition>();
    // Unlike convertCompoundEntityTypes, this loop has no null guard, so data must be non-null.
    for (int i = 0; i < data.length; i++) {
    	compoundStructureDefs.add(convertCompoundStructureDefinition(data[i]));
    }
    return compoundStructureDefs;
  }

	@Override
  public Object convertFolderNode(FolderNode node) {
	  return ((FolderNodeImpl)node).getDTO();
  }

	@Override
  public FolderNode convertFolderNode(Object data) {
  	if (data instanceof FolderNode) {
  		return (FolderNode)data;
  	}
  	
	  // Each call on a DTO creates a fresh FolderNodeImpl; the same DTO converted twice gives two
	  // wrapper objects.
	  return new FolderNodeImpl(getSession(), (FolderNodeData)data);
  }

	@Override
  public Set<FolderNode> convertFolderNodes(Object[] data) {
		Set<FolderNode> folderNodes = new HashSet<FolderNode>();
    // Collecting into a set drops nodes that are equal under FolderNode's equals; use
    // convertFolderNodesToArray to keep every node and its order.
    for (int i = 0; i < data.length; i++) {
    	folderNodes.add(convertFolderNode(data[i]));
    }
    return folderNodes;
  }

	@Override
  public FolderNode[] convertFolderNodesToArray(Object[] data) {
		// The output array keeps the input order and size, one node per element.
		FolderNode[] folderNodes = new FolderNode[data.length];
    for (int i = 0; i < data.length; i++) {
    	folderNodes[i] = convertFolderNode(data[i]);
    }
    return folderNodes;
  }

	@Override
  public Relationship convertRelationship(Object data) {
		if (data instanceof Relationship) {
			return (Relationship)data;
		}
	  return new RelationshipImpl(getSession(), (RelationshipData)data);
  }

	@Override
  public Object convertRelationship(Relationship relationship) {
		// A null relationship maps to null; any other value must be a RelationshipImpl.
		return relationship != null ? ((RelationshipImpl) relationship).getDTO() : null;
  }

	@Override
  public Object[] convertRelationships(Relationship [] relationships) {
		// A null element yields a null entry in the output array at the same position.
		RelationshipData[] data = new RelationshipData[relationships.length];
	  for (int i = 0; i < relationships.length; i++) {
	    data[i] = (RelationshipData)convertRelationship(relationships[i]);
    }
	  return data;
  }

	@Override
  public Set<Relationship> convertRelationships(Object data[]) {
		Set<Relationship> relationships = new HashSet<Relationship>();
		for (int i = 0; i < data.length; i++) {
			relationships.add(convertRelationship(data[i]));
		}
		return relationships;
  }

	/**
	 * This overload takes DTOs already typed as RelationshipData, but it still goes through the
	 * pass-through check in convertRelationship.
	 */
	@Override
  public Set<Relationship> convertRelationships(Set<RelationshipData> data) {
		Set<Relationship> relationships = new HashSet<Relationship>();
		for (RelationshipData relationshipData : data) {
			relationships.add(convertRelationship(relationshipData));
    }
		return relationships;
  }

	@Override
  public Relationship [] convertRelationshipsToArray(Object data[]) {
		Relationship [] relationships = new Relationship[data.length];
		for (int i = 0; i < data.length; i++) {
			relationships[i] = convertRelationship(data[i]);
		}
		return relationships;
  }

	@Override
  public RelationshipCounter convertRelationshipCounter(Object data) {
		// Counters already in model form pass through, so the input set may mix DTOs and model
		// objects.
		if (data instanceof RelationshipCounter) {
			return (RelationshipCounter)data;
		}
	  return new RelationshipCounterImpl<>(getSession(), (RelationshipCounterData)data);
  }

	@Override
  public Set<RelationshipCounter> convertRelationshipCounters(Set<Object> data) {
		Set<RelationshipCounter> counters = new HashSet<RelationshipCounter>();
		for (Object object : data) {
			counters.add(convertRelationshipCounter(object));
    }
	  return counters;
  }

	@Override
  public RelationshipCounter2 convertRelationshipCounter2(Object data) {
		if (data instanceof RelationshipCounter2) {
			return (RelationshipCounter2)data;
		}
	  return new RelationshipCounter2Impl(getSession(), (RelationshipCounter2Data)data);
  }

	@Override
  public Set<RelationshipCounter2> convertRelationshipCounters2(Set<Object> data) {
		Set<RelationshipCounter2> counters = new HashSet<RelationshipCounter2>();
		for (Object object : data) {
			// Uses the RelationshipCounter2 conversion, which yields RelationshipCounter2Impl
			// wrappers rather than plain counters.
			counters.add(convertRelationshipCounter2(object));
    }
	  return counters;
  }

	@Override
  public Object convertRelationshipDefinition(
      RelationshipDefinition relationshipDef) {
	  // The definition must be a RelationshipDefinitionImpl, or the cast throws
	  // ClassCastException.
	  return ((RelationshipDefinitionImpl)relationshipDef).getDTO();
  }

	@Override
  public RelationshipDefinition convertRelationshipDefinition(Object data) {
		if (data instanceof RelationshipDefinition) {
			return (RelationshipDefinition)data;
		}
	  return new RelationshipDefinitionImpl(getSession(), (RelationshipDefinitionData)data);
  }

	@Override
  public Set<RelationshipDefinition> convertRelationshipDefinitions(Object data[]) {
		Set<RelationshipDefinition> relationshipDefs = new HashSet<RelationshipDefinition>();
		for (int i = 0; i < data.length; i++) {
			relationshipDefs.add(convertRelationshipDefinition(data[i]));
		}
		return relationshipDefs;
  }
	
	@Override
  public Set<InformationObjectReferenceData> convertInformationObjectReferencesToSet(InformationObjectReference[] infoObjRefs) {
		// Each reference goes through the inherited convertInformationObjectReference; references
		// that map to equal DTOs are kept once.
		Set<InformationObjectReferenceData> data = new HashSet<InformationObjectReferenceData>();
		for (int i = 0; i < infoObjRefs.length; i++) {
			data.add(convertInformationObjectReference(infoObjRefs[i]));
		}
		return data;
	}
	
	@Override
  public List<InformationObjectReferenceData> convertInformationObjectReferencesToList(InformationObjectReference[] infoObjRefs) {
		// The list variant keeps the input order and any duplicates that the set variant would
		// drop.
		List<InformationObjectReferenceData> data = new ArrayList<InformationObjectReferenceData>();
		for (int i = 0; i < infoObjRefs.length; i++) {
			data.add(convertInformationObjectReference(infoObjRefs[i]));
		}
		return data;
	}
	
	@Override
  public Object convertInformationObjectType(InformationObjectType infoObjType) {
		// Relies on getDTO being available on the InformationObjectType interface itself, so no
		// cast to an Impl is needed here.
		return infoObjType.getDTO();
	}

	@Override
  public InformationObjectType convertInformationObjectType(Object data) {
		if (data instanceof InformationObjectType) {
			return (InformationObjectType)data;
		}
		return new InformationObjectTypeImpl<>(getSession(), (InformationObjectTypeData)data);
	}

	@Override
  public String[] convertStringValues(ArrayList<String> data) {
	  // Copies the list into an array of the same size and in the same order.
	  String[] stringValues = new String[data.size()];
	  for (int i = 0; i < data.size(); i++) {
	  	stringValues[i] = data.get(i);
	  }
	  return stringValues;
  }

	@Override
  public Set<VersionedInformationObjectReferenceData> convertToSetOfVersionedInformationObjectReference(Collection<VersionedInformationObjectReference> versionedInfObjectReferences) {
		Set<VersionedInformationObjectReferenceData> data = new HashSet<VersionedInformationObjectReferenceData>();

		// A null or empty collection gives an empty mutable set, because
		// CollectionUtils.isNotEmpty is false for both.
		if(CollectionUtils.isNotEmpty(versionedInfObjectReferences)) {
		  for (VersionedInformationObjectReference infObjRef : versionedInfObjectReferences) {
		    data.add(convertVersionedInformationObjectReference(infObjRef));
		  }
		}
		
		return data;
	}

	@Override
  public Set<VersionedInformationObjectReference> convertVersionedInformationObjectReferenceDTOs(Collection<VersionedInformationObjectReferenceData> versionedInfObjectReferenceDTOs) {
		Set<VersionedInformationObjectReference> references = new HashSet<VersionedInformationObjectReference>();
		
		if(CollectionUtils.isNotEmpty(versionedInfObjectReferenceDTOs)) {
  		for (VersionedInformationObjectReferenceData dto : versionedInfObjectReferenceDTOs) {
        // Every DTO is wrapped anew; the result holds no object from the input, and wrappers that
        // are equal under equals collapse in the set.
        references.add(new VersionedInformationObjectReferenceImpl<VersionedInformationObjectReferenceData>(getSession(), dto));
      }
		}
		
	  return references;
  }

	@Override
  public VersionedInformationObjectReferenceData convertVersionedInformationObjectReference(VersionedInformationObjectReference infoObjRef) {
		// The reference must be a VersionedInformationObjectReferenceImpl, and its DTO is cast to
		// VersionedInformationObjectReferenceData.
		return (VersionedInformationObjectReferenceData)(((VersionedInformationObjectReferenceImpl<?>) infoObjRef).getDTO());
	}
	
	@Override
  public RelaSearchTermsData convertRelaSearch(RelaSearchBySourceTerms relaSearchTerms) {
		// The terms object's getDTO result is cast straight to RelaSearchTermsData; the result's
		// runtime type must match.
		return (RelaSearchTermsData)relaSearchTerms.getDTO();
	}
	
	@Override
  public RelaSearchByTargetsTermsData convertRelaSearch(RelaSearchByTargetsTerms relaSearchTerms) {
		return (RelaSearchByTargetsTermsData)relaSearchTerms.getDTO();
	}
	
	@Override
  public FreezeRecordParamsData convertFreezeRecordParams(FreezeRecordParams freezeRecordParams) {
		// Like the search-term conversions, this returns the parameter object's own DTO cast to
		// the transfer type.
		return (FreezeRecordParamsData)freezeRecordParams.getDTO();
	}
	
	@Override
  public FreezableCompoundEntity convertFreezableCompoundEntity(FreezableCompoundEntityData freezableCompoundEntity) {
	  return new FreezableCompoundEntityImpl(getSession(), freezableCompoundEntity);
	}
	
	@Override
  public CopyRecordParamsData convertCopyRecordParams(CopyRecordParams copyRecordParams) {
	  return (CopyRecordParamsData)copyRecordParams.getDTO();
  }

	@Override
  public CompoundEntityWithRelationship convertCompoundEntityWithRelationship(Object obj) {
		CompoundEntityWithRelationship result = null;
		// Only a CompoundEntityWithRelationshipData is converted; null or any other object gives
		// null.
		if(null != obj && obj instanceof CompoundEntityWithRelationshipData) {
			CompoundEntityWithRelationshipData compoundEntityWithRelationshipData = (CompoundEntityWithRelationshipData)obj;
			// The inner entity goes through convertCompoundEntity(Object), so any shape that
			// method accepts is handled.
			CompoundEntity compoundEntity = convertCompoundEntity(compoundEntityWithRelationshipData.getCompoundEntity());
			Relationship relationship = null;
			// The relationship is optional; without one, the pair is built with a null
			// relationship.
			if(null != compoundEntityWithRelationshipData.getRelationship()) {
				relationship = convertRelationship(compoundEntityWithRelationshipData.getRelationship());
			}
			result = new CompoundEntityWithRelationshipImpl(compoundEntity, relationship);
		}
		return result;
  }

	@Override
  public Object convertAttributes(List<Attribute> attributes) {
		// A null list maps to null rather than to an empty array.
		if(null != attributes) {
			AttributeData[] data = new AttributeData[attributes.size()];
			for (int i = 0; i < attributes.size(); i++) {
				// Each element must be an AttributeImpl; the array keeps the list order.
				data[i] = ((AttributeImpl)attributes.get(i)).getDTO();
			}
			return data;
		} else {
			return null;
		}
  }
	
	@Override
	public FindMatchingObjectsResult convertFindMatchingObjectsResult(FindMatchingObjectsResultData findMatchingObjectsResult) {
	  return new FindMatchingObjectsResultImpl(getSession(), findMatchingObjectsResult);
	}
}
