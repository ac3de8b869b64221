/*
 * Adapts a subscription-details transfer object to the SubscriptionDetails interface for an owning
 * SubscriptionImpl. The owner supplies the session for lookups and gets setDirtyFlag after each
 * effective change made through the mutators. Receiver attribute definitions are kept twice, as
 * resolved objects in a local set and as ids in the dto, and each mutator updates both. The ids
 * are resolved eagerly when the object is built or given a new dto. Subject and body templates are
 * cached lazily by id and dropped whenever their id changes, and failed lookups surface as
 * LazyInitializationFailedException.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.notification.SubscriptionDetails;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.services.transfer.xf.types.AbstractSubscriptionDetailsData;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractSubscriptionDetailsImpl<T extends AbstractSubscriptionDetailsData> implements SubscriptionDetails {

	/**
	 * Resolved counterparts of the dto's receiver attribute definition ids. The two sets must stay
	 * in step, so they are only changed together.
	 */
	private final Set<AttributeDefinition> receiverAttributeDefinitions = new HashSet<>();
	private T dto;
	private final SubscriptionImpl subscription;
	/**
	 * Lazily filled caches. A null here means the template is not loaded yet or was reset, not
	 * necessarily that no template id is set.
	 */
	private VelocityTemplate subjectVelocityTemplate;
	private VelocityTemplate bodyVelocityTemplate;

	AbstractSubscriptionDetailsImpl(final SubscriptionImpl subscription, final T dto) {
		this.subscription = subscription;
		this.dto = dto;
		init();
	}

	public void setDTO(final T dto) {
		this.dto = dto;
		// Clears the cached state and resolves receiverAttributeDefinitions again from the new dto.
		// Templates reload lazily on their next get.
		reInit();
		init();
	}

	/**
	 * Leaves the dto untouched and clears only derived state. Without a following init, the
	 * attribute-definition set stays empty while the dto still lists ids.
	 */
	protected void reInit() {
		receiverAttributeDefinitions.clear();
		subjectVelocityTemplate = null;
		bodyVelocityTemplate = null;
	}

	protected void init() {
		try {

			final Set<String> receiverAttDefs = dto.getReceiverAttributeDefinitions();
			// A null or empty id set leaves the local set empty. Each id costs one schema-service
			// lookup.
			if (null != receiverAttDefs && !receiverAttDefs.isEmpty()) {
				for (final String id : receiverAttDefs) {
					final AttributeDefinition attributeDefinition = subscription.getSEDNASession().getSchemaService()
							.findAttributeDefinition(id);
					if (null == attributeDefinition) {
						// An unknown id aborts the loop, so definitions added before it remain in
						// the set, and the constructor or setDTO fails with this exception.
						throw new LazyInitializationFailedException("attribute definition with id '" + id
								+ "' was not found on the server");
					}
					receiverAttributeDefinitions.add(attributeDefinition);
				}
			}

		} catch (final ServiceException e) {
			// Checked lookup failures are rethrown unchecked, so the constructor and setDTO need
			// no throws clause.
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	@Override
	public String getRoleId() {
		return dto.getRoleId();
	}

	@Override
	public void setRoleId(final String roleId) {
		dto.setRoleId(roleId);
		subscription.setDirtyFlag();

	}

	@Override
	public Set<String> getReceivers() {
		// A read-only view of the dto's live set, so later add and remove calls show through it.
		// Changes must go through the add and remove methods, which set the dirty flag.
		return Collections.unmodifiableSet(dto.getReceivers());
	}

	@Override
	public boolean addReceiver(final String receiverId) {
		// Set.add returns false for a duplicate. In that case nothing is marked dirty and false is
		// returned.
		if (dto.getReceivers().add(receiverId)) {
			subscription.setDirtyFlag();
			return true;
		}
		return false;
	}

	@Override
	public boolean removeReceiver(final String receiverId) {
		if (dto.getReceivers().remove(receiverId)) {
			subscription.setDirtyFlag();
			return true;
		}
		return false;
	}

	@Override
	public void setReceivers(final Set<String> receivers) {
		// The argument is copied before the clear because it may be backed by the dto's own set,
		// such as the view from getReceivers(). Clearing first would empty that source and leave
		// no receivers. A null argument clears all receivers and still marks the subscription
		// dirty.
		final Set<String> newReceivers = (null != receivers) ? new HashSet<>(receivers) : null;
		dto.getReceivers().clear();
		if (null != newReceivers) {
			dto.getReceivers().addAll(newReceivers);
		}
		subscription.setDirtyFlag();

	}

	@Override
	public Set<String> getExternalReceivers() {
		return Collections.unmodifiableSet(dto.getExternalReceivers());
	}

	@Override
	public boolean addExternalReceiver(final String receiver) {
		if (dto.getExternalReceivers().add(receiver)) {
			subscription.setDirtyFlag();
			return true;
		}
		return false;
	}

	@Override
	public boolean removeExternalReceiver(final String receiver) {
		if (dto.getExternalReceivers().remove(receiver)) {
			subscription.setDirtyFlag();
			return true;
		}
		return false;
	}

	@Override
	public void setExternalReceivers(final Set<String> receivers) {
		final Set<String> newReceivers = (null != receivers) ? new HashSet<>(receivers) : null;
		dto.getExternalReceivers().clear();
		if (null != newReceivers) {
			dto.getExternalReceivers().addAll(newReceivers);
		}
		subscription.setDirtyFlag();
	}

	@Override
	public Set<AttributeDefinition> getReceiverAttributeDefinitions() {
		return Collections.unmodifiableSet(receiverAttributeDefinitions);
	}

	@Override
	public void setReceiverAttributeDefinitions(final Set<AttributeDefinition> attributeDefinitions) {
		// The same copy-before-clear reasoning as setReceivers applies here. The dto ids are
		// rebuilt from each definition's SEDNA id, and null clears both sets.
		final Set<AttributeDefinition> newDefinitions = (null != attributeDefinitions) ? new HashSet<>(attributeDefinitions) : null;
		receiverAttributeDefinitions.clear();
		dto.getReceiverAttributeDefinitions().clear();
		if (null != newDefinitions) {
			receiverAttributeDefinitions.addAll(newDefinitions);
			for (final AttributeDefinition attributeDefinition : newDefinitions) {
				dto.getReceiverAttributeDefinitions().add(attributeDefinition.getSednaId());
			}
		}
		subscription.setDirtyFlag();
	}

	@Override
	public boolean addReceiverAttributeDefinition(final AttributeDefinition attributeDefinition) {
		// The local object set decides whether anything changed, so the dto id is added only when
		// the object was new.
		if (receiverAttributeDefinitions.add(attributeDefinition)) {
			dto.getReceiverAttributeDefinitions().add(attributeDefinition.getSednaId());
			subscription.setDirtyFlag();
			return true;
		}
		return false;
	}

	@Override
	public boolean removeReceiverAttributeDefinition(final AttributeDefinition attributeDefinition) {
		// Removal matches by object equality, and the dto id is removed only if the object was
		// actually in the local set.
		if (receiverAttributeDefinitions.remove(attributeDefinition)) {
			dto.getReceiverAttributeDefinitions().remove(attributeDefinition.getSednaId());
			subscription.setDirtyFlag();
			return true;
		}
		return false;
	}

	@Override
	public String getSubjectVelocityTemplateId() {
		return dto.getSubjectVelocityTemplateId();
	}

	@Override
	public VelocityTemplate getSubjectVelocityTemplate() {
		// Loads the template once through initTemplate when an id exists and nothing is cached. A
		// null id returns null without any lookup.
		if (null != getSubjectVelocityTemplateId() && null == subjectVelocityTemplate) {
			subjectVelocityTemplate = initTemplate(getSubjectVelocityTemplateId());
		}
		return subjectVelocityTemplate;
	}

	@Override
	public void setSubjectVelocityTemplateId(final String velocityTemplateId) {
		dto.setSubjectVelocityTemplateId(velocityTemplateId);
		// Dropping the cache forces the next getter call to fetch the template for the new id.
		subjectVelocityTemplate = null;
		subscription.setDirtyFlag();
	}

	@Override
	public void setSubjectVelocityTemplate(final VelocityTemplate velocityTemplate) {
		if (null != velocityTemplate) {
			setSubjectVelocityTemplateId(velocityTemplate.getSednaId());
		} else {
			setSubjectVelocityTemplateId(null);
		}
		// Assigned after the id setter because that setter clears the cache. Reversing the order
		// would discard the passed template and cause a server lookup on the next get.
		subjectVelocityTemplate = velocityTemplate;
	}

	@Override
	public String getBodyVelocityTemplateId() {
		return dto.getBodyVelocityTemplateId();
	}

	@Override
	public VelocityTemplate getBodyVelocityTemplate() {
		if (null != getBodyVelocityTemplateId() && null == bodyVelocityTemplate) {
			bodyVelocityTemplate = initTemplate(getBodyVelocityTemplateId());
		}
		return bodyVelocityTemplate;
	}

	private VelocityTemplate initTemplate(final String templateId) {
		try {
			final VelocityTemplate velocityTemplate = subscription.getSEDNASession().getNotificationService()
					.findVelocityTemplate(templateId);
			// A missing template is treated as a failure rather than returned as null.
			if (null == velocityTemplate) {
				throw new LazyInitializationFailedException("velocity template with id '" + templateId + "' was not found on the server");
			}
			return velocityTemplate;
		} catch (final ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	@Override
	public void setBodyVelocityTemplateId(final String velocityTemplateId) {
		dto.setBodyVelocityTemplateId(velocityTemplateId);
		subscription.setDirtyFlag();
		bodyVelocityTemplate = null;
	}

	@Override
	public void setBodyVelocityTemplate(final VelocityTemplate velocityTemplate) {
		if (null != velocityTemplate) {
			setBodyVelocityTemplateId(velocityTemplate.getSednaId());
		} else {
			setBodyVelocityTemplateId(null);
		}
		bodyVelocityTemplate = velocityTemplate;
	}

	@Override
	public Date getLastMessageSentTimestamp() {
		return dto.getLastMessageSentTimestamp();
	}

	@Override
	public String getAdditionalInformation() {
		return dto.getAdditionalInformation();
	}

	@Override
	public void setAdditionalInformation(final String additionalInformation) {
		dto.setAdditionalInformation(additionalInformation);
		subscription.setDirtyFlag();
	}
}
