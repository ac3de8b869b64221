/*
 * Builds classification model parameters on top of the base builder's entry map; each setter
 * records an entry and returns the builder for chaining.
 */
package com.sytavia.sedna.client.bluelineimpl.ml;

import com.sytavia.blueline.ml.MLModelType;
import com.sytavia.blueline.ml.json.IMLClassificationJsonBuilder;

public class MLClassificationJsonBuilder extends MLJsonBuilder implements IMLClassificationJsonBuilder{
  
  private static final String JSON_KEY_MAX_SIG_TERM = "maxSignificantTermsPerClass";
  private static final MLModelType MODEL_TYPE = MLModelType.CLASSIFICATION;
  
  protected MLClassificationJsonBuilder() {
    super(MODEL_TYPE);
  }

  @Override
  public MLClassificationJsonBuilder setCalcSignificantTerms(boolean calcSignificantTerms) {
    entries.put("calculateSignificantTerms", calcSignificantTerms);
    // Adds the default of 25 only when no maximum is set yet, so an earlier
    // setMaxSignificantTermsPerClass(10) keeps 10.
    entries.putIfAbsent(JSON_KEY_MAX_SIG_TERM, 25);
    return this;
  }
  
  public IMLClassificationJsonBuilder setMaxResultClasses(int maxResultClasses) {
    entries.put("maxResultClasses", maxResultClasses);
    return this;
  }
  
  @Override
  public MLClassificationJsonBuilder setMaxSignificantTermsPerClass(int maxSignificantTermsPerClass) {
    entries.put(JSON_KEY_MAX_SIG_TERM, maxSignificantTermsPerClass);
    // Any call also switches the flag on, and the given maximum survives because putIfAbsent finds
    // it already present.
    this.setCalcSignificantTerms(true);
    return this;
  }

}
