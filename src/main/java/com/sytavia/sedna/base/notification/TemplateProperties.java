package com.sytavia.sedna.base.notification;

/**
 * Name of a property of a template, which gets replaced dynamically by a child (~subtree) with the value.
 */

//If a new entry is added or an existing entry is removed or renamed, the accompanying XSDs (in ClientFoundation module and optionally an existing extension file in sednaclient module)
//as well the mapping tables (in net.ser.wcm.XMLObjectHandler.initProperties() and net.ser.wcm.XMLObjectHandler.writeProperties(), both same here in UIBaseCore and in NotificationUtil) must be updated as well. 

public enum TemplateProperties {
	/**
	 * Constants are in lower camel case because their names are the property names themselves, so
	 * renaming one changes the property name.
	 */
	subscriptionName, 
	subscriptionId, 
	subscriptionDescription, 
	subscriptionIsPersonal, 
	subscriptionLastExecution, 
	subscriptionExternalType, 
	subscriptionAdditionalInfo, 
	searchSubscriptionAggregationType, 
	templateName, 
	serverLocale, 
	totalHitCount, 
	maxSearchResults, 
	moreElementsThanHitCount, 
	searchHits, 
	characterizingWords, 
	queryMode,
	events,
	util, 
	/** Contains the locales of recipients of a notification or mail */
	recipientLocales;
}
