/*
 * Exposes the session's ML functions: it lazily loads and caches the server's model definitions
 * for lookup by id or name, builds data providers from documents, fulltext or raw bytes, and
 * passes them to the search service for analysis or to the session's ML service for model
 * execution. Model execution needs a JSON parameter naming a model type, which is either checked
 * against a pattern or built from the cached definition.
 */
package com.sytavia.sedna.client.bluelineimpl.ml;

import com.sytavia.blueline.IBlobDataProvider;
import com.sytavia.blueline.IDataProvider;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentProvider;
import com.sytavia.blueline.IFulltextDataProvider;
import com.sytavia.blueline.ml.IMLModelDefinition;
import com.sytavia.blueline.ml.IMLService;
import com.sytavia.blueline.ml.json.IMLClassificationJsonBuilder;
import com.sytavia.blueline.ml.json.IMLWordEmbeddingJsonBuilder;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.sedna.client.bluelineimpl.document.query.ResultSet;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.ml.provider.BlobDataDataProvider;
import com.sytavia.sedna.client.bluelineimpl.ml.provider.DocumentProvider;
import com.sytavia.sedna.client.bluelineimpl.ml.provider.FulltextDataProvider;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.DataProvider;
import com.sytavia.sedna.client.model.ml.MLModelDefinitionDigest;
import com.sytavia.sedna.client.searchservice.SearchService;
import com.sytavia.sedna.client.searchservice.SearchServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MLService implements IMLService {
  
  private Session session;
  /**
   * Volatile so that the list published by initModelDefinitions is seen by other threads without
   * locking; null means not loaded yet.
   */
  private volatile List<IMLModelDefinition>modelDefinitions = null;
  
  private static final Log LOG = LogFactory.getLog(MLService.class);

  /**
   * Accepts text wrapped in braces that contains "modelType":"…" with a non-empty value and no
   * spaces around the colon, e.g. {"a":1,"modelType":"X"}; {"modelType": "X"} fails, and so does
   * multi-line JSON because . does not match line breaks.
   */
  private static final Pattern PATTERN_MIN_VALID_MODEL_JSON = Pattern
      .compile("\\{.*\\\"modelType\\\":\\\".+\\\".*\\}");
  
  public MLService(Session session) {
    this.session = session;
  }
  

  @Override
  public List<IMLModelDefinition> getModelDefinitions() {
    // The unlocked null check skips synchronization once the list is loaded; initModelDefinitions
    // checks again under the lock.
    if(modelDefinitions == null) {
      initModelDefinitions();
    }
    // Callers get a read-only view; the cached list is only assigned while the field is null.
    return Collections.unmodifiableList(modelDefinitions);
  }
  
  private synchronized void initModelDefinitions() {
    if(modelDefinitions == null) {
      // Servers older than 4.1.0 get an empty list, which is cached like any other result, so the
      // version is not checked again.
      if (session.compareServerVersionTo(4, 1, 0) < 0) {
        modelDefinitions = new ArrayList<>();
      } else {
        // The list is filled in a local variable before assignment, so no thread sees a partly
        // filled list through the volatile field.
        List<IMLModelDefinition> modelDefs = new ArrayList<>();
        for (MLModelDefinitionDigest digest : session.getSednaSession().getMLServiceManagement().getModelDefinitions()) {
          modelDefs.add(new MLModelDefinition(digest));
        }
        this.modelDefinitions = modelDefs;
      }
    }
  }

  @Override
  public IMLModelDefinition getModelDefinition(String id) {
    // Null, empty or whitespace-only ids return null without loading the definitions.
    if(id == null || id.trim().length() == 0) {
      return null;
    }
    if(this.modelDefinitions == null) {
      initModelDefinitions();
    }
    for(IMLModelDefinition def:modelDefinitions) {
      // The first definition whose id is exactly equal wins; no match returns null.
      if(id.equals(def.getID())) {
        return def;
      }
    }
    return null;
  }

  @Override
  public IMLModelDefinition getModelDefinitionByName(String name) {
    if(name == null || name.trim().length() == 0) {
      return null;
    }
    if(this.modelDefinitions == null) {
      initModelDefinitions();
    }
    IMLModelDefinition rc = null;
    for(IMLModelDefinition def:modelDefinitions) {
      // Matches either the short name or the fully qualified name; one definition matching both
      // still counts only once.
      if(name.equals(def.getName()) || name.equals(def.getFullyQualifiedName())){
        if(rc == null) {
          rc = def;
        }else {
          // More than one matching definition is treated as ambiguous: it is logged and null is
          // returned, the same as for no match.
          LOG.info("Multiple MLModelDefinitions with name \"" + name + "\" found. getModelDefinitionByBName returns null");
          return null;
        }
      }
    }
    return rc;
  }
  
  /**
   * Analyzes the content delivered by the given data provider with the given analyze method and options.
   * 
   * @param analyzeMethod the analyze method: not null!
   * @param dataProvider the data provider, may be null
   * @param options the options for the analyze method: not null!
   * @return the result set of the analysis
   */
  @Override
  public IResultSet analyzeContent(String analyzeMethod, IDataProvider dataProvider, Map<String, Object> options) {
    SednaUtil.checkParameterNotNull(analyzeMethod, "analyze method");
    SednaUtil.checkParameterNotNull(options, "options");
    
    IResultSet resultSet = null;
    SearchService searchService = session.getSednaSession().getSearchService();
    DataProvider sednaDataProvider = null;
    // A null dataProvider reaches the search service as null; any other must be the package's
    // provider.DataProvider, or the cast throws ClassCastException.
    if (dataProvider != null) {
      sednaDataProvider = ((com.sytavia.sedna.client.bluelineimpl.ml.provider.DataProvider) dataProvider)
          .getSednaObject();
      // A provider without an underlying server object is rejected before any search call.
      if (sednaDataProvider == null) {
        throw new SEDNABlueLineException("DataProvider '" + dataProvider.toString() + "' is invalid.");
      }
    }

    try {
      CQLSearchResult searchResult = searchService.analyzeContent(analyzeMethod, sednaDataProvider, options);
      resultSet = new ResultSet(session, searchResult);
    } catch (SearchServiceException ex) {
      throw new SEDNABlueLineException(ex);
    }

    return resultSet;
  }
  
  /**
   * Creates a fulltext data provider for the given parameters to call an analysis execution via analyzeContent() or executeModel().
   * 
   * @param document Document, for which the fulltext DataProvider must be created: not null!
   * @param scope Scope of the fulltext data: not null!
   * @return a fulltext data provider for the document.
   */
  @Override
  public IFulltextDataProvider createFulltextDataProvider(IDocument document, String scope) {
    SednaUtil.checkParameterNotNull(document, "document");
    SednaUtil.checkParameterNotNull(scope, "scope");
    return new FulltextDataProvider(session, document, scope);
  }
  
  @Override
  public String executeModel(String modelDefinitionID, IDataProvider dataProvider, String parameterJson) {
    // The version check comes first, so servers older than 4.2.1 reject the call even when the
    // arguments are invalid.
    if (session.compareServerVersionTo(4, 2, 1) < 0) {
        throw new SEDNABlueLineException("Executing ML model is not supported by this server version");
    }
    SednaUtil.checkParameterNotNull(modelDefinitionID, "modelDefinitionID");
    SednaUtil.checkParameterNotNull(dataProvider, "dataProvider");
    if (parameterJson == null) {
      // With no parameters, a minimal JSON is built from the definition's model type, e.g. type X
      // gives {"modelType":"X"}; this needs the id to be found among the cached definitions.
      parameterJson = createMinValidModelJson(modelDefinitionID);
    } else if (parameterJson.isEmpty() || !PATTERN_MIN_VALID_MODEL_JSON.matcher(parameterJson).matches()) {
      throw new SEDNABlueLineException(String
          .format("The JSON parameter %s is invalid. Assure model type is contained with pattern: '{\"modelType\":\"[NameOfModelType]\"}'",
                  parameterJson));
    }
    // As in analyzeContent, the provider must be the package's provider class for this cast to
    // succeed.
    return session.getSednaSession().getMLService().executeModel(modelDefinitionID,
          ((com.sytavia.sedna.client.bluelineimpl.ml.provider.DataProvider)dataProvider).getSednaObject(),
          parameterJson);
  }
  
  private String createMinValidModelJson(String modelDefinitionID) {
    IMLModelDefinition modelDefinition = this.getModelDefinition(modelDefinitionID);
    // Unknown ids end in an exception here, and so does every id on servers older than 4.1.0,
    // where the cached list is empty.
    if(modelDefinition == null) {
      throw new SEDNABlueLineException("No model definition could be found for ID " + modelDefinitionID);
    }
    String value = modelDefinition.getModelType();
    return "{\"modelType\":\"" + value + "\"}";
  }

  /**
   * Creates a document provider for the given data to analyze via analyzeContent() or executeModel().
   * Only archived, non-external documents are accepted.
   * 
   * @param doc Document, for which the data must be analyzed / delivered: not null!
   * @param reference The reference for the document: not null!
   * @return a data provider for the document.
   */
  @Override
  public IDocumentProvider createDocumentProvider(IDocument doc, String reference) {
    SednaUtil.checkParameterNotNull(doc, "doc");
    SednaUtil.checkParameterNotNull(reference, "reference");

    if (doc.isArchived() && !doc.isExternal()) {
      return new DocumentProvider(session, doc, reference);
    } else {
      throw new SEDNABlueLineException("Document cannot be used for document provider. It is either not yet archived or external.");
    }
  }
  
  @Override
  public IBlobDataProvider createBlobDataProvider(String data) {
    // The text is encoded as UTF-8 to match the charset in the declared MIME type; no file
    // extension is given.
    return new BlobDataDataProvider(this.session, "text/plain;charset=utf-8", (String)null,
        data.getBytes(StandardCharsets.UTF_8));
  }

  @Override
  public IBlobDataProvider createBlobDataProvider(InputStream inputStream, String mimeType, String extension) {
    try {
      // The whole stream is read into memory before the provider is built; it is not closed here,
      // so the caller keeps ownership of it.
      byte[] bytes = IOUtils.toByteArray(inputStream);
      return new BlobDataDataProvider(this.session, mimeType, extension, bytes);
    } catch (IOException e) {
      throw new SEDNABlueLineException("Failed to read from input stream", e);
    }
  }
  
  @Override
  public IMLClassificationJsonBuilder createJsonParameterClassificationBuilder() {
    // Each call returns a new builder, so entries are never shared between callers.
    return new MLClassificationJsonBuilder();
  }
  
  @Override
  public IMLWordEmbeddingJsonBuilder createJsonParameterWordEmbeddingBuilder() {
    return new MLWordEmbeddingJsonBuilder();
  }
 
}
