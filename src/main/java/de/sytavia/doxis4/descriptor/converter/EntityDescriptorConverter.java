/*
 * Turns the entity-specific descriptors of an info object into either raw Java values
 * (convertToObject) or display strings (convertToLocal). Both methods switch on the
 * InternalDescriptorName and cover check-out, version, release-status and retention descriptors.
 * Every descriptor not named in a switch goes to InternalDescriptorConverter. convertToLocal also
 * uses the local configuration for date, boolean, ID and translation handling. It uses the archive
 * configuration to turn role and retention-rule IDs into names. getVersionNumberForLink is a
 * separate helper that picks a version number for the entity.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.bean.EntityInfoObject;
import de.sytavia.doxis4.descriptor.bean.EntityVersionInfoObject;
import de.sytavia.doxis4.descriptor.bean.NameInfoObject;
import de.sytavia.doxis4.descriptor.bean.UserInfoObject;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.exception.NotAllowedException;
import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;
import de.sytavia.doxis4.descriptor.util.ReleaseStatusEnum;
import de.sytavia.doxis4.descriptor.util.Resources;
import de.sytavia.doxis4.descriptor.util.RetentionHoldEnum;

import org.apache.commons.lang3.StringUtils;

/**
 * This converter converts descriptors of QUALIFIER 'EntityInformation' and derived from this type.
 */
class EntityDescriptorConverter<T extends EntityInfoObject> extends InternalDescriptorConverter<T> {
    /**
     * Prefix for resource keys used when translating release status names; a status name N is
     * looked up under the key "releaseStatus.N".
     */
    static final String RELEASE_STATUS_RESOURCE_PREFIX = "releaseStatus.";

    /**
     * Package-private; InternalDescriptorFactory creates one instance lazily in getEntityConverter
     * and passes itself as the factory.
     */
    EntityDescriptorConverter(ILocalConfiguration localConfiguration,
                              IArchiveConfiguration archiveConfiguration,
                              InternalDescriptorFactory factory) {
        super(localConfiguration, archiveConfiguration, factory);
    }

    /**
     * Returns typed values such as dates, Booleans and enum values instead of strings, or null
     * when the entity has no such value.
     */
    @Override
    public Object convertToObject(T info, InternalDescriptorName internalDescriptor) throws NotAllowedException {
        // The descriptor is checked before the info object, so a call with both null reports the
        // descriptor.
        checkNull(internalDescriptor, "InternalDescriptorName");
        checkNull(info, "InfObjectInformation");

        Object converted = null;

        switch (internalDescriptor) {
            case CheckOutDate:
                // getCheckOutInformation is dereferenced only when isCheckedOut is true, so an
                // entity that is not checked out yields null instead of reading missing check-out
                // data.
                converted = info.isCheckedOut() ? info.getCheckOutInformation().getCheckedOutAt() : null;
                break;
            case CurrentVersion:
                EntityVersionInfoObject activeVersionInfo = info.getActiveVersion();
                // An entity without an active version is reported as current (Boolean true).
                converted = (activeVersionInfo != null) ? activeVersionInfo.isCurrentVersion() : true;
                break;
            case LastVersion:
                // True only when the last version number and the active version number are equal
                // as strings, e.g. last "3" and active "2" gives false; with no active version the
                // result is false.
                converted = info.hasActiveVersion() ? StringUtils.equals(info.getLastVersionNumber(),
                        info.getActiveVersion().getVersionNumber()) : false;
                break;
            case ReleaseStatus:
                converted = info.hasActiveVersion() ? info.getActiveVersion().getReleaseStatusName() : null;
                break;
            case ReleaseStatusValue:
                // Null results from two cases: the entity has no active version, or
                // toReleaseStatus returns null for the status name; otherwise the enum's value is
                // returned.
                ReleaseStatusEnum relaseStatus =
                        info.hasActiveVersion() ?
                        ReleaseStatusEnum.toReleaseStatus(info.getActiveVersion().getReleaseStatusName()) :
                        null;
                converted = relaseStatus != null ? relaseStatus.getValue() : null;
                break;
            case RetentionExpired:
                converted = info.isRetentionReachedMinExpiry() != null ? info.isRetentionReachedMinExpiry() : null;
                break;
            case RetentionBaseDate:
                converted = info.getRetentionBaseDate();
                break;
            // These descriptors have no object form here and return null, although convertToLocal
            // resolves them to strings.
            case RetentionHold:
            case RetentionRule:
            case RetentionRuleID:
                break;
            case RetentionHoldValue:
                // A blank or null disposal status is not mapped at all and leaves the result null.
                if (StringUtils.isNotBlank(info.getDisposalStatus())) {
                    RetentionHoldEnum retentionHold = RetentionHoldEnum.toRetentionHold(info.getDisposalStatus());
                    converted = retentionHold != null ? retentionHold.getValue() : null;
                }
                break;
            case RetentionMaxExpireDate:
                converted = info.getRetentionMaxExpiryDate();
                break;
            case RetentionMinExpireDate:
                converted = info.getRetentionMinExpiryDate();
                break;
            // Listed descriptors return null here instead of reaching the superclass; several of
            // them have string forms in convertToLocal.
            case CheckOutPath:
            case CheckOutRole:
            case CheckOutRoleID:
            case CheckOutUser:
            case CheckOutUserFullName:
            case CheckOutUserID:
            case DocumentVersion:
            case DocumentVersionCreator:
            case DocumentVersionCreatorForename:
            case DocumentVersionCreatorFullName:
            case DocumentVersionCreatorID:
            case DocumentVersionCreatorSurname:
            case Fulltext:
            case FulltextAnywhere:
            case FulltextAttributes:
            case FulltextCommentItems:
            case FulltextOverlay:
            case FulltextPositionItems:
            case FulltextRatingItems:
            case FulltextUserDefinedAdditionalItems:
            case HotSpot:
            case LastVersionNumber:
            case Score:
                break;
            // Descriptors not handled by this class, such as ones common to all info objects, are
            // resolved by InternalDescriptorConverter.
            default:
                converted = super.convertToObject(info, internalDescriptor);
        }
        return converted;
    }

