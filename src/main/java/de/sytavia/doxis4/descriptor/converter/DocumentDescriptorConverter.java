/*
 * Converts document info objects for descriptors in two forms. convertToObject yields raw values
 * (Booleans, counts, the content link type), while convertToLocal yields display strings produced
 * by the boolean and number converters it inherits. Most descriptors read the representation
 * information or the active version, with fallbacks such as false, "0", "-1" or null when those
 * are absent. Descriptors not listed go to the entity converter. Both methods throw
 * NotAllowedException when info, the descriptor or the archive configuration is null.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.bean.DocumentInfoObject;
import de.sytavia.doxis4.descriptor.bean.DocumentRepresentationInfoObject;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.exception.NotAllowedException;
import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;
import de.sytavia.doxis4.descriptor.util.Resources;

import org.apache.commons.lang3.StringUtils;

class DocumentDescriptorConverter extends EntityDescriptorConverter<DocumentInfoObject> {

    /**
     * Prefix for the resource key of a content link type: a type named X is looked up as
     * "contentLinkType.X".
     */
    static final String CONTENT_LINK_TYPE_RESOURCE_PREFIX = "contentLinkType.";

    DocumentDescriptorConverter(ILocalConfiguration localConfiguration, IArchiveConfiguration archiveConfiguration, InternalDescriptorFactory factory) {
        super(localConfiguration, archiveConfiguration, factory);
    }

    @Override
    public Object convertToObject(DocumentInfoObject info, InternalDescriptorName internalDescriptor) throws NotAllowedException {
        checkNull(info, "InfObjectInformation");
        checkNull(internalDescriptor, "InternalDescriptorName");
        // Fails for converters built without an archive configuration, even for descriptors
        // answered from info alone.
        checkNull(getArchiveConfiguration(), IArchiveConfiguration.class.getSimpleName());
        Object converted = null;
        switch (internalDescriptor) {
        case HasAnnotations: {
            DocumentRepresentationInfoObject representationInfo = info.getRepresentationInformation();
            // Without representation information the result is false rather than null.
            converted = representationInfo != null ? representationInfo.hasAnnotations() : false;
            break;
        }
        case DefaultRepresentationHasAnnotations: {
            DocumentRepresentationInfoObject representationInfo = info.getRepresentationInformation();
            converted = representationInfo != null ? representationInfo.hasDefaultRepresentationAnnotations() : false;
            break;
        }
        // These four leave converted null, because they only have a text form in convertToLocal.
        // DefaultRepresentationMimeType is not listed, so it goes to the superclass here.
        case DefaultRepresentationContentLength:
        case VersionComment:
        case ContentLinkTypeValue:
        case ContentLinkType:
            // No object value for these descriptors
            break;
        case DefaultRepresentationHasSignatures: {
            DocumentRepresentationInfoObject representationInfo = info.getRepresentationInformation();
            converted = representationInfo != null ? representationInfo.hasDefaultSignatureLayers() : false;
            break;
        }
        case DefaultRepresentationPartDocumentCount: {
            DocumentRepresentationInfoObject representationInfo = info.getRepresentationInformation();
            // Without representation information the fallback is the String "0", while
            // RepresentationCount falls back to the Integer 0.
            converted = representationInfo != null ? representationInfo.getDefaultRepresentationPartDocumentCount()
                    : "0";
            break;
        }
        case HasSignatures: {
            DocumentRepresentationInfoObject representationInfo = info.getRepresentationInformation();
            converted = representationInfo != null ? representationInfo.hasSignatureLayers() : false;
            break;
        }
        case RepresentationCount: {
            DocumentRepresentationInfoObject representationInfo = info.getRepresentationInformation();
            converted = representationInfo != null ? representationInfo.getRepresentationCount() : 0;
            break;
        }
        case ContentLink: {
            // Yields the content link type object itself (its name() is used in convertToLocal),
            // or null when there is no active version or it has no type. getActiveVersion() is
            // only called after hasActiveVersion() is true.
            converted = info.hasActiveVersion() && info.getActiveVersion().getContentLinkType() != null ? info.getActiveVersion().getContentLinkType() : null;
            break;
        }
        default:
            // Nicht gefunden oder IInfObject-Universaldeskriptor
            converted = super.convertToObject(info, internalDescriptor);
            break;
        }
        return converted;
    }

    @Override
    public String convertToLocal(DocumentInfoObject info, InternalDescriptorName internalDescriptor)
            throws ConvertException, MatchNotFoundException, DescriptorNotDefinedException, NotAllowedException {
        checkNull(info, "DocumentInformation");
        checkNull(internalDescriptor, "InternalDescriptorName");
        // Unlike the compound converter, text conversion also requires an archive configuration.
        checkNull(getArchiveConfiguration(), IArchiveConfiguration.class.getSimpleName());
        String converted = null;
        switch (internalDescriptor) {

        case HasAnnotations: {
            // TODO Still not sure what to return, if info.getRepresentationInformation is null
            DocumentRepresentationInfoObject representationInfo = info.getRepresentationInformation();
            // With representation information the boolean converter gives the configured true or
            // false text. Without it the plain "false" is returned, not the configured false text.
            // The other boolean cases below follow the same rule.
            converted = representationInfo != null ? getBooleanConverter().convertToLocal(
                    representationInfo.hasAnnotations()) : String.valueOf(false);
            break;
        }
        case DefaultRepresentationHasAnnotations: {
            DocumentRepresentationInfoObject representationInfo = info.getRepresentationInformation();
            converted = representationInfo != null ? getBooleanConverter().convertToLocal(
                    representationInfo.hasDefaultRepresentationAnnotations()) : String.valueOf(false);
            break;
        }
        case DefaultRepresentationContentLength:
            // Without braces this variable is in scope for the whole switch, so later cases must
            // use a different name such as infoRet.
            DocumentRepresentationInfoObject representationInfo = info.getRepresentationInformation();
            // Only a non-blank length is formatted by the number converter. Missing representation
            // information, null or blank input all give "-1".
            converted = representationInfo != null
                    && StringUtils.isNotBlank(representationInfo.getDefaultRepresentationContentLength()) ? getNumberConverter()
                    .convertNumberFromInternalToHuman(representationInfo.getDefaultRepresentationContentLength())
                    : "-1";
            break;
        case HasSignatures: {
            DocumentRepresentationInfoObject infoRet = info.getRepresentationInformation();
            converted = infoRet != null ? getBooleanConverter().convertToLocal(infoRet.hasSignatureLayers()) : String
                    .valueOf(false);
            break;
        }
        case DefaultRepresentationHasSignatures: {
            DocumentRepresentationInfoObject infoRet = info.getRepresentationInformation();
            converted = infoRet != null ? getBooleanConverter().convertToLocal(infoRet.hasDefaultSignatureLayers())
                    : String.valueOf(false);
            break;
        }
        case VersionComment: {
            // Null without an active version. This method returns nulls as they are and does not
            // map them to "".
            converted = info.hasActiveVersion() ? info.getActiveVersion().getVersionComment() : null;
            break;
        }
        case DefaultRepresentationPartDocumentCount: {
            DocumentRepresentationInfoObject infoRet = info.getRepresentationInformation();
            // The count is turned into a string and formatted by the number converter. The "0"
            // fallback is not formatted.
            converted = infoRet != null ? getNumberConverter().convertNumberFromInternalToHuman(
                    String.valueOf(infoRet.getDefaultRepresentationPartDocumentCount())) : "0";
            break;
        }
        case RepresentationCount: {
            DocumentRepresentationInfoObject infoRet = info.getRepresentationInformation();
            // Same handling as the part-document count: number-formatted when present, unformatted
            // "0" otherwise.
            converted = infoRet != null ? getNumberConverter().convertNumberFromInternalToHuman(
                    String.valueOf(infoRet.getRepresentationCount())) : "0";
            break;
        }
        case ContentLink: {
            // Returns the link type's id from the active version. ContentLinkTypeValue returns the
            // enum name instead, and ContentLinkType a label that may be translated.
            converted = info.hasActiveVersion() ? info.getActiveVersion().getContentLinkTypeId() : null;
            break;
        }
        case ContentLinkTypeValue: {
            converted = info.hasActiveVersion() && info.getActiveVersion().getContentLinkType() != null ? info
                    .getActiveVersion().getContentLinkType().name() : null;
            break;
        }
        case ContentLinkType: {
            if (info.hasActiveVersion() && info.getActiveVersion().getContentLinkType() != null) {
                converted = info.getActiveVersion().getContentLinkType().name();
                // When translation is on, the enum name is replaced by the text under
                // "contentLinkType." plus that name in the "descriptorResolverApiLocale" bundle,
                // for the configured locale. Otherwise the raw name stays. Without an active
                // version or link type, converted stays null.
                if (getConfiguration().isTranslateDescriptorValues()) {
                    converted = Resources.get(
                            "descriptorResolverApiLocale",
                            CONTENT_LINK_TYPE_RESOURCE_PREFIX
                                    + info.getActiveVersion().getContentLinkType().name(),
                            getConfiguration().getLocale());
                }

            }
            break;
        }
        case DefaultRepresentationMimeType: {
            DocumentRepresentationInfoObject infoRet = info.getRepresentationInformation();
            // The mime type is passed through unformatted, and is null without representation
            // information.
            converted = infoRet != null ? infoRet.getDefaultRepresentationMimeType() : null;
            break;
        }
        default:
            // Nicht gefunden oder BasicObject-Universaldeskriptor
            converted = super.convertToLocal(info, internalDescriptor);
            break;
        }
        // May be null, for example for VersionComment, ContentLink or ContentLinkType without an
        // active version.
        return converted;
    }

}
