/*
 * Declares a descriptor used in queries that carries string values, a string operator, a logical
 * operator code and a value source, and exposes its internal descriptor and expression.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.metaDataComponents.ValueSource;
import de.serac.bluelineimpl.interfaces.IDescriptorInternal;

/**
 * Query value descriptor in the Blueline API.
 */
public interface IQueryValueDescriptor extends IDescriptor {

	void addValue(String value);

	IDescriptorInternal getDescriptor();

	IQueryExpression getExpression();

	int getLogicalOperator();

	String getStringOperator();

	ValueSource getValueSource();

	void setLogicalOperator(int operator);

	void setStringOperator(String operator);

	void setValues(String[] values);
}
