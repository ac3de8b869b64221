/*
 * Builds word embedding model parameters on the base builder's map, seeded with the word embedding
 * model type; each setter records one entry and returns the builder for chaining.
 */
package com.sytavia.sedna.client.bluelineimpl.ml;

import com.sytavia.blueline.ml.MLModelType;
import com.sytavia.blueline.ml.json.IMLWordEmbeddingJsonBuilder;

public class MLWordEmbeddingJsonBuilder extends MLJsonBuilder implements IMLWordEmbeddingJsonBuilder{

  private static final MLModelType MODEL_TYPE = MLModelType.WORD_EMBEDDING;
  
  protected MLWordEmbeddingJsonBuilder() {
    super(MODEL_TYPE);
  }

  @Override
  public MLWordEmbeddingJsonBuilder setExecutionMethod(String execMethod) {
    entries.put("executionMethod", execMethod);
    return this;
  }
  
  @Override
  public MLWordEmbeddingJsonBuilder setResultCount(long resultCount) {
    // The long is stored boxed and written unquoted, e.g. a resultCount of 10 renders as
    // "resultCount":10.
    entries.put("resultCount", resultCount);
    return this;
  }
  
  @Override
  public MLWordEmbeddingJsonBuilder setKeepInputWords(boolean keepInputWords) {
    entries.put("keepInputWords", keepInputWords);
    return this;
  }

}
