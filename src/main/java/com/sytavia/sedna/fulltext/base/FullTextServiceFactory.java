package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.machinelearning.types.BackendConfiguration;
import de.sytavia.doxis4.commons.machinelearning.types.Model;
import de.sytavia.doxis4.commons.machinelearning.types.ModelDataSource;
import de.sytavia.doxis4.commons.machinelearning.types.ModelDefinition;
import de.sytavia.doxis4.commons.machinelearning.types.ModelExecutionParameters;
import de.sytavia.doxis4.commons.machinelearning.types.ModelExecutionResult;
import de.sytavia.doxis4.commons.machinelearning.types.ModelStorageInformation;
import de.sytavia.doxis4.shared.DomainAwareService;
import de.sytavia.doxis4.shared.RemoteManageableService;
import de.sytavia.doxis4.shared.SystemTimeQueryable;

import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Remote entry point. Most operations mirror FullTextService, with a session ticket and a content
 * repository name in front; the name selects the repository's service. Keep these differences in
 * mind when adding a method to both interfaces. getTextExtract takes extract types as strings
 * instead of TextExtractType. executeModel passes an engine name where FullTextService takes a
 * model id. createModel has no FulltextServiceContext parameter. getSupportedLanguages takes both
 * contentRepositoryName and contentRepository. The JVM metric getters, the temporary properties
 * and items, getConfigHash and keep have no counterpart in FullTextService. Declared exceptions
 * also differ per method. Some add TicketValidationException and some declare none. cleanUp
 * declares nothing here, although the service variant declares FullTextServerException.
 */
public interface FullTextServiceFactory extends SystemTimeQueryable, DomainAwareService, RemoteManageableService {

	/**
	 * Trigger shutdown, provided that the supplied ticket is valid and has sufficient rights 
	 * @param ticket Ticket to find session and associated rights of requester
	 * @throws TicketValidationException
	 */
	void shutDown(String ticket) throws TicketValidationException;

	/**
	 * 
	 * @param ticket
	 * @param contentRepositoryName
	 * @param ftic
	 * @param partitionNumber
	 * @param vuuid
	 * @param importtime
	 * @param cds
	 * @param indexOptions
	 * @return
	 * @throws FullTextServerException
	 */
	String changeFulltext(final String ticket, final String contentRepositoryName, final FulltextIndexConfiguration[] ftic, final int partitionNumber, final String vuuid,
			final Date importtime, final ChangeDescription[] cds, final Set<IndexOption> indexOptions) throws FullTextServerException;

	/**
	 * 
	 * @param ticket
	 * @param contentRepositoryName
	 * @param tokens
	 * @return
	 * @throws FullTextServerException
	 */
	Throwable[] getResults(String ticket, String contentRepositoryName, String[] tokens) throws FullTextServerException;

	/**
	 * Create new index with new configuration
	 * 
	 * @param ticket Session ticket to identify session / user
	 * @param contentRepositoryName Name of content repository for which to create new index, should be the repository the configuration belongs to
	 * @param newConfig New index configuration
	 * 
	 * @throws FullTextServerException In case of error
	 */
	void createIndex(final String ticket, final String contentRepositoryName, final FulltextIndexConfigurationDetailed newConfig) throws FullTextServerException;	

	/**
	 * Recreate search engine index due to modified index-relevant settings in content repository
	 * 
	 * @param ticket Session ticket to identify session / user
	 * @param contentRepositoryName Name of content repository that holds content repository relevant parts of index configuration (e.g. indexed fields)
	 * @param oldConfig Old index configuration
	 * @param newConfig New index configuration
	 * 
	 * @throws FullTextServerException In case of error
	 */
	void reCreateIndex(final String ticket, final String contentRepositoryName, final FulltextIndexConfigurationDetailed oldConfig, final FulltextIndexConfigurationDetailed newConfig) throws FullTextServerException, TicketValidationException;

