/*
 * Builds new client-side model objects (annotation and signature layers, attributes, content
 * objects, documents and their versions, locks, references, representations and storage locators)
 * for the session inherited from AbstractFactory. Most creators fill a transfer data object, wrap
 * it in its Impl class, run the matching validator, then mark the data with
 * SednaObjectImpl.setCreateFlag so it is treated as a new object. Validators are Spring beans
 * fetched lazily under the factory's monitor and cached in fields. Validation only runs when the
 * constructor enabled it. Overloads taking model objects reduce them to ids and funnel into a few
 * full-parameter methods.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.locking.LockScope;
import com.sytavia.sedna.client.exception.IncompleteDatamodelException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ContentRepositorySearchable;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockType;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.RepresentationMetaType;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.clientimpl.factory.DocumentFactoryInt;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.validation.AnnotationLayerValidator;
import com.sytavia.sedna.clientimpl.model.validation.ContentObjectValidator;
import com.sytavia.sedna.clientimpl.model.validation.DocumentValidator;
import com.sytavia.sedna.clientimpl.model.validation.DocumentVersionValidator;
import com.sytavia.sedna.clientimpl.model.validation.LockValidator;
import com.sytavia.sedna.clientimpl.model.validation.RepresentationValidator;
import com.sytavia.sedna.clientimpl.model.validation.SignatureLayerValidator;
import com.sytavia.sedna.clientimpl.model.validation.StorageLocatorValidator;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.AnnotationLayerData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.ContentObjectData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.LayerData;
import com.sytavia.sedna.services.transfer.xf.types.LockData;
import com.sytavia.sedna.services.transfer.xf.types.RepresentationData;
import com.sytavia.sedna.services.transfer.xf.types.SignatureLayerData;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Validator;

/**
 * Many public overloads here are thin adapters; the real work sits in createLayerData,
 * createContentObjectWithIndex (private), the seven-argument createDocument, createDocumentVersion
 * with a parent, and the full createRepresentation.
 */
public class DocumentFactoryImpl extends AbstractFactory implements DocumentFactoryInt
{
  /**
   * Defaults to false, so without a parsable "true" in the constructor no validator is ever
   * consulted.
   */
  private boolean validationEnabled;

  /**
   * Each validator field starts null and is filled on first use by its synchronized getter, after
   * which the same instance is reused.
   */
  private Validator annotationLayerValidator;
  private Validator signatureLayerValidator;
  private Validator storageLocatorValidator;
  private Validator contentObjectValidator;
  private Validator documentValidator;
  private Validator documentVersionValidator;
  private Validator representationValidator;
  private Validator lockValidator;
  private SEDNAUtilsImpl utils;

  /**
   * Boolean.parseBoolean yields true only for "true" in any letter case, so "yes", "1" or "" leave
   * validation off. The null check keeps the default false without parsing.
   */
  public DocumentFactoryImpl(String validate)
  {
    if (null != validate)
    {
      validationEnabled = Boolean.parseBoolean(validate);
    }


  }

  /**
   * Injected by Spring through this setter rather than the constructor, so the field is null until
   * the container wires the bean.
   */
  @Autowired
  public void setUtils(SEDNAUtilsImpl utils)
  {
    this.utils = utils;
  }

  /**
   * Gate for every validateUserInput call in this class: when validation is disabled the base
   * check is skipped entirely and objects are flagged for creation unchecked.
   */
  @Override
  protected void validateUserInput(Validator validator, Object target, String objectName)
  {
    if (validationEnabled)
    {
      super.validateUserInput(validator, target, objectName);
    }
  }

  /**
   * Layer not tied to a content object or representation; the two ...For... variants below set one
   * of those ids on the same data before validation.
   */
  public AnnotationLayer createAnnotationLayer(String name, String contentRepositoryId, Date documentInstanceDate, String ownerId, int number, long length)
  {
    AnnotationLayerData data = createAnnotationLayerData(contentRepositoryId, documentInstanceDate, number, name, ownerId, length);
    AnnotationLayerImpl annotationLayerImpl = new AnnotationLayerImpl(session, data);
    // Validation runs before the create flag is set, so the flag is only applied once the base
    // check has returned.
    validateUserInput(getAnnotationLayerValidator(), annotationLayerImpl, "annotationLayer");
    SednaObjectImpl.setCreateFlag(data);
    return annotationLayerImpl;
  }

  /**
   * Fixes the supplier to AnnotationLayerData so the generic builder below returns the concrete
   * type callers need for setContentObjectId and setRepresentationId.
   */
  @Nonnull
  private AnnotationLayerData createAnnotationLayerData(String contentRepositoryId, Date documentInstanceDate, int number, String name, String ownerId, long length)
  {
    return createLayerData(AnnotationLayerData::new, contentRepositoryId, documentInstanceDate, number, name, ownerId, length);
  }

