/*
 * Client-side implementation of the relationship service: each public method forwards one request
 * to a remote server and returns the answer as client model objects. A typical call converts its
 * arguments with relationshipConverter, or with CommonUtils.safeValueOf for the schema meta type
 * enum. It then invokes a RelationshipServiceMapping method through the session's communication
 * handler, always with the session id or XML first. Finally it converts a non-null result back,
 * otherwise returning null, and any exception is rethrown through logAndCreateServiceException.
 * Both converters must be set before setSession, which hands the session on to them. Some methods
 * first check the server version and refuse older servers, and the two relationship searches map
 * onto narrower single-value remote calls when the server is below 3.0.
 */
package com.sytavia.sedna.clientimpl.services.relationshipservice;

import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.CopyRecordParams;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.FindMatchingObjectsResult;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.FreezableCompoundEntity;
import com.sytavia.sedna.client.model.FreezeRecordParams;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.RelaSearchBySourceTerms;
import com.sytavia.sedna.client.model.RelaSearchByTargetsTerms;
import com.sytavia.sedna.client.model.RelaSearchTerms;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipCounter;
import com.sytavia.sedna.client.model.RelationshipCounter2;
import com.sytavia.sedna.client.model.RelationshipDefinition;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.client.model.relationship.CompoundEntityWithRelationship;
import com.sytavia.sedna.client.relationshipservice.RelationshipService;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.RelationshipServiceMapping;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.RelationshipConverter;
import com.sytavia.sedna.clientimpl.model.converter.SchemaConverter;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityWithRelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.FindMatchingObjectsResultData;
import com.sytavia.sedna.services.transfer.xf.types.FreezableCompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionCompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionCompoundEntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionCompoundStructureDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionFolderNodeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionRelationshipDefinitionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Session access, session id, exception wrapping, the version-refusal helpers and the findNewer
 * and findAllIds helpers are not declared here; they are reached through the superclass,
 * explicitly via super or unqualified.
 */
public class RelationshipServiceImpl extends AbstractRelationshipServiceImpl implements RelationshipService
{
	/**
	 * Static, so shared by every instance; it is what the getLogger override returns, and the info
	 * message in the pre-3.0 source-subnode search is written through getLogger.
	 */
	private static final Log logger = LogFactory.getLog(RelationshipServiceImpl.class);
	/**
	 * Translates in both directions between client model objects and transfer data objects. It is
	 * null until setRelationshipConverter is called, and setSession dereferences it, so the setter
	 * has to run first.
	 */
	private RelationshipConverter relationshipConverter;
	/**
	 * Used only to convert folder node information object types and to receive the session in
	 * setSession; every other conversion goes through relationshipConverter.
	 */
	private SchemaConverter schemaConverter;
	
	/**
	 * The converter decides the remote variant: it is called with true and returns either a
	 * CompoundEntityData or some other transfer object. The class of that result selects plain
	 * creation or creation with additional items, and the server's answer is converted back,
	 * giving null when the server returns null.
	 */
	@Override
	public CompoundEntity createCompoundEntity(CompoundEntity compoundEntity, CompoundSchemaMetaType metaType) throws RelationshipServiceException
	{
		try 
		{
			CompoundEntity theCompoundEntity = null;
			
			// Converted before the entity so both transfer values are ready when the argument
			// array is built.
			final com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType cMetaType = convertSchemaMetaType(metaType);
			final Object convertedCompoundEntity = this.relationshipConverter.convertCompoundEntity(compoundEntity, true);
			
			// For example, if the converter hands back a CompoundEntityData, CREATECOMPOUNDENTITY
			// is called. For any other returned type, CREATECOMPOUNDENTITYWITHADDITIONALITEMS
			// receives the same three arguments.
			final ServiceMethod serviceMethod = (convertedCompoundEntity instanceof CompoundEntityData) 
					? RelationshipServiceMapping.CREATECOMPOUNDENTITY
					: RelationshipServiceMapping.CREATECOMPOUNDENTITYWITHADDITIONALITEMS;
			
			// Argument order is session id or XML, entity, meta type; the remote signature behind
			// the ServiceMethod expects exactly this order.
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, new Object[] {
				super.getSessionIdOrXML(),
				convertedCompoundEntity,
				cMetaType
			});

			if(returnValue != null)
				theCompoundEntity = this.relationshipConverter.convertCompoundEntity(returnValue);
			
			return theCompoundEntity;
		} 
		catch(Exception e)
		{
			// Every exception, including conversion failures before the call, leaves the method as
			// the result of logAndCreateServiceException.
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Same flow as createCompoundEntity: the class of the converted entity picks between the plain
	 * update and the update with additional items, and a null server result gives null.
	 */
	@Override
	public CompoundEntity updateCompoundEntity(CompoundEntity compoundEntity, CompoundSchemaMetaType metaType) throws RelationshipServiceException
	{
		try 
		{
			CompoundEntity theCompoundEntity = null;
			
			final com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType cMetaType = convertSchemaMetaType(metaType);
			final Object convertedCompoundEntity = this.relationshipConverter.convertCompoundEntity(compoundEntity, true);
			
			final ServiceMethod serviceMethod = (convertedCompoundEntity instanceof CompoundEntityData) 
					? RelationshipServiceMapping.UPDATECOMPOUNDENTITY
					: RelationshipServiceMapping.UPDATECOMPOUNDENTITYWITHADDITIONALITEMS;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, new Object[] {
				super.getSessionIdOrXML(),
				convertedCompoundEntity,
				cMetaType
			});
			
			if(returnValue != null)
				theCompoundEntity = this.relationshipConverter.convertCompoundEntity(returnValue);
			
			return theCompoundEntity;
		} 
		catch(Exception e)
		{
			// Unlike the other methods, this passes a format string and the UPDATECOMPOUNDENTITY
			// mapping as extra context for the logged message.
			throw logAndCreateServiceException(e, "-> %s(...)", RelationshipServiceMapping.UPDATECOMPOUNDENTITY);
		}
	}
	
