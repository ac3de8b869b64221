package com.sytavia.sedna.client.model;

/**
 * Abstract object class for time-based processing schedule definition to be used
 * by processes like retrieval profile, audit setting or replication rule
 */
public interface TimeSlice extends NameableOwnedObject, StorableObject {

    /**
     * Get the activation duration of a time slice measured in seconds
     */
    int getActivationDuration();

    /**
     * Get the date when this time slice becomes active in UTC time.
     */
    String getActivationStartTime();

    /**
     * Sets the activation duration of a time slice
     *
     * @param duration Duration of the time slice measured in seconds.
     */
    void setActivationDuration(int duration);

    /**
     * Sets the start date and time when this time slice becomes active in UTC
     * time.
     *
     * @param createdTime start date and time of the activation
     */
    void setActivationStartTime(String createdTime);

    /**
     * Sets whether the TimeSlice is enabled.
     *
     * @param enabled enabled state to set
     */
    void setEnabled(boolean enabled);

    /**
     * Checks if a TimeSlice is enabled.
     */
    boolean getEnabled();

    /**
     * Gets the TimeSliceScope for a TimeSlice, e. g. agent, replication, reporting, etc
     *
     * @return Scope specifier
     */
    TimeSliceScope getTimeSliceScope();

    /**
     * Sets the TimeSliceScope for a TimeSlice, e. g. agent, replication, reporting, etc
     *
     * @param scope Scope to be set
     */
    void setTimeSliceScope(TimeSliceScope scope);

    /**
     * @return the ID of the security object type given when this time slice was created; {@code null} for one read from the server
     */
    String getSecurityObjectTypeId();
}
