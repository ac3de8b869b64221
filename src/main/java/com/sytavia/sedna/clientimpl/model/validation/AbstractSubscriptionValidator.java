package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.notification.Subscription;

import org.springframework.validation.Errors;

public abstract class AbstractSubscriptionValidator {

	/**
	 * Rejects the subscription if it has no channel type.
	 * @param subscription the subscription to validate
	 * @param errors any resulting errors will be added to this object
	 */	
	public void validate(Subscription subscription, Errors errors) {	
		// The subscription itself must not be null. Only a missing channel type is rejected.
		if (subscription.getChannelType()==null) {
			errors.rejectValue("channelType", "channelType.empty");
		}
	}
}
