/*
 * Wraps a SubscriptionDetails model with BlueLine-style accessors for templates, receivers, role
 * and external receivers, and tracks a dirty flag that every setter sets. User, unit, group and
 * workbasket receivers are kept as four external-ID arrays, filled lazily on first access by
 * sorting the model's single internal receiver set by kind. Edits to those arrays stay local until
 * commitReceivers merges them back into one internal ID set and writes it to the model. External
 * receivers and descriptor receivers skip this cache and are written to the model at once.
 */
package com.sytavia.sedna.client.bluelineimpl.notification;

import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.orga.Group;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.Unit;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.notification.SubscriptionDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NotificationSubscriptionDetails {

	private SubscriptionDetails details;
	protected Session session;
	private static Log log = LogFactory.getLog(NotificationSubscriptionDetails.class);
	/**
	 * Set by every setter and cleared only through markAsNonDirty.
	 */
	private boolean dirty = false;

	/**
	 * Null means the receiver arrays have not been loaded from the model yet; initReceivers and
	 * commitReceivers both test this field.
	 */
	private String[] receiverUserIDs;
	private String[] receiverUnitIDs;
	private String[] receiverGroupIDs;
	private String[] receiverWorkbasketIDs;

	public NotificationSubscriptionDetails(SubscriptionDetails details, Session session) {
		this.details = details;
		this.session = session;
	};

	public String getAdditionalInformation() {
		return details.getAdditionalInformation();
	}

	public void setAdditionalInformation(String additionalInformation) {
		details.setAdditionalInformation(additionalInformation);
		markAsDirty();
	}

	public String getSubjectNotificationTemplateID() {
		return details.getSubjectVelocityTemplateId();
	}

	public void setSubjectNotificationTemplateID(String id) {
		details.setSubjectVelocityTemplateId(id);
		markAsDirty();
	}

	public String getBodyNotificationTemplateID() {
		return details.getBodyVelocityTemplateId();
	}

	public void setBodyNotificationTemplateID(String id) {
		details.setBodyVelocityTemplateId(id);
		markAsDirty();
	}

	/**
	 * Returns an empty array for a null list, so callers can always read the length.
	 */
	private String[] convertToArray(List<String> vector) {
		if (vector == null) {
			return new String[0];
		}
		String[] result = new String[vector.size()];
		if (!vector.isEmpty()) {
			vector.toArray(result);
		}
		return result;
	}

	/**
	 * Each internal receiver ID is classified by the first lookup that succeeds: user, then unit,
	 * then group, then workbasket.
	 */
	private void initReceiversSync() {
		if (receiverUserIDs == null) {
			Set<String> receivers = details.getReceivers();

			List<String> userIDs = new ArrayList<String>();
			List<String> unitIDs = new ArrayList<String>();
			List<String> groupIDs = new ArrayList<String>();
			List<String> workbasketIDs = new ArrayList<String>();

			for (String receiver : receivers) {
				User user = session.getOrgaCache().getUserByInternalId(receiver);
				if (user != null) {
					// User and unit IDs are stored in external form, while group and workbasket
					// IDs are kept exactly as stored in the model.
					userIDs.add(User.getExternalUserId(receiver));
					continue;
				}
				Unit unit = session.getOrgaCache().getUnitByInternalId(receiver);
				if (unit != null) {
					unitIDs.add(Unit.getExternalUnitId(receiver));
					continue;
				}
				IGroup group = session.getOrgaCache().getGroup(receiver);
				if (group != null) {
					groupIDs.add(receiver);
					continue;
				}
				IWorkbasket workbasket = null;
				// Workbaskets are only looked up when the session supports the BPM service;
				// otherwise such IDs fall through to the warning.
				if (session.isBpmServiceSupported()) {
					workbasket = session.getBpmService().getWorkbasket(receiver);
				}
				if (workbasket != null) {
					workbasketIDs.add(receiver);
					continue;
				}
				// An ID matching no kind is logged and dropped, so it is missing from all four
				// arrays and from the next commit.
				log.warn("Found unresolved ID \"" + receiver + "\" in receivers collection of notification subscription");
			}

			receiverGroupIDs = convertToArray(groupIDs);
			receiverUnitIDs = convertToArray(unitIDs);
			receiverWorkbasketIDs = convertToArray(workbasketIDs);
			// Assigned last, so the flag field stays null until the other three arrays are filled.
			receiverUserIDs = convertToArray(userIDs);
		}

	}

	private void initReceivers() {
		if (receiverUserIDs == null) {
			initReceiversSync();
		}
	}

	/**
	 * Returns a copy, so changing the result does not touch the cached receivers.
	 */
	public String[] getReceiverUserIDs() {
		initReceivers();
		return Arrays.copyOf(receiverUserIDs, receiverUserIDs.length);
	}

	/**
	 * Loads all four arrays first so that replacing one kind does not lose the others on the next
	 * commit; the given array is stored by reference.
	 */
	public void setReceiverUserIDs(String[] receiverIDs) {
		initReceivers();
		receiverUserIDs = receiverIDs;
		markAsDirty();
	}

	public String[] getReceiverUnitIDs() {
		initReceivers();
		return Arrays.copyOf(receiverUnitIDs, receiverUnitIDs.length);
	}

	public void setReceiverUnitIDs(String[] receiverIDs) {
		initReceivers();
		receiverUnitIDs = receiverIDs;
		markAsDirty();
	}

	public String[] getReceiverGroupIDs() {
		initReceivers();
		return Arrays.copyOf(receiverGroupIDs, receiverGroupIDs.length);
	}

	public void setReceiverGroupIDs(String[] receiverIDs) {
		initReceivers();
		receiverGroupIDs = receiverIDs;
		markAsDirty();
	}

	public String[] getReceiverWorkbasketIDs() {
		initReceivers();
		return Arrays.copyOf(receiverWorkbasketIDs, receiverWorkbasketIDs.length);
	}

	public void setReceiverWorkbasketIDs(String[] receiverIDs) {
		initReceivers();
		receiverWorkbasketIDs = receiverIDs;
		markAsDirty();
	}

	/**
	 * Copies a set into an array in the set's iteration order; a null set gives an empty array.
	 */
	protected String[] convertToArray(Set<String> set) {
		if (set == null) {
			return new String[0];
		}
		String[] result = new String[set.size()];
		int i = 0;
		for (String receiver : set) {
			result[i++] = receiver;
		}
		return result;
	}

	public String[] getExternalReceivers() {
		Set<String> externalReceivers = details.getExternalReceivers();
		return convertToArray(externalReceivers);
	}

	/**
	 * Written straight to the model, not through commitReceivers; duplicate addresses collapse in
	 * the set.
	 */
	public void setExternalReceivers(String[] externalReceivers) {
		initReceivers();
		Set<String> externalReceiverSet = new HashSet<String>();
		for (String externalReceiver : externalReceivers) {
			externalReceiverSet.add(externalReceiver);
		}
		details.setExternalReceivers(externalReceiverSet);
		markAsDirty();
	}

	public String[] getReceiverDescriptorIDs() {
		Set<AttributeDefinition> attributeDefinitions = details.getReceiverAttributeDefinitions();

		String[] result = new String[attributeDefinitions.size()];

		int i = 0;
		for (AttributeDefinition attributeDefinition : attributeDefinitions) {
			// Converts each attribute definition's Sedna ID to an external descriptor ID using a
			// fixed prefix.
			result[i++] = CsbBluelineUtils.getExternalId("10000002", attributeDefinition.getSednaId());
		}
		return result;
	}

	/**
	 * Every ID is checked before the model is changed, so a descriptor without an attribute
	 * definition throws and leaves the previous receiver descriptors in place.
	 */
	public void setReceiverDescriptorIDs(String[] descriptorIDs) {
		initReceivers();
		Set<AttributeDefinition> descriptorSet = new HashSet<AttributeDefinition>();
		for (String descriptorID : descriptorIDs) {
			Descriptor desc = session.getMetaDataService().getDescriptor(descriptorID);
			if (desc.getAttributeDefinition() == null) {
				throw new SEDNABlueLineException("Descriptor \"" + descriptorID + "\" can't be used for receivers of notifications");
			}
			descriptorSet.add(desc.getAttributeDefinition());
		}
		details.setReceiverAttributeDefinitions(descriptorSet);
		markAsDirty();
	}

	public String getRoleID() {
		return Role.getExternalRoleId(details.getRoleId());
	}

	/**
	 * A trimmed ID of four characters is treated as an external role ID and stored as that role's
	 * internal ID when the role is found; any other value, or an unknown role, is stored exactly
	 * as given, untrimmed.
	 */
	public void setRoleID(String id) {
		if (id != null && id.trim().length() == 4) {
			Role role = session.getOrgaCache().getRole(id.trim());
			if (role != null) {
				details.setRoleId(role.getInternalId());
			} else {
				details.setRoleId(id);
			}
		} else {
			details.setRoleId(id);
		}
		markAsDirty();
	}

	public Date getLastNotificationTimestamp() {
		return details.getLastMessageSentTimestamp();
	}

	protected void clearReceivers2(SubscriptionDetails details) {
		this.details = details;
		receiverUserIDs = null;
	}

	/**
	 * Treats the sets as equal when they have the same size and every element of the first is in
	 * the second.
	 */
	private boolean areSetsEqual(Set<String> set1, Set<String> set2) {
		if (set1.size() != set2.size()) {
			return false;
		}
		for (String s1 : set1) {
			if (!set2.contains(s1)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Does nothing unless the receivers were loaded or set, since receiverUserIDs is null
	 * otherwise.
	 */
	protected void commitReceivers() {
		Set<String> receivers = new HashSet<String>();

		if (receiverUserIDs != null) {
			for (String id : receiverUserIDs) {
				// Four-character user IDs are treated as external and replaced by the user's
				// internal ID; any other ID, or an unknown user, is kept unchanged.
				if (id != null && id.length() == 4) {
					User user = session.getOrgaCache().getUser(id);
					if (user != null) {
						receivers.add(user.getInternalId());
					} else {
						receivers.add(id);
					}
				} else {
					receivers.add(id);
				}
			}

			if (receiverUnitIDs != null) {
				for (String id : receiverUnitIDs) {
					if (id != null && id.length() == 4) {
						Group group = session.getOrgaCache().getGroup(id);
						// A four-character unit ID is converted only when the cache returns a
						// Unit; a plain group with that ID is kept unchanged.
						if ((group != null) && (group instanceof Unit)) {
							receivers.add(((Unit) group).getInternalId());
						} else {
							receivers.add(id);
						}
					} else {
						receivers.add(id);
					}
				}
			}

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

			Set<String> oldReceivers = details.getReceivers();
			// The model is written only when the merged set differs from the stored one, so an
			// unchanged receiver list leaves the model untouched.
			if (!areSetsEqual(receivers, oldReceivers)) {
				details.setReceivers(receivers);
			}
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	protected void markAsDirty() {
		dirty = true;
	}

	protected void markAsNonDirty() {
		dirty = false;
	}
}