  /**
   * Shared by annotation and signature layers: the supplier creates the concrete data class, and
   * every common LayerData field is copied from the arguments unchanged, with no range check on
   * number or length.
   */
  private <L extends LayerData> L createLayerData(Supplier<L> layerSupplier, String contentRepositoryId, Date documentInstanceDate, int number, String name, String ownerId, long length)
  {
    L data = layerSupplier.get();
    data.setName(name);
    data.setContentRepositoryId(contentRepositoryId);
    data.setInstanceDate(documentInstanceDate);
    data.setOwnerId(ownerId);
    data.setNumber(number);
    data.setLength(length);
    // A fresh random UUID is attached as a temporary id only when the session's server-version
    // check passes; older servers get data without that property.
    if(session.isServerVersionGreaterOrEqual_4_0_2())
    {
      data.setAdditionalProperty("layer.temporary.id", UUID.randomUUID().toString());
    }
    return data;
  }

  public AnnotationLayer createAnnotationLayerForContentObject(String name, String contentObjectId, String contentRepositoryId, Date documentInstanceDate, String ownerId, int number,
          long length)
  {
    AnnotationLayerData data = createAnnotationLayerData(contentRepositoryId, documentInstanceDate, number, name, ownerId, length);
    // The content object id is set after the shared fields and before wrapping, so the validator
    // sees it.
    data.setContentObjectId(contentObjectId);

    AnnotationLayerImpl annotationLayerImpl = new AnnotationLayerImpl(session, data);
    validateUserInput(getAnnotationLayerValidator(), annotationLayerImpl, "annotationLayer");
    SednaObjectImpl.setCreateFlag(data);
    return annotationLayerImpl;
  }

  /**
   * Wraps a single value into a one-element list, so a null value becomes a list holding one null
   * rather than an empty list.
   */
  public Attribute createAttribute(AttributeDefinition attributeDefinition, Object value)
  {
    List<Object> values = new ArrayList<>();
    values.add(value);
    return createAttribute(attributeDefinition, values);
  }

  /**
   * The definition must be non-null and already have a Sedna id; otherwise
   * IncompleteDatamodelException is thrown and no attribute is built.
   */
  public Attribute createAttribute(AttributeDefinition attributeDefinition, List<Object> values)
  {
    if (attributeDefinition != null && attributeDefinition.getSednaId() != null)
    {
      // The attribute is keyed by getId() of the definition, while the guard above tests
      // getSednaId().
      AttributeImpl attribute = createAttributeWithoutValues(attributeDefinition.getId());
      attribute.setValues(values);

      return attribute;
    }
    else
    {
      throw new IncompleteDatamodelException(ErrorMessages.getString("Schema.attributedefNotStored"));
    }

  }

  /**
   * Common core for attribute creation: no values are set, the attribute is marked as created on
   * the client and its data flagged for creation. No validator is run for attributes.
   */
  private AttributeImpl createAttributeWithoutValues(String attributeDefinitionId)
  {
    AttributeData attributeData = new AttributeData();
    attributeData.setAttributeDefinitionId(attributeDefinitionId);
    AttributeImpl attribute = new AttributeImpl(session, attributeData, null);
    attribute.setCreatedOnClient(true);
    SednaObjectImpl.setCreateFlag(attributeData);
    return attribute;
  }

  /**
   * Takes values already in transfer representation, so no conversion from typed values happens
   * here; the id is guarded only by an assert, which is active only when assertions are enabled.
   */
  public Attribute createAttributeWithValuesInTransferRep(String attributeDefinitionId, List<String> valuesInTransferRepresentation)

  {
    assert (null != attributeDefinitionId);
    AttributeImpl attribute = createAttributeWithoutValues(attributeDefinitionId);
    attribute.setValuesInTransferRepresentation(valuesInTransferRepresentation);
    return attribute;
  }

  /**
   * Same guard as createAttribute, but stores the definition's Sedna id and converts the
   * references into transfer data instead of setting plain values.
   */
  public Attribute createAttributeWithReferences(AttributeDefinition attributeDefinition, List<InformationObjectReference> references)
  {
    if (attributeDefinition != null && attributeDefinition.getSednaId() != null)
    {
      AttributeData attributeData = new AttributeData();
      attributeData.setAttributeDefinitionId(attributeDefinition.getSednaId());
      // convertDocumentReferences needs a non-null list; each reference becomes one array element
      // in list order.
      attributeData.setReferences(convertDocumentReferences(references));
      AttributeImpl attribute = new AttributeImpl(session, attributeData, null);
      attribute.setCreatedOnClient(true);
      SednaObjectImpl.setCreateFlag(attributeData);
      return attribute;

    }
    else
    {
      throw new IncompleteDatamodelException(ErrorMessages.getString("Schema.attributedefNotStored")); // TODO richtige
      // Exception?
    }
  }

