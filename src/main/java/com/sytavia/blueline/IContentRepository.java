package com.sytavia.blueline;

/**
 * Content repository in the Blueline API.
 */
public interface IContentRepository {

	String getFullyQualifiedName();

	String getId();

	String getName();

	String getShortName();

	boolean isExternal();
}
