package com.sytavia.sedna.fulltext.base;

import com.sytavia.sedna.fulltext.server.FulltextServiceContext;

import de.sytavia.doxis4.commons.machinelearning.types.BackendConfiguration;
import de.sytavia.doxis4.commons.machinelearning.types.Model;
import de.sytavia.doxis4.commons.machinelearning.types.ModelDataSource;
import de.sytavia.doxis4.commons.machinelearning.types.ModelDefinition;
import de.sytavia.doxis4.commons.machinelearning.types.ModelExecutionParameters;
import de.sytavia.doxis4.commons.machinelearning.types.ModelExecutionResult;
import de.sytavia.doxis4.commons.machinelearning.types.ModelStorageInformation;

import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per-repository service. FullTextServiceFactory exposes the same operations with a session ticket
 * and a content repository name in front.
 */
public interface FullTextService  {

	/**
	 * Interface fields are implicitly public, static and final. Callers refer to them as
	 * FullTextService.ATTRIBUTE_TEXT and so on.
	 */
	static final String ATTRIBUTE_TEXT = "text";
	static final String ATTRIBUTE_ATTRIBUTES = "attributes";
	static final String ATTRIBUTE_ANY = "anywhere";
	static final String ATTRIBUTE_ANNOTATION = "annotation";
	/**
	 * Unlike the other values, this one is upper case. Keep the exact spelling wherever it is
	 * compared.
	 */
	static final String ATTRIBUTE_INSTANCE_DATE = "INSTANCE_DATE";
	static final String ATTRIBUTE_ANY_NO_CONTENT = "anynocontent";
	
	
	
	/**
	 * Takes several index configurations for one document in one partition, so a single change can
	 * reach more than one index.
	 */
	String changeFulltext(FulltextIndexConfiguration[] ftic, int partitionNumber, final String vuuid, Date importime, ChangeDescription[] cds, Set<IndexOption> indexOptions) throws FullTextServerException;

	/**
	 * Throwables come back as array entries rather than being thrown, so callers must inspect each
	 * entry. Only the call itself throws FullTextServerException.
	 */
	Throwable[] getResults(String[] tokens) throws FullTextServerException;

	/**
	 * Create new index with new configuration
	 * 
	 * @param newConfig New index configuration
	 * 
	 * @throws FullTextServerException In case of error
	 */
	void createIndex(FulltextIndexConfigurationDetailed newConfig) throws FullTextServerException;	
	

	/**
	 * @param oldConfig Old index configuration
	 * @param newConfig New index configuration
	 * 
	 * @throws FullTextServerException In case of error
	 */
	void reCreateIndex(FulltextIndexConfigurationDetailed oldConfig, FulltextIndexConfigurationDetailed newConfig) throws FullTextServerException;

	/**
	 * @param oldConfig Old index configuration
	 * @param newConfig New index configuration
	 * @return List of messages during index update / structure change
	 * 
	 * @throws FullTextServerException In case of error
	 */
	List<FulltextMessage> updateIndex(FulltextIndexConfigurationDetailed oldConfig, FulltextIndexConfigurationDetailed newConfig) throws FullTextServerException;

	/**
	 * Upgrade search engine index of old configuration to new index format / configuration (if necessary)
	 * 
	 * @param oldConfig Old index configuration
	 * @param newConfig New index configuration
	 * @param resumeMode Force resume of old (hanging) configuration
	 * @param upgradeState Current upgrade state (old)
	 * @return new upgrade state (after upgrade)
	 * 
	 * @throws FullTextServerException In case of error
	 */
	FulltextIndexUpgradeState upgradeIndex(FulltextIndexConfigurationDetailed oldConfig, FulltextIndexConfigurationDetailed newConfig,
			boolean resumeMode, FulltextIndexUpgradeState upgradeState) throws FullTextServerException;

	/**
	 * Deletes a document from the index partition
	 * 
	 * @param configuration configuration of the index the file belongs to
	 * @param partitionNumber usually the doxis storage partition number
	 * @param vuuid document identifier
	 */
	void deleteDocumentFromIndex(FulltextIndexConfiguration configuration, int partitionNumber, String vuuid) throws FullTextServerException;	
	
	/**
	 * Deletes explicit document versions form the index partition
	 * @param configuration configuration of the index the file belongs to
	 * @param vuuid document identifier
	 * @param versionUids version unique identifiers
	 */
	void deleteDocumentVersionsFromIndex(FulltextIndexConfiguration configuration, String vuuid, String... versionUids) throws FullTextServerException;
	
