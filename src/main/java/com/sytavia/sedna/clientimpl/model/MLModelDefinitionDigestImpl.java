/*
 * Named digest of a machine-learning model definition: the name handling comes from
 * NameableObjectImpl, and the model type is added here.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ml.MLModelDefinitionDigest;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ml.MLModelDefinitionDigestData;

public class MLModelDefinitionDigestImpl extends NameableObjectImpl<MLModelDefinitionDigestData> implements MLModelDefinitionDigest {

	private static final long serialVersionUID = 1L;

	/**
	 * Copied from the DTO once in the constructor. Later changes to the DTO's model type are not
	 * reflected by getModelType.
	 */
	private final String modelType;

	public MLModelDefinitionDigestImpl(final SEDNASessionBean session, final MLModelDefinitionDigestData dto) {
		super(session, dto);
		modelType = dto.getModelType();
	}

	@Override
	public String getModelType() {
		return this.modelType;
	}
}
