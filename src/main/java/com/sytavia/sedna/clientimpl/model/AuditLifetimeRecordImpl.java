/*
 * Plain value holder for one audit lifetime record. It stores the configuration id and package it
 * belongs to, the operation, a from/to date range, a document id, an execution date and a hash. It
 * holds no session or DTO: fields are filled through public setters and read through the interface
 * getters. equals, hashCode and toString all cover the same eight fields.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AuditLifetimeOperation;
import com.sytavia.sedna.client.model.AuditLifetimeRecord;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;

import java.util.Date;
import java.util.Objects;

/**
 * @see AuditLifetimeRecord
 */
public class AuditLifetimeRecordImpl implements AuditLifetimeRecord
{
   private static final long serialVersionUID = -3192949174965233738L;

   /**
    * Exposed through getLifetimeConfigId and setLifetimeConfigId, and printed under the label
    * lifetimeConfigId.
    */
   private String                auditLifetimeConfigId;
   private long                  packageId;
   private AuditLifetimeOperation auditLifetimeOperation;
   /**
    * Each of the three Date fields holds the very reference its setter was given, not a copy.
    * Changing that Date later also changes this record's equals and hashCode results.
    */
   private Date                  fromDate;
   private Date                  toDate;
   private String                documentId;
   private Date                  executionDate;
   private String                hash;

   @Override
   public String getLifetimeConfigId()
   {
      return auditLifetimeConfigId;
   }

   public void setLifetimeConfigId(String auditLifetimeConfigId)
   {
      this.auditLifetimeConfigId = auditLifetimeConfigId;
   }

   @Override
   public long getPackageId()
   {
      return packageId;
   }

   public void setPackageId(long packageId)
   {
      this.packageId = packageId;
   }

   @Override
   public AuditLifetimeOperation getAuditLifetimeOperation()
   {
      return auditLifetimeOperation;
   }

   public void setAuditLifetimeOperation(AuditLifetimeOperation auditLifetimeOperation)
   {
      this.auditLifetimeOperation = auditLifetimeOperation;
   }

   @Override
   public Date getFromDate()
   {
      return fromDate;
   }

   public void setFromDate(Date fromDate)
   {
      this.fromDate = fromDate;
   }

   @Override
   public Date getToDate()
   {
      return toDate;
   }

   public void setToDate(Date toDate)
   {
      this.toDate = toDate;
   }

   @Override
   public String getDocumentId()
   {
      return documentId;
   }

   public void setDocumentId(String documentId)
   {
      this.documentId = documentId;
   }

   @Override
   public Date getExecutionDate()
   {
      return this.executionDate;
   }

   public void setExecutionDate(Date executionDate)
   {
      this.executionDate = executionDate;
   }

   @Override
   public String getHash()
   {
      return this.hash;
   }

   public void setHash(String hash)
   {
      this.hash = hash;
   }

   @Override
   public boolean equals(Object o)
   {
      if (this == o)
         return true;
      // Requires an exact class match, so an instance of a subclass is never equal to an instance
      // of this class.
      if ((o == null) || (getClass() != o.getClass()))
         return false;

      AuditLifetimeRecordImpl that = (AuditLifetimeRecordImpl) o;
      // All eight fields must match. The operation is compared by identity; the other fields are
      // compared null-aware through Objects.equals.
      return (packageId == that.packageId)
             && Objects.equals(auditLifetimeConfigId, that.auditLifetimeConfigId)
             && (auditLifetimeOperation == that.auditLifetimeOperation)
             && Objects.equals(fromDate, that.fromDate)
             && Objects.equals(toDate, that.toDate)
             && Objects.equals(documentId, that.documentId)
             && Objects.equals(executionDate, that.executionDate)
             && Objects.equals(hash, that.hash);
   }

   @Override
   public int hashCode()
   {

      // Hashes the same eight fields that equals compares, so equal records get equal hash codes;
      // the long packageId is boxed for Objects.hash.
      return Objects.hash(auditLifetimeConfigId,
                          packageId,
                          auditLifetimeOperation,
                          fromDate,
                          toDate,
                          documentId,
                          executionDate, hash);
   }

   @Override
   public String toString()
   {
      // Produces text such as AuditLifetimeRecordImpl[lifetimeConfigId = [c1], packageId = [7],
      // ...]. Each of the three dates is formatted by DateTimeFormat.format, and every other field
      // is appended as it is.
      StringBuilder sb = new StringBuilder(AuditLifetimeRecordImpl.class.getSimpleName());
      sb.append('[');
      sb.append("lifetimeConfigId = [").append(auditLifetimeConfigId).append(']');
      sb.append(", packageId = [").append(packageId).append(']');
      sb.append(", auditLifetimeOperation = [").append(auditLifetimeOperation).append(']');
      sb.append(", fromDate = [")
        .append(DateTimeFormat.format(fromDate))
        .append(']');
      sb.append(", toDate = [")
        .append(DateTimeFormat.format(toDate))
        .append(']');
      sb.append(", documentId = [").append(documentId).append(']');
      sb.append(", executionDate = [")
        .append(DateTimeFormat.format(executionDate))
        .append(']');
      sb.append(", hash = [").append(hash).append(']');
      sb.append(']');
      return sb.toString();
   }
}
