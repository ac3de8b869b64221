package com.sytavia.sedna.clientimpl.model.search;

import com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria;
import com.sytavia.sedna.client.model.search.AdditionalItemSearchOperator;
import com.sytavia.sedna.client.model.search.AdditionalItemSearchProperty;

import java.io.Serializable;

/**
 * This implementation of {@link com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria} ensures the value is serializable.
 */
public class AdditionalItemSearchCriteriaImpl implements AdditionalItemSearchCriteria {

	private static final long serialVersionUID = 7861933876826068519L;
	private AdditionalItemSearchProperty searchProperty;
	private AdditionalItemSearchOperator searchOperator;
	/**
	 * Held as Serializable rather than Object so the whole criteria object can be serialized;
	 * setValue enforces this rule.
	 */
	private Serializable value;
	
	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria#getAdditionalItemSearchProperty()
	 */
	public AdditionalItemSearchProperty getAdditionalItemSearchProperty() {
		return searchProperty;
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria#getAdditionalItemSearchOperator()
	 */
	public AdditionalItemSearchOperator getAdditionalItemSearchOperator() {
		return searchOperator;
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria#getValue()
	 */
	public Object getValue() {
		return value;
	}
	
	/**
	 * Sets the filter criteria value.
	 *
	 * @param value filter criteria value.
	 */
	public void setValue(Object value) {
	    if (value != null) {
	        // The runtime class is checked, so a value declared as Object that is actually
	        // serializable is accepted. Anything else throws, and the previous value is kept.
	        if (!Serializable.class.isAssignableFrom(value.getClass())) {
	                throw new IllegalArgumentException("Search value is not serializable.");
	         }
	        else {
	            this.value = (Serializable) value;
	        }
	    }
	    else {
	        // Null is always allowed and clears the value.
	        this.value = null;
	    }
	}

	/**
	 * Sets the item search property
	 *
	 * @param searchProperty search property.
	 */
	public void setAdditionalItemSearchProperty(AdditionalItemSearchProperty searchProperty) {
		this.searchProperty = searchProperty;
	}

	/**
	 * Sets the item search operator
	 *
	 * @param searchOperator search operator.
	 */
	public void setAdditionalItemSearchOperator(AdditionalItemSearchOperator searchOperator) {
		this.searchOperator = searchOperator;
	}

}
