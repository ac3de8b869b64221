/*
 * Adapts a SEDNA content repository, or an external content repository, to the BLUEline database
 * interface. Most answers are read live from the wrapped repository and from the session's
 * metadata and document services. Two results, whether the database stores documents and its
 * assigned descriptor IDs, are computed on first call and cached in fields for the object's
 * lifetime. IDs exist in two forms: the internal SEDNA ID and an external ID built by
 * CsbBluelineUtils from a fixed prefix. The external form is what getDatabaseID and the
 * referencing and parent lookups return.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.DatabaseType;
import com.sytavia.blueline.IDataStore;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineDatabaseAdapter;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.BaseContentRepository;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.FulltextEngine;
import com.sytavia.sedna.client.model.RetentionMode;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.client.workflow.BpmServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents a Database
 */

public class Database extends BlContentRepository implements IDatabase, ISednaObjectWrapper, BluelineDatabaseAdapter
{
	private static final Log log = LogFactory.getLog(Database.class);

	private Boolean storesDocuments;
	
	private String[] descriptorIds = null;
	private DatabaseType databaseType;
	private static final String MIGRATED_ID_PREFIX = "10000003";
	
	public Database(Session session, ContentRepository contentRepository, DatabaseType databaseType)
	{
		super((BaseContentRepository) contentRepository, session);
		this.databaseType = databaseType;
	}
	
	
	/**
	 * External repositories always get DatabaseType.EXTERNAL; with the other constructor the
	 * caller chooses the type.
	 */
	public Database(Session session, ExternalContentRepository externalContentRepository)
	{
		super((BaseContentRepository) externalContentRepository, session);
		this.databaseType = DatabaseType.EXTERNAL; 
	}
	
	public boolean getStoresDocuments()
	{
		// Computed only on the first call. Later calls return the cached value even if the
		// repository's types change.
		if (storesDocuments == null) {
			storesDocuments = false;
			// Without a content repository or a default data store the answer stays false.
			// Otherwise the loop stops at the first information object type that the metadata
			// service reports as a document type.
			if ((getSednaContentRepository() != null) && (getSednaContentRepository().getDefaultDataStoreId() != null)) { 
				
				for (final Iterator<String> infoObjIter = getSednaObject().getInformationObjectTypeIds().iterator(); !storesDocuments && infoObjIter.hasNext(); ) {
    				final String typeId = infoObjIter.next();
    				if (this.session.getMetaDataService().isDocumentTypeId(typeId)) {
    					storesDocuments = true;
    				}
    			}
			}
		}
		return storesDocuments;
	}

	@Override
	public String getDatabaseName()
	{
		return getSednaObject().getShortName();
	}

	@Override
	public String getDisplayName()
	{
		// The translated name is used for IDs with the migrated prefix and when the label is
		// missing or empty; otherwise the translated label is used.
		if (getDatabaseID().startsWith(MIGRATED_ID_PREFIX) || getSednaObject() == null || getSednaObject().getLabel() == null || getSednaObject().getLabel().isEmpty()) {
			return this.session.getTranslatedText(getSednaObject().getName());
		} else {
			return this.session.getTranslatedText(getSednaObject().getLabel());
		}

	}

