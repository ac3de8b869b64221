/*
 * Read-side client for retention rules: each finder sends the session id or XML, then its own
 * arguments, to a remote method through the session's communication handler. The injected
 * RetentionConverter turns the raw reply into RetentionRule objects, and a null reply is returned
 * as null without conversion. Every exception is passed to logAndCreateServiceException and its
 * result is thrown. The converter has to be injected before setSession runs, because setSession
 * forwards the session to it. The newer-rules query depends on the createLastDeletionDateContainer
 * override to unpack its reply.
 */
package com.sytavia.sedna.clientimpl.services.retentionservice;

import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.RetentionRule;
import com.sytavia.sedna.client.retentionservice.RetentionService;
import com.sytavia.sedna.client.retentionservice.RetentionServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.RetentionServiceMapping;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.RetentionConverter;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionRetentionRuleData;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RetentionServiceImpl extends AbstractRetentionServiceImpl implements RetentionService {

    private static final Log logger = LogFactory.getLog(RetentionServiceImpl.class);

    /**
     * Shared by every finder and by setSession; it stays null until setRetentionConverter is
     * called, so any earlier use ends in a NullPointerException.
     */
    private RetentionConverter retentionConverter;

    @Override
    public RetentionRule findRetentionRule(String retentionRuleId) throws RetentionServiceException {
        try {
            // The session id or XML always comes first in the argument array, followed by the rule
            // id; the mapping constant picks the remote method.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(RetentionServiceMapping.FINDRETENTIONRULE, new Object[] {getSessionIdOrXML(), retentionRuleId});
            return returnValue != null ? retentionConverter.convertRetentionRule(returnValue) : null;
        }
        catch(Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Carries the FindAll cache annotation. The reply is treated as an Object array, and the array
     * overload of convertRetentionRule turns it into the returned list.
     */
    @Override
    @Cache(handler = FindAll.class)
    public List<RetentionRule> findAllRetentionRules() throws RetentionServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(RetentionServiceMapping.FINDALLRETENTIONRULES, new Object[] {getSessionIdOrXML()});
            // A non-null reply that is not an Object[] throws ClassCastException here, and the
            // catch below turns it into a service exception.
            return returnValue != null ? retentionConverter.convertRetentionRule((Object[])returnValue) : null;
        }
        catch(Exception e) {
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
        // The base session is set first, then the same session goes to the converter; with no
        // converter injected, the second step throws.
        super.setSession(session);
        retentionConverter.setSession(session);
    }

    /**
     * Looks up a single rule by name inside a namespace, passing name and then namespaceId after
     * the session argument.
     */
    public RetentionRule findRetentionRuleByNameAndNamespaceId(String name, String namespaceId) throws RetentionServiceException {
        try {
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(RetentionServiceMapping.FINDRETENTIONRULEBYNAMEANDNAMESPACEID, new Object[] {getSessionIdOrXML(), name, namespaceId});
            return returnValue != null ? retentionConverter.convertRetentionRule(returnValue) : null;
        }
        catch(Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    @Cache(handler = FindAllIds.class, type = RetentionRule.class)
    public Set<String> findAllRetentionRuleIds() throws RetentionServiceException {
        // The base helper performs the call with the rule-id mapping, and the cache annotation
        // ties the resulting id set to RetentionRule.
        return findAllIdsByServiceMethod(RetentionServiceMapping.FIND_ALL_RETENTION_RULE_IDS);
    }

    @Override
    protected Log getLogger() {
        return logger;
    }

    @Override
    protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(ServiceMethod serviceMethod, Object retVal) {
        // A null reply returns null before any cast is tried.
        if(retVal == null) {
            return null;
        }
        // Only the newer-retention-rules mapping is unpacked here; the reply for it is cast to
        // LastDeletionRetentionRuleData, which holds the rule data and the last deletion date.
        if(RetentionServiceMapping.FIND_NEWER_RETENTION_RULES.equals(serviceMethod)) {
            LastDeletionRetentionRuleData data = (LastDeletionRetentionRuleData)retVal;
            // The cast to List<MI> is unchecked, so this branch only fits callers that expect
            // RetentionRule.
            return new LastDeletionDateContainerImpl<MI>((List<MI>)retentionConverter.convertRetentionRule(data.getData()), data.getLastDeletionDate());
        }
        // Every other service method falls through to the base implementation.
        return super.createLastDeletionDateContainer(serviceMethod, retVal);
    }

    @Override
    public LastDeletionDateContainer<RetentionRule> findNewerRetentionRules(Date modificationDate) throws RetentionServiceException {
        // The mapping passed here is the one that createLastDeletionDateContainer above tests for,
        // so that branch builds the returned container.
        return findNewerByServiceMethod(RetentionServiceMapping.FIND_NEWER_RETENTION_RULES, modificationDate);
    }
}
