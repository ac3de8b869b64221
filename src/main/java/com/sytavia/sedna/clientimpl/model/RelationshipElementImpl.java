/*
 * Adapts a RelationshipElementData transfer object to the RelationshipElement interface. The
 * schema meta type is converted between the base and client enums. Each read of the object
 * reference wraps it in a new VersionedInformationObjectReferenceImpl. Equality and hashing are
 * decided solely by the underlying DTO.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.RelationshipElement;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipElementData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Objects;

public class RelationshipElementImpl<T extends RelationshipElementData> extends SednaObjectImpl<T>
  implements RelationshipElement
{
  private static final long serialVersionUID = -5931745762336946920L;

  public RelationshipElementImpl(SEDNASessionBean session, T data)
  {
    super(session, data);
  }

  public SchemaMetaType getSchemaMetaType()
  {
    // Returns null when either the dto or its meta type is null. Otherwise it looks up the client
    // constant by the base value's toString(), and Enum.valueOf throws IllegalArgumentException if
    // no client constant has that name.
    if(dto != null)
    {
      com.sytavia.sedna.base.schema.SchemaMetaType metaType = dto.getSchemaMetaType();
      if(metaType != null)
        return SchemaMetaType.valueOf(metaType.toString());
      else
        return null;
    }
    else
      return null;
  }

  public void setSchemaMetaType(SchemaMetaType metaType)
  {
    dto.setSchemaMetaType(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaMetaType.class,metaType));
  }

  public VersionedInformationObjectReference getSchemaObjectReference()
  {
    if(dto != null)
      return new VersionedInformationObjectReferenceImpl<VersionedInformationObjectReferenceData>(getSEDNASession(), dto.getObjectReference());
    else
      return null;
  }

  public void setSchemaObjectReference(VersionedInformationObjectReference reference)
  {
    dto.setObjectReference((VersionedInformationObjectReferenceData)reference.getDTO());
  }

  @Override
  public boolean equals(Object o) {
    // Two elements are equal when their DTOs are equal, whatever their class or session. hashCode
    // uses the same DTO, so equal elements always share a hash code.
    if (this == o) return true;
    if (!(o instanceof RelationshipElement)) return false;
    RelationshipElement that = (RelationshipElement) o;
    return Objects.equals(getDTO(), that.getDTO());
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(getDTO());
  }
}
