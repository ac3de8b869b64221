/*
 * Describes a content repository's settings: the data stores it may use, its default, primary and
 * AIP stores, its partitions and replication policies, its full-text engine, server and locale,
 * its database tablespaces, its retention mode, and its permission and replication rules. Each
 * accessor reads or writes one field directly, and arrays are stored and returned without copying.
 * The only initial value that differs from Java's defaults is a minimum replication count of 1.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.repository.AIPStatus;
import com.sytavia.sedna.base.retention.RetentionMode;

public class ContentRepositoryData extends BaseRepositoryData
{
	private static final long serialVersionUID = 799901788215323760L;
	/**
	 * The default, primary and AIP store ids are held in separate fields from this list of
	 * permitted stores.
	 */
	private String[] possibleDataStoresIds;
	private String defaultDataStoreId;
	private String primaryDataStoreId;
	private String aipDataStoreId;
	/**
	 * Despite the boolean-sounding name, this holds an AIPStatus value and stays null until it is
	 * set.
	 */
	private AIPStatus aipActivated;
	private String[] partitionIds;
	private String[] replicationPolicyIds;
	private String fulltextEngine;
	private String fulltextServerId;
	/**
	 * The accessors for this field and the country field drop the Locale part of the name:
	 * setFulltextLanguage, getFulltextCountry and so on.
	 */
	private String fulltextLocaleLanguage;
	private String fulltextLocaleCountry;
	private boolean internal;
	private boolean checkForDiscoverPermission;
	/**
	 * Starts at 1 instead of 0, so a repository built without calling the setter reports one
	 * required replication. The setter accepts any int, including 0 or negative values.
	 */
	private int minCountOfReplications = 1;
	private String tablespaceName;
	private String indexTablespaceName;
	private String blobTablespaceName;
	private RetentionMode retentionMode;

	/**
	 * Getter for the value of {@link #tablespaceName}.
	 *
	 * @return the tablespaceName
	 */
	public String getTablespaceName()
	{
		return tablespaceName;
	}

	/**
	 * Getter for the value of {@link #retentionMode}.
	 *
	 * @return the retentionMode
	 */
	public RetentionMode getRetentionMode()
	{
		return retentionMode;
	}

	/**
	 * Setter for the value of {@link #retentionMode}.
	 *
	 * @param retentionMode
	 *            the retentionMode to set
	 */
	public void setRetentionMode(RetentionMode retentionMode)
	{
		this.retentionMode = retentionMode;
	}

	/**
	 * Setter for the value of {@link #tablespaceName}.
	 *
	 * @param tablespaceName
	 *            the tablespaceName to set
	 */
	public void setTablespaceName(String tablespaceName)
	{
		this.tablespaceName = tablespaceName;
	}

	/**
	 * Getter for the value of {@link #indexTablespaceName}.
	 *
	 * @return the indexTablespaceName
	 */
	public String getIndexTablespaceName()
	{
		return indexTablespaceName;
	}

	/**
	 * Setter for the value of {@link #indexTablespaceName}.
	 *
	 * @param indexTablespaceName
	 *            the indexTablespaceName to set
	 */
	public void setIndexTablespaceName(String indexTablespaceName)
	{
		this.indexTablespaceName = indexTablespaceName;
	}

	/**
	 * Getter for the value of {@link #blobTablespaceName}.
	 *
	 * @return the blobTablespaceName
	 */
	public String getBlobTablespaceName()
	{
		return blobTablespaceName;
	}

	/**
	 * Setter for the value of {@link #blobTablespaceName}.
	 *
	 * @param blobTablespaceName
	 *            the blobTablespaceName to set
	 */
	public void setBlobTablespaceName(String blobTablespaceName)
	{
		this.blobTablespaceName = blobTablespaceName;
	}

	public int getMinCountOfReplications()
	{
		return minCountOfReplications;
	}

	public void setMinCountOfReplications(int minCountOfReplications)
	{
		this.minCountOfReplications = minCountOfReplications;
	}

	/**
	 * Uses get instead of is for this boolean, so bean tools see a property named
	 * checkForDiscoverPermission.
	 */
	public boolean getCheckForDiscoverPermission()
	{
		return checkForDiscoverPermission;
	}

	public void setCheckForDiscoverPermission(boolean checkForDiscoverPermission)
	{
		this.checkForDiscoverPermission = checkForDiscoverPermission;
	}

	public void setFulltextServerId(String serverId)
	{
		this.fulltextServerId = serverId;
	}

	public String getFulltextServerId()
	{
		return fulltextServerId;
	}

	public void setFulltextEngine(String engine)
	{
		this.fulltextEngine = engine;
	}

	public String getFulltextEngine()
	{
		return fulltextEngine;
	}

	public void setFulltextLanguage(String languageCodeISO)
	{
		this.fulltextLocaleLanguage = languageCodeISO;
	}

	public String getFulltextLanguage()
	{
		return fulltextLocaleLanguage;
	}

	public void setFulltextCountry(String countryCodeISO)
	{
		this.fulltextLocaleCountry = countryCodeISO;
	}

	public String getFulltextCountry()
	{
		return fulltextLocaleCountry;
	}

	public String[] getPossibleDataStoresIds()
	{
		return possibleDataStoresIds;
	}

	public String getDefaultDataStoreId()
	{
		return defaultDataStoreId;
	}

	public String[] getPartitionIds()
	{
		return partitionIds;
	}

	/**
	 * Stores the array itself. Setting it does not check whether defaultDataStoreId or
	 * primaryDataStoreId appear in it.
	 */
	public void setPossibleDataStoresIds(String[] dataStoresIDs)
	{
		this.possibleDataStoresIds = dataStoresIDs;
	}

	public void setDefaultDataStoreId(String defaultDataStoreID)
	{
		this.defaultDataStoreId = defaultDataStoreID;
	}

	public void setPartitionIds(String[] partitionIds)
	{
		this.partitionIds = partitionIds;
	}

	public String getPrimaryDataStoreId()
	{
		return primaryDataStoreId;
	}

	public void setPrimaryDataStoreId(String primaryDataStoreId)
	{
		this.primaryDataStoreId = primaryDataStoreId;
	}

	public boolean isInternal()
	{
		return internal;
	}

	public void setInternal(boolean internal)
	{
		this.internal = internal;
	}

	public String[] getReplicationPolicyIds()
	{
		return replicationPolicyIds;
	}

	public void setReplicationPolicyIds(String[] replicationPolicyIds)
	{
		this.replicationPolicyIds = replicationPolicyIds;
	}

	public String getAipDataStoreId()
	{
		return aipDataStoreId;
	}

	public void setAipDataStoreId(String aipDataStoreId)
	{
		this.aipDataStoreId = aipDataStoreId;
	}

	/**
	 * Returns an AIPStatus, not a boolean, so callers must compare enum values and allow for null.
	 */
	public AIPStatus getAipActivated()
	{
		return aipActivated;
	}

	public void setAipActivated(AIPStatus aipActivated)
	{
		this.aipActivated = aipActivated;
	}
}
