/*
 * Checks a ReportingQueryImpl for required fields and for allowed combinations of settings, and
 * records every problem in Spring's Errors instead of stopping at the first one. validate runs the
 * general field checks first. It then checks the query type, the components, the result type, the
 * interval and time window, the lifetime and the drill-down CQL, and last the SQL-only or KPI-only
 * attributes. While each component is validated, a count per component type and subtype is built,
 * and verifyComponentTypes then judges the whole set against the query type. Single-field problems
 * use rejectValue with codes such as "name.empty", while rules across fields use reject with text
 * from ErrorMessages.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.ReportExecutionType;
import com.sytavia.sedna.client.model.ReportIntervalMode;
import com.sytavia.sedna.client.model.ReportKPIAggregation;
import com.sytavia.sedna.client.model.ReportQueryBasedOnCR;
import com.sytavia.sedna.client.model.ReportQueryComponent;
import com.sytavia.sedna.client.model.ReportQueryComponentSubtype;
import com.sytavia.sedna.client.model.ReportQueryComponentType;
import com.sytavia.sedna.client.model.ReportQueryType;
import com.sytavia.sedna.client.model.ReportStatus;
import com.sytavia.sedna.client.model.ReportTimeWindowStepSize;
import com.sytavia.sedna.client.model.ReportTimeWindowUsageType;
import com.sytavia.sedna.client.model.ReportingQuery;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.ReportingQueryImpl;

import de.sytavia.sst.shared.lang.StringUtils;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;

/**
 * Uses validateUUID, removeLineComments, LINE_BREAKS, LINE_BREAKS_AND_WHITESPACE and
 * SQL_FROM_PATTERN inherited through AbstractReportingValidator.
 */
public class ReportingQueryValidator extends AbstractReportingValidator
{
	/**
	 * Used with matches(), so the whole name must be ASCII letters, digits or underscores:
	 * "order_id" passes, while "order-id" or "order id" is rejected.
	 */
	private static final Pattern SQL_PARAM_NAME_PATTERN = Pattern.compile("[a-zA-Z0-9_]+$");

	@Override
	public boolean supports(@Nullable Class cls)
	{
		// Needs an exact class match, so subclasses of ReportingQueryImpl and null are not
		// supported.
		return Objects.equals(ReportingQueryImpl.class, cls);
	}

	@Override
	public void validate(@Nonnull Object o, @Nonnull Errors errors)
	{
		// Precondition: o must be a ReportingQueryImpl; anything else throws ClassCastException
		// here, before any error is recorded.
		com.sytavia.sedna.client.model.ReportingQuery reportingQuery = (com.sytavia.sedna.clientimpl.model.ReportingQueryImpl) o;

		// These helpers read bean properties by name through Errors, so each string must match a
		// property of the validated object.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "name.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "namespaceId", "namespaceId.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "licenseType", "licenseType.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "priority", "priority.empty");

		// A missing status and a status of IN_DELETION are rejected under the same code.
		if ((reportingQuery.getReportStatus() == null) || (reportingQuery.getReportStatus() == ReportStatus.IN_DELETION))
			errors.rejectValue("reportStatus", "reportStatus.value");

		if (reportingQuery.getPriority() < 0)
			errors.rejectValue("priority", "priority.value");

		// A null query type is reported here, and component validation below then skips the
		// type-based checks, so one missing type does not cascade into many errors.
		validateQueryType(errors, reportingQuery);
		ValidationUtils.rejectIfEmpty(errors, "timesliceId", "timesliceId.empty");
		validateReportQueryComponents(errors, reportingQuery);

		// Every execution type except ADHOC, including null, needs a result type. A given result
		// type must also pass validateUUID, even on ADHOC queries.
		if (reportingQuery.getReportExecutionType() != ReportExecutionType.ADHOC)
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "resultTypeId", "resultTypeId.empty");
		if (StringUtils.isNotEmpty(reportingQuery.getResultTypeId()))
			validateUUID(errors, "resultTypeId", reportingQuery.getResultTypeId());

		// Recorded as a global error because it concerns the combination of two fields, not one of
		// them.
		if (reportingQuery.getIntervalMode() == ReportIntervalMode.INTERVAL && reportingQuery.getReportExecutionType() == ReportExecutionType.ADHOC)
			errors.reject(ErrorMessages.getMessage("Validation.noAdhocIntervalQueries"));

		validateTimeWindow(errors, reportingQuery);
		validateLifetime(errors, reportingQuery);

