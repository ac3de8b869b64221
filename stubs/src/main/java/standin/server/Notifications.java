package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscription2Data;
import com.sytavia.sedna.services.transfer.xf.ws.NotificationServiceWS;

/**
 * The notification lookups of the stand-in for the server (used for tests and trials) that go
 * beyond finding by id: the subscriptions to an object (in a content repository, if one is given).
 */
final class Notifications {
  Notifications(Dispatcher dispatcher) {
    // the object, then its content repository
    dispatcher.registerForSession(NotificationServiceWS.class, "findSubscriptionsByObject2", call -> dispatcher.store.all(ObjectSubscription2Data.class)
        .stream().filter(subscription -> subscription.getDetails() != null && call.string(1).equals(subscription.getDetails().getTargetObjectId())
            && (call.args[2] == null || call.string(2).equals(subscription.getDetails().getTargetObjectContentRepositoryId())))
        .toArray(ObjectSubscription2Data[]::new));
  }
}
