package com.sytavia.sedna.client.model.notification;

import java.util.List;

/**
 * Results split into three lists by subscription kind. SearchSubscription also extends
 * SearchEntitySubscription, so these two lists share a type hierarchy.
 */
public interface SubscriptionSearchResult {

	/**
	 * Get search entity subscriptions from the search result.
	 */
	List<SearchEntitySubscription> getSearchEntitySubscriptions();

	/**
	 * Get object subscriptions from the search result.
	 */
	List<ObjectSubscription> getObjectSubscriptions();

	/**
	 * Get search subscriptions from the search result.
	 */
	List<SearchSubscription> getSearchSubscriptions();

}
