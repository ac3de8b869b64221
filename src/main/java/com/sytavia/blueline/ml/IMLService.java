/*
 * Declares the entry point for machine-learning work. It builds data providers from a string, a
 * stream or a document, creates JSON parameter builders for classification and word embedding,
 * looks up model definitions by ID or by name, and runs either a model or a content analysis on a
 * data provider.
 */
package com.sytavia.blueline.ml;

import com.sytavia.blueline.IBlobDataProvider;
import com.sytavia.blueline.IDataProvider;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentProvider;
import com.sytavia.blueline.IFulltextDataProvider;
import com.sytavia.blueline.ml.json.IMLClassificationJsonBuilder;
import com.sytavia.blueline.ml.json.IMLWordEmbeddingJsonBuilder;
import com.sytavia.blueline.resultset.IResultSet;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * IML service in the Blueline API.
 */
public interface IMLService {

	/**
	 * Unlike executeModel, returns an IResultSet and takes its options as a map from names to
	 * objects.
	 */
	IResultSet analyzeContent(String analyzeMethod, IDataProvider dataProvider, Map<String, Object> options);

	IBlobDataProvider createBlobDataProvider(String data);

	/**
	 * Needs a MIME type and an extension beside the stream; the String overload takes neither.
	 */
	IBlobDataProvider createBlobDataProvider(InputStream inputStream, String mimeType, String extension);

	IDocumentProvider createDocumentProvider(IDocument doc, String reference);

	IFulltextDataProvider createFulltextDataProvider(IDocument document, String scope);

	IMLClassificationJsonBuilder createJsonParameterClassificationBuilder();

	IMLWordEmbeddingJsonBuilder createJsonParameterWordEmbeddingBuilder();

	/**
	 * Takes the model definition ID, so a model known by name is first resolved through
	 * getModelDefinitionByName and IMLModelDefinition.getID; the result comes back as a String.
	 */
	String executeModel(String modelDefinitionID, IDataProvider dataProvider, String parameterJson);

	IMLModelDefinition getModelDefinition(String id);

	IMLModelDefinition getModelDefinitionByName(String name);

	/**
	 * Returns all definitions as a List, while the two lookups above return a single
	 * IMLModelDefinition.
	 */
	List<IMLModelDefinition> getModelDefinitions();
}
