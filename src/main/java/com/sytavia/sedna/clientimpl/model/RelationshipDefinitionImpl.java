/*
 * Client-side model of a relationship definition, backed by a RelationshipDefinitionData transfer
 * object. It holds a source side and a target side, each with a schema meta type, a subnode type
 * and an information object type id; the target side also has a non-schema meta type and a
 * reference type. Enum accessors convert between the client model enums and the
 * com.sytavia.sedna.base enums through CommonUtils.safeValueOf, while string and boolean accessors
 * pass values straight through. save() sends the whole object to the session's relationship
 * management service and then replaces the local DTO with the one the service returns.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.NonSchemaMetaType;
import com.sytavia.sedna.client.model.RelationshipDefinition;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.StorableObject;
import com.sytavia.sedna.client.model.SubnodeType;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipDefinitionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class RelationshipDefinitionImpl
  extends NameableAccessControlledObjectImpl<RelationshipDefinitionData>
  implements RelationshipDefinition, StorableObject
{
  private static final long serialVersionUID = 5254080079588192385L;

  /**
   * Creates a new RelationshipDefinitionImpl object.
   *
   * @param session
   * @param data
   */
  RelationshipDefinitionImpl(SEDNASessionBean session, RelationshipDefinitionData data)
  {
    super(session, data);
  }

  public SchemaMetaType getSourceMetaType()
  {
    // Converts the base schema enum held in the DTO into the client-side SchemaMetaType. The
    // setter below converts in the other direction, so the DTO only ever holds base enum values.
    return CommonUtils.safeValueOf(SchemaMetaType.class, dto.getSourceMetaType());
  }

  public void setSourceMetaType(SchemaMetaType sourceMetaType)
  {
    dto.setSourceMetaType(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaMetaType.class,sourceMetaType));
  }

  public SubnodeType getSourceSubnodeType()
  {
    return CommonUtils.safeValueOf(SubnodeType.class, dto.getSourceSubnodeType());
  }

  public void setSourceSubnodeType(SubnodeType sourceSubnodeType)
  {
    dto.setSourceSubnodeType(CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.SubnodeType.class,sourceSubnodeType));
  }

  public String getSourceInformationObjectTypeId()
  {
    return dto.getSourceInformationObjectTypeId();
  }

  public void setSourceInformationObjectTypeId(String id)
  {
    dto.setSourceInformationObjectTypeId(id);
  }

  public SchemaMetaType getTargetMetaType()
  {
    return CommonUtils.safeValueOf(SchemaMetaType.class, dto.getTargetMetaType());
  }

  public void setTargetMetaType(SchemaMetaType targetMetaType)
  {
    dto.setTargetMetaType(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaMetaType.class,targetMetaType));
  }

  public SubnodeType getTargetSubnodeType()
  {
    return CommonUtils.safeValueOf(SubnodeType.class, dto.getTargetSubnodeType());
  }

  public void setTargetSubnodeType(SubnodeType targetSubnodeType)
  {
    dto.setTargetSubnodeType(CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.SubnodeType.class,targetSubnodeType));
  }

  /**
   * This getter and its setter cover the target side only; the source side has no non-schema meta
   * type.
   */
  public NonSchemaMetaType getTargetNonSchemaMetaType()
  {
    return CommonUtils.safeValueOf(NonSchemaMetaType.class, dto.getTargetNonSchemaMetaType());
  }

  public void setTargetNonSchemaMetaType(NonSchemaMetaType targetNonSchemaMetaType)
  {
    dto.setTargetNonSchemaMetaType(CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.NonSchemaMetaType.class,targetNonSchemaMetaType));
  }

  public TargetReferenceType getTargetReferenceType()
  {
    return CommonUtils.safeValueOf(TargetReferenceType.class, dto.getTargetReferenceType());
  }

  public void setTargetReferenceType(TargetReferenceType targetReferenceType)
  {
    dto.setTargetReferenceType(CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.TargetReferenceType.class,targetReferenceType));
  }

  public String getTargetInformationObjectTypeId()
  {
    return dto.getTargetInformationObjectTypeId();
  }

  public void setTargetInformationObjectTypeId(String id)
  {
    dto.setTargetInformationObjectTypeId(id);
  }

  public String getSecurityObjectTypeIdForRelationshipObjects()
  {
    return dto.getSecurityObjectTypeIdForRelationshipObjects();
  }

  public void setSecurityObjectTypeIdForRelationshipObjects(String id)
  {
    dto.setSecurityObjectTypeIdForRelationshipObjects(id);
  }

  public boolean isUnidirectional()
  {
    return dto.isUnidirectional();
  }

  public void setUnidirectional(boolean unidirectional)
  {
    dto.setUnidirectional(unidirectional);
  }

  @Override
  public void save()
    throws InvalidSessionException, ObjectStorageFailedException
  {
    // This check runs outside the try block, so nothing it throws is wrapped into
    // ObjectStorageFailedException.
    checkSessionValidity();

    try
    {
      // A null Sedna id marks a definition that has not been stored yet, so create is called with
      // null as the second argument; otherwise the definition is updated. In both branches the
      // result is cast to RelationshipDefinitionImpl and its DTO replaces this instance's dto, so
      // this object then reflects the service's copy. If that copy carries a Sedna id, the next
      // save() on this instance takes the update branch.
      if(getSednaId() == null)
        dto = ((RelationshipDefinitionImpl)getSEDNASession().getRelationshipManagementService().createRelationshipDefinition(this, null)).getDTO();
      else
        dto = ((RelationshipDefinitionImpl)getSEDNASession().getRelationshipManagementService().updateRelationshipDefinition(this)).getDTO();
    }
    catch(Exception e)
    {
      // Any failure is rethrown as ObjectStorageFailedException with the original message and
      // cause, including a service error or a ClassCastException from the casts above. Callers
      // therefore only need to handle this one storage exception.
      throw new ObjectStorageFailedException(e.getMessage(), e);
    }
  }
}