	/**
	 * Requires the detailed configuration, unlike flushIndex and getIndexInfo, which take the
	 * plain FulltextIndexConfiguration.
	 */
	void deleteIndex(final FulltextIndexConfigurationDetailed indexId) throws FullTextServerException;

	/**
	 * The result groups messages by InfoSeverity.
	 */
	Map<InfoSeverity, List<FulltextMessage>> getIndexInfo(FulltextIndexConfiguration indexId) throws FullTextServerException;

	void flushIndex(FulltextIndexConfiguration configuration) throws FullTextServerException;

	/**
	 * Get status of application at time of call
	 * @return status object
	 */
	public abstract ApplicationStatus getApplicationStatus();	

	/**
	 * Get customer name
	 * 
	 * @return name of customer
	 */
	String getCustomer();

	/**
	 * Get supported languages of given content repository
	 * 
	 * @param contentRepository name of queried content repository
	 * @return Array of supported language strings
	 * @throws FullTextServerException In case of error
	 */
	String[] getSupportedLanguages(String contentRepository) throws FullTextServerException;

	/**
	 * Get highlight information from given document/index configuration
	 * @param configuration Index configuration the document is located in
	 * @param itemNumber number of the item within the index (doxis database partition number)
	 * @param vuuid unique identifier of the item within the index (doxis database partition)
	 * @param htmlBegin html markup tag to start a hit in the document
	 * @param htmlEnd html markup tag used to end a hit in the document
	 * @param query the query whose hits are highlighted
	 * @param attributeNames empty or complete list of wanted highlighting extracts
	 * @return Array containing the information about highlights in the specific attributes
	 * @throws FullTextServerException In case of error
	 */
	public abstract HighlightInformation[] getHighlightInformation(FulltextIndexConfiguration configuration, int itemNumber, String vuuid,
			String htmlBegin, String htmlEnd, FullTextQuery query, String[] attributeNames) throws FullTextServerException;	
	
	/**
	 * return the text extract of length (approximate)
	 * @param configuration index configuration
	 * @param vuuid document identifier (aka. ContentRepositoryId)
	 * @param length of text extract (approximate)
	 * @param textExtractType type of extracted data
	 * @param extractFieldName Attribute name if type is TEXT_EXTRACT_ATTRIBUTE
	 * @param markFoundTerms check if the terms is found in the text and mark it
	 * @return the HTML Code
	 * @throws FullTextServerException In case of error
	 */
	String getTextExtract(FulltextIndexConfiguration configuration, String vuuid, int length, TextExtractType textExtractType,
			String extractFieldName, final boolean markFoundTerms) throws FullTextServerException;

	/**
	 * Return the concatenated text extract of all given types with maximum length and an optional set of field names
	 * @param configuration Index configuration
	 * @param vuuid Document identifier
	 * @param length Maximum length of combined text extract
	 * @param textExtractTypes Types of text extract parts to include in text extract.
	 * @param extractFieldNames Names of fields to include text extract from, only regarded if text extract types contain ATTRIBUTE
	 * @param markFoundTerms check if the terms is found in the text and mark it
	 * @param replaceCR Option to replace carriage returns by escaped HTML <br/> tags in the text extract
	 * @return merged text extract with specific length
	 * @throws FullTextServerException
	 */
	String getTextExtract(FulltextIndexConfiguration configuration, String vuuid, int length, TextExtractType[] textExtractTypes, String[] extractFieldNames, final boolean markFoundTerms, final boolean replaceCR) throws FullTextServerException;
	
	/**
	 * Takes the same plain configuration type as saveIndex and flushIndex. Only
	 * FullTextServerException is declared.
	 */
	public abstract void optimizeIndex(FulltextIndexConfiguration configuration) throws FullTextServerException;

	/**
	 * save index
	 * @param configuration configuration of the index to save
	 */
	public abstract void saveIndex(FulltextIndexConfiguration configuration) throws FullTextServerException;


	/**
	 * Returns the raw result stream rather than parsed hits; the caller reads and closes it.
	 * Partitions registered in the query with null vuuids are searched without a vuuid check.
	 */
	public abstract InputStream search(final FulltextIndexConfiguration configuration, final FullTextQuery query) throws FullTextServerException;

	/**
	 * @param backendName Name of search engine backend, for which to get available information
	 * @return Information available about the given backend
	 */
	public Map<String, Object> getBackendInformation(final String backendName);

	/**
	 * Get partition information for a given configuration / index
	 * @param config index configuration
	 * @param withDetails If set, also additional information like affected document identifiers is returned
	 * @return data about configuration and partition under the config
	 */
	List<Map<String, Long>> getPartitionInfo(FulltextIndexConfiguration config, boolean withDetails) throws IndexException;	