  /**
   * Passes null for the representation, repository, instance date, file name, hash and format
   * description; with a long in fifth place this resolves to the overload taking representationId
   * first.
   */
  public ContentObject createContentObject(long length, String mimeName, Date modificationDate, boolean isEncrypted, boolean noCaching,
          boolean primaryContentObject)
  {
    return createContentObject(null, null, null, null, length, mimeName, modificationDate, null, isEncrypted, null, noCaching, primaryContentObject);
  }

  /**
   * Resolves to the overload with representationId first, passing null for it, so the content
   * object is created without a representation link.
   */
  public ContentObject createContentObject(String contentRepositoryId, Date documentInstanceDate, String fullFileName, long length, String mimeName, Date modificationDate,
          String hashValue, boolean isEncrypted, String extendedFormatDescription, boolean noCaching, boolean primaryContentObject)
  {
    return createContentObject(null, contentRepositoryId, documentInstanceDate, fullFileName, length, mimeName, modificationDate, hashValue, isEncrypted, extendedFormatDescription, noCaching,
            primaryContentObject);
  }

  /**
   * Single place where content objects are built: every public variant ends here, with null index
   * or storage locator when the caller has none.
   */
  private ContentObject createContentObjectWithIndex(String representationId, String contentRepositoryId, Date documentInstanceDate, String fullFileName, long length, String mimeType,
          Date modificationDate, String hashValue, boolean isEncrypted, String extendedFormatDescription, boolean noCaching, boolean primaryContentObject, Integer index,
          @Nullable StorageLocator storageLocator)
  {
    ContentObjectData data = new ContentObjectData();
    data.setEncrypted(isEncrypted);
    data.setExtendedFormatDescription(extendedFormatDescription);
    data.setFullFilename(fullFileName);
    data.setHashValue(hashValue);
    data.setLength(length);
    data.setMimeType(mimeType);
    data.setContentModificationDate(modificationDate);
    data.setNoCaching(noCaching);
    data.setPrimaryContentObject(primaryContentObject);
    data.setRepresentationId(representationId);
    data.setContentRepositoryId(contentRepositoryId);
    data.setInstanceDate(documentInstanceDate);
    data.setIndex(index);

    ContentObjectImpl contentObjectImpl = new ContentObjectImpl(session, data, null);
    // The locator is attached before validation, so a validator that checks locators sees it.
    if (storageLocator != null)
    {
      contentObjectImpl.addStorageLocator(storageLocator);
    }
    // Temporary id is attached only when the session's server-version check passes, mirroring
    // layers and representations.
    if(session.isServerVersionGreaterOrEqual_4_0_2())
    {
      data.setAdditionalProperty("contentobject.temporary.id", UUID.randomUUID().toString());
    }

    validateUserInput(getContentObjectValidator(), contentObjectImpl, "contentObject");
    SednaObjectImpl.setCreateFlag(data);
    return contentObjectImpl;
  }

  /**
   * Resolves to the six-argument variant with null attributes, which in turn creates the first
   * version as the current version.
   */
  public Document createDocument(String documentTypeId, String contentRepositoryId, Date instanceDate, boolean isFinal, ReleaseStatus releaseStatus) throws NoPermissionException
  {
    return createDocument(documentTypeId, contentRepositoryId, instanceDate, isFinal, releaseStatus, null);
  }

  /**
   * Null type or repository objects are passed on as null ids instead of failing here.
   */
  public Document createDocument(DocumentType documentType, ContentRepository contentRepository, Date instanceDate, boolean isFinal, ReleaseStatus releaseStatus) throws NoPermissionException
  {
    return createDocument(null != documentType ? documentType.getId() : null, null != contentRepository ? contentRepository.getId() : null, instanceDate, isFinal, releaseStatus);
  }

  /**
   * With initFirstVersion true the document gets a current first version with no release status
   * and no attributes; with false only the bare document is returned and no permission check is
   * made.
   */
  public Document createDocument(String documentTypeId, String contentRepositoryId, Date instanceDate, boolean isFinal, boolean initFirstVersion) throws NoPermissionException
  {
    if (initFirstVersion)
    {
      return createDocument(documentTypeId, contentRepositoryId, instanceDate, isFinal, null);
    }
    else
    {
      return createDocumentOnly(documentTypeId, contentRepositoryId, instanceDate, isFinal);
    }
  }

