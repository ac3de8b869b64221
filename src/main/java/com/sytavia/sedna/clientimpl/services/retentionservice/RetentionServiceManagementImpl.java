/*
 * Write-side client for retention rules: create, update, delete and change owner each send the
 * session id or XML, then their arguments, to a remote method through the session's communication
 * handler. The injected RetentionConverter turns a RetentionRule into its transfer form before
 * sending and turns replies back into RetentionRule, with a null reply giving null. The converter
 * has to be injected before setSession, which passes the session on to it. Every exception is
 * handed to logAndCreateServiceException and its result is thrown. Create, update and change owner
 * carry cache annotations; delete has none.
 */
package com.sytavia.sedna.clientimpl.services.retentionservice;

import com.sytavia.sedna.client.model.RetentionRule;
import com.sytavia.sedna.client.retentionservice.RetentionManagementService;
import com.sytavia.sedna.client.retentionservice.RetentionServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.Create;
import com.sytavia.sedna.clientimpl.cache2.handlers.Update;
import com.sytavia.sedna.clientimpl.comm.mapping.RetentionServiceManagementMapping;
import com.sytavia.sedna.clientimpl.model.RetentionRuleImpl;
import com.sytavia.sedna.clientimpl.model.converter.RetentionConverter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation for {@link RetentionManagementService}.
 *
 */
public class RetentionServiceManagementImpl extends AbstractRetentionServiceImpl implements RetentionManagementService {

    private static final Log logger = LogFactory.getLog(RetentionServiceManagementImpl.class);

    /**
     * Null until setRetentionConverter runs; every remote method and setSession dereference it.
     */
    private RetentionConverter retentionConverter;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sytavia.sedna.client.retentionservice.RetentionManagementService#
     * createRetentionRule(com.sytavia.sedna.client.model.RetentionRule)
     */
    @Override
    @Cache(handler = Create.class)
    public RetentionRule createRetentionRule(RetentionRule retentionRule) throws RetentionServiceException {
        try {
            // The rule is cast to RetentionRuleImpl so its security object type id can be sent as
            // the third argument; any other RetentionRule implementation throws
            // ClassCastException, which the catch turns into a service exception.
            Object returnValue = getSession().getCommunicationHandler()
                    .invokeRemoteMethod(
                            RetentionServiceManagementMapping.CREATERETENTIONRULE,
                            new Object[] { getSessionIdOrXML(),
                                    retentionConverter.convertRetentionRule(retentionRule),
                                    ((RetentionRuleImpl) retentionRule).getSecurityObjectTypeId() });
            // The server's copy of the new rule is returned, so values it fills in come from the
            // reply and not from the argument.
            return (returnValue != null) ? retentionConverter.convertRetentionRule(returnValue) : null;
        }
        catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sytavia.sedna.client.retentionservice.RetentionManagementService#
     * updateRetentionRule(com.sytavia.sedna.client.model.RetentionRule)
     */
    @Override
    @Cache(handler = Update.class)
    public RetentionRule updateRetentionRule(RetentionRule retentionRule) throws RetentionServiceException {
        try {
            // Unlike create, update sends only the converted rule, with no security object type
            // id.
            Object returnValue = getSession().getCommunicationHandler()
                    .invokeRemoteMethod(
                            RetentionServiceManagementMapping.UPDATERETENTIONRULE,
                            new Object[] { getSessionIdOrXML(), retentionConverter.convertRetentionRule(retentionRule) });
            return (returnValue != null) ? retentionConverter.convertRetentionRule(returnValue) : null;
        }
        catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public RetentionConverter getRetentionConverter() {
        return retentionConverter;
    }

    public void setRetentionConverter(RetentionConverter retentionConverter) {
        this.retentionConverter = retentionConverter;
    }

    @Override
    public void setSession(SEDNASessionBean session) {
        // Order matters: the base session is set first, then the converter gets the same session,
        // and that step throws if no converter is injected.
        super.setSession(session);
        retentionConverter.setSession(session);
    }

    public boolean deleteRetentionRule(String retentionRuleId) throws RetentionServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler()
                    .invokeRemoteMethod(
                            RetentionServiceManagementMapping.DELETERETENTIONRULE,
                            new Object[] { getSessionIdOrXML(), retentionRuleId });
            // The reply is unboxed to boolean; a null reply throws NullPointerException, which the
            // catch below turns into a service exception.
            return (Boolean) returnValue;
        }
        catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Annotated with the same Update cache handler as updateRetentionRule, since it also returns a
     * changed rule.
     */
    @Cache(handler = Update.class)
    public RetentionRule changeOwnerOfRetentionRule(String retentionRuleId, String newOwnerId) throws RetentionServiceException {
        try {
            // Arguments go in this order: session id or XML, the rule id, then the new owner id.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(RetentionServiceManagementMapping.CHANGEOWNER, new Object[] {getSessionIdOrXML(), retentionRuleId, newOwnerId});
            return returnValue != null ? retentionConverter.convertRetentionRule(returnValue) : null;
        }
        catch(Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    protected Log getLogger() {
        return logger;
    }
}
