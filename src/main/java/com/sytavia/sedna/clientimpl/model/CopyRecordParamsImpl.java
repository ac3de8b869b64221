/*
 * Mutable parameters for copying a record, kept in a CopyRecordParamsData dto. The client
 * target-version enums are converted to and from the base relationship enums through
 * SEDNAUtilsImpl.safeValueOf. The copy-global-folders flag and the compound entity type id sit in
 * a nested CopyGlobalFoldersAsLocalData, which getters treat as optional and setters create when
 * first needed. No setter marks the dto dirty.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ModifiableCopyRecordParams;
import com.sytavia.sedna.client.model.RelaTargetVersionSpecifier;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.CopyGlobalFoldersAsLocalData;
import com.sytavia.sedna.services.transfer.xf.types.CopyRecordParamsData;

import java.util.Date;

public class CopyRecordParamsImpl extends SednaObjectImpl<CopyRecordParamsData> implements ModifiableCopyRecordParams {

	private static final long serialVersionUID = -6055230460868848449L;

	protected CopyRecordParamsImpl(SEDNASessionBean session, CopyRecordParamsData dto) {
		super(session, dto);
	}

	public RelaTargetVersionSpecifier getCopyTargetMethod() {
		return SEDNAUtilsImpl.safeValueOf(RelaTargetVersionSpecifier.class, dto.getCopyTargetMethod());
	}

	public boolean isCopyGlobalFoldersAsLocalFolders() {
		// Without the nested object the flag reads as false, and getCompoundEntityTypeId returns
		// null.
		if (dto.getCopyGlobalFoldersAsLocal() != null) {
			return dto.getCopyGlobalFoldersAsLocal().isCopyGlobalFoldersAsLocalFolders();
		} else {
			return false;
		}
	}

	public String getCompoundEntityTypeId() {
		if (dto.getCopyGlobalFoldersAsLocal() != null) {
			return dto.getCopyGlobalFoldersAsLocal().getCompoundEntityTypeId();
		} else {
			return null;
		}
	}

	public RelaTargetVersionSpecifier getUpdateFolderNodeTargetVersionSpecifier() {
		return SEDNAUtilsImpl.safeValueOf(RelaTargetVersionSpecifier.class, dto.getUpdateFolderNodeTargetVersionSpecifier());
	}

	public boolean isUpdatePrimaryParents() {
		return dto.isUpdatePrimaryParents();
	}

	@Override
	public Date getInstanceDate() {
		return dto.getInstanceDate();
	}

	public boolean isCopyRetentionProperties() {
		return dto.isCopyRetentionProperties();
	}

	public void setCopyTargetMethod(RelaTargetVersionSpecifier copyTargetMethod) {
		// Maps the client enum to the base relationship enum stored in the dto;
		// getCopyTargetMethod performs the reverse mapping.
		dto.setCopyTargetMethod(SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.relationship.RelaTargetVersionSpecifier.class, copyTargetMethod));
	}

	public void setCopyGlobalFoldersAsLocalFolders(boolean isCopyGlobalFoldersAsLocalFolders) {
		// The nested object is created lazily, so setting either this flag or the type id first
		// makes the other one readable from the same object afterwards.
		if (dto.getCopyGlobalFoldersAsLocal() == null) {
			dto.setCopyGlobalFoldersAsLocal(new CopyGlobalFoldersAsLocalData());
		}
		dto.getCopyGlobalFoldersAsLocal().setCopyGlobalFoldersAsLocalFolders(isCopyGlobalFoldersAsLocalFolders);
	}

	public void setCompoundEntityTypeId(String compoundEntityTypeId) {
		if (dto.getCopyGlobalFoldersAsLocal() == null) {
			dto.setCopyGlobalFoldersAsLocal(new CopyGlobalFoldersAsLocalData());
		}
		dto.getCopyGlobalFoldersAsLocal().setCompoundEntityTypeId(compoundEntityTypeId);
	}

	public void setUpdateFolderNodeTargetVersionSpecifier(
			RelaTargetVersionSpecifier updateFolderNodeTargetVersionSpecifier) {
		dto.setUpdateFolderNodeTargetVersionSpecifier(
				SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.relationship.RelaTargetVersionSpecifier.class, updateFolderNodeTargetVersionSpecifier));
	}

	public void setUpdatePrimaryParents(boolean updatePrimaryParents) {
		dto.setUpdatePrimaryParents(updatePrimaryParents);
	}

	public void setInstanceDate(Date instanceDate) {
		dto.setInstanceDate(instanceDate);
	}

	public void setCopyRetentionProperties(boolean copyRetentionProperties) {
		dto.setCopyRetentionProperties(copyRetentionProperties);
	}

}
