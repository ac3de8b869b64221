package com.sytavia.sedna.client.model;

import java.util.Date;
import java.util.jar.Manifest;

/**
 * Adds operations for meta-data which can be set for a transport package.
 */
public interface TransportPackageMetadata {

    /**
     * Returns the manifest.
     */
    Manifest getManifest();

    /**
     * Reads a custom attribute of the manifest.
     *
     * @param attributeName The name of the attribute to read e.g. "Package-Description"
     */
    default String getAttribute(String attributeName) {
        // The manifest is read once into a local so the null check and the lookup see the same
        // object.
        final var manifest = getManifest();
        // A null manifest and a missing key both yield null. Keys match case-insensitively, so
        // "package-description" finds "Package-Description". With a manifest present, a null name
        // throws NullPointerException and a malformed name throws IllegalArgumentException.
        return manifest == null ? null : manifest.getMainAttributes().getValue(attributeName);
    }

    /** Retrieves the mandatory meta-data attribute for the name of this package
     */
    String getName();

    /** Assigns custom meta-data attribute for the package name
     */
    void setName(final String name);

    /** Retrieves the optional meta-data attribute for the description of this package
     */
    String getDescription();

    /** Assigns custom meta-data attribute for the descriptive text for this package
     */
    void setDescription(final String description);

    /** Retrieves the optional meta-data attribute for the modification date
     */
    Date getModificationDate();

    /** Assigns custom meta-data attribute for the modification date of this package
     */
    void setModificationDate(final Date modificationDate);

    /** Retrieves the transport package role definition
     */
    TransportPackageRole getRole();

    /** Assigns the transport package role definition
     */
    void setRole(final TransportPackageRole role);

    /** Retrieves the optional meta-data attribute for the author of this package
     */
    String getAuthor();

    /** Assigns custom meta-data attribute for the package author.
     */
    void setAuthor(final String author);

    /** Retrieves the internally assigned type of this transport package.
     */
    TransportType getType();
}
