package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

/**
 * Besides the id property, the name property is also used as an identifier.
 */
public interface NameableObject extends IdentifiableObject {

    /**
     * Returns the concatenation of namespace and name.
     *
     * @throws InvalidSessionException If the session is invalid.
     *
     */
    public String getFullyQualifiedName() throws InvalidSessionException;

    /**
     * Returns the concatenation of the id of the namespace and the name.
     * <p>
     * In order to avoid retrieval of the full {@link Namespace} object, sometimes it makes much sense to just have this name of an object.
     */
    public String getNameWithNamespace();

    /**
     * Returns the name of the object without namespace
     */
    public String getName();

    /**
     * Returns the Namespace of the object, the object belongs to.
     *
     * @throws InvalidSessionException If the session is invalid.
     */
    public Namespace getNamespace() throws InvalidSessionException;

    /**
     * Returns the id of the namespace of the object, the object belongs to.
     */
    public String getNamespaceId();

    /**
     * Sets the name of the object.
     *
     * @param name
     *            The new name
     */
    public void setName(final String name);

    /**
     * Sets the id of the namespace of the object, the object shall belong to.
     *
     * @param namespaceId
     *            The id of the new namespace
     */
    public void setNamespaceId(final String namespaceId);

    /**
     * Returns the label of the object.
     *
     * @return The label
     */
    public String getLabel();

    /**
     * Sets the label of the object.
     */
    public void setLabel(final String label);
}
