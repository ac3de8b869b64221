/*
 * Fixed options a content analyzer can advertise; AbstractContentAnalyzer.addStandardOption stores
 * each constant's name as the key and its description() as the value in an option map.
 */
package com.sytavia.sedna.fulltext.content_analytics;

/**
 * A general list of possible options for content analyzers.
 *
 */
public enum ContentAnalyzerOption {
    
    CONTENTREPOSITORY("Content repository to define field analyzers"), 
    MODEL_DEFINITION_GUID("GUID of the machine learning model to execute");
    
    private final String description;
    
    private ContentAnalyzerOption(String description) {
        this.description = description;
    }
    
    public String description() {
        return description;
    }

}
