package com.sytavia.sedna.fulltext.content_analytics;

import com.sytavia.sedna.fulltext.base.AggregationResult;
import com.sytavia.sedna.fulltext.base.FtDataProvider;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generic interface to implement an arbitrary content analyzer.
 *
 */
public interface ContentAnalyzer {

    /**
     * Return the description of the content analyzer.
     * 
     * @return the description of the content analyzer.
     */
    String getDescription();

    /**
     * Return the mandatory attributes as a map of name->description
     * 
     * @return the mandatory attributes as a map of name->description
     */
    Map<String, String> getMandatoryAttributes();

    /**
     * Return the optional attributes as a map of name->description
     * 
     * @return the optional attributes as a map of name->description
     */
    Map<String, String> getOptionalAttributes();

    /**
     * Get a list of rules that are handled by this content analyzer.
     * 
     * @return the rule names that will trigger this analyzer. Empty list means always.
     */
    List<String> getRules();

    /**
     * Return the features provided by the content analyzer.
     * 
     * @return the features provided by the content analyzer.
     */
    Set<ContentAnalyzerFeature> getFeatures();

    /**
     * Generic analyze method.
     * 
     * @param dataProvider the data provider to access documents.
     * @param attributes the provided attributes.
     * @return the result of the analysis
     */
    AggregationResult analyze(FtDataProvider dataProvider, Map<String, Object> attributes);

}
