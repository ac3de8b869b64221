/*
 * Wraps a stored notification subscription model, either an object subscription or a search
 * subscription, behind the notification interface. Setters write straight into the wrapped model
 * and raise a dirty flag. The details wrappers are built lazily from the model. commit() pushes
 * the model to the notification management service, replaces it with the returned copy, hands the
 * new details to the cached wrappers and clears all dirty flags. A new owner stays pending in
 * newOwnerID until commit. Workbasket and group-member registration, and immediate execution, call
 * the service directly, so they first require that nothing is left unsaved.
 */
package com.sytavia.sedna.client.bluelineimpl.notification;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.notification.INotificationObjectSubscriptionDetails;
import com.sytavia.blueline.notification.INotificationQuerySubscriptionDetails;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.INotificationSubscriptionDetails;
import com.sytavia.blueline.notification.NotificationSubscriptionChannelType;
import com.sytavia.blueline.notification.NotificationType;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.notification.ChannelType;
import com.sytavia.sedna.client.model.notification.IncludedReceiver;
import com.sytavia.sedna.client.model.notification.NotificationReceiverType;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.ObjectSubscriptionDetails;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscriptionDetails;
import com.sytavia.sedna.client.model.notification.Subscription;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.notificationservice.NotificationServiceException;

import de.serac.bluelineimpl.interfaces.IInternalSecurityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Semantics: During editing/creating a subscription an explicit call to {@link #commit()} is necessary.
 * After {@link #commit()} the cached details are refreshed from the stored subscription.
 */
public class NotificationSubscription implements INotificationSubscription, ISednaObjectWrapper {

	/** Field <code>log</code>. */
	private static Log log = LogFactory.getLog(NotificationSubscription.class);
	
	/** Field <code>ERROR_ROLLBACK_MSG</code>. */
	private static final String ERROR_ROLLBACK_MSG = "Error in rollbackTransaction";
	
	/** Field <code>subscription</code>. */
	private Subscription subscription;
	
	/** Field <code>session</code>. */
	private Session session;
	
	/** Field <code>newOwnerID</code>. */
	private String newOwnerID;
	
	/** Field <code>informationObject</code>. */
	private IInformationObject informationObject;
	
	/** Field <code>docid</code>. */
	private String docid;
	
	/** Field <code>dirty</code>. */
	private boolean dirty;

	/** Field <code>processType</code>. */
	private IProcessType processType;

	/** Field <code>objectDetails</code>. */
	private NotificationObjectSubscriptionDetails objectDetails;
	
	/** Field <code>queryDetails</code>. */
	private NotificationQuerySubscriptionDetails queryDetails;

	/**
	 * <p>Constructor for NotificationSubscription.</p>
	 *
	 * @param subscription a {@link com.sytavia.sedna.client.model.notification.Subscription} object.
	 * @param session a {@link com.sytavia.sedna.client.bluelineimpl.system.Session} object.
	 * @param document a {@link com.sytavia.blueline.IInformationObject} object.
	 */
	public NotificationSubscription(Subscription subscription, Session session, IInformationObject document) {
		// Used when the information object is already at hand; docid stays null, so
		// getInformationObject returns this object without a lookup.
		this.subscription = subscription;
		this.session = session;
		informationObject = document;
	}

	/**
	 * <p>Constructor for NotificationSubscription.</p>
	 *
	 * @param subscription a {@link com.sytavia.sedna.client.model.notification.Subscription} object.
	 * @param session a {@link com.sytavia.sedna.client.bluelineimpl.system.Session} object.
	 * @param docid a {@link java.lang.String} object.
	 */
	public NotificationSubscription(Subscription subscription, Session session, String docid) {
		// Only the document ID is kept; the information object is fetched on the first call to
		// getInformationObject and then cached.
		this.subscription = subscription;
		this.session = session;
		this.docid = docid;
	}

	/**
	 * <p>Constructor for NotificationSubscription.</p>
	 *
	 * @param querySubscription a {@link com.sytavia.sedna.client.model.notification.SearchSubscription} object.
	 * @param session a {@link com.sytavia.sedna.client.bluelineimpl.system.Session} object.
	 */
	public NotificationSubscription(SearchSubscription querySubscription, Session session) {
		// Search subscriptions carry no document, so informationObject and docid both stay null.
		// getInformationObject and getDocumentID then return null, and the external-document check
		// in commit_after_04_00 does not apply.
		this.subscription = querySubscription;
		this.session = session;
	}

	/** {@inheritDoc} */
	@Override
	public String getID() {
		return subscription.getSednaId();
	}

	// Getter and setter
	/**
	 * <p>Getter for the field <code>name</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getName() {
		return subscription.getLabel();
	}

	/**
	 * <p>Setter for the field <code>name</code>.</p>
	 *
	 * @param name a {@link java.lang.String} object.
	 */
	public void setName(String name) {
		subscription.setLabel(name);
		// Every setter raises this flag, and isDirty then blocks execute and the registration
		// methods until commit has stored the change.
		dirty = true;
	}

	/** {@inheritDoc} */
	public NotificationType getNotificationType() {
		// The type comes from the model's runtime class. A search subscription with receiver type
		// WORKBASKET is reported as WORKBASKET, any other search subscription as QUERY, and any
		// other model class gives null.
		if (subscription instanceof ObjectSubscription) {
			return NotificationType.OBJECT;
		} else if (subscription instanceof SearchSubscription) {
			if (NotificationReceiverType.WORKBASKET.equals(((SearchSubscription) subscription).getReceiverType())) {
				return NotificationType.WORKBASKET;
			}
			return NotificationType.QUERY;
		}
		
		return null;
	}

	/** {@inheritDoc} */
	public SubscriptionType getSubscriptionType() {
		// Any subscription not flagged personal by the model is reported as PUBLIC.
		if (subscription.isPersonalSubscription()) {
			return SubscriptionType.PERSONAL;
		}
		
		return SubscriptionType.PUBLIC;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isHideDetails() {
		return subscription.isHideDetails();
	}

	/** {@inheritDoc} */
	@Override
	public void setHideDetails(boolean hideDetails) {
		subscription.setHideDetails(hideDetails);
		dirty = true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isActive() {
		return subscription.isActive();
	}

	/** {@inheritDoc} */
	@Override
	public void setActive(boolean active) {
		subscription.setActive(active);
		dirty = true;
	}

	/** {@inheritDoc} */
	@Override
	public String getReasonForDeactivation() {
		return subscription.getDeactivationCause();
	}

	/** {@inheritDoc} */
	@Override
	public Date getCreationDate() {
		return subscription.getCreationDate();
	}

	/** {@inheritDoc} */
	@Override
	public Date getLastExecutionTimestamp() {
		return subscription.getLastExecutionTimestamp();
	}

	/** {@inheritDoc} */
	@Override
	public String getExternalType() {
		return subscription.getExternalType();
	}

	/** {@inheritDoc} */
	@Override
	public void setExternalType(String externaltype) {
		subscription.setExternalType(externaltype);
		dirty = true;
	}

	/** {@inheritDoc} */
	@Override
	public NotificationSubscriptionChannelType getChannelType() {
		// WORKB is mapped by hand to WORKBASKET before the generic enum conversion, which handles
		// every other channel type; setChannelType mirrors this mapping.
		if (ChannelType.WORKB == subscription.getChannelType()) {
			return NotificationSubscriptionChannelType.WORKBASKET;
		}
		return SednaUtil.convertEnum(NotificationSubscriptionChannelType.class, subscription.getChannelType());
	}

	/**
	 * <p>initObjectSubscriptionDetails.</p>
	 */
	private synchronized void initObjectSubscriptionDetails() {
		// The null check is repeated inside the lock because getObjectSubscriptionDetails tests
		// the field without locking, so two threads can both get here, and only one wrapper should
		// be built. If the model has no details, the field stays null and a later call tries
		// again.
		if (objectDetails == null) {
			// The cast depends on the caller having already checked that the model is an
			// ObjectSubscription.
			ObjectSubscriptionDetails details = ((ObjectSubscription) subscription).getDetails();
			if (details != null) {
				// The object details wrapper gets this subscription as an extra argument, which
				// the query details wrapper does not.
				objectDetails = new NotificationObjectSubscriptionDetails(details, session, this);
			}
		}
	}

	/** {@inheritDoc} */
	public INotificationObjectSubscriptionDetails getObjectSubscriptionDetails() {
		// Returns null for search subscriptions, and also for object subscriptions whose model has
		// no details.
		if (subscription instanceof ObjectSubscription) {
			if (objectDetails == null) {
				initObjectSubscriptionDetails();
			}
			return objectDetails;
		}
		
		return null;
	}

	/**
	 * <p>initQuerySubscriptionDetails.</p>
	 */
	private synchronized void initQuerySubscriptionDetails() {
		// This method checks the model type itself, unlike initObjectSubscriptionDetails, which
		// relies on its caller.
		if ((queryDetails == null) && (subscription instanceof SearchSubscription)) {
			SearchSubscriptionDetails details = ((SearchSubscription) subscription).getDetails();
			if (details != null) {
				queryDetails = new NotificationQuerySubscriptionDetails(details, session);
			}
		}
	}

	/** {@inheritDoc} */
	public INotificationQuerySubscriptionDetails getQuerySubscriptionDetails() {
		if (subscription instanceof SearchSubscription) { 
			if (queryDetails == null) {
				initQuerySubscriptionDetails();
			}
			return queryDetails;
		}

		return null;
	}

	/** {@inheritDoc} */
	@Override
	public int getPriority() {
		// Only search subscriptions have a priority; for object subscriptions 0 is returned.
		if (subscription instanceof SearchSubscription) {
			return ((SearchSubscription) subscription).getPriority();
		}
		else {
			return 0;
		}
	}

	/** {@inheritDoc} */
	@Override
	public String getTimesliceID() {
		// Returns null for object subscriptions, while setTimesliceID throws for them.
		if (subscription instanceof SearchSubscription) {
			return ((SearchSubscription) subscription).getTimeSliceId();
		}
		
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public void setTimesliceID(String timesliceID) {
		// Object subscriptions make this setter throw instead of ignoring the value, and the dirty
		// flag is left unchanged.
		if (subscription instanceof SearchSubscription) {
			((SearchSubscription) subscription).setTimeSliceId(timesliceID);
			dirty = true;
		}
		else {
			throw new SEDNABlueLineException("Setting the time slice ID is not supported by subscriptions of type \"" + subscription.getClass().getName() + "\"");
		}
	}

	/** {@inheritDoc} */
	@Override
	public Date getStartDate() {
		if (subscription instanceof SearchSubscription) {
			return ((SearchSubscription) subscription).getStartDate();
		}
		
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public void setStartDate(Date startDate) {
		// As with the time slice, only search subscriptions accept a start date.
		if (subscription instanceof SearchSubscription) {
			((SearchSubscription) subscription).setStartDate(startDate);
			dirty = true;
		}
		else {
			throw new SEDNABlueLineException("Setting the start date is not supported by subscriptions of type \"" + subscription.getClass().getName() + "\"");
		}
	}

	/** {@inheritDoc} */
	public void commit() {
		// before writing (new info of the details) committing the receivers
		// is necessary.
		if (getSubscriptionDetails() != null) {
			((NotificationSubscriptionDetails) getSubscriptionDetails()).commitReceivers();
		}

		// Servers at version 4.0.0 or later take the path that puts the new owner into the model
		// before the single create or update call. Older servers store first and then change the
		// owner with a separate service call.
		if (session.compareServerVersionTo(4, 0, 0) >= 0) {
			commit_after_04_00();
		}
		else {
			commit_before_04_00();
		}

	}

	/**
	 * <p>commit_before_04_00.</p>
	 */
	public void commit_before_04_00() {

		// Records whether this call opened the transaction, so that only a transaction it owns is
		// committed or rolled back. A transaction the caller already started is left alone.
		boolean transactionStarted = false;

		try {
			// A transaction is opened only when an owner change is pending and no transaction is
			// running yet.
			if ((newOwnerID != null) && (!session.getDocumentServer().isTransactionStarted(session))) {
				session.getDocumentServer().beginTransaction(session);
				transactionStarted = true;
			}

			// A model without a server ID has never been stored, so it is created; otherwise it is
			// updated. The returned model replaces the field, so later reads, including getID, see
			// the server's state.
			if (subscription instanceof ObjectSubscription) {
				if (subscription.getSednaId() == null) {
					subscription = session.getSednaSession().getNotificationManagementService().createObjectSubscription((ObjectSubscription) subscription);
				}
				else {
					subscription = session.getSednaSession().getNotificationManagementService().updateObjectSubscription((ObjectSubscription) subscription);
				}
			}
			else if (subscription instanceof SearchSubscription) {
				if (subscription.getSednaId() == null) {
					subscription = session.getSednaSession().getNotificationManagementService().createSearchSubscription((SearchSubscription) subscription);
				}
				else {
					subscription = session.getSednaSession().getNotificationManagementService().updateSearchSubscription((SearchSubscription) subscription);
				}
			}
			else {
				throw new SEDNABlueLineException("It's not allowed to store subscriptions of type " + subscription.getClass().getName());
			}

			// After the save, the cached details wrapper is pointed at the returned model's
			// details. If the server returned no details, the wrapper is dropped so the next
			// getter rebuilds it from the new model. The getter here may build a wrapper if none
			// existed yet.
			if (subscription instanceof ObjectSubscription) {
				ObjectSubscriptionDetails details = ((ObjectSubscription) subscription).getDetails();
				if (getObjectSubscriptionDetails() != null) {
					((NotificationObjectSubscriptionDetails) getObjectSubscriptionDetails()).clearReceivers(details);
				}
				if (details == null) {
					objectDetails = null;
				}
			}
			else if (subscription instanceof SearchSubscription) {
				SearchSubscriptionDetails details = ((SearchSubscription) subscription).getDetails();
				if (getQuerySubscriptionDetails() != null) {
					((NotificationQuerySubscriptionDetails) getQuerySubscriptionDetails()).clearReceivers(details);
				}
				if (details == null) {
					queryDetails = null;
				}
			}
			// The owner change runs only after the create or update, because it needs the stored
			// model that call returns.
			if (newOwnerID != null) {
				String ownerID;

				// An owner ID of exactly four characters is looked up in the organisation cache
				// and swapped for the user's internal ID if the user is found. An ID of any other
				// length, or an unknown four-character ID, is sent as given.
				if (newOwnerID.length() == 4) {
					User user = session.getOrgaCache().getUser(newOwnerID);
					// use the internal ID of a known user, otherwise the given ID
					ownerID = (user != null) ? user.getInternalId(): newOwnerID;
				}
				else {
					ownerID = newOwnerID;
				}

				// The change-owner call returns another model, so the details refresh below has to
				// run again on that result.
				if (subscription instanceof ObjectSubscription) {
					subscription = session.getSednaSession().getNotificationManagementService().changeOwnerOfObjectSubscription((ObjectSubscription) subscription, ownerID);
				}
				else if (subscription instanceof SearchSubscription) {
					subscription = session.getSednaSession().getNotificationManagementService().changeOwnerOfSearchSubscription((SearchSubscription) subscription, ownerID);
				}

				// reset flags and details information
				newOwnerID = null;
				// Same refresh as after the save, now against the model returned by the owner
				// change.
				if (subscription instanceof ObjectSubscription) {
					ObjectSubscriptionDetails details = ((ObjectSubscription) subscription).getDetails();
					if (getObjectSubscriptionDetails() != null) {
						((NotificationObjectSubscriptionDetails) getObjectSubscriptionDetails()).clearReceivers(details);
					}
					if (details == null) {
						objectDetails = null;
					}
				}
				else if (subscription instanceof SearchSubscription) {
					SearchSubscriptionDetails details = ((SearchSubscription) subscription).getDetails();
					if (getQuerySubscriptionDetails() != null) {
						((NotificationQuerySubscriptionDetails) getQuerySubscriptionDetails()).clearReceivers(details);
					}
					if (details == null) {
						queryDetails = null;
					}
				}
			}

			// The transaction is committed before the flags are cleared. If an exception is thrown
			// before this point, every dirty flag and the pending owner stay set, so a later
			// commit resends them.
			if (transactionStarted) {
				session.getDocumentServer().commitTransaction(session);
			}
			
			// The wrapper's own flag and both details flags are cleared, so isDirty reports false
			// after a successful commit.
			dirty = false;
			if (objectDetails != null) {
				objectDetails.markAsNonDirty();
			}
			if (queryDetails != null) {
				queryDetails.markAsNonDirty();
			}
		}
		catch (NotificationServiceException e) {
			// A failure during rollback is only logged, so the exception that caused the rollback
			// is still the one that propagates.
			if (transactionStarted) {
				try {
					session.getDocumentServer().rollbackTransaction(session);
				}
				catch (RuntimeException e1) {
					log.error(ERROR_ROLLBACK_MSG, e1);
				}
			}
			// Service exceptions are wrapped after any rollback this method owns.
			throw new SEDNABlueLineException(e);
		}
		catch (BlueLineException e) {
			if (transactionStarted) {
				try {
					session.getDocumentServer().rollbackTransaction(session);
				}
				catch (RuntimeException e1) {
					log.error(ERROR_ROLLBACK_MSG, e1);
				}
			}
			// BlueLineException is rethrown unchanged rather than wrapped, after the rollback.
			throw e;
		}
		catch (RuntimeException e) {
			if (transactionStarted) {
				try {
					session.getDocumentServer().rollbackTransaction(session);
				}
				catch (RuntimeException e1) {
					log.error(ERROR_ROLLBACK_MSG, e1);
				}
			}
			// Any other runtime failure is wrapped after the rollback.
			throw new SEDNABlueLineException(e);
		}
	}

	/**
	 * <p>commit_after_04_00.</p>
	 */
	public void commit_after_04_00() {

		// External documents are refused before the owner lookup and before any service call.
		// getInformationObject may trigger a document lookup by docid here.
		if (getInformationObject() instanceof IDocument && ((IDocument) getInformationObject()).isExternal()) {
			throw new SEDNABlueLineException("Cannot create notification subscription for external documents");
		}

		// On this path the owner must be a user known to the organisation cache, with no
		// four-character rule. The owner is written into the model and sent with the same create
		// or update call, so no transaction is needed. An unknown ID fails before anything is
		// stored.
		if (newOwnerID != null) {
			User user = session.getOrgaCache().getUser(newOwnerID);
			if (user != null) {
				subscription.setOwner(user.getSednaObject());
			}
			else {
				throw new SEDNABlueLineException("Internal error: User with ID \"" + newOwnerID + "\" was not found");
			}
		}
		
		try {
			// Same create-or-update choice as the older path, based on whether the model already
			// has a server ID.
			if (subscription instanceof ObjectSubscription) {
				if (subscription.getSednaId() == null) {
					subscription = session.getSednaSession().getNotificationManagementService().createObjectSubscription((ObjectSubscription) subscription);
				}
				else {
					subscription = session.getSednaSession().getNotificationManagementService().updateObjectSubscription((ObjectSubscription) subscription);
				}
			}
			else if (subscription instanceof SearchSubscription) {
				if (subscription.getSednaId() == null) {
					subscription = session.getSednaSession().getNotificationManagementService().createSearchSubscription((SearchSubscription) subscription);
				}
				else {
					subscription = session.getSednaSession().getNotificationManagementService().updateSearchSubscription((SearchSubscription) subscription);
				}
			}
			else {
				throw new SEDNABlueLineException("It's not allowed to store subscriptions of type " + subscription.getClass().getName());
			}

			// Points the cached details wrappers at the details of the returned model, or drops a
			// wrapper when the server returned none.
			if (subscription instanceof ObjectSubscription) {
				ObjectSubscriptionDetails details = ((ObjectSubscription) subscription).getDetails();
				if (getObjectSubscriptionDetails() != null) {
					((NotificationObjectSubscriptionDetails) getObjectSubscriptionDetails()).clearReceivers(details);
				}
				if (details == null) {
					objectDetails = null;
				}
			}
			else if (subscription instanceof SearchSubscription) {
				SearchSubscriptionDetails details = ((SearchSubscription) subscription).getDetails();
				if (getQuerySubscriptionDetails() != null) {
					((NotificationQuerySubscriptionDetails) getQuerySubscriptionDetails()).clearReceivers(details);
				}
				if (details == null) {
					queryDetails = null;
				}
			}

			// reset flags and details information
			newOwnerID = null;
			// The flags and the pending owner are cleared only after a successful save. A failed
			// commit leaves them in place for a retry.
			dirty = false;
			if (objectDetails != null) {
				objectDetails.markAsNonDirty();
			}
			if (queryDetails != null) {
				queryDetails.markAsNonDirty();
			}
		}
		catch (RuntimeException e) {
			// Runtime failures from the service are wrapped. No transaction is involved on this
			// path, so there is nothing to roll back.
			throw new SEDNABlueLineException(e);
		}
	}

	/** {@inheritDoc} */
	public INotificationSubscriptionDetails getSubscriptionDetails() {
		// WORKBASKET subscriptions are search subscriptions, so they share the query details with
		// QUERY. getNotificationType may be evaluated up to three times here.
		if (NotificationType.OBJECT.equals(getNotificationType())) {
			return getObjectSubscriptionDetails();
		}
		else if (NotificationType.QUERY.equals(getNotificationType()) || NotificationType.WORKBASKET.equals(getNotificationType())) {
			return getQuerySubscriptionDetails();
		}
		
		return null;
	}

	/**
	 * <p>Getter for the field <code>ownerID</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getOwnerID() {
		// A pending owner takes precedence until commit, so setOwnerID compares against it.
		// Otherwise the stored owner ID is converted to its external form.
		if (newOwnerID != null) {
			return newOwnerID;
		}
		return User.getExternalUserId(subscription.getOwnerId());
	}

	/**
	 * <p>Setter for the field <code>ownerID</code>.</p>
	 *
	 * @param ownerID a {@link java.lang.String} object.
	 */
	public void setOwnerID(String ownerID) {
		// Null, empty and whitespace-only IDs are rejected before any comparison.
		if ((ownerID == null) || (ownerID.trim().length() == 0)) {
			throw new SEDNABlueLineException("Setting the notfication owner's ID to \"" + ownerID + "\" is not allowed");
		}
		
		String oldOwner = getOwnerID();
		// Setting the owner the subscription already has, including a pending one, changes nothing
		// and leaves the dirty flag as it was.
		if (!ownerID.equals(oldOwner)) {
			// The new owner is kept until the next commit, which applies it.
			newOwnerID = ownerID;
			dirty = true;
		}
	}

	/**
	 * <p>Getter for the field <code>eventName</code>.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	protected String getEventName() {
		// Always null; the matching setter always throws.
		return null;
	}

	/**
	 * <p>Setter for the field <code>eventName</code>.</p>
	 *
	 * @param eventName a {@link java.lang.String} object.
	 */
	protected void setEventName(String eventName) {
		throw new SEDNABlueLineException("setEventName is not supported by CSB. Do not invoke this method!");
	}

	// Document related methods
	/**
	 * <p>getInformationObject.</p>
	 *
	 * @return a {@link com.sytavia.blueline.IInformationObject} object.
	 */
	protected IInformationObject getInformationObject() {
		// The lookup result is cached. A null result is not cached, so each call retries the
		// lookup while docid is set.
		if ((informationObject == null) && (docid != null)) {
			informationObject = session.getDocumentServer().getInformationObjectByID(docid, session);
		}
		return informationObject;
	}

	/**
	 * <p>getInformationObjectEx.</p>
	 *
	 * @return a {@link com.sytavia.blueline.IInformationObject} object.
	 */
	protected IInformationObject getInformationObjectEx() {
		// If the plain lookup finds nothing, the same ID is retried with an extra argument of 2.
		// Both variants fill the same cached field, so whichever getter runs first determines the
		// object the other one sees.
		if ((informationObject == null) && (docid != null)) {
			informationObject = session.getDocumentServer().getInformationObjectByID(docid, session);
			if (informationObject == null) {
				informationObject = session.getDocumentServer().getInformationObjectByID(docid, session, 2);
			}
		}
		return informationObject;
	}

	/**
	 * <p>getDocumentID.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	protected String getDocumentID() {
		// The loaded object's ID wins over the stored docid. Both are null for subscriptions built
		// without a document.
		if (informationObject != null) {
			return informationObject.getID();
		}
		else {
			return docid;
		}
	}

	/**
	 * <p>sessionIsOwner.</p>
	 *
	 * @param session a {@link com.sytavia.blueline.ISession} object.
	 * @return a boolean.
	 */
	private boolean sessionIsOwner(ISession session) {
		// The owner compared here may be a pending, uncommitted owner from setOwnerID. A null
		// owner, session or session user gives false.
		String ownerId = getOwnerID();
		if ((ownerId != null) && (session != null) && (session.getUser() != null)) {
			String userId = session.getUser().getID();
			if (ownerId.equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/** {@inheritDoc} */
	public boolean hasRight(ISession session, long right) {
		// The session must be this package's Session, since it is cast to reach the document
		// server. The owner check is passed to the security manager together with the requested
		// right.
		return ((IInternalSecurityManager) ((Session) session).getDocumentServer().getSecurityManager()).hasRight(session, session.getSystem(), right, sessionIsOwner(session));
	}

	/**
	 * <p>Getter for the field <code>dirty</code>.</p>
	 *
	 * @return a boolean.
	 */
	public boolean isDirty() {
		// Unsaved edits inside either cached details wrapper also count, so they block execute and
		// the registration methods just as changes to the wrapper do.
		return dirty
			|| ((objectDetails != null) && objectDetails.isDirty())
			|| ((queryDetails != null) && queryDetails.isDirty());
	}

	/** {@inheritDoc} */
	@Override
	public Subscription getSednaObject() {
		// Returns the live model. commit and the registration methods replace it, so a reference
		// held by a caller can become stale.
		return subscription;
	}

	/** {@inheritDoc} */
	@Override
	public Class<? extends SednaObject> getSednaType() {
		return Subscription.class;
	}

	/**
	 * <p>changeWorkbasketRegistration.</p>
	 *
	 * @param workbaskets a {@link java.util.List} object.
	 * @param unregister a boolean.
	 */
	private void changeWorkbasketRegistration(List<IWorkbasket> workbaskets, boolean unregister) {
		// The method name is built only for the error messages below.
		String methodName = (unregister ? "un" : "") + "registerWorkbasket";

		if (subscription instanceof SearchSubscription) {
			SearchSubscription searchSubscription = (SearchSubscription) subscription;

			// Only search subscriptions whose receiver type is WORKBASKET accept workbasket
			// registration.
			if (!NotificationReceiverType.WORKBASKET.equals(searchSubscription.getReceiverType())) {
				throw new SEDNABlueLineException(methodName + " can be applied to NotificationSubscriptions with ReceiverType \"WORKBASKET\" only");
			}

			if (workbaskets == null || workbaskets.isEmpty()) {
				throw new SEDNABlueLineException(methodName + " cannot be applied to an empty collection of workbaskets");
			}
			
			// Null entries are skipped, so registerWorkbasket(null) ends with an empty set and is
			// rejected below. Every other element must be this package's workbasket
			// implementation, because it is cast to reach its model.
			Set<Workbasket> sednaWorkbaskets = new HashSet<>();
			for (IWorkbasket workbasket: workbaskets) {
				if (workbasket != null) {
					sednaWorkbaskets.add(((com.sytavia.sedna.client.bluelineimpl.bpm.Workbasket) workbasket).getSednaObject());
				}
			}

			if (sednaWorkbaskets.isEmpty()) {
				throw new SEDNABlueLineException(methodName + " cannot be applied to an empty collection of workbaskets");
			}
			
			// Refuse to proceed while there are unsaved modifications
			if (isDirty()) {
				throw new SEDNABlueLineException(methodName + " cannot be applied to a NotificationSubscription with unsaved modifications.");
			}
			
			try {
				// One service call serves both directions: the set goes in the first slot with
				// null in the second to register, and in the second slot with null in the first to
				// unregister.
				if (unregister) {
					subscription = session.getSednaSession().getNotificationManagementService().registerWithWorkbasketSubscription(
							searchSubscription, null, sednaWorkbaskets);
				}
				else {
					subscription = session.getSednaSession().getNotificationManagementService().registerWithWorkbasketSubscription(
							searchSubscription, sednaWorkbaskets, null);
				}

				// Both cached details wrappers are dropped so the next getter rebuilds them from
				// the returned model. The dirty flag was already false here.
				queryDetails = null;
				objectDetails = null;
			}
			catch (NotificationServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}
		else {
			throw new SEDNABlueLineException(methodName + " can be applied to NotificationSubscriptions with ReceiverType \"WORKBASKET\" only");
		}
	}

	/** {@inheritDoc} */
	@Override
	public void registerWorkbasket(IWorkbasket workbasket) {
		List<IWorkbasket> workbaskets = new ArrayList<>();
		workbaskets.add(workbasket);

		changeWorkbasketRegistration(workbaskets, false);
	}

	/** {@inheritDoc} */
	@Override
	public void registerWorkbaskets(List<IWorkbasket> workbaskets) {
		changeWorkbasketRegistration(workbaskets, false);
	}

	/** {@inheritDoc} */
	@Override
	public void unregisterWorkbasket(IWorkbasket workbasket) {
		List<IWorkbasket> workbaskets = new ArrayList<>();
		workbaskets.add(workbasket);

		changeWorkbasketRegistration(workbaskets, true);
	}

	/** {@inheritDoc} */
	@Override
	public void unregisterWorkbaskets(List<IWorkbasket> workbaskets) {
		changeWorkbasketRegistration(workbaskets, true);
	}

	/**
	 * <p>changeGroupMembers.</p>
	 *
	 * @param group a {@link com.sytavia.blueline.IGroup} object.
	 * @param users a {@link java.util.List} object.
	 * @param unregister a boolean.
	 */
	private void changeGroupMembers(IGroup group, List<IUser> users, boolean unregister) {
		// The method name is built only for the error messages below.
		String methodName = (unregister ? "un" : "") + "registerGroupMember";

		if (subscription instanceof SearchSubscription) {
			SearchSubscription searchSubscription = (SearchSubscription) subscription;

			if (!NotificationReceiverType.WORKBASKET.equals(searchSubscription.getReceiverType())) {
				throw new SEDNABlueLineException(methodName + " can be applied to NotificationSubscriptions with ReceiverType \"WORKBASKET\" only");
			}

			// The users are checked before the group, so a null group together with an empty list
			// reports the empty list.
			if (users == null || users.isEmpty()) {
				throw new SEDNABlueLineException(methodName + " cannot be applied to an empty collection of users");
			}
			
			if (group == null) {
				throw new SEDNABlueLineException(methodName + " cannot be applied to an empty group");
			}

			Set<IncludedReceiver> includedReceivers = new HashSet<>();
			// Unlike the workbasket variant, a null user aborts the whole call instead of being
			// skipped. Each receiver pairs the group ID with one user ID.
			for (IUser user: users) {
				if (user != null) {
					IncludedReceiver includedReceiver = session.getSednaSession().getNotificationFactory().createIncludedReceiver();
					includedReceiver.setGroupId(group.getID());
					includedReceiver.setUserId(user.getID());
					
					includedReceivers.add(includedReceiver);
				}
				else {
					throw new SEDNABlueLineException(methodName + " cannot be applied to an empty user");
				}
			}
			
			if (includedReceivers.isEmpty()) {
				throw new SEDNABlueLineException(methodName + " cannot be applied to an empty collection of users");
			}
			
			// Refuse to proceed while there are unsaved modifications
			if (isDirty()) {
				throw new SEDNABlueLineException(methodName + " cannot be applied to a NotificationSubscription with unsaved modifications.");
			}
			
			try {
				// Same slot convention as for workbaskets: the first set registers and the second
				// unregisters.
				if (unregister) {
					subscription = session.getSednaSession().getNotificationManagementService().registerIncludedReceiversWithWorkbasketSubscription(
							searchSubscription, null, includedReceivers);
				}
				else {
					subscription = session.getSednaSession().getNotificationManagementService().registerIncludedReceiversWithWorkbasketSubscription(
							searchSubscription, includedReceivers, null);
				}

				// Drops the cached details wrappers so they are rebuilt from the returned model on
				// next access.
				queryDetails = null;
				objectDetails = null;
			}
			catch (NotificationServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}
		else {
			throw new SEDNABlueLineException(methodName + " can be applied to NotificationQuerySubscriptions with ReceiverType \"WORKBASKET\" only");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void registerGroupMember(IGroup group, IUser user) {
		List<IUser> users = new ArrayList<>();
		users.add(user);
		
		changeGroupMembers(group, users, false);
	}

	/** {@inheritDoc} */
	@Override
	public void registerGroupMembers(IGroup group, List<IUser> users) {
		changeGroupMembers(group, users, false);
	}

	/** {@inheritDoc} */
	@Override
	public void unregisterGroupMember(IGroup group, IUser user) {
		List<IUser> users = new ArrayList<>();
		users.add(user);
		
		changeGroupMembers(group, users, true);
	}

	/** {@inheritDoc} */
	@Override
	public void unregisterGroupMembers(IGroup group, List<IUser> users) {
		changeGroupMembers(group, users, true);
	}
	
	/** {@inheritDoc} */
	@Override
	public Map<String, List<String>> getRegisteredGroupMembers() {
		// Builds a map from group ID to the external IDs of the users registered for it. Object
		// subscriptions, or a model without included receivers, give an empty map. The returned
		// map cannot be modified.
		Map<String, List<String>> registeredGroupMembers = new HashMap<>();

		if (subscription instanceof SearchSubscription) {
			Set<IncludedReceiver> includedReceivers = ((SearchSubscription) subscription).getIncludedReceivers();
			
			if (includedReceivers != null) {
				for (IncludedReceiver includedReceiver : ((SearchSubscription) subscription).getIncludedReceivers()) {
					// For example, receivers (G1,a), (G1,b) and (G2,c) become G1 mapped to [a,b]
					// and G2 mapped to [c], with each user ID first converted to its external
					// form.
					List<String> userids = registeredGroupMembers.get(includedReceiver.getGroupId());
					if (userids == null) {
						userids = new ArrayList<>();
						registeredGroupMembers.put(includedReceiver.getGroupId(), userids);
					}
					userids.add(User.getExternalUserId(includedReceiver.getUserId()));
				}
			}
		}
		
		return Collections.unmodifiableMap(registeredGroupMembers);
	}
	
	/** {@inheritDoc} */
	@Override
	public List<String> getRegisteredGroupMembers(IGroup group) {
		// A null group, or a group with no registered members, gives an empty list rather than
		// null.
		List<String> registeredGroupMembers = null;

		if (group != null) {
			Map<String, List<String>> allMembers = getRegisteredGroupMembers();
			registeredGroupMembers =  allMembers.get(group.getID());
		}			
		
		if (registeredGroupMembers == null) {
			registeredGroupMembers = new ArrayList<>();
		}
		
		return Collections.unmodifiableList(registeredGroupMembers);
	}

	/**
	 * Runs a stored search subscription right away through the notification service, using its
	 * server ID, so it must have been committed. The mail address and the search range are passed
	 * through unchanged.
	 */
	public void execute(String mailAddress, Date searchRangeStart, Date searchRangeEnd) {
		// Refuse to execute while there are unsaved modifications
		if (isDirty()) {
			throw new SEDNABlueLineException("The notifiction subscription is modified. Please save changes before executing the notification subscription");
		}
		
		// The dirty check above comes first, so a modified object subscription reports unsaved
		// changes rather than the refusal below.
		if (subscription instanceof SearchSubscription) {
			try {
				session.getSednaSession().getNotificationService().executeProcessingImmediately(
						subscription.getSednaId(), mailAddress, searchRangeStart, searchRangeEnd);
			}
			catch (NotificationServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}
		else {
			throw new SEDNABlueLineException("Executing this notification subscription is not allowed");
		}
		
	}
	
	/** {@inheritDoc} */
	@Override
	public IProcessType getProcessTypeForNotification() {
		// The process type is fetched once and then cached. A null result is not cached, so the
		// lookup is repeated on later calls.
		if (processType == null) {
			String pTypeId = subscription.getHubProcessTypeId();
			processType = session.getBpmService().getProcessType(pTypeId);
		}
		return processType;
	}

	/** {@inheritDoc} */
	@Override
	public void setProcessTypeForNotification(IProcessType processType) {
		// The model's process type ID and the cached process type are set together, so the getter
		// does not return a stale cached value.
		subscription.setHubProcessTypeId(processType.getID());
		this.processType = processType;
		dirty = true;
	}

	/** {@inheritDoc} */
	@Override
	public void setChannelType(NotificationSubscriptionChannelType type) {
		// Mirrors getChannelType: WORKBASKET maps to WORKB by hand, and every other type goes
		// through the generic enum conversion.
		if (NotificationSubscriptionChannelType.WORKBASKET == type) {
			subscription.setChannelType(ChannelType.WORKB);
		}
		else {
			subscription.setChannelType(SednaUtil.convertEnum(ChannelType.class, type));
		}		
		dirty = true;
	}
}
