/*
 * Client-side model of an audit category. It wraps an AuditCategoryData transfer object and
 * exposes its fields, converting each enum between the client model type and the base audittrail
 * type of the same name on every read and write. The activation status entries, one per content
 * repository, live in the DTO's own list. Add, update and remove edit that list in place and
 * record the pending change in each entry's TOState (CREATE, UPDATE, DELETE) instead of always
 * deleting entries outright. save() sends the whole object to the audit trail management service,
 * so list edits made beforehand travel with it, and then keeps the DTO the service returns.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.ObjectCreationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.factory.AuditTrailFactory;
import com.sytavia.sedna.client.model.ActivationMode;
import com.sytavia.sedna.client.model.ActivationStatus;
import com.sytavia.sedna.client.model.ActivationStatusEntry;
import com.sytavia.sedna.client.model.AllowUserExceptionStatus;
import com.sytavia.sedna.client.model.AuditCategory;
import com.sytavia.sedna.client.model.InformationQuantity;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.ActivationStatusEntryData;
import com.sytavia.sedna.services.transfer.xf.types.AuditCategoryData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementation of {@link AuditCategory}.
 */
public class AuditCategoryImpl extends IdentifiableObjectImpl<AuditCategoryData> implements AuditCategory
{
   private static final long    serialVersionUID = -7120026362581853908L;
   /**
    * Matches the literal text {0} in a localized error message. Each use below replaces only the
    * first occurrence with a quoted name: a message containing {0} and repository name Main gets
    * 'Main' in its place.
    */
   private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{0\\}");
   /**
    * Taken from the session in the constructor and marked transient, so it is null when no session
    * was given or after deserialization; addActivationStatusEntry then refuses to create new
    * entries.
    */
   private transient AuditTrailFactory auditTrailFactory  = null;

   /**
    * Package-private, so instances are built by code in this package. A null session is accepted
    * but leaves auditTrailFactory unset.
    */
   AuditCategoryImpl(SEDNASessionBean session, AuditCategoryData dto)
   {
      super(session, dto);
      if (session != null)
      {
         this.auditTrailFactory  = session.getAuditTrailFactory();
      }
   }

   @Override
   public String getDescription()
   {
      return dto.getDescription();
   }

   @Override
   public int getCategoryNr()
   {
      return dto.getCategoryNr();
   }

   @Override
   public ActivationMode getActivationMode()
   {
      // Converts the DTO's base enum to the client ActivationMode of the same name; the other enum
      // getters convert the same way, and the setters convert in the opposite direction.
      return CommonUtils.safeValueOf(ActivationMode.class, dto.getActivationMode());
   }

   @Override
   public InformationQuantity getInformationQuantity()
   {
      return CommonUtils.safeValueOf(InformationQuantity.class, dto.getInformationQuantity());
   }

