/*
 * Read-only criteria for a filter rule search. These are descriptor IDs, a set of operators, a
 * rule type, values with their own operator, orga elements grouped by read, search and write
 * permission, and paging by offset and maximum hits.
 */
package com.sytavia.blueline.security;

import com.sytavia.blueline.IOrgaElement;
import java.util.List;
import java.util.Set;

/**
 * Filter rule query parameter in the Blueline API.
 */
public interface IFilterRuleQueryParameter {

	Set<String> getDescriptorIDs();

	IFilterOperator getFilterOperatorForValues();

	Set<IFilterOperator> getFilterOperators();

	IFilterRuleType getFilterRuleType();

	int getMaxHits();

	int getOffset();

	Set<IOrgaElement> getReadPermittedOrgaElements();

	Set<IOrgaElement> getSearchPermittedOrgaElements();

	List<String> getValues();

	Set<IOrgaElement> getWritePermittedOrgaElements();
}
