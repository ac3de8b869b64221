package com.sytavia.blueline.notification;

/**
 * Values of the subscription type in the Blueline API.
 */
public enum SubscriptionType {

	ANY,
	PERSONAL,
	PUBLIC
}
