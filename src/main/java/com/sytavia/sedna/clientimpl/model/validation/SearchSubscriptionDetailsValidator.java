/*
 * Applies the same four checks as the entity-details validator to any SearchSubscriptionDetails
 * implementation: a non-blank statement, a set aggregation type and range unit, and a non-zero
 * schedule delay.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.notification.SearchSubscriptionDetails;

import de.sytavia.sst.shared.lang.StringUtils;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class SearchSubscriptionDetailsValidator implements Validator
{

	@Override
	public boolean supports(Class<?> clazz)
	{
		// isAssignableFrom accepts any implementation or subtype of SearchSubscriptionDetails, not
		// just one concrete class.
		return SearchSubscriptionDetails.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object obj, Errors errors)
	{
		SearchSubscriptionDetails details = (SearchSubscriptionDetails) obj;

		if (StringUtils.isBlank(details.getSearchStatement()))
		  errors.rejectValue("searchStatement", "searchStatement.empty");

		if ( (null == details.getAggregationType()) )
		  errors.rejectValue("aggregationType", "aggregationType.empty");

		// Zero is treated as unset, so negative values pass this check.
		if ( (0 == details.getQueryScheduleDelay()) )
		  errors.rejectValue("queryScheduleDelay", "queryScheduleDelay.empty");

		if ( (null == details.getSearchRangeUnit()) )
		  errors.rejectValue("searchRangeUnit", "searchRangeUnit.empty");
	}
}
