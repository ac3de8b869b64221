/*
 * Holds the three subscription lists of a search result (search entity, object and search
 * subscriptions) and returns them exactly as given to the constructor, without copying. The
 * two-argument constructor supplies an empty list for search subscriptions.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.SearchEntitySubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchResult;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionSearchResultImpl implements SubscriptionSearchResult {
    public SubscriptionSearchResultImpl(List<SearchEntitySubscription> searchEntitySubscriptions, List<ObjectSubscription> objectSubscriptions) {
        this(searchEntitySubscriptions,objectSubscriptions, new ArrayList<>(0));
    }

    /**
     * Both constructors end here, and field initializers run before this body, so these
     * assignments always win; a null argument leaves that field null.
     */
    public SubscriptionSearchResultImpl(List<SearchEntitySubscription> searchEntitySubscriptions, List<ObjectSubscription> objectSubscriptions, List<SearchSubscription> searchSubscriptions) {
        this.searchEntitySubscriptions = searchEntitySubscriptions;
        this.searchSubscriptions = searchSubscriptions;
        this.objectSubscriptions = objectSubscriptions;
    }

    private List<SearchEntitySubscription> searchEntitySubscriptions = new ArrayList<>(0);
    private List<ObjectSubscription> objectSubscriptions;

    @Override
    public List<SearchEntitySubscription> getSearchEntitySubscriptions() {
        return searchEntitySubscriptions;
    }

    @Override
    public List<ObjectSubscription> getObjectSubscriptions() {
        return objectSubscriptions;
    }

    private List<SearchSubscription> searchSubscriptions = new ArrayList<>(0);

    @Override
    public List<SearchSubscription> getSearchSubscriptions() {
        return searchSubscriptions;
    }
}
