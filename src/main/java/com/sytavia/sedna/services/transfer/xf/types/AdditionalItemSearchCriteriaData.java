/*
 * A single search condition on additional items: a property, an operator, and a comparison value
 * that can be given as one string, a string array, one date, a date array, one int or an int
 * array. The class links none of these together; each value field is set independently, and
 * reading the right one is left to whoever consumes the criterion.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.search.AdditionalItemSearchOperator;
import com.sytavia.sedna.base.search.AdditionalItemSearchProperty;

import java.util.Date;

public class AdditionalItemSearchCriteriaData {

	private AdditionalItemSearchProperty property;
	private AdditionalItemSearchOperator operator;
	private String value;
	private String[] inValues;
	private Date dateValue;
	private Date[] dateInValues;
	/**
	 * Primitive, so an unset value reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int intValue;
	private int[] intInValues;
	public Date getDateValue() {
		return dateValue;
	}
	public String[] getInValues() {
		return inValues;
	}
	public AdditionalItemSearchOperator getOperator() {
		return operator;
	}
	public AdditionalItemSearchProperty getProperty() {
		return property;
	}
	public String getValue() {
		return value;
	}
	public void setDateValue(Date dateValue) {
		this.dateValue = dateValue;
	}
	public void setInValues(String[] inValues) {
		this.inValues = inValues;
	}
	public void setOperator(AdditionalItemSearchOperator operator) {
		this.operator = operator;
	}
	public void setProperty(AdditionalItemSearchProperty property) {
		this.property = property;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public Date[] getDateInValues() {
		return dateInValues;
	}
	public void setDateInValues(Date[] inDateValues) {
		this.dateInValues = inDateValues;
	}
	public int getIntValue() {
		return intValue;
	}
	public void setintValue(int intValue) {
		this.intValue = intValue;
	}
	public int[] getIntInValues() {
		return intInValues;
	}
	public void setIntInValues(int[] intInValues) {
		this.intInValues = intInValues;
	}
	
}
