package com.sytavia.blueline.notification;

/**
 * Notification query subscription details in the Blueline API.
 */
public interface INotificationQuerySubscriptionDetails extends INotificationSubscriptionDetails {

	void setCurrentVersionOnly(boolean currentVersionOnly);

	void setHitLimit(int hitLimit);

	void setRetentionState(int retentionState);

	void setTimeLimit(int timeLimit);
}
