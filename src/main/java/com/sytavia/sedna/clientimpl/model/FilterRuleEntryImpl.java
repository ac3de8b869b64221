/*
 * A filter rule entry backed by FilterRuleEntryData. Operator and values live in the DTO, and
 * changing them marks it dirty. The attribute definition is held only on this object. The operator
 * is stored as a name string, so the two FilterOperator enums are linked by constant name. equals
 * and hashCode add the attribute definition and the operator to the superclass check but ignore
 * the values.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.FilterOperator;
import com.sytavia.sedna.client.model.FilterRuleEntry;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleEntryData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Collections;
import java.util.Set;

public class FilterRuleEntryImpl extends IdentifiableObjectImpl<FilterRuleEntryData> implements FilterRuleEntry {

	private static final long serialVersionUID = -7281209234498454157L;

	/**
	 * Not held in the DTO, so setting it marks nothing dirty.
	 */
	private AttributeDefinition attributeDefinition;

	/**
	 * Constructor.
	 *
	 * @param session the session to which this filter rule entry belongs.
	 * @param dto the data object backing this filter rule entry.
	 */
	protected FilterRuleEntryImpl(final SEDNASessionBean session, final FilterRuleEntryData dto) {
		super(session, dto);
	}

	/**
	 * gets the attributeDefinition of the filterRuleEntry.
	 *
	 * @return the attributeDefinition.
	 */
	@Override
	public AttributeDefinition getAttributeDefinition() {
		return attributeDefinition;
	}

	/**
	 * sets the attributeDefinition for the filterRuleEntry.
	 *
	 * @param attributeDefinition the attributeDefinition to be set for the filterRuleEntry.
	 */
	public void setAttributeDefinition(final AttributeDefinition attributeDefinition) {
		this.attributeDefinition = attributeDefinition;
	}

	/**
	 * @see FilterRuleEntry#getOperator()
	 */
	@Override
	public FilterOperator getOperator() {
		if (null != getDTO().getOperator()) {
			// Enum valueOf throws IllegalArgumentException if the stored name is not a client
			// FilterOperator constant.
			return FilterOperator.valueOf(getDTO().getOperator());
		}
		return null;
	}

	/**
	 * @see FilterRuleEntry#setOperator(FilterOperator)
	 */
	@Override
	public void setOperator(final FilterOperator operator) {
		// A null result clears the stored operator.
		final com.sytavia.sedna.base.security.abac.FilterOperator newValue = CommonUtils.safeValueOf(com.sytavia.sedna.base.security.abac.FilterOperator.class, operator);
		if (null != newValue) {
			// The DTO is only marked dirty when the name actually changes, so setting the current
			// operator again has no effect.
			if (!newValue.name().equals(this.dto.getOperator())) {
				getDTO().setOperator(newValue.name());
				setDirtyFlag(getDTO());
			}
		} else if (null != this.dto.getOperator()) {
			getDTO().setOperator(null);
			setDirtyFlag(getDTO());
		}
	}

	/**
	 * @see FilterRuleEntry#getValues()
	 */
	@Override
	public Set<String> getValues() {
		final Set<String> values = getDTO().getValues();
		// Callers get a read-only view; a null set stays null.
		return values == null ? null : Collections.unmodifiableSet(values);
	}

	/**
	 * @see FilterRuleEntry#setValues(Set)
	 */
	@Override
	public void setValues(final Set<String> values) {
		// Always marks the DTO dirty, even when the new set equals the old one.
		getDTO().setValues(values);
		setDirtyFlag(getDTO());
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		final FilterRuleEntryImpl that = (FilterRuleEntryImpl) o;

		if (attributeDefinition != null ? !attributeDefinition.equals(that.attributeDefinition) : that.attributeDefinition != null) {
			return false;
		}
		// Operators are enum constants, so they are compared by identity.
		if (getOperator() != null ? getOperator() != ((FilterRuleEntryImpl) o).getOperator() : that.getOperator() != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (attributeDefinition != null ? attributeDefinition.hashCode() : 0);
		// The operator's hash is added without the factor 31.
		result += getOperator() != null ? getOperator().hashCode() : 0;
		return result;
	}

}
