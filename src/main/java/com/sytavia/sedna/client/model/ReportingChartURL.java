/*
 * Exposes a chart link as a URL path plus a map of named string components.
 */
package com.sytavia.sedna.client.model;

import java.util.Map;

public interface ReportingChartURL {
	
	public String getURLPath();
	public Map<String, String> getComponents();

}
