package com.sytavia.sedna.fulltext.content_analytics;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base class for content analyzers.
 *
 */
public abstract class AbstractContentAnalyzer implements ContentAnalyzer {

    @Override
    public Map<String, String> getMandatoryAttributes() {
        // The defaults are immutable empty collections; subclasses must override these methods
        // instead of adding to the result.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getOptionalAttributes() {
        return Collections.emptyMap();
    }

    @Override
    public List<String> getRules() {
        return Collections.emptyList();
    }

    @Override
    public Set<ContentAnalyzerFeature> getFeatures() {
        // A new EnumSet on every call, so callers may modify it.
        return EnumSet.noneOf(ContentAnalyzerFeature.class);
    }

    /**
     * Add a standard option.
     *
     * @param options the map of options
     * @param option the option
     */
    protected void addStandardOption(Map<String, String> options, ContentAnalyzerOption option) {
        // The enum constant name is the key, e.g. CONTENTREPOSITORY; putting the same option again
        // replaces its description.
        options.put(option.name(), option.description());
    }
}