	/**
	 * Update search engine index due to modified index-relevant partitioning rules in index configuration settings
	 * 
	 * @param ticket Session ticket to identify session / user
	 * @param contentRepositoryName Name of content repository that holds content repository relevant parts of index configuration (e.g. indexed fields)
	 * @param oldConfig Old index configuration
	 * @param newConfig New index configuration
	 * @return List of messages during index update / structure change
	 * 
	 * @throws FullTextServerException In case of error
	 */
	List<FulltextMessage> updateIndex(final String ticket, final String contentRepositoryName, final FulltextIndexConfigurationDetailed oldConfig, final FulltextIndexConfigurationDetailed newConfig) throws FullTextServerException, TicketValidationException;

	/**
	 * Upgrade search engine index of old configuration to new index format / configuration (if necessary)
	 * 
	 * @param ticket Session ticket to identify session / user
	 * @param contentRepositoryName Name of content repository that holds content repository relevant parts of index configuration (e.g. indexed fields)
	 * @param oldConfig Old index configuration
	 * @param newConfig New index configuration
	 * @param resumeMode Force resume of old (hanging) configuration
	 * @param upgradeState Current upgrade state (old)
	 * @return new upgrade state (after upgrade)
	 * 
	 * @throws FullTextServerException In case of error
	 */
	FulltextIndexUpgradeState upgradeIndex(final String ticket, final String contentRepositoryName, final FulltextIndexConfigurationDetailed oldConfig, final FulltextIndexConfigurationDetailed newConfig, final boolean resumeMode, final FulltextIndexUpgradeState upgradeState) throws FullTextServerException, TicketValidationException;

	/**
	 * Deletes a document from the index partition
	 * 
	 * @param ticket session ticket
	 * @param contentRepositoryName name of the content repository
	 * @param configuration configuration of the index the file belongs to
	 * @param partitionNumber usually the doxis storage partition number
	 * @param vuuid document identifier
	 */
	void deleteDocumentFromIndex(final String ticket, final String contentRepositoryName, FulltextIndexConfiguration configuration, int partitionNumber, String vuuid) throws IndexException, TicketValidationException, FullTextServerException;

	/**
	 * Deletes explicit document versions form the index partition
	 * 
	 * @param ticket session ticket
	 * @param contentRepositoryName name of the content repository
	 * @param configuration configuration of the index the file belongs to
	 * @param vuuid document identifier
	 * @param versionUids version unique identifiers
	 * @throws IndexException
	 * @throws TicketValidationException
	 * @throws FullTextServerException
	 */
	void deleteDocumentVersionsFromIndex(final String ticket, final String contentRepositoryName, FulltextIndexConfiguration configuration, String vuuid, String... versionUids) throws IndexException, TicketValidationException, FullTextServerException;
	
	/**
	 * Like FullTextService.deleteIndex, this takes the detailed configuration. It declares
	 * IndexException, TicketValidationException and FullTextServerException, so ticket rejection
	 * reaches callers as a different exception from index failures.
	 */
	void deleteIndex(String ticket, String contentRepositoryName, FulltextIndexConfigurationDetailed ftic) throws IndexException, TicketValidationException, FullTextServerException;

	/**
	 * Declares the same three exceptions as deleteIndex. The result has the same type as
	 * FullTextService.getIndexInfo, grouping messages by InfoSeverity, so it can be handed on
	 * unchanged.
	 */
	Map<InfoSeverity, List<FulltextMessage>> getIndexInfo(String ticket, String contentRepositoryName, FulltextIndexConfiguration ftic) throws IndexException, TicketValidationException, FullTextServerException;

	/**
	 * Unlike FullTextService.flushIndex, this also declares TicketValidationException.
	 */
	void flushIndex(final String ticket, final String contentRepositoryName, FulltextIndexConfiguration configuration) throws FullTextServerException, TicketValidationException;

	/**
	 * Get status of application at time of call
	 * @param ticket session ticket used to identify session/user
	 * @param contentRepositoryName name of the content repository
	 * @return status object
	 */
	public abstract ApplicationStatus getApplicationStatus(final String ticket, final String contentRepositoryName) throws FullTextServerException;	