  public Document createDocument(String documentTypeId, String contentRepositoryId, Date instanceDate, boolean isFinal, ReleaseStatus releaseStatus, List<Attribute> someAttdefsWithValues)
          throws NoPermissionException
  {
    return createDocument(documentTypeId, contentRepositoryId, instanceDate, isFinal, releaseStatus, someAttdefsWithValues, true);
  }

  public Document createDocument(DocumentType documentType, ContentRepository contentRepository, Date instanceDate, boolean isFinal, ReleaseStatus releaseStatus, List<Attribute> someAttdefsWithValues)
          throws NoPermissionException
  {
    return createDocument(null != documentType ? documentType.getId() : null, null != contentRepository ? contentRepository.getId() : null, instanceDate, isFinal, releaseStatus, someAttdefsWithValues);
  }

  /**
   * Permission and type checks only run when the session asks for permission checking, so with
   * checking off an unknown documentTypeId is not rejected here.
   */
  public Document createDocument(String documentTypeId, String contentRepositoryId, Date instanceDate, boolean isFinal, ReleaseStatus releaseStatus, List<Attribute> someAttdefsWithValues,
          boolean firstVersionIsCurrentVersion) throws NoPermissionException
  {
    if (session.checkPermissions())
    {
      DocumentType docType = retrieveDocumentType(documentTypeId);
      if (docType == null)
      {
        // Example: documentTypeId "abc" with no stored type gives "Document type with id 'abc' not
        // found."
        throw new IllegalArgumentException("Document type with id '" + documentTypeId + "' not found.");
      }

      // A type without an instances security object type skips the create-permission check
      // altogether.
      if (docType.getInstancesSecurityObjectTypeId() != null)
      {
        // Passes the type's security object type id together with a fixed identifier to the
        // inherited permission check, which throws NoPermissionException on denial.
        checkCreatePermission(docType.getInstancesSecurityObjectTypeId(), "00000003-0008-9000-0000-000000000028");
      }
    }

    DocumentImpl document = (DocumentImpl) createDocumentOnly(documentTypeId, contentRepositoryId, instanceDate, isFinal);
    // The version is built without a parent, so createDocumentVersion neither demotes an older
    // current version nor adds itself; both documents are fresh, and the version is attached
    // below.
    DocumentVersionImpl documentVersion = (DocumentVersionImpl) createDocumentVersion(releaseStatus, someAttdefsWithValues, instanceDate, firstVersionIsCurrentVersion);

    // The version inherits the document's repository id, since the version factory itself does not
    // take one.
    documentVersion.setContentRepositoryId(contentRepositoryId);
    // Explicit add is needed here because the version was created without a parent.
    document.addDocumentVersion(documentVersion);

    return document;
  }

  public Document createDocument(DocumentType documentType, ContentRepository contentRepository, Date instanceDate, boolean isFinal, ReleaseStatus releaseStatus, List<Attribute> someAttdefsWithValues,
          boolean firstVersionIsCurrentVersion) throws NoPermissionException
  {
    return createDocument(null != documentType ? documentType.getId() : null, null != contentRepository ? contentRepository.getId() : null, instanceDate, isFinal, releaseStatus, someAttdefsWithValues,
            firstVersionIsCurrentVersion);
  }

  /**
   * Builds only the document record, with no versions, no permission check and no existence check
   * for the type.
   */
  public Document createDocumentOnly(String documentTypeId, String contentRepositoryId, Date instanceDate, boolean isFinal)
  {
    DocumentData documentData = new DocumentData();
    documentData.setDocumentTypeId(documentTypeId);
    documentData.setContentRepositoryId(contentRepositoryId);
    documentData.setInstanceDate(instanceDate);
    documentData.setFinal(isFinal);
    DocumentImpl documentImpl = new DocumentImpl(session, documentData, null);

    validateUserInput(getDocumentValidator(), documentImpl, "document");
    SednaObjectImpl.setCreateFlag(documentData);
    return documentImpl;
  }

  /**
   * Creates a detached version: with a null parent nothing else is demoted and the caller must
   * attach it.
   */
  public DocumentVersion createDocumentVersion(ReleaseStatus releaseStatus, List<Attribute> someAttdefsWithValues, Date instanceDate, boolean currentVersion)
  {
    return createDocumentVersion(releaseStatus, someAttdefsWithValues, instanceDate, currentVersion, null);
  }

