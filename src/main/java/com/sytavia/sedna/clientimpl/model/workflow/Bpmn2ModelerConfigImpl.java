package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.Bpmn2ModelerConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain holder of the BPMN2 modeler configuration: the URL part and its parameters. A new instance
 * starts with an empty, insertion-ordered parameter map that callers fill through getParameters.
 */
public class Bpmn2ModelerConfigImpl implements Bpmn2ModelerConfig {

	private String urlPart;
	private Map<String, String> parameters = new LinkedHashMap<>();

	@Override
	public String getUrlPart() {
		return urlPart;
	}

	@Override
	public void setUrlPart(String urlPart) {
		this.urlPart = urlPart;
	}

	@Override
	public Map<String, String> getParameters() {
		return parameters;
	}

	@Override
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public String toString() {
		return "Bpmn2ModelerConfig(" + urlPart + ", " + parameters + ")";
	}
}
