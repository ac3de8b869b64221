/*
 * Client-side view of an object subscription's details, backed by the
 * ObjectSubscriptionDetails2Data nested in the owning ObjectSubscriptionImpl's DTO. Every accessor
 * fetches that details DTO again from the subscription, so reads and writes follow whatever DTO
 * the subscription holds, including after save replaces it. Each mutator edits the DTO in place
 * and then calls setDirtyFlag on the subscription so the next save sends the change. The
 * second-degree, included-folder and considered-subobject settings live in the DTO's additional
 * properties, and their setters need a server at 4.1 or later or throw ClientRuntimeException.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.exception.ClientRuntimeException;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.notification.ConsideredSubobjects;
import com.sytavia.sedna.client.model.notification.ObjectSubscriptionDetails;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.CsbServerVersionImpl;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscription2Data;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscriptionDetails2Data;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ObjectSubscriptionDetailsImpl<T extends ObjectSubscriptionDetails2Data>
			extends AbstractSubscriptionDetailsImpl<T>
			implements ObjectSubscriptionDetails {

	/**
	 * Owning subscription, which supplies the details DTO, the session used for version checks,
	 * and the dirty flag.
	 */
	private final ObjectSubscriptionImpl	objectSubscription;
	
	ObjectSubscriptionDetailsImpl(ObjectSubscriptionImpl objectSubscription) {
		// Only a static helper can run before the super call, so the details DTO is pulled from
		// the subscription there; the cast to T is unchecked.
		super(objectSubscription, (T) getDto(objectSubscription));
		this.objectSubscription = objectSubscription;
	}

	
	/**
	 * Casts the subscription's DTO to ObjectSubscription2Data and returns its nested details, so a
	 * subscription holding another DTO type fails here with ClassCastException.
	 */
	private static ObjectSubscriptionDetails2Data getDto(ObjectSubscriptionImpl objectSubscription) {
		ObjectSubscription2Data objectSubscriptionData =
				(ObjectSubscription2Data)objectSubscription.getDTO();
		return objectSubscriptionData.getDetails();
	}

	private ObjectSubscriptionDetails2Data getDto() {
		return getDto(objectSubscription);
	}

	
	/**
	 * Read-only view over the live DTO set: later add or remove calls show through it, but callers
	 * cannot change it directly.
	 */
	public Set<String> getNotificationEvents() {
		return Collections.unmodifiableSet(getDto().getNotificationEvents());
	}


	/**
	 * The subscription is marked dirty only when the set actually changed; adding an event already
	 * present returns false and leaves the flag alone.
	 */
	public boolean addNotificationEvent(String event) {
		if (getDto().getNotificationEvents().add(event)) {
			objectSubscription.setDirtyFlag();
			return true;
		}
		else {
			return false;
		}
	}


	public boolean removeNotificationEvent(String event) {
		if (getDto().getNotificationEvents().remove(event)) {
			objectSubscription.setDirtyFlag();
			return true;
		}
		else {
			return false;
		}
	}


	public void setNotificationEvents(Set<String> events) {
		// Copying before the clear keeps the view from getNotificationEvents usable as the
		// argument, since it shares this set and would otherwise be emptied too. Null leaves the
		// set empty, and the subscription is marked dirty in every case.
		Set<String> newEvents = (null != events) ? new HashSet<String>(events) : null;
		getDto().getNotificationEvents().clear();
		if (null != newEvents) {
			getDto().getNotificationEvents().addAll(newEvents);
		}
		objectSubscription.setDirtyFlag();
	}


	public String getTargetObjectId() {
		return getDto().getTargetObjectId();
	}


	public Date getTargetObjectInstanceDate() {
		return getDto().getTargetObjectInstanceDate();
	}


	@Override
	public String getTargetObjectContentRepositoryId() {
		return getDto().getTargetObjectContentRepositoryId();
	}


	public String getTargetSourceSubNodeId() {
		return getDto().getTargetSourceSubNodeId();
	}


	public com.sytavia.sedna.client.model.SchemaMetaType getTargetObjectSchemaMetaType() {
		if (getDto() != null) {
			// Maps the base-schema enum to the client enum by constant name, so a name missing
			// from the client enum makes valueOf throw IllegalArgumentException.
			com.sytavia.sedna.base.schema.SchemaMetaType metaType = getDto().getTargetObjectSchemaMetaType();
			if (metaType != null)
				return com.sytavia.sedna.client.model.SchemaMetaType.valueOf(metaType.toString());
			else
				return null;
		}
		return null;
	}


	@Override
	public boolean getIsSecondDegreeSubscription() {
		// An absent property reads as false.
		if (getDto().hasAdditionalProperty("notification_is_second_degree_subscription_id")) {
			return getDto().getAdditionalPropertyBoolean("notification_is_second_degree_subscription_id", false);
		} else {
			return false;
		}
	}


	@Override
	public void setIsSecondDegreeSubscription(boolean isSecondDegreeSubscription) {
		// Setting additional properties is only possible since CSB release 4.1 build 0
		if (objectSubscription.getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
			getDto().setAdditionalProperty("notification_is_second_degree_subscription_id", isSecondDegreeSubscription);
			objectSubscription.setDirtyFlag();
		} else {
			// On an older server, the error message reports the session's actual server version
			// and 4.1.0 as the minimum.
			CsbServerVersion requiredMinimumVersion = new CsbServerVersionImpl(4,1,0);
			throw new ClientRuntimeException(ErrorMessages.getMessage("Service.CSBVersionTooOld",
					objectSubscription.getSEDNASession().getCsbServerVersion().getVersionString(),
					requiredMinimumVersion.getVersionString()), (ErrorCode) null);
		}
	}


	@Override
	public Set<String> getIncludedFolderNodeIds() {
		if (getDto().hasAdditionalProperty("notification_included_foldernodes_id")) {
			// Returns null rather than an empty set when the property was never set.
			return getDto().getAdditionalPropertySet("notification_included_foldernodes_id", String.class);
		} else {
			return null;
		}
	}


	@Override
	public void setIncludedFolderNodeIds(Set<String> includedFolderNodes) {
		// Setting additional properties is only possible since CSB release 4.1 build 0
		if (objectSubscription.getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
			// clear the previous values before setting the new ones
			getDto().setAdditionalProperty("notification_included_foldernodes_id", new HashSet<String>());
			// Null is stored as an empty set, so the property ends up present but empty rather
			// than removed.
			if (includedFolderNodes == null)
				includedFolderNodes = new HashSet<String>();
			getDto().setAdditionalPropertyWithNullValues("notification_included_foldernodes_id", includedFolderNodes, TOState.UPDATE);
			objectSubscription.setDirtyFlag();
		} else {
			CsbServerVersion requiredMinimumVersion = new CsbServerVersionImpl(4,1,0);
			throw new ClientRuntimeException(ErrorMessages.getMessage("Service.CSBVersionTooOld",
					objectSubscription.getSEDNASession().getCsbServerVersion().getVersionString(),
					requiredMinimumVersion.getVersionString()), (ErrorCode) null);
		}
	}


	@Override
	public ConsideredSubobjects getConsideredSubobjects() {
		if (getDto().hasAdditionalProperty("notification_considered_sub_objects_id")) {
			// Only the first value in the property bag is used, and it is turned back into a
			// constant by name.
			return ConsideredSubobjects.valueOf(getDto().getAdditionalPropertyFromBag("notification_considered_sub_objects_id").getValues()[0]);
		} else {
			return null;
		}
	}


	@Override
	public void setConsideredSubobjects(ConsideredSubobjects consideredSubobjects) {
		// Setting additional properties is only possible since CSB release 4.1 build 0
		if (objectSubscription.getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
			// Null clears the value through setAdditionalPropertyWithNullValues; any other value
			// is stored as its name(), which the getter reverses with valueOf.
			if (consideredSubobjects == null)
				getDto().setAdditionalPropertyWithNullValues("notification_considered_sub_objects_id", null, null);
			else
				getDto().setAdditionalProperty("notification_considered_sub_objects_id", consideredSubobjects.name());
			objectSubscription.setDirtyFlag();
		} else {
			CsbServerVersion requiredMinimumVersion = new CsbServerVersionImpl(4,1,0);
			throw new ClientRuntimeException(ErrorMessages.getMessage("Service.CSBVersionTooOld",
					objectSubscription.getSEDNASession().getCsbServerVersion().getVersionString(),
					requiredMinimumVersion.getVersionString()), (ErrorCode) null);
		}
	}

}
