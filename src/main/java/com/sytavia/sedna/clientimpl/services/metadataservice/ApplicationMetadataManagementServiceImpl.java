/*
 * Calls the application metadata type operations on the server and turns the raw replies into
 * client model objects. Each call goes through the session's communication handler with a mapping
 * constant and an argument array that starts with the session id or XML, and most replies pass
 * through the shared schema converter. In the try-based methods any exception, including casting
 * failures, is rethrown through logAndCreateServiceException. The converter must be injected
 * before setSession, which forwards the session to it.
 */
package com.sytavia.sedna.clientimpl.services.metadataservice;

import com.sytavia.sedna.client.metadataservice.ApplicationMetadataManagementService;
import com.sytavia.sedna.client.metadataservice.ApplicationMetadataServiceException;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.ApplicationMetadataManagementServiceMapping;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.SchemaConverter;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionApplicationMetaDataTypeData;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApplicationMetadataManagementServiceImpl extends AbstractApplicationMetadataServiceImpl implements ApplicationMetadataManagementService {

	private static final Log logger = LogFactory.getLog(ApplicationMetadataManagementServiceImpl.class);
	/**
	 * Injected through setSession's companion setter; it stays null until set, and setSession and
	 * every conversion dereference it.
	 */
	private SchemaConverter schemaConverter;

	@Override
	public InformationObjectType createApplicationMetaDataType(final String parentTypeID, final String securityObjectTypeID,
			final String namespaceId, final String name) throws ApplicationMetadataServiceException {
		try {
			InformationObjectType informationObjectType = null;
			// The array order must match the remote signature: session, parent type, security
			// object type, namespace, name.
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ApplicationMetadataManagementServiceMapping.CREATEAPPLICATIONMETADATATYPE,
					new Object[] { super.getSessionIdOrXML(), parentTypeID, securityObjectTypeID, namespaceId, name });

			// A null reply gives null instead of a converted type.
			if (returnValue != null)
				informationObjectType = schemaConverter.convertInformationObjectType(returnValue);
			return informationObjectType;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public InformationObjectType createApplicationMetaDataType(String id, final String parentTypeID,
			final String securityObjectTypeID, final String namespaceId, final String name) throws ApplicationMetadataServiceException {
		final SEDNASessionBean session = getSession();
		// Servers at 4.0 or newer get the id-aware mapping, with the id placed between the session
		// and the parent type.
		if (session.isServerVersionGreaterOrEqual_4_0()) {
			try {
				final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
						ApplicationMetadataManagementServiceMapping.CREATEAPPLICATIONMETADATATYPE2,
						new Object[] { super.getSessionIdOrXML(), id, parentTypeID, securityObjectTypeID, namespaceId, name });
				return returnValue == null ? null : schemaConverter.convertInformationObjectType(returnValue);
			} catch (final Exception e) {
				throw logAndCreateServiceException(e);
			}
		}
		// On older servers a null or empty id falls back to the four-argument call, which sends no
		// id, and any other id goes to throwServerTooOld with the minimum version.
		if (StringUtils.isEmpty(id)) {
			return createApplicationMetaDataType(parentTypeID, securityObjectTypeID, namespaceId, name);
		} else {
			throwServerTooOld("04.00 P0");
		}
		// Gives the method an ending statement after the else branch, since the compiler treats
		// throwServerTooOld as a call that may return.
		throw new AssertionError();
	}

	@Override
	public boolean deleteApplicationMetaDataType(final String typeId) throws ApplicationMetadataServiceException {
		try {
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ApplicationMetadataManagementServiceMapping.DELETEAPPLICATIONMETADATATYPE,
					new Object[] { super.getSessionIdOrXML(), typeId });
			// The reply is cast and unboxed directly, so a null or non-Boolean reply throws inside
			// the try and surfaces as a service exception.
			return (Boolean) returnValue;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public List<InformationObjectType> findAllApplicationMetaDataTypes() throws ApplicationMetadataServiceException {
		try {
			List<InformationObjectType> informationObjects = null;
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					ApplicationMetadataManagementServiceMapping.FINDALLAPPLICATIONMETADATATYPES,
					new Object[] { super.getSessionIdOrXML() });

			if (returnValue != null) {
				// The reply is expected to be an Object array, and each element is converted by
				// the schema converter.
				informationObjects = schemaConverter.convertInformationObjectTypes((Object[]) returnValue);
			}
			return informationObjects;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public void setSchemaConverter(final SchemaConverter schemaConverter) {
		this.schemaConverter = schemaConverter;
	}

	@Override
	public void setSession(final SEDNASessionBean sessionBean) {
		super.setSession(sessionBean);
		// Keeps the converter on the same session as the service, after the base has stored it.
		schemaConverter.setSession(sessionBean);
	}

	@Override
	protected Log getLogger() {
		return logger;
	}

	@Override
	public Set<String> findAllApplicationMetaDataTypeIds() throws ApplicationMetadataServiceException {
		// Reuses the base helper with the id-listing mapping.
		return findAllIdsByServiceMethod(ApplicationMetadataManagementServiceMapping.FIND_ALL_APPLICATION_META_DATA_TYPE_IDS);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(final ServiceMethod serviceMethod, final Object retVal) {
		if (retVal == null) {
			return null;
		} else if (ApplicationMetadataManagementServiceMapping.FIND_NEWER_APPLICATION_META_DATA_TYPES.equals(serviceMethod)) {
			final LastDeletionApplicationMetaDataTypeData data = (LastDeletionApplicationMetaDataTypeData) retVal;
			return (LastDeletionDateContainer<MI>) new LastDeletionDateContainerImpl<>(
					schemaConverter.convertInformationObjectTypes(data.getData()), data.getLastDeletionDate());
		} else {
			return super.createLastDeletionDateContainer(serviceMethod, retVal);
		}
	}

	@Override
	public LastDeletionDateContainer<InformationObjectType> findNewerApplicationMetaDataTypes(final Date modificationDate)
			throws ApplicationMetadataServiceException {
		// Uses the newer-types mapping, which the override above unpacks into converted types plus
		// the last deletion date.
		return findNewerByServiceMethod(ApplicationMetadataManagementServiceMapping.FIND_NEWER_APPLICATION_META_DATA_TYPES, modificationDate);
	}
}
