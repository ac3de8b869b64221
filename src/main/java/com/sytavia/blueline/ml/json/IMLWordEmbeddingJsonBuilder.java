package com.sytavia.blueline.ml.json;

/**
 * IML word embedding json builder in the Blueline API.
 */
public interface IMLWordEmbeddingJsonBuilder {

	IMLWordEmbeddingJsonBuilder setExecutionMethod(String execMethod);

	IMLWordEmbeddingJsonBuilder setKeepInputWords(boolean keepInputWords);

	IMLWordEmbeddingJsonBuilder setResultCount(long resultCount);
}
