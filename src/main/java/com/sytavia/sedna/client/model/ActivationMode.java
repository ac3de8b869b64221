package com.sytavia.sedna.client.model;

/**
 * Enumeration describing possible levels for an object to be used for data replication work.
 */
public enum ActivationMode {

    /**
     * The instance itself is not protected against deactivation
     */
    NO_DEACTIVATION,
    /**
     * If at least one instance of this class as an event of this type, this class can't be deactivated
     */
    GLOBAL,
    /**
     * If at least one instance of this class as an event of this type which is defined in these contentrepositories, this class and the types, whose data constellation source class is this definition, can't be deactivated
     */
    CONTENT_REPOSITORY,
    /**
     * If at least one case class instance as an event of this type exists, this case class and its associated content classes can't be deactivated
     */
    WFL_REPOSITORY,
    /**
     * If at least one document instance as an event is assigned to the class, a deactivation is not possible
     */
    DMS_WFL_REPOSITORY;

    /**
     * the maximum length of an ActivationMode instance describing text in characters
     */
    public static final int MAXLENGTH = 20;

}
