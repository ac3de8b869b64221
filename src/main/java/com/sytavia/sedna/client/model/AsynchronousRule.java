package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * Model for storing asynchronous rules (Trigger).
 */
public interface AsynchronousRule extends IdentifiableObject, StorableObject {

    /**
     * @return the name of the activity in the process to which the system turns
     */
    String getMessage();

    /**
     * @param message the name of the activity in the process to which the system turns
     */
    void setMessage(String message);

    /**
     * Returns the current ReplicationStatus
     *
     * @return the current ReplicationStatus
     */
    ReplicationStatus getStatus();

    /**
     * Sets the current Replication Status
     *
     * @param status the new Replication Status
     */
    void setStatus(ReplicationStatus status);

    /**
     * @return the number of retries that have taken place, when processing the rule has failed
     */
    int getRetryCounter();

    /**
     * @param retryCounter the number of retries that have already taken place, as processing the rule has failed
     */
    void setRetryCounter(int retryCounter);

    /**
     * Gets the date on which the rule is to become valid, i.e. become executable.
     *
     * @return the date on which the rule is to become valid
     */
    Date getActivationDate();

    /**
     * <p>Sets the date on which the rule is to become valid, i.e. become executable.
     * During working with the API, we suggest to use {@link java.time.Instant} on the interfaces, because of
     * possible non-consistent (slightly differing) settings of timezones between clients (that call the setter methods)
     * and SEDNA server (that evaluates it) .</p>
     * The desired time/date is set as soon as you call this setter. Therefore the internally used Date-Object
     * just stores a milliseconds numeric value from 1970 and no time zone information -anymore. In order to avoid
     * side effects, we suggest to generate and set this value in a consistent manner with the consuming client
     * (e.g. by calling {@link java.time.OffsetDateTime#toInstant()} IN the TZ offset that the server uses.
     * If necessary it is currently the best practice to ask the exact (resp. probable TZ-offset) from the administrator.
     *
     * @param activationDate a {@link Date}, that depends on the current time zone offset it was generated with. (see documentation above)
     */
    void setActivationDate(Date activationDate);

}
