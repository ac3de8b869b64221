/*
 * Holds a chart URL path plus a map of key/value components. getComponents returns the field
 * itself, so callers such as the converter fill it in place.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ReportingChartURL;

import java.util.HashMap;
import java.util.Map;

public class ReportingChartURLImpl implements ReportingChartURL {

    private String urlPath;
    private final Map<String, String> components = new HashMap<String, String>();

    @Override
    public String getURLPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    @Override
    public Map<String, String> getComponents() {
        return components;
    }

}
