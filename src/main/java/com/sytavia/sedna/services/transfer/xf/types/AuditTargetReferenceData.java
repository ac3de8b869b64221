/*
 * Value object that names one audit target by reference id, content repository id, schema meta
 * type and instance date. Equality and hashing cover all four fields, so instances can act as set
 * elements or map keys.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.schema.SchemaMetaType;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class AuditTargetReferenceData implements Serializable
{
    private static final long serialVersionUID = 204597582997281502L;

    private String referenceId;
    private String contentRepositoryId;
    private SchemaMetaType metaType;

    /**
     * instanceDate may stay null; equals and hashCode treat two null dates as equal.
     */
    private Date instanceDate;

    public String getReferenceId()
    {
        return referenceId;
    }

    public void setReferenceId(String referenceId)
    {
        this.referenceId = referenceId;
    }

    public String getContentRepositoryId()
    {
        return contentRepositoryId;
    }

    public void setContentRepositoryId(String contentRepositoryId)
    {
        this.contentRepositoryId = contentRepositoryId;
    }

    public SchemaMetaType getMetaType()
    {
        return metaType;
    }

    public void setMetaType(SchemaMetaType metaType)
    {
        this.metaType = metaType;
    }

    public void setInstanceDate(Date compoundEntityInstanceDate)
    {
        this.instanceDate = compoundEntityInstanceDate;
    }

    public Date getInstanceDate()
    {
        return instanceDate;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      // Comparing getClass rather than using instanceof means a subclass instance is never equal
      // to a plain instance, even when all fields match.
      if (o == null || getClass() != o.getClass()) return false;

      AuditTargetReferenceData that = (AuditTargetReferenceData) o;
      // metaType is compared by reference with ==, while the other three fields use
      // Objects.equals, which also treats two nulls as equal.
      return  Objects.equals(referenceId, that.referenceId) &&
              Objects.equals(contentRepositoryId, that.contentRepositoryId) &&
              metaType == that.metaType  &&
              Objects.equals(instanceDate, that.instanceDate);
    }

    @Override
    public int hashCode() {
      // Hashes the same four fields that equals compares, so equal objects get equal hashes.
      // Changing a field after the object is put in a hash set changes its hash and strands the
      // entry.
      return Objects.hash(referenceId, contentRepositoryId, metaType, instanceDate);
    }
}
