/*
 * Client-side access to federation objects (external data providers, their views and external
 * content repositories), with each operation forwarded to a FederationServiceWS web-service proxy.
 * Most methods follow one path: call requireServerMinimum4_01, pass getSessionIdOrXML() and any
 * argument converted to a transfer DTO by the FederationConverter, then convert the server's reply
 * back into a client model object. A SednaWSException is logged and rethrown as a
 * FederationServiceException through the inherited logAndCreateServiceException. The converter is
 * shared state and must be injected before setSession is called, because setSession forwards the
 * session to it.
 */
package com.sytavia.sedna.clientimpl.services.federationservice;

import com.sytavia.sedna.client.federationservice.FederationService;
import com.sytavia.sedna.client.federationservice.FederationServiceException;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.Create;
import com.sytavia.sedna.clientimpl.cache2.handlers.Delete;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindById;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindByNameNamespace;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindEDPViewByQueryIdentifier;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindEDPViewsByRepository;
import com.sytavia.sedna.clientimpl.cache2.handlers.Update;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.Converter;
import com.sytavia.sedna.clientimpl.model.converter.FederationConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.services.transfer.xf.types.ExternalContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderViewData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionExternalContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionExternalDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionExternalDataProviderViewData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.ws.FederationServiceWS;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Binds the generic SEDNAService base to FederationServiceException; the base reaches this type
 * through newServiceException and getLogger below.
 */