  /**
   * With a parent document the new version is added to it at the end; with null it stays detached.
   */
  public DocumentVersion createDocumentVersion(ReleaseStatus releaseStatus, List<Attribute> someAttdefsWithValues, Date instanceDate, boolean currentVersion, Document document)
  {
    DocumentVersionData data = new DocumentVersionData();
    if (releaseStatus != null)
    {
      // The client ReleaseStatus is mapped onto the base-package enum through
      // CommonUtils.safeValueOf; a null status leaves the data's release status unset.
      data.setReleaseStatus(CommonUtils.safeValueOf(com.sytavia.sedna.base.version.ReleaseStatus.class, releaseStatus));

    }

    data.setInstanceDate(instanceDate);
    // Marks representations as initialized, since a newly created version has none to load.
    data.setRepresentationsInitialized(true);

    // beim Erzeugen des DocumentVersionImpl muss der parent gesetzt
    // werden, da die Statuswechsel in der
    // implementation gehalten werden
    if (null != document && currentVersion)
    {
      // The old current version is demoted before the new one is built, so the parent never ends
      // up with two current versions once this one is added.
      DocumentVersion oldCurrentVersion = document.getCurrentVersion();
      if (null != oldCurrentVersion)
      {
        oldCurrentVersion.setCurrentVersion(false);
      }
    }

    DocumentVersionImpl documentVersion = new DocumentVersionImpl(session, data, null, document);
    if (someAttdefsWithValues != null)
    {
      // Null leaves the version without attributes set; a given list is passed in as is, including
      // an empty one.
      documentVersion.setAttributes(someAttdefsWithValues);
    }
    validateUserInput(getDocumentVersionValidator(), documentVersion, "documentVersion");
    SednaObjectImpl.setCreateFlag(data);


    // muss nach dem Setzen der Attributwerte erfolgen!
    documentVersion.setCurrentVersion(currentVersion);
    // Starts with an empty additional-item list rather than null.
    documentVersion.setAdditionalItems(new ArrayList<AdditionalItem>());

    if (null != document)
    {
      document.addDocumentVersion(documentVersion);
    }

    return documentVersion;
  }

  /**
   * Objects are identified by id, repository id and meta type strings; granularity and type are
   * mapped to their base-package enums through CommonUtils.safeValueOf.
   */
  public Lock createLock(String objectId, String objectContentRepositoryId, String objectMetaType, String ownerId, boolean permanentLock, LockGranularity lockGranularity, LockType lockType)
  {
    LockData lockData = new LockData();
    lockData.setObjectId(objectId);
    lockData.setObjectContentRepositoryId(objectContentRepositoryId);
    lockData.setObjectMetaType(objectMetaType);
    lockData.setOwnerId(ownerId);
    lockData.setPermanentLock(permanentLock);
    lockData.setLockGranularity(CommonUtils.safeValueOf(com.sytavia.sedna.base.locking.LockGranularity.class, lockGranularity));
    // The scope is fixed regardless of arguments; callers cannot request another scope through
    // this method.
    lockData.setLockScope(CommonUtils.safeValueOf(LockScope.class, com.sytavia.sedna.client.model.LockScope.EXCLUSIVE)); // Aktuell
    // nur
    // Exklusive
    // Lock
    // unterstuetzt
    lockData.setLockType(CommonUtils.safeValueOf(com.sytavia.sedna.base.locking.LockType.class, lockType));

    LockImpl lock = new LockImpl(session, lockData);
    validateUserInput(getLockValidator(), lock, "lock");
    SednaObjectImpl.setCreateFlag(lockData);
    return lock;
  }

  /**
   * Same as createReference with these four values; kept as a document-named entry point.
   */
  public InformationObjectReference createDocumentReference(String contentRepID, Date date, int index, String refID)
  {
    return createReference(contentRepID, date, index, refID);
  }

  /**
   * Index -1 is used when the caller gives no position.
   */
  public InformationObjectReference createReference(ContentRepositorySearchable object)
  {
    return createReference(object, -1);
  }

  /**
   * A null input list yields null, not an empty list; a null element yields a null entry, because
   * createReference returns null for it. Example: three searchables give three references, each
   * with index -1.
   */
  public List<InformationObjectReference> createReferences(List<ContentRepositorySearchable> searchables)
  {
    if (null == searchables)
    {
      return null;
    }
    List<InformationObjectReference> references = new ArrayList<>(searchables.size());
    for (ContentRepositorySearchable searchable : searchables)
    {
      references.add(createReference(searchable, -1));
    }

    return references;
  }

  /**
   * Null object returns null instead of throwing; otherwise its repository id, instance date and
   * Sedna id form the reference.
   */
  public InformationObjectReference createReference(ContentRepositorySearchable object, int index)
  {
    if (object == null)
    {
      return null;
    }

    return createReference(object.getContentRepositoryId(), object.getInstanceDate(), index, object.getSednaId());
  }

  public VersionedInformationObjectReference createVersionedDocumentReference(String contentRepID, Date date, int index, String refID, String versionNo)
  {
    return createVersionedReference(contentRepID, date, index, refID, versionNo);
  }

