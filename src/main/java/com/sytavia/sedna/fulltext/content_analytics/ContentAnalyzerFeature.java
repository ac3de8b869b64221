package com.sytavia.sedna.fulltext.content_analytics;

/**
 * Possible features of content analyzers.
 *
 */
public enum ContentAnalyzerFeature {

    /** The analyzer uses some kind of content repository */
    CONTENTREPOSITORY;
}
