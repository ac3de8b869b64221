package com.sytavia.blueline.ml.json;

/**
 * IML classification json builder in the Blueline API.
 */
public interface IMLClassificationJsonBuilder {

	IMLClassificationJsonBuilder setCalcSignificantTerms(boolean calcSignificantTerms);

	IMLClassificationJsonBuilder setMaxSignificantTermsPerClass(int maxSignificantTermsPerClass);
}