  /**
   * The entity version must be non-null; the index is fixed at 0 and the version number is taken
   * from the entity.
   */
  public VersionedInformationObjectReference createVersionedDocumentReference(EntityVersion entityVersion)
  {
    return createVersionedDocumentReference(entityVersion.getContentRepositoryId(), entityVersion.getInstanceDate(), 0, entityVersion.getSednaId(), entityVersion.getVersionNumber());
  }

  /**
   * Builds an unversioned reference with no validator and no create flag, unlike the entity
   * creators above.
   */
  public InformationObjectReference createReference(String contentRepID, Date date, int index, String refID)
  {
    InformationObjectReferenceData documentReference = new InformationObjectReferenceData();
    documentReference.setContentRepositoryId(contentRepID);
    documentReference.setDate(date);
    documentReference.setIndex(index);
    documentReference.setInformationObjectId(refID);

    return new InformationObjectReferenceImpl<>(session, documentReference);
  }

  /**
   * Same as createReference plus a version number; also neither validated nor flagged for
   * creation.
   */
  public VersionedInformationObjectReference createVersionedReference(String contentRepID, Date date, int index, String refID, String versionNo)
  {
    VersionedInformationObjectReferenceData documentReference = new VersionedInformationObjectReferenceData();
    documentReference.setContentRepositoryId(contentRepID);
    documentReference.setDate(date);
    documentReference.setIndex(index);
    documentReference.setInformationObjectId(refID);
    documentReference.setVersionNumber(versionNo);

    return new VersionedInformationObjectReferenceImpl<>(session, documentReference);
  }

  // Erstellen eines neuen Content Representation Objects
  public Representation createRepresentation(String description, boolean defaultRepresentation, String mimeName)
  {
    return createRepresentation(description, defaultRepresentation, mimeName, null);
  }

  /**
   * Same as the eight-argument variant with a null number.
   */
  public Representation createRepresentation(String documentVersionVUUID, String contentRepositoryId, String description, boolean defaultRepresentation, RepresentationMetaType metaType, String mimeType,
          Date documentInstanceDate)
  {
    return createRepresentation(documentVersionVUUID, contentRepositoryId, description, defaultRepresentation, metaType, mimeType, documentInstanceDate, null);
  }

  /**
   * Full representation builder; the shorter overloads only supply null ids, a null date or
   * COMPLETE_FILE.
   */
  public Representation createRepresentation(String documentVersionVUUID, String contentRepositoryId, String description, boolean defaultRepresentation, RepresentationMetaType metaType, String mimeType,
          Date documentInstanceDate, Integer number)
  {
    RepresentationData data = new RepresentationData();
    data.setDefaultRepresentation(defaultRepresentation);
    data.setDescription(description);
    data.setDocumentVersionVUUID(documentVersionVUUID);
    // A null meta type leaves it unset; otherwise the enum constant's name string is stored, e.g.
    // COMPLETE_FILE becomes "COMPLETE_FILE".
    if (metaType != null)
    {
      data.setMetaType(metaType.name());
    }
    data.setMimeType(mimeType);
    data.setContentRepositoryId(contentRepositoryId);
    data.setInstanceDate(documentInstanceDate);
    data.setNumber(number);
    // Temporary id is attached only when the session's server-version check passes.
    if(session.isServerVersionGreaterOrEqual_4_0_2())
    {
      data.setAdditionalProperty("representation.temporary.id", UUID.randomUUID().toString());
    }
    RepresentationImpl representationImpl = new RepresentationImpl(session, data, null);
    validateUserInput(getRepresentationValidator(), representationImpl, "representation");
    SednaObjectImpl.setCreateFlag(data);

    return representationImpl;
  }

  /**
   * Creates an unattached representation: no version, repository or instance date, meta type
   * COMPLETE_FILE.
   */
  public Representation createRepresentation(String description, boolean defaultRepresentation, String mimeName, Integer number)
  {
    return createRepresentation(null, null, description, defaultRepresentation, RepresentationMetaType.COMPLETE_FILE, mimeName, null, number);
  }

  /**
   * A locator owned by neither layer nor content object: annotation layer id, repository id and
   * instance date are all null.
   */
  public StorageLocator createStorageLocator(String dataStoreId, String locatorString)
  {
    return createStorageLocatorForAnnotationLayer(null, null, null, dataStoreId, locatorString);
  }

