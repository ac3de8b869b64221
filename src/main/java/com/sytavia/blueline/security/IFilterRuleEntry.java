package com.sytavia.blueline.security;

import com.sytavia.blueline.IDescriptor;
import java.util.Set;

/**
 * Filter rule entry in the Blueline API.
 */
public interface IFilterRuleEntry {

	IDescriptor getDescriptor();

	String getDescriptorID();

	String getID();

	String getInternalDescriptorID();

	IFilterOperator getOperator();

	Set<String> getValues();
}
