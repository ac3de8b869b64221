package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Service mapping for the mapping of the service methods
 * of the NotificationService service.
 */
public class NotificationServiceMapping {

	/** Name of the NotificationService */
	public static final String NAME =  "NotificationService";
	
	/** Service method for the method <code>findObjectSubscription</code>. */
	public static final ServiceMethod FIND_OBJ_SUBSCRIPTION_OLD = new ServiceMethod(NAME, "findObjectSubscription");
	
	/** Service method for the method <code>findObjectSubscription2</code>. */
	public static final ServiceMethod FIND_OBJ_SUBSCRIPTION = new ServiceMethod(NAME, "findObjectSubscription2");
	
	/** Service method for the method <code>findSearchEntitySubscription</code>. */
	public static final ServiceMethod FIND_SEARCH_ENTITY_SUBSCRIPTION = new ServiceMethod(NAME, "findSearchEntitySubscription");
		
	/** Service method for the method <code>findSearchSubscription</code>. */
	public static final ServiceMethod FIND_SEARCH_SUBSCRIPTION = new ServiceMethod(NAME, "findSearchSubscription");

	/** Service method for the method <code>findSubscriptions</code>. */
	public static final ServiceMethod FIND_SUBSCRIPTIONS_OLD = new ServiceMethod(NAME, "findSubscriptions");
	
	/** Service method for the method <code>findSubscriptions2</code>. */
	public static final ServiceMethod FIND_SUBSCRIPTIONS = new ServiceMethod(NAME, "findSubscriptions2");
	
	/** Service method for the method <code>getSubscriptionEventNames</code>. */
	public static final ServiceMethod GET_SUBSCRIPTION_EVENT_NAMES = new ServiceMethod(NAME, "getSubscriptionEventNames");

	/** Service method for the method <code>findSubscriptionsByObject</code>. */
	public static final ServiceMethod FIND_SUBSCRIPTIONS_BY_OBJECT_OLD = new ServiceMethod(NAME, "findSubscriptionsByObject");
	
	/** Service method for the method <code>findSubscriptionsByObject2</code>. */
	public static final ServiceMethod FIND_SUBSCRIPTIONS_BY_OBJECT = new ServiceMethod(NAME, "findSubscriptionsByObject2");

	/** Service method for the method <code>findVelocityTemplate</code>. */
	public static final ServiceMethod FIND_VELOCITY_TEMPLATE = new ServiceMethod(NAME, "findVelocityTemplate");

	/** Service method for the method <code>findVelocityTemplateByNameNamespace</code>. */
	public static final ServiceMethod FIND_VELOCITY_TEMPLATE_BY_NAME_NAMESPACE = new ServiceMethod(NAME, "findVelocityTemplateByNameNamespace");
	
	/** Service method for the method <code>findAllVelocityTemplates</code>. */
	public static final ServiceMethod FIND_ALL_VELOCITY_TEMPLATES = new ServiceMethod(NAME, "findAllVelocityTemplates");
	
	/** Service method for the method <code>findNewerVelocityTemplates</code>. */
	public static final ServiceMethod FIND_NEWER_VELOCITY_TEMPLATES = new ServiceMethod(NAME, "findNewerVelocityTemplates");
	
	/** Service method for the method <code>findAllVelocityTemplateIds</code>. */
	public static final ServiceMethod FIND_ALL_VELOCITY_TEMPLATE_IDS = new ServiceMethod(NAME, "findAllVelocityTemplateIds");

	/** Service method for the method <code>renderSearchNotificationText</code>. */
	public static final ServiceMethod RENDER_SEARCH_NOTIFICATION_TEXT = new ServiceMethod(NAME, "renderSearchNotificationText");
	
	/** Service method for the method <code>executeProcessingImmediately</code>. */
	public static final ServiceMethod EXECUTE_PROCESSING_IMMEDIATELY = new ServiceMethod(NAME, "executeProcessingImmediately");
	
	/** Service method for the method <code>sendInviteUserNotification</code>. */
	public static final ServiceMethod SEND_INVITE_USER_NOTIFICATION = new ServiceMethod(NAME, "sendInviteUserNotification");
	
	/** Service method for the method <code>retrieveAdaptiveCards</code>. */
	public static final ServiceMethod RETRIEVE_ADAPTIVE_CARDS = new ServiceMethod(NAME, "retrieveAdaptiveCards");
	
	/** Service method for the method <code>retrieveAdaptiveCardsByContent</code>. */
	public static final ServiceMethod RETRIEVE_ADAPTIVE_CARDS_BY_CONTENT = new ServiceMethod(NAME, "retrieveAdaptiveCardsByContent");
	
	/** Service method for the method <code>renderTemplateByContent</code>. */
	public static final ServiceMethod RENDER_TEMPLATE_BY_CONTENT = new ServiceMethod(NAME, "renderTemplateByContent");
	
	/** Service method for the method <code>findAllVelocityTemplatesForAllMetaTypes</code>. */
	public static final ServiceMethod FIND_ALL_VELOCITY_TEMPLATES_FOR_ALL_META_TYPES = new ServiceMethod(NAME, "findAllVelocityTemplatesForAllMetaTypes");

	/** Service method for the method <code>findNewerVelocityTemplatesForAllMetaTypes</code>. */
	public static final ServiceMethod FIND_NEWER_VELOCITY_TEMPLATES_FOR_ALL_META_TYPES = new ServiceMethod(NAME, "findNewerVelocityTemplatesForAllMetaTypes");
	
	/** Service method for the method <code>findAllVelocityTemplateIdsForAllMetaTypes</code>. */
	public static final ServiceMethod FIND_ALL_VELOCITY_TEMPLATE_IDS_FOR_ALL_META_TYPES = new ServiceMethod(NAME, "findAllVelocityTemplateIdsForAllMetaTypes");
	
	/** Service method for the method <code>getShowStackTrace</code>. */
	public static final ServiceMethod GET_SHOW_STACKTRACE = new ServiceMethod(NAME, "getShowStackTrace");

}