	@Override
	public String getDatabaseID()
	{
		// getExternalDatabaseId applies the same conversion to any given ID.
		return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, getSednaObject().getSednaId());
	}

	@Override
	public String getInternalID()
	{
		return getSednaObject().getSednaId();
	}

	@Override
	public int getFulltextEngine()
	{
		if (getSednaContentRepository() != null) {
			final FulltextEngine engine = getSednaContentRepository().getFulltextEngine(); 
			
			// Maps the engine to the integer codes this interface returns: LUCENE 3, MINDSERVER 4,
			// NONE 0, any other engine 5. A database without a content repository also reports 0.
			switch (engine) {
    			case LUCENE:    return 3;
    			case MINDSERVER:return 4;
    			case NONE:      return 0;
    			default: 	    return 5;
			}
		} else {
			return 0;
		}
	}

	@Override
	public String getSecurityObjectClassName()
	{
		return "Databases";
	}

	@Override
	public String getSecurityObjectID()
	{
		return getSednaObject().getSednaId();
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return isExternal() ? ExternalContentRepository.class : ContentRepository.class;
	}
	

	public IRetentionRule[] getRetentionManagementRules() {
		return this.session.getMetaDataService().getRetentionRules();
	}

	public boolean isRetentionManagementActive() {
		if (getSednaContentRepository() != null) {
			// Active for every retention mode except INDEFINITE_RETENTION, and never without a
			// content repository.
			return getSednaContentRepository().getRetentionMode().equals(RetentionMode.INDEFINITE_RETENTION) ? false: true;
		} else {
			return false;
		}
	}

	@Override
	public String toString()
	{
		return getDatabaseName() + " (" + getDatabaseID() + ")(" + getInternalID() + ")";
	}

	public static String getExternalDatabaseId(String id)
	{
		return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, id);
	}

	@Override
	public String getFullyQualifiedName()
	{
		try
		{
			return getSednaObject().getFullyQualifiedName();
		}
		catch (InvalidSessionException e)
		{
			throw new SEDNABlueLineException(e);
		}
	}

	private void initDescriptorIds() 
	{
		// Each attribute definition ID is converted to an external descriptor ID with its own
		// prefix and looked up. Definitions whose descriptor is not found are left out, so the
		// array can be shorter than the definition list.
		if (this.descriptorIds == null)
		{
			List<String> ids = new ArrayList<>();
			final List<String> adrs = getSednaObject().getAttributeDefinitionIds();
			for (final String adr : adrs)
			{
				final String descId = CsbBluelineUtils.getExternalId("10000002", adr);
				final IDescriptor desc = this.session.getDocumentServer().getDescriptor(descId, this.session);
				if (desc != null) {
					ids.add(desc.getId());
				}
			}

			this.descriptorIds = new String[ids.size()];
			ids.toArray(this.descriptorIds);
		}
	}

	public String[] getAssignedDescriptorIDs()
	{
		try
		{
			// The cached array itself is returned, so every caller shares the same instance.
			initDescriptorIds();
			return this.descriptorIds;
		}
		catch (InvalidSessionException e)
		{
			log.error("getAssignedDescriptorIDs has failed", e);
			throw new SEDNABlueLineException(e);
		}
	}

	public DatabaseType getDatabaseType() {
		return databaseType;
	}

	
	/**
	 * Collects internal, not external, IDs. A null input returns null rather than an empty set,
	 * and databases with equal internal IDs collapse into one entry.
	 */
	public static Set<String> convertToIDSet(Set<? extends IDatabase> iDatabases) {
		Set<String> idSet = null;
		
		if (iDatabases != null) {
			idSet = new HashSet<>();
			for (final IDatabase iDatabase : iDatabases) {
				idSet.add(iDatabase.getInternalID());
			}
		}
		
		return idSet;
	}

	public IDataStore[] getDataStores() {
		
		Set<com.sytavia.blueline.IDataStore> dataStoreSet = new HashSet<>();
		
		// Listed, primary and default data store IDs are merged in a set, so a store named more
		// than once is looked up once. IDs the metadata service cannot resolve are skipped.
		// Without a content repository the result is an empty array.
		if (getSednaContentRepository() != null) {
			//Add BLUEline data stores
			Set<String> dataStoreIds = new HashSet<>(getSednaContentRepository().getDataStoreIds());
			//Add primary BLUEline data store
			dataStoreIds.add(getSednaContentRepository().getPrimaryDataStoreId());
			//Add default BLUEline data store
			dataStoreIds.add(getSednaContentRepository().getDefaultDataStoreId());

			for (String dataStoreId : dataStoreIds) {
				final IDataStore ds = this.session.getMetaDataService().getDataStore(dataStoreId);

				if (ds != null) {
					dataStoreSet.add(ds);
				}
			}
		}
		
		return dataStoreSet.toArray(new com.sytavia.blueline.IDataStore[0]);
	}

	@Override
	public String[] getReferencingDatabaseIDs()
	{
		// Servers below 3.2.0 treat every database of the session as referencing and return their
		// external IDs in the session's order.
		if (session.compareServerVersionTo(3, 2, 0) < 0)
		{
			//return the same list as in session.getDatabases
			IDatabase[] databases = session.getDatabases();
			
			String[] rc = new String[databases.length];
			int i = 0;
			for (IDatabase db : databases)
			{
				rc[i++] = db.getDatabaseID();
			}

			return rc;
		} 
		else
		{
			Object o = null;
			
			try
			{
				// On newer servers the repository is fetched again from the server. Workflow
				// runtime repositories come through the BPM service, all others through the
				// storage service.
				if (getSednaObject() instanceof WorkflowRuntimeRepository)
					o = session.getSednaSession().getBpmService().findWorkflowRuntimeRepository(getSednaObject().getSednaId());
				else
					o = session.getSednaSession().getStorageService().findContentRepository(getSednaObject().getSednaId());
			}
			catch (StorageServiceException | BpmServiceException e) {
				//ignore the exception...
				log.debug("Refreshing content repository failed", e);
			}			
			
			Set<String> ids;
			// If the fetch failed or found nothing, the cached content repository's used source
			// IDs are taken, or an empty set when there is none. The internal IDs are then
			// converted to external ones.
			if (o == null && getSednaContentRepository() != null)
				ids =  getSednaContentRepository().getUsedSourceRepositoryIds();
			else if (o == null)
				ids = Collections.emptySet();
			else
				ids = ((ContentRepository)o).getUsedSourceRepositoryIds();

			String[] rc = new String[ids.size()];
			int i = 0;
			for (String id : ids)
			{
				rc[i++] = getExternalDatabaseId(id);
			}
			
			return rc;
		}
	}

	@Override
	public String getPrimaryParentDatabaseID() 
	{
		// Null without a content repository; otherwise the primary parent repository's ID in
		// external form.
		return getSednaContentRepository() != null ? getExternalDatabaseId(getSednaContentRepository().getRepositoryIdForPrimaryParentObjects()) : null;
	}

}
