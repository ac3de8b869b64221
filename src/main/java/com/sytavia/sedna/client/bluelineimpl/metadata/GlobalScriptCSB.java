/*
 * Wraps an internal GlobalScript so it can be read and edited through the Blueline global-script
 * interfaces and stored as SEDNA application metadata. Getters and setters delegate to the wrapped
 * object. commit then either creates a new application metadata record or updates the one held in
 * applicationMetaData, saves changed security entries, and marks the script read-only. commit and
 * getSecurityEntries refuse read-only objects. Callers therefore take a copy from
 * getModifiableCopy, change it, then commit it. A successful commit or delete makes the metadata
 * service reload its global scripts.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IGlobalScript;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.blueline.security.GlobalScriptRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.intuitivMetaData.implementation.GlobalScript;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import de.serac.bluelineimpl.interfaces.IInternalGlobalScript;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GlobalScriptCSB implements IInternalGlobalScript, ContentRepositoryMember
{
	/**
	 * Passed to CsbBluelineUtils.getExternalId, so getID returns a prefixed form rather than the
	 * raw internal ID.
	 */
	public static final String MIGRATED_ID_PREFIX = "30000005"; 
	
	/**
	 * Holds all script state, including the dirty and read-only flags that commit and
	 * getSecurityEntries check.
	 */
	private GlobalScript internal = null;
	private ISession session = null;
	
	/**
	 * Created lazily by getSecurityEntries; while it is null, isDirty and commit treat security as
	 * unchanged.
	 */
	private GlobalScriptSecurityEntries globalScriptSecurityEntries = null;
	// The SEDNA object we work on
	private ApplicationMetaData applicationMetaData = null;
	
	private static Log log = LogFactory.getLog(GlobalScriptCSB.class);
	
	public GlobalScriptCSB(ISession session, GlobalScript globalScript)
	{
		this.session = session;
		this.internal = globalScript;
	}

	/**
	 * Used by getModifiableCopy; supplying the stored record lets commit take its update branch
	 * and lets delete remove the record by its SEDNA ID.
	 */
	public GlobalScriptCSB(ISession session, GlobalScript globalScript, ApplicationMetaData applicationMetaData)
	{
		this(session, globalScript);
		this.applicationMetaData = applicationMetaData;
	}
	
	/**
	 * @see com.sytavia.blueline.metaDataComponents.IGlobalScript#getID()
	 */
	@Override
	public String getID()
	{		
		// getInternalID gives the unprefixed value, which is the one used for SEDNA lookups and
		// deletes.
		return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, internal.getID());
	}

	@Override
	public String getName()
	{		
		return internal.getName();
	}

	@Override
	public String getFullyQualifiedName()
	{		
		return internal.getFullyQualifiedName();
	}

	@Override
	public String getType()
	{
		return internal.getType();
	}

	@Override
	public String getScriptType()
	{
		return internal.getScriptType();
	}

	@Override
	public int getLoadPriority()
	{
		return internal.getLoadPriority();
	}

	@Override
	public String getSourceCode()
	{
		return internal.getSourceCode();
	}

	@Override
	public String getSecurityObjectClassName()
	{
		return internal.getSecurityObjectClassName();
	}

	@Override
	public String getSecurityObjectID()
	{
		return internal.getSecurityObjectID();
	}

	@Override
	public void setName(String name)
	{
		internal.setName(name);
	}

	@Override
	public void setType(String type)
	{
		internal.setType(type);
	}

	@Override
	public void setScriptType(String scriptType)
	{
		internal.setScriptType(scriptType);
	}

	@Override
	public void setLoadPriority(int priority)
	{
		internal.setLoadPriority(priority);
	}

	@Override
	public void setSourceCode(String sourceCode)
	{
		internal.setSourceCode(sourceCode);
	}

	@Override
	public void commit()
	{
		// Read-only scripts cannot be committed, and this includes any script after a successful
		// commit, because update sets the flag.
		if (internal.isReadOnly())
		{
			throw new SEDNABlueLineException("This object is read only. Create a modifiable copy with getModifiableCopy(Session)");
		}
		
		//Commit changes
		if ((internal.isDirty()) || (globalScriptSecurityEntries != null && globalScriptSecurityEntries.isDirty()))
		{
			// Nothing happens unless the script or its security entries are dirty. The cast
			// requires the session to be the SEDNA Session implementation.
			Session sessionImpl = (Session) session;
			boolean transactionStarted = false;
			//Start transaction if necessary. Transaction is always necessary if you change security entries
			if (!sessionImpl.getDocumentServer().isTransactionStarted(sessionImpl))
			{
				// A transaction is opened only when none is running and the security entries
				// changed, so a script-only change runs without one. If the caller already holds a
				// transaction, this method neither commits nor rolls it back.
				if (globalScriptSecurityEntries != null && globalScriptSecurityEntries.isDirty())
				{
					sessionImpl.getDocumentServer().beginTransaction(session);
					transactionStarted = true;
				}
			}
			
			try
			{
				ApplicationMetaData updatedApplicationMetaData = null;
				if (internal.isDirty())
				{    		
					SEDNASession sednaSession = sessionImpl.getSednaSession();

					// A null internal ID means the script has never been stored, so a new record
					// is created; otherwise the held record is updated.
					if (internal.getInternalID() == null)
					{
						// Get ID of the namespace
						String namespaceGUID = internal.getNamespace() != null ? internal.getNamespace().getID() : null;
						
						//Prove of unique: don't insert new global script when one with this name and namespace is already found.
						IGlobalScript[] globalScripts = sessionImpl.getDocumentServer().getGlobalScripts(session);
						// Names and namespace IDs are compared case-insensitively, and a script
						// with no namespace on either side never counts as a duplicate. Every
						// entry from getGlobalScripts must be a GlobalScriptCSB, or the cast fails
						// and the resulting ClassCastException is wrapped below.
						for (IGlobalScript globalScript : globalScripts)
						{							
							GlobalScript object = ((GlobalScriptCSB) globalScript).getInternalObject();							
							INamespace comparableNamespace = object.getNamespace();
							
							if (globalScript.getName().equalsIgnoreCase(getName()) && comparableNamespace != null && internal.getNamespace() != null && comparableNamespace.getID().equalsIgnoreCase(internal.getNamespace().getID()))
							{
								throw new SEDNABlueLineException("GlobalScript already exists: Change name or namespace");
							}
						}
						//Get namespace of sedna by ServiceManager
						com.sytavia.sedna.client.model.Namespace namespace = sednaSession.getSchemaService().findNamespaceByShortCut("iecm");
						// The new record is typed by the GlobalScript information object type in
						// the namespace whose shortcut is iecm; if either is missing, the save
						// stops with an exception.
						if (namespace == null)
						{
							throw new SEDNABlueLineException("Global script could not saved: Namespace not found");
						}
						InformationObjectType informationObjectType = sednaSession.getSchemaService().findInformationObjectTypeByNameAndNamespaceId("GlobalScript", namespace.getSednaId());
						if (informationObjectType == null)
						{
							throw new SEDNABlueLineException("Global script could not saved: InformationObjectType not found");
						}
						
						String informationObjectId = informationObjectType.getSednaId();
						
						//Create global script by ServiceManager
						ApplicationMetaData newApplicationMetaData = sednaSession.getSchemaFactory().createApplicationMetaData(
										"{3FF75AD1-60DE-11d6-82FC-0050046B79CC}", 
										null, 
										internal.getName(), 
										namespaceGUID, 
										null, 
										internal.convertObjectToXml(), 
										informationObjectId, 
										null);
						// The record returned by the service is kept instead of the local one,
						// because update writes its SEDNA ID back into the script.
						updatedApplicationMetaData = sednaSession.getApplicationMetadataService().createApplicationMetaData(newApplicationMetaData);
					}
					//update global script by ServiceManager
					else
					{
						// Updating needs the record loaded by getModifiableCopy, so a script built
						// with the two-argument constructor that already has an internal ID fails
						// here.
						if (applicationMetaData == null)
						{
							throw new SEDNABlueLineException("Global script could not updated: ApplicationMetaData not found");
						}
						// If the script has no namespace, the record keeps its current namespace
						// ID instead of having it cleared.
						String namespaceId = internal.getNamespace() != null ? internal.getNamespace().getID() : applicationMetaData.getNamespaceId();
						
						applicationMetaData.setXMLData(internal.convertObjectToXml());
						applicationMetaData.setNamespaceId(namespaceId);
						applicationMetaData.setName(internal.getName());
						
						updatedApplicationMetaData = sednaSession.getApplicationMetadataService().updateApplicationMetaData(applicationMetaData);
						
						// The stored version replaces the held one, so later commits and delete
						// work on the service's latest copy.
						applicationMetaData = updatedApplicationMetaData;
					}
				}
				
				// Security entries are pointed at the saved record before they are saved, and they
				// run after the script save, so a newly created record already exists.
				if (globalScriptSecurityEntries != null && globalScriptSecurityEntries.isDirty())
				{
					globalScriptSecurityEntries.updateSecuredObject(updatedApplicationMetaData);
					
					globalScriptSecurityEntries.save();
				}
				
				//Commit
				if (transactionStarted)
				{
					// Clearing the flag after the commit keeps the finally block from rolling back
					// a transaction that has already been committed.
					sessionImpl.getDocumentServer().commitTransaction(session);
					transactionStarted = false;
				}
				
				//Refresh new values to current object
				update(updatedApplicationMetaData);
			}
			catch (BlueLineException rethrow) //simply rethrow our exceptions from service calling or other without any modify
			{
				// BlueLineException is caught before RuntimeException, so service errors pass
				// through unchanged while other runtime errors are wrapped in
				// SEDNABlueLineException.
				throw rethrow;
			}
			catch (RuntimeException e)
			{
				throw new SEDNABlueLineException(e);
			}
			finally
			{
				// The flag is still set here only when a transaction opened by this method did not
				// commit. Rollback errors are logged, not thrown, so the original exception
				// propagates.
				if (transactionStarted)
				{
					try
					{
						sessionImpl.getDocumentServer().rollbackTransaction(sessionImpl);
					}
					catch (RuntimeException e2)
					{
						log.error("Error in rollback", e2);
					}
				}
			}
		}
	}
	
	private void update(ApplicationMetaData updatedApplicationMetaData)
	{
		// The value is null when only security entries changed, in which case the script's ID and
		// flags stay as they were.
		if (updatedApplicationMetaData == null)
		{
			return;
		}
		
		// The script takes the stored SEDNA ID and becomes read-only and clean, so further edits
		// need a new getModifiableCopy. The metadata service then reloads its global scripts so
		// that lookups see the change.
		internal.setID(updatedApplicationMetaData.getSednaId());
		internal.setReadOnly(true);
		internal.setDirty(false);
		
		((Session) session).getMetaDataService().reinitGlobalScripts();
	}

	@Override
	public boolean isDirty()
	{
		// This is the same condition commit uses to decide whether there is any work to do.
		boolean dirty = internal.isDirty() || (globalScriptSecurityEntries != null && globalScriptSecurityEntries.isDirty());
		
		return dirty;
	}

	@Override
	public IGlobalScript getModifiableCopy(ISession session)
	{			
		try
		{
			// The record is read with cache mode off, so the copy reflects stored state; this
			// requires the SEDNA session to be a SEDNASessionBean.
			SEDNASession sednaSession = ((Session) session).getSednaSession();
			
			final ApplicationMetaData applicationMetaData = 
					((SEDNASessionBean) sednaSession).executeWithCacheModeOff(
							() -> sednaSession.getApplicationMetadataService().findApplicationMetaData(internal.getInternalID()));
			
			// A missing record means the script was deleted after this object was loaded.
			if (applicationMetaData == null)
			{
				throw new SEDNABlueLineException("The global script was already deleted");
			}

			// The copy is built from the record's XML and SEDNA ID, and its fully qualified name
			// is recomputed from the record's namespace and this script's name.
			GlobalScript gs = new GlobalScript(CsbBluelineUtils.getXMLStreamFromMetaData(applicationMetaData), applicationMetaData.getSednaId(), applicationMetaData.getSednaId(), false, applicationMetaData.getContentRepositoryId());
			gs.setFullyQualifiedNameInternal(((Session)session).getMetaDataService().getFullyQualifiedName(applicationMetaData.getNamespaceId(), internal.getName()));
			
			// The copy carries the loaded record, so its commit takes the update branch.
			return new GlobalScriptCSB(session, gs, applicationMetaData);
		}
		catch (BlueLineException rethrow) //simply rethrow our exceptions from service calling or other without any modify
		{
			throw rethrow;
		}
		catch (Exception e)
		{
			throw new SEDNABlueLineException(e);
		}
	}

	public IExtSecurityEntries<GlobalScriptRight> getSecurityEntries()
	{
		// Only editable objects hand out security entries, and the check runs before the lazy
		// creation, so the readOnly flag passed below is always false.
		if (internal.isReadOnly())
		{
			throw new SEDNABlueLineException("This object is read only. Create a modifiable copy with getModifiableCopy(Session)");
		}
		
		if (globalScriptSecurityEntries == null)
		{
			try
			{
				// The entries are tied to the held record; for a never-saved script this is null
				// until commit points them at the created record.
				this.globalScriptSecurityEntries = new GlobalScriptSecurityEntries((Session) session, applicationMetaData, internal.isReadOnly());
			}
			catch (RuntimeException e)
			{
				throw new SEDNABlueLineException(e);
			}
		}
		
		return this.globalScriptSecurityEntries;
	}

	public void setNamespace(INamespace namespace)
	{
		internal.setNamespace(namespace);
	}

	public void delete()
	{
		// The record is deleted by the held record's SEDNA ID, or else by the internal ID; with
		// neither, nothing is deleted but the scripts are still reloaded.
		if (applicationMetaData != null)
		{
			try
			{
				((Session) session).getSednaSession().getApplicationMetadataService().deleteApplicationMetaData(applicationMetaData.getSednaId());
			}
			catch (RuntimeException e)
			{
				throw new SEDNABlueLineException(e);
			}
		} 
		else if (internal.getInternalID() != null)
		{
			// Without an application metadata object, try to delete by the internal ID.
			try
			{
				((Session) session).getSednaSession().getApplicationMetadataService().deleteApplicationMetaData(internal.getInternalID());
			}
			catch (RuntimeException e)
			{
				throw new SEDNABlueLineException(e);
			}
		}

		((Session) session).getMetaDataService().reinitGlobalScripts();
	}

	public String getInternalID()
	{
		return internal.getInternalID();
	}

	/**
	 * Returns the wrapped object itself; commit relies on this for other wrappers to read their
	 * namespace.
	 */
	public GlobalScript getInternalObject()
	{
		return internal;
	}

	public Date getModificationDate()
	{
		return internal.getModificationDate();
	}

	/**
	 * Retrieves the content repository/tenant id
	 * @return String the content repository/tenant id
	 */
	@Override
	public String getContentRepositoryID()
	{
		return internal.getContentRepositoryId();
	}


}
