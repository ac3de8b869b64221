/*
 * Gathers copy options through chained setters that each store a field and return this. copy()
 * turns them into a ModifiableCopyRecordParams from the session's relationship factory. It passes
 * the folder's reference and those parameters to the relationship service's copyRecord and wraps
 * the resulting CompoundEntity in a new Folder bound to the same session. No field is reset by
 * copy(), so it can be called again with the same options.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.foldermanager.ICopyRecordConfiguration;
import com.sytavia.foldermanager.IFolder;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.ModifiableCopyRecordParams;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Collects the parameters for copying a record. Options that are not set
 * are left at the defaults of the SEDNA copy record parameters.
 */
public class CopyRecordConfiguration implements ICopyRecordConfiguration {

	private static final Log LOG = LogFactory.getLog(CopyRecordConfiguration.class);

	private Session session;

	private Folder folder;

	private IArchiveFolderClass folderClass;

	private Date instanceDate = null;
	/**
	 * Boxed Booleans so that null means never set; copy() passes only the flags that were set on
	 * to the parameters.
	 */
	private Boolean copyGlobalNodesAsLocalNode;
	private Boolean copyRetentionProperties;
	private Boolean copyPrimaryParent;
	private VersionIdentifier versionIdentifierForCopiedTargetObjects;
	private VersionIdentifier newVersionIdentifierForCopiedNodes;

	protected CopyRecordConfiguration(Session session, Folder folder) {
		this.session = session;
		this.folder = folder;
	}

	@Override
	public ICopyRecordConfiguration setTargetInstanceDate(Date newInstanceDate) {
		this.instanceDate  = newInstanceDate;
		return this;
	}

	@Override
	public ICopyRecordConfiguration setCopyRetentionProperties(boolean copyRetentionProperties){
		this.copyRetentionProperties = copyRetentionProperties;
		return this;
	}

	@Override
	public ICopyRecordConfiguration setCopyPrimaryParent(boolean copyPrimaryParent){
		this.copyPrimaryParent = copyPrimaryParent;
		return this;
	}

	@Override
	public ICopyRecordConfiguration setCopiedStaticLinksVersionIdentifier(VersionIdentifier versionIdentifier) {
		this.versionIdentifierForCopiedTargetObjects = versionIdentifier;
		return this;
	}

	@Override
	public ICopyRecordConfiguration setStaticLinksVersionIdentifierForCopiedNodes(VersionIdentifier versionIdentifier) {
		this.newVersionIdentifierForCopiedNodes = versionIdentifier;
		return this;
	}

	@Override
	public IFolder copy() {
		// a record with unsaved changes must not be copied
		if(folder.isDirty()){
			throw new SEDNABlueLineException("Copying a record is not allowed, if the record is dirty");
		}

		ModifiableCopyRecordParams copyRecordParams = this.session.getSednaSession().getRelationshipFactory().createCopyRecordParams();

		// folderClass is only set by setCopyGlobalNodesAsLocalNodes; a null class there still sets
		// the flag but leaves the type id unset.
		if (this.folderClass != null) {
		    copyRecordParams.setCompoundEntityTypeId(this.folderClass.getInternalID());
		}

		// The instance date is passed even when null, unlike the options below.
		copyRecordParams.setInstanceDate(this.instanceDate);
		if (this.copyGlobalNodesAsLocalNode != null){
	        copyRecordParams.setCopyGlobalFoldersAsLocalFolders(this.copyGlobalNodesAsLocalNode);
        }

        if (this.copyRetentionProperties != null) {
            copyRecordParams.setCopyRetentionProperties(this.copyRetentionProperties);
        }
        if (this.copyPrimaryParent != null) {
            copyRecordParams.setUpdatePrimaryParents(this.copyPrimaryParent);
        }
        // The version identifiers cross names. setStaticLinksVersionIdentifierForCopiedNodes feeds
        // the folder node target specifier, and setCopiedStaticLinksVersionIdentifier feeds the
        // copy target method. Both go through SednaUtil.convertVersionIdentifier.
        if (this.newVersionIdentifierForCopiedNodes != null) {
            copyRecordParams.setUpdateFolderNodeTargetVersionSpecifier(SednaUtil.convertVersionIdentifier(this.newVersionIdentifierForCopiedNodes));
        }
        if (this.versionIdentifierForCopiedTargetObjects != null) {
            copyRecordParams.setCopyTargetMethod(SednaUtil.convertVersionIdentifier(this.versionIdentifierForCopiedTargetObjects));
        }

		CompoundEntity copy = null;
		try {
			copy = this.session.getSednaSession().getRelationshipService().copyRecord(folder.getReference(), copyRecordParams);
		} catch (RelationshipServiceException e) {
		    // The failure is logged, then rethrown wrapped in SEDNABlueLineException, which copy()
		    // throws without declaring it.
		    LOG.error("Copying a record failed", e);
		    throw new SEDNABlueLineException(e);
		}
		// Returns a new Folder around the copied entity; this.folder still refers to the source
		// record.
		return new Folder(copy, this.session);
	}

	/**
	 * Always sets the flag to true; nothing here sets it back to false or clears it.
	 */
	@Override
	public ICopyRecordConfiguration setCopyGlobalNodesAsLocalNodes(IArchiveFolderClass folderClass) {
		this.copyGlobalNodesAsLocalNode  = true;
		this.folderClass = folderClass;
		return this;
	}

}
