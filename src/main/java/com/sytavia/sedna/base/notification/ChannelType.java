package com.sytavia.sedna.base.notification;

/** What kind of channel should be used for delivery. */
public enum ChannelType {
	EMAIL, 
	WORKB,
	RSS,
	TEAMS
}
