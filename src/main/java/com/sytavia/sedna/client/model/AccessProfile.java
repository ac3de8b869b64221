package com.sytavia.sedna.client.model;

/**
 * model class for storing access profiles.
 */
public interface AccessProfile extends AccessControlledObject, NameableOwnedObject, StorableObject {

    /**
     * @return The description of the access profile
     */
    String getDescription();

    /**
     * Explanation see: {@link AccessProfile#isDefault()}
     *
     * @param defaultAccessProfile the new default value
     * @see AccessProfile#isDefault()
     */
    void setDefault(boolean defaultAccessProfile);

    /**
     * @param description new description
     */
    void setDescription(String description);

    /**
     * If one sets default to true, then this access profile will be taken as default for the
     * object type if no one is explicitly defined.
     * <p>Default access profile is considered as ready to use out of the box, which means that they cannot be modified.</p>
     *
     * @return if the accessProfile is the default one for the knowledge object
     */
    boolean isDefault();

    /**
     * @return the ID of the security object type given when this access profile was created; {@code null} for one read from the server
     */
    String getSecurityObjectTypeId();
}