	/**
	 * Get customer name
	 * @param ticket
	 * @param contentRepositoryName
	 * @return name of customer
	 * @throws FullTextServerException
	 */
	String getCustomer(String ticket, String contentRepositoryName) throws FullTextServerException;

	/**
	 * Get supported languages of given content repositry
	 * @param ticket ticket
	 * @param contentRepositoryName name of queried content repository
	 * @param contentRepository
	 * @return Array of supported language strings
	 * @throws FullTextServerException In case of error
	 * @throws TicketValidationException 
	 */
	String[] getSupportedLanguages(String ticket, String contentRepositoryName, String contentRepository) throws FullTextServerException, TicketValidationException;	
	
	/**
	 * Mirrors FullTextService.getHighlightInformation after the ticket and repository name.
	 * itemNumber is the document's partition number. htmlBegin and htmlEnd are the markup placed
	 * around each hit. FullTextQuery is Serializable, so it can be passed by value with its
	 * conditions, attribute tree and per-partition vuuids. Its own content repository name is held
	 * separately from the contentRepositoryName argument.
	 */
	public abstract HighlightInformation[] getHighlightInformation(String ticket, String contentRepositoryName, FulltextIndexConfiguration configuration, int itemNumber, String vuuid,
			String htmlBegin, String htmlEnd, FullTextQuery query, String[] attributeNames) throws FullTextServerException, TicketValidationException;

	/**
	 * Takes the plain configuration and adds TicketValidationException to the
	 * FullTextServerException the service variant declares.
	 */
	public abstract void optimizeIndex(final String ticket, final String contentRepositoryName, FulltextIndexConfiguration configuration) throws FullTextServerException, TicketValidationException;

	/**
	 * Takes the plain configuration and adds TicketValidationException to the
	 * FullTextServerException the service variant declares.
	 */
	public abstract void saveIndex(final String ticket, final String contentRepositoryName, FulltextIndexConfiguration configuration) throws FullTextServerException, TicketValidationException;

	/**
	 * Returns the raw result stream; the caller reads and closes it. A query built with the
	 * three-argument FullTextQuery constructor has one partition with null vuuids, which skips the
	 * vuuid check. A query with no partitions added has an empty getPartitions set.
	 */
	public abstract InputStream search(String ticket, String contentRepositoryName, FulltextIndexConfiguration configuration, FullTextQuery query) throws FullTextServerException, TicketValidationException;

	/**
	 * @return whether the process cpu time can be determined
	 */
	boolean getHasProcessCpuTimeMethod();

	/**
	 * @return process cpu time
	 */
	long getProcessCpuTime();

	/**
	 * @return number of available processors
	 */
	int  getAvailableProcessors();

	/**
	 * @return whether memory information is available
	 */
	boolean getHasMemoryInfo();

	/**
	 * @return committed heap memory
	 */
	long getHeapMemoryCommitted();

	/**
	 * @return initial heap memory
	 */
	long getHeapMemoryInit();
	
	/**
	 * @return maximum heap memory
	 */
	long getHeapMemoryMax();
	
	/**
	 * @return used heap memory
	 */
	long getHeapMemoryUsed();

	/**
	 * return the text extract of length (approximate)
	 * @param ticket session ticket
	 * @param contentRepositoryName name of index
	 * @param configuration index configuration
	 * @param vuuid document identifier (aka. ContentRepositoryId)
	 * @param length of text extract (approximate)
	 * @param textExtractType type of extracted data
	 * @param extractFieldName Attribute name if type is TEXT_EXTRACT_ATTRIBUTE
	 * @param markFoundTerms check if the terms is found in the text and mark it
	 * @return the HTML Code
	 * @throws FullTextServerException In case of error
	 */
	String getTextExtract(String ticket, String contentRepositoryName, FulltextIndexConfiguration configuration, String vuuid, int length, String textExtractType, String extractFieldName, final boolean markFoundTerms) throws FullTextServerException;

