/*
 * Narrow read view of a model definition: the inherited naming plus a model-type string.
 */
package com.sytavia.sedna.client.model.ml;

import com.sytavia.sedna.client.model.NameableObject;

public interface MLModelDefinitionDigest extends NameableObject {
	
	String getModelType();

}
