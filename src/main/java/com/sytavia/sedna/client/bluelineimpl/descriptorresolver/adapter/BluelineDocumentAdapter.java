/*
 * Adapts a Blueline document to the DocumentAdapter attribute interface. Getters draw on three
 * sources: the inherited version instance, the SEDNA model document wrapped in an Optional by
 * getVersionableInstance, and the Blueline document reached through getIO(). The Optional-based
 * getters return null (or -1) when their source is absent. The getIO() getters pass values
 * straight through. The two representation readers first look up the default representation index,
 * then fetch that representation, and log any BlueLineException instead of throwing it.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.IRepresentation;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.Entity;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.ReleaseStatus;

import de.sytavia.doxis4.attribute.internal.adapter.DocumentAdapter;

import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads document attributes from two sources: the version instance and the versionable SEDNA
 * document. Either may be absent, and then the getter built on it returns null (-1 for the content length).
 */
public class BluelineDocumentAdapter extends BluelineInformationObjectAdapter<DocumentVersion, Document> implements DocumentAdapter<ReleaseStatus, DisposalStatus, LifecycleState, ContentLinkType> {
    /**
     * Only the two default-representation readers use this logger, to record a BlueLineException
     * before returning their fallback value.
     */
    private static final Log log = LogFactory.getLog(BluelineDocumentAdapter.class);


    /**
     * Hands the Blueline document to the base adapter; this class keeps no per-instance state of
     * its own.
     */
    public BluelineDocumentAdapter(Document informationObject) {
        super(informationObject);
    }

