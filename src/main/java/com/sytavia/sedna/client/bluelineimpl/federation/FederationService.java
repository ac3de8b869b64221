/*
 * Wraps the federation objects held by a session (external data providers, external content
 * repositories and provider views) in the interface types IExternalDataProvider, IEDPDatabase and
 * IEDPView, and answers lookups by ID or by name over them. Each of the three caches is filled
 * lazily on first use. Every public accessor first calls its matching init method, which queries
 * the session's underlying federation service once, wraps each result and sets a flag so later
 * calls reuse the list. The three caches load independently, so asking for providers never fetches
 * views or repositories.
 */
package com.sytavia.sedna.client.bluelineimpl.federation;

import com.sytavia.blueline.federation.IEDPDatabase;
import com.sytavia.blueline.federation.IEDPView;
import com.sytavia.blueline.federation.IExternalDataProvider;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class FederationService {

    /**
     * Cache of wrapped providers. It is also the lock for its own lazy load, and it grows only
     * inside initExternalDataProviders.
     */
    private final List<IExternalDataProvider> externalDataProviders = new ArrayList<>();
    private final List<IEDPDatabase> externalContentRepositories = new ArrayList<>();
    private final List<IEDPView> externalDataProviderViews = new ArrayList<>();
    /**
     * Source of all three loads and passed on to each wrapper; it is set once, in the constructor.
     */
    private Session session = null;
    /**
     * Load-once flags, one per cache; each is read and written only while holding that cache's
     * list lock.
     */
    private boolean extDataProvInitialized = false;
    private boolean extContReposInitialized = false;
    private boolean extDataProvViewsInitialized = false;

    public FederationService(Session session) {
        this.session = session;
    }

    /**
     * Returns the first provider whose ID equals the argument, or null when none does. A null id
     * matches nothing, since equals on a non-null ID returns false for null.
     */
    public IExternalDataProvider getExternalDataProvider(String id) {
        initExternalDataProviders();
        return externalDataProviders.stream().filter(e -> e.getID().equals(id)).findFirst().orElse(null);
    }

    /**
     * Matches on getName or getFullyQualifiedName. Unlike the database and view lookups there is
     * no getShortName check. When several providers match, the first in load order wins.
     */
    public IExternalDataProvider getExternalDataProviderByName(String name) {
        initExternalDataProviders();
        return externalDataProviders.stream().filter(e
                -> e.getName().equals(name) || e.getFullyQualifiedName().equals(name))
                .findFirst().orElse(null);
    }

    /**
     * Read-only view over the cache itself, not a copy; the caller cannot add or remove entries.
     */
    public List<IExternalDataProvider> getExternalDataProviders() {
        initExternalDataProviders();
        return Collections.unmodifiableList(externalDataProviders);
    }

    /**
     * Builds a new list of the views whose external database ID equals the argument, so an unknown
     * ID gives an empty list, not null.
     */
    public List<IEDPView> getEDPViewsForDatabase(String edpDatabaseId) {
        initEDPViews();
        return externalDataProviderViews.stream().filter(e -> e.getExternalDatabaseID().equals(edpDatabaseId)).collect(Collectors.toList());
    }

    public IEDPDatabase getExternalDatabase(String id) {
        initExternalContentRepositories();
        return externalContentRepositories.stream().filter(e -> e.getId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Accepts any of three names per entry and returns the first repository where any one matches.
     * If entry A's short name and a later entry B's name are both "X", A is returned.
     */
    public IEDPDatabase getExternalDatabaseByName(String name) {
        initExternalContentRepositories();
        return externalContentRepositories.stream().filter(e
                -> e.getName().equals(name) || e.getFullyQualifiedName().equals(name)
                || e.getShortName().equals(name))
                .findFirst().orElse(null);
    }

    public List<IEDPDatabase> getExternalDatabases() {
        initExternalContentRepositories();
        return Collections.unmodifiableList(externalContentRepositories);
    }

    public IEDPView getEDPView(String id) {
        initEDPViews();
        return externalDataProviderViews.stream().filter(e -> e.getID().equals(id)).findFirst().orElse(null);
    }

    public IEDPView getEDPViewByName(String name) {
        initEDPViews();
        return externalDataProviderViews.stream().filter(e
                -> e.getName().equals(name) || e.getFullyQualifiedName().equals(name)
                || e.getShortName().equals(name))
                .findFirst().orElse(null);
    }

    public List<IEDPView> getEDPViews() {
        initEDPViews();
        return Collections.unmodifiableList(externalDataProviderViews);
    }

    /**
     * Checking the flag inside the lock prevents a double load: a second thread waiting on the
     * lock sees the flag set and skips the fetch.
     */
    private void initExternalDataProviders() {
        synchronized (externalDataProviders) {
            if (!extDataProvInitialized) {
                // Wrappers go into a local list first. If wrapping throws part-way, the cache
                // stays empty and the flag stays false, so the next call retries the whole load.
                List<IExternalDataProvider> loaded = new ArrayList<>();
                for (com.sytavia.sedna.client.model.federation.ExternalDataProvider sednaExtDataProvider : session.getSednaSession().getFederationService().findAllExternalDataProviders()) {
                    // initByType picks the wrapper implementation from the provider record, and
                    // its result is stored as is.
                    IExternalDataProvider blEDP = com.sytavia.sedna.client.bluelineimpl.federation.ExternalDataProvider.initByType(session, sednaExtDataProvider);
                    loaded.add(blEDP);
                }
                externalDataProviders.addAll(loaded);
                // Set only after the list is filled, so a caller that sees true under the lock
                // also sees the full list.
                extDataProvInitialized = true;
            }
        }
    }

    private void initExternalContentRepositories() {
        synchronized (externalContentRepositories) {
            if (!extContReposInitialized) {
                // Repositories are added straight into the cache in the order the returned set
                // iterates, and that order decides which entry wins a name lookup.
                Set<ExternalContentRepository> externalContentRepositoriesSet = session.getSednaSession().getFederationService().findAllExternalContentRepositories();
                for (ExternalContentRepository sednaExtContentRep : externalContentRepositoriesSet) {
                    IEDPDatabase blContRep = new EDPDatabase(session, sednaExtContentRep);
                    externalContentRepositories.add(blContRep);
                }
                extContReposInitialized = true;
            }
        }
    }

    private void initEDPViews() {
        synchronized (externalDataProviderViews) {
            if (!extDataProvViewsInitialized) {
                for (com.sytavia.sedna.client.model.federation.ExternalDataProviderView sednaExtDataProviderView : session.getSednaSession().getFederationService().findAllExternalDataProviderViews()) {
                    IEDPView view = new EDPView(session, sednaExtDataProviderView);
                    externalDataProviderViews.add(view);
                }
                extDataProvViewsInitialized = true;
            }
        }
    }

}
