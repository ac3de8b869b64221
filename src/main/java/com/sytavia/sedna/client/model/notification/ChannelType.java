/*
 * The delivery channels a subscription picks through Subscription.setChannelType.
 */
package com.sytavia.sedna.client.model.notification;

public enum ChannelType {

	EMAIL,

	WORKB,

	RSS,
	
	TEAMS

}
