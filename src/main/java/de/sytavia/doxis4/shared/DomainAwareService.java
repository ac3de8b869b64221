package de.sytavia.doxis4.shared;

/**
 * Marker for remote services that run within a domain of the installation.
 */
public interface DomainAwareService {
}