	/**
	 * Return the concatenated text extract of all given types with maximum length and an optional set of field names
	 * @param ticket Session ticket
	 * @param contentRepositoryName Name of index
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
	String getTextExtract(String ticket, String contentRepositoryName, FulltextIndexConfiguration configuration, String vuuid, int length, String[] textExtractTypes, String[] extractFieldNames, final boolean markFoundTerms, final boolean replaceCR) throws FullTextServerException;
	
	/**
	 * @param ticket Session ticket to identify session/user
	 * @param contentRepositoryName Name of content repository, from which to retrieve information 
	 * @param backendName Name of search engine backend, for which to get available information
	 * @return Information available about the given backend
	 */
	public Map<String, Object> getBackendInformation(final String ticket, final String contentRepositoryName, final String backendName) throws FullTextServerException;

	/**
	 * Get partition information for a given configuration / index
	 * @param ticket session ticket
	 * @param contentRepositoryName name of content repository
	 * @param config index configuration
	 * @param withDetails If set, also additional information like affected document identifiers is returned 
	 * @return data about configuration and partition under the config
	 * @throws FullTextServerException critical error or error during index operation
	 */
	List<Map<String, Long>> getPartitionInfo(final String ticket, final String contentRepositoryName, FulltextIndexConfiguration config, boolean withDetails) throws FullTextServerException;

	/**
	 * Get config option
	 * @param ticket For identification of session/user
	 * @param contentRepositoryName name of content repository to get config option for (mapped to specific application context)
	 * @param key config key to get
	 * @return configuration object for key
	 */
	public Object getConfigOption(final String ticket, final String contentRepositoryName, final String key);

	/**
	 * Set config option
	 * @param ticket For identification of session/user
	 * @param contentRepositoryName name of content repository to set config option for (mapped to specific application context)
	 * @param key config key to set
	 * @param value object to set according to key
	 * @return former configuration object for key if available (otherwise, null)
	 */
	public Object setConfigOption(String ticket, String contentRepositoryName, String key, Object value);

	/**
	 * Add temporary properties for the service active at the moment and the current user request. Returns a correlation identifier.
	 * @param contentRepoName
	 * @param valuesToRelease
	 * @return
	 */
	String putTemporaryProperties(String contentRepoName, List<String> valuesToRelease);

	/**
	 * Add a new temporary item for the service active at the moment and the current user request.
	 * @param key
	 * @param value
	 * @return
	 */
	Object putTemporaryItem(String key, Object value);
	
	/**
	 * Retrieve a temporary item with the given key
	 * @param key
	 * @return
	 */
	Object getTemporaryItem(String key);
	
	/**
	 * Get the extractor name for the supported mime type
	 * @param ticket
	 * @param contentRepositoryName
	 * @param mimeType
	 * @return extractor name or null
	 */
	public String getExtractorNameForMimeType(String ticket, String contentRepositoryName, String mimeType);

	/**
	 * Get a hash over all available index configurations. Will be used to track modifications of configurations.
	 * 
	 * @return
	 */
	long getConfigHash();
	
	/**
	 * Passes the hash of the customers index-configurations.
	 * 
	 * @param hash
	 */
	public void keep(long hash);
	
