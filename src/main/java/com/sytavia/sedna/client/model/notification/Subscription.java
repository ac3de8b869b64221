package com.sytavia.sedna.client.model.notification;

import com.sytavia.sedna.client.model.IdentifiableAccessControlledObject;
import com.sytavia.sedna.client.model.StorableObject;
import com.sytavia.sedna.client.model.User;

import java.util.Date;

/**
 * Base of all subscription kinds. The creation date, last execution time and personal flag are
 * read-only here. The owner can be set but not read through this type.
 */
public interface Subscription extends IdentifiableAccessControlledObject, StorableObject {

	/**
	 * The assocated chanel type with that subscription.
	 */
	ChannelType getChannelType();

	void setChannelType(ChannelType channelType);

	Date getCreationDate();

	boolean isActive();

	void setActive(boolean active);

	String getDeactivationCause();

	void setDeactivationCause(String deactivationCause);

	String getDescription();

	void setDescription(String description);

	String getLabel();

	void setLabel(String label);

	/**
	 * Date of the last execution of this subscription.
	 */
	Date getLastExecutionTimestamp();

	/**
	 * If the subscription is assigned to a unit a flag indicating whether the details are hidden for users with only read permission.
	 */
	boolean isHideDetails();

	void setHideDetails(boolean value);

	/**
	 * False if the user owning the subscription is not a member of the unit the subscription is assigned to.
	 */
	boolean isPersonalSubscription();

	String getExternalType();

	void setExternalType(String externalType);

	/**
	 * Subscription owner
	 */
	void setOwner(User value);

	String getHubProcessTypeId();

	void setHubProcessTypeId(String value);

}
