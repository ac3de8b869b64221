package com.sytavia.sedna.client.model;

/**
 * Class holds a single online session of a user.
 */
public interface UserOnlineTime extends SednaObject {

    /**
     * @return The user for which sessions are returned.
     */
    String getUserId();

    /**
     * @return The total online seconds for the specified time range.
     */
    long getOnlineTimeInSeconds();
}
