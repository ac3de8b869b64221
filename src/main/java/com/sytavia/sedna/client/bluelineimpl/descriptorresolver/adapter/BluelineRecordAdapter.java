/*
 * Adapts record wrappers using two model lookups. getVersionInstance() gives the compound entity
 * version, which supplies the creator, release status, current-version flag, version number and
 * modification dates. getVersionableInstance() gives the compound entity, which supplies
 * retention, disposal, classification, creation, first and current version dates and the deletion
 * date. Each getter returns null when its lookup is empty. The R qualifier is captured in the base
 * adapter's link data.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityBase;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.ContentRepositorySearchable;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.Entity;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.ReleaseStatus;

import de.sytavia.doxis4.attribute.internal.adapter.Adapter;
import de.sytavia.doxis4.attribute.internal.adapter.RecordAdapter;

import java.util.Date;
import java.util.Optional;

/**
 * The Class BluelineRecordAdapter.
 */
public class BluelineRecordAdapter<BLUELINE_IO extends Record> extends BluelineInformationObjectAdapter<CompoundEntityVersion, BLUELINE_IO>
		implements RecordAdapter<ReleaseStatus, DisposalStatus, LifecycleState> {

	/**
	 * Instantiates a new blueline record adapter.
	 *
	 * @param informationObjectImpl the information object implementation
	 */
	public BluelineRecordAdapter(BLUELINE_IO informationObjectImpl) {
		super(informationObjectImpl);
	}

	@Override
	public Adapter.Qualifier getQualifier() {
		return Adapter.Qualifier.R;
	}

	@Override
	public Date getEntityCreationDate() {
		// Taken from the compound entity rather than the version, so every version of a record
		// reports the same entity creation date.
		return getVersionableInstance().map(Entity::getCreationDate).orElse(null);
	}

	@Override
	public String getCreatorId() {
		return getVersionInstance().map(EntityVersion::getCreatorId).orElse(null);
	}

	@Override
	public ReleaseStatus getReleaseStatus() {
		return getVersionInstance().map(EntityVersion::getReleaseStatus).orElse(null);
	}

	@Override
	public Boolean isCurrentVersion() {
		return getVersionInstance().map(EntityVersion::isCurrentVersion).orElse(null);
	}

	@Override
	public String getClassificationSchemeNodeID() {
		return getVersionableInstance().map(CompoundEntityBase::getClassificationSchemeFolderNodeId).orElse(null);
	}

	@Override
	public Boolean getRetentionExpired() {
		// A record with no compound entity gives null here, not false.
		return getVersionableInstance().map(CompoundEntityBase::getRetentionReachedMinExpiryIfSet).orElse(null);
	}

	@Override
	public Date getRetentionMinExpireDate() {
		return getVersionableInstance().map(Entity::getMinExpiryDate).orElse(null);
	}

	@Override
	public Date getRetentionMaxExpireDate() {
		return getVersionableInstance().map(Entity::getMaxExpiryDate).orElse(null);
	}

	@Override
	public Date getRetentionBaseDate() {
		return getVersionableInstance().map(Entity::getRetentionBaseDate).orElse(null);
	}

	@Override
	public DisposalStatus getDisposalStatus() {
		return getVersionableInstance().map(Entity::getDisposalStatus).orElse(null);
	}

	@Override
	public String getRetentionRuleId() {
		return getVersionableInstance().map(Entity::getPrimaryRetentionRuleId).orElse(null);
	}

	@Override
	public Date getFirstVersionDate() {
		return getVersionableInstance().map(Entity::getFirstInstanceDate).orElse(null);
	}

	@Override
	public Date getCurrentVersionDate() {
		return getVersionableInstance().map(ContentRepositorySearchable::getInstanceDate).orElse(null);
	}

    @Override
    public Date getDeletionDate() {
        // Overrides the base lookup so the deletion date comes from the compound entity instead of
        // the version.
        return getVersionableInstance().map(InformationObjectBase::getLogicallyDeletedAt).orElse(null);
    }

	@Override
	public String getClusterLabel() {
		return null;
	}

	@Override
	public String getExternalID(){
		return getIO().getExternalId();
	}

	@Override
	public Date getModificationDate()
	{
		// Returns the later of the version's modification date and its complete structure
		// modification date. For example, day 10 versus day 5 gives day 10, and a null date versus
		// day 5 gives day 5. If both are null, the result is null.
		if (getVersionInstance().isPresent()) {
			Date date = getVersionInstance().get().getModificationDate();
			Date csmd = getVersionInstance().get().getCompleteStructureModificationDate();
			if(csmd == null || (date != null && date.after(csmd))) {
				csmd = date;
			}
			return csmd;
		}
		return null;
	}

	@Override
	public String getVersionNumber() {
		return getVersionInstance().map(EntityVersion::getVersionNumber).orElse(null);
	}

	private Optional<CompoundEntity> getVersionableInstance() {
		// Returns empty when the wrapper has no compound entity, which makes every entity-level
		// getter above return null.
		return Optional.ofNullable(getIO().getSednaCompoundEntity());
	}

	@Override
	public String getOwnerUserId() {
		// Same wrapper owner ID that getOwnerId() returns in the base adapter.
		return getIO().getOwnerID();
	}
}
