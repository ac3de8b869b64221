package com.sytavia.blueline.ml.json;

import com.sytavia.blueline.ml.MLModelType;

/**
 * IML json parameter builder in the Blueline API.
 */
public interface IMLJsonParameterBuilder {

	String build();

	MLModelType getModelType();
}
