/*
 * Details view for object subscriptions backed by the older ObjectSubscriptionDetailsData DTO. The
 * event and target accessors work as in ObjectSubscriptionDetailsImpl: each one reads the details
 * again from the owning OldObjectSubscriptionImpl, and each mutator marks it dirty. The
 * second-degree, folder and subobject getters return fixed defaults. Their setters always throw
 * ClientRuntimeException naming 4.1.0 as the required server version.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.exception.ClientRuntimeException;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.notification.ConsideredSubobjects;
import com.sytavia.sedna.client.model.notification.ObjectSubscriptionDetails;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.CsbServerVersionImpl;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscriptionDetailsData;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class OldObjectSubscriptionDetailsImpl<T extends ObjectSubscriptionDetailsData>
			extends SubscriptionDetailsImpl<T>
			implements ObjectSubscriptionDetails {

	/**
	 * Owning subscription, which supplies the DTO, the session version used in error messages, and
	 * the dirty flag.
	 */
	private final OldObjectSubscriptionImpl	objectSubscription;
	
	OldObjectSubscriptionDetailsImpl(OldObjectSubscriptionImpl objectSubscription) {
		super(objectSubscription, getDto(objectSubscription));
		this.objectSubscription = objectSubscription;
	}

	
	/**
	 * Requires the subscription's DTO to be an ObjectSubscriptionData and returns its nested
	 * details.
	 */
	private static ObjectSubscriptionDetailsData getDto(OldObjectSubscriptionImpl objectSubscription) {
		ObjectSubscriptionData objectSubscriptionData =
				(ObjectSubscriptionData)objectSubscription.getDTO();
		return objectSubscriptionData.getDetails();
	}

	private ObjectSubscriptionDetailsData getDto() {
		return getDto(objectSubscription);
	}

	
	/**
	 * Unmodifiable view of the live set, reflecting later add, remove and set calls.
	 */
	public Set<String> getNotificationEvents() {
		return Collections.unmodifiableSet(getDto().getNotificationEvents());
	}


	public boolean addNotificationEvent(String event) {
		// Dirty only on an actual change; a duplicate event returns false.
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
		// Copying before the clear lets a view of this same set be passed in; null leaves the set
		// empty, and dirty is set in every case.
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
			// Converted into the client enum by constant name.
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
		// Always false for this DTO type.
		return false;
	}


	@Override
	public void setIsSecondDegreeSubscription(boolean isSecondDegreeSubscription) {
		// Thrown unconditionally, whatever the session's server version; the message reports that
		// version alongside 4.1.0.
		CsbServerVersion requiredMinimumVersion = new CsbServerVersionImpl(4,1,0);
		throw new ClientRuntimeException(ErrorMessages.getMessage("Service.CSBVersionTooOld",
				objectSubscription.getSEDNASession().getCsbServerVersion().getVersionString(),
				requiredMinimumVersion.getVersionString()), (ErrorCode) null);
	}


	@Override
	public Set<String> getIncludedFolderNodeIds() {
		// Null here matches what the newer implementation returns when the property is absent.
		return null;
	}


	@Override
	public void setIncludedFolderNodeIds(Set<String> includedFolderNodes) {
		CsbServerVersion requiredMinimumVersion = new CsbServerVersionImpl(4,1,0);
		throw new ClientRuntimeException(ErrorMessages.getMessage("Service.CSBVersionTooOld",
				objectSubscription.getSEDNASession().getCsbServerVersion().getVersionString(),
				requiredMinimumVersion.getVersionString()), (ErrorCode) null);
	}


	@Override
	public ConsideredSubobjects getConsideredSubobjects() {
		// Always null for this DTO type.
		return null;
	}


	@Override
	public void setConsideredSubobjects(ConsideredSubobjects consideredSubobjects) {
		CsbServerVersion requiredMinimumVersion = new CsbServerVersionImpl(4,1,0);
		throw new ClientRuntimeException(ErrorMessages.getMessage("Service.CSBVersionTooOld",
				objectSubscription.getSEDNASession().getCsbServerVersion().getVersionString(),
				requiredMinimumVersion.getVersionString()), (ErrorCode) null);
	}

}
