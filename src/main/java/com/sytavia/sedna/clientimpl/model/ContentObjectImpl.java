package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.IncompleteDatamodelException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.factory.AuditTrailFactory;
import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AuditRecord;
import com.sytavia.sedna.client.model.AuditTargetReference;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.Layer;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.RetrievalResult;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.beans.SessionDependentBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.kernel.datetime.DateFormat;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;
import com.sytavia.sedna.services.transfer.xf.types.ContentObjectData;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Proxy implementation for the {@link ContentObject} interface.
 */
public class ContentObjectImpl extends AnnotatableObjectImpl<ContentObjectData>
		implements ContentObjectInt {

	private static final long serialVersionUID = -3284700566616790680L;

	private static final Log log = LogFactory.getLog(ContentObjectImpl.class);

	/**
	 * The allowed datastores accessed by directly using the file path as
	 * locator. This list must be configured by using the JVM based "system"
	 * properties with the name of
	 * {@link ContentObjectImpl#DIRECT_ACCESS_DATASTORE_SYSTEM_PROPERTY_NAME}.
	 * Can be <code>null</code> if no value is configured by the system.
	 */
	@Nullable
	private static Set<String> ALLOWED_DIRECT_ACCESS_DATASTORE_IDS;
	private static final String DIRECT_ACCESS_DATASTORE_SYSTEM_PROPERTY_NAME = "de.sytavia.doxis4.storage.directAccessDataStoreIds";

	static {
		// Entries are split on commas and not trimmed, and each one must parse as a UUID.
		// Unparsable entries are logged and skipped. If every entry fails, the set is empty but
		// not null, so each id is rejected by the contains check rather than by the null check.
		String directAccessDataStoreIds =
				System.getProperty(DIRECT_ACCESS_DATASTORE_SYSTEM_PROPERTY_NAME);
		if (StringUtils.isNotBlank(directAccessDataStoreIds)) {
			ALLOWED_DIRECT_ACCESS_DATASTORE_IDS = new HashSet<>(16);
			String[] dataStoreIds = directAccessDataStoreIds.split(",");
			for (String dataStoreId : dataStoreIds) {
				try {
					UUID.fromString(dataStoreId);
					ALLOWED_DIRECT_ACCESS_DATASTORE_IDS
							.add(dataStoreId);
				} catch (Exception e) {
					log.warn("Ignored unparsable direct access datastore id "
							+ dataStoreId + '.', e);
				}
			}
		} else {
			// A null set means addStorageLocator(String, String) always throws.
			ALLOWED_DIRECT_ACCESS_DATASTORE_IDS = null;
		}
	}

	/**
	 * An empty array for {@link StorageLocatorData} containing no elements and
	 * used for type reference purposes.
	 */
	public static final StorageLocatorData[] EMPTY_STORAGE_LOCATOR_ARRAY = new StorageLocatorData[0];

	// collections
	private List<StorageLocator> storageLocators;

	// references
	private Representation representation;

	/** Flag that marks a written audit trail for read access. <br/> */
	private boolean auditTrailWritten = false;

	ContentObjectImpl(SEDNASessionBean sednaSession, ContentObjectData dtoObject,
			Representation representation) {
		// initializeCollections reads the dto, so it must run after the superclass has stored it.
		super(sednaSession, dtoObject);

		initializeCollections();

		// save references
		this.representation = representation;

		// set a document factory if a session exists
		if (sednaSession != null) {
			// Without a session no factory is set until attach, and the add methods that create
			// objects throw InvalidSessionException.
			documentFactory = sednaSession.getDocumentFactory();
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IllegalStateException
	 *         if the given layer is already associated with another content
	 *         object.
	 */
	@Override
	protected void setLayerParentObject(Layer layer) {
		// A layer is claimed only once this object has an id. A layer that already names a
		// different content object is refused. A layer bound to a representation is refused even
		// if this object has no id yet.
		if (StringUtils.isNotBlank(this.dto.getId())) {
			if (StringUtils.isNotBlank(layer.getContentObjectId())) {
				if (!this.dto.getId().equals(layer.getContentObjectId())) {
					throw new IllegalStateException(
							"the layer is already associated with content object '"
									+ layer.getContentObjectId() + "'!");
				}
			} else {
				((LayerImpl) layer).setContentObjectId(this.dto.getId());
			}
		}
		if (StringUtils.isNotBlank(layer.getRepresentationId())) {
			throw new IllegalStateException(
					"the layer is already associated with representation '"
							+ layer.getRepresentationId() + "'!");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized void addStorageLocator(StorageLocator storageLocator) {
		if (storageLocatorListContainsLocator(storageLocator.getLocator())) {
			throw new IllegalArgumentException(
					ErrorMessages.getString("Model.storageLocatorAlreadyAdded"));
		}
		// The locator is flagged for creation before it enters the list, so the next copy to the
		// dto sends it as new.
		setCreateFlag(((StorageLocatorImpl) storageLocator).getDTO());

		((UnmodifiableList<StorageLocator>) storageLocators)
				.getModifiableList().add(storageLocator);

		// set the updated list to the dto
		copyStorageLocatorsToDTO();
	}

	/**
	 * {@inheritDoc}
	 */
	public StorageLocator addStorageLocator(String dataStoreSedId, String locator) {
		// check if direct access to datastores is allowed
		if (ALLOWED_DIRECT_ACCESS_DATASTORE_IDS == null) {
			throw new ObjectCreationFailedException(
					"No direct access datastores defined.");
		}
		// Checks run in this order: the allow-list, the datastore lookup and its type, then the
		// locator duplicate test. An id that is not allowed never reaches the storage service.
		if (!ALLOWED_DIRECT_ACCESS_DATASTORE_IDS.contains(dataStoreSedId)) {
			throw new ObjectCreationFailedException(
					"The datastore with the id "
					+ dataStoreSedId
					+ " is not a valid direct access datastore.");
		}

		// check if the supplied data store exists
		try {
			DataStore dataStore = getSEDNASession().getStorageService().findDataStore(dataStoreSedId);
			// These ObjectCreationFailedExceptions are not caught below; only
			// StorageServiceException is wrapped.
			if (dataStore == null) {
				throw new ObjectCreationFailedException("The given datastore with id " + dataStoreSedId + " could not be found.");
			}
			// Only FILESYSTEM and CUSTOM datastores accept direct locators; every other type is
			// refused.
			switch (dataStore.getType()) {
				case FILESYSTEM:
				case CUSTOM:
					// allowed
					break;
				default:
					throw new ObjectCreationFailedException("The given datastore has the wrong type " + dataStore.getType().name() + '.');
			}
		} catch (StorageServiceException e) {
			throw new ObjectCreationFailedException(e.getMessage(), e);
		}

		// check if locator is already in list
		if (storageLocatorListContainsLocator(locator)) {
			throw new IllegalArgumentException(
					ErrorMessages.getString("Model.storageLocatorAlreadyAdded"));
		}

		// create a new storage locator, which is not saved until the content
		// object is saved
		if (documentFactory == null) {
			throw new InvalidSessionException(
					ErrorMessages.getString("Model.sessionNotSet"));
		}
		try {
			StorageLocator storageLocator = ((DocumentFactoryImpl) documentFactory).createStorageLocator(dataStoreSedId, locator);
			addStorageLocator(storageLocator);
			return storageLocator;
		} catch (Exception e) {
			// Any failure while creating or adding the locator is rethrown as
			// ObjectCreationFailedException, including the IllegalArgumentException for a
			// duplicate.
			throw new ObjectCreationFailedException(e.getMessage(), e);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void attach(SEDNASession sednaSession,
			SessionCacheStrategy sessionCacheStrategy, Set<Integer> attachedObjects) {
		// check if the new session objects have been already set
		int hashnr = System.identityHashCode(this);
		// The first call creates the shared synchronized set, and nested calls reuse it. Identity
		// hash codes mark visited objects so the walk through representation, locators and back
		// stops on cycles.
		if (attachedObjects == null) {
			attachedObjects = Collections
					.synchronizedSet(new HashSet<Integer>(32));
		} else {
			if (attachedObjects.contains(hashnr)) {
				return;
			}
		}

		super.attach(sednaSession, sessionCacheStrategy, attachedObjects);

		// mark this object as processed
		attachedObjects.add(hashnr);

		// pass the call to all referenced objects
		if (this.representation != null) {
			this.representation.attach(sednaSession, sessionCacheStrategy,
					attachedObjects);
		}
		if (this.documentFactory != null) {
			((SessionDependentBean) this.documentFactory).setSession((SEDNASessionBean) sednaSession);
		}
		// pass the call to all collection objects
		for (StorageLocator location : this.storageLocators) {
			location.attach(sednaSession, sessionCacheStrategy, attachedObjects);
		}
	}

	public Date getContentModificationDate() {
		return this.dto.getContentModificationDate();
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * <em>NOTICE:</em> If there is an unchecked exception during this
	 * operation, this is converted into an unchecked
	 * {@link LazyInitializationFailedException}.
	 * </p>
	 */
	@Override
	public ContentRepository getContentRepository() {
		checkSessionValidity();

		ContentRepository contentRepository = null;
		try {
			// Without a repository id this returns null instead of calling the storage service.
			if (getContentRepositoryId() != null) {
				contentRepository = getSEDNASession().getStorageService()
						.findContentRepository(getContentRepositoryId());
			}
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		return contentRepository;
	}

	@Override
	public String getContentRepositoryId() {
		return this.dto.getContentRepositoryId();
	}

	/**
	 * Sets the content repository SEPKY of this object.
	 * 
	 * @param value
	 *            The content repository SEPKY.
	 */
	@Override
	public void setContentRepositoryId(String value) {
		// Marks the object dirty only when the value actually changes. The other setters mark it
		// dirty unconditionally.
		if (!StringUtils.equals(value, this.dto.getContentRepositoryId())) {
			this.dto.setContentRepositoryId(value);
			setDirtyFlag(this.dto);
		}
	}

	public Date getDocumentInstanceDate() {
		return this.dto.getInstanceDate();
	}

	public String getExtendedFormatDescription() {
		return this.dto.getExtendedFormatDescription();
	}

	public String getFullFileName() {
		return this.dto.getFullFilename();
	}

	@Override
	public String getHashAlgorithm() {
		return this.dto.getHashAlgorithm();
	}

	@Override
	public String getHashValue() {
		return this.dto.getHashValue();
	}

	@Override
	public int getIndex() {
		// -1 stands for an index that was never set.
		if (this.dto.getIndex() == null) {
			return -1;
		}
		return this.dto.getIndex().intValue();
	}

	@Override
	public long getLength() {
		return this.dto.getLength();
	}

	@Override
	public String getMimeType() {
		return this.dto.getMimeType();
	}

	/**
	 * Returns an input stream used to read the raw data of the content.
	 * 
	 * @return an input stream used to read the raw data.
	 * @throws StorageServiceException
	 *             If any unchecked exception occurs while using the storage service.
	 */
	@Override
	public InputStream getRawDataAsStream() {
		return getRawDataAsRetrievalResult().getInputStream();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws StorageServiceException
	 *             If any unchecked exception occurs while using the storage service.
	 */
	public InputStream getUnconvertedRawDataAsStream() {
		return getUnconvertedRawDataAsRetrievalResult().getInputStream();
	}

	/**
	 * Returns the raw data of the content as a byte array.
	 * 
	 * @return The raw data as a byte array.
	 * @throws IOException
	 *             If an I/O error occurs while reading the content or closing
	 *             the streams.
	 */
	public byte[] getRawData() throws IOException {
		return getRawDataAsRetrievalResult().getContent();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws IOException
	 *             If any checked exception occurs, which cannot be thrown by the method (e.g. by {@link InputStream#read()}).
	 * @throws StorageServiceException
	 *             If any unchecked exception occurs while using the storage service.
	 */
	public byte[] getUnconvertedRawData() throws IOException {
		return getUnconvertedRawDataAsRetrievalResult().getContent();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws StorageServiceException
	 *             If any unchecked exception occurs while using the storage service.
	 */
	public RetrievalResult getRawDataAsRetrievalResult() {
		return getRawDataAsRetrievalResult(-1L, -1L);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws StorageServiceException
	 *             If any unchecked exception occurs while using the storage service.
	 */
	public RetrievalResult getUnconvertedRawDataAsRetrievalResult() {
		return getUnconvertedRawDataAsRetrievalResult(-1L, -1L);
	}

	private void logAuditTrailForReadAccess() {
		// Writes at most one audit record per instance, and only for a stored object with a SEDNA
		// id. The flag is set only after logging succeeds, so a failed log is tried again on the
		// next read. The asserts take effect only when assertions are enabled.
		if (!auditTrailWritten && getSednaId() != null) {
			Representation rep = getRepresentation();
			assert rep != null;
			DocumentVersion docVersion = rep.getDocumentVersion();
			assert docVersion != null;
			AuditTrailFactory auditTrailFactory = getSEDNASession()
					.getAuditTrailFactory();
			// Three targets are recorded, from outer to inner: the document version, the
			// representation and this content object.
			AuditTargetReference target1Reference = auditTrailFactory
					.createTargetReference(docVersion.getVUUID(),
										   docVersion.getContentRepositoryId(),
										   SchemaMetaType.DOCUMENT,
										   docVersion.getInstanceDate());
			AuditTargetReference target2Reference = auditTrailFactory
					.createTargetReference(rep.getSednaId(),
										   rep.getContentRepositoryId(),
										   null);
			AuditTargetReference target3Reference = auditTrailFactory
					.createTargetReference(getSednaId(), getContentRepositoryId(),
										   null);
			AuditRecord auditRecord = auditTrailFactory
					.createAuditRecordRetrieveDocumentContent(
							target1Reference, target2Reference,
							target3Reference, null);
			addDisplayNameAndType(auditRecord, docVersion);
			getSEDNASession().getAuditTrailService().log(auditRecord);
			auditTrailWritten = true;
		}
	}

	/**
	 * Set all available Display Information of a document
	 * and add it to audit record
	 *
	 * @param auditRecord
	 * 		audit trail entry
	 * @param documentVersion
	 * 		the current document version
	 */
	private void addDisplayNameAndType(AuditRecord auditRecord, DocumentVersion documentVersion) {

		String displayNameDefinition = documentVersion.getDocument().getDocumentType().getDisplayNameDefinition();
		String displayTypeDefinition = documentVersion.getDocument().getDocumentType().getDisplayTypeDefinition();

		String objectName = null;

		String displayName = getDisplayEntity(displayNameDefinition, documentVersion);
		String displayType = getDisplayEntity(displayTypeDefinition, documentVersion);

		// Example: name "Invoice 42" and type "Invoice" give "Invoice 42 (Invoice)". If one part
		// is empty, the other is used alone. If both are empty, the object name is null.
		if (StringUtils.isNotEmpty(displayName)) {
			if (StringUtils.isNotEmpty(displayType)) {
				objectName = displayName + " (" + displayType + ')';
			} else {
				objectName = displayName;
			}
		} else if (StringUtils.isNotEmpty(displayType)) {
			objectName = displayType;
		}
		auditRecord.setObjectName(objectName);

		if (log.isDebugEnabled()) {
			log.debug("created objectName [" + auditRecord.getObjectName() + "] for audit record [" + auditRecord
					+ ']');
		}
	}

	/**
	 * Returns and replaces the searched document display information with the current document values
	 *
	 * @param documentVersion
	 * 		the current document values
	 * @param definition
	 * 		value of either diplayTypeDefinition or displayNameDefinition
	 * @return string which can be used as display information of the document
	 */
	private String getDisplayEntity(String definition, DocumentVersion documentVersion) {
		String value = null;
		if (StringUtils.isNotEmpty(definition)) {
			// Two passes run in a fixed order: $$…$$ tokens are resolved by attribute key id, then
			// &&…&& tokens are resolved by attribute name. The second pass scans the output of the
			// first, so a substituted value that itself contains &&x&& is expanded as well.
			value = replaceTokens(documentVersion, Pattern.compile("\\$\\$.+?\\$\\$"), "$$", true, definition);

			value = replaceTokens(documentVersion, Pattern.compile("\\&\\&.+?\\&\\&"), "&&", false, value);

		}
		return value;
	}

	/**
	 * Method to look for and replace document properties in the display name definition
	 *
	 * @param documentVersion
	 * 		the current document values
	 * @param pattern
	 * 		depending on the pattern $$ or & it will be determined whether the placeholder will be replaced by name or id
	 * @param separator
	 * 		the filter pattern for the properties
	 * @param matchUuids
	 * 		whether the filters contain a property-id or property-name
	 * @param definition
	 * 		value of either diplayTypeDefinition or displayNameDefinition
	 * @return string which can be used as display information of the document
	 */
	private String replaceTokens(DocumentVersion documentVersion, Pattern pattern, String separator, boolean matchUuids,
			String definition) {
		String value = definition;
		Matcher matcher = pattern.matcher(definition);
		// The matcher scans the original definition while replacements are applied to value. The
		// reluctant .+? keeps tokens separate: "$$k1$$-$$k2$$" yields k1 and k2, not one token
		// "k1$$-$$k2". StringUtils.replace returns the text unchanged when the replacement is
		// null, so a token that cannot be resolved stays literally in the result.
		while (matcher.find()) {
			String attId = matcher.group(0);
			// Strips the two-character delimiter on each side. "$$k1$$" has length 6, so
			// substring(2, 4) gives "k1".
			attId = attId.substring(2, attId.length() - 2);
			value = StringUtils.replace(value, separator + attId + separator,
										getValueFromDocument(documentVersion, attId, matchUuids));
		}
		return value;
	}

	/**
	 * Load the values from document for definitions
	 *
	 * @param documentVersion
	 * 		the current document values
	 * @param id
	 * 		id of a property
	 * @param byId
	 * 		whether the filters contain a property-id or property-name
	 * @return String of the defined value which was found
	 */
	private String getValueFromDocument(DocumentVersion documentVersion, String id, boolean byId) {
		String value = null;
		// Only the first value of a multi-valued attribute is shown. An attribute that is missing
		// or has no values yields null, which leaves its token untouched.
		final Attribute attribute = byId ? documentVersion.getAttributeByKeyID(id)
				: getAttributeByName(documentVersion, id);
		if (attribute != null && attribute.getValues() != null) {
			Collection collection = attribute.getValues();
			if (!collection.isEmpty()) {
				Object firstValue = collection.iterator().next();
				if (firstValue != null) {
					value = getStringRepresentation(attribute.getAttributeDefinition().getDataType(), firstValue);
				}
			}
		}
		return value;
	}

	/**
	 * Finds the attribute for the attribute definition matching the given fully qualified name or name.
	 * 
	 * @param fullyQualifiedNameOrName
	 *        The fully qualified name or the name; it must match precisely.
	 *        If multiple attribute definitions match, only the first match is
	 *        returned.
	 * @return The attribute, or <code>null</code> if no matching attribute
	 *         definition is found.
	 */
	@Nullable
	private Attribute getAttributeByName(DocumentVersion documentVersion, String fullyQualifiedNameOrName) {
		// Scans every attribute definition in the schema and takes the first whose fully qualified
		// name or simple name matches exactly. Any exception, including one from the schema
		// service, is turned into null.
		try {
			List<AttributeDefinition> allAttributeDefinitions = getSEDNASession().getSchemaService().findAllAttributeDefinitions();
			for (AttributeDefinition attributeDefinition : allAttributeDefinitions) {
				if (attributeDefinition.getFullyQualifiedName().equals(fullyQualifiedNameOrName)
						|| attributeDefinition.getName().equals(fullyQualifiedNameOrName)) {
					return documentVersion.getAttributeByKeyID(attributeDefinition.getSednaId());
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Converts the given value to a string.
	 * 
	 * @param attributeDataType
	 *        The attribute data type of the value.
	 * @param value
	 *        The value to convert, or <code>null</code>.
	 * @return The string representation.
	 */
	@Nullable
	private String getStringRepresentation(AttributeDataType attributeDataType, Object value) {
		if (value == null) {
			return null;
		}
		switch (attributeDataType) {
			// DATE and DATETIME values are cast to Date, so any other value type throws
			// ClassCastException here.
			case DATE:
				return String.valueOf(DateFormat.format((Date) value));
			case DATETIME:
				return String.valueOf(DateTimeFormat.format((Date) value));
			default:
				return value.toString();
		}
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * <em>NOTICE:</em> If there is an unchecked exception during this
	 * operation, this is converted into an unchecked
	 * {@link LazyInitializationFailedException}.
	 * </p>
	 */
	public Representation getRepresentation() {
		// The representation is loaded lazily and cached. If any of the three keys is missing,
		// nothing is loaded and null is returned, and the lookup is tried again on the next call.
		if (representation == null) {
			checkSessionValidity();
			try {
				if ((getRepresentationId() != null)
						&& (getContentRepositoryId() != null)
						&& (getDocumentInstanceDate() != null)) {
					representation = getSEDNASession().getDocumentService()
							.findRepresentation(getRepresentationId(),
												getContentRepositoryId(),
												getDocumentInstanceDate());
				}
			} catch (ServiceException e) {
				throw new LazyInitializationFailedException(e.getMessage(), e);
			}
		}
		return representation;
	}

	@Override
	public String getRepresentationId() {
		return this.dto.getRepresentationId();
	}

	/**
	 * Returns the simple filename without path information.
	 * 
	 * @return The simple filename.
	 */
	@Nullable
	public String getSimpleFileName() {
		if (null != this.dto && null != this.dto.getFullFilename()) {
			String fullFilename = this.dto.getFullFilename();
			int lastIndex = fullFilename.lastIndexOf(System.getProperty("file.separator")); //$NON-NLS-$
			String simpleFilename = fullFilename;
			if (lastIndex > -1) {
				simpleFilename = fullFilename.substring(lastIndex + 1);
			}
			return simpleFilename;
		} else {
			return null;
		}
	}

	public long getSplitSize() {
		return this.dto.getSplitSize();
	}

	@Override
	public List<StorageLocator> getStorageLocators() {
		return storageLocators;
	}

	@Override
	public boolean hasAnnotationLayers() {
		return this.dto.isHasAnnotationLayers();
	}

	@Override
	public boolean isDefaultContentObject() {
		// A primary content object that is marked for deletion no longer counts as the default
		// one.
		return (this.dto.getState() != TOState.DELETE)
				&& this.dto.isPrimaryContentObject();
	}

	public boolean isEncrypted() {
		return this.dto.isEncrypted();
	}

	public boolean isNoCaching() {
		return this.dto.isNoCaching();
	}

	public synchronized void removeStorageLocator(StorageLocator storageLocator) {
		removeStorageLocator(storageLocator, false);
	}

	public synchronized void removeStorageLocator(StorageLocator storageLocator, boolean force) {
		// Only a locator with a SEDNA id is already stored. Such a locator can only be marked
		// DELETE, and only when force is set. An unsaved locator is simply taken out of the list.
		if ((storageLocator.getSednaId() != null)) {

			if (!force) {
				// remove locators which already exist in the storage is not supported
				throw new UnsupportedOperationException(
						ErrorMessages
								.getString("Model.storageLocatorCannotBeRemoved"));
			}
			((StorageLocatorData) storageLocator.getDTO()).setState(TOState.DELETE);
		} else {
			((UnmodifiableList<StorageLocator>) storageLocators).getModifiableList().remove(storageLocator);
		}

		// delete all objects with state delete from the private attribute list
		deleteSednaObjectsWithDeleteFlagFromList(storageLocators);

		// set the updated list to the dto
		copyStorageLocatorsToDTO();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void save() {
		// check if the session is still valid
		checkSessionValidity();

		// save this object
		try {
			// Whether the object is created or updated depends only on the SEDNA id. The server's
			// DTO then replaces the local one, and the collections are rebuilt from it. Every
			// failure, including checked ones, is rethrown as ObjectStorageFailedException.
			if (getSednaId() == null) {
				this.dto = ((ContentObjectImpl) getSEDNASession().getDocumentService()
						.createContentObject(this)).getDTO();
			} else {
				this.dto = ((ContentObjectImpl) getSEDNASession().getDocumentService()
						.updateContentObject(this)).getDTO();
			}
			// update collections
			updateCollections();

		} catch (Exception e) {
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setContentModificationDate(Date contentModificationDate) {
		this.dto.setContentModificationDate(contentModificationDate);
		setDirtyFlag(this.dto);
	}

	public void setEncrypted(boolean encrypted) {
		this.dto.setEncrypted(encrypted);
		setDirtyFlag(this.dto);
	}

	public void setExtendedFormatDescription(String extendedFormatDescription) {
		this.dto.setExtendedFormatDescription(extendedFormatDescription);
		setDirtyFlag(this.dto);
	}

	public void setFullFileName(String fullfilename) {
		this.dto.setFullFilename(fullfilename);
		setDirtyFlag(this.dto);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void setHashAlgorithm(String hashAlgorithm) {
		this.dto.setHashAlgorithm(hashAlgorithm);
		setDirtyFlag(this.dto);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void setHashValue(String hashValue) {
		this.dto.setHashValue(hashValue);
		setDirtyFlag(this.dto);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void setIndex(int index) {
		this.dto.setIndex(index);
		setDirtyFlag(this.dto);
	}

	/**
	 * Sets the expected length of the raw data.
	 * 
	 * @param length
	 *            The used length.
	 */
	@Override
	public void setLength(long length) {
		this.dto.setLength(length);
		setDirtyFlag(this.dto);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMimeType(String mimetype) {
		this.dto.setMimeType(mimetype);
		setDirtyFlag(this.dto);
	}

	public void setNoCaching(boolean noCaching) {
		this.dto.setNoCaching(noCaching);
		setDirtyFlag(this.dto);
	}

	/**
	 * Writes the contents of the input stream as the content of this content
	 * object. The input stream is passed to the storage service for saving the
	 * content object in the external storage.
	 * 
	 * @param inputStream
	 *            The input stream.
	 * @param length
	 *            The length of the input stream.
	 * @param mimeType
	 *            The mime type of the input stream.
	 * @param fde
	 *            A FDE buffer.
	 * @throws StorageServiceException
	 *             If any unchecked exception occurs while using the storage service.
	 */
	public void setRawData(InputStream inputStream, long length, String mimeType,
			byte[] fde) {

		// check if the session is still valid
		checkSessionValidity();

		// determine which the right content repository is
		ContentRepository contentRepository = getContentRepository();
		// Raw data can only be written once the content repository id resolves to an existing
		// repository.
		if (contentRepository == null) {
			throw new IncompleteDatamodelException(
					ErrorMessages
							.getString("Model.contentRepositoryOrDataStoreNotSaved"));
		}

		// save the content object in the external storage
		getSEDNASession().getStorageService().saveInStorageSystem(contentRepository, this, inputStream, length, mimeType, fde);
	}

	public void setSplitSize(long splitSize) {
		this.dto.setSplitSize(splitSize);
		setDirtyFlag(this.dto);
	}

	/**
	 * Sets the list of objects.
	 * 
	 * @param storageLocators
	 *            The new list of objects.
	 */
	public synchronized void setStorageLocators(List<StorageLocator> storageLocators) {
		// remove locators which already exist in the storage is not supported
		for (StorageLocator sl : this.storageLocators) {
			if (null != sl.getSednaId()) {
				throw new UnsupportedOperationException(
						ErrorMessages
								.getString("Model.storageLocatorCannotBeRemoved"));
			}
		}
		// delete all objects from the private attribute list that are not contained in the
		// new list
		deleteSednaObjectsFromList(storageLocators,
				this.storageLocators);

		// add all objects from the new list that are not contained in the
		// private list
		addSednaObjectsToList(storageLocators,
				this.storageLocators);

		// delete all objects with state delete from the private attribute list
		deleteSednaObjectsWithDeleteFlagFromList(this.storageLocators);

		// set the updated list to the dto
		copyStorageLocatorsToDTO();
	}

	/**
	 * {@inheritDoc} <br/>
	 * <b>NOTICE:</b> The simple filename is returned.
	 */
	@Override
	public String toString() {
		return getSimpleFileName();
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void updateCollections() {
		// add super classes collections to the list
		super.updateCollections();

		// Runs after save has replaced the dto. Each wrapper is matched to a returned DTO by its
		// locator string. Wrappers with no match are dropped, and returned DTOs that no wrapper
		// holds are wrapped and appended. The locator string is therefore the identity key for
		// storage locators.
		deleteSednaObjectsWithDeleteFlagFromList(this.storageLocators);
		List<StorageLocator> toRemove = new ArrayList<>(16);
		for (StorageLocator sl : this.storageLocators) {
			StorageLocatorData sdata = getStorageLocatorDataByLocator(sl
					.getLocator());
			if (sdata == null) {
				toRemove.add(sl);
			} else {
				((StorageLocatorImpl) sl).setDTO(sdata);
			}
		}
		for (StorageLocator sl : toRemove) {
			((UnmodifiableList<StorageLocator>) storageLocators).getModifiableList().remove(sl);
		}

		final StorageLocatorData[] storageLocatorDatas = this.dto.getStorageLocators();
		if (storageLocatorDatas != null) {
			for (StorageLocatorData data : storageLocatorDatas) {
				if (!storageLocatorListContainsLocator(data.getLocator())) {
					((UnmodifiableList<StorageLocator>) storageLocators).getModifiableList().add(new StorageLocatorImpl(getSEDNASession(), data));
				}
			}
		}
	}

	/**
	 * Updates the stored data transfer object by copying all objects in the
	 * {@link ContentObjectImpl#storageLocators} attribute to the dto's array.
	 */
	private void copyStorageLocatorsToDTO() {
		List<StorageLocatorData> updatedStorageLocators = new ArrayList<>(16);

		// first copy those from the dto that are marked as deleted
		StorageLocatorData[] locators = this.dto.getStorageLocators();
		if (locators != null) {
			for (StorageLocatorData sdata : locators) {
				if (sdata.getState() == TOState.DELETE) {
					updatedStorageLocators.add(sdata);
				}
			}
		}

		// add all objects in the private attribute
		for (StorageLocator sl : this.storageLocators) {
			updatedStorageLocators.add(((StorageLocatorImpl) sl).getDTO());
		}

		// set all storage locators to the set dto array
		this.dto.setStorageLocators(updatedStorageLocators.toArray(EMPTY_STORAGE_LOCATOR_ARRAY));

	}

	/**
	 * looks up the data transfer object for a storage locator by using the
	 * locator from the given parameter as search parameter
	 * 
	 * @param locator
	 *            The locator object with the search parameter locator.
	 * @return The found storage locator data transfer object.
	 */
	private StorageLocatorData getStorageLocatorDataByLocator(String locator) {
		StorageLocatorData theStorageLocatorData = null;
		final StorageLocatorData[] storageLocatorDatas = this.dto.getStorageLocators();
		if (storageLocatorDatas != null) {
			for (StorageLocatorData slData : storageLocatorDatas) {
				if (slData.getLocator().equals(locator)) {
					theStorageLocatorData = slData;
					break;
				}
			}
		}
		return theStorageLocatorData;
	}

	/**
	 * Initializes the collection attributes.
	 */
	private void initializeCollections() {
		// storage locators
		StorageLocatorData[] locators = this.dto
				.getStorageLocators();
		List<StorageLocator> arrayList = new ArrayList<>(16);
		if (locators != null) {
			for (StorageLocatorData sdata : locators) {
				arrayList.add(new StorageLocatorImpl(getSEDNASession(), sdata));
			}
		}
		// The list is exposed read-only. Internal code mutates it through getModifiableList, and
		// every such change must be followed by copyStorageLocatorsToDTO to keep the dto array in
		// step.
		storageLocators = new UnmodifiableList<>(arrayList);
	}

	private boolean storageLocatorListContainsLocator(String locator) {
		boolean isContained = false;
		Iterator<StorageLocator> i = this.storageLocators.iterator();
		while (i.hasNext()) {
			StorageLocator s = i.next();
			if (s.getLocator().equals(locator)) {
				// Locators in DELETE state are ignored, so a locator string can be added again
				// after its earlier entry was marked for deletion.
				if (((StorageLocatorImpl) s).getDTO().getState() != TOState.DELETE) {
					isContained = true;
					break;
				}
			}
		}
		return isContained;
	}

	/**
	 * Creates a new annotation layer associated with this content object. This
	 * function does not save the newly created annotation layer at the content
	 * repository, it has to be explicitly saved by calling method
	 * {@link Layer#save()} of the new instance.
	 * 
	 * @param name
	 *            The name of the new annotation layer.
	 * @param ownerId USER ID of the owner of the annotation layer.
	 * @param index the order index of the annotation layer for sorting
	 * @param contentLength the stored length of the annotation layer content 
	 * @return The created annotation layer. It is already associated with this
	 *         content object.
	 */
	public AnnotationLayer addAnnotationLayer(String name, String ownerId, int index, long contentLength) {
		if (this.documentFactory == null) {
			throw new InvalidSessionException(
					ErrorMessages.getString("Model.sessionNotSet"));
		}
		try {
			// The ids are taken from the dto as they are, so they are null for a content object
			// that has not been saved yet. Any failure is rethrown as
			// ObjectCreationFailedException.
			AnnotationLayer annotationLayer = this.documentFactory
					.createAnnotationLayerForContentObject(name, this.dto.getId(),
								this.dto.getContentRepositoryId(),
								this.dto.getInstanceDate(),
								ownerId, index, contentLength);
			addAnnotationLayer(annotationLayer);
			return annotationLayer;
		} catch (Exception e) {
			throw new ObjectCreationFailedException(e.getMessage(), e);
		}
	}

	/**
	 * Creates a new signature layer associated with this content object. This
	 * function does not save the newly created signature layer at the content
	 * repository, it has to be explicitly saved by calling method
	 * {@link Layer#save()} of the new instance.
	 *
	 * @param name
	 *            The name of the new signature layer.
	 * @param ownerId USER ID of the owner of the signature layer.
	 * @param index the order index of the signature layer for sorting
	 * @param contentLength the stored length of the signature layer content 
	 * @return The created signature layer. It is already associated with this
	 *         content object.
	 */
	public SignatureLayer addSignatureLayer(String name, String ownerId, int index, long contentLength) {
		if (this.documentFactory == null) {
			throw new InvalidSessionException(ErrorMessages.getString("Model.sessionNotSet"));
		}
		try {
			SignatureLayer signatureLayer = this.documentFactory
					.createSignatureLayerForContentObject(name, this.dto.getId(),
							this.dto.getContentRepositoryId(),
							this.dto.getInstanceDate(),
							ownerId, index, contentLength);
			addSignatureLayer(signatureLayer);
			return signatureLayer;
		} catch (Exception e) {
			throw new ObjectCreationFailedException(e.getMessage(), e);
		}
	}

	/**
	 * Writes the contents of the byte array as the content of this content
	 * object. The input stream is passed to the storage service for saving the
	 * content object in the external storage.
	 * 
	 * @param rawData
	 *            The byte array contianing the raw data.
	 * @param mimeType
	 *            The mime type of the input stream.
	 * @param fde
	 *            A FDE buffer.
	 * @throws StorageServiceException
	 *             If any unchecked exception occurs while using the storage service.
	 */
	public void setRawData(byte[] rawData, String mimeType, byte[] fde) {
		// The length passed on is the array length. ByteArrayInputStream.close has no effect, so
		// the catch exists only because try-with-resources must handle the declared IOException.
		try (ByteArrayInputStream bais = new ByteArrayInputStream(rawData)) {
			setRawData(bais, rawData.length, mimeType, fde);
		} catch (IOException e) {
			throw new StorageServiceException("Exception in stream close.", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public StorageLocator getStorageLocatorForDataStore(String dataStoreId) {
		StorageLocator result = null;
		for (StorageLocator storageLocator: storageLocators) {
			// The last matching locator wins. A null id matches locators whose datastore id is
			// also null.
			if (StringUtils.equals(dataStoreId, storageLocator.getDataStoreId())) {
				result = storageLocator;
			}
		}
		return result;
	}

	/**
	 * Returns the raw data of the content as a byte array.
	 * 
	 * @param rangeStart
	 *            The start position.
	 * @param rangeEnd
	 *            The end position.
	 * @return The raw data as a byte array.
	 * @throws IOException
	 *             If an I/O error occurs while reading the content or closing
	 *             the streams.
	 */
	public byte[] getRawData(long rangeStart, long rangeEnd) throws IOException {
		return getRawDataAsRetrievalResult(rangeStart, rangeEnd).getContent();
	}

	public byte[] getUnconvertedRawData(long rangeStart, long rangeEnd) throws IOException {
		return getUnconvertedRawDataAsRetrievalResult(rangeStart, rangeEnd).getContent();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws StorageServiceException
	 *             If any unchecked exception occurs while using the storage service.
	 */
	public InputStream getRawDataAsStream(long rangeStart, long rangeEnd) {
		return getRawDataAsRetrievalResult(rangeStart, rangeEnd).getInputStream();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws StorageServiceException
	 *             If any unchecked exception occurs while using the storage service.
	 */
	public InputStream getUnconvertedRawDataAsStream(long rangeStart, long rangeEnd) {
		return getUnconvertedRawDataAsRetrievalResult(rangeStart, rangeEnd).getInputStream();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws StorageServiceException
	 *             If any unchecked exception occurs while using the storage service.
	 */
	public RetrievalResult getRawDataAsRetrievalResult(long rangeStart, long rangeEnd) {
		return getRawDataAsRetrievalResult(rangeStart, rangeEnd, false);
	}

	/**
	 * {@inheritDoc}.
	 *
	 * @throws StorageServiceException
	 *             If any unchecked exception occurs while using the storage service.
	 */
	public RetrievalResult getUnconvertedRawDataAsRetrievalResult(long rangeStart, long rangeEnd) {
		return getRawDataAsRetrievalResult(rangeStart, rangeEnd, true);
	}

	/**
	 * Returns the raw data of the content as a retrival result.
	 *
	 * @param rangeStart
	 *            The start position.
	 * @param rangeEnd
	 *            The end position.
	 * @param returnUnconvertedVersion
	 *            If set to {@code true} the unconverted content will be returned. If set to {@code false} the
	 *            default (i.e. converted) content is returned.
	 * @return The raw data as a retrival result.
	 */
	private RetrievalResult getRawDataAsRetrievalResult(long rangeStart, long rangeEnd, boolean returnUnconvertedVersion) {
		// check if the session is still valid
		checkSessionValidity();

		// load from storage queue
		RetrievalResult retrievalResult = getSEDNASession().getStorageService().loadFromStorageSystem(this, rangeStart, rangeEnd, returnUnconvertedVersion);

		// audit trail
		logAuditTrailForReadAccess();

		// return data
		return retrievalResult;
	}

	public String[] getRetrievalURLs(boolean initializeTickets) {
		return getSEDNASession().getStorageService().getRetrievalURLs(this, initializeTickets);
	}

	@Override
	public boolean isStorageLocatorListOrdered() {
		// Missing additional properties read as false here and in the flags below.
		return this.dto.getAdditionalPropertyBoolean("storage_locators_sorted", false);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isLinkedContent() {
		return this.dto.getAdditionalPropertyBoolean("linked.content", false);
	}

	/**
	 * Sets a flag indicating whether the content represents a link to an external document.
	 *
	 * @param linkedContent
	 *            Whether or not this content object represents a link.
	 */
	public void setLinkedContent(boolean linkedContent) {
		this.dto.setAdditionalProperty("linked.content", linkedContent);
		setDirtyFlag(this.dto);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getUnconvertedHashAlgorithm() {
		return this.dto.getAdditionalPropertySingleValue("unconverted.hash.algorithm", String.class);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getUnconvertedHashValue() {
		return this.dto.getAdditionalPropertySingleValue("unconverted.hash.value", String.class);
	}

	/**
	 * {@inheritDoc}
	 */
	public long getUnconvertedLength() {
		Long unconvertedLength = this.dto.getAdditionalPropertySingleValue("unconverted.length", Long.class);
		// -1 stands for an unconverted length that is not present in the additional properties.
		return unconvertedLength != null ? unconvertedLength : -1L;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isConvertedAtStorageSystem() {
		return this.dto.getAdditionalPropertyBoolean("content.object.converted.at.storage", false);
	}
}
