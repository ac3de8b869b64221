package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Service mapping for the mapping of the service methods
 * of the NotificationServiceManagement service.
 */
public class NotificationManagementServiceMapping {

	/** Name of the NotificationServiceManagement */
	public static final String NAME ="NotificationServiceManagement";
	
	/** Service method for the method getConfiguration. */
	public static final ServiceMethod GET_CONFIGURATION = new ServiceMethod(NAME, "getConfiguration");
	
	/** Service method for the method <code>updateConfiguration</code>. */
	public static final ServiceMethod UPDATE_CONFIGURATION = new ServiceMethod(NAME, "updateConfiguration");

	/** Service method for the method <code>getEventNamesForObjectSubscriptions</code>. */
	public static final ServiceMethod GET_EVENT_NAMES = new ServiceMethod(NAME, "getEventNamesForObjectSubscriptions");

	/** Service method for the method <code>getEventNamesForObjectSubscriptions2</code>. */
	public static final ServiceMethod GET_EVENT_NAMES2 = new ServiceMethod(NAME, "getEventNamesForObjectSubscriptions2");
	
	/** Service method for the method <code>getEventNamesForObjectSubscriptions3</code>. */
	public static final ServiceMethod GET_EVENT_NAMES3 = new ServiceMethod(NAME, "getEventNamesForObjectSubscriptions3");
	
	/** Service method for the method <code>invalidateNotificationExecutionCaches</code>. */
	public static final ServiceMethod INVALIDATE_EXECUTION_CACHES = new ServiceMethod(NAME, "invalidateNotificationExecutionCaches");
	
	/** Service method for the method <code>changeOwnerOfObjectSubscription</code>. */
	public static final ServiceMethod CHANGE_OWNER_OBJECT_SUBSCRIPTION_OLD = new ServiceMethod(NAME, "changeOwnerOfObjectSubscription");
	
	/** Service method for the method <code>changeOwnerOfObjectSubscription2</code>. */
	public static final ServiceMethod CHANGE_OWNER_OBJECT_SUBSCRIPTION = new ServiceMethod(NAME, "changeOwnerOfObjectSubscription2");
	
	/** Service method for the method <code>createObjectSubscription</code>. */
	public static final ServiceMethod CREATE_OBJECT_SUBSCRIPTION_OLD = new ServiceMethod(NAME, "createObjectSubscription");

	/** Service method for the method <code>createObjectSubscription2</code>. */
	public static final ServiceMethod CREATE_OBJECT_SUBSCRIPTION = new ServiceMethod(NAME, "createObjectSubscription2");
	
	/** Service method for the method <code>updateObjectSubscription</code>. */
	public static final ServiceMethod UPDATE_OBJECT_SUBSCRIPTION_OLD = new ServiceMethod(NAME, "updateObjectSubscription");

	/** Service method for the method <code>updateObjectSubscription2</code>. */
	public static final ServiceMethod UPDATE_OBJECT_SUBSCRIPTION = new ServiceMethod(NAME, "updateObjectSubscription2");
	
	/** Service method for the method <code>changeOwnerOfSearchEntitySubscription</code>. */
	public static final ServiceMethod CHANGE_OWNER_SEARCH_E_SUBSCRIPTION = new ServiceMethod(NAME, "changeOwnerOfSearchEntitySubscription");
	
	/** Service method for the method <code>changeOwnerOfSearchSubscription</code>. */
	public static final ServiceMethod CHANGE_OWNER_SEARCH_SUBSCRIPTION = new ServiceMethod(NAME, "changeOwnerOfSearchSubscription");
	
	/** Service method for the method <code>createSearchEntitySubscription</code>. */
	public static final ServiceMethod CREATE_SEARCH_E_SUBSCRIPTION = new ServiceMethod(NAME, "createSearchEntitySubscription");
	
	/** Service method for the method <code>createSearchSubscription</code>. */
	public static final ServiceMethod CREATE_SEARCH_SUBSCRIPTION = new ServiceMethod(NAME, "createSearchSubscription");
	
	/** Service method for the method <code>updateSearchEntitySubscription</code>. */
	public static final ServiceMethod UPDATE_SEARCH_E_SUBSCRIPTION = new ServiceMethod(NAME, "updateSearchEntitySubscription");	
	
	/** Service method for the method <code>updateSearchSubscription</code>. */
	public static final ServiceMethod UPDATE_SEARCH_SUBSCRIPTION = new ServiceMethod(NAME, "updateSearchSubscription");	

	/** Service method for the method <code>registerWithWorkbasketSubscription</code>. */
	public static final ServiceMethod REGISTER_WITH_WORKBASKET_SUBSCRIPTION = new ServiceMethod(NAME, "registerWithWorkbasketSubscription");	

	/** Service method for the method <code>registerIncludedReceiversWithWorkbasketSubscription</code>. */
	public static final ServiceMethod EXCLUDE_FROM_WORKBASKET_SUBSCRIPTION = new ServiceMethod(NAME, "registerIncludedReceiversWithWorkbasketSubscription");	

	/** Service method for the method <code>deleteSubscription</code>. */
	public static final ServiceMethod DELETE_SUBSCRIPTION = new ServiceMethod(NAME, "deleteSubscription");

	/** Service method for the method <code>changeOwnerOfVelocityTemplate</code>. */
	public static final ServiceMethod CHANGE_OWNER_VELOCITY_TEMPLATE = new ServiceMethod(NAME, "changeOwnerOfVelocityTemplate");	
	
	/** Service method for the method <code>createVelocityTemplate</code>. */
	public static final ServiceMethod CREATE_VELOCITY_TEMPLATE = new ServiceMethod(NAME, "createVelocityTemplate");	

	/** Service method for the method <code>deleteVelocityTemplate</code>. */
	public static final ServiceMethod DELETE_VELOCITY_TEMPLATE = new ServiceMethod(NAME, "deleteVelocityTemplate");	

	/** Service method for the method <code>updateVelocityTemplate</code>. */
	public static final ServiceMethod UPDATE_VELOCITY_TEMPLATE = new ServiceMethod(NAME, "updateVelocityTemplate");	
	
	/** Service method for the method <code>updateVelocityTemplates</code>. */
	public static final ServiceMethod UPDATE_VELOCITY_TEMPLATES = new ServiceMethod(NAME, "updateVelocityTemplates");	
	
	/** Service method for the method <code>resetDefaultTemplates</code>. */
	public static final ServiceMethod RESET_DEFAULT_TEMPLATES = new ServiceMethod(NAME, "resetDefaultTemplates");	
}
