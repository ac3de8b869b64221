/*
 * Validates any SearchSubscription by casting it and running the checks inherited from
 * AbstractSubscriptionValidator.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.notification.SearchSubscription;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class SearchSubscriptionValidator extends AbstractSubscriptionValidator implements Validator
{

	@Override
	public boolean supports(Class<?> clazz)
	{
		// isAssignableFrom accepts every implementation of SearchSubscription, unlike the
		// exact-class entity variant.
		return SearchSubscription.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object obj, Errors errors)
	{
		SearchSubscription subscription = (SearchSubscription) obj;
		super.validate(subscription, errors);
	}
}
