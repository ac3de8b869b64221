package com.sytavia.sedna.client.model;

/**
 * Constants for user licenses
 */
public enum UserType {

    /**
     * Standard users of the server
     */
    USER,

    /**
     * Technical user do not need licenses.<br>
     * Users, which are not real persons but are needed for other reasons
     * (e. g. workflow, agent tasks)
     */
    TECHNICAL_USER,

    /**
     * Named users of the server
     */
    NAMED_USER,

    /**
     * Lightweight user licensing does not support workflow actions. */
    LIGHTWEIGHT_USER
}