  /**
   * Sets only the annotation layer as owner; the content object id stays unset.
   */
  public StorageLocator createStorageLocatorForAnnotationLayer(String annotationLayerId, String contentRepositoryId, Date documentInstanceDate, String dataStoreId,
          String locatorString)
  {
    StorageLocatorData data = new StorageLocatorData();
    data.setAnnotationLayerId(annotationLayerId);
    data.setDataStoreId(dataStoreId);
    data.setLocator(locatorString);

    data.setContentRepositoryId(contentRepositoryId);
    data.setInstanceDate(documentInstanceDate);

    StorageLocatorImpl storageLocatorImpl = new StorageLocatorImpl(session, data);
    validateUserInput(getStorageLocatorValidator(), storageLocatorImpl, "storageLocator");
    SednaObjectImpl.setCreateFlag(data);
    return storageLocatorImpl;
  }

  /**
   * Mirror of the annotation-layer variant with the content object as owner; the annotation layer
   * id stays unset.
   */
  public StorageLocator createStorageLocatorForContentObject(String contentObjectId, String contentRepositoryId, Date documentInstanceDate, String dataStoreId, String locatorString)
  {
    StorageLocatorData data = new StorageLocatorData();
    data.setContentObjectId(contentObjectId);
    data.setDataStoreId(dataStoreId);
    data.setLocator(locatorString);

    data.setContentRepositoryId(contentRepositoryId);
    data.setInstanceDate(documentInstanceDate);

    StorageLocatorImpl storageLocatorImpl = new StorageLocatorImpl(session, data);
    validateUserInput(getStorageLocatorValidator(), storageLocatorImpl, "storageLocator");
    SednaObjectImpl.setCreateFlag(data);
    return storageLocatorImpl;
  }

  /**
   * The list must be non-null; the array has the list's size and the running index keeps element i
   * at position i. Example: two references give an array of length 2, filled at 0 and 1.
   */
  private InformationObjectReferenceData[] convertDocumentReferences(List<InformationObjectReference> references)
  {
    InformationObjectReferenceData[] docRefs = new InformationObjectReferenceData[references.size()];

    int index = 0;
    for (InformationObjectReference reference : references)
    {
      // Each element is a new transfer object copying four fields, so changes to the source
      // references later do not reach this array.
      docRefs[index] = new InformationObjectReferenceData();
      docRefs[index].setContentRepositoryId(reference.getContentRepositoryId());
      docRefs[index].setDate(reference.getDate());
      docRefs[index].setIndex(reference.getIndex());
      docRefs[index].setInformationObjectId(reference.getInformationObjectId());

      index++;
    }

    return docRefs;
  }

  /**
   * Same flow as the content-object variant but linked to a representation id.
   */
  public AnnotationLayer createAnnotationLayerForRepresentation(String name, String representationId, String contentRepositoryId, Date documentInstanceDate, String ownerId, int number,
          long length)
  {
    AnnotationLayerData data = createAnnotationLayerData(contentRepositoryId, documentInstanceDate, number, name, ownerId, length);
    data.setRepresentationId(representationId);

    AnnotationLayerImpl annotationLayerImpl = new AnnotationLayerImpl(session, data);
    validateUserInput(getAnnotationLayerValidator(), annotationLayerImpl, "annotationLayer");
    SednaObjectImpl.setCreateFlag(data);
    return annotationLayerImpl;
  }

  /**
   * Signature layers follow the annotation-layer flow but use their own data type and validator.
   */
  public SignatureLayer createSignatureLayerForRepresentation(String name, String representationId, String contentRepositoryId, Date documentInstanceDate, String ownerId, int number, long length)
  {
    SignatureLayerData data = createSignatureLayerData(contentRepositoryId, documentInstanceDate, number, name, ownerId, length);
    data.setRepresentationId(representationId);

    SignatureLayerImpl signatureLayerImpl = new SignatureLayerImpl(session, data);
    validateUserInput(getSignatureLayerValidator(), signatureLayerImpl, "signatureLayer");
    SednaObjectImpl.setCreateFlag(data);
    return signatureLayerImpl;
  }

  /**
   * Only this overload attaches a storage locator; representation and index stay null.
   */
  public ContentObject createContentObject(String contentRepositoryId, Date documentInstanceDate, String fullFileName, long length, String mimeName, Date modificationDate, String hashValue,
          boolean isEncrypted, String extendedFormatDescription, boolean noCaching, boolean primaryContentObject, StorageLocator storageLocator)
  {
    return createContentObjectWithIndex(null, contentRepositoryId, documentInstanceDate, fullFileName, length, mimeName, modificationDate, hashValue, isEncrypted, extendedFormatDescription, noCaching,
            primaryContentObject, null, storageLocator);

  }

