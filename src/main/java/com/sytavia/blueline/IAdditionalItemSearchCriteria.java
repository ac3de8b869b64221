package com.sytavia.blueline;

/**
 * Additional item search criteria in the Blueline API.
 */
public interface IAdditionalItemSearchCriteria {

	void setAdditionalItemSearchOperator(AdditionalItemSearchOperator searchOperator);

	void setAdditionalItemSearchProperty(AdditionalItemSearchProperty searchProperty);

	void setValue(Object searchValue);
}
