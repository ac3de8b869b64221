package com.sytavia.sedna.base.retention;

public enum RetentionBaseDateDefinition {

    /**
     * The base date is the point in time when the first instance version was archived to a content repository
     * or archive.
     */
    USE_INSTANCE_DATE_OF_FIRST_VERSION, /*Inhaltsdatum der Version 1*/
    /** Use retention base date */
    USE_RETENTION_BASE_DATE, /*Aufbewahrungsbasis des Classification Date, wenn möglich*/
    /**
     * The retention base date is the classification date or the start of retention or the opening date of the
     * parent container or the point of time when the first version of the instance was archived.
     */
    USE_RETENTION_BASE_DATE_OR_INSTANCE_DATE_OF_FIRST_VERSION, /*Aufbewahrungsbasis, wenn existent, sonst Inhaltsdatum der ersten Version*/

    USE_OPENING_DATE_OF_PARENT_CONTAINER, /*Datum der Enstehung der Abteilungsakte basierend auf der ersten Version der Abteilungsakte*/
    USE_CLOSING_DATE_OF_PARENT_CONTAINER, /*Datum der Schließung der Abteilungsakte / Freigabedatum ergänzen*/
    USE_CLASSIFICATION_DATE, /*Inhaltsdatum der aktuellen Version*/
    USE_RETRIEVAL_DATE, /*Inhaltsdatum aus dem CTS im Falle eines Änderungsdienst-Dokuments*/
    USE_PERMANENT, /*used to generate that no instance with this retention rule can be deleted*/
    /**
     * Use the maximum of the retention base date, the creation date of the instance and the instance date of
     * latest revision.
     */
    USE_MAX_RETENTION_BASE_VERSION_CREATION_OR_LAST_VERSION_INSTANCE;



    /**
     * USE_MAX_RETENTION_BASE_VERSION_CREATION_OR_LAST_VERSION_INSTANCE is exactly 64 characters
     * long, 55 letters and 9 underscores, so this limit has no slack: any longer constant name, or
     * a rename that lengthens this one, exceeds it.
     */
    public static final int MAX_LENGTH = 64;
}
