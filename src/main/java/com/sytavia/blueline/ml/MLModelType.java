package com.sytavia.blueline.ml;

/**
 * Values of the ML model type in the Blueline API.
 */
public enum MLModelType {

	CLASSIFICATION,
	WORD_EMBEDDING
}
