package com.sytavia.blueline.metaDataComponents;

/**
 * Breadcrumb definition in the Blueline API.
 */
public interface IBreadcrumbDefinition {

	String getFullyQualifiedName();

	String getName();
}