	/**
	 * Get the config object for the given key
	 * @param key
	 * @return
	 */
	public Object getConfigOption(final String key);

	/**
	 * Set the config object at the given key. Return the former config object or null
	 * @param key
	 * @param value
	 * @return
	 */
	public Object setConfigOption(String key, Object value);
	
	/**
	 * Get the extractor name for the supported mime type
	 * @param mimeType
	 * @return extractor name or null
	 */
	public String getExtractorNameForMimeType(String mimeType);

	/**
	 * Clean up the fulltext engine.
	 * 
	 * @param customer
	 * @param contentRepositoryId
	 * @param indexIdentifier
	 * @param indexType
	 * @param days
	 * @throws FullTextServerException
	 */
	void cleanUp(String customer, String contentRepositoryId, String indexIdentifier, String indexType, int days) throws FullTextServerException;
	
	
	
	
	
	/**
	 * This method is called before content is sent to fulltext engine.<br/>
	 * If this methods returns parts of the original content, then this parts are sent to the fulltext enging.
	 * <br/><br/>
	 * The following parameters are filled, if they can be determined yet:<br/>
	 * <ul>
	 *  <li>String param_docid The unique identifier of the document</li> 
	 *  <li>String param_docclasses The document classes assigned to the document</li> 
	 *  <li>String param_rule_name The name of the rule when called manual</li> 
	 *  <li>String param_rule_code The code of the rule when called manual</li> 
	 *  <li>String param_dclass_code The code of the rule set when called dynamic</li> 
	 *  <li>String param_action The action that called this rule</li>
	 *  <li>Boolean param_dossier_is_open The id is a dossier and is open</li> 
	 *  <li>Integer param_revision The revision number, if state equals to public and archive</li> 
	 *  <li>String param_pointcut This is orientationor NULL</li> 
	 *  <li>String param_state_code This is a, v or NULL (current state)</li> 
	 *  <li>String param_persistent_name The persistent name</li>
	 *  <li>String param_persistent_email The persistent email address</li>
	 *  <li>String param_persistent_domain The persistent domain</li> 
	 *  <li>String param_persistent_code The persistent name code</li> 
	 *  <li>String param_process_code The person code</li> 
	 *  <li>String param_process_email The person code</li> 
	 *  <li>Function param_function The function object that called this action or null</li> 
	 *  <li>ProcessType param_process_type of process</li> 
	 * </ul> 
	 * @param id
	 * @param dataProvider
	 * @param parameters
	 * @return number of parts and a list of text or list of binary content and its mime-type
	 */
	AggregationResult analyzeContent(String id, FtDataProvider dataProvider, Map<String, Object> parameters);
	
	
	/**
	 * Get the part of the content, that are supposed to be extracted.
	 * @param id
	 * @param dataProvider
	 * @param parameters
	 * @return list of parts that are successful extracted (extractedContent or binaryContent is filled)
	 */
	List<FtExtractPart> extractContent(String id, FtDataProvider dataProvider, Map<String, Object> parameters);

	/**
	 * Retrieve status information of connected machine learning engines and/or microservices
	 * 
	 * @param detailed Flag whether detailed information is returned or only brief one
	 * @return Status information
	 * @throws MLException 
	 */
	String getMLEngineStatus(boolean detailed) throws MLException;
	
	/**
	 * Only this variant receives a FulltextServiceContext. The factory's createModel has no such
	 * parameter.
	 */
	void createModel(BackendConfiguration backendConfig, String modelName, ModelDefinition descriptor, Model model, ModelDataSource dataSource,
            FulltextServiceContext ctx) throws MLException;

	/**
	 * deleteModel and cancelModelCreation declare MLException. getModel, getExecutableModelData
	 * and executeModel declare no checked exception.
	 */
	void deleteModel(BackendConfiguration backendConfig, String modelName) throws MLException;

    void cancelModelCreation(BackendConfiguration backendConfig, String modelName) throws MLException;

    Model getModel(BackendConfiguration backendConfig, String modelName);
	
	InputStream getExecutableModelData(BackendConfiguration backendConfig, String modelName);

    /**
     * The second argument here is a model id. The factory's executeModel passes an engine name in
     * that position.
     */
    ModelExecutionResult executeModel(BackendConfiguration backendConfig, String modelId, Model model, FtBlobDataProvider dataProvider,
            ModelExecutionParameters executionParameters, ModelStorageInformation storageInformation);

	/**
	 * The only declared failure is ClassNotFoundException when the name cannot be resolved.
	 */
	Class findClass(String name) throws ClassNotFoundException;

}
