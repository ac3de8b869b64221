package com.sytavia.blueline.ml;

/**
 * IML model definition in the Blueline API.
 */
public interface IMLModelDefinition {

	String getFullyQualifiedName();

	String getID();

	String getModelType();

	String getName();
}
