/*
 * Search result holding search subscriptions and object subscriptions in two separate arrays. Both
 * are stored and returned as given, so each is null until set, and changes to a returned array
 * show through here.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class SubscriptionSearchResult2Data extends ExpandableNonModifiableData {

    private SearchSubscriptionData[] searchSubscriptions;
    private ObjectSubscription2Data[] objectSubscriptions;

    public SearchSubscriptionData[] getSearchSubscriptions() {
        return this.searchSubscriptions;
    }

    public void setSearchSubscriptions(SearchSubscriptionData[] searchSubscriptions) {
        this.searchSubscriptions = searchSubscriptions;
    }

    public ObjectSubscription2Data[] getObjectSubscriptions() {
        return this.objectSubscriptions;
    }

    public void setObjectSubscriptions(ObjectSubscription2Data[] objectSubscriptions) {
        this.objectSubscriptions = objectSubscriptions;
    }
}
