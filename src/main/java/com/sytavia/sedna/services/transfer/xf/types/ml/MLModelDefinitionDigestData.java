package com.sytavia.sedna.services.transfer.xf.types.ml;

import com.sytavia.sedna.services.transfer.xf.types.NameableData;

/**
 * Digest of a machine learning model definition: its name and the type of the model.
 */
public class MLModelDefinitionDigestData extends NameableData {

	private static final long serialVersionUID = 1L;

	private String modelType;

	public String getModelType() {
		return modelType;
	}

	public void setModelType(final String modelType) {
		this.modelType = modelType;
	}
}
