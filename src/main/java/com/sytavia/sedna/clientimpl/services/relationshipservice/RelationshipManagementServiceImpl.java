/*
 * Forwards relationship management operations to the server through the session's communication
 * handler. Each method converts its client model arguments to transfer objects with the
 * RelationshipConverter and sends them after the value of super.getSessionIdOrXML(). It names the
 * remote operation with a RelationshipManagementServiceMapping constant and converts any non-null
 * result back to a client model object. Any exception raised while converting or invoking is
 * passed to logAndCreateServiceException, and the exception that call returns is thrown.
 * setRelationshipConverter has to run before setSession, because setSession hands the session on
 * to the converter.
 */
package com.sytavia.sedna.clientimpl.services.relationshipservice;

import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.FolderNodeDeletionMode;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.RelationshipDefinition;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.VersionedReference;
import com.sytavia.sedna.client.relationshipservice.RelationshipManagementService;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.Create;
import com.sytavia.sedna.clientimpl.cache2.handlers.Delete;
import com.sytavia.sedna.clientimpl.cache2.handlers.PutType;
import com.sytavia.sedna.clientimpl.cache2.handlers.Update;
import com.sytavia.sedna.clientimpl.comm.mapping.RelationshipManagementServiceMapping;
import com.sytavia.sedna.clientimpl.model.converter.RelationshipConverter;
import com.sytavia.sedna.services.transfer.xf.types.FolderNodeData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of the RelationshipManagementService interface for DOXiS4 SEDNA communication
 * 
 */