		// The value is lower-cased and trimmed only for this check; "  Select a FROM b" becomes
		// "select a from b" and is rejected, while "a = 1" passes.
		String cqlForDrilldown = reportingQuery.getCqlForDrilldown();
		if (StringUtils.isNotEmpty(cqlForDrilldown))
		{
			cqlForDrilldown = cqlForDrilldown.toLowerCase().trim();
			if (cqlForDrilldown.startsWith("select") || cqlForDrilldown.startsWith("where"))
				errors.reject(ErrorMessages.getMessage("Validation.invalidDrilldownCql"));
		}

		// Called even when the value is null or empty, unlike the guarded resultTypeId check
		// above.
		validateUUID(errors, "appMDResultListDefId", reportingQuery.getAppMDResultListDefId());

		// HARD_CODED and null query types get no type-specific attribute checks.
		if (reportingQuery.getReportQueryType() == ReportQueryType.SQL)
			validateSqlOnlyAttributes(errors, reportingQuery);
		else if (reportingQuery.getReportQueryType() == ReportQueryType.KPI)
			validateKpiOnlyAttributes(errors, reportingQuery);
	}

	/**
	 * A negative duration is rejected, a positive duration also needs a non-blank unit, and zero
	 * needs neither.
	 */
	private void validateLifetime(Errors errors, ReportingQuery reportingQuery)
	{
		if (reportingQuery.getLifetimeDuration() < 0)
			errors.rejectValue("lifetimeDuration", "lifetimeDuration.value");
		if (reportingQuery.getLifetimeDuration() > 0)
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "lifetimeUnit", "lifetimeUnit.value");
	}

	/**
	 * The early return for null is needed because a switch on a null enum throws
	 * NullPointerException; the switch then rejects any constant other than the three accepted
	 * ones.
	 */
	private void validateQueryType(Errors errors, ReportingQuery reportingQuery)
	{
		if (reportingQuery.getReportQueryType() == null)
		{
			errors.rejectValue("reportQueryType", "reportQueryType.value");
			return;
		}

		switch (reportingQuery.getReportQueryType())
		{
			case SQL:
			case HARD_CODED:
			case KPI:
				break;
			default:
				errors.rejectValue("reportQueryType", "reportQueryType.value");
		}
	}

	/**
	 * Only ASYNC queries get time-window checks. NO_INTERVAL takes the time-window rules, and any
	 * other interval mode, including null, takes the interval rules.
	 */
	private void validateTimeWindow(Errors errors, ReportingQuery reportingQuery)
	{
		if (reportingQuery.getReportExecutionType() == ReportExecutionType.ASYNC)
			if (reportingQuery.getIntervalMode() == ReportIntervalMode.NO_INTERVAL)
				validateTimeWindowForTimeWindowQueries(errors, reportingQuery);
			else
				validateTimeWindowForIntervalQueries(errors, reportingQuery);
	}

	/**
	 * An interval query needs a fixed start date and may not use a start-date query. Each bad case
	 * gives exactly one error: with neither value the first check fires, and with only a query the
	 * second check fires.
	 */
	private void validateTimeWindowForIntervalQueries(Errors errors, ReportingQuery reportingQuery)
	{
		if (reportingQuery.getTimeWindowStartDate() == null && StringUtils.isEmpty(reportingQuery.getTimeWindowStartDateQuery()))
			errors.reject(ErrorMessages.getMessage("Validation.noStartDateForIntervalQueryGiven"));
		if (StringUtils.isNotEmpty(reportingQuery.getTimeWindowStartDateQuery()))
			errors.reject(ErrorMessages.getMessage("Validation.noStartDateQueryAllowedForIntervalQuery"));

	}

	/**
	 * KPI queries forbid partition-sensitive usage and start-date queries and need a fixed start
	 * date. Other queries need a usage type and either a start date or a start-date query, plus a
	 * date type. All queries need a step size other than QUARTERS or WEEKS.
	 */
	private void validateTimeWindowForTimeWindowQueries(Errors errors, ReportingQuery reportingQuery)
	{
		if (reportingQuery.getReportQueryType() == ReportQueryType.KPI)
		{
			if (reportingQuery.getTimeWindowUsageType() == ReportTimeWindowUsageType.PARTITION_SENSITIVE)
				errors.reject(ErrorMessages.getMessage("Validation.noPartitionSensitiveKPIReports"));
			ValidationUtils.rejectIfEmpty(errors, "timeWindowStartDate", "timeWindowStartDate.empty");
			if (StringUtils.isNotEmpty(reportingQuery.getTimeWindowStartDateQuery()))
				errors.reject(ErrorMessages.getMessage("Validation.noStartDateQueryForKPIs"));
		}
		else
		{
			ValidationUtils.rejectIfEmpty(errors, "timeWindowUsageType", "timeWindowUsageType.empty");

			if (reportingQuery.getTimeWindowStartDate() == null && StringUtils.isEmpty(reportingQuery.getTimeWindowStartDateQuery()))
				errors.reject(ErrorMessages.getMessage("Validation.startDateSpecNeeded"));
		}

		if (reportingQuery.getReportQueryType() != ReportQueryType.KPI)
			ValidationUtils.rejectIfEmpty(errors, "timeWindowDateType", "timeWindowDateType.empty");

		if (reportingQuery.getTimeWindowStepSize() == null || reportingQuery.getTimeWindowStepSize() == ReportTimeWindowStepSize.QUARTERS || reportingQuery.getTimeWindowStepSize() == ReportTimeWindowStepSize.WEEKS)
			errors.rejectValue("timeWindowStepSize", "timeWindowStepSize.value");
	}

	/**
	 * The repository error is recorded when the CR basis is null, or when it is DEDICATED_REPS
	 * with a null or empty id list; other non-null bases need no ids.
	 */
	private void validateSqlOnlyAttributes(Errors errors, ReportingQuery reportingQuery)
	{
		if (reportingQuery.getReportQueryBasedOnCr() == null || (reportingQuery.getReportQueryBasedOnCr() == ReportQueryBasedOnCR.DEDICATED_REPS && (reportingQuery.getContentRepositoryIds() == null || reportingQuery.getContentRepositoryIds().isEmpty())))
			errors.rejectValue("contentRepositoryIds", "contentRepositoryIds.value");
		validateParameters(errors, reportingQuery);
	}

	/**
	 * A KPI query may have a CR basis only when it is null or NONE, may have no SQL parameters or
	 * variables, and needs at least one static filter and one aggregation.
	 */
	private void validateKpiOnlyAttributes(Errors errors, ReportingQuery reportingQuery)
	{
		if (reportingQuery.getReportQueryBasedOnCr() != null && reportingQuery.getReportQueryBasedOnCr() != ReportQueryBasedOnCR.NONE)
			errors.reject(ErrorMessages.getMessage("Validation.noReportQueryBasedOnCrForKPIS"));
		if (reportingQuery.getSqlParameters() != null && !reportingQuery.getSqlParameters().isEmpty())
			errors.reject(ErrorMessages.getMessage("Validation.noSqlParametersForKPIS"));
		if (reportingQuery.getSqlVariableIds() != null && !reportingQuery.getSqlVariableIds().isEmpty())
			errors.reject(ErrorMessages.getMessage("Validation.noSqlVariablesForKPIS"));

		if (reportingQuery.getStaticKPIFilterVariables() == null || reportingQuery.getStaticKPIFilterVariables().isEmpty())
			errors.reject(ErrorMessages.getMessage("Validation.missingKpiFilters"));
		if (reportingQuery.getKPIAggregationVariables() == null || reportingQuery.getKPIAggregationVariables().isEmpty())
			errors.reject(ErrorMessages.getMessage("Validation.missingKpiAggregations"));

		// Returns early only on null, because the loop below would fail on it; an empty list has
		// already been reported and simply loops zero times.
		if (reportingQuery.getKPIAggregationVariables() == null)
			return;

		// Reports only the first repeated index: indexes 0, 1, 1, 1 give a single error that names
		// 1.
		Set<Integer> idxSet = new HashSet<>();
		for (ReportKPIAggregation aggregation : reportingQuery.getKPIAggregationVariables())
			if (idxSet.contains(aggregation.getIndex()))
			{
				errors.reject(ErrorMessages.getMessage("Validation.duplicateAggregationIndex", Integer.toString(aggregation.getIndex())));
				break;
			}
			else
				idxSet.add(aggregation.getIndex());
	}

	/**
	 * KPI queries must have no components, and every other query type, null included, needs at
	 * least one.
	 */
	private void validateReportQueryComponents(Errors errors, ReportingQuery reportingQuery)
	{
		if (reportingQuery.getReportQueryType() == ReportQueryType.KPI)
		{
			if (reportingQuery.getReportQueryComponents() != null && !reportingQuery.getReportQueryComponents().isEmpty())
				errors.reject(ErrorMessages.getMessage("Validation.noQueryComponentsForKPIs"));
		}
		else if (reportingQuery.getReportQueryComponents() == null || reportingQuery.getReportQueryComponents().isEmpty())
			errors.rejectValue("reportQueryComponents", "reportQueryComponents.empty");
		else
		{
			// With a null query type the components are not inspected, since verifyComponentTypes
			// needs the type.
			if (reportingQuery.getReportQueryType() != null)
			{
				// Maps component type to subtype to count, filled in list order;
				// verifyComponentTypes reads it only after every component has been counted.
				Map<ReportQueryComponentType, Map<ReportQueryComponentSubtype, Integer>> componentsMap = new EnumMap<>(ReportQueryComponentType.class);
				reportingQuery.getReportQueryComponents().forEach((c) ->
				{
					validateReportQueryComponent(errors, componentsMap, c);
				});
				verifyComponentTypes(errors, reportingQuery.getReportQueryType(), componentsMap);
			}
		}
	}

	/**
	 * Counts are raised before the type-specific checks, so validateSqlQueryComponent sees the
	 * running count that includes the current component. Components of an unsupported type are
	 * still counted, so verifyComponentTypes can reject them a second time.
	 */
	private void validateReportQueryComponent(Errors errors, Map<ReportQueryComponentType, Map<ReportQueryComponentSubtype, Integer>> componentsMap, ReportQueryComponent reportQueryComponent)
	{

		Map<ReportQueryComponentSubtype, Integer> countMap = componentsMap.get(reportQueryComponent.getType());
		if (countMap == null)
		{
			countMap = new EnumMap<>(ReportQueryComponentSubtype.class);
			countMap.put(reportQueryComponent.getSubtype(), 1);
			componentsMap.put(reportQueryComponent.getType(), countMap);
		}
		else
			countMap.put(reportQueryComponent.getSubtype(), countMap.get(reportQueryComponent.getSubtype()) == null ? 1 : countMap.get(reportQueryComponent.getSubtype()) + 1);

		switch (reportQueryComponent.getType())
		{
			case SQL:
				validateSqlQueryComponent(errors, reportQueryComponent, countMap);
				break;
			case HARD_CODED:
				validateHardCodedComponent(errors, reportQueryComponent);
				break;
			default:
				errors.reject(ErrorMessages.getMessage("Validation.futureUse", reportQueryComponent.getType().name(), "type"));
		}
	}

	/**
	 * The value of a hard-coded component is checked as a UUID under the field name "value".
	 */
	private void validateHardCodedComponent(Errors errors, ReportQueryComponent reportQueryComponent)
	{
		validateUUID(errors, "value", reportQueryComponent.getValue());
	}

	private void validateSqlQueryComponent(Errors errors, ReportQueryComponent reportQueryComponent, Map<ReportQueryComponentSubtype, Integer> countMap)
	{
		// The count already includes this component, so the first occurrence of a subtype passes
		// and each later one errs: three of the same subtype give two errors.
		if (countMap.get(reportQueryComponent.getSubtype()) > 1)
			errors.reject(ErrorMessages.getMessage("Validation.redefinitionOfComponentSubtype", reportQueryComponent.getSubtype().name(), reportQueryComponent.getType().name()));

		// The trimmed value goes through removeLineComments, line breaks become spaces, and
		// whitespace runs collapse, so a multi-line query is matched as one line; the error still
		// quotes the original value.
		String s = LINE_BREAKS.matcher(removeLineComments(reportQueryComponent.getValue().trim()))
				.replaceAll(" ");
		s = LINE_BREAKS_AND_WHITESPACE.matcher(s)
				.replaceAll(" ");

		if (!SQL_FROM_PATTERN.matcher(s).matches())
			errors.reject(ErrorMessages.getMessage("Validation.invalidSQLQuery", reportQueryComponent.getValue()));
	}

	/**
	 * Each entry is checked on its own. An empty name skips the rest of that entry, and a null
	 * value skips only the length check. A 300-character name containing "-" gets both the length
	 * error and the format error.
	 */
	private void validateParameters(Errors errors, ReportingQuery reportingQuery)
	{
		if (reportingQuery.getSqlParameters() == null)
			return;
		for (Map.Entry<String, String> entry : reportingQuery.getSqlParameters().entrySet())
		{
			String name = entry.getKey();
			String value = entry.getValue();
			if (StringUtils.isEmpty(name))
			{
				errors.reject(ErrorMessages.getMessage("Validation.sqlParamNameEmpty"));
				continue;
			}
			if (name.length() > 256)
				errors.reject(ErrorMessages.getMessage("Validation.sqlParamNameTooLong", name, "256"));
			if (!SQL_PARAM_NAME_PATTERN.matcher(name).matches())
				errors.reject(ErrorMessages.getMessage("Validation.sqlParamNameInvalidFormat", name));
			if (value == null)
			{
				errors.reject(ErrorMessages.getMessage("Validation.sqlParamValueNull"));
				continue;
			}
			if (value.length() > 1024)
				errors.reject(ErrorMessages.getMessage("Validation.sqlParamValueTooLong", value, "1024"));
		}
	}

	/**
	 * The first broken rule is reported and ends the check. SQL needs one or more SQL components,
	 * no other component type, no NONE subtype and at most one per subtype. HARD_CODED needs
	 * exactly one HARD_CODED component of subtype NONE and nothing else.
	 */
	private void verifyComponentTypes(Errors errors, ReportQueryType reportQueryType, Map<ReportQueryComponentType, Map<ReportQueryComponentSubtype, Integer>> componentsMap)
	{
		if (reportQueryType == ReportQueryType.SQL)
		{
			Map<ReportQueryComponentSubtype, Integer> subtypeMap = componentsMap.get(ReportQueryComponentType.SQL);
			if (subtypeMap == null || subtypeMap.isEmpty())
			{
				errors.reject(ErrorMessages.getMessage("Validation.invalidNumberOfComponents", ReportQueryComponentType.SQL.name()));
				return;
			}
			// The SQL entry is known to exist here, so a size other than 1 means another component
			// type is present too.
			if (componentsMap.keySet().size() != 1)
			{
				errors.reject(ErrorMessages.getMessage("Validation.invalidComponentType", ReportQueryType.SQL.name()));
				return;
			}
			// An EnumMap iterates in enum declaration order, so that order decides which subtype
			// error is reported first.
			for (Map.Entry<ReportQueryComponentSubtype, Integer> reportQueryComponentSubtypeIntegerEntry : subtypeMap.entrySet())
			{
				if (reportQueryComponentSubtypeIntegerEntry.getKey() == ReportQueryComponentSubtype.NONE)
				{
					errors.reject(ErrorMessages.getMessage("Validation.invalidComponentSubtype", reportQueryComponentSubtypeIntegerEntry.getKey().name(),
							ReportQueryComponentType.SQL.name()));
					return;
				}
				if (reportQueryComponentSubtypeIntegerEntry.getValue() > 1)
				{
					errors.reject(ErrorMessages.getMessage("Validation.invalidNumberOfComponents", ReportQueryComponentType.SQL.name()));
					return;
				}
			}
		}
		else if (reportQueryType == ReportQueryType.HARD_CODED)
		{
			Map<ReportQueryComponentSubtype, Integer> countMap = componentsMap.get(ReportQueryComponentType.HARD_CODED);
			// One key means exactly one distinct subtype among the hard-coded components.
			if (countMap == null || countMap.keySet().size() != 1)
			{
				errors.reject(ErrorMessages.getMessage("Validation.invalidNumberOfComponents", ReportQueryComponentType.HARD_CODED.name()));
				return;
			}
			if (componentsMap.keySet().size() != 1)
			{
				errors.reject(ErrorMessages.getMessage("Validation.invalidComponentType", ReportQueryType.HARD_CODED.name()));
				return;
			}
			// The single subtype must occur once: two NONE components give a count of 2 and are
			// rejected here.
			if (countMap.get(countMap.keySet().iterator().next()) != 1)
			{
				errors.reject(ErrorMessages.getMessage("Validation.invalidNumberOfComponents", ReportQueryComponentType.HARD_CODED.name()));
				return;
			}
			Set<ReportQueryComponentSubtype> reportQueryComponentSubtypes = countMap.keySet();
			// Takes the only key, which the size check above guarantees exists.
			ReportQueryComponentSubtype subtype = reportQueryComponentSubtypes.toArray(new ReportQueryComponentSubtype[0])[0];
			if (subtype != ReportQueryComponentSubtype.NONE)
			{
				errors.reject(ErrorMessages.getMessage("Validation.invalidComponentSubtype", subtype.name(), ReportQueryComponentType.HARD_CODED.name()));
				return;
			}
		}
		else
			errors.reject(ErrorMessages.getMessage("Validation.futureUse", reportQueryType.name(), "reportQueryType"));
	}
}
