package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.systemevent.FilterQueryClauseOperator;
import com.sytavia.sedna.base.systemevent.FilterQueryEventProperty;

import java.io.Serializable;

/**
 * Entry for the filter query clause data object
 */
public class FilterQueryClauseEntryData implements Serializable
{
	/**
	 * Implements Serializable directly. filterDefinitionId is plain text and is not checked
	 * against any filter definition here.
	 */
	private static final long	serialVersionUID			= -3193569165608559652l;

	private String				filterDefinitionId;
	/**
	 * Every entry carries index 0 until setIndex runs.
	 */
	private int					index						= 0;
	/**
	 * Holds the toString() text of the enum constant. The defaults are EVENT_CLASS here and EQUALS
	 * below.
	 */
	private String				filterQueryEventProperty	= FilterQueryEventProperty.EVENT_CLASS
			.toString();

	private String				filterQueryClauseOperator	= FilterQueryClauseOperator.EQUALS.toString();

	private String				value;

	public String getFilterDefinitionId()
	{
		return this.filterDefinitionId;
	}

	public void setFilterDefinitionId(String filterDefinitionId)
	{
		this.filterDefinitionId = filterDefinitionId;
	}

	/**
	 * @return the filterQueryClauseOperator The operator used to compute the query clause entry.
	 *         As String value of the Enumeration value {@link FilterQueryClauseOperator}
	 * @see com.sytavia.sedna.base.systemevent.FilterQueryClauseOperator
	 */
	public String getFilterQueryClauseOperator()
	{
		return this.filterQueryClauseOperator;
	}

	/**
	 * @param filterQueryClauseOperator The operator used to compute the query clause entry.
	 *            As String value of the Enumeration value {@link FilterQueryClauseOperator}
	 * @see com.sytavia.sedna.base.systemevent.FilterQueryClauseOperator
	 */
	public void setFilterQueryClauseOperator(String filterQueryClauseOperator)
	{
		// Any string is accepted and is not checked against FilterQueryClauseOperator. Null
		// replaces the EQUALS default.
		this.filterQueryClauseOperator = filterQueryClauseOperator;
	}

	/**
	 * @return The event property that is used to compute the query clause entry.
	 *         As String value of the Enumeration value {@link FilterQueryEventProperty}
	 * @see com.sytavia.sedna.base.systemevent.FilterQueryEventProperty
	 */
	public String getFilterQueryEventProperty()
	{
		return this.filterQueryEventProperty;
	}

	/**
	 * @param filterQueryEventProperty The event property that is used to compute the query clause
	 *            entry.
	 *            As String value of the Enumeration value {@link FilterQueryEventProperty}
	 * @see com.sytavia.sedna.base.systemevent.FilterQueryEventProperty
	 */
	public void setFilterQueryEventProperty(String filterQueryEventProperty)
	{
		// Unknown text or null is stored unchanged and replaces the EVENT_CLASS default.
		this.filterQueryEventProperty = filterQueryEventProperty;
	}

	public int getIndex()
	{
		return this.index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public String getValue()
	{
		return this.value;
	}

	public void setValue(String value)
	{
		// value is free text and starts null.
		this.value = value;
	}
}
