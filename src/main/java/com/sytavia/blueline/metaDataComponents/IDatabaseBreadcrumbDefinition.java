package com.sytavia.blueline.metaDataComponents;

/**
 * Database breadcrumb definition in the Blueline API.
 */
public interface IDatabaseBreadcrumbDefinition {
}
