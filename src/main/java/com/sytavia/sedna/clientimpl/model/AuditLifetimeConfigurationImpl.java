/*
 * Client-side model of an audit lifetime configuration. It holds source and target repository ids,
 * a document type id, a chunk size, and archiving and deletion switches, each switch with a
 * minimum age. Every setter writes the AuditLifetimeConfigurationData DTO and then marks it
 * through setDirtyFlag. The int size and the two ages each have their own TimeUnit, stored
 * separately and converted between client and base audittrail enums. save() chooses between create
 * and update by whether a SEDNA id exists, then keeps the DTO the service returns.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.AuditLifetimeConfiguration;
import com.sytavia.sedna.client.model.TimeUnit;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AuditLifetimeConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

/**
 * @see AuditLifetimeConfiguration
 */
public class AuditLifetimeConfigurationImpl extends AccessControlledObjectImpl<AuditLifetimeConfigurationData> implements AuditLifetimeConfiguration
{
   private static final long serialVersionUID = 6403727769262197643L;

   AuditLifetimeConfigurationImpl(SEDNASessionBean session,
                                  AuditLifetimeConfigurationData   dto)
   {
      super(session, dto);
   }

   @Override
   public String getSourceContentRepositoryId()
   {
      return dto.getSourceContentRepositoryId();
   }

   @Override
   public void setSourceContentRepositoryId(String sourceContentRepositoryId)
   {
      dto.setSourceContentRepositoryId(sourceContentRepositoryId);
      // Each setter flags the DTO right after writing it; a new setter added here should do the
      // same.
      this.setDirtyFlag(this.getDTO());
   }

   @Override
   public String getTargetContentRepositoryId()
   {
      return dto.getTargetContentRepositoryId();
   }

   @Override
   public void setTargetContentRepositoryId(String targetContentRepositoryId)
   {
      dto.setTargetContentRepositoryId(targetContentRepositoryId);
      this.setDirtyFlag(this.getDTO());
   }

   @Override
   public String getDocumentTypeId()
   {
      return dto.getDocumentTypeId();
   }

   @Override
   public void setDocumentTypeId(String documentTypeId)
   {
      dto.setDocumentTypeId(documentTypeId);
      this.setDirtyFlag(this.getDTO());
   }

   @Override
   public int getChunkSize()
   {
      return dto.getChunkSize();
   }

   @Override
   public void setChunkSize(int chunkSize)
   {
      dto.setChunkSize(chunkSize);
      this.setDirtyFlag(this.getDTO());
   }

   @Override
   public TimeUnit getChunkSizeTimeUnit()
   {
      // The int chunk size and its unit are separate DTO fields, so setting one leaves the other
      // as it was; the same holds for both minimum ages.
      return CommonUtils.safeValueOf(TimeUnit.class, dto.getChunkSizeTimeUnit());
   }

   @Override
   public void setChunkSizeTimeUnit(TimeUnit chunkSizeTimeUnit)
   {
      dto.setChunkSizeTimeUnit(CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.TimeUnit.class, chunkSizeTimeUnit));
      this.setDirtyFlag(this.getDTO());
   }

   @Override
   public boolean isArchivingEnabled()
   {
      return dto.isArchivingEnabled();
   }

   @Override
   public void setArchivingEnabled(boolean archivingEnabled)
   {
      dto.setArchivingEnabled(archivingEnabled);
      this.setDirtyFlag(this.getDTO());
   }

   @Override
   public int getMinAgeForArchival()
   {
      return dto.getMinAgeForArchival();
   }

   @Override
   public void setMinAgeForArchival(int minAgeForArchival)
   {
      dto.setMinAgeForArchival(minAgeForArchival);
      this.setDirtyFlag(this.getDTO());
   }

   @Override
   public TimeUnit getMinAgeForArchivalTimeUnit()
   {
      return CommonUtils.safeValueOf(TimeUnit.class, dto.getMinAgeForArchivalTimeUnit());
   }

   @Override
   public void setMinAgeForArchivalTimeUnit(TimeUnit minAgeForArchivalTimeUnit)
   {
      dto.setMinAgeForArchivalTimeUnit(CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.TimeUnit.class, minAgeForArchivalTimeUnit));
      this.setDirtyFlag(this.getDTO());
   }

   @Override
   public boolean isDeletionEnabled()
   {
      return dto.isDeletionEnabled();
   }

   @Override
   public void setDeletionEnabled(boolean deletionEnabled)
   {
      dto.setDeletionEnabled(deletionEnabled);
      this.setDirtyFlag(this.getDTO());
   }

   @Override
   public int getMinAgeForDeletion()
   {
      return dto.getMinAgeForDeletion();
   }

   @Override
   public void setMinAgeForDeletion(int minAgeForDeletion)
   {
      dto.setMinAgeForDeletion(minAgeForDeletion);
      this.setDirtyFlag(this.getDTO());
   }

   @Override
   public TimeUnit getMinAgeForDeletionTimeUnit()
   {
      return CommonUtils.safeValueOf(TimeUnit.class, dto.getMinAgeForDeletionTimeUnit());
   }

   @Override
   public void setMinAgeForDeletionTimeUnit(TimeUnit minAgeForDeletionTimeUnit)
   {
      dto.setMinAgeForDeletionTimeUnit(CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.TimeUnit.class, minAgeForDeletionTimeUnit));
      this.setDirtyFlag(this.getDTO());
   }

   @Override
   public void save() throws ObjectStorageFailedException, InvalidSessionException
   {
      // Runs before the try, so what it throws reaches the caller unwrapped.
      this.checkSessionValidity();
      try
      {
         // No SEDNA id means this object was never stored, so it is sent with state CREATE through
         // the create call; otherwise it goes with UPDATE through the update call. The returned
         // DTO replaces the held one, so a later save updates once that DTO carries an id.
         if (getSednaId() == null)
         {
            dto.setState(TOState.CREATE);
            dto = ((AuditLifetimeConfigurationImpl) this.getSEDNASession().getAuditTrailManagementService().createAuditLifetimeConfiguration(this)).getDTO();
         }
         else
         {
            dto.setState(TOState.UPDATE);
            dto = ((AuditLifetimeConfigurationImpl) this.getSEDNASession().getAuditTrailManagementService().updateAuditLifetimeConfiguration(this)).getDTO();
         }
      }
      catch (Exception e)
      {
         // Any failure in the try, including one from the service, becomes
         // ObjectStorageFailedException with the original as its cause.
         throw new ObjectStorageFailedException(e.getMessage(), e);
      }
   }
}