    @Override
    public java.util.Date getEntityCreationDate() {
        // The creation date comes from the versionable document, while the creator ID below comes
        // from the version instance.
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
    public String getVersionComment() {
        return getVersionInstance().map(DocumentVersion::getVersionComment).orElse(null);
    }

    @Override
    public long getContentLengthOfDefaultRepresentation() {
        // The return type is a primitive long, so null is not possible here; -1L stands for a
        // missing version instance.
        return getVersionInstance().map(DocumentVersion::getContentLengthOfDefaultRepresentation).orElse(-1L);
    }

    @Override
    public String getClassificationSchemeNodeID() {
        // Written fully qualified because the imported name Document refers to the Blueline
        // document, not this model type; the value is the model's classification scheme folder
        // node ID.
        return getVersionableInstance().map(com.sytavia.sedna.client.model.Document::getClassificationSchemeFolderNodeId).orElse(null);
    }

    @Override
    public String getCheckOutUserId() {
        // The checkout user is the versionable document's lock owner, and the checkout role below
        // is its lock owner role.
        return getVersionableInstance().map(Entity::getLockOwnerId).orElse(null);
    }

    @Override
    public java.util.Date getCheckOutDate() {
        return getVersionableInstance().map(com.sytavia.sedna.client.model.Document::getCheckedOutAt).orElse(null);
    }

    @Override
    public String getCheckOutRoleId() {
        return getVersionableInstance().map(Entity::getLockOwnerRoleId).orElse(null);
    }

    @Override
    public Boolean getRetentionExpired() {
        // Reports the model's flag for having reached the minimum retention expiry.
        return getVersionableInstance().map(com.sytavia.sedna.client.model.Document::getRetentionReachedMinExpiry).orElse(null);
    }

    @Override
    public java.util.Date getRetentionMinExpireDate() {
        return getVersionableInstance().map(Entity::getMinExpiryDate).orElse(null);
    }

    @Override
    public java.util.Date getRetentionMaxExpireDate() {
        return getVersionableInstance().map(Entity::getMaxExpiryDate).orElse(null);
    }

    @Override
    public java.util.Date getRetentionBaseDate() {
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
    public String getLastVersionNumber() {
        // This string is also the value isLastVersion compares against.
        return getVersionableInstance().map(com.sytavia.sedna.client.model.Document::getLastVersion).orElse(null);
    }

    @Override
    public java.util.Date getFirstVersionDate() {
        return getVersionableInstance().map(Entity::getFirstInstanceDate).orElse(null);
    }

    @Override
    public java.util.Date getCurrentVersionDate() {
        return getVersionableInstance().map(com.sytavia.sedna.client.model.Document::getCurrentVersionInstanceDate).orElse(null);
    }

    @Override
    public java.util.Date getDeletionDate() {
        // The deletion date is the logical deletion timestamp from the versionable document.
        return getVersionableInstance().map(InformationObjectBase::getLogicallyDeletedAt).orElse(null);
    }

    @Override
    public String getClusterLabel() {
        // No cluster label is sourced, so this is null for every document.
        return null;
    }

    /**
     * Reads straight from the Blueline document, with no Optional guard.
     */
    public String getExternalID() {
        return getIO().getExternalId();
    }

    /**
     * Returns null, not false, when either the version or the versionable document is missing. For
     * example, version "3" with last version "3" gives true, and "2" with "3" gives false.
     */
    @Override
    public Boolean isLastVersion() {
        // The version number is read once, but the versionable document is fetched again in the
        // check and in the comparison, each time through getIO().
        Optional<String> versionNumber = getVersionInstance().map(EntityVersion::getVersionNumber);
        // The comparison is exact string equality, so "03" against "3" yields false.
        return getVersionableInstance().isPresent() && versionNumber.isPresent() ?
                (versionNumber.get().equals(getVersionableInstance().get().getLastVersion())) : null;
    }

    /**
     * Result is 0 when there is no default representation and -1 when reading it fails with a
     * logged BlueLineException. Callers can tell the two cases apart.
     */
    @Override
    public int getDefaultRepresentationPartDocumentCount() {
        try {
            // The default representation is selected by an index, which is then passed to
            // getRepresentation.
            int REPR_DEFAULT = getIO().getDefaultRepresentation();

            IRepresentation defaultRepr = getIO().getRepresentation(REPR_DEFAULT);
            // With no default representation the count is 0, which is distinct from the -1 failure
            // value.
            if (defaultRepr == null)
                return 0;
            else
                return defaultRepr.getPartDocumentCount();
        } catch (BlueLineException ex) {
            // After logging, control falls out of the catch to the final return.
            log.error(ex);
        }
        return -1;
    }

    /**
     * Unlike the part count, both a missing representation and a failure give null.
     */
    @Override
    public String getRepresentationMimeType() {
        try {
            int REPR_DEFAULT = getIO().getDefaultRepresentation();

            // Same index lookup as in the part count, so both methods describe the same
            // representation.
            IRepresentation defaultRepr = getIO().getRepresentation(REPR_DEFAULT);
            if (defaultRepr == null)
                return null;
            else
                return defaultRepr.getMimeType();
        } catch (BlueLineException ex) {
            // The error is logged and the method returns null, just as it does for a missing
            // representation.
            log.error(ex);
        }
        return null;
    }

    public String getFulltext() {
        // Full text is returned as the Blueline document supplies it, with no exception handling,
        // unlike the representation readers.
        return getIO().getFulltext();
    }

    public int getRepresentationCount() {
        // This counts every representation, not only the default one.
        return getIO().getRepresentationCount();
    }

    @Override
    public String getContentLink() {
        return getIO().getContentLink();
    }

    @Override
    public ContentLinkType getContentLinkType() {
        return getIO().getContentLinkType();
    }

    @Override
    public Boolean getHasSignatures() {
        return getIO().getHasSignatures();
    }

    @Override
    public Boolean getDefaultRepresentationHasSignatures() {
        return getIO().getDefaultRepresentationHasSignatures();
    }

    @Override
    public Boolean getHasAnnotations() {
        return getIO().getHasAnnotations();
    }

    @Override
    public Boolean getDefaultRepresentationHasAnnotations() {
        return getIO().getDefaultRepresentationHasAnnotations();
    }

    @Override
    public String getVersionNumber() {
        // This version number comes from the Blueline document, while isLastVersion reads its
        // number from the version instance.
        return getIO().getVersionNo();
    }

    /**
     * A null SEDNA document becomes an empty Optional, so the versionable getters above never
     * dereference null.
     */
    private Optional<com.sytavia.sedna.client.model.Document> getVersionableInstance() {
        // Nothing is cached; each call reads the SEDNA document anew through getIO().
        return Optional.ofNullable(getIO().getSEDNADocument());
    }

    /**
     * Converts the inherited class ID to its external form through the utility. Folders return
     * their type ID unchanged.
     */
    @Override
    public String getClassId() {
        // The inherited class ID is passed, together with the fixed string argument, to the
        // utility, and its result is returned unchanged.
        return CsbBluelineUtils.getExternalId("10000004", super.getClassId());
    }
}
