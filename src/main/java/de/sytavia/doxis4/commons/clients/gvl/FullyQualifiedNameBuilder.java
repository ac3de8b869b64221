package de.sytavia.doxis4.commons.clients.gvl;

/**
 * Fully qualified name builder in the client commons.
 */
public interface FullyQualifiedNameBuilder<C> {

	String buildFullyQualifiedName(String namespaceID, String name, C externalContext);
}