	/**
	 * Clean up the fulltext engine.
	 * 
	 * @param ticket
	 * @param customer
	 * @param contentRepositoryId
	 * @param indexIdentifier
	 * @param indexType
	 * @param days
	 */
	void cleanUp(String ticket, String customer, String contentRepositoryId, String indexIdentifier, String indexType, int days);
	
	

	
	
	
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
	 * @param ticket
	 * @param contentRepositoryName
	 * @param id
	 * @param dataProvider
	 * @param parameters
	 * @return number of parts and a list of text or list of binary content and its mime-type
	 */
	AggregationResult analyzeContent(String ticket, String contentRepositoryName, String id, FtDataProvider dataProvider, Map<String, Object> parameters);
	
	
	/**
	 * Get the part of the content, that are supposed to be extracted.
	 * @param ticket
	 * @param contentRepositoryName
	 * @param id
	 * @param dataProvider
	 * @param parameters
	 * @return list of parts that are successful extracted (extractedContent or binaryContent is filled)
	 */
	List<FtExtractPart> extractContent(String ticket, String contentRepositoryName, String id, FtDataProvider dataProvider, Map<String, Object> parameters);

	
	/**
	 * Retrieve status information of connected machine learning engines and/or microservices
	 * 
	 * @param ticket Session ticket to identify session / user
	 * @param contentRepositoryName Name of content repository to which the engine is connected
	 * @param detailed Flag whether detailed information is returned or only brief one
	 * @return Status information
	 * @throws FullTextServerException 
	 */
	String getMLEngineStatus(final String ticket, final String contentRepositoryName, boolean detailed) throws FullTextServerException;

	/**
	 * Trigger model creation using the given configuration, the provided {@link ModelDefinition} and {@link Model}. The needed training data is selected using the provided {@link ModelDataSource}
	 * 
	 * @param backendConfig configuration of the engine that serves as potential target
	 * @param ticket session ticket
	 * @param contentRepositoryName name of the content repository
	 * @param modelName name of the model to be created
	 * @param modelDefinition definition of the model
	 * @param model the final model
	 * @param dataSource the data source
	 */
	void createModel(final BackendConfiguration backendConfig, final String ticket, final String contentRepositoryName, String modelName, ModelDefinition modelDefinition, Model model, ModelDataSource dataSource) throws FullTextServerException;

	/**
	 * Trigger deletion of a model
	 * 
	 * @param backendConfig configuration of the engine that serves as potential target
	 * @param ticket session ticket
	 * @param contentRepositoryName name of the content repository
	 * @param modelName name of the model to be deleted
	 */
	void deleteModel(final BackendConfiguration backendConfig, final String ticket, final String contentRepositoryName, String modelName) throws FullTextServerException;

	/**
	 * Cancel model creation.
	 * @param backendConfig configuration of the engine that serves as potential target
	 * @param ticket session ticket
	 * @param contentRepositoryName name of the content repository
	 * @param modelName name of the model to be canceled
	 * @throws FullTextServerException
	 */
	void cancelModelCreation(final BackendConfiguration backendConfig, String ticket, final String contentRepositoryName, String modelName) throws FullTextServerException;
	
	/**
	 * Retrieve the model with the given modelName.
	 * 
	 * @param backendConfig configuration of the engine that serves as potential target
	 * @param ticket session ticket
	 * @param contentRepositoryName name of the content repository
	 * @param modelName name of the model to be retrieved
	 */
	Model getModel(final BackendConfiguration backendConfig, final String ticket, final String contentRepositoryName, String modelName);
	
	/**
	 * Retrieve executable model data as {@link InputStream}. The data in the {@link InputStream} can be anything that is needed to directly execute the model
	 * 
	 * @param backendConfig configuration of the engine that serves as potential target
	 * @param ticket session ticket
	 * @param contentRepositoryName name of the content repository
	 * @param modelName name of the model to be retrieved
	 */
	InputStream getExecutableModelData(final BackendConfiguration backendConfig, final String ticket, final String contentRepositoryName, String modelName);
	
	/**
	 * Execute the given {@link Model}
	 * 
	 * @param backendConfig configuration of the engine that serves as potential target
	 * @param ticket session ticket
	 * @param contentRepositoryName name of the content repository
	 * @param engineName engine identifier
	 * @param model the model to execute
	 * @param dataProvider provider of the data to run the model on
	 * @param executionParameters parameters of the execution
	 * @param storageInformation storage information
	 */
	ModelExecutionResult executeModel(final BackendConfiguration backendConfig, final String ticket, final String contentRepositoryName, String engineName, Model model, FtBlobDataProvider dataProvider,
			ModelExecutionParameters executionParameters, ModelStorageInformation storageInformation);

}
