/*
 * Deprecated search result that keeps search entity subscriptions and object subscriptions in two
 * arrays. Unlike SubscriptionSearchResult2Data it extends no base type, and each array is stored
 * and returned by reference and stays null until its setter is called.
 */
package com.sytavia.sedna.services.transfer.xf.types;

@Deprecated
public class SubscriptionSearchResultData {

    private SearchEntitySubscriptionData[] searchEntitySubscriptions;
    private ObjectSubscriptionData[] objectSubscriptions;

    public SearchEntitySubscriptionData[] getSearchEntitySubscriptions() {
        return this.searchEntitySubscriptions;
    }

    public void setSearchEntitySubscriptions(SearchEntitySubscriptionData[] searchEntitySubscriptions) {
        this.searchEntitySubscriptions = searchEntitySubscriptions;
    }

    public ObjectSubscriptionData[] getObjectSubscriptions() {
        return this.objectSubscriptions;
    }

    public void setObjectSubscriptions(ObjectSubscriptionData[] objectSubscriptions) {
        this.objectSubscriptions = objectSubscriptions;
    }
}