  /**
   * Delegates with a null index; the public createContentObjectWithIndex then adds a null storage
   * locator.
   */
  public ContentObject createContentObject(String representationId, String contentRepositoryId, Date documentInstanceDate, String fullFileName, long length, String mimeName, Date modificationDate,
          String hashValue, boolean isEncrypted, String extendedFormatDescription, boolean noCaching, boolean primaryContentObject)
  {
    return createContentObjectWithIndex(representationId, contentRepositoryId, documentInstanceDate, fullFileName, length, mimeName, modificationDate, hashValue, isEncrypted, extendedFormatDescription,
            noCaching, primaryContentObject, null);
  }

  public SignatureLayer createSignatureLayerForContentObject(String name, String contentObjectId, String contentRepositoryId, Date documentInstanceDate, String ownerId, int number, long length)
  {
    SignatureLayerData data =  createSignatureLayerData(contentRepositoryId, documentInstanceDate, number, name, ownerId, length);
    data.setContentObjectId(contentObjectId);

    SignatureLayerImpl signatureLayerImpl = new SignatureLayerImpl(session, data);
    validateUserInput(getSignatureLayerValidator(), signatureLayerImpl, "signatureLayer");
    SednaObjectImpl.setCreateFlag(data);
    return signatureLayerImpl;
  }

  /**
   * Builds the shared layer fields, then copies ownerId into the alternative owner as well, so
   * both start equal.
   */
  @Nonnull
  private SignatureLayerData createSignatureLayerData(String contentRepositoryId, Date documentInstanceDate, int number, String name, String ownerId, long length)
  {
    SignatureLayerData data = createLayerData(SignatureLayerData::new, contentRepositoryId, documentInstanceDate, number, name, ownerId, length);
    data.setAlternativeOwnerId(ownerId);
    return data;
  }

  /**
   * Public entry taking an index; it reaches the private builder with no storage locator.
   */
  public ContentObject createContentObjectWithIndex(String representationId, String contentRepositoryId, Date documentInstanceDate, String fullFileName, long length, String mimeName,
          Date modificationDate, String hashValue, boolean isEncrypted, String extendedFormatDescription, boolean noCaching, boolean primaryContentObject, Integer index)
  {
    return createContentObjectWithIndex(representationId, contentRepositoryId, documentInstanceDate, fullFileName, length, mimeName, modificationDate, hashValue, isEncrypted,
            extendedFormatDescription, noCaching, primaryContentObject, index, null);

  }

  /**
   * Delegates unchanged to the base factory.
   */
  @Override
  public AdditionalItem createAdditionalItem(String attributeDefinitionId)
  {
    return super.createAdditionalItem(attributeDefinitionId);
  }

  /**
   * Each validator getter locks this factory instance, so concurrent first calls fetch the bean
   * once and all getters share one monitor.
   */
  public Validator getAnnotationLayerValidator()
  {
    synchronized (this)
    {
      if (this.annotationLayerValidator == null)
      {
        this.annotationLayerValidator = getBean("annotationLayerValidator", AnnotationLayerValidator.class);
      }
      return this.annotationLayerValidator;
    }
  }

  public Validator getContentObjectValidator()
  {
    synchronized (this)
    {
      if (this.contentObjectValidator == null)
      {
        this.contentObjectValidator = getBean("contentObjectValidator", ContentObjectValidator.class);
      }
      return this.contentObjectValidator;
    }
  }

  public Validator getDocumentValidator()
  {
    synchronized (this)
    {
      if (this.documentValidator == null)
      {
        this.documentValidator = getBean("documentValidator", DocumentValidator.class);
      }
      return this.documentValidator;
    }
  }

  public Validator getDocumentVersionValidator()
  {
    synchronized (this)
    {
      if (this.documentVersionValidator == null)
      {
        this.documentVersionValidator = getBean("documentVersionValidator", DocumentVersionValidator.class);
      }
      return this.documentVersionValidator;
    }
  }

  public Validator getRepresentationValidator()
  {
    synchronized (this)
    {
      if (this.representationValidator == null)
      {
        this.representationValidator = getBean("representationValidator", RepresentationValidator.class);
      }
      return this.representationValidator;
    }
  }

  public Validator getStorageLocatorValidator()
  {
    synchronized (this)
    {
      if (this.storageLocatorValidator == null)
      {
        this.storageLocatorValidator = getBean("storageLocatorValidator", StorageLocatorValidator.class);
      }
      return this.storageLocatorValidator;
    }
  }

  public Validator getLockValidator()
  {
    synchronized (this)
    {
      if (this.lockValidator == null)
      {
        this.lockValidator = getBean("lockValidator", LockValidator.class);
      }
      return this.lockValidator;
    }
  }

  public Validator getSignatureLayerValidator()
  {
    synchronized (this)
    {
      if (this.signatureLayerValidator == null)
      {
        this.signatureLayerValidator = getBean("signatureLayerValidator", SignatureLayerValidator.class);
      }
      return this.signatureLayerValidator;
    }
  }

}
