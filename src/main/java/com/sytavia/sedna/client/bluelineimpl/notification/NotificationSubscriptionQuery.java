/*
 * Collects filter criteria for notification subscriptions through setters and, in execute, turns
 * them into one findSubscriptions call on the notification service. The notification and
 * subscription types start at ANY; the ID arrays start null, and a null array is skipped. execute
 * first turns receiver and database IDs into sets. It then maps the query's notification and
 * subscription types onto the client model's notification type and visibility/receiver-type
 * combination. Each returned search or object subscription is wrapped in a
 * NotificationSubscription, and service failures surface as SEDNABlueLineException.
 */
package com.sytavia.sedna.client.bluelineimpl.notification;

import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.INotificationSubscriptionQuery;
import com.sytavia.blueline.notification.NotificationType;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.Group;
import com.sytavia.sedna.client.bluelineimpl.orga.Unit;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchResult;
import com.sytavia.sedna.client.model.notification.VisibilityCriteria;
import com.sytavia.sedna.client.model.notification.VisibilityReceivertypeCombination;
import com.sytavia.sedna.client.notificationservice.NotificationServiceException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationSubscriptionQuery implements INotificationSubscriptionQuery {
	/**
	 * Used only in execute: for orga cache lookups, database lookups and the notification service
	 * call, and it is handed to every NotificationSubscription built from the result.
	 */
	private Session session;
	private NotificationType notificationType;
	private SubscriptionType subscriptionType;
	/**
	 * Null means no database filter; a four-character entry may be replaced by the database's
	 * internal ID in execute.
	 */
	private String[] databaseIDs;
	/**
	 * A four-character owner ID is replaced by the user's internal ID in execute when the orga
	 * cache finds that user; any other value, including null, is sent unchanged.
	 */
	private String ownerID;
	private String[] receiverUserIDs;
	private String[] receiverUnitIDs;
	private String[] receiverGroupIDs;
	private String[] receiverWorkbasketIDs;
	/**
	 * Copied as given into the external receiver set, with no lookup.
	 */
	private String[] externalReceivers;
	/**
	 * Passed unchanged as the last findSubscriptions argument.
	 */
	private String name;

	/**
	 * The type filters start at ANY, which execute maps to the ALL notification type and to BOTH
	 * visibility with the BOTH combination; every other criterion stays null until set.
	 */
	public NotificationSubscriptionQuery(Session session) {
		this.session = session;
		notificationType = NotificationType.ANY;
		subscriptionType = SubscriptionType.ANY;
	}

	@Override
	public NotificationType getNotificationType() {
		return notificationType;
	}

	@Override
	public void setNotificationType(NotificationType notificationType) {
		this.notificationType = notificationType;
	}

	@Override
	public SubscriptionType getSubscriptionType() {
		return subscriptionType;
	}

	@Override
	public void setSubscriptionType(SubscriptionType subscriptionType) {
		this.subscriptionType = subscriptionType;
	}

	@Override
	public String[] getDatabaseIDs() {
		return databaseIDs;
	}

	@Override
	public void setDatabaseIDs(String[] databaseIDs) {
		this.databaseIDs = databaseIDs;
	}

	@Override
	public String getOwnerID() {
		return ownerID;
	}

	@Override
	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	@Override
	public String[] getReceiverUserIDs() {
		return receiverUserIDs;
	}

	@Override
	public void setReceiverUserIDs(String[] receiverUserIDs) {
		this.receiverUserIDs = receiverUserIDs;
	}

	@Override
	public String[] getReceiverUnitIDs() {
		return receiverUnitIDs;
	}

	@Override
	public void setReceiverUnitIDs(String[] receiverUnitIDs) {
		this.receiverUnitIDs = receiverUnitIDs;
	}

	@Override
	public String[] getReceiverGroupIDs() {
		return receiverGroupIDs;
	}

	@Override
	public void setReceiverGroupIDs(String[] receiverGroupIDs) {
		this.receiverGroupIDs = receiverGroupIDs;
	}

	@Override
	public String[] getReceiverWorkbasketIDs() {
		return receiverWorkbasketIDs;
	}

	@Override
	public void setReceiverWorkbasketIDs(String[] receiverWorkbasketIDs) {
		this.receiverWorkbasketIDs = receiverWorkbasketIDs;
	}

	@Override
	public String[] getExternalReceivers() {
		return externalReceivers;
	}

	@Override
	public void setExternalReceivers(String[] externalReceivers) {
		this.externalReceivers = externalReceivers;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@SuppressWarnings({ "incomplete-switch", "resource" })
	@Override
	public INotificationSubscription[] execute() {
		// User, unit, group and workbasket IDs all go into the one receivers set, so an ID
		// repeated across arrays is sent once; the other two sets hold external receivers and
		// database IDs.
		Set<String> receivers = new HashSet<String>();
		Set<String> externalReceiversSet = new HashSet<String>();
		Set<String> contentRepositoryIDSet = new HashSet<String>();
		if (receiverUserIDs != null) {
			for (String id : receiverUserIDs) {
				if (id != null) {
					// For a four-character ID the orga cache is consulted: a known user adds its
					// internal ID, and an unknown one adds the ID itself.
					if (id.length() == 4) {
						User user = session.getOrgaCache().getUser(id);
						if (user != null) {
							receivers.add(user.getInternalId());
						} else {
							receivers.add(id);
						}
					}
					// The ID as given is added whatever its length, so a resolved user is sent
					// under both its given and internal ID.
					receivers.add(id);
				}
			}
		}
		if (receiverUnitIDs != null) {
			for (String id : receiverUnitIDs) {
				if (id != null) {
					if (id.length() == 4) {
						Group unit = session.getOrgaCache().getGroup(id);
						// The lookup counts only when the returned Group is a Unit; a null result
						// or any other Group adds the given ID.
						if (unit != null && unit instanceof Unit) {
							receivers.add(((Unit) unit).getInternalId());
						} else {
							receivers.add(id);
						}
					}
					receivers.add(id);
				}
			}
		}
		// Group and workbasket IDs are added unchanged, without lookup or a null check on entries.
		if (receiverGroupIDs != null) {
			for (String id : receiverGroupIDs) {
				receivers.add(id);
			}
		}
		if (receiverWorkbasketIDs != null) {
			for (String id : receiverWorkbasketIDs) {
				receivers.add(id);
			}
		}
		// A four-character database ID becomes the database's internal ID when the session finds
		// it; any other non-null ID is used as given, and null entries are dropped.
		if (databaseIDs != null) {
			for (String dbid : databaseIDs) {
				if (dbid != null) {
					if (dbid.length() == 4) {
						Database db = (Database) session.getDatabase(dbid);
						if (db != null) {
							contentRepositoryIDSet.add(db.getInternalID());
						} else {
							contentRepositoryIDSet.add(dbid);
						}
					} else {
						contentRepositoryIDSet.add(dbid);
					}
				}
			}
		}
		if (externalReceivers != null) {
			for (String externalReceiver : externalReceivers) {
				externalReceiversSet.add(externalReceiver);
			}
		}

		com.sytavia.sedna.client.model.notification.NotificationType clientNotificationType;

		// QUERY and WORKBASKET both search on SEARCH_ENTITY; ANY and any value not listed fall to
		// ALL.
		switch (notificationType) {
			case QUERY:
			case WORKBASKET:
				clientNotificationType = com.sytavia.sedna.client.model.notification.NotificationType.SEARCH_ENTITY;
				break;
			case REFERENCED_QUERY:
				clientNotificationType = com.sytavia.sedna.client.model.notification.NotificationType.SEARCH_COMPOUND_ENTITY;
				break;
			case OBJECT:
				clientNotificationType = com.sytavia.sedna.client.model.notification.NotificationType.OBJECT;
				break;
			default:
				clientNotificationType = com.sytavia.sedna.client.model.notification.NotificationType.ALL;
		}

		VisibilityReceivertypeCombination visibilityReceiverTypeCombination;
		VisibilityCriteria visibility;
		// Visibility and the visibility/receiver-type combination are chosen together; for
		// example, PUBLIC with WORKBASKET gives PUBLIC and PUBLIC_WORKBASKET, and ANY with QUERY
		// gives BOTH and BOTH_PUBLIC_GENERAL.
		switch (subscriptionType) {
			case PERSONAL:
				visibilityReceiverTypeCombination = VisibilityReceivertypeCombination.PERSONAL;
				visibility = VisibilityCriteria.PERSONAL;
				// This exception is thrown before any service call, so a personal WORKBASKET query
				// never reaches the server.
				if (NotificationType.WORKBASKET.equals(notificationType)) {
					throw new SEDNABlueLineException(
							"Searching for personal notification subscriptions of type WORKBASKET is not supported");
				}
				break;
			case PUBLIC:
				visibility = VisibilityCriteria.PUBLIC;
				switch (notificationType) {
					case QUERY:
						visibilityReceiverTypeCombination = VisibilityReceivertypeCombination.PUBLIC_GENERAL;
						break;
					case WORKBASKET:
						visibilityReceiverTypeCombination = VisibilityReceivertypeCombination.PUBLIC_WORKBASKET;
						break;
					default:
						visibilityReceiverTypeCombination = VisibilityReceivertypeCombination.PUBLIC;
						break;
				}
				break;
			// ANY, or any other subscription type, searches both visibilities; WORKBASKET still
			// narrows the combination to PUBLIC_WORKBASKET, as in the PUBLIC branch.
			default:
				visibility = VisibilityCriteria.BOTH;
				switch (notificationType) {
					case QUERY:
						visibilityReceiverTypeCombination = VisibilityReceivertypeCombination.BOTH_PUBLIC_GENERAL;
						break;
					case WORKBASKET:
						visibilityReceiverTypeCombination = VisibilityReceivertypeCombination.PUBLIC_WORKBASKET;
						break;
					default:
						visibilityReceiverTypeCombination = VisibilityReceivertypeCombination.BOTH;
						break;
				}
		}
		try {
			String csbOwnerID = ownerID;
			if (csbOwnerID != null && csbOwnerID.length() == 4) {
				User user = session.getOrgaCache().getUser(csbOwnerID);
				if (user != null) {
					csbOwnerID = user.getInternalId();
				}
			}
			List<NotificationSubscription> subscriptions = new ArrayList<NotificationSubscription>();
			// The fifth argument is always null here; every other criterion is the normalised
			// value built above.
			SubscriptionSearchResult result = session.getSednaSession().getNotificationService()
					.findSubscriptions(csbOwnerID,
							contentRepositoryIDSet, visibilityReceiverTypeCombination, clientNotificationType, null,
							receivers, externalReceiversSet, name);
			List<SearchSubscription> entitySubscriptions = result.getSearchSubscriptions();
			NotificationSubscription subscription;
			// Search subscriptions are placed first in the result, followed by object
			// subscriptions, each keeping the order the service returned.
			for (SearchSubscription os : entitySubscriptions) {
				subscription = new NotificationSubscription(os, session);
				if (subscription != null) {
					subscriptions.add(subscription);
				}
			}
			List<ObjectSubscription> objectSubscriptions = result
					.getObjectSubscriptions();
			for (ObjectSubscription os : objectSubscriptions) {
				// Object subscriptions also need the target document ID, which NotificationHelper
				// derives from the subscription details.
				String docid = NotificationHelper.getTargetDocumentID(session, os.getDetails());
				subscription = new NotificationSubscription(os, session, docid);
				if (subscription != null) {
					subscriptions.add(subscription);
				}
			}

			// The array is sized to the list, so an empty result gives a zero-length array rather
			// than null.
			INotificationSubscription[] rc = new INotificationSubscription[subscriptions.size()];
			if (!subscriptions.isEmpty()) {
				subscriptions.toArray(rc);
			}
			return rc;
		} catch (NotificationServiceException e) {
			// Service failures are rethrown wrapped, so callers see only SEDNABlueLineException.
			throw new SEDNABlueLineException(e);
		}
	}
}
