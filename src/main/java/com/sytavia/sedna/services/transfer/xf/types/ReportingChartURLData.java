/*
 * Describes a reporting chart URL as a path plus an array of component entries. The array is
 * stored and returned as the same reference, with no copy and no null replacement.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class ReportingChartURLData extends ExpandableData {
    private static final long serialVersionUID = 288245780824809168L;

    private String urlPath;
    private ReportingChartURLComponentData[] components;

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public ReportingChartURLComponentData[] getComponents() {
        return components;
    }

    public void setComponents(ReportingChartURLComponentData[] components) {
        this.components = components;
    }

}