public class FederationServiceImpl extends SEDNAService<FederationServiceException>
        implements FederationService {

    /**
     * Static logger handed to the base class through getLogger, so messages logged by the base are
     * filed under this class's name.
     */
    private static final Log log = LogFactory.getLog(FederationServiceImpl.class);

    /**
     * Injected through setFederationConverter; it has no default, so it stays null until that
     * setter runs.
     */
    private FederationConverter federationConverter;

    /**
     * Built once per instance as a field initializer, which runs right after the super constructor
     * call, so the inherited newWebService can already rely on what the base constructor set up;
     * every method below reuses this single proxy.
     */
    private final FederationServiceWS federationServiceWS = newWebService(FederationServiceWS.class);

    public FederationServiceImpl() {
        // Gives the base class the exception type it works with, matching the type parameter on
        // the class declaration.
        super(FederationServiceException.class);
    }

    /**
     * The order of calls matters: the converter must already be set, or the call on
     * federationConverter throws NullPointerException after the base session has been stored.
     */
    @Override
    public void setSession(SEDNASessionBean session) {
        super.setSession(session);
        // Keeps the converter on the same session as this service so that converted objects match
        // the session of the web calls.
        federationConverter.setSession(session);
    }

    public FederationConverter getFederationConverter() {
        return federationConverter;
    }

    public void setFederationConverter(FederationConverter federationConverter) {
        this.federationConverter = federationConverter;
    }

    /**
     * Returns false straight away for servers older than 4.1 without any remote call, and checks
     * the version itself instead of calling requireServerMinimum4_01. Only newer servers are
     * asked, and that call sends no session id.
     */
    public boolean isEnabled() {
        if (!getSession().isServerVersionGreaterOrEqual_4_1()) {
            return false;
        }
        try {
            return federationServiceWS.isEnabled();
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Sends a DTO converted from the argument together with securityObjectTypeId and returns the
     * converted reply rather than the argument, so any values filled in by the server appear only
     * in the returned object.
     */
    @Cache(handler = Create.class)
    public ExternalDataProvider createExternalDataProvider(ExternalDataProvider externalDataProvider, String securityObjectTypeId) {
        // The version check comes before any conversion or remote call, so nothing is sent to a
        // server that fails it.
        requireServerMinimum4_01();
        try {
            ExternalDataProviderData dto = federationServiceWS.createExternalDataProvider(getSessionIdOrXML(),
                    federationConverter.convertExternalDataProvider(externalDataProvider), securityObjectTypeId);
            return federationConverter.convertExternalDataProvider(dto);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Same create path as for providers, but no security object type is passed along with the
     * view.
     */
    @Cache(handler = Create.class)
    public ExternalDataProviderView createExternalDataProviderView(ExternalDataProviderView externalDataProviderView) {
        requireServerMinimum4_01();
        try {
            ExternalDataProviderViewData dto = federationServiceWS.createExternalDataProviderView(getSessionIdOrXML(),
                    federationConverter.convertExternalDataProviderView(externalDataProviderView));
            return federationConverter.convertExternalDataProviderView(dto);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Cache(handler = FindEDPViewByQueryIdentifier.class)
    public ExternalDataProviderView findExternalDataProviderViewByQueryIdentifier(String queryIdentifier) {
        requireServerMinimum4_01();
        try {
            ExternalDataProviderViewData dto = federationServiceWS.findExternalDataProviderViewByQueryIdentifier(
                    getSessionIdOrXML(), queryIdentifier);
            return federationConverter.convertExternalDataProviderView(dto);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Returns the server's copy of the updated view, converted back, rather than the object passed
     * in.
     */
    @Cache(handler = Update.class)
    public ExternalDataProviderView updateExternalDataProviderView(ExternalDataProviderView externalDataProviderView) {
        requireServerMinimum4_01();
        try {
            ExternalDataProviderViewData dto = federationServiceWS.updateExternalDataProviderView(getSessionIdOrXML(),
                    federationConverter.convertExternalDataProviderView(externalDataProviderView));
            return federationConverter.convertExternalDataProviderView(dto);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Returns the server's copy of the updated provider, converted back, rather than the object
     * passed in.
     */
    @Cache(handler = Update.class)
    public ExternalDataProvider updateExternalDataProvider(ExternalDataProvider externalDataProvider) {
        requireServerMinimum4_01();
        try {
            ExternalDataProviderData dto = federationServiceWS.updateExternalDataProvider(
                    getSessionIdOrXML(), federationConverter.convertExternalDataProvider(externalDataProvider));
            return federationConverter.convertExternalDataProvider(dto);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Single lookup by id; the reply DTO goes straight to the converter without a local null
     * check.
     */
    @Override
    @Cache(handler = FindById.class)
    public ExternalDataProvider findExternalDataProvider(String id) {
        requireServerMinimum4_01();
        try {
            ExternalDataProviderData dto = federationServiceWS.findExternalDataProvider(getSessionIdOrXML(), id);
            return federationConverter.convertExternalDataProvider(dto);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Lookup by the pair of name and namespace id, both passed unchanged to the web service.
     */
    @Cache(handler = FindByNameNamespace.class)
    public ExternalDataProvider findExternalDataProviderByNameNamespace(String name, String namespaceId) {
        requireServerMinimum4_01();
        try {
            ExternalDataProviderData dto = federationServiceWS.findExternalDataProviderByNameNamespace(
                    getSessionIdOrXML(), name, namespaceId);
            return federationConverter.convertExternalDataProvider(dto);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The annotation names ExternalDataProvider explicitly because the only argument is an id
     * string, which does not carry the type being deleted.
     */
    @Cache(handler = Delete.class, type = ExternalDataProvider.class)
    public boolean deleteExternalDataProvider(String id) {
        requireServerMinimum4_01();
        try {
            Object obj = federationServiceWS.deleteExternalDataProvider(getSessionIdOrXML(), id);
            // The web service replies with a plain Object; convertBoolean turns any reply other
            // than a Boolean into false.
            return convertBoolean(obj);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The array reply is turned into a Set by Converter.asSet, with each element converted by the
     * lambda.
     */
    @Override
    @Cache(handler = FindAll.class)
    public Set<ExternalDataProvider> findAllExternalDataProviders() {
        requireServerMinimum4_01();
        try {
            ExternalDataProviderData[] dtos = federationServiceWS.findAllExternalDataProviders(getSessionIdOrXML());
            return Converter.asSet(dtos, dto -> federationConverter.convertExternalDataProvider(dto));
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Same create path as for providers: the converted repository and securityObjectTypeId are
     * sent, and the server's reply is converted back.
     */
    @Cache(handler = Create.class)
    public ExternalContentRepository createExternalContentRepository(ExternalContentRepository externalContentRepository,
                                                                     String securityObjectTypeId) {
        requireServerMinimum4_01();
        try {
            ExternalContentRepositoryData dto = federationServiceWS.createExternalContentRepository(
                    getSessionIdOrXML(), federationConverter.convertExternalContentRepository(externalContentRepository),
                    securityObjectTypeId);
            return federationConverter.convertExternalContentRepository(dto);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Returns the server's copy of the updated repository, converted back.
     */
    @Cache(handler = Update.class)
    public ExternalContentRepository updateExternalContentRepository(ExternalContentRepository externalContentRepository) {
        requireServerMinimum4_01();
        try {
            ExternalContentRepositoryData dto = federationServiceWS.updateExternalContentRepository(
                    getSessionIdOrXML(), federationConverter.convertExternalContentRepository(externalContentRepository));
            return federationConverter.convertExternalContentRepository(dto);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Single lookup of a repository by id, converted from the reply DTO.
     */
    @Override
    @Cache(handler = FindById.class)
    public ExternalContentRepository findExternalContentRepository(String id) {
        requireServerMinimum4_01();
        try {
            ExternalContentRepositoryData dto = federationServiceWS.findExternalContentRepository(getSessionIdOrXML(), id);
            return federationConverter.convertExternalContentRepository(dto);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Repository lookup by the pair of name and namespace id.
     */
    @Cache(handler = FindByNameNamespace.class)
    public ExternalContentRepository findExternalContentRepositoryByNameNamespace(String name, String namespaceId) {
        requireServerMinimum4_01();
        try {
            ExternalContentRepositoryData dto = federationServiceWS.findExternalContentRepositoryByNameNamespace(
                    getSessionIdOrXML(), name, namespaceId);
            return federationConverter.convertExternalContentRepository(dto);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    public List<ExternalContentRepository> findExternalContentRepositoriesByInformationObjectType(
            String edpInformationObjectTypeId) {
        // The catch takes any Exception, so runtime exceptions from the web call or from the
        // converter are also logged and wrapped in a FederationServiceException.
        try {
            ExternalContentRepositoryData[] returnValue = federationServiceWS
                    .findContentRepositoriesByInformationObjectType(getSessionIdOrXML(), edpInformationObjectTypeId);
            // A null reply means no matching repositories and falls through to the empty list,
            // while a non-null array is converted as a whole by
            // convertExternalContentRepositories.
            if (returnValue != null) {
                return federationConverter.convertExternalContentRepositories(returnValue);
            }
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
        // Collections.emptyList() is immutable, so callers that add to the result of an empty
        // lookup get UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    @Cache(handler = FindAll.class)
    public Set<ExternalContentRepository> findAllExternalContentRepositories() {
        requireServerMinimum4_01();
        try {
            ExternalContentRepositoryData[] dtos = federationServiceWS.findAllExternalContentRepositories(getSessionIdOrXML());
            return Converter.asSet(dtos, dto -> federationConverter.convertExternalContentRepository(dto));
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Besides its own type, the annotation lists ExternalDataProviderView and ExternalDataProvider
     * in typesToInvalidate, so deleting a repository marks those two types as well.
     */
    @Cache(handler = Delete.class, type = ExternalContentRepository.class, typesToInvalidate = { ExternalDataProviderView.class, ExternalDataProvider.class })
    public boolean deleteExternalContentRepository(String id) {
        requireServerMinimum4_01();
        try {
            Object obj = federationServiceWS.deleteExternalContentRepository(getSessionIdOrXML(), id);
            // Any reply that is not a Boolean counts as false.
            return convertBoolean(obj);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Single lookup of a view by id, converted from the reply DTO.
     */
    @Override
    @Cache(handler = FindById.class)
    public ExternalDataProviderView findExternalDataProviderView(String id) {
        requireServerMinimum4_01();
        try {
            ExternalDataProviderViewData externalDataProviderView = federationServiceWS.findExternalDataProviderView(
                    getSessionIdOrXML(), id);
            return federationConverter.convertExternalDataProviderView(externalDataProviderView);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * View lookup by the pair of name and namespace id.
     */
    @Cache(handler = FindByNameNamespace.class)
    public ExternalDataProviderView findExternalDataProviderViewByNameNamespace(String name, String namespaceId) {
        requireServerMinimum4_01();
        try {
            ExternalDataProviderViewData externalDataProviderView = federationServiceWS
                    .findExternalDataProviderViewByNameNamespace(getSessionIdOrXML(), name, namespaceId);
            return federationConverter.convertExternalDataProviderView(externalDataProviderView);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Converts the array of view DTOs into a Set, one element at a time, through Converter.asSet.
     */
    @Override
    @Cache(handler = FindAll.class)
    public Set<ExternalDataProviderView> findAllExternalDataProviderViews() {
        requireServerMinimum4_01();
        try {
            ExternalDataProviderViewData[] externalDataProviderViews = federationServiceWS
                    .findAllExternalDataProviderViews(getSessionIdOrXML());
            return Converter.asSet(externalDataProviderViews,
                    dto -> federationConverter.convertExternalDataProviderView(dto));
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The annotation names ExternalDataProviderView as the deleted type, since only an id string
     * is passed.
     */
    @Cache(handler = Delete.class, type = ExternalDataProviderView.class)
    public boolean deleteExternalDataProviderView(String id) {
        requireServerMinimum4_01();
        try {
            Object obj = federationServiceWS.deleteExternalDataProviderView(getSessionIdOrXML(), id);
            // Any reply that is not a Boolean counts as false.
            return convertBoolean(obj);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public LastDeletionDateContainer<ExternalContentRepository> findNewerExternalContentRepositories(Date modificationDate) {
        requireServerMinimum4_01();
        try {
            LastDeletionExternalContentRepositoryData externalContentRepositoriesData = federationServiceWS
                    .findNewerExternalContentRepositories(getSessionIdOrXML(), modificationDate);
            // Only getData() is converted into a Set; the deletion date is passed through
            // unchanged in the next step.
            Set<ExternalContentRepository> externalContentRepositories = Converter
                    .asSet(externalContentRepositoriesData.getData(),
                            dto -> federationConverter.convertExternalContentRepository(dto));
            return new LastDeletionDateContainerImpl<>(externalContentRepositories,
                    externalContentRepositoriesData.getLastDeletionDate());
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Same pattern as the repository variant, for providers; the local variable is named for
     * repositories but holds the provider reply.
     */
    @Override
    public LastDeletionDateContainer<ExternalDataProvider> findNewerExternalDataProviders(Date modificationDate) {
        requireServerMinimum4_01();
        try {
            LastDeletionExternalDataProviderData externalContentRepositoryData = federationServiceWS
                    .findNewerExternalDataProviders(getSessionIdOrXML(), modificationDate);
            // Each provider DTO from getData() is converted, and the deletion date goes unchanged
            // into the container.
            Set<ExternalDataProvider> externalDataProviders = Converter.asSet(externalContentRepositoryData.getData(),
                    dto -> federationConverter.convertExternalDataProvider(dto));
            return new LastDeletionDateContainerImpl<>(externalDataProviders,
                    externalContentRepositoryData.getLastDeletionDate());
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Same pattern for views: the converted views are paired with the server's last deletion date.
     */
    @Override
    public LastDeletionDateContainer<ExternalDataProviderView> findNewerExternalDataProviderViews(Date modificationDate) {
        requireServerMinimum4_01();
        try {
            LastDeletionExternalDataProviderViewData externalDataProviderViewData = federationServiceWS
                    .findNewerExternalDataProviderViews(getSessionIdOrXML(), modificationDate);
            Set<ExternalDataProviderView> externalDataProviderViews = Converter
                    .asSet(externalDataProviderViewData.getData(),
                            dto -> federationConverter.convertExternalDataProviderView(dto));
            return new LastDeletionDateContainerImpl<>(externalDataProviderViews,
                    externalDataProviderViewData.getLastDeletionDate());
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * The method name keeps its spelling as declared in FederationService, which it overrides,
     * while the web-service call uses a different name.
     */
    @Override
    @Cache(handler = FindAllIds.class, type = ExternalContentRepository.class)
    public Set<String> findAllExternalContentRepositorieIds() {
        requireServerMinimum4_01();
        try {
            String[] ids = federationServiceWS.findAllExternalContentRepositoriesIds(getSessionIdOrXML());
            // Copying into a HashSet drops duplicates and order, for example an array of "a", "b",
            // "a" becomes a set of two ids, "a" and "b".
            return new HashSet<>(Arrays.asList(ids));
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    @Cache(handler = FindAllIds.class, type = ExternalDataProviderView.class)
    public Set<String> findAllExternalDataProviderViewIds() {
        requireServerMinimum4_01();
        try {
            String[] ids = federationServiceWS
                    .findAllExternalDataProviderViewIds(getSessionIdOrXML());
            // Same array-to-HashSet copy, so duplicate ids collapse into one entry.
            return new HashSet<>(Arrays.asList(ids));
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    @Cache(handler = FindAllIds.class, type = ExternalDataProvider.class)
    public Set<String> findAllExternalDataProviderIds() {
        requireServerMinimum4_01();
        try {
            String[] ids = federationServiceWS.findAllExternalDataProviderIds(getSessionIdOrXML());
            // Same array-to-HashSet copy, so duplicate ids collapse into one entry.
            return new HashSet<>(Arrays.asList(ids));
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Handled as an Update because the server returns the whole provider with its new owner, and
     * that reply is converted and returned.
     */
    @Cache(handler = Update.class)
    public ExternalDataProvider changeOwnerOfExternalDataProvider(String externalDataProviderId, String newUserId) {
        requireServerMinimum4_01();
        try {
            ExternalDataProviderData externalDataProviderData = federationServiceWS.changeOwnerOfExternalDataProvider(
                    getSessionIdOrXML(), externalDataProviderId, newUserId);
            return federationConverter.convertExternalDataProvider(externalDataProviderData);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Repository counterpart of the owner change, likewise returning the converted server reply.
     */
    @Cache(handler = Update.class)
    public ExternalContentRepository changeOwnerOfExternalContentRepository(String externalContentRepositoryId,
                                                                            String newUserId) {
        requireServerMinimum4_01();
        try {
            ExternalContentRepositoryData externalContentRepositoryData = federationServiceWS
                    .changeOwnerOfExternalContentRepository(getSessionIdOrXML(),
                            externalContentRepositoryId, newUserId);
            return federationConverter.convertExternalContentRepository(externalContentRepositoryData);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Adds an information object type to a repository on the server and returns the updated
     * repository; the local variable's name mentions views but it holds repository data.
     */
    @Cache(handler = Update.class)
    public ExternalContentRepository addEdpInformationObjectType(String externalContentRepositoryId,
                                                                 String edpInformationObjectTypeId) {
        requireServerMinimum4_01();
        try {
            ExternalContentRepositoryData externalDataProviderViewData = federationServiceWS.addEdpInformationObjectType(getSessionIdOrXML(),
                    externalContentRepositoryId, edpInformationObjectTypeId);
            return federationConverter.convertExternalContentRepository(externalDataProviderViewData);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Reverse of addEdpInformationObjectType, with the same arguments and the same Update handling
     * of the returned repository.
     */
    @Cache(handler = Update.class)
    public ExternalContentRepository removeEdpInformationObjectType(String externalContentRepositoryId,
                                                                    String edpInformationObjectTypeId) {
        requireServerMinimum4_01();
        try {
            ExternalContentRepositoryData externalDataProviderViewData = federationServiceWS.removeEdpInformationObjectType(getSessionIdOrXML(),
                    externalContentRepositoryId, edpInformationObjectTypeId);
            return federationConverter.convertExternalContentRepository(externalDataProviderViewData);
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Cached under its own FindEDPViewsByRepository handler, keyed by the repository id passed in.
     */
    @Cache(handler = FindEDPViewsByRepository.class)
    public Set<ExternalDataProviderView> findExternalDataProviderViewsByExternalContentRepository(
            String externalContentRepositoryId) {
        requireServerMinimum4_01();
        try {
            ExternalDataProviderViewData[] views = federationServiceWS.getExternalDataProviderViewsByExternalContentRepository(getSessionIdOrXML(),
                    externalContentRepositoryId);
            // The view DTOs are converted one by one into a Set, as in
            // findAllExternalDataProviderViews.
            return Converter.asSet(views, dto -> federationConverter.convertExternalDataProviderView(dto));
        } catch (SednaWSException e) {
            throw logAndCreateServiceException(e);
        }
    }

    /**
     * Treats only a real Boolean as a result: Boolean.TRUE gives true, while null, the string
     * "true" or any other object gives false.
     */
    protected static boolean convertBoolean(Object obj) {
        return obj instanceof Boolean ? (Boolean) obj : false;
    }

    /**
     * Supplies the static logger to the base class, which uses it when logging failures.
     */
    @Override
    protected Log getLogger() {
        return log;
    }

    /**
     * Factory the base class calls to build the exception it throws, keeping the message and the
     * original cause.
     */
    @Override
    protected FederationServiceException newServiceException(String message, Throwable cause) {
        return new FederationServiceException(message, cause);
    }

}
