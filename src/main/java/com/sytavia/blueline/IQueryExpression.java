package com.sytavia.blueline;

/**
 * Query expression in the Blueline API.
 */
public interface IQueryExpression {
}
