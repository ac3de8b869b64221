/*
 * Holds a URL part and a string-to-string parameter map for a BPMN2 modeler.
 */
package com.sytavia.sedna.client.model.workflow;

import java.util.Map;

public interface Bpmn2ModelerConfig {

  public String getUrlPart();

  public void setUrlPart(String urlPart);

  public Map<String, String> getParameters();

  public void setParameters(Map<String, String> parameters);

}