public class RelationshipManagementServiceImpl extends AbstractRelationshipServiceImpl implements
    RelationshipManagementService {
  /**
   * Define logger for this class
   */
  private static final Log logger = LogFactory.getLog(RelationshipManagementServiceImpl.class);
  
  /**
   * Converter for entity, entity type, relationship, and relationship type convertion.
   */
  private RelationshipConverter relationshipConverter;
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setSession(SEDNASessionBean session) {
    // The base class stores the session first, so getSession() and getSessionIdOrXML() work once
    // this setter returns.
    super.setSession(session);
    // The converter gets the same session as this service. If setRelationshipConverter was not
    // called beforehand, the field is still null and this line throws a NullPointerException.
    this.relationshipConverter.setSession(session);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public CompoundStructureDefinition createCompoundStructureDefinition(
      CompoundStructureDefinition compoundStructDef, String securityObjectTypeId)
      throws RelationshipServiceException {
    try {
      CompoundStructureDefinition theCompoundStructDef = null;
      
      // The arguments go in a fixed order: session id or XML, converted definition, security
      // object type id. The security object type id is sent exactly as given, even when null or
      // empty; it gets no fallback, unlike createCompoundEntityType.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.CREATECOMPOUNDSTRUCTUREDEFINITION,
          new Object[] {super.getSessionIdOrXML(),
              this.relationshipConverter.convertCompoundStructureDefinition(compoundStructDef),
              securityObjectTypeId});
      
      // The server reply is converted back through the same overloaded
      // convertCompoundStructureDefinition that converted the argument. A null reply makes the
      // method return null.
      if (returnValue != null) {
        theCompoundStructDef =
            this.relationshipConverter.convertCompoundStructureDefinition(returnValue);
      }
      return theCompoundStructDef;
    }
    catch (Exception e) {
      // The catch covers both conversion failures and remote call failures, so callers only ever
      // see a RelationshipServiceException from this method.
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public CompoundStructureDefinition updateCompoundStructureDefinition(
      CompoundStructureDefinition compoundStructDef) throws RelationshipServiceException {
    try {
      CompoundStructureDefinition theCompoundStructDef = null;
      
      // Only the session id and the converted definition are sent; update takes no security object
      // type id.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.UPDATECOMPOUNDSTRUCTUREDEFINITION,
          new Object[] {super.getSessionIdOrXML(),
              this.relationshipConverter.convertCompoundStructureDefinition(compoundStructDef)});
      
      // A null reply yields null, not the caller's definition. updateGlobalFolderNode behaves
      // differently here.
      if (returnValue != null) {
        theCompoundStructDef =
            this.relationshipConverter.convertCompoundStructureDefinition(returnValue);
      }
      return theCompoundStructDef;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public void deleteCompoundStructureDefinitions(String[] compoundStructDefIds)
      throws RelationshipServiceException {
    try {
      // The server reply is ignored. The id array travels as one element of the argument array,
      // not spread out, so a null or empty array reaches the server unchanged.
      getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.DELETECOMPOUNDSTRUCTUREDEFINITIONS,
          new Object[] {super.getSessionIdOrXML(), compoundStructDefIds});
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public FolderNode createGlobalFolderNode(FolderNode folderNode,
      CompoundSchemaMetaType metaType,
      VersionedInformationObjectReference compoundStructureDefinitionReference)
      throws RelationshipServiceException {
    try {
      FolderNode theFolderNode = null;
      
      // CommonUtils.safeValueOf maps metaType onto the transfer-layer enum of the same simple
      // name, and the structure definition reference is converted as a versioned information
      // object reference. The four arguments go in that order, after the session id or XML.
      Object returnValue =
          getSession().getCommunicationHandler().invokeRemoteMethod(
              RelationshipManagementServiceMapping.CREATEGLOBALFOLDERNODE,
              new Object[] {
                  super.getSessionIdOrXML(),
                  this.relationshipConverter.convertFolderNode(folderNode),
                  CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class,
                					metaType),
                  this.relationshipConverter
                      .convertVersionedInformationObjectReference(compoundStructureDefinitionReference)});
      
      // A null reply makes the method return null rather than the folder node passed in.
      if (returnValue != null) {
        theFolderNode = this.relationshipConverter.convertFolderNode(returnValue);
      }
      return theFolderNode;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public FolderNode updateGlobalFolderNode(FolderNode folderNode,
      CompoundSchemaMetaType metaType, VersionedReference compoundStructureDefinitionReference)
      throws RelationshipServiceException {
    try {
      // The converter's result is cast to FolderNodeData. Any other type causes a
      // ClassCastException, which the catch below turns into a RelationshipServiceException.
      FolderNodeData d = (FolderNodeData) this.relationshipConverter.convertFolderNode(folderNode);
 
      // The caller's reference is not converted directly. A new versioned reference is first built
      // from only its referenced id and version number, with the factory's first and last
      // arguments null, and that copy is then converted. A null
      // compoundStructureDefinitionReference therefore fails here with a NullPointerException,
      // which is also wrapped.
      Object returnValue =
          getSession().getCommunicationHandler().invokeRemoteMethod(
              RelationshipManagementServiceMapping.UPDATEGLOBALFOLDERNODE,
              new Object[] {
                  super.getSessionIdOrXML(),
                  d,
                  CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class,
                							metaType),
                  this.relationshipConverter.convertVersionedInformationObjectReference(getSession()
                      .getRelationshipFactory().createVersionedReference(
                          null, compoundStructureDefinitionReference.getReferencedId(),
                          compoundStructureDefinitionReference.getVersionNumber(),
                          null))});
      
      // The parameter variable is reused for the result. When the server replies null, the method
      // returns the caller's own folderNode object.
      if (returnValue != null) {
        folderNode = this.relationshipConverter.convertFolderNode(returnValue);
      }
      return folderNode;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  /**
	*  {@inheritDoc}
	*/
	public FolderNode deleteGlobalFolderNodeLogical(String folderNodeId,
			Date folderNodeInstanceDate, CompoundSchemaMetaType metaType,
			FolderNodeDeletionMode deletionMode, String newParentId,
			Date newParentInstanceDate) throws RelationshipServiceException {
		try {
			
			// Both enums are mapped by CommonUtils.safeValueOf: metaType onto the transfer type,
			// and deletionMode onto the base relationship FolderNodeDeletionMode. newParentId and
			// newParentInstanceDate are forwarded unchanged; this code does not check them against
			// the deletion mode.
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							RelationshipManagementServiceMapping.DELETE_GLOBAL_FOLDER_NODE_LOGICAL,
							new Object[] {
									super.getSessionIdOrXML(),
									folderNodeId,
									folderNodeInstanceDate,
									CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType),
									CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.FolderNodeDeletionMode.class, deletionMode),
									newParentId, newParentInstanceDate });
			// A null reply returns null right away, so the converter is never handed null.
			if (returnValue == null) {
				return null;
			}
			// A non-null reply is converted into a FolderNode and returned.
			return this.relationshipConverter.convertFolderNode(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean deleteGlobalFolderNodePhysical(String folderNodeId,
			Date folderNodeInstanceDate, CompoundSchemaMetaType metaType)
			throws RelationshipServiceException {
		try {
			// Physical deletion sends the same identification as logical deletion (id, instance
			// date, mapped meta type) but sends no deletion mode or new parent.
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							RelationshipManagementServiceMapping.DELETE_GLOBAL_FOLDER_NODE_PHYSICAL,
							new Object[] {
									super.getSessionIdOrXML(),
									folderNodeId,
									folderNodeInstanceDate,
									CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType) });

			// A null reply is reported as false, so callers cannot tell "no reply" apart from a
			// negative answer.
			if (returnValue == null) {
				return false;
			}
			// The reply must be a Boolean. Any other type throws a ClassCastException, which the
			// catch wraps into a RelationshipServiceException.
			return ((Boolean) returnValue).booleanValue();
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

  /**
	* 	{@inheritDoc}
	 */
	public FolderNode restoreLogicalDeletedFolderNode(String folderNodeId,
			Date folderNodeInstanceDate, CompoundSchemaMetaType metaType)
			throws RelationshipServiceException {
		try {
			// Restoring takes the same four arguments as physical deletion, and a non-null reply
			// is converted like a logically deleted node.
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							RelationshipManagementServiceMapping.RESTORE_LOGICAL_DELETED_FOLDER_NODE,
							new Object[] {
									super.getSessionIdOrXML(),
									folderNodeId,
									folderNodeInstanceDate,
									CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType) });
			// A null reply returns null, not an exception.
			if (returnValue == null) {
				return null;
			}
			return this.relationshipConverter.convertFolderNode(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
  
  /**
   * {@inheritDoc}
   */
  public FolderNode changeGlobalFolderNodeOwner(String folderNodeReferenceId,
      Date folderNodeInstanceDate, CompoundSchemaMetaType metaType, String newOwnerId)
      throws RelationshipServiceException {
    try {
      FolderNode theFolderNode = null;
      
      // Besides the mapped meta type, the new owner id is sent last and unchanged; this code does
      // no check on it.
      Object returnValue =
          getSession().getCommunicationHandler().invokeRemoteMethod(
              RelationshipManagementServiceMapping.CHANGEGLOBALFOLDERNODEOWNER,
              new Object[] {super.getSessionIdOrXML(), folderNodeReferenceId,
                  folderNodeInstanceDate, CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType), newOwnerId});
      
      // The reply is converted only when present, so a null reply gives a null FolderNode.
      if (returnValue != null) {
        theFolderNode = this.relationshipConverter.convertFolderNode(returnValue);
      }
      return theFolderNode;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public CompoundStructureDefinition changeCompoundStructureDefinitionOwner(
      String compoundStructureDefinitionId, String newOwnerId) throws RelationshipServiceException {
    try {
      // Both ids are forwarded as plain strings; no converter call is needed on the way out.
      Object returnValue =
          getSession().getCommunicationHandler()
              .invokeRemoteMethod(
                  RelationshipManagementServiceMapping.CHANGECOMPOUNDSTRUCTUREDEFINITIONOWNER,
                  new Object[] {super.getSessionIdOrXML(), compoundStructureDefinitionId,
                      newOwnerId});
      
      // This is the same null-safe conversion as the other methods, written as a conditional
      // expression.
      return returnValue == null ? null : this.relationshipConverter
          .convertCompoundStructureDefinition(returnValue);
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  @Cache(handler = Create.class)
  public RelationshipDefinition createRelationshipDefinition(
      RelationshipDefinition relationshipDefinition, String securityObjectTypeId)
      throws RelationshipServiceException {
    try {
      RelationshipDefinition theRelationshipDef = null;
      
      // The definition is converted before the call, and the security object type id is passed
      // through without any fallback to a value held by the definition.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.CREATERELATIONSHIPDEFINITION,
          new Object[] {super.getSessionIdOrXML(),
              this.relationshipConverter.convertRelationshipDefinition(relationshipDefinition),
              securityObjectTypeId});
      
      // A null reply leaves theRelationshipDef null, and that null is returned.
      if (returnValue != null) {
        theRelationshipDef =
            this.relationshipConverter.convertRelationshipDefinition(returnValue);
      }
      return theRelationshipDef;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  @Cache(handler = Update.class)
  public RelationshipDefinition updateRelationshipDefinition(
      RelationshipDefinition relationshipDefinition) throws RelationshipServiceException {
    try {
      RelationshipDefinition theRelationshipDef = null;
      
      // Only the converted definition is sent, with no security object type id.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.UPDATERELATIONSHIPDEFINITION,
          new Object[] {super.getSessionIdOrXML(),
              this.relationshipConverter.convertRelationshipDefinition(relationshipDefinition)});
      
      // The reply goes through the same convertRelationshipDefinition overload used for the
      // argument.
      if (returnValue != null) {
        theRelationshipDef =
            this.relationshipConverter.convertRelationshipDefinition(returnValue);
      }
      return theRelationshipDef;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public void deleteRelationshipDefinitions(String[] relationshipDefinitionIds)
      throws RelationshipServiceException {
    try {
      // The ids array is sent as a single argument and nothing is returned.
      getSession()
          .getCommunicationHandler()
          .invokeRemoteMethod(RelationshipManagementServiceMapping.DELETERELATIONSHIPDEFINITIONS,
              new Object[] {super.getSessionIdOrXML(), relationshipDefinitionIds});
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  @Cache(handler = PutType.class)
  public CompoundEntityType createCompoundEntityType(CompoundEntityType compoundEntityType,
      String securityObjectTypeId) throws RelationshipServiceException {
    try {
      CompoundEntityType theCompoundEntityType = null;
      // The arguments are evaluated from left to right, so the entity type is converted before the
      // security id fallback runs. StringUtils.isEmpty treats null and "" alike: for both the
      // entity type's own getSecurityObjectTypeId() is sent, while a value such as "S1" is sent as
      // "S1". A null compoundEntityType together with an empty id fails with a
      // NullPointerException, which is wrapped.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.CREATECOMPOUNDENTITYTYPE,
          new Object[] {super.getSessionIdOrXML(),
              this.relationshipConverter.convertCompoundEntityType(compoundEntityType),
                                                StringUtils.isEmpty(securityObjectTypeId) ? compoundEntityType
                                                    .getSecurityObjectTypeId() : securityObjectTypeId});
      
      // A null reply leaves the result null.
      if (returnValue != null) {
        theCompoundEntityType =
            this.relationshipConverter.convertCompoundEntityType(returnValue);
      }
      return theCompoundEntityType;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  @Cache(handler = PutType.class)
  public CompoundEntityType updateCompoundEntityType(CompoundEntityType compoundEntityType)
      throws RelationshipServiceException {
    try {
      CompoundEntityType theCompoundEntityType = null;
      // The update sends only the converted entity type; no security id is chosen here.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.UPDATECOMPOUNDENTITYTYPE,
          new Object[] {super.getSessionIdOrXML(),
              this.relationshipConverter.convertCompoundEntityType(compoundEntityType)});
      
      // The reply is converted back with the same convertCompoundEntityType overload.
      if (returnValue != null) {
        theCompoundEntityType =
            this.relationshipConverter.convertCompoundEntityType(returnValue);
      }
      return theCompoundEntityType;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  @Cache(handler = PutType.class)
  public CompoundEntityType createCompoundEntityType2(CompoundEntityType compoundEntityType,
      String securityObjectTypeId) throws RelationshipServiceException {
    try {
      CompoundEntityType theCompoundEntityType = null;
      // This uses the same security id fallback as createCompoundEntityType, but calls the
      // CREATECOMPOUNDENTITYTYPE2 remote operation instead.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.CREATECOMPOUNDENTITYTYPE2,
          new Object[] {super.getSessionIdOrXML(),
              this.relationshipConverter.convertCompoundEntityType(compoundEntityType),
                                                StringUtils.isEmpty(securityObjectTypeId) ? compoundEntityType
                                                    .getSecurityObjectTypeId() : securityObjectTypeId});
      
      // As with the other creates, a null reply gives a null result.
      if (returnValue != null) {
        theCompoundEntityType =
            this.relationshipConverter.convertCompoundEntityType(returnValue);
      }
      return theCompoundEntityType;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  @Cache(handler = PutType.class)
  public CompoundEntityType updateCompoundEntityType2(CompoundEntityType compoundEntityType)
      throws RelationshipServiceException {
    try {
      CompoundEntityType theCompoundEntityType = null;
      // This matches updateCompoundEntityType except that it calls the UPDATECOMPOUNDENTITYTYPE2
      // remote operation.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.UPDATECOMPOUNDENTITYTYPE2,
          new Object[] {super.getSessionIdOrXML(),
              this.relationshipConverter.convertCompoundEntityType(compoundEntityType)});
      
      // A null reply yields a null return.
      if (returnValue != null) {
        theCompoundEntityType =
            this.relationshipConverter.convertCompoundEntityType(returnValue);
      }
      return theCompoundEntityType;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Cache(handler = Delete.class, type = CompoundEntityType.class)
  public void deleteCompoundEntityTypes(String... compoundEntityTypeIds)
      throws RelationshipServiceException {
    try {
      // Called with no ids, the varargs parameter is an empty array, and that array is still sent
      // as one argument. The server reply is ignored.
      getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.DELETECOMPOUNDENTITYTYPES,
          new Object[] {super.getSessionIdOrXML(), compoundEntityTypeIds});
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public InformationObjectType createFolderNodeInformationObjectType(
      InformationObjectType infoObjType, String securityObjectTypeId)
      throws RelationshipServiceException {
    try {
      InformationObjectType theInfoObjType = null;
      // The information object type is converted before sending, and the security object type id
      // is passed unchanged, even when empty.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.CREATEFOLDERNODEINFORMATIONOBJECTTYPE,
          new Object[] {super.getSessionIdOrXML(),
              this.relationshipConverter.convertInformationObjectType(infoObjType),
              securityObjectTypeId});
      
      // A null reply returns null.
      if (returnValue != null) {
        theInfoObjType = this.relationshipConverter.convertInformationObjectType(returnValue);
      }
      return theInfoObjType;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public InformationObjectType updateFolderNodeInformationObjectType(
      InformationObjectType infoObjType) throws RelationshipServiceException {
    try {
      InformationObjectType theInfoObjType = null;
      // Only the converted information object type follows the session id or XML.
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.UPDATEFOLDERNODEINFORMATIONOBJECTYPE,
          new Object[] {super.getSessionIdOrXML(),
              this.relationshipConverter.convertInformationObjectType(infoObjType)});
      
      // A non-null reply is converted back; otherwise null is returned.
      if (returnValue != null) {
        theInfoObjType = this.relationshipConverter.convertInformationObjectType(returnValue);
      }
      return theInfoObjType;
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public void deleteFolderNodeInformationObjectTypes(String[] folderNodeInformationObjectTypeIds)
      throws RelationshipServiceException {
    try {
      // The ids array goes as a single argument, and any server reply is discarded.
      getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.DELETEFOLDERNODEINFORMATIONOBJECTTYPES,
          new Object[] {super.getSessionIdOrXML(), folderNodeInformationObjectTypeIds});
    }
    catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * Set the {@link RelationshipConverter}.
   * 
   * @param relationshipConverter {@link RelationshipConverter}
   */
  public void setRelationshipConverter(RelationshipConverter relationshipConverter) {
    // This setter must run before setSession, which forwards the session to this converter. Every
    // conversion in this class goes through the converter, so calling any method while the field
    // is null throws a NullPointerException, which the method's catch wraps.
    this.relationshipConverter = relationshipConverter;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected Log getLogger() {
    // Overrides the base class accessor to return this class's static logger.
    return logger;
  }
  
  /**
   * {@inheritDoc}
   */
  public void analyzeAndUpdateFilterMapping(String compoundStructureDefinitionId) throws RelationshipServiceException {
    try
    {
      // Only the session id or XML and the structure definition id are sent; there is no result to
      // convert.
      getSession().getCommunicationHandler().invokeRemoteMethod(
          RelationshipManagementServiceMapping.ANALYZE_AND_UPDATE_FILTER_MAPPING,
          new Object[] {super.getSessionIdOrXML(), compoundStructureDefinitionId});
    }
    catch (Exception e)
    {
      // Failures are wrapped like in every other method, so callers only see a
      // RelationshipServiceException.
      throw logAndCreateServiceException(e);
    }
  }
}
