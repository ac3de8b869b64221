package standin.server;

import com.sytavia.sedna.base.notification.NotificationReceiverType;
import com.sytavia.sedna.services.notification.NotificationType;
import com.sytavia.sedna.services.notification.VisibilityReceivertypeCombination;
import com.sytavia.sedna.services.transfer.xf.types.AbstractSubscriptionDetailsData;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscription2Data;
import com.sytavia.sedna.services.transfer.xf.types.SearchSubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SubscriptionSearchResult2Data;
import com.sytavia.sedna.services.transfer.xf.ws.NotificationServiceWS;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

/**
 * The notification lookups of the stand-in for the server (used for tests and trials) that go
 * beyond finding by id: the subscriptions to an object (in a content repository, if one is given),
 * and the subscriptions that search criteria select.
 */
final class Notifications {
  Notifications(Dispatcher dispatcher) {
    // the object, then its content repository
    dispatcher.registerForSession(NotificationServiceWS.class, "findSubscriptionsByObject2", call -> dispatcher.store.all(ObjectSubscription2Data.class)
        .stream().filter(subscription -> subscription.getDetails() != null && call.string(1).equals(subscription.getDetails().getTargetObjectId())
            && (call.args[2] == null || call.string(2).equals(subscription.getDetails().getTargetObjectContentRepositoryId())))
        .toArray(ObjectSubscription2Data[]::new));
    // the owner, the content repositories, the visibility with the receiver type, the notification
    // type, the creation date from which on, the receivers, the external receivers and the name;
    // each criterion not given (null or empty) selects any subscription
    dispatcher.registerForSession(NotificationServiceWS.class, "findSubscriptions2", call -> {
      final NotificationType type = (NotificationType) call.args[4];
      final SubscriptionSearchResult2Data result = new SubscriptionSearchResult2Data();
      result.setSearchSubscriptions(dispatcher.store.all(SearchSubscriptionData.class).stream()
          .filter(subscription -> type != NotificationType.OBJECT)
          .filter(subscription -> selected(call, subscription, subscription.getDetails(), subscription.getReceiverType(),
              subscription.getDetails() == null ? null : subscription.getDetails().getSearchContentRepositories()))
          .toArray(SearchSubscriptionData[]::new));
      result.setObjectSubscriptions(dispatcher.store.all(ObjectSubscription2Data.class).stream()
          .filter(subscription -> type == null || type == NotificationType.ALL || type == NotificationType.OBJECT)
          .filter(subscription -> selected(call, subscription, subscription.getDetails(), NotificationReceiverType.GENERAL,
              subscription.getDetails() == null ? null : Collections.singleton(subscription.getDetails().getTargetObjectContentRepositoryId())))
          .toArray(ObjectSubscription2Data[]::new));
      return result;
    });
  }

  private static boolean selected(Dispatcher.Call call, SubscriptionData subscription, AbstractSubscriptionDetailsData details,
      NotificationReceiverType receiverType, Collection<String> contentRepositoryIds) {
    final Set<?> repositories = (Set<?>) call.args[2];
    final Date createdFrom = (Date) call.args[5];
    final Set<?> receivers = (Set<?>) call.args[6];
    final Set<?> externalReceivers = (Set<?>) call.args[7];
    return (call.args[1] == null || call.string(1).equals(subscription.getOwnerId()))
        && (repositories == null || repositories.isEmpty() || contentRepositoryIds != null && contentRepositoryIds.stream().anyMatch(repositories::contains))
        && visible((VisibilityReceivertypeCombination) call.args[3], subscription.isPersonalSubscription(), receiverType)
        && (createdFrom == null || subscription.getCreationDate() != null && !subscription.getCreationDate().before(createdFrom))
        && (receivers == null || receivers.isEmpty() || details != null && details.getReceivers() != null && details.getReceivers().stream().anyMatch(receivers::contains))
        && (externalReceivers == null || externalReceivers.isEmpty()
            || details != null && details.getExternalReceivers() != null && details.getExternalReceivers().stream().anyMatch(externalReceivers::contains))
        && (call.args[8] == null || call.string(8).equals(subscription.getLabel()));
  }

  /** Whether a personal or public subscription for the receiver type has the visibility asked for. */
  private static boolean visible(VisibilityReceivertypeCombination visibility, boolean personal, NotificationReceiverType receiverType) {
    if (visibility == null) return true;
    final boolean general = receiverType != NotificationReceiverType.WORKBASKET;
    switch (visibility) {
      case PERSONAL:
        return personal;
      case PUBLIC:
        return !personal;
      case PUBLIC_GENERAL:
        return !personal && general;
      case PUBLIC_WORKBASKET:
        return !personal && !general;
      case BOTH_PUBLIC_GENERAL:
        return personal || general;
      case BOTH_PUBLIC_WORKBASKET:
        return personal || !general;
      default:
        return true;
    }
  }
}
