/*
 * Administrative operations against the server: relational database information, MBean method
 * calls and attribute reads and writes, the general service configuration, a folder-node index
 * analysis, and the server id. Most methods send a remote call through the session's communication
 * handler, and the reply is unpacked by hand or turned into a client model by the converter.
 * getNodeId instead calls the web-service proxy held in ws. Each method wraps any failure with
 * logAndCreateServiceException, so callers only see AdministrationServiceException.
 * setAdministrationConverter must be called before any method that uses the converter.
 */
package com.sytavia.sedna.clientimpl.services.administrationservice;

import com.sytavia.sedna.client.administrationservice.AdministrationService;
import com.sytavia.sedna.client.administrationservice.AdministrationServiceException;
import com.sytavia.sedna.client.model.GeneralServiceConfiguration;
import com.sytavia.sedna.client.model.RelationalDatabaseInformations;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.mapping.AdministrationServiceMapping;
import com.sytavia.sedna.clientimpl.model.converter.AdministrationConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.services.transfer.xf.ws.AdministrationServiceWS;

import de.sytavia.doxis4.shared.CustomerControlAnalyzeResult;
import de.sytavia.doxis4.shared.RemoteInvocationContainer;
import de.sytavia.doxis4.shared.ValueContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AdministrationServiceImpl extends SEDNAService<AdministrationServiceException> implements AdministrationService {

	/**
	 * Handed to the base class through getLogger.
	 */
	private static final Log logger = LogFactory.getLog(AdministrationServiceImpl.class);
    
    /**
     * Set only through setAdministrationConverter; used by the database-information and
     * general-configuration calls in both directions.
     */
    private AdministrationConverter converter;
    /**
     * Proxy created when the instance is built; only getNodeId uses it, and it bypasses the
     * communication handler.
     */
    private final AdministrationServiceWS ws = newWebService(AdministrationServiceWS.class);
    

    /**
     * {@inheritDoc}
     */
    @Override
	protected Log getLogger() {
        return logger;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	protected AdministrationServiceException newServiceException(final String remarks, final Throwable cause) {
        // Builds the exception type this service declares, with the given remarks and cause.
        return new AdministrationServiceException(remarks, cause);
    }
    
    protected AdministrationServiceImpl() {
        // Passes the exception class to the base class, which is typed on
        // AdministrationServiceException.
        super(AdministrationServiceException.class);
    }

    public void setAdministrationConverter(
            final AdministrationConverter administrationConverter) {
        converter = administrationConverter;
    }

    @Override
    public RelationalDatabaseInformations getRelationalDatabaseInformations() throws AdministrationServiceException {
        // The version check runs before the try block, so whatever it throws is not wrapped by the
        // catch below.
        requireServerMinimum3_04_P4();

        try {
            final Object value = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AdministrationServiceMapping.GET_RELATIONAL_DATABASE_INFORMATIONS, getSessionIdOrXML());
            return converter.convertRelationalDatabaseInformations(value);
        } catch (final Exception exception) {
            throw logAndCreateServiceException(exception);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public <O> O invokeMethodOnMBean(final String ticket, final String mbeanName, final String methodName, Object... methodParams)
            throws AdministrationServiceException {
        try {
            if (methodParams == null) {
                // A null varargs array becomes an empty one, so the container always holds an
                // array; a call with no arguments reaches the server as an empty parameter list.
                methodParams = new Object[0];
            }
            final RemoteInvocationContainer params = new RemoteInvocationContainer(
                    methodParams);

            // The method arguments travel as one RemoteInvocationContainer, separate from the
            // ticket, bean name and method name; the reply comes back in a container too.
            final RemoteInvocationContainer container = (RemoteInvocationContainer) getSession().getCommunicationHandler()
                    .invokeRemoteMethod(AdministrationServiceMapping.INVOKE_MBEAN_METHOD, (Object) ticket,
                            (Object) mbeanName, (Object) methodName, (Object) params);

            // The cast to O is unchecked and erased, so a wrong O fails with ClassCastException at
            // the caller's assignment, outside this try block.
            final O obj = (O) container.get();
            return obj;
        } catch (final Exception exception) {
            throw logAndCreateServiceException(exception);
        }
    }

    public Object getMBeanAttribute(final String ticket, final String mBeanName,
            final String attributeName) throws AdministrationServiceException {
        try {
            final SEDNASessionBean session = getSession();

            // Servers at version 4.0 or later have a dedicated attribute call whose value is
            // wrapped in a ValueContainer.
            if (session.isServerVersionGreaterOrEqual_4_0()) {
                final ValueContainer container =
                        (ValueContainer) session.getCommunicationHandler().invokeRemoteMethod(
                                AdministrationServiceMapping.GET_CONFIGURATION_ATTRIBUTE, (Object) ticket,
                                (Object) mBeanName, (Object) attributeName);
                return container.getValue();
            }

            // Older servers get a getter call built from the attribute name; for example,
            // "Timeout" becomes the method "getTimeout" with no arguments.
            return invokeMethodOnMBean(ticket, mBeanName, "get" + attributeName);
        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
    }
    
	public void setMBeanAttribute(final String ticket, final String mBeanName,
            final String attributeName, final Object value)
                    throws AdministrationServiceException {
        try {
            final SEDNASessionBean session = getSession();

            // Mirrors getMBeanAttribute: a ValueContainer for 4.0+ servers, otherwise a setter
            // call named "set" plus the attribute name, for example "setTimeout", with value as
            // its only argument.
            if (session.isServerVersionGreaterOrEqual_4_0()) {
                getSession().getCommunicationHandler().invokeRemoteMethod(
                        AdministrationServiceMapping.SET_CONFIGURATION_ATTRIBUTE,
                        (Object) ticket,
                        (Object) mBeanName,
                        (Object) attributeName,
                        (Object) new ValueContainer(value));
            } else {
                invokeMethodOnMBean(ticket, mBeanName, "set" + attributeName, value);
            }
        } catch (final Exception exception) {
            throw logAndCreateServiceException(exception);
        }
    }
    
	public GeneralServiceConfiguration getGeneralServiceConfiguration()
            throws AdministrationServiceException {
        // Both configuration calls require server version 3.01 or later.
        requireServerMinimum3_01();
        
        try {
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AdministrationServiceMapping.GET_GENERAL_SERVICE_CONFIG, getSessionIdOrXML());
            return converter.convertConfiguration(returnValue);
        } catch (final Exception exception) {
            throw logAndCreateServiceException(exception);
        }
    }
    
	public GeneralServiceConfiguration updateGeneralServiceConfiguration(
            final GeneralServiceConfiguration configurationData) throws AdministrationServiceException {
        requireServerMinimum3_01();
        
        try {
            // The model is converted to its transfer form before sending, and the server's reply
            // is converted back, so the caller gets the configuration as the server returns it
            // rather than the object it passed in.
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
                    AdministrationServiceMapping.UPDATE_GENERAL_SERVICE_CONFIG, getSessionIdOrXML(),
                        converter.convertConfiguration(configurationData));
            return converter.convertConfiguration(returnValue);
        } catch (final Exception exception) {
            throw logAndCreateServiceException(exception);
        }
    }
    
	public CustomerControlAnalyzeResult analyzeRecordFolderNodeIndices(String ticket)
            throws AdministrationServiceException {
        // A single-element list holding one fixed id is passed as the id collection to the remote
        // analysis.
        List<String> crIds = new ArrayList<String>(1);
        
        //cr 18
        crIds.add("00000018-0004-9000-0000-000000000001");
        try {
            // Goes through the generic service dispatch: the ticket, the service name, the method
            // name and a container of its arguments. The inner arguments are the raw session id,
            // not getSessionIdOrXML, and the id list.
            RemoteInvocationContainer container =
                    (RemoteInvocationContainer) getSession().getCommunicationHandler()
                        .invokeRemoteMethod(AdministrationServiceMapping.INVOKE_SERVICE_METHOD,
                            new Object[] { ticket, "ejb/RelationshipService", 
                                    "analyzeFolderNodeIndices", 
                                    new RemoteInvocationContainer(new Object[] {
                                            getSession().getSessionID(), crIds
                                    })});
            return (CustomerControlAnalyzeResult)
                    container.get();
        } catch (final Exception exception) {
            throw logAndCreateServiceException(exception);
        }
    }

	@Override
	public String getNodeId() throws AdministrationServiceException {
		
		try
		{
			// Any exception from the proxy, checked or runtime, is caught and wrapped.
			return ws.getServerId();
		}
		catch(Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
}