    /**
     * Produces display strings: dates via the date converter, booleans via the boolean converter,
     * user and role IDs via the ID converter, and names via user, role and retention-rule lookups.
     */
    @Override
    public String convertToLocal(T info, InternalDescriptorName internalDescriptor)
            throws ConvertException, MatchNotFoundException, DescriptorNotDefinedException, NotAllowedException {
        checkNull(info, "EntityInformation");
        checkNull(internalDescriptor, "InternalDescriptorName");
        // The archive configuration is required here because role and retention-rule names are
        // looked up through it.
        checkNull(getArchiveConfiguration(), "IArchiveConfiguration");

        String converted = null;

        switch (internalDescriptor) {
            case CheckOutDate:
                // Same guard as in convertToObject; the check-out timestamp is formatted by
                // convertToHumanReadableDate with its flag set to true.
                converted = info.isCheckedOut() ?
                        getDateConverter().convertToHumanReadableDate(info.getCheckOutInformation().getCheckedOutAt(),
                                true) :
                        null;
                break;
            case CheckOutPath:
                converted = info.isCheckedOut() && info.getCheckOutInformation().getCheckOutPath() != null ?
                        info.getCheckOutInformation().getCheckOutPath() :
                        null;
                break;
            case CheckOutRoleID:
                // A null lock-owner role ID skips the ID converter and gives null; otherwise the
                // ID goes to convertToLegacyIdIfPossible with 536870915L, while user IDs below use
                // 536870913L.
                converted = info.isCheckedOut() && info.getCheckOutInformation().getCheckOutLockOwnerRoleId() != null ?
                        getIdConverter().convertToLegacyIdIfPossible(info.getCheckOutInformation()
                                        .getCheckOutLockOwnerRoleId(),
                                536870915L) :
                        null;
                break;
            case CheckOutUserID:
                converted = info.isCheckedOut() && info.getCheckOutInformation().getCheckOutUserId() != null ?
                        getIdConverter().convertToLegacyIdIfPossible(info.getCheckOutInformation().getCheckOutUserId(),
                                536870913L) :
                        null;
                break;
            case CheckOutUser:
                // The check-out user is looked up with findUserById, passing this descriptor; if
                // no user is found the login name result is null.
                if (info.isCheckedOut()) {
                    UserInfoObject checkOutUserInfo =
                            findUserById(info.getCheckOutInformation().getCheckOutUserId(), InternalDescriptorName.CheckOutUser);
                    converted = (null != checkOutUserInfo) ? checkOutUserInfo.getLoginName() : null;
                }
                break;
            case CheckOutRole:
                // A blank role ID is not looked up; otherwise the lookup result goes to
                // checkMatch, together with the lookup name and descriptor, before its name is
                // read.
                if (info.isCheckedOut() && StringUtils.isNotBlank(info.getCheckOutInformation().getCheckOutLockOwnerRoleId())) {
                    NameInfoObject roleInfo = getArchiveConfiguration()
                            .findRoleNameById(info.getCheckOutInformation().getCheckOutLockOwnerRoleId());
                    checkMatch(roleInfo, "findRoleNameById", InternalDescriptorName.CheckOutRole);
                    converted = roleInfo.getName();
                }
                break;
            case CheckOutUserFullName:
                // Both the raw user ID and the lookup result (possibly null) are handed to
                // getFullNameOfUser.
                if (info.isCheckedOut()) {
                    UserInfoObject checkOutUserInfo = findUserById(info.getCheckOutInformation().getCheckOutUserId(),
                                    InternalDescriptorName.CheckOutUserFullName);
                    converted = getFullNameOfUser(info.getCheckOutInformation().getCheckOutUserId(), true,
                            checkOutUserInfo);
                }
                break;
            case CurrentVersion:
                EntityVersionInfoObject activeVersionInfo = info.getActiveVersion();
                // Without an active version the literal String.valueOf(true) is returned directly,
                // not a value from the boolean converter.
                converted = (activeVersionInfo != null) ?
                        getBooleanConverter().convertToLocal(activeVersionInfo.isCurrentVersion()) :
                        String.valueOf(true);
                break;
            case LastVersion:
                // Same comparison as in convertToObject; without an active version
                // String.valueOf(false) is returned directly.
                converted = info.hasActiveVersion() ?
                        getBooleanConverter().convertToLocal(StringUtils.equals(info.getLastVersionNumber(),
                                info.getActiveVersion().getVersionNumber())) :
                        String.valueOf(false);
                break;
            case LastVersionNumber:
                converted = info.getLastVersionNumber();
                break;
            case ReleaseStatus:
                // A missing active version or a blank status name gives null. Otherwise the raw
                // status name is returned, unless isTranslateDescriptorValues is set. In that case
                // the name is replaced by the entry from the "descriptorResolverApiLocale"
                // resources, looked up under the prefixed key in the configured locale.
                if (info.hasActiveVersion() && StringUtils.isNotBlank(info.getActiveVersion().getReleaseStatusName())) {
                    converted = info.getActiveVersion().getReleaseStatusName();
                    if (getConfiguration().isTranslateDescriptorValues()) {
                        converted = Resources.get(
                                "descriptorResolverApiLocale",
                                RELEASE_STATUS_RESOURCE_PREFIX + info.getActiveVersion().getReleaseStatusName(),
                                getConfiguration().getLocale());
                    }
                }
                break;
            case ReleaseStatusValue:
                ReleaseStatusEnum relaseStatus =
                        info.hasActiveVersion() ?
                        ReleaseStatusEnum.toReleaseStatus(info.getActiveVersion().getReleaseStatusName()) :
                        null;
                // Same mapping as the object form, rendered with String.valueOf.
                converted = relaseStatus != null ? String.valueOf(relaseStatus.getValue()) : null;
                break;
            case RetentionExpired:
                // An unknown expiry state (null) stays null instead of being localized as false.
                converted = info.isRetentionReachedMinExpiry() != null ?
                        getBooleanConverter().convertToLocal(info.isRetentionReachedMinExpiry()) :
                        null;
                break;
            case RetentionBaseDate:
                // The date is passed to the date converter without a null check of its own.
                converted = getDateConverter().convertToHumanReadableDate(info.getRetentionBaseDate(), true);
                break;
            case RetentionHold:
                if (StringUtils.isNotBlank(info.getDisposalStatus())) {
                    RetentionHoldEnum retentionHold = RetentionHoldEnum.toRetentionHold(info.getDisposalStatus());
                    // If the mapped hold has a boolean value it is localized through the boolean
                    // converter; otherwise the enum's toString text is used. An unmapped status
                    // gives null.
                    converted = retentionHold != null ?
                            (retentionHold.getBoolValue() != null ?
                                    getBooleanConverter().convertToLocal(retentionHold.getBoolValue()) :
                                    retentionHold.toString()) :
                            null;
                }
                break;
            case RetentionHoldValue:
                if (StringUtils.isNotBlank(info.getDisposalStatus())) {
                    RetentionHoldEnum retentionHold = RetentionHoldEnum.toRetentionHold(info.getDisposalStatus());
                    converted = retentionHold != null ? String.valueOf(retentionHold.getValue()) : null;
                }
                break;
            case RetentionRule:
                // A blank primary retention rule ID skips the lookup. Otherwise the rule name is
                // resolved through the archive configuration and passed to checkMatch before use.
                // RetentionRuleID below returns the raw ID instead.
                if (StringUtils.isNotBlank(info.getPrimaryRetentionRuleId())) {
                    NameInfoObject retentionInfo = getArchiveConfiguration()
                            .findRetentionRuleName(info.getPrimaryRetentionRuleId());
                    checkMatch(retentionInfo, "findRetentionRuleName", InternalDescriptorName.RetentionRule);
                    converted = retentionInfo.getName();
                }
                break;
            case RetentionRuleID:
                converted = info.getPrimaryRetentionRuleId();
                break;
            case RetentionMaxExpireDate:
                converted = getDateConverter().convertToHumanReadableDate(info.getRetentionMaxExpiryDate(), true);
                break;
            case RetentionMinExpireDate:
                converted = getDateConverter().convertToHumanReadableDate(info.getRetentionMinExpiryDate(), true);
                break;
            case DocumentVersion:
                // Version and creator descriptors all read the active version; without one they
                // return null.
                converted = info.hasActiveVersion() ? info.getActiveVersion().getVersionNumber() : null;
                break;
            case DocumentVersionCreatorID:
                // Creator IDs are converted with the same 536870913L argument as CheckOutUserID.
                converted = info.hasActiveVersion() ?
                        getIdConverter().convertToLegacyIdIfPossible(info.getActiveVersion().getCreatorId(),
                                536870913L) :
                        null;
                break;
            case DocumentVersionCreator:
                // Each creator descriptor repeats the lookup by creator ID and passes its own
                // descriptor name to findUserById.
                if (info.hasActiveVersion()) {
                    UserInfoObject versionCreator = findUserById(info.getActiveVersion().getCreatorId(),
                                    InternalDescriptorName.DocumentVersionCreator);
                    converted = (null != versionCreator) ? versionCreator.getLoginName() : null;
                }
                break;
            case DocumentVersionCreatorSurname:
                if (info.hasActiveVersion()) {
                    UserInfoObject versionCreator = findUserById(info.getActiveVersion().getCreatorId(),
                                    InternalDescriptorName.DocumentVersionCreatorSurname);
                    converted = (null != versionCreator) ? versionCreator.getSurname() : null;
                }
                break;
            case DocumentVersionCreatorFullName:
                if (info.hasActiveVersion()) {
                    UserInfoObject versionCreator = findUserById(info.getActiveVersion().getCreatorId(),
                                    InternalDescriptorName.DocumentVersionCreatorFullName);
                    converted = getFullNameOfUser(info.getActiveVersion().getCreatorId(), true, versionCreator);
                }
                break;
            case DocumentVersionCreatorForename:
                if (info.hasActiveVersion()) {
                    UserInfoObject versionCreator = findUserById(info.getActiveVersion().getCreatorId(),
                                    InternalDescriptorName.DocumentVersionCreatorForename);
                    converted = (null != versionCreator) ? versionCreator.getForename() : null;
                }
                break;
            // Full-text, hot-spot and score descriptors have no local string form here and return
            // null.
            case Fulltext:
            case FulltextAnywhere:
            case FulltextAttributes:
            case FulltextCommentItems:
            case FulltextOverlay:
            case FulltextPositionItems:
            case FulltextRatingItems:
            case FulltextUserDefinedAdditionalItems:
            case HotSpot:
            case Score:
                break;
            // All remaining descriptors fall through to InternalDescriptorConverter.
            default:
                converted = super.convertToLocal(info, internalDescriptor);
                break;
        }
        return converted;
    }

    /**
     * Gets the version number of last version or current version.
     */
    protected String getVersionNumberForLink(EntityInfoObject info) {
        // The last version number is the default and is kept when the entity has no versions or no
        // current version. Example: a version count of 2 with a current version "1" returns "1"; a
        // version count of 0 returns the last version number.
        String version = info.getLastVersionNumber();
        if (info.getVersionCount() > 0 && info.hasCurrentVersion()) {
            version = info.getCurrentVersionNumber();
        }
        return version;
    }
}
