package com.sytavia.blueline;

/**
 * Values of the query part in the Blueline API.
 */
public enum QueryPart {

	FROM
}
