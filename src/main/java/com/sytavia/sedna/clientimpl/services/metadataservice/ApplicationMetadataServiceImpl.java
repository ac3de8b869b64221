/*
 * Performs application metadata operations on a remote server and converts the replies into client
 * model objects. Each public operation builds an argument array that starts with the session id or
 * XML from the base class, sends it through the session's communication handler under one
 * ServiceMethod mapping, and converts the raw reply with the SchemaConverter. Any exception thrown
 * inside a try becomes an ApplicationMetadataServiceException through
 * logAndCreateServiceException. The converter must be set before setSession, because setSession
 * passes the same session bean on to it. Owner-filtered lookups first call
 * requireServerMinimum3_04, and the find-newer-by-date and find-all-ids operations hand their work
 * to base-class helpers.
 */
package com.sytavia.sedna.clientimpl.services.metadataservice;

import com.sytavia.sedna.client.metadataservice.ApplicationMetadataService;
import com.sytavia.sedna.client.metadataservice.ApplicationMetadataServiceException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.ApplicationMetadataServiceMapping;
import com.sytavia.sedna.clientimpl.model.ApplicationMetadataImpl;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.SchemaConverter;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionApplicationMetadataData;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Inherits session access, the session id or XML argument and the exception-wrapping helper from
 * the abstract base, and supplies its own logger and converter.
 */
public class ApplicationMetadataServiceImpl extends AbstractApplicationMetadataServiceImpl implements ApplicationMetadataService {

	/**
	 * getLogger returns this logger, so inherited code that calls getLogger logs under this
	 * class's name.
	 */
	private static final Log logger = LogFactory.getLog(ApplicationMetadataServiceImpl.class);
	/**
	 * Stays null until setSchemaConverter is called. Every conversion and setSession dereference
	 * it.
	 */
	private SchemaConverter schemaConverter;

