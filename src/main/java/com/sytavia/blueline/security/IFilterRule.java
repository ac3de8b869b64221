/*
 * Filter rule of an IFilterRuleType, made of entries that each pair a descriptor, an operator and
 * a value set; it holds read-permitted orga elements, a dirty flag and commit().
 */
package com.sytavia.blueline.security;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IOrgaElement;
import java.util.Set;

/**
 * Filter rule in the Blueline API.
 */
public interface IFilterRule {

	void addReadPermittedOrgaElement(IOrgaElement orgaElement);

	IFilterRuleEntry addRuleEntry(IDescriptor descriptor, IFilterOperator operator, Set<String> values);

	void commit();

	IFilterRuleEntry[] getFilterRuleEntries();

	IFilterRuleType getFilterRuleType();

	String getID();

	boolean isDirty();
}
