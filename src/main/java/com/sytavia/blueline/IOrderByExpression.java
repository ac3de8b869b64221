package com.sytavia.blueline;

/**
 * Order by expression in the Blueline API.
 */
public interface IOrderByExpression {

	String getContentAsString();
}
