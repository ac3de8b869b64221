package com.sytavia.blueline;

/**
 * Retention rule in the Blueline API.
 */
public interface IRetentionRule {

	String getFullyQualifiedName();

	String getId();

	String getName();
}
