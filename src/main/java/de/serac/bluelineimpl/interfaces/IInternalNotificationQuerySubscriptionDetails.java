package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.notification.INotificationQuerySubscriptionDetails;

/**
 * Implementation-side extension of {@link INotificationQuerySubscriptionDetails}.
 */
public interface IInternalNotificationQuerySubscriptionDetails extends INotificationQuerySubscriptionDetails {
}
