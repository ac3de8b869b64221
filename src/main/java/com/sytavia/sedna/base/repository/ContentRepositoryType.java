package com.sytavia.sedna.base.repository;

/**
 * Kategorien für Inhaltsbehälter, ausgewählte Einträge werden in ContentRepositoryManager für bestimmte
 * Features benutzt.
 *
 */
public enum ContentRepositoryType {
    AGENT_JOB,
    APPLICATION_METADATA, //currently only for retention control
    DIRECTORY,
    FAVORITE,
    FOLDER_NODE,
    ORGA,
    WFL_WORKBASKET, //BPM Workbasket Repository
    /**
     * WFL_BUILDTIME and WFL_RUNTIME share names with ContentRepositoryMetaType constants but
     * belong to a separate enum, so the two are not interchangeable.
     */
    WFL_BUILDTIME, //BPM Build Time Repository.
    WFL_RUNTIME, //BPM Runtime Repository.
    STANDARD,
    UNKOWN, //used for indexing, if no content repository could be identified, do not use in the hub
    REPORTING_QUERY_RESULT, // Used to store BPM reporting results that are serialized java objects
    ML_MODEL, // Machine Learning Model Repository; currently files data are stored here (via byte[] enum as blob)
}
