package com.sytavia.sedna.fulltext.base;

import java.util.Set;

/**
 * Detailed index configuration, e.g., used from Fulltext service to do work with the index
 *
 */
public interface FulltextIndexConfigurationDetailed extends FulltextIndexConfiguration {

	/**
	 * Get id of configured index
	 * 
	 * @return name of index as defined in configuration
	 */
	public abstract String getIndexIdentifier();
	
	/**
	 * Get logical customer name of index
	 * 
	 * @return customer name as defined in configuration
	 */	
	public abstract String getCustomerName();

	/**
	 * Get the name of the content repository that is indexed by the current configuration 
	 * @return the name of the related content repository
	 */
	public abstract String getContentRepositoryName();
	
	/**
	 * Get the unique id of the content repository (e.g. VUUID) that is indexed by the current configuration 
	 * @return the id of the related content repository
	 */
	public abstract String getContentRepositoryId();
	
	/**
	 * Get type of index as defined by configuration
	 * 
	 * @return index type (application specific)
	 */
	public abstract String getIndexType();

	/**
	 * Get content language codes
	 * 
	 * @return null if all languages are indexed, otherwise array of 2-character language codes to be indexed
	 */
	public abstract String[] getLangCodes();

	/**
	 * Get defined copy attributes for smart indexing
	 * 
	 * @return Array of fields to copy
	 */
	public abstract Field[] getCopyAttributes();		

	/**
	 * Get fulltext attribute names
	 * 
	 * @return String array of fulltext attribute names of this index
	 */
	public abstract String[] getFulltextAttributeNames();

	/**
	 * @return Estimated document count
	 */
	public abstract FulltextDocCount getDocCount();

	/**
	 * @return Fulltext features / options 
	 */
	public abstract Set<FulltextOption> getFulltextOptions();

	/**
	 * @return Number of fulltext instances
	 */
	public abstract int getInstanceNum();

	/**
	 * Get partitioning rules for defined partitioning (or null, if disabled)
	 * @return Partitioning rules
	 */
	public abstract String[] getPartitioningRules();

	/**
	 * Get the number of chronological search partitions.
	 * @return Number of chronological search partitions. 
	 */
	public abstract int getCSBPartitionCount();
	
}