	/**
	 * Sends the whole array in one remote call and returns nothing; the only outcome the caller
	 * sees is a possible exception.
	 */
	public void deleteCompoundEntities(CompoundEntity... compoundEntities) throws RelationshipServiceException
	{
		try 
		{
			super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.DELETE_COMPOUND_ENTITIES, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertCompoundEntities(compoundEntities)
			});
		}
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Deletes by reference instead of by entity; the references are sent in the set form built by
	 * convertInformationObjectReferencesToSet, whereas deleteCompoundEntitiesLogicalByIds sends
	 * the list form.
	 */
	public void deleteCompoundEntities2(InformationObjectReference... compoundEntityReferences) throws RelationshipServiceException
	{
		try 
		{
			super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.DELETE_COMPOUND_ENTITIES2, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertInformationObjectReferencesToSet(compoundEntityReferences)
			});
		}
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Logical deletion by reference: the server's answer is a List of entities, converted through
	 * a raw cast, or null when the server returns null.
	 */
	public List<CompoundEntity> deleteCompoundEntitiesLogicalByIds(InformationObjectReference... compoundEntityReferences) throws RelationshipServiceException
	{
		try 
		{
			List<CompoundEntity> theCompoundEntities = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.DELETE_COMPOUND_ENTITIES_LOGICAL_BY_IDS, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertInformationObjectReferencesToList(compoundEntityReferences)
			});
			
			if(returnValue != null)
				theCompoundEntities = this.relationshipConverter.convertCompoundEntities((List) returnValue);

			return theCompoundEntities;
		}
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * The folder node is identified by id plus instance date, with the meta type converted to the
	 * transfer enum; the node the server returns is converted, or null is returned.
	 */
	public FolderNode deleteLocalFolderNodeLogical(String folderNodeId, Date folderNodeInstanceDate, CompoundSchemaMetaType metaType) throws RelationshipServiceException
	{
		try 
		{
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.DELETE_LOCAL_FOLDER_NODE_LOGICAL, new Object[] {
				super.getSessionIdOrXML(),
				folderNodeId, folderNodeInstanceDate, CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType)
			});
			
			if(returnValue == null)
				return null;
			
			return this.relationshipConverter.convertFolderNode(returnValue);
		}
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Counterpart of deleteLocalFolderNodeLogical, with the same three identifying arguments and
	 * the same null handling of the result.
	 */
	public FolderNode restoreLogicalDeletedFolderNode(String folderNodeId, Date folderNodeInstanceDate, CompoundSchemaMetaType metaType) throws RelationshipServiceException
	{
		try 
		{
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.RESTORE_LOGICAL_DELETED_FOLDER_NODE, new Object[] {
				super.getSessionIdOrXML(),
				folderNodeId, folderNodeInstanceDate, CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType)
			});
			
			if(returnValue == null)
				return null;
			
			return this.relationshipConverter.convertFolderNode(returnValue);
		}
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}	
	
	/**
	 * Reaches the same remote method as deleteCompoundEntitiesLogicalByIds, but builds the
	 * references itself from the full entities. A null array sends an empty list; a null element
	 * fails at getSednaId and the resulting exception is wrapped by the catch below.
	 */
	public List<CompoundEntity> deleteCompoundEntitiesLogical(CompoundEntity... compoundEntities) throws RelationshipServiceException
	{
		try 
		{
			// Sized to the array length, or 0 when the array is null, so the list never grows
			// while being filled.
			final List<InformationObjectReferenceData> compoundEntityReferences = new ArrayList<>(compoundEntities == null ? 0 : compoundEntities.length);
			
			if(compoundEntities != null)
			{
				for(CompoundEntity compoundEntity : compoundEntities)
				{
					// Only the id, instance date and content repository id are copied into each
					// reference; nothing else on the entity reaches the server.
					final InformationObjectReferenceData reference = new InformationObjectReferenceData();
					
					reference.setInformationObjectId(compoundEntity.getSednaId());
					reference.setDate(compoundEntity.getInstanceDate());
					reference.setContentRepositoryId(compoundEntity.getContentRepositoryId());
					
					compoundEntityReferences.add(reference);
				}
			}
			
			List<CompoundEntity> theCompoundEntities = null;
			
			// For example, two entities become a list of two references and a single remote call;
			// the returned list is converted the same way as in
			// deleteCompoundEntitiesLogicalByIds.
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.DELETE_COMPOUND_ENTITIES_LOGICAL_BY_IDS, new Object[] {
				super.getSessionIdOrXML(),
				compoundEntityReferences
			});
			
			if(returnValue != null)
				theCompoundEntities = this.relationshipConverter.convertCompoundEntities((List) returnValue);
			
			return theCompoundEntities;
		}
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Undoes logical deletion for the given references, sent as a list; the restored entities come
	 * back as a List, or null is returned.
	 */
	public List<CompoundEntity> restoreLogicalDeletedCompoundEntities(InformationObjectReference... compoundEntityReferences) throws RelationshipServiceException
	{
		try 
		{
			List<CompoundEntity> theCompoundEntities = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.RESTORE_LOGICAL_DELETED_COMPOUND_ENTITIES, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertInformationObjectReferencesToList(compoundEntityReferences)
			});		
			
			if(returnValue != null)
				theCompoundEntities = this.relationshipConverter.convertCompoundEntities((List) returnValue);
			
			return theCompoundEntities;
		}
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * The reference is converted before sending, while the new owner id goes through unchanged;
	 * the updated entity is returned, or null.
	 */
	public CompoundEntity changeOwnerCompoundEntity(InformationObjectReference compoundEntityReference, String newOwnerId) throws RelationshipServiceException
	{
		try 
		{
			CompoundEntity theCompoundEntity = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.CHANGEOWNERCOMPOUNDENTITY, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertInformationObjectReference(compoundEntityReference),
				newOwnerId
			});
			
			if(returnValue != null)
				theCompoundEntity = this.relationshipConverter.convertCompoundEntity(returnValue);
			
			return theCompoundEntity;
		}
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * The node, the meta type and the versioned reference of the owning compound entity are each
	 * converted, and the created node is returned as converted from the server's answer.
	 */
	public FolderNode createLocalFolderNode(final FolderNode node, final CompoundSchemaMetaType metaType, final VersionedInformationObjectReference compoundEntityReference) throws RelationshipServiceException
	{
		try 
		{
			FolderNode theFolderNode = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.CREATELOCALFOLDERNODE, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertFolderNode(node),
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType),
				this.relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference)
			});
			
			if(returnValue != null)
				theFolderNode = this.relationshipConverter.convertFolderNode(returnValue);
			
			return theFolderNode;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Same argument shape as createLocalFolderNode, calling the update method instead.
	 */
	public FolderNode updateLocalFolderNode(final FolderNode node, final CompoundSchemaMetaType metaType, final VersionedInformationObjectReference compoundEntityReference) throws RelationshipServiceException
	{
		try 
		{
			FolderNode theFolderNode = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.UPDATELOCALFOLDERNODE, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertFolderNode(node),
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType),
				this.relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference)
			});
			
			if(returnValue != null)
				theFolderNode = this.relationshipConverter.convertFolderNode(returnValue);
			
			return theFolderNode;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Only the node's id and instance date are taken from the node, so other changes on the object
	 * are not sent. A null node fails on getSednaId and is wrapped like any other failure. The new
	 * position is sent as the parent id, parent date and a boxed index.
	 */
	public FolderNode moveLocalFolderNode(FolderNode node, CompoundSchemaMetaType metaType, String newParentId, Date newParentInstanceDate, int newIndex) throws RelationshipServiceException
	{
		try 
		{
			FolderNode theFolderNode = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.MOVE_LOCAL_FOLDER_NODE, new Object[] {
				super.getSessionIdOrXML(),
				node.getSednaId(), 
				node.getInstanceDate(),
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType),
				newParentId,
				newParentInstanceDate,
				Integer.valueOf(newIndex)
			});
			
			if(returnValue != null)
				theFolderNode = this.relationshipConverter.convertFolderNode(returnValue);
			
			return theFolderNode;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * The references are converted as an array together with the meta type; no result is returned.
	 */
	public void deleteLocalFolderNodes(final InformationObjectReference[] folderNodeReferences, CompoundSchemaMetaType metaType) throws RelationshipServiceException
	{
		try 
		{
			super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.DELETE_LOCAL_FOLDER_NODES, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertInformationObjectReferences(folderNodeReferences),
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType)
			});
		}
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Identifies the folder node by id, instance date and meta type; the node with its new owner
	 * is returned, or null.
	 */
	public FolderNode changeOwnerLocalFolderNode(String folderNodeReferenceId, Date folderNodeInstanceDate, CompoundSchemaMetaType metaType, String newOwnerId) throws RelationshipServiceException
	{
		try 
		{
			FolderNode theFolderNode = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.CHANGEOWNERLOCALFOLDERNODE, new Object[] {
				super.getSessionIdOrXML(),
				folderNodeReferenceId,
				folderNodeInstanceDate,
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType),
				newOwnerId
			});
			
			if(returnValue != null)
				theFolderNode = this.relationshipConverter.convertFolderNode(returnValue);
			
			return theFolderNode;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * The relationship is converted to transfer form, and the created relationship from the server
	 * is converted back, or null is returned.
	 */
	public Relationship createRelationship(Relationship relationship) throws RelationshipServiceException
	{
		try 
		{
			Relationship theRelationship = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.CREATERELATIONSHIP, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertRelationship(relationship)
			});
			
			if(returnValue != null)
				theRelationship = this.relationshipConverter.convertRelationship(returnValue);
			
			return theRelationship;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Same conversion in both directions as createRelationship, against the update method.
	 */
	public Relationship updateRelationship(Relationship relationship) throws RelationshipServiceException
	{
		try 
		{
			Relationship theRelationship = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.UPDATERELATIONSHIP, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertRelationship(relationship)
			});
			
			if(returnValue != null)
				theRelationship = this.relationshipConverter.convertRelationship(returnValue);
			
			return theRelationship;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * The relationship is named by id and content repository; its new source subnode is named by
	 * node id and instance date, all sent as plain values.
	 */
	public Relationship moveRelationship(String relationshipId, String contentRepositoryId, String newSourceSubnodeNodeId, Date newSourceSubnodeInstanceDate) throws RelationshipServiceException
	{
		try 
		{
			Relationship theRelationship = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.MOVE_RELATIONSHIP, new Object[] {
				super.getSessionIdOrXML(),
				relationshipId, contentRepositoryId,
				newSourceSubnodeNodeId,
				newSourceSubnodeInstanceDate
			});
			
			if(returnValue != null)
				theRelationship = this.relationshipConverter.convertRelationship(returnValue);
			
			return theRelationship;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * All relationships are converted together and deleted in one remote call with no result.
	 */
	public void deleteRelationships(Relationship... relationships) throws RelationshipServiceException
	{
		try 
		{
			super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.DELETERELATIONSHIPS, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertRelationships(relationships)
			});
		}
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * The server answers with a Set, cast raw and converted into RelationshipCounter objects, or
	 * null is returned.
	 */
	public Set<RelationshipCounter> countRelationshipsPerFolderNode(VersionedInformationObjectReference compoundEntityReference) throws RelationshipServiceException
	{
		try 
		{
			Set<RelationshipCounter> theCounters = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.COUNT_RELATIONSHIPS_PER_FOLDER_NODE, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference)
			});
			
			if(returnValue != null)
				theCounters = this.relationshipConverter.convertRelationshipCounters((Set)returnValue);
			
			return theCounters;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Same call shape as countRelationshipsPerFolderNode, but the counters are split by folder
	 * node and target type and converted with convertRelationshipCounters2.
	 */
	public Set<RelationshipCounter2> countRelationshipsPerFolderNodeAndTargetType(VersionedInformationObjectReference compoundEntityReference) throws RelationshipServiceException
	{
		try 
		{
			Set<RelationshipCounter2> theCounters = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.COUNT_RELATIONSHIPS_PER_FOLDER_NODE_AND_TARGET_TYPE, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference)
			});
			
			if(returnValue != null)
				theCounters = this.relationshipConverter.convertRelationshipCounters2((Set)returnValue);
			
			return theCounters;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * The list is copied into an array for the converter; a null list fails at size() and is
	 * wrapped by the catch below.
	 */
	public Set<RelationshipCounter> countRelationshipsPerSource(List<InformationObjectReference> sourceElements) throws RelationshipServiceException
	{
		try 
		{
			Set<RelationshipCounter> theCounters = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.COUNT_RELATIONSHIPS_PER_SOURCE, new Object[] {
				super.getSessionIdOrXML(),
				this.relationshipConverter.convertInformationObjectReferences(sourceElements.toArray(new InformationObjectReference[sourceElements.size()]))
			});
			
			if(returnValue != null)
				theCounters = this.relationshipConverter.convertRelationshipCounters((Set)returnValue);
			
			return theCounters;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * The flag is boxed to Boolean for the remote argument array; a missing definition gives null.
	 */
	@Override
	public CompoundStructureDefinition findCompoundStructureDefinition(String id, boolean initFolders) throws RelationshipServiceException
	{
		try 
		{
			CompoundStructureDefinition theCompoundStructureDef = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDCOMPOUNDSTRUCTUREDEFINITION, new Object[] {
				super.getSessionIdOrXML(),
				id, 
				Boolean.valueOf(initFolders)
			});
			
			if(returnValue != null)
				theCompoundStructureDef = this.relationshipConverter.convertCompoundStructureDefinition(returnValue);
			
			return theCompoundStructureDef;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Marked with the FindAll cache handler. The server answers with an array, converted into a
	 * Set of definitions, or null is returned when the answer is null.
	 */
	@Override
	@Cache(handler = FindAll.class)
	public Set<CompoundStructureDefinition> findAllCompoundStructureDefinitions() throws RelationshipServiceException
	{
		try 
		{
			Set<CompoundStructureDefinition> compoundStructureDefs = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDALLCOMPOUNDSTRUCTUREDEFINITIONS, new Object[] {
				super.getSessionIdOrXML()
			});
			
			if(returnValue != null)
				compoundStructureDefs = this.relationshipConverter.convertCompoundStructureDefinitions((Object[])returnValue);
			
			return compoundStructureDefs;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * A name can match several definitions, so this returns a Set converted from the server's
	 * array, unlike the single result of the lookup by name and namespace.
	 */
	public Set<CompoundStructureDefinition> findCompoundStructureDefinitionsByName(String name, boolean initFolders) throws RelationshipServiceException
	{
		try 
		{
			Set<CompoundStructureDefinition> compoundStructureDefs = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDCOMPOUNDSTRUCTUREDEFINITIONSBYNAME, new Object[] {
				super.getSessionIdOrXML(),name,
				Boolean.valueOf(initFolders)
			});
			
			if(returnValue != null)
				compoundStructureDefs = this.relationshipConverter.convertCompoundStructureDefinitions((Object[])returnValue);
			
			return compoundStructureDefs;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Name, namespace id and meta type are sent together and a single definition comes back, or
	 * null.
	 */
	public CompoundStructureDefinition findCompoundStructureDefinitionByNameNamespace(String name, String namespaceId, CompoundSchemaMetaType schemaMetaType, boolean initFolders) throws RelationshipServiceException
	{
		try 
		{
			CompoundStructureDefinition theCompoundStructureDef = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDCOMPOUNDSTRUCTUREDEFINITIONBYNAMENAMESPACEANDSCHEMAMETATYPE, new Object[] {
				super.getSessionIdOrXML(),name, namespaceId,
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, schemaMetaType),
				Boolean.valueOf(initFolders)
			});
			
			if(returnValue != null)
				theCompoundStructureDef = this.relationshipConverter.convertCompoundStructureDefinition(returnValue);
			
			return theCompoundStructureDef;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Builds the container for the three findNewer methods of this service, pairing the converted
	 * data with the server's last deletion date. The branch is chosen by the service method, not
	 * by the class of retVal, so each cast must match the transfer type that method returns. Raw
	 * types are used because MI is not known here.
	 */
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(ServiceMethod serviceMethod, Object retVal)
	{
		if(retVal == null)
			return null;
		
		// For example, a FINDNEWERRELATIONSHIPDEFINITIONS result is cast to
		// LastDeletionRelationshipDefinitionData and its data converted as relationship
		// definitions; any method not listed is left to the superclass.
		if(RelationshipServiceMapping.FINDNEWERCOMPOUNDSTRUCTUREDEFINITIONS.equals(serviceMethod))
		{
			final LastDeletionCompoundStructureDefinitionData data = (LastDeletionCompoundStructureDefinitionData) retVal;
			return new LastDeletionDateContainerImpl(this.relationshipConverter.convertCompoundStructureDefinitions(data.getData()), data.getLastDeletionDate());
		}
		else if(RelationshipServiceMapping.FINDNEWERRELATIONSHIPDEFINITIONS.equals(serviceMethod))
		{
			final LastDeletionRelationshipDefinitionData data = (LastDeletionRelationshipDefinitionData) retVal;
			return new LastDeletionDateContainerImpl(this.relationshipConverter.convertRelationshipDefinitions(data.getData()), data.getLastDeletionDate());
		}
		else if(RelationshipServiceMapping.FINDNEWERCOMPOUNDENTITYTYPES.equals(serviceMethod))
		{
			final LastDeletionCompoundEntityTypeData data = (LastDeletionCompoundEntityTypeData) retVal;
			return new LastDeletionDateContainerImpl(this.relationshipConverter.convertCompoundEntityTypes(data.getData()), data.getLastDeletionDate());
		}
		else
			return super.createLastDeletionDateContainer(serviceMethod, retVal);
	}
	
	/**
	 * The matching branch in createLastDeletionDateContainer converts results of
	 * FINDNEWERCOMPOUNDSTRUCTUREDEFINITIONS.
	 */
	@Override
	public LastDeletionDateContainer<CompoundStructureDefinition> findNewerCompoundStructureDefinitions(Date modificationDate) throws RelationshipServiceException
	{
		return findNewerByServiceMethod(RelationshipServiceMapping.FINDNEWERCOMPOUNDSTRUCTUREDEFINITIONS, modificationDate);
	}
		
	/**
	 * Both flags are boxed and the start and end dates are passed unchanged, so whether a null
	 * date limits the search is for the server to decide.
	 */
	public CompoundEntity findCompoundEntity(String compoundEntityId, String contentRepositoryId, boolean currentVersionOnly, boolean initializeNodeHierarchy, Date start, Date end) throws RelationshipServiceException
	{
		try 
		{
			CompoundEntity theCompoundEntity = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDCOMPOUNDENTITY, new Object[] {
				super.getSessionIdOrXML(),
				compoundEntityId, contentRepositoryId, 
				Boolean.valueOf(currentVersionOnly), 
				Boolean.valueOf(initializeNodeHierarchy),
				start,
				end
			});
			
			if(returnValue != null)
				theCompoundEntity = this.relationshipConverter.convertCompoundEntity(returnValue);
			
			return theCompoundEntity;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * A local folder node also needs the versioned reference of its compound entity, converted
	 * here; global node lookups leave it out.
	 */
	public FolderNode findLocalFolderNode(String folderNodeId, Date folderNodeInstanceDate, CompoundSchemaMetaType metaType, VersionedInformationObjectReference compoundEntityReference) throws RelationshipServiceException
	{
		try 
		{
			FolderNode theFolderNode = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDLOCALFOLDERNODE, new Object[] {
				super.getSessionIdOrXML(),
				folderNodeId,
				folderNodeInstanceDate,
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType),
				this.relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference)
			});
			
			if(returnValue != null)
				theFolderNode = this.relationshipConverter.convertFolderNode(returnValue);
			
			return theFolderNode;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Same arguments as findLocalFolderNode, but the server answers with an array of nodes that is
	 * converted into a Set.
	 */
	public Set<FolderNode> findLocalFolderNodeWithChildren(String folderNodeId, Date folderNodeInstanceDate, CompoundSchemaMetaType metaType, VersionedInformationObjectReference compoundEntityReference) throws RelationshipServiceException
	{
		try 
		{
			Set<FolderNode> folderNodes = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDLOCALFOLDERNODEWITHCHILDREN, new Object[] {
				super.getSessionIdOrXML(),
				folderNodeId,
				folderNodeInstanceDate,
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType),
				this.relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference)
			});
			
			if(returnValue != null)
				folderNodes = this.relationshipConverter.convertFolderNodes((Object[])returnValue);
			
			return folderNodes;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Global folder nodes are identified without a compound entity reference: only id, instance
	 * date and meta type are sent.
	 */
	public FolderNode findGlobalFolderNode(String folderNodeId, Date folderNodeInstanceDate, CompoundSchemaMetaType metaType) throws RelationshipServiceException
	{
		try 
		{
			FolderNode theFolderNode = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDGLOBALFOLDERNODE, new Object[] {
				super.getSessionIdOrXML(),
				folderNodeId,
				folderNodeInstanceDate,
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType)
			});
			
			if(returnValue != null)
				theFolderNode = this.relationshipConverter.convertFolderNode(returnValue);
			
			return theFolderNode;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Calls the four-argument overload through the relationship service the session hands out
	 * instead of directly on this, passing false for isRootCall.
	 */
	public Set<FolderNode> findGlobalFolderNodeWithChildren(String folderNodeId, Date folderNodeInstanceDate, CompoundSchemaMetaType metaType) throws RelationshipServiceException
	{
		return getSession().getRelationshipService().findGlobalFolderNodeWithChildren(folderNodeId, folderNodeInstanceDate, metaType, false);
	}
	
	/**
	 * The server answers with an array of the node and its children, converted into a Set, or
	 * null.
	 */
	@Override
	public Set<FolderNode> findGlobalFolderNodeWithChildren(String folderNodeId, Date folderNodeInstanceDate, CompoundSchemaMetaType metaType, boolean isRootCall) throws RelationshipServiceException
	{
		try 
		{
			Set<FolderNode> folderNodes = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDGLOBALFOLDERNODEWITHCHILDREN, new Object[] {
				super.getSessionIdOrXML(),
				folderNodeId,
				folderNodeInstanceDate,
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType)
			});
			
			if(returnValue != null)
				folderNodes = this.relationshipConverter.convertFolderNodes((Object[])returnValue);
			
			return folderNodes;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Only the parent id is sent, with no instance date, plus the meta type and the converted
	 * compound entity reference.
	 */
	public Set<FolderNode> findDirectLocalChildren(String folderNodeId, CompoundSchemaMetaType metaType, VersionedInformationObjectReference versionedInformationObjectReference) throws RelationshipServiceException
	{
		try 
		{
			Set<FolderNode> folderNodes = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDDIRECTLOCALCHILDREN, new Object[] {
				super.getSessionIdOrXML(),
				folderNodeId,
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType),
				this.relationshipConverter.convertVersionedInformationObjectReference(versionedInformationObjectReference)
			});
			
			if(returnValue != null)
				folderNodes = this.relationshipConverter.convertFolderNodes((Object[])returnValue);
			
			return folderNodes;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Returns the parent of the node named by id and instance date, or null when the server
	 * returns none.
	 */
	public FolderNode findParentNode(String folderNodeId, Date folderNodeInstanceDate, CompoundSchemaMetaType metaType) throws RelationshipServiceException
	{
		try 
		{
			FolderNode theFolderNode = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDPARENTNODE, new Object[] {
				super.getSessionIdOrXML(),
				folderNodeId,
				folderNodeInstanceDate,
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType)
			});
			
			if(returnValue != null)
				theFolderNode = this.relationshipConverter.convertFolderNode(returnValue);
			
			return theFolderNode;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The relationship is looked up by id and content repository id; a missing one gives null.
	 */
	public Relationship findRelationship(String relationshipId, String contentRepositoryId) throws RelationshipServiceException 
	{
		try 
		{
			Relationship theRelationship = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDRELATIONSHIP, new Object[] {
				super.getSessionIdOrXML(),
				relationshipId,
				contentRepositoryId
			});
			
			if(returnValue != null)
				theRelationship = this.relationshipConverter.convertRelationship(returnValue);
			
			return theRelationship;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Every relationship of one definition, returned by the server as an array and converted into
	 * a Set.
	 */
	public Set<Relationship> findAllRelationships(String relationshipDefinitionId) throws RelationshipServiceException
	{
		try 
		{
			Set<Relationship> relationships = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDALLRELATIONSHIPS, new Object[] {
				super.getSessionIdOrXML(),
				relationshipDefinitionId
			});
			
			if(returnValue != null)
				relationships = this.relationshipConverter.convertRelationships((Object[])returnValue);
			
			return relationships;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * The where-clause text is passed to the server unchanged, together with the content
	 * repository id; the client does not inspect it.
	 */
	public Set<Relationship> findRelationshipsByWhereClause(String contentRepositoryId, String extendedWhere) throws RelationshipServiceException
	{
		try 
		{
			Set<Relationship> theRelationships = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_RELATIONSHIPS_BY_WHERE_CLAUSE, new Object[] {
				super.getSessionIdOrXML(),
				contentRepositoryId,
				extendedWhere
			});
			
			if(returnValue != null)
				theRelationships = this.relationshipConverter.convertRelationships((Object[])returnValue);
			
			return theRelationships;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Servers before 3.00 only support a single source subnode and a single target;
	 * a version number within the source reference is ignored there.
	 */
	@Override
	public Set<Relationship> findRelationshipsBySourceAndTargets(VersionedInformationObjectReference sourceReference, 
			Set<String> sourceSubnodeIds, Set<VersionedInformationObjectReference> targetReferences, RelaSearchBySourceTerms relaSearchTerms) throws RelationshipServiceException
	{
		try 
		{
			// Read once so the version check and every branch below use the same session.
			final SEDNASessionBean session = getSession();
			Object returnValue;
			
			// On 3.0 and later the search is a single call. An empty or null subnode set is sent
			// as an empty set, while a null terms object stays null.
			if (session.isServerVersionGreaterOrEqual_3_0())
				returnValue = session.getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_RELATIONSHIPS_BY_SOURCE_AND_TARGETS, new Object[] 
					{
						super.getSessionIdOrXML(),
						this.relationshipConverter.convertVersionedInformationObjectReference(sourceReference),
						CollectionUtils.isNotEmpty(sourceSubnodeIds) ? sourceSubnodeIds : Collections.<String>emptySet(),
						this.relationshipConverter.convertToSetOfVersionedInformationObjectReference(targetReferences),
						relaSearchTerms!=null ? this.relationshipConverter.convertRelaSearch(relaSearchTerms):null});
			else {
				// Passed to every compatibility check so a refusal names this method.
				final String location = "findRelationshipsBySourceAndTargets";
				
				// The checks run before any remote call, so unsupported search terms, more than
				// one subnode id or target, or a source subnode, source version or target version
				// filter make the call fail without reaching the server.
				checkPreV3Compatibility(relaSearchTerms, location);
				checkPreV3Compatibility(sourceSubnodeIds,targetReferences,relaSearchTerms,location);
					
				// After the size check there is at most one id, so the first one read is the only
				// one; an empty or null set gives null.
				final String sourceSubnodeId = null!=sourceSubnodeIds && !sourceSubnodeIds.isEmpty() ? sourceSubnodeIds.iterator().next():null;
				
				final VersionedInformationObjectReference targetRef = extractTargetRef(targetReferences);
								
				// Throws when more than one definition id is given; none gives null, and the value
				// is then sent as a null definition id.
				final String relationshipDefinitionId = extractRelationshipDefinitionId(relaSearchTerms,location);
					
				// Routing on older servers works like this. With no subnode and no target, the
				// search goes by source. With a subnode, it goes by source subnode, with or
				// without a target. With a target alone, it goes by target, and a source
				// reference, which that call cannot carry, is refused.
				if (null==sourceSubnodeId && null==targetRef){
					// search by source only
					returnValue = session.getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_RELATIONSHIPS_BY_SOURCE, new Object[] 
							{
								super.getSessionIdOrXML(),
								this.relationshipConverter.convertVersionedInformationObjectReference(sourceReference),
								relationshipDefinitionId
							});
				}
				else if (null!=sourceSubnodeId) {
					// source subnode is given
					
					if (null != sourceReference.getVersionNumber()){
						getLogger().info("findRelationshipsBySourceAndTargets..bySourceSubNode: version number within source reference is not supported by CSB servers < 3.00 . Search will be done on whole object instead");
					}
					// Rebuilds the source as an unversioned reference with the same repository, id
					// and date, because the older subnode methods take that reference type.
					final InformationObjectReference sourceRef = session.getRelationshipFactory().createReference(
							sourceReference.getContentRepositoryId(), sourceReference.getInformationObjectId(), sourceReference.getDate());
					
					if (null==targetRef){
						// The subnode reference carries only the subnode id; repository and date
						// are left null.
						final InformationObjectReference sourceSubNodeReference = session.getRelationshipFactory().createReference(
								null, sourceSubnodeId, null);
						returnValue = session.getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDRELATIONSHIPSBYSOURCESUBNODE, new Object[] 
							{
								super.getSessionIdOrXML(),
								this.relationshipConverter.convertInformationObjectReference(sourceRef),
								this.relationshipConverter.convertInformationObjectReference(sourceSubNodeReference),
								relationshipDefinitionId
							});						
					}
					else {										
						// The subnode-and-target method has no slot for a definition id, so a
						// given id is refused instead of being dropped from the search.
						if (null!=relationshipDefinitionId)
							throw newServerTooOldException("relationshipDefinitionId !=null","findRelationshipsBySourceAndTargets.findRelationshipsBySourceSubNodeAndTargetId", "03.00");
						
						// The target is passed as its bare object id, so its repository and
						// version do not reach the server on this path.
						returnValue = session.getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_RELATIONSHIPS_BY_SOURCE_SUBNODE_AND_TARGET_ID, new Object[] 
						{
							super.getSessionIdOrXML(),
							this.relationshipConverter.convertInformationObjectReference(sourceRef),
							sourceSubnodeId,
							targetRef.getInformationObjectId()
						});
					}
				}
				else {
					// by target, no source subnode
					if (null!=sourceReference)
						throw newServerTooOldException("sourceReference!=null","findRelationshipsBySourceAndTargets.findRelationshipsByTarget", "03.00");
					
							// Reached only with a target and no subnode; the target keeps its
							// versioned form here, unlike the subnode-and-target path.
							returnValue = session.getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_RELATIONSHIPS_BY_TARGET, new Object[] 
							{
									super.getSessionIdOrXML(),
									this.relationshipConverter.convertVersionedInformationObjectReference(targetRef),
									relationshipDefinitionId
							}); 
					}
				}

			// Stays null when the server returns null, so the caller receives null rather than an
			// empty set.
			Set<Relationship> theRelationships = null;
			
			if(returnValue != null) 
			{
				// Depending on the remote method chosen, the answer arrives either as an array or
				// as a Set, and the class check picks the matching converter overload.
				if (returnValue.getClass().isArray()) {
					theRelationships = this.relationshipConverter.convertRelationships((Object[])returnValue);
				}
				else {
					theRelationships = this.relationshipConverter.convertRelationships((Set)returnValue);
				}
			}
			
			return theRelationships;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Rejects the search settings all relationship searches share that the pre-3.0 calls cannot
	 * express: a relationship type or a request to append the source subnode folder name. Null
	 * terms always pass.
	 */
	private void checkPreV3Compatibility(@Nullable RelaSearchTerms relaSearchTerms, @Nonnull String location)
			 throws RelationshipServiceException
	{
		
		if (null!=relaSearchTerms) {
			if (null!=relaSearchTerms.getRelationshipType())
				throw newServerTooOldException("relationshipType!=null",location, "03.00");
					
			if (relaSearchTerms.isAppendSourceSubNodeFolderName())
				throw newServerTooOldException("appendSourceSubNodeFolderName=true", location, "03.00");
		}
	}
	
	/**
	 * For the source search on older servers: at most one subnode id and one target, and none of
	 * the three version or subnode filters. For example, two target references throw before
	 * anything is sent.
	 */
	private void checkPreV3Compatibility(@Nullable Set<String> sourceSubnodeIds, 
			@Nullable Set<VersionedInformationObjectReference> targetReferences, 
			@Nullable RelaSearchBySourceTerms relaSearchTerms,
			@Nonnull String location) throws RelationshipServiceException {
		
		if (null!=sourceSubnodeIds && sourceSubnodeIds.size()>1)
			throw newServerTooOldException("sourceSubnodeIds.size() > 1", location, "03.00");
		
		if (null!=targetReferences && targetReferences.size()>1)
			throw newServerTooOldException("targetReferences.size() > 1", location, "03.00");
		
		if (null!=relaSearchTerms){
			if (null!=relaSearchTerms.getSourceSubNodeIdFilter()) 
				throw newServerTooOldException("sourceSubNodeIdFilter!=null",location, "03.00");
			if (null!=relaSearchTerms.getSourceVersionFilter())
				throw newServerTooOldException("sourceVersionFilter!=null",location, "03.00");
			if (null!=relaSearchTerms.getTargetVersionFilter())
				throw newServerTooOldException("targetVersionFilter!=null",location, "03.00");
		}
	}

	/**
	 * The target search on older servers takes at most one target and no target version filter;
	 * null arguments pass.
	 */
	private void checkPreV3Compatibility(@Nullable Set<VersionedInformationObjectReference> targetReferences, 
			@Nullable RelaSearchByTargetsTerms relaSearchTerms,
			@Nonnull String location) throws RelationshipServiceException {
		if (null!=targetReferences && targetReferences.size()>1)
			throw newServerTooOldException("targetReferences.size() > 1", location, "03.00");
		if (null!=relaSearchTerms && null!=relaSearchTerms.getTargetVersionFilter())
			throw newServerTooOldException("targetVersionFilter!=null",location, "03.00");
	}

	/**
	 * Returns the first element in the set's iteration order; callers run the size check first, so
	 * that element is the only one.
	 */
	@Nullable
	private VersionedInformationObjectReference extractTargetRef(@Nullable Set<VersionedInformationObjectReference> targetReferences) 
	{	
		final VersionedInformationObjectReference targetRef;
		
		if (null==targetReferences || targetReferences.isEmpty())
			targetRef = null;
		else 
			targetRef = targetReferences.iterator().next();
		return targetRef;
	}
	
	/**
	 * Maps the definition id set onto the single id the older remote calls accept. For example, an
	 * empty set gives null, {"a"} gives "a", and {"a", "b"} throws.
	 */
	@Nullable
	private String extractRelationshipDefinitionId(@Nullable RelaSearchTerms relaSearchTerms, @Nonnull String location) throws RelationshipServiceException{
		String relationshipDefinitionId=null;
		
		if (null!=relaSearchTerms && null!=relaSearchTerms.getRelationshipDefinitionIds()){
			switch (relaSearchTerms.getRelationshipDefinitionIds().size()){
				case 0:{
					break;				
				}
				case 1:{
					relationshipDefinitionId = relaSearchTerms.getRelationshipDefinitionIds().iterator().next();
					break;
				}
				default:
					throw newServerTooOldException("relationshipDefinitionIds().size > 1 ",location,"03.00");
				
			}
		}
		return relationshipDefinitionId;
	}
	

	/**
	 * Searches relationships pointing at the given targets, optionally limited to source content
	 * repositories; the server version decides between one full call and the narrower older calls.
	 */
	public Set<Relationship> findRelationshipsByTargets(Set<VersionedInformationObjectReference> targetReferences, Set<String> sourceContentRepositoryIds, RelaSearchByTargetsTerms relaSearchTerms) throws RelationshipServiceException
	{
		try 
		{
			Set<Relationship> theRelationships = null;

			final SEDNASessionBean session = getSession();
			
			Object returnValue;
			
			// On 3.0 and later the repository id set is passed as given, even when null, and the
			// terms are converted only when present.
			if (session.isServerVersionGreaterOrEqual_3_0())
			{
				returnValue = session.getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_RELATIONSHIPS_BY_TARGETS, new Object[] 
					{
						super.getSessionIdOrXML(),
						this.relationshipConverter.convertToSetOfVersionedInformationObjectReference(targetReferences),
						sourceContentRepositoryIds,
						relaSearchTerms!=null ? this.relationshipConverter.convertRelaSearch(relaSearchTerms):null
					});
			}
			else {
				final String location = "findRelationshipsByTargets";
				// Same refusal order as the source search: shared terms first, then the target
				// count and target version filter, all before any remote call.
				checkPreV3Compatibility(relaSearchTerms, location);
				checkPreV3Compatibility(targetReferences, relaSearchTerms, location);
				
				// An empty or null target set gives null here, which is still converted and sent
				// to the older method.
				final VersionedInformationObjectReference targetRef = extractTargetRef(targetReferences);
				final String relationshipDefinitionId=extractRelationshipDefinitionId(relaSearchTerms,location);
				
				// Non-empty source repository ids select the method that also filters by source
				// repository; null or empty falls back to the plain target search.
				if (null!=sourceContentRepositoryIds && !sourceContentRepositoryIds.isEmpty()){
					
					returnValue = session.getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_RELATIONSHIPS_BY_TARGET_AND_SOURCE_CRS, new Object[] 
							{
								super.getSessionIdOrXML(),
								sourceContentRepositoryIds,
								this.relationshipConverter.convertVersionedInformationObjectReference(targetRef),
								relationshipDefinitionId
							});
				}
				else {
					
					returnValue = session.getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_RELATIONSHIPS_BY_TARGET, new Object[] 
							{
								super.getSessionIdOrXML(),
								this.relationshipConverter.convertVersionedInformationObjectReference(targetRef),
								relationshipDefinitionId
							});
				}
			}
			
			// Handles both answer shapes, array or Set, as in findRelationshipsBySourceAndTargets,
			// and leaves null when the server returns null.
			if(returnValue != null) 
			{
				if (returnValue.getClass().isArray()) {
					theRelationships = this.relationshipConverter.convertRelationships((Object[])returnValue);
				}
				else {
					theRelationships = this.relationshipConverter.convertRelationships((Set)returnValue);
				}
			}
			
			return theRelationships;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Looks up one compound entity type by id; a missing type gives null.
	 */
	@Override
	public CompoundEntityType findCompoundEntityType(String typeId) throws RelationshipServiceException
	{
		try 
		{
			CompoundEntityType theCompoundEntityType = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDCOMPOUNDENTITYTYPE, new Object[] {
				super.getSessionIdOrXML(),
				typeId
			});
			
			if(returnValue != null)
				theCompoundEntityType = this.relationshipConverter.convertCompoundEntityType(returnValue);
			
			return theCompoundEntityType;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * The type is identified by name and namespace id together; both are sent unchanged.
	 */
	public CompoundEntityType findCompoundEntityTypeByNameAndNamespaceId(String name, String namespaceId) throws RelationshipServiceException
	{
		try 
		{
			CompoundEntityType theCompoundEntityType = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDCOMPOUNDENTITYTYPEBYNAMEANDNAMESPACEID, new Object[] {
				super.getSessionIdOrXML(),
				name, namespaceId
			});
			
			if(returnValue != null)
				theCompoundEntityType = this.relationshipConverter.convertCompoundEntityType(returnValue);
			
			return theCompoundEntityType;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Marked with the FindAll cache handler; the server's array becomes a Set of types, or null.
	 */
	@Override
	@Cache(handler = FindAll.class)
	public Set<CompoundEntityType> findAllCompoundEntityTypes() throws RelationshipServiceException
	{
		try 
		{
			Set<CompoundEntityType> compoundEntityTypes = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDALLCOMPOUNDENTITYTYPES, new Object[] {
				super.getSessionIdOrXML()
			});
			
			if(returnValue != null)
				compoundEntityTypes = this.relationshipConverter.convertCompoundEntityTypes((Object[])returnValue);
			
			return compoundEntityTypes;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Results of FINDNEWERCOMPOUNDENTITYTYPES are converted by the matching branch in
	 * createLastDeletionDateContainer.
	 */
	@Override
	public LastDeletionDateContainer<CompoundEntityType> findNewerCompoundEntityTypes(Date modificationDate) throws RelationshipServiceException
	{
		return findNewerByServiceMethod(RelationshipServiceMapping.FINDNEWERCOMPOUNDENTITYTYPES, modificationDate);
	}
	
	/**
	 * Folder node types are schema objects, so the answer is converted by schemaConverter rather
	 * than relationshipConverter.
	 */
	public InformationObjectType findFolderNodeInformationObjectType(String id) throws RelationshipServiceException
	{
		try 
		{
			InformationObjectType theInfoObjectType = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDFOLDERNODEINFORMATIONOBJECTTYPE, new Object[] {
				super.getSessionIdOrXML(),
				id
			});
			
			if(returnValue != null)
				theInfoObjectType = this.schemaConverter.convertInformationObjectType(returnValue);

			return theInfoObjectType;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	public Set<InformationObjectType> findAllFolderNodeInformationObjectTypes() throws RelationshipServiceException 
	{
		try 
		{
			Set<InformationObjectType> infoObjectTypes = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDALLFOLDERNODEINFORMATIONOBJECTYPES, new Object[] {
				super.getSessionIdOrXML()
			});
			
			if(returnValue != null)
			{
				// The schema converter returns a List; copying it into a HashSet makes the result
				// a Set, and entries that are equal drop to one.
				final List<InformationObjectType> result = this.schemaConverter.convertInformationObjectTypes((Object[])returnValue);
				infoObjectTypes = new HashSet<InformationObjectType>();
				infoObjectTypes.addAll(result);
			}
			
			return infoObjectTypes;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * One relationship definition by id, converted from the server's answer, or null.
	 */
	public RelationshipDefinition findRelationshipDefinition(String relationshipDefinitionId) throws RelationshipServiceException
	{
		try 
		{
			RelationshipDefinition theRelationshipDef = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDRELATIONSHIPDEFINITION, new Object[] {
				super.getSessionIdOrXML(),
				relationshipDefinitionId
			});
			
			if(returnValue != null)
				theRelationshipDef = this.relationshipConverter.convertRelationshipDefinition(returnValue);
			
			return theRelationshipDef;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Marked with the FindAll cache handler; the array of definitions is converted into a Set, or
	 * null is returned.
	 */
	@Override
	@Cache(handler = FindAll.class)
	public Set<RelationshipDefinition> findAllRelationshipDefinitions() throws RelationshipServiceException 
	{
		try 
		{
			Set<RelationshipDefinition> relationshipDefs = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDALLRELATIONSHIPDEFINITIONS, new Object[] {
				super.getSessionIdOrXML()
			});
			
			if(returnValue != null)
				relationshipDefs = this.relationshipConverter.convertRelationshipDefinitions((Object[])returnValue);
			
			return relationshipDefs;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Results of FINDNEWERRELATIONSHIPDEFINITIONS are converted by the matching branch in
	 * createLastDeletionDateContainer.
	 */
	@Override
	public LastDeletionDateContainer<RelationshipDefinition> findNewerRelationshipDefinitions(Date modificationDate) throws RelationshipServiceException
	{
		return findNewerByServiceMethod(RelationshipServiceMapping.FINDNEWERRELATIONSHIPDEFINITIONS, modificationDate);
	}
	
	/**
	 * Must be called before setSession, which passes the session to this converter.
	 */
	public void setRelationshipConverter(RelationshipConverter relationshipConverter) 
	{
		this.relationshipConverter = relationshipConverter;
	}
	
	/**
	 * Must be called before setSession, which passes the session to this converter as well.
	 */
	public void setSchemaConverter(SchemaConverter schemaConverter) 
	{
		this.schemaConverter = schemaConverter;
	}
	
	/**
	 * Stores the session in the superclass first, then gives it to both converters; a converter
	 * not yet set makes this throw a NullPointerException.
	 */
	@Override
	public void setSession(SEDNASessionBean session)
	{
		super.setSession(session);
		this.relationshipConverter.setSession(session);
		this.schemaConverter.setSession(session);
	}
	
	/**
	 * Converts the client meta type to the transfer enum the remote methods expect. Other methods
	 * do the same conversion inline.
	 */
	private com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType convertSchemaMetaType(CompoundSchemaMetaType metaType)
	{
		return CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType);
	}

	/**
	 * Lets the superclass log under this class's logger.
	 */
	@Override
	protected Log getLogger()
	{
		return logger;
	}

	/**
	 * Uses the findNewer remote method for own entities with a null date as the last argument.
	 * Only the data of the returned container is kept, and its last deletion date is dropped.
	 */
	public Set<CompoundEntity> findMyCompoundEntities(
			CompoundSchemaMetaType metaType, String compoundEntityTypeId) throws RelationshipServiceException 
	{
		try 
		{
			Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_NEWER_MY_COMPOUND_ENTITIES, new Object[] 
				{
					super.getSessionIdOrXML(),
					CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType),
					compoundEntityTypeId, null
				});

			// The answer is cast to LastDeletionCompoundEntityData; any other answer type would
			// fail the cast and be wrapped by the catch.
			if(returnValue != null)
				return this.relationshipConverter.convertCompoundEntitiesToSet(((LastDeletionCompoundEntityData)returnValue).getData());
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
		
		// Reached only when the server returns null; the caller gets an empty set, not null,
		// unlike most finders here.
		return Collections.emptySet();
	}
	
	/**
	 * Same shape as findMyCompoundEntities, but with the caller's last modification date and the
	 * general findNewer method; a null answer also gives an empty set.
	 */
	public Set<CompoundEntity> findNewerCompoundEntities(
			CompoundSchemaMetaType metaType, String compoundEntityTypeId, Date lastModificationDate) throws RelationshipServiceException 
	{
		try 
		{
			Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_NEWER_COMPOUND_ENTITIES, new Object[] 
				{
					super.getSessionIdOrXML(),
					CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType),
					compoundEntityTypeId, lastModificationDate
				});
		
			if(returnValue != null)
				return this.relationshipConverter.convertCompoundEntitiesToSet(((LastDeletionCompoundEntityData)returnValue).getData());
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
		
		return Collections.emptySet();
	}
	
	/**
	 * Sends the client's last modification and last deletion dates and returns both the changed
	 * nodes and the server's last deletion date, or null when the server answers null.
	 */
	@Override
	public LastDeletionDateContainer<FolderNode> findNewerGlobalFolderNodes(CompoundSchemaMetaType metaType, String compoundStructureDefinitionId,
			Date lastModificationDate, Date lastDeletionDateClient) throws RelationshipServiceException
	{
		try 
		{
			Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_NEWER_GLOBAL_FOLDER_NODES, new Object[] 
				{
					super.getSessionIdOrXML(),
					CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType),
					compoundStructureDefinitionId, lastModificationDate, lastDeletionDateClient
				});
		
			if(returnValue == null)
				return null;
			else
			{
				// The answer is cast twice to the same type, once for the data and once for the
				// date.
				return new LastDeletionDateContainerImpl<FolderNode>(this.relationshipConverter.convertFolderNodes(((LastDeletionFolderNodeData)returnValue).getData()), 
																	 ((LastDeletionFolderNodeData)returnValue).getLastDeletionDate());
			}
			
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Marked with the FindAllIds cache handler for structure definitions; the id set itself is
	 * fetched by the inherited findAllIdsByServiceMethod.
	 */
	@Override
	@Cache(handler = FindAllIds.class, type = CompoundStructureDefinition.class)
	public Set<String> findAllCompoundStructureDefinitionIdsV2() throws RelationshipServiceException
	{
		return findAllIdsByServiceMethod(RelationshipServiceMapping.FINDALLCOMPOUNDSTRUCTUREDEFINITIONIDS);
	}
	
	/**
	 * Same as the structure definition id lookup, typed for compound entity types.
	 */
	@Override
	@Cache(handler = FindAllIds.class, type = CompoundEntityType.class)
	public Set<String> findAllCompoundEntityTypeIdsV2() throws RelationshipServiceException 
	{
		return findAllIdsByServiceMethod(RelationshipServiceMapping.FINDALLCOMPOUNDENTITYTYPEIDS);
	}
	
	/**
	 * Same as the other id lookups, typed for relationship definitions.
	 */
	@Override
	@Cache(handler = FindAllIds.class, type = RelationshipDefinition.class)
	public Set<String> findAllRelationshipDefinitionIdsV2() throws RelationshipServiceException 
	{
		return findAllIdsByServiceMethod(RelationshipServiceMapping.FINDALLRELATIONSHIPDEFINITIONIDS);
	}
	
	/**
	 * Delegates to the session's document service; its DocumentServiceException passes through
	 * unwrapped, since there is no catch here.
	 */
	public List<AdditionalItem> getAdditionalItems(String contentRepositoryId, String compoundEntityId, String versionNumber, String attributeDefinitionId) throws DocumentServiceException
	{	
		return getSession().getDocumentService().getAdditionalItems(contentRepositoryId, compoundEntityId, versionNumber, attributeDefinitionId);
	}
	
	/**
	 * Delegates the multi-version lookup to the document service as well, with the same exception
	 * behaviour.
	 */
	public List<AdditionalItem> getAdditionalItems(String attributeDefinitionId, Collection<? extends EntityVersion> compoundEntityVersions) throws DocumentServiceException
	{
		return getSession().getDocumentService().getAdditionalItems(attributeDefinitionId, compoundEntityVersions);
	}
	
	/**
	 * Needs server 3.2 or later. Any exception from the version gate passes through the same catch
	 * and logAndCreateServiceException as a remote failure.
	 */
	public CompoundEntity updatePrimaryParentObject(InformationObjectReference compoundEntityReference, String primaryParentObjectId) throws RelationshipServiceException
	{
		try
		{
			if (getSession().isServerVersionGreaterOrEqual_3_2() == false)
				super.throwServerTooOld("03.02 P0");			
			
			CompoundEntity theCompoundEntity = null;
			
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.UPDATE_PRIMARY_PARENT_OBJECT, new Object[] 
				{
					super.getSessionIdOrXML(),
					relationshipConverter.convertInformationObjectReference(compoundEntityReference), 
					primaryParentObjectId
				});
		
			if(returnValue != null)
				theCompoundEntity = this.relationshipConverter.convertCompoundEntity(returnValue);
			
			return theCompoundEntity;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Takes id, instance date and repository id from the node object and calls the variant of the
	 * remote method that expects them. The Boolean answer is unboxed, so a null answer throws and
	 * is wrapped by the catch.
	 */
	public boolean analyzeAndUpdateUsedContentRepositories(FolderNode folderNode) throws RelationshipServiceException
	{
		try
		{
			if (getSession().isServerVersionGreaterOrEqual_3_3() == false)
				super.throwServerTooOld("03.03 P0");
			
			return ((Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.ANALYZE_AND_UPDATE_USED_CONTENT_REPOSITORIES_1, new Object[] 
				{
					super.getSessionIdOrXML(),
					folderNode.getSednaId(),
					folderNode.getInstanceDate(),
					folderNode.getContentRepositoryId()
				})).booleanValue();
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Same check for a node named by id, date and meta type, through the other remote variant; the
	 * answer is unboxed in the same way.
	 */
	public boolean analyzeAndUpdateUsedContentRepositories(String folderNodeId, Date folderNodeInstanceDate, CompoundSchemaMetaType metaType) throws RelationshipServiceException
	{
		try
		{
			if (getSession().isServerVersionGreaterOrEqual_3_3() == false)
				super.throwServerTooOld("03.03 P0");
			
			return ((Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.ANALYZE_AND_UPDATE_USED_CONTENT_REPOSITORIES, new Object[] 
				{
					super.getSessionIdOrXML(),
					folderNodeId, folderNodeInstanceDate, CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType)
				})).booleanValue();
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Needs server 3.3 or later. The client lifecycle state is mapped to the base schema enum,
	 * with null left null. Null or empty folder node ids are sent as an empty set, and freeze
	 * parameters are converted only when present.
	 */
	public FreezableCompoundEntity changeLifecycleState(VersionedInformationObjectReference compoundEntityReference, Set<String> folderNodeIds, LifecycleState newLifecycleState, FreezeRecordParams freezeParams) throws RelationshipServiceException
	{
		try
		{
			if (getSession().isServerVersionGreaterOrEqual_3_3() == false)
				super.throwServerTooOld("03.03 P0");		
			
			com.sytavia.sedna.base.schema.LifecycleState lifecycleState = null;
			if (newLifecycleState != null)
				lifecycleState = CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.LifecycleState.class, newLifecycleState);
			
			FreezableCompoundEntity freezableCompoundEntity = null;
			
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.CHANGE_LIFECYCLE_STATE, new Object[] 
				{
					super.getSessionIdOrXML(),
					this.relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
					CollectionUtils.isNotEmpty(folderNodeIds) ? folderNodeIds : Collections.<String>emptySet(),
					lifecycleState,
					freezeParams != null ? this.relationshipConverter.convertFreezeRecordParams(freezeParams) : null
				});
		
			// Only a FreezableCompoundEntityData answer is converted; any other answer, or none,
			// returns null.
			if(returnValue != null && returnValue instanceof FreezableCompoundEntityData)
				freezableCompoundEntity = this.relationshipConverter.convertFreezableCompoundEntity((FreezableCompoundEntityData) returnValue);
			
			return freezableCompoundEntity;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Needs server 3.3 or later; copy parameters are optional and sent as null when absent.
	 */
	public CompoundEntity copyRecord(VersionedInformationObjectReference compoundEntityReference, CopyRecordParams copyParams) throws RelationshipServiceException
	{
		try
		{
			if (getSession().isServerVersionGreaterOrEqual_3_3() == false)
				super.throwServerTooOld("03.03 P0");		
			
			CompoundEntity compoundEntity = null;
			
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.COPY_RECORD, new Object[] 
				{
					super.getSessionIdOrXML(),
					this.relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
					copyParams != null ? this.relationshipConverter.convertCopyRecordParams(copyParams) : null
				});
		
			// Only a CompoundEntityData answer is converted, so any other transfer type returns
			// null just like a null answer.
			if(returnValue != null && returnValue instanceof CompoundEntityData)
				compoundEntity = this.relationshipConverter.convertCompoundEntity(returnValue);
			
			return compoundEntity;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Needs server 3.4 or later; the answer is converted only when it is a
	 * CompoundEntityWithRelationshipData, otherwise null is returned.
	 */
	public CompoundEntityWithRelationship establishAutomaticLink(InformationObjectReference ceReference) throws RelationshipServiceException
	{
		try
		{
			if (this.getSession().isServerVersionGreaterOrEqual_3_4() == false)
				super.throwServerTooOld("03.04 P0");		
			
			CompoundEntityWithRelationship compoundEntityWithRelationship = null;
			
			final Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.ESTABLISH_AUTOMATIC_LINK, new Object[] 
				{
					super.getSessionIdOrXML(),
					this.relationshipConverter.convertInformationObjectReference(ceReference)
				});		
			
			if(returnValue != null && returnValue instanceof CompoundEntityWithRelationshipData)
				compoundEntityWithRelationship = this.relationshipConverter.convertCompoundEntityWithRelationship((CompoundEntityWithRelationshipData) returnValue);
			
			return compoundEntityWithRelationship;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Same arguments as findLocalFolderNodeWithChildren plus a modification date that is passed to
	 * the server; a null answer gives null, and an array is converted into a Set.
	 */
	public Set<FolderNode> findLocalFolderNodeWithChildrenIfModified(String folderNodeId, Date folderNodeInstanceDate,
			CompoundSchemaMetaType metaType, VersionedInformationObjectReference compoundEntityReference,
			Date modificationDate) throws RelationshipServiceException
	{
		try 
		{
			Set<FolderNode> folderNodes = null;
			
			final Object returnValue = super.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FINDLOCALFOLDERNODEWITHCHILDRENIFMODIFIED, new Object[] {
				super.getSessionIdOrXML(),
				folderNodeId,
				folderNodeInstanceDate,
				CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType),
				this.relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
				modificationDate
			});
			
			if(returnValue != null)
				folderNodes = this.relationshipConverter.convertFolderNodes((Object[])returnValue);
			
			return folderNodes;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}	
	
	/**
	 * Needs server 4.1 or later. The child's type id, repository id and converted attributes are
	 * matched within the given compound entity, and only a FindMatchingObjectsResultData answer is
	 * converted.
	 */
	public FindMatchingObjectsResult findMatchingFolderNodeInCompoundEntity(VersionedInformationObjectReference compoundEntityReference, String childInformationObjectTypeId, String childContentRepositoryId, List<Attribute> childAttributes) 
			throws RelationshipServiceException 
	{
		try
		{
			if (this.getSession().isServerVersionGreaterOrEqual_4_1() == false)
				super.throwServerTooOld("04.01 P0");		
			
			final Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_MATCHING_FOLDER_NODE, new Object[] 
				{
					super.getSessionIdOrXML(),
					this.relationshipConverter.convertVersionedInformationObjectReference(compoundEntityReference),
					childInformationObjectTypeId,
					childContentRepositoryId,
					this.relationshipConverter.convertAttributes(childAttributes)
				});		
			
			FindMatchingObjectsResult findMatchingObjectsResult = null;
			
			if(returnValue != null && returnValue instanceof FindMatchingObjectsResultData)
				findMatchingObjectsResult = this.relationshipConverter.convertFindMatchingObjectsResult((FindMatchingObjectsResultData) returnValue);
			
			return findMatchingObjectsResult;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
		
	/**
	 * Needs server 4.1 or later; matches across compound entities instead of within one, with a
	 * boxed flag for also evaluating folder nodes, and converts only a
	 * FindMatchingObjectsResultData answer.
	 */
	public FindMatchingObjectsResult findMatchingCompoundEntities(String childInformationObjectTypeId, String childContentRepositoryId, List<Attribute> childAttributes, boolean evaluateFolderNodes) 
			throws RelationshipServiceException
	{
		try
		{
			if (this.getSession().isServerVersionGreaterOrEqual_4_1() == false)
				super.throwServerTooOld("04.01 P0");		
			
			FindMatchingObjectsResult findMatchingObjectsResult = null;
			
			final Object returnValue = this.getSession().getCommunicationHandler().invokeRemoteMethod(RelationshipServiceMapping.FIND_MATCHING_COMPOUND_ENTITIES, new Object[] 
				{
					super.getSessionIdOrXML(),
					childInformationObjectTypeId,
					childContentRepositoryId,
					this.relationshipConverter.convertAttributes(childAttributes),
					Boolean.valueOf(evaluateFolderNodes)
				});		
			
			if(returnValue != null && returnValue instanceof FindMatchingObjectsResultData)
				findMatchingObjectsResult = this.relationshipConverter.convertFindMatchingObjectsResult((FindMatchingObjectsResultData) returnValue);
			
			return findMatchingObjectsResult;
		} 
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
}
