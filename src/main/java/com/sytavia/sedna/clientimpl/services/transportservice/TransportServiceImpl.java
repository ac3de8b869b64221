/*
 * Implements the transport operations as remote calls: each method sends a mapping constant and an
 * argument array through the session's communication handler, then turns the returned
 * TransportPackageData into TransportPackage with the converter. Every call except
 * getCompatibilityLevel puts the session id or XML first. Server failures become
 * TransportServiceException through the superclass's logAndCreateServiceException, except in
 * getCompatibilityLevel, which wraps the exception directly. The converter must be set before
 * setSession, because setSession passes the session on to it.
 */
package com.sytavia.sedna.clientimpl.services.transportservice;

import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.TransportPackage;
import com.sytavia.sedna.client.transportservice.TransportService;
import com.sytavia.sedna.client.transportservice.TransportServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.mapping.TransportServiceMapping;
import com.sytavia.sedna.clientimpl.model.converter.TransportConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.services.transfer.xf.types.TransportPackageData;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * The implementation of the {@link TransportService} interface.
 */
public class TransportServiceImpl extends SEDNAService<TransportServiceException> implements TransportService {
	/** The logger. */
	private static final Log logger = LogFactory.getLog(TransportServiceImpl.class);

	/** The converter for the transport objects. */
	private TransportConverter converter;

	/**
	 * Hands the exception type to SEDNAService for its own use.
	 */
	public TransportServiceImpl() {
		super(TransportServiceException.class);
	}

	/**
	 * Sets the transport converter.
	 *
	 * @param converter The converter for the transport objects.
	 */
	@Required
	public void setTransportConverter(TransportConverter converter) {
		this.converter = converter;
	}

	/**
	 * Sets the session on this service and on the transport converter.
	 *
	 * @param session The {@link SEDNASessionBean}.
	 */
	@Override
	public void setSession(SEDNASessionBean session) {
		super.setSession(session);
		// The converter gets the same session as the service; this throws NullPointerException if
		// setTransportConverter has not run yet.
		converter.setSession(session);
	}

	@Override
	public void deleteTransportPackage(String transportPackageId) throws TransportServiceException {
		try {
			// Sends the session id or XML and the package id; nothing is returned, so success is
			// only the absence of a ServerException.
			getSession().getCommunicationHandler().invokeRemoteMethod(TransportServiceMapping.DELETETRANSPORTPACKAGE,
					new Object[] { super.getSessionIdOrXML(), transportPackageId });
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public List<TransportPackage> findAllTransportPackages() throws TransportServiceException {
		try {
			List<TransportPackage> transportPackages = new ArrayList<TransportPackage>();
			// A null array from the server yields an empty list; otherwise each element is
			// converted in the order the server returned it.
			TransportPackageData[] packages = (TransportPackageData[]) getSession().getCommunicationHandler().invokeRemoteMethod(
					TransportServiceMapping.FINDALLTRANSPORTPACKAGES, new Object[] { super.getSessionIdOrXML() });
			if (packages != null) {
				for (TransportPackageData transportPackage : packages) {
					transportPackages.add(converter.convert(transportPackage));
				}
			}
			return transportPackages;
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public List<TransportPackage> findAllTransportPackageDefinitions() throws TransportServiceException {
		try {
			List<TransportPackage> transportPackages = new ArrayList<TransportPackage>();
			// Same conversion as findAllTransportPackages, but the server is asked for package
			// definitions instead of packages.
			TransportPackageData[] packages = (TransportPackageData[]) getSession().getCommunicationHandler().invokeRemoteMethod(
					TransportServiceMapping.FINDALLTRANSPORTPACKAGEDEFINITIOS, new Object[] { super.getSessionIdOrXML() });
			if (packages != null) {
				for (TransportPackageData transportPackage : packages) {
					transportPackages.add(converter.convert(transportPackage));
				}
			}
			return transportPackages;
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public List<TransportPackage> findAllTransportLogs() throws TransportServiceException {
		try {
			List<TransportPackage> transportPackages = new ArrayList<TransportPackage>();
			// Same conversion again; the server's log entries come back as TransportPackageData
			// and are returned as TransportPackage objects.
			TransportPackageData[] packages = (TransportPackageData[]) getSession().getCommunicationHandler().invokeRemoteMethod(
					TransportServiceMapping.FINDALLTRANSPORTLOGS, new Object[] { super.getSessionIdOrXML() });
			if (packages != null) {
				for (TransportPackageData transportPackage : packages) {
					transportPackages.add(converter.convert(transportPackage));
				}
			}
			return transportPackages;
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public TransportPackage findTransportPackage(String transportPackageId, boolean withEntries) throws TransportServiceException {
		try {
			// withEntries is boxed as a Boolean for the remote call; the result goes straight to
			// the converter, so what a missing package gives depends on the converter.
			return converter.convert((TransportPackageData) getSession().getCommunicationHandler().invokeRemoteMethod(
					TransportServiceMapping.FINDTRANSPORTPACKAGE, new Object[] { super.getSessionIdOrXML(), transportPackageId, Boolean.valueOf(withEntries)}));
		} catch (ServerException e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public int getCompatibilityLevel() throws TransportServiceException {
		try {
			// Sends an empty argument array, so no session id or XML; a ServerException is wrapped
			// with its message here and not passed to logAndCreateServiceException.
			return ((Integer) getSession().getCommunicationHandler().invokeRemoteMethod(
					TransportServiceMapping.GETCOMPATIBILITYLEVEL, ArrayUtils.EMPTY_OBJECT_ARRAY)).intValue();
		} catch (ServerException e) {
			throw new TransportServiceException(e.getMessage(), e);
		}
	}

	@Override
	public Set<String> getRepositoriesWithTransportableObjects() throws TransportServiceException {
		try {
			String[] ids = (String[]) getSession().getCommunicationHandler().invokeRemoteMethod(
					TransportServiceMapping.GETREPOSITORIESWITHTRANSPORTABLEOBJECTS, new Object[] { super.getSessionIdOrXML() });
			// A null answer becomes an immutable empty set; this method catches any Exception, not
			// only ServerException, so a failed cast is also turned into a
			// TransportServiceException.
			return ids == null ? Collections.emptySet() : SERCollectionUtils.inlineUnmodifiableSet(ids);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public TransportPackage createTransportPackage(TransportPackage transportPackage) throws TransportServiceException {
		try {
			// The package is converted to TransportPackageData before sending, and the server's
			// answer is converted back, so the caller receives the server's version of the package
			// rather than its own object.
			return converter.convert((TransportPackageData) getSession().getCommunicationHandler().invokeRemoteMethod(
					TransportServiceMapping.CREATETRANSPORTPACKAGE, new Object[] { super.getSessionIdOrXML(), converter.convert(transportPackage)}));
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public TransportPackage updateTransportPackage(TransportPackage transportPackage) throws TransportServiceException {
		try {
			// Works like createTransportPackage with the update mapping; the returned package
			// reflects what the server stored.
			return converter.convert((TransportPackageData) getSession().getCommunicationHandler().invokeRemoteMethod(
					TransportServiceMapping.UPDATETRANSPORTPACKAGE, new Object[] { super.getSessionIdOrXML(), converter.convert(transportPackage)}));
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	protected Log getLogger() {
		// Supplies this class's logger to the superclass, so exceptions created through
		// logAndCreateServiceException are logged under this class.
		return logger; 
	}

	@Override
	protected TransportServiceException newServiceException(String message, Throwable cause) {
		// Factory used by the superclass to build this service's exception type from a message and
		// its cause.
		return new TransportServiceException(message, cause);
	}
}
