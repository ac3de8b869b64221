/*
 * Checks SearchEntitySubscriptionDetailsImpl values: the search statement must not be blank, the
 * aggregation type and search range unit must be set, and the schedule delay must not be zero.
 * Each missing field is recorded under its own code, and all four checks always run.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.notification.SearchEntitySubscriptionDetailsImpl;

import de.sytavia.sst.shared.lang.StringUtils;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class SearchEntitySubscriptionDetailsValidator implements Validator
{

	@Override
	public boolean supports(Class<?> clazz)
	{
		// Needs an exact class match; subclasses are not supported.
		return SearchEntitySubscriptionDetailsImpl.class.equals(clazz);
	}

	@Override
	public void validate(Object obj, Errors errors)
	{
		// Precondition: obj must be a SearchEntitySubscriptionDetailsImpl, or the cast throws
		// ClassCastException.
		SearchEntitySubscriptionDetailsImpl details = (SearchEntitySubscriptionDetailsImpl) obj;

		if (StringUtils.isBlank(details.getSearchStatement()))
		  errors.rejectValue("searchStatement", "searchStatement.empty");

		if ( (null == details.getAggregationType()) )
		  errors.rejectValue("aggregationType", "aggregationType.empty");

		// Zero counts as unset, so a negative delay still passes this check.
		if ( (0 == details.getQueryScheduleDelay()) )
		  errors.rejectValue("queryScheduleDelay", "queryScheduleDelay.empty");

		if ( (null == details.getSearchRangeUnit()) )
		  errors.rejectValue("searchRangeUnit", "searchRangeUnit.empty");
	}
}
