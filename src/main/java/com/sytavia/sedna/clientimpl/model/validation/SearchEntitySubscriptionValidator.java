/*
 * Validates a SearchEntitySubscriptionImpl by casting it and running the checks inherited from
 * AbstractSubscriptionValidator.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.notification.SearchEntitySubscriptionImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class SearchEntitySubscriptionValidator extends AbstractSubscriptionValidator implements Validator
{

	@Override
	public boolean supports(Class<?> clazz)
	{
		// Needs an exact class match; subclasses are not supported.
		return SearchEntitySubscriptionImpl.class.equals(clazz);
	}

	@Override
	public void validate(Object obj, Errors errors)
	{
		// The cast makes a wrong object type fail here with ClassCastException instead of inside
		// the inherited checks.
		SearchEntitySubscriptionImpl subscription = (SearchEntitySubscriptionImpl) obj;
		super.validate(subscription, errors);
	}
}
