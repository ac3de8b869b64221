/*
 * Client-side DMN definition service that turns each call into a remote invocation through the
 * session's communication handler. The first argument is always the session id or XML, followed by
 * the method's own arguments, and transfer objects in the reply are wrapped into session-bound
 * model implementations. Every exception inside a call goes through logAndCreateServiceException,
 * and this class supplies the logger and exception type for that through its overrides. The
 * documentConverter must be injected before evaluateDMN or evaluateDMN2 is used.
 * createLastDeletionDateContainer handles the FIND_NEWER mapping, which is the same mapping
 * findNewerDMNDefinitions hands to the inherited findNewerByServiceMethod.
 */
package com.sytavia.sedna.clientimpl.services.dmnservice;

import com.sytavia.sedna.client.dmnservice.DMNService;
import com.sytavia.sedna.client.dmnservice.DMNServiceException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.EventInformation;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.dmn.DMNOutputRow;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.Create;
import com.sytavia.sedna.clientimpl.cache2.handlers.Delete;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.cache2.handlers.Update;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.DMNServiceMapping;
import com.sytavia.sedna.clientimpl.model.AttributeImpl;
import com.sytavia.sedna.clientimpl.model.EventInformationImpl;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.DocumentConverter;
import com.sytavia.sedna.clientimpl.model.converter.ListConverter;
import com.sytavia.sedna.clientimpl.model.dmn.DMNDefinitionImpl;
import com.sytavia.sedna.clientimpl.model.dmn.DMNOutputRowImpl;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.DMNDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.DMNOutputRowData;
import com.sytavia.sedna.services.transfer.xf.types.EventInformationData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionDmnDefinitionData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DMNServiceImpl extends SEDNAService<DMNServiceException> implements DMNService {
    
    private static final Log logger = LogFactory.getLog(DMNServiceImpl.class);
    
    /**
     * Converts the caller's attributes into transfer form for both evaluate methods. No
     * constructor sets it, so it stays null until setDocumentConverter is called. Using it while
     * null throws inside the try block and reaches the caller as a DMNServiceException.
     */
    protected DocumentConverter documentConverter;
    
    public void setDocumentConverter(DocumentConverter documentConverter) {
        this.documentConverter = documentConverter;
    }
    
    public DMNServiceImpl() {
        // Passes the checked exception class up so the generic superclass is typed to
        // DMNServiceException.
        super(DMNServiceException.class);
    }

    @Override
    public DMNDefinition findDMNDefinitionById(String dmnDefinitionId) throws DMNServiceException {
        try {
            DMNDefinitionData d = (DMNDefinitionData) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.FIND_DMN_DEFINITION_BY_ID, new Object[] {getSessionIdOrXML(), dmnDefinitionId});
            // When the server finds no definition, null is returned rather than an exception being
            // thrown.
            return d == null ? null : new DMNDefinitionImpl(getSession(), d);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Cache(handler = FindAll.class)
    @Override
    public List<DMNDefinition> findAllDMNDefinitions() throws DMNServiceException {
        try {
            List<DMNDefinitionData> d = (List<DMNDefinitionData>) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.FIND_ALL_DMN_DEFINITIONS, new Object[] {getSessionIdOrXML()});
            // The anonymous converter only supplies how one DMNDefinitionData becomes a
            // DMNDefinitionImpl; iterating the list is left to ListConverter.convert. The session
            // given to the converter's constructor is the one newObject passes on.
            return new ListConverter<DMNDefinition, DMNDefinitionData>(getSession()) {
                @Override
                protected DMNDefinition newObject(DMNDefinitionData dto) {
                    return new DMNDefinitionImpl(session, dto);
                }
            }.convert(d);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Cache(handler = FindAllIds.class, type = DMNDefinition.class)
    @Override
    public Set<String> findAllDMNDefinitionIds() throws DMNServiceException {
        try {
            List<String> d = (List<String>) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.FIND_ALL_DMN_DEFINITION_IDS, new Object[] {getSessionIdOrXML()});
            // Copying into a HashSet collapses repeated ids and drops the server's order, so a
            // reply of ["a","b","a"] becomes {"a","b"}. A null reply is passed through as null.
            return d == null ? null : new HashSet<String>(d);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }
       
    public DMNDefinition findDMNDefinitionByNameNamespace(String dmnDefinitionName, String namespaceId) throws DMNServiceException {
        try {
            DMNDefinitionData d = (DMNDefinitionData) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.FIND_DMN_DEFINITION_BY_NAME_NAMESPACE, new Object[] {getSessionIdOrXML(), dmnDefinitionName, namespaceId});
            return d == null ? null : new DMNDefinitionImpl(getSession(), d);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Cache(handler = Create.class)
    public DMNDefinition createDMNDefinition(DMNDefinition dmnDefinition) throws DMNServiceException {
        try {
            // The argument's DTO is sent, and the returned object is built from the server's
            // reply, not from the argument. Server-assigned values therefore appear only on the
            // result.
            return new DMNDefinitionImpl(getSession(),(DMNDefinitionData) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.CREATE_DMN_DEFINITION, new Object[] {getSessionIdOrXML(), dmnDefinition.getDTO()}));
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }
    
    /**
     * Returns a single flat attribute list, with no row boundaries; evaluateDMN2 keeps the output
     * grouped per row.
     */
    @Deprecated
    public List<Attribute> evaluateDMN(String dmnDefinitionId, List<Attribute> variables) throws DMNServiceException {
        try {
            List<AttributeData> serverResponse = (List<AttributeData>) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.EVALUATE_DMN, new Object[] {getSessionIdOrXML(), dmnDefinitionId , documentConverter.convertAttributes(variables)});
            List<Attribute> m = new ArrayList<Attribute>(serverResponse.size());
            for (int i = 0; i < serverResponse.size(); i++) {
                // Each AttributeData is wrapped in order, so the result has exactly one attribute
                // per reply entry.
                m.add(new AttributeImpl(getSession(), serverResponse.get(i), null));
            }
            return m;            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public List<DMNOutputRow> evaluateDMN2(String dmnDefinitionId, List<Attribute> variables) throws DMNServiceException {
        try {
            List<DMNOutputRowData> serverResponse = (List<DMNOutputRowData>) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.EVALUATE_DMN2, new Object[] {getSessionIdOrXML(), dmnDefinitionId , documentConverter.convertAttributes(variables)});
            
            // Each row of the server reply becomes one DMNOutputRowImpl, so the result's size
            // equals the reply's size. For example, a reply with three rows whose second row has
            // no values yields three rows, the middle one empty.
            List<DMNOutputRow> m = new ArrayList<DMNOutputRow>(serverResponse.size());
            for (int i = 0; i < serverResponse.size(); i++) {
                DMNOutputRowImpl values = new DMNOutputRowImpl();
                // An empty value list skips the inner loop but the row is still added below, which
                // keeps row positions aligned with the reply.
                if (!serverResponse.get(i).getValues().isEmpty()) {
                    for (AttributeData a : serverResponse.get(i).getValues()) {
                        values.addValue(new AttributeImpl(getSession(), a, null));
                    }
                }
                m.add(values);
            }
            return m;            
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Cache(handler = Update.class)
    public DMNDefinition updateDMNDefinition(DMNDefinition dmnDefinition) throws DMNServiceException {
        try {
            return new DMNDefinitionImpl(getSession(),(DMNDefinitionData) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.UPDATE_DMN_DEFINITION, new Object[] {getSessionIdOrXML(), dmnDefinition.getDTO()}));
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public boolean validateDMNDefinition(DMNDefinition dmnDefinition) throws DMNServiceException {
        try {
            // The reply is cast to Boolean and auto-unboxed to the primitive return type.
            return (Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.VALIDATE_DMN_DEFINITION, new Object[] {getSessionIdOrXML(), dmnDefinition.getDTO()});
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Cache(handler = Delete.class, type = DMNDefinition.class)
    public boolean deleteDMNDefinition(String dmnDefinitionId) throws DMNServiceException {
        try {
            // Returns the server's answer as a primitive boolean. The cache type on the annotation
            // ties the deletion to DMNDefinition entries.
            return (Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.DELETE_DMN_DEFINITION, new Object[] {getSessionIdOrXML(), dmnDefinitionId});
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Cache(handler = Update.class)
    public DMNDefinition changeDMNDefinitionOwner(String dmnDefinitionId, String newOwnerId) throws DMNServiceException {
        try {
            // Only the ids are sent. The result is the definition as the server returns it after
            // the owner change, built the same way as in updateDMNDefinition.
            return new DMNDefinitionImpl(getSession(),(DMNDefinitionData) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.CHANGE_DMN_DEFINITION_OWNER, new Object[] {getSessionIdOrXML(), dmnDefinitionId, newOwnerId}));
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public boolean executeDMNDefinition(String dmnDefinitionId, VersionedInformationObjectReference versionedInformationObjectReference) throws DMNServiceException {
        try {
            // The reference is sent as its DTO alongside the definition id, and the server's
            // boolean result is returned.
            return (Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.EXECUTE_DMN_DEFINITION, new Object[] {getSessionIdOrXML(), dmnDefinitionId, versionedInformationObjectReference.getDTO()});
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public LastDeletionDateContainer<DMNDefinition> findNewerDMNDefinitions(Date modificationDate) throws DMNServiceException {
        // Delegates to the inherited helper with FIND_NEWER, the mapping that
        // createLastDeletionDateContainer below recognizes.
        return findNewerByServiceMethod(DMNServiceMapping.FIND_NEWER, modificationDate);
    }
    
    public Set<EventInformation> getDMNRelevantEventInformation() throws DMNServiceException {
        try {
            Set<EventInformationData> eventInformationData = (Set<EventInformationData>) getSession().getCommunicationHandler().invokeRemoteMethod(DMNServiceMapping.GET_DMN_RELEVANT_EVENTINFORMATION, new Object[] {getSessionIdOrXML()});
            // Collects one EventInformationImpl per entry of the reply.
            Set<EventInformation> eventInformation = new HashSet<EventInformation>();
            Iterator <EventInformationData> iterator = eventInformationData.iterator();
            while(iterator.hasNext()){
                EventInformationData data = iterator.next();
                // A fresh list is built for each event, so a null or empty list of schema meta
                // types becomes an empty list rather than null.
                List<SchemaMetaType> schemaMetaType = new ArrayList<SchemaMetaType>();
                if(data.getSchemaMetaTypes()!=null && !data.getSchemaMetaTypes().isEmpty()){
                    for(int i =0; i<data.getSchemaMetaTypes().size(); i++){
                        // Maps the transfer enum to the client SchemaMetaType by constant name. If
                        // a name has no matching client constant, valueOf throws
                        // IllegalArgumentException, which the catch below turns into a
                        // DMNServiceException.
                        schemaMetaType.add(SchemaMetaType.valueOf(data.getSchemaMetaTypes().get(i).name()));
                    }
                }
                eventInformation.add(new EventInformationImpl(data.getEventName(), schemaMetaType, data.getPublic(), data.getRelatedObjectTypeName()));
            }
            return eventInformation;
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }
    
    @Override
    protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(ServiceMethod serviceMethod, Object retVal) {
        // A null reply produces no container at all rather than an empty one.
        if(retVal == null){
            return null;
        } else if (DMNServiceMapping.FIND_NEWER.equals(serviceMethod)) {
            // For FIND_NEWER, the reply carries the changed definitions together with the last
            // deletion date. The definitions are converted like those in findAllDMNDefinitions and
            // packed with that date into one container.
            LastDeletionDmnDefinitionData data = (LastDeletionDmnDefinitionData) retVal;
            return new LastDeletionDateContainerImpl<MI>((List<MI>) new ListConverter<DMNDefinition, DMNDefinitionData>(getSession()) {
                @Override
                protected DMNDefinition newObject(DMNDefinitionData dto) {
                    return new DMNDefinitionImpl(session, dto);
                }
            }.convert(data.getData()), data.getLastDeletionDate());
        } else {
            // Any other service method falls back to the superclass's conversion.
            return super.createLastDeletionDateContainer(serviceMethod, retVal);
        }
    }

    @Override
    protected Log getLogger() {
        // Returns the class-wide logger, so log output from the shared superclass code is
        // attributed to this class.
        return logger;
    }
    

    @Override
    protected DMNServiceException newServiceException(String message, Throwable cause) {
        // Creates the DMN-specific exception type declared by this service's methods.
        return new DMNServiceException(message, cause);
    }
    
}