   @Override
   public void setInformationQuantity(InformationQuantity informationQuantity)
   {
      // Writes the DTO only; save() is what hands the object to the service.
      dto.setInformationQuantity(CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.InformationQuantity.class,
                                                         informationQuantity));
   }

   @Override
   public ActivationStatus getDefaultActivationStatus()
   {
      return CommonUtils.safeValueOf(ActivationStatus.class, dto.getDefaultActivationStatus());
   }

   @Override
   public void setDefaultActivationStatus(ActivationStatus defaultActivationStatus)
   {
      dto.setDefaultActivationStatus(CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.ActivationStatus.class,
                                                             defaultActivationStatus));
   }

   @Override
   public ActivationStatus getGlobalActivationStatus()
   {
      return CommonUtils.safeValueOf(ActivationStatus.class, dto.getGlobalActivationStatus());
   }

   @Override
   public void setGlobalActivationStatus(ActivationStatus globalActivationStatus)
   {
      dto.setGlobalActivationStatus(CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.ActivationStatus.class,
                                                            globalActivationStatus));
   }

   @Override
   public List<ActivationStatusEntry> getActivationStatusList()
   {
      // Builds a fresh read-only list on each call. DTO entries are wrapped in
      // ActivationStatusEntryImpl, entries in DELETE state are left out, and a missing DTO list
      // gives an empty list rather than null. Changes must go through the add, update and remove
      // methods, which edit the DTO list itself.
      List<ActivationStatusEntryData> dtoList   = dto.getActivationStatusList();
      if (dtoList == null)
      {
         return new UnmodifiableList<>(new ArrayList<ActivationStatusEntry>());
      }
      List<ActivationStatusEntry>     clientList = new ArrayList<>(dtoList.size());

      for (ActivationStatusEntryData dtoActivationStatus : dtoList)
      {
         // directly filter out deleted entries from list
         if (dtoActivationStatus.getState() != TOState.DELETE)
         {
            clientList.add(new ActivationStatusEntryImpl(getSEDNASession(), dtoActivationStatus));
         }
      }

      return new UnmodifiableList<>(clientList);
   }

   @Override
   public ActivationStatus getActivationStatusForContentRepository(String contentRepositoryId)
   {

      // The lookup by repository id is done by the DTO; this method only converts the resulting
      // enum.
      return CommonUtils.safeValueOf(ActivationStatus.class, dto.getActivationStatusForContentRepository(contentRepositoryId));

   }

   @Override
   public ActivationStatusEntry addActivationStatusEntry(String          contentRepositoryId,
                                                         String          contentRepositoryName,
                                                         ActivationStatus activationStatus)
   {
      // Every failure leaves this method as ObjectCreationFailedException. The
      // IllegalArgumentExceptions thrown inside are wrapped by the generic catch, and one that
      // already has that type is rethrown unchanged.
      try
      {
         ActivationStatusEntry       entry        = null;
         List<ActivationStatusEntryData> dtoEntryList = dto.getActivationStatusList();

         if (dtoEntryList != null)
         {
            // Looks for the entry with the same repository id, using Objects.equals, so a null id
            // matches a null id. A DELETE-marked match is revived with the new status instead of
            // adding a second entry; any other match means the repository already has a status,
            // and the call is rejected.
            for (ActivationStatusEntryData activationStatusEntry : dtoEntryList)
            {
               if (!Objects.equals(activationStatusEntry.getContentRepositoryId(), contentRepositoryId))
               {
                  continue;
               }

               if (activationStatusEntry.getState() == TOState.DELETE)
               {
                  // remove delete flag
                  activationStatusEntry.setActivationStatus(CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.ActivationStatus.class,
                                                                                    activationStatus));
                  // UPDATE rather than CREATE because removeActivationStatusEntry drops CREATE
                  // entries from the list entirely, so only entries that were already stored keep
                  // a DELETE mark.
                  activationStatusEntry.setState(TOState.UPDATE);
                  entry = new ActivationStatusEntryImpl(getSEDNASession(), activationStatusEntry);
               }
               else
               {
                  // Names the repository by its name when one was given, otherwise by its id.
                  String message = ErrorMessages.getString("Model.activationStatusCRAlreadySet"); //$NON-NLS-1$
                  message = PLACEHOLDER_PATTERN.matcher(message).replaceFirst(
                                                                              Matcher.quoteReplacement('\''
                                                                                                                     + (contentRepositoryName == null
                                                                                                                                                      ? contentRepositoryId
                                                                                                                                                      : contentRepositoryName)
                                                                                                                     + '\''));
                  throw new IllegalArgumentException(message);
               }

               // Repository ids are treated as unique within the list, so the first match ends the
               // search.
               break;
            }

            // entry is still null only when no entry had this id, so a new entry is made by the
            // factory and appended to this category's list.
            if (entry == null)
            {
               if (auditTrailFactory == null)
               {
                  // ensure that session is set
                   throw new ObjectCreationFailedException(ErrorMessages.getString("Model.sessionNotSet"));
               }

               entry = auditTrailFactory.createActivationStatusEntry(contentRepositoryId,
                                                       contentRepositoryName,
                                                       activationStatus);
               // The cast expects the factory's entry to carry an ActivationStatusEntryData DTO.
               // Appending it here is what makes the new entry part of this category.
               dtoEntryList.add((ActivationStatusEntryData) entry.getDTO());
            }

            return entry;
         }

         // Reached only when the DTO has no entry list at all; adding is then refused, and the
         // message names this category by its description.
         String message = ErrorMessages.getString("Model.setActivationStatusCRNotPossible"); //$NON-NLS-1$
         message = PLACEHOLDER_PATTERN.matcher(message).replaceFirst(Matcher.quoteReplacement('\'' + getDescription() + '\''));
         throw new IllegalArgumentException(message);
      }
      catch (ObjectCreationFailedException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw new ObjectCreationFailedException(e.getMessage(), e);
      }
   }

   @Override
   public ActivationStatusEntry updateActivationStatusEntry(String          contentRepositoryId,
                                                            ActivationStatus newActivationStatus)
   {
      // Both arguments are checked before the list is touched, so a call rejected here changes
      // nothing.
      if (newActivationStatus == null)
      {
         // activation status must not be null
         String message = ErrorMessages.getString("Model.activationStatusNull"); //$NON-NLS-1$
         throw new IllegalArgumentException(message);
      }

      if (contentRepositoryId == null)
      {
         // content repository id must not be null
         String message = ErrorMessages.getString("Model.activationStatusCRIdNull"); //$NON-NLS-1$
         throw new IllegalArgumentException(message);
      }

      // Converted once so that the comparison below is between base enum values.
      com.sytavia.sedna.base.audittrail.ActivationStatus newBaseAS = CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.ActivationStatus.class,
                                                                                         newActivationStatus);

      List<ActivationStatusEntryData> dtoEntryList = dto.getActivationStatusList();

      ActivationStatusEntry foundEntry = null;

      if (dtoEntryList != null)
      {
         boolean foundEntryData = false;

         // Finds the first entry with the given id. Its state changes only when the status differs
         // or the entry was marked deleted. A stored entry given a different status becomes
         // UPDATE, and a DELETE entry given its own status is revived as UPDATE. A CREATE entry
         // keeps CREATE, so it is still created on save.
         for (ActivationStatusEntryData activationStatusEntry : dtoEntryList)
         {
            // entry does not have the wanted content repository id
            if (!Objects.equals(activationStatusEntry.getContentRepositoryId(), contentRepositoryId))
            {
               continue;
            }

            // entry has the wanted content repository id
            foundEntryData = true;
            // create model object, returned in both cases
            foundEntry = new ActivationStatusEntryImpl(getSEDNASession(), activationStatusEntry);

            if ((newBaseAS != activationStatusEntry.getActivationStatus())
                || (activationStatusEntry.getState() == TOState.DELETE))
            {
               activationStatusEntry.setActivationStatus(newBaseAS);
               // if the entry is already marked as created, keep that state
               if (activationStatusEntry.getState() != TOState.CREATE)
               {
                  activationStatusEntry.setState(TOState.UPDATE);
               }
            }

            // if the entry is not deleted and already has the same value,
            // the state/value does not need to be changed.

            break;
         }

         // An id absent from the list is an error here, unlike in removeActivationStatusEntry,
         // which just returns false.
         if (!foundEntryData)
         {
            // Entry does not exist
            String message = ErrorMessages.getString("Model.activationStatusCRDoesNotExist"); //$NON-NLS-1$
            message = PLACEHOLDER_PATTERN.matcher(message).replaceFirst(Matcher.quoteReplacement('\'' + contentRepositoryId + '\''));
            throw new IllegalArgumentException(message);
         }

         return foundEntry;
      }

      // A missing list is rejected as in addActivationStatusEntry, but this
      // IllegalArgumentException is not wrapped.
      String message = ErrorMessages.getString("Model.setActivationStatusCRNotPossible"); //$NON-NLS-1$
      message = PLACEHOLDER_PATTERN.matcher(message).replaceFirst(Matcher.quoteReplacement('\'' + getDescription() + '\''));

      throw new IllegalArgumentException(message);
   }

   @Override
   public boolean removeActivationStatusEntry(String contentRepositoryId)
   {
      // newly created entries are removed from the list, others are only marked as deleted
      List<ActivationStatusEntryData> dtoEntryList = dto.getActivationStatusList();

      // Becomes true once an entry with the id is found. A CREATE entry is dropped from the list.
      // Any other match is marked DELETE, which hides it from getActivationStatusList and lets add
      // or update revive it.
      boolean entryDeleted = false;

      if (dtoEntryList != null)
      {
         for (ActivationStatusEntryData activationStatusEntry : dtoEntryList)
         {
            if (!Objects.equals(activationStatusEntry.getContentRepositoryId(), contentRepositoryId))
            {
               continue;
            }

            entryDeleted = true;

            if (activationStatusEntry.getState() == TOState.CREATE)
            {
               // The break right after this removal keeps the for-each from advancing its iterator
               // over the changed list, which would throw ConcurrentModificationException.
               dtoEntryList.remove(activationStatusEntry);
            }
            else
            {
               activationStatusEntry.setState(TOState.DELETE);
            }

            break;
         }

         return entryDeleted;
      }

      String message = ErrorMessages.getString("Model.setActivationStatusCRNotPossible"); //$NON-NLS-1$
      message = PLACEHOLDER_PATTERN.matcher(message).replaceFirst(Matcher.quoteReplacement('\'' + getDescription() + '\''));

      throw new IllegalArgumentException(message);
   }
 /**
  * Getting the status of allow user exception
  * return A com.sytavia.sedna.client.model.AllowUserExceptionStatus value, or null.
  */
   @Override
   public AllowUserExceptionStatus getAllowUserExceptionStatus()
   {
      // Kept as an additional DTO property under this key rather than as a dedicated field; the
      // setter must use the same key.
      com.sytavia.sedna.base.audittrail.AllowUserExceptionStatus val = dto.getAdditionalPropertySingleValue("audit.allow_user_exception", com.sytavia.sedna.base.audittrail.AllowUserExceptionStatus.class);
      return CommonUtils.safeValueOf(AllowUserExceptionStatus.class, val);
   }
 /**
  * Setting the status of allow user exception
  */
   @Override 
   public void setAllowUserExceptionStatus(AllowUserExceptionStatus allowUserExceptionStatus)
   {
      dto.setAdditionalProperty("audit.allow_user_exception",
                               CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.AllowUserExceptionStatus.class, allowUserExceptionStatus)
                               );
   }


   @Override
   public void save()
   {
      // Runs before the try, so what it throws is not wrapped in ObjectStorageFailedException.
      this.checkSessionValidity();

      try
      {
         // Always sent as an update. The DTO of the object the service returns replaces the held
         // one, so later reads show what the service returned.
         dto.setState(TOState.UPDATE);
         dto = ((AuditCategoryImpl) this.getSEDNASession().getAuditTrailManagementService().updateAuditCategory(this)).getDTO();
      }
      catch (Exception e)
      {
         throw new ObjectStorageFailedException(e.getMessage(), e);
      }
   }
}