	/**
	 * Asks the server to give the metadata entry with this id to the user userId, and returns the
	 * updated entry as the server sends it back.
	 */
	@Override
	public ApplicationMetaData changeOwner(final String metaDataId, final String userId) throws ApplicationMetadataServiceException {
		try {
			ApplicationMetaData applicationMetadata = null;
			// The argument array order must match what the mapping expects: the session value
			// first, then the call's own parameters.
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ApplicationMetadataServiceMapping.CHANGEOWNER,
					new Object[] { super.getSessionIdOrXML(), metaDataId, userId });

			// A null reply gives null rather than a converted object.
			if (returnValue != null)
				applicationMetadata = schemaConverter.convertApplicationMetaData(returnValue);
			return applicationMetadata;
		} catch (final Exception e) {
			// logAndCreateServiceException returns the exception rather than throwing it, so the
			// explicit throw is what ends the method on failure.
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Sends the DTO of the given metadata and returns the converted entry from the server's reply.
	 */
	@Override
	public ApplicationMetaData createApplicationMetaData(final ApplicationMetaData applicationMetaData)
			throws ApplicationMetadataServiceException {
		try {
			ApplicationMetaData applicationMetadata = null;
			// The cast accepts only ApplicationMetadataImpl. Another implementation throws
			// ClassCastException, and a null argument throws NullPointerException at getDTO. The
			// catch reports both as service exceptions.
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ApplicationMetadataServiceMapping.CREATEAPPLICATIONMETADATA,
					new Object[] { super.getSessionIdOrXML(), ((ApplicationMetadataImpl) applicationMetaData).getDTO() });

			if (returnValue != null)
				applicationMetadata = schemaConverter.convertApplicationMetaData(returnValue);
			return applicationMetadata;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Returns the server's Boolean answer for deleting the entry with this id.
	 */
	@Override
	public boolean deleteApplicationMetaData(final String metaDataId) throws ApplicationMetadataServiceException {
		try {
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ApplicationMetadataServiceMapping.DELETEAPPLICATIONMETADATA,
					new Object[] { super.getSessionIdOrXML(), metaDataId });
			// A null reply fails the Boolean unboxing with NullPointerException, which the catch
			// reports as a service exception.
			return (Boolean) returnValue;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Fetches every metadata entry visible to the session.
	 */
	@Override
	public List<ApplicationMetaData> findAllApplicationMetaData() throws ApplicationMetadataServiceException {
		try {
			List<ApplicationMetaData> applicationMetadata = null;
			// The reply must be an Object[] whose elements are converted one by one. Any other
			// non-null type fails the cast and is wrapped by the catch.
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ApplicationMetadataServiceMapping.FINDALLAPPLICATIONMETADATA, new Object[] { super.getSessionIdOrXML() });

			// A null reply makes this method return null, not an empty list. Callers must check
			// for null.
			if (returnValue != null)
				applicationMetadata = schemaConverter.convertApplicationMetaData((Object[]) returnValue);
			return applicationMetadata;

		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Builds a container from a find-newer reply. A null reply gives null. For
	 * FINDALLNEWERAPPLICATIONMETADATA, the reply's data is converted and paired with the server's
	 * last deletion date. Every other mapping goes to the base implementation.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(final ServiceMethod serviceMethod, final Object retVal) {
		if (retVal == null) {
			return null;
		} else if (ApplicationMetadataServiceMapping.FINDALLNEWERAPPLICATIONMETADATA.equals(serviceMethod)) {
			// A reply of another type under this mapping throws ClassCastException here, outside
			// any try in this method.
			final LastDeletionApplicationMetadataData data = (LastDeletionApplicationMetadataData) retVal;
			// The unchecked cast holds because this method is reached only from
			// findNewerApplicationMetaData(Date), where MI is ApplicationMetaData.
			return (LastDeletionDateContainer<MI>) new LastDeletionDateContainerImpl<>(
					schemaConverter.convertApplicationMetaData(data.getData()), data.getLastDeletionDate());
		} else {
			return super.createLastDeletionDateContainer(serviceMethod, retVal);
		}
	}

	/**
	 * Asks for entries changed after modificationDate. The mapping passed here is the one handled
	 * by the special branch in createLastDeletionDateContainer.
	 */
	@Override
	public LastDeletionDateContainer<ApplicationMetaData> findNewerApplicationMetaData(final Date modificationDate)
			throws ApplicationMetadataServiceException {
		return findNewerByServiceMethod(ApplicationMetadataServiceMapping.FINDALLNEWERAPPLICATIONMETADATA, modificationDate);
	}

	/**
	 * Filtered find-newer lookup. The four filters and the date go to the server as given,
	 * including nulls.
	 */
	@Override
	public LastDeletionDateContainer<ApplicationMetaData> findNewerApplicationMetaData(final String applicationUUID,
			final String dataUUID, final String informationObjectTypeId, final String name, final Date date) throws ApplicationMetadataServiceException {
		try {
			LastDeletionDateContainer<ApplicationMetaData> applicationMetadata = null;
			// The reply is cast before the null check, which works because a null reference passes
			// any cast. A reply of another type throws ClassCastException into the catch.
			final LastDeletionApplicationMetadataData returnValue = (LastDeletionApplicationMetadataData) getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							ApplicationMetadataServiceMapping.FINDNEWERAPPLICATIONMETADATA,
							new Object[] { super.getSessionIdOrXML(), applicationUUID, dataUUID, informationObjectTypeId, name, date });

			// With no reply the method returns null, not an empty container.
			if (returnValue != null) {
				applicationMetadata = new LastDeletionDateContainerImpl<>(
						schemaConverter.convertApplicationMetaData(returnValue.getData()), returnValue.getLastDeletionDate());
			}
			return applicationMetadata;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Same as the lookup above, with an extra ownerId filter, sent under a separate mapping.
	 */
	@Override
	public LastDeletionDateContainer<ApplicationMetaData> findNewerApplicationMetaData(final String applicationUUID,
			final String dataUUID, final String informationObjectTypeId, final String name, final Date date, final String ownerId)
			throws ApplicationMetadataServiceException {
		// The owner filter needs a 3.04 server. The check runs before any remote call and outside
		// the try, so whatever it throws does not pass through logAndCreateServiceException.
		requireServerMinimum3_04();
		try {
			LastDeletionDateContainer<ApplicationMetaData> applicationMetadata = null;
			final LastDeletionApplicationMetadataData returnValue = (LastDeletionApplicationMetadataData) getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							ApplicationMetadataServiceMapping.FINDNEWERAPPLICATIONMETADATAWITHOWNER,
							new Object[] { super.getSessionIdOrXML(), applicationUUID, dataUUID, informationObjectTypeId, name, date, ownerId });

			if (returnValue != null) {
				applicationMetadata = new LastDeletionDateContainerImpl<>(
						schemaConverter.convertApplicationMetaData(returnValue.getData()), returnValue.getLastDeletionDate());
			}
			return applicationMetadata;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Lists the entries that match the application, data, type and name filters. Like
	 * findAllApplicationMetaData, it returns null when there is no reply.
	 */
	@Override
	public List<ApplicationMetaData> findApplicationMetaData(final String applicationID, final String dataID,
			final String informationObjectTypeID, final String name) throws ApplicationMetadataServiceException {
		try {
			List<ApplicationMetaData> applicationMetadata = null;
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ApplicationMetadataServiceMapping.FINDAPPLICATIONMETADATA,
					new Object[] { super.getSessionIdOrXML(), applicationID, dataID, informationObjectTypeID, name });

			if (returnValue != null)
				applicationMetadata = schemaConverter.convertApplicationMetaData((Object[]) returnValue);
			return applicationMetadata;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Owner-filtered variant of the list lookup, sent under its own mapping with ownerId appended
	 * last.
	 */
	@Override
	public List<ApplicationMetaData> findApplicationMetaData(final String applicationID, final String dataID,
			final String informationObjectTypeID, final String name, final String ownerId) throws ApplicationMetadataServiceException {
		// This has the same server minimum as the other owner-filtered calls, checked outside the
		// try before contacting the server.
		requireServerMinimum3_04();
		try {
			List<ApplicationMetaData> applicationMetadata = null;
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ApplicationMetadataServiceMapping.FINDAPPLICATIONMETADATAWITHOWNER,
					new Object[] { super.getSessionIdOrXML(), applicationID, dataID, informationObjectTypeID, name, ownerId });

			if (returnValue != null)
				applicationMetadata = schemaConverter.convertApplicationMetaData((Object[]) returnValue);
			return applicationMetadata;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Looks up one entry by its id. A null reply, such as no match, returns null.
	 */
	@Override
	public ApplicationMetaData findApplicationMetaData(final String applicationMetaDataId)
			throws ApplicationMetadataServiceException {
		try {
			ApplicationMetaData applicationMetadata = null;
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ApplicationMetadataServiceMapping.FINDAPPLICATIONMETADATABYID,
					new Object[] { super.getSessionIdOrXML(), applicationMetaDataId });

			if (returnValue != null)
				applicationMetadata = schemaConverter.convertApplicationMetaData(returnValue);
			return applicationMetadata;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Must be called before setSession. The converter keeps the session it is later given.
	 */
	public void setSchemaConverter(final SchemaConverter schemaConverter) {
		this.schemaConverter = schemaConverter;
	}

	@Override
	public void setSession(final SEDNASessionBean sessionBean) {
		// The base session is set first, so the service's own session is in place even if the
		// converter call then throws.
		super.setSession(sessionBean);
		// The converter shares the service's session. setSchemaConverter must be called before
		// setSession, or this throws NullPointerException.
		schemaConverter.setSession(sessionBean);
	}

	/**
	 * Sends the DTO of the changed metadata and returns the server's converted version. It has the
	 * same cast and null-argument behaviour as createApplicationMetaData.
	 */
	@Override
	public ApplicationMetaData updateApplicationMetaData(final ApplicationMetaData applicationMetaData)
			throws ApplicationMetadataServiceException {
		try {
			// Null when the server sends no reply.
			ApplicationMetaData applicationMetadata = null;
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ApplicationMetadataServiceMapping.UPDATEAPPLICATIONMETADATA,
					new Object[] { super.getSessionIdOrXML(), ((ApplicationMetadataImpl) applicationMetaData).getDTO() });
			if (returnValue != null) {
				applicationMetadata = schemaConverter.convertApplicationMetaData(returnValue);
			}
			return applicationMetadata;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Hands the class logger to the base class.
	 */
	@Override
	protected Log getLogger() {
		return logger;
	}

	/**
	 * Fetches the ids of all entries through the base helper, under the all-ids mapping.
	 */
	@Override
	public Set<String> findAllApplicationMetaDataIds()
			throws ApplicationMetadataServiceException {
		return findAllIdsByServiceMethod(ApplicationMetadataServiceMapping.FIND_ALL_APPLICATION_META_DATA_IDS);
	}

	/**
	 * Returns the ids of entries that match the filters and owner, as a set.
	 */
	@Override
	public Set<String> findApplicationMetaDataIds(final String applicationID, final String dataID,
			final String informationObjectTypeID, final String name, final String ownerId) throws ApplicationMetadataServiceException {
		// The owner filter needs a 3.04 server, checked before the try, so its failure is not
		// logged or wrapped here.
		requireServerMinimum3_04();
		try {
			// Unlike the list lookups, this method never returns null. An absent reply yields an
			// empty set.
			final Set<String> applicationMetadataIds = new HashSet<>();
			// A non-null reply that is not a List is ignored, so the caller also gets an empty set
			// in that case.
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ApplicationMetadataServiceMapping.FIND_APPLICATION_META_DATA_IDS,
					new Object[] { super.getSessionIdOrXML(), applicationID, dataID, informationObjectTypeID, name, ownerId });

			// The server's String[] arrives as a List (the communication handler converts it); a
			// null reply leaves the set empty. Duplicate ids from the server collapse into one entry.
			if (returnValue instanceof List)
				applicationMetadataIds.addAll((List<String>) returnValue);
			// The List elements are not type-checked when added, so a non-String element would
			// only fail with ClassCastException when the caller reads it as a String.
			return applicationMetadataIds;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

}
