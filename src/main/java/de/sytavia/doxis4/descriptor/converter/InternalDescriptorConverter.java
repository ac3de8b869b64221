/*
 * Converts the fixed internal descriptors of an information object into values, either as raw
 * objects or as localized strings. convertToObject gives typed values for dates, counters and
 * lifecycle state. convertToLocal resolves ids against the archive configuration and formats
 * through the factory's date, boolean, id and simple converters. It also builds IECM and web cube
 * links and client document ids, and evaluates class display rules. A display rule's "$$id$$" and
 * "&&name&&" tokens are replaced by attribute values or, failing that, by convertToLocal on an
 * internal descriptor. Lookups that return null raise MatchNotFoundException, while a blank source
 * id yields null without any lookup.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.IInternalDescriptorConverter;
import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.bean.AdditionalItemInfoObject;
import de.sytavia.doxis4.descriptor.bean.AttributeDefinitionInfoObject;
import de.sytavia.doxis4.descriptor.bean.AttributeInfoObject;
import de.sytavia.doxis4.descriptor.bean.BasicObjectInfo;
import de.sytavia.doxis4.descriptor.bean.ClassInfoObject;
import de.sytavia.doxis4.descriptor.bean.ContentRepositoryInfoObject;
import de.sytavia.doxis4.descriptor.bean.InformationObjectInfo;
import de.sytavia.doxis4.descriptor.bean.LinkConfigurationInfoObject;
import de.sytavia.doxis4.descriptor.bean.NameInfoObject;
import de.sytavia.doxis4.descriptor.bean.NodeInfoObject;
import de.sytavia.doxis4.descriptor.bean.SystemInfoObject;
import de.sytavia.doxis4.descriptor.bean.UserInfoObject;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.exception.NotAllowedException;
import de.sytavia.doxis4.descriptor.util.DocumentID;
import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;
import de.sytavia.doxis4.descriptor.util.MutabilityEnum;
import de.sytavia.doxis4.descriptor.util.Resources;
import de.sytavia.doxis4.migration.commons.IdConverter;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Class to convert descriptors which have a fix {@link InternalDescriptorName}. This will be done by calling the
 * delegate methods on the delegate converters.
 */
class InternalDescriptorConverter<T extends InformationObjectInfo> extends AbstractDescriptorConverter implements
        IInternalDescriptorConverter<T> {
    
    /**
     * Passed as the second argument of every findClassificationSchemeNodeById call, for both
     * ClassificationSchemeNode and ClassificationSchemeNodeCode.
     */
    static final String CLASSIFICATION_SCHEME_FOLDER_NODE_REPOSITORY_ID = "00000018-0004-9000-0000-000000000007";
    
    /**
     * Prepended to the lifecycle state name to form the resource key for a localized Mutability
     * value. For example, state "X" is looked up as "mutability.X".
     */
    static final String MUTABILITY_RESOURCE_PREFIX = "mutability.";
    
    /**
     * Resource bundle searched by Resources.get for the Mutability translation, in the locale from
     * the local configuration.
     */
    static final String LOCALISATION_BUNDLE_NAME = "descriptorResolverApiLocale";

    /**
     * Source of the date, boolean, number, simple and id converters. The getters below ask it
     * again on each call instead of caching its results.
     */
    InternalDescriptorFactory factory;
    
    /**
     * Separator written between a web cube link URI and the URL-encoded client document id.
     */
    static final String ID_PROPERTY = "&id=";
    
    /**
     * Separator written after the encoded document id in a web cube link, followed by the encoded
     * customer name.
     */
    static final String SYSTEM_PROPERTY = "&system=";
    
    /**
     * Pattern for matching display rule attribute by id
     */
    private static final Pattern displayRulePattern = Pattern.compile(
                                                                       "\\$\\$.+?\\$\\$");
    
    /**
     * Pattern for matching display rule attribute by name
     */
    private static final Pattern displayRuleNamePattern = Pattern.compile(
                                                                           "\\&\\&.+?\\&\\&");
    
    /**
     * Must equal the delimiters in displayRulePattern. evaluateDisplayRule strips two characters
     * from each end of a match and rebuilds the token as idSeparator + id + idSeparator to replace
     * it. A mismatch would leave every "$$...$$" token unreplaced.
     */
    private final String idSeparator = "$$";
    
    /**
     * Must equal the delimiters in displayRuleNamePattern for the same reason.
     */
    private final String nameSeparator = "&&";
    
    /**
     * Descriptors that a display rule may not name. Both map to evaluateDisplayRule in
     * convertToLocal, so a rule that names DocumentDisplayName would otherwise call
     * evaluateDisplayRule again for the same object. Arrays.asList gives a fixed-size list that is
     * only read here.
     */
    private final List<InternalDescriptorName> excludedDescriptors =
            Arrays.asList( new InternalDescriptorName[]{
                    InternalDescriptorName.DocumentDisplayName,
                    InternalDescriptorName.DocumentDisplayType
                } );
    
    /**
     * The two configurations go to the superclass, which provides getConfiguration and
     * getArchiveConfiguration. The factory supplies every delegate converter used by this class.
     */
    InternalDescriptorConverter( ILocalConfiguration config, IArchiveConfiguration archiveConfig,
                                InternalDescriptorFactory factory) {
        // The configurations are handed to AbstractDescriptorConverter, which exposes them through
        // its getters.
        super(config, archiveConfig );
        this.factory = factory;
    }
    
    /**
     * Returns the raw object form of a descriptor, or null. Null covers three cases: a descriptor
     * with no object form, an unknown descriptor, and a missing source value. A caller cannot tell
     * these apart from the result. Unlike convertToLocal, this method never consults the archive
     * configuration.
     */
    @Override
    public Object convertToObject( T info,
                                   InternalDescriptorName internalDescriptor )
                                                                              throws NotAllowedException {
        // Both arguments are checked before the switch, so a null descriptor fails here and never
        // reaches the switch.
        checkNull( internalDescriptor, "InternalDescriptorName" );
        checkNull( info, "InfObjectInformation" );
        
        Object converted = null;
        // Each listed descriptor either breaks with converted still null or assigns a getter
        // value. Only the default branch returns early.
        switch ( internalDescriptor ) {
        // these descriptors have no object form
            case ClassificationSchemeID:
            case ClassificationScheme:
            case ClassificationSchemeNodeID:
            case ClassificationSchemeNode:
            case ClassificationSchemeNodeCode:
            case OwnerID:
            case Owner:
            case OwnerSurname:
            case OwnerFullName:
            case OwnerForename:
            case DeletedByUserID:
            case DeletedByUser:
            case DeletedByUserFullName:
            case UUID:
            case VUUID:
            case ClassID:
            case ClassName:
            case ClassDisplayString:
            case Database:
            case DatabaseID:
            case DatabaseShortName:
            case DatabaseDisplayString:
            case iecmLink:
            case webCubeLinkFragment:
            case DocumentDisplayName:
            case DocumentDisplayType:
            case DocumentID:
            case ModifiedByUserID:
            case ModifiedByUser:
            case ModifiedByUserFullName:
            case ReferencingFolderNodeName:
            case AmbientReferencingFolderNodeName:
            break;
            
            // Returns the raw lifecycle state name with no localization, unlike the convertToLocal
            // branch.
            case Mutability:
                converted = info.getLifecycleStateName();
            break;
            
            // A blank state name and a name that MutabilityEnum.toMutability does not recognise
            // both leave the result null.
            case MutabilityValue:
                if ( StringUtils.isNotBlank( info.getLifecycleStateName() ) ) {
                    MutabilityEnum mutability = MutabilityEnum.toMutability( info.getLifecycleStateName() );
                    converted = mutability != null ? mutability.getValue() : null;
                }
                
            break;
            
            // Both creation descriptors read the same creation date.
            case CreationDate:
            case EntityCreationDate:
                converted = info.getCreationDate();
            break;
            
            case DeletionDate:
                converted = info.getLogicalDeletedAt();
            break;
            
            // Every counter case returns null when the object carries no additional-item
            // information. Otherwise it returns the getter's value unconverted.
            case NumberOfCommentItems: {
                AdditionalItemInfoObject additionalInfo = info.getAdditionalInformation();
                converted = additionalInfo != null ? additionalInfo.getNumberOfCommentItems() : null;
            }
            break;
            
            case AverageRating: {
                AdditionalItemInfoObject additionalInfo = info.getAdditionalInformation();
                converted = additionalInfo != null ? additionalInfo.getAverageRating() : null;
            }
            break;
            
            // This case has no braces, so additionalInfo is declared in the scope of the whole
            // switch. That is why the following cases need the distinct names additionalInfo1 to
            // additionalInfo3.
            case NumberOfLikeItems:
                AdditionalItemInfoObject additionalInfo = info.getAdditionalInformation();
                converted = additionalInfo != null ? additionalInfo.getNumberOfLikeItems() : null;
            break;
            
            case NumberOfThumbnailItems:
                AdditionalItemInfoObject additionalInfo1 = info.getAdditionalInformation();
                converted = additionalInfo1 != null ? additionalInfo1.getNumberOfThumbnailItems() : null;
            break;
            
            case NumberOfPositionItems:
                AdditionalItemInfoObject additionalInfo2 = info.getAdditionalInformation();
                converted = additionalInfo2 != null ? additionalInfo2.getNumberOfPositionItems() : null;
            break;
            
            case NumberOfUserDefinedAdditionalItems:
                AdditionalItemInfoObject additionalInfo3 = info.getAdditionalInformation();
                converted = additionalInfo3 != null ? additionalInfo3.getNumberOfUserDefinedAdditionalItems() : null;
            break;
            
            case DocumentDate:
                converted = info.getInstanceDate();
            break;
            
            case ModificationDate:
                converted = info.getModificationDate();
            break;
            // Returns hasPrimaryParent() as is. In the string form it is formatted by the boolean
            // converter.
            case HasPrimaryParent:
            	converted = info.hasPrimaryParent();
            break;
            // Unknown descriptor
            default:
                // if the descriptor is not defined in object form then
                // we continue with the String form
                return null;
        }
        return converted;
    }
    
    /**
     * Returns the string form of a descriptor. It throws DescriptorNotDefinedException for a
     * descriptor with no branch. It throws MatchNotFoundException when the archive configuration
     * finds nothing for a non-blank id. Most lookup branches return null when the source id is
     * blank.
     */
    @Override
    public String convertToLocal( T info,
                                  InternalDescriptorName internalDescriptor ) throws ConvertException,
                                                                             MatchNotFoundException,
                                                                             DescriptorNotDefinedException,
                                                                             NotAllowedException {
        checkNull( info, "InfObjectInformation" );
        checkNull( internalDescriptor, "InternalDescriptorName" );
        // The archive configuration is required up front, even for branches that only read fields
        // of info.
        checkNull( getArchiveConfiguration(), "IArchiveConfiguration" );
        
        String converted = null;
        switch ( internalDescriptor ) {
            // The scheme is found by the object's node id, so an object without a node id has no
            // scheme id.
            case ClassificationSchemeID:
                if ( StringUtils.isNotBlank( info.getClassificationSchemeNodeId() ) ) {
                    NameInfoObject schemeInformation =
                            getArchiveConfiguration().findClassificationSchemeNameByNodeId(
                                                                                            info.getClassificationSchemeNodeId() );
                    checkMatch( schemeInformation, "findClassificationSchemeNameByNodeId",
                                InternalDescriptorName.ClassificationSchemeID );
                    converted = schemeInformation.getId();
                }
            break;
            
            case ClassificationScheme:
                if ( StringUtils.isNotBlank( info.getClassificationSchemeNodeId() ) ) {
                    
                    NameInfoObject schemeInformation =
                            getArchiveConfiguration().findClassificationSchemeNameByNodeId(
                                                        info.getClassificationSchemeNodeId() );
                    checkMatch( schemeInformation, "findClassificationSchemeNameByNodeId",
                                InternalDescriptorName.ClassificationScheme );
                    converted = schemeInformation.getName();
                }
            break;
            
            // The node id is returned as stored, even when blank.
            case ClassificationSchemeNodeID:
                converted = info.getClassificationSchemeNodeId();
            break;
            
            // The node lookup is scoped by the fixed repository id constant. The Code branch below
            // uses the same lookup and returns getCode instead of getName.
            case ClassificationSchemeNode:
                if ( StringUtils.isNotBlank( info.getClassificationSchemeNodeId() ) ) {
                    NodeInfoObject fnInformation =
                            getArchiveConfiguration().findClassificationSchemeNodeById(
                                                                                        info.getClassificationSchemeNodeId(),
                                                                                        CLASSIFICATION_SCHEME_FOLDER_NODE_REPOSITORY_ID );
                    checkMatch( fnInformation, "findClassificationSchemeNodeById",
                                InternalDescriptorName.ClassificationSchemeNode );
                    converted = fnInformation.getName();
                }
            break;
            
            case ClassificationSchemeNodeCode:
                if ( StringUtils.isNotBlank( info.getClassificationSchemeNodeId() ) ) {
                    NodeInfoObject fnInformation =
                            getArchiveConfiguration().findClassificationSchemeNodeById(
                                                                                        info.getClassificationSchemeNodeId(),
                                                                                        CLASSIFICATION_SCHEME_FOLDER_NODE_REPOSITORY_ID );
                    checkMatch( fnInformation, "findClassificationSchemeNodeById",
                                InternalDescriptorName.ClassificationSchemeNodeCode );
                    converted = fnInformation.getCode();
                }
            break;
            
            // Passes the repository id with a fixed numeric argument to
            // convertToLegacyIdIfPossible. ClassID and the user-id cases pass different numbers.
            case DatabaseID:
                converted = getIdConverter().convertToLegacyIdIfPossible( info.getContentRepositoryId(), 268435459L );
            break;
            
            // Returns the raw state name unless translation of descriptor values is enabled. In
            // that case the name is replaced by the bundle entry for "mutability." plus the state
            // name, in the configured locale.
            case Mutability:
                if ( StringUtils.isNotBlank( info.getLifecycleStateName() ) ) {
                    converted = info.getLifecycleStateName();
                    // localize the mutability only if descriptor values are to be translated
                    if ( getConfiguration().isTranslateDescriptorValues() ) {
                        converted =
                                Resources.get( LOCALISATION_BUNDLE_NAME, MUTABILITY_RESOURCE_PREFIX
                                                                         + info.getLifecycleStateName(),
                                                getConfiguration().getLocale() );
                    }
                }
            break;
            
            // Same mapping as in convertToObject, but the enum value is turned into a string with
            // String.valueOf.
            case MutabilityValue:
                if ( StringUtils.isNotBlank( info.getLifecycleStateName() ) ) {
                    MutabilityEnum mutability = MutabilityEnum.toMutability( info.getLifecycleStateName() );
                    converted = mutability != null ? String.valueOf( mutability.getValue() ) : null;
                }
                
            break;
            
            // The three user-id descriptors, for owner, deleter and modifier, pass the same
            // numeric argument to the id converter.
            case OwnerID:
                converted = getIdConverter().convertToLegacyIdIfPossible( info.getOwnerId(), 536870913L );
            break;
            
            // findUserById returns null only for a blank owner id. A non-blank id that matches no
            // user throws MatchNotFoundException instead.
            case Owner: {
                UserInfoObject userInfo = findUserById( info.getOwnerId(), InternalDescriptorName.Owner );
                converted = null != userInfo ? userInfo.getLoginName() : null;
            }
            break;
            
            case OwnerSurname: {
                UserInfoObject userInfo = findUserById( info.getOwnerId(), InternalDescriptorName.OwnerSurname );
                converted = null != userInfo ? userInfo.getSurname() : null;
            }
            break;
            
            // The owner id is passed with useIdIfNull true, so the builder also receives the id
            // alongside the user's names.
            case OwnerFullName: {
                UserInfoObject userInfo = findUserById( info.getOwnerId(), InternalDescriptorName.OwnerFullName );
                converted = null != userInfo ? getFullNameOfUser( info.getOwnerId(), true, userInfo ) : null;
            }
            break;
            
            case OwnerForename: {
                UserInfoObject userInfo = findUserById( info.getOwnerId(), InternalDescriptorName.OwnerForename );
                converted = null != userInfo ? userInfo.getForename() : null;
            }
            break;
            
            case DeletedByUserID:
                converted = getIdConverter().convertToLegacyIdIfPossible( info.getLogicalDeletedBy(), 536870913L );
            break;
            
            // Unlike the owner cases, the blank check happens here before findUserById is called.
            case DeletedByUser:
                if ( StringUtils.isNotBlank( info.getLogicalDeletedBy() ) ) {
                    UserInfoObject userInfo =
                            findUserById( info.getLogicalDeletedBy(), InternalDescriptorName.DeletedByUser );
                    converted = null != userInfo ? userInfo.getLoginName() : null;
                }
            break;
            
            // userInfo cannot be null at this point: the id is non-blank, and findUserById throws
            // rather than return null. getFullNameOfUser therefore always takes its first branch
            // here.
            case DeletedByUserFullName:
                if ( StringUtils.isNotBlank( info.getLogicalDeletedBy() ) ) {
                    
                    UserInfoObject userInfo =
                            findUserById( info.getLogicalDeletedBy(), InternalDescriptorName.DeletedByUserFullName );
                    converted = getFullNameOfUser( info.getLogicalDeletedBy(), true, userInfo );
                }
            break;
            
            case UUID:
                converted = info.getId();
            break;
            
            case VUUID:
                converted = info.getVUUID();
            break;
            
            case ClassID:
                converted = getIdConverter().convertToLegacyIdIfPossible( info.getInformationObjectTypeId(), 268435460L );
            break;
            
            case ClassName:
                if ( StringUtils.isNotBlank( info.getInformationObjectTypeId() ) ) {
                    ClassInfoObject classInfo =
                            getArchiveConfiguration().findClassInformationById(
                                                                                info.getInformationObjectTypeId() );
                    checkMatch( classInfo, "findClassInformationById", InternalDescriptorName.ClassName );
                    converted = classInfo.getName();
                }
            break;
            
            // Prefers the class label and falls back to the class name when the label is blank.
            case ClassDisplayString:
                if ( StringUtils.isNotBlank( info.getInformationObjectTypeId() ) ) {
                    ClassInfoObject classInfo =
                            getArchiveConfiguration().findClassInformationById(
                                                                                info.getInformationObjectTypeId() );
                    checkMatch( classInfo, "findClassInformationById",
                                InternalDescriptorName.ClassDisplayString );
                    converted =
                            StringUtils.isNotBlank( classInfo.getLabel() ) ? classInfo.getLabel()
                                    : classInfo.getName();
                }
            break;
            
            // Creation, document and modification dates pass true as the second converter
            // argument. DeletionDate alone passes false.
            case CreationDate:
            case EntityCreationDate:
                converted = getDateConverter().convertToHumanReadableDate( info.getCreationDate(),
                                                                            true );
            break;
            
            case DeletionDate:
                converted = getDateConverter().convertToHumanReadableDate( info.getLogicalDeletedAt(),
                                                                            false );
            break;
            
            case Database:
                if ( StringUtils.isNotBlank( info.getContentRepositoryId() ) ) {
                    ContentRepositoryInfoObject crInfo =
                            getArchiveConfiguration().findContentRepositoryById(
                                                                                 info.getContentRepositoryId() );
                    checkMatch( crInfo, "findContentRepositoryById",
                                InternalDescriptorName.Database );
                    converted = crInfo.getName();
                }
            break;
            
            case DatabaseShortName:
                if ( StringUtils.isNotBlank( info.getContentRepositoryId() ) ) {
                    ContentRepositoryInfoObject crInfo =
                            getArchiveConfiguration().findContentRepositoryById(
                                                                                 info.getContentRepositoryId() );
                    checkMatch( crInfo, "findContentRepositoryById",
                                InternalDescriptorName.DatabaseShortName );
                    converted = crInfo.getShortName();
                }
            break;
            
            case DatabaseDisplayString:
                if ( StringUtils.isNotBlank( info.getContentRepositoryId() ) ) {
                    ContentRepositoryInfoObject crInfo =
                            getArchiveConfiguration().findContentRepositoryById(
                                                                                 info.getContentRepositoryId() );
                    
                    checkMatch( crInfo, "findContentRepositoryById",
                                InternalDescriptorName.DatabaseDisplayString );
                    converted = crInfo.getDisplayName();
                }
            break;
            
            // The link configuration is looked up by repository id without a blank check. A
            // missing configuration raises MatchNotFoundException before createLink runs.
            case iecmLink: {
                LinkConfigurationInfoObject linkConfigurationInformation =
                        getArchiveConfiguration().findLinkConfigurationInformation(
                                                                                    info.getContentRepositoryId(),
                                                                                    LinkConfigurationInfoObject.LinkType.IECM );
                checkMatch( linkConfigurationInformation, "findLinkConfigurationInformation",
                            InternalDescriptorName.iecmLink );
                converted = createLink( info, linkConfigurationInformation );
            }
            
            break;
            case webCubeLinkFragment: {
                LinkConfigurationInfoObject linkConfigurationInformation =
                        getArchiveConfiguration().findLinkConfigurationInformation(
                                                                                    info.getContentRepositoryId(),
                                                                                    LinkConfigurationInfoObject.LinkType.WEBCUBE );
                checkMatch( linkConfigurationInformation, "findLinkConfigurationInformation",
                            InternalDescriptorName.webCubeLinkFragment );
                converted = createLink( info, linkConfigurationInformation );
            }
            
            break;
            
            // String.valueOf turns each counter into text. A missing additional-item object gives
            // null rather than the string "null".
            case NumberOfCommentItems: {
                AdditionalItemInfoObject additionalInfo = info.getAdditionalInformation();
                converted = additionalInfo != null ? String.valueOf( additionalInfo.getNumberOfCommentItems() ) : null;
            }
            break;
            
            case AverageRating: {
                AdditionalItemInfoObject additionalInfo = info.getAdditionalInformation();
                converted = additionalInfo != null ? String.valueOf( additionalInfo.getAverageRating() ) : null;
            }
            break;
            
            case NumberOfLikeItems: {
                AdditionalItemInfoObject additionalInfo = info.getAdditionalInformation();
                converted = additionalInfo != null ? String.valueOf( additionalInfo.getNumberOfLikeItems() ) : null;
            }
            break;
            
            case NumberOfThumbnailItems: {
                AdditionalItemInfoObject additionalInfo = info.getAdditionalInformation();
                converted = additionalInfo != null ? String.valueOf( additionalInfo.getNumberOfThumbnailItems() )
                        : null;
            }
            break;
            
            case NumberOfPositionItems: {
                AdditionalItemInfoObject additionalInfo = info.getAdditionalInformation();
                converted = additionalInfo != null ? String.valueOf( additionalInfo.getNumberOfPositionItems() ) : null;
            }
            break;
            
            case NumberOfUserDefinedAdditionalItems: {
                AdditionalItemInfoObject additionalInfo = info.getAdditionalInformation();
                converted = additionalInfo != null ? String.valueOf( additionalInfo.getNumberOfUserDefinedAdditionalItems() )
                        : null;
            }
            break;
            
            // Both display descriptors evaluate the class display rule of the object. true selects
            // the name rule and false selects the type rule.
            case DocumentDisplayName:
                converted = evaluateDisplayRule( info, true );
            break;
            
            case DocumentDisplayType:
                converted = evaluateDisplayRule( info, false );
            break;
            
            // With a repository id, the client document id is built from the repository short
            // name. Without one, the method returns the object id at once. In both cases control
            // leaves the case before reaching the next one.
            case DocumentID:
                if ( StringUtils.isNotBlank( info.getContentRepositoryId() ) ) {
                    ContentRepositoryInfoObject contentRepositoryInfoObject =
                            getArchiveConfiguration().findContentRepositoryById(
                                                                                 info.getContentRepositoryId() );
                    checkMatch( contentRepositoryInfoObject, "findContentRepositoryById",
                                InternalDescriptorName.DocumentID );
                    String crShortName = contentRepositoryInfoObject.getShortName();
                    converted = generateClientDocId( info, crShortName );
                    break;
                } else
                    return info.getId();
            
            case DocumentDate:
                converted = getDateConverter().convertToHumanReadableDate( info.getInstanceDate(),
                                                                            true );
            break;
            
            case ModifiedByUserID:
                converted = getIdConverter().convertToLegacyIdIfPossible( info.getModifiedBy(), 536870913L );
            break;
            
            case ModifiedByUser:
                if ( StringUtils.isNotBlank( info.getModifiedBy() ) ) {
                    UserInfoObject userInfo =
                            findUserById( info.getModifiedBy(), InternalDescriptorName.ModifiedByUser );
                    converted = null != userInfo ? userInfo.getLoginName() : null;
                }
            break;
            
            case ModifiedByUserFullName:
                if ( StringUtils.isNotBlank( info.getModifiedBy() ) ) {
                    UserInfoObject userInfo =
                            findUserById( info.getModifiedBy(), InternalDescriptorName.ModifiedByUserFullName );
                    converted = getFullNameOfUser( info.getModifiedBy(), true, userInfo );
                }
            break;
            case ModificationDate:
                converted = getDateConverter().convertToHumanReadableDate( info.getModificationDate(),
                                                                            true );
            break;
            
            // Boxed and formatted by the boolean converter, so the text follows that converter's
            // localization.
            case HasPrimaryParent:
            	converted = getBooleanConverter().convertToLocal( Boolean.valueOf( info.hasPrimaryParent() ) );
            break;
            
            // An empty set passes checkMatch and yields null. With several referencing folder
            // nodes, only the first one the set's iterator yields is returned.
            case ReferencingFolderNodeName:
                Set<String> folderNodeNames = getArchiveConfiguration().findFolderNodeNamesByTarget( info.getId(), info.getContentRepositoryId() );
                checkMatch( folderNodeNames, "findFolderNodeNamesByTarget", InternalDescriptorName.ReferencingFolderNodeName );
                converted = toFolderNodeNameString( folderNodeNames );
            break;
            
            case AmbientReferencingFolderNodeName:
                // NYI
            break;
            
            // Unknown descriptor
            default:
                // evaluateInternalDescriptorValue catches this exception and turns it into an
                // empty string when a display rule names such a descriptor.
                throw new DescriptorNotDefinedException( "unknown internal descriptor",
                                                          internalDescriptor, info.getClass() );
        }
        return converted;
    }
    
    /**
     * Helper method to produce a clientDocId just from a (InformationObject)
     * document info via {@link DocumentID}.
     * 
     * @param contentRepositoryShortName
     *        Only the shortname of the cr is needed, so just pass it in.
     * @return clientDocId
     */
    private String generateClientDocId( BasicObjectInfo info, String contentRepositoryShortName ) {
        // Callers check for these beforehand: createLink runs checkNull on the short name, and the
        // DocumentID branch uses a repository that passed checkMatch.
        assert null != info;
        assert null != contentRepositoryShortName;
        
        // Combines the object id, repository short name, instance date, version suffix taken from
        // the VUUID, and qualifier name into a DocumentID. A missing VUUID or qualifier is passed
        // as null.
        DocumentID docId = new DocumentID( info.getId(), contentRepositoryShortName,
                                             info.getInstanceDate(), getVersionNumberForLink( info ),
                                             null != info.getQualifier() ? info.getQualifier().name() : null );
        
        return docId.getID();
    }
    
    @Override
    public String createLink( BasicObjectInfo info,
                               LinkConfigurationInfoObject linkConfigurationInformation )
                                                                                           throws ConvertException,
                                                                                           NotAllowedException {
        checkNull( info, "InfObjectInformation" );
        checkNull( linkConfigurationInformation, "LinkConfigurationInformation" );
        
        try {
            String contentRepositoryShortName =
                    linkConfigurationInformation.getContentRepositoryShortName();
            String domainId = linkConfigurationInformation.getDomainId();
            String customerId = linkConfigurationInformation.getCustomerId();
            
            checkNull( contentRepositoryShortName, "contentRepositoryShortName" );
            checkNull( customerId, "customerId" );
            checkNull( domainId, "domainId" );
            
            // Derived before the switch even though only the IECM branch uses it.
            String systemId = extractSystemId( customerId );
            String clientDocId = generateClientDocId( info, contentRepositoryShortName );
            
            StringBuilder link;
            switch ( linkConfigurationInformation.getLinkType() ) {
                case IECM: {
                    // Only the system id and document id are URL-encoded. The domain id is
                    // appended as is.
                    link = new StringBuilder( "iecm://" );
                    link.append( domainId );
                    link.append( "/" );
                    link.append( encodeUrl( systemId ) );
                    link.append( "/" );
                    link.append( encodeUrl( clientDocId ) );
                    link.append( ".csb" );
                    break;
                }
                case WEBCUBE: {
                    // An object without a web cube URI gets an empty string, not null. Link
                    // configuration alone cannot produce a web cube link.
                    if ( info.getWebCubeLinkURI() == null )
                        return "";
                    // For example, URI "u", document id "x" and customer name "c" give
                    // "u&id=x&system=c", with the id and name encoded.
                    link = new StringBuilder( info.getWebCubeLinkURI() );
                    link.append( ID_PROPERTY );
                    link.append( encodeUrl( clientDocId ) );
                    link.append( SYSTEM_PROPERTY );
                    link.append( encodeUrl( linkConfigurationInformation.getCustomerName() ) );
                    break;
                }
                // A link type with no branch here is reported as ConvertException.
                default:
                    throw new ConvertException( "unknown link type "
                                                + linkConfigurationInformation.getLinkType() );
            }
            
            return link.toString();
        } catch ( UnsupportedEncodingException e ) {
            throw new ConvertException( e );
        }
    }
    
    /**
     * Helper method to choose the right System id based on the customerId
     * prefix.<br>
     * <ul>
     * <li>If {@link IdConverter#isItaId(String)} returns true, then the param
     * will be returned.</li>
     * <li>If false, then the id will be converted via
     * {@link IdConverter#convertToLegacyIdIfPossible(String, long)}</li>
     * </ul>
     * 
     * @param customerId
     * @return System id
     */
    private String extractSystemId( String customerId ) {
        // Callers run checkNull on the customer id first, so the assertion holds on every path
        // shown.
        assert null != customerId;
        
        // The numeric argument differs from those used for repository, class and user ids.
        if ( getIdConverter().isItaId( customerId ) )
            return customerId;
        else
            return getIdConverter().convertToLegacyIdIfPossible( customerId, 268435457L );
        
    }
    
    /**
     * Returns null for a null or empty set, otherwise whichever element the set's iterator gives
     * first.
     */
    private String toFolderNodeNameString( Set<String> referencingFolderNodeNames ) {
        String result = null;
        if ( CollectionUtils.isNotEmpty( referencingFolderNodeNames ) )
            result = referencingFolderNodeNames.iterator().next();
        return result;
    }
    
    /**
     * Rejects only null. Empty strings and empty collections count as matches.
     */
    void checkMatch( Object value,
                     String methodName,
                     InternalDescriptorName descriptorName ) throws MatchNotFoundException {
        // The method name and descriptor are carried by the exception so the failing lookup can be
        // identified.
        if ( value == null )
            throw new MatchNotFoundException( "no match found on the server side",
                                               methodName, descriptorName );
    }
    
    /** Convenience method using {@link UserInfoObject#buildUserFullName(String, String, String, String)}
     *
     * @param userId
     * @param useIdIfNull
     * @param userInformation
     * @return human readable user full name
     */
    protected String getFullNameOfUser( String userId, boolean useIdIfNull, UserInfoObject userInformation ) {
        // The user id reaches the builder only when useIdIfNull is true. With no user record, the
        // id is the only input passed.
        if ( null != userInformation )
            return UserInfoObject.buildUserFullName( userInformation.getLoginName(), userInformation.getForename(),
                                                      userInformation.getSurname(), useIdIfNull ? userId : null );
        else
            return UserInfoObject.buildUserFullName( null, null, null, useIdIfNull ? userId : null );
    }
    
    /** Convenience method for {@link #getFullNameOfUser(String, boolean, UserInfoObject)} to use the default way without including the ID
     *
     * @param userInformation
     * @return human readable user full name
     */
    protected String getFullNameOfUser( UserInfoObject userInformation ) {
        // Passes a null id and false, so the builder never receives an id from this overload.
        return getFullNameOfUser( null, false, userInformation );
    }
    
    /**
     * The charset comes from the local configuration, and the codec from the superclass. An
     * unsupported charset surfaces as UnsupportedEncodingException, which createLink wraps.
     */
    private String encodeUrl( String link )
                                           throws UnsupportedEncodingException {
        return getURLCodec().encode( link, getConfiguration().getCharsetForUrlEncoding() );
    }
    
    /**
     * Takes the VUUID text after the object id and one more character. For example, id "abc" and
     * VUUID "abc.2" give "2". Without a VUUID the version is null.
     */
    protected String getVersionNumberForLink( BasicObjectInfo objectInformation ) {
        String version = null;
        if ( null != objectInformation.getVUUID() )
            version = objectInformation.getVUUID().substring( objectInformation.getId().length() + 1 );
        
        return version;
    }
    
    /**
     * Each getter asks the factory on every call, so it returns whatever instance the factory
     * provides at that moment.
     */
    SimpleDescriptorConverter getSimpleConverter() {
        return factory.getSimpleConverter();
    }
    
    NumberDescriptorConverter getNumberConverter() {
        return factory.getNumberConverter();
    }
    
    DateDescriptorConverter getDateConverter() {
        return factory.getDateConverter();
    }
    
    BooleanDescriptorConverter getBooleanConverter() {
        return factory.getBooleanConverter();
    }
    
    IdConverter getIdConverter() {
        return factory.getIdConverter();
    }
    
    /**
     * Evaluates the display name or display type rule of the document's class.
     * 
     * @param info
     * @param useNameRule
     * @return String
     * @throws ConvertException
     * @throws MatchNotFoundException
     * @throws DescriptorNotDefinedException
     * @throws NotAllowedException
     */
    private synchronized String evaluateDisplayRule( T info, boolean useNameRule )
                                                                                 throws ConvertException,
                                                                                 MatchNotFoundException,
                                                                                 DescriptorNotDefinedException,
                                                                                 NotAllowedException {
        
        // Returns "" when the class is unknown or its selected rule is blank. Otherwise it returns
        // the rule with its tokens replaced. For example, "Inv $$a$$ by &&Owner&&" becomes "Inv "
        // plus the value of attribute a, then " by " plus the owner's login name. Instance-level
        // synchronization means only one rule is evaluated at a time per converter.
        String rule = null;
        
        // find classInfo for document
        ClassInfoObject classInfo =
                getArchiveConfiguration().findClassInformationById(
                                                                    info.getInformationObjectTypeId() );
        
        // A class id with no class information is not treated as an error here, unlike the
        // ClassName branch.
        if ( classInfo != null ) {
            
            // get class name rule
            if ( useNameRule ) {
                rule = classInfo.getDisplayNameRule();
            }
            
            // get class type rule
            else {
                rule = classInfo.getDisplayTypeRule();
            }
        }
        
        // leave if there is no display rule
        if ( StringUtils.isBlank( rule ) ) {
            return "";
        }
        
        // start evaluation of display rule
        String value = rule;
        
        // The lazy ".+?" makes each match end at the nearest closing "$$". "$$a$$ $$b$$" therefore
        // yields two tokens rather than one spanning both.
        Matcher matcher = displayRulePattern.matcher( rule );
        
        // use ID matching first
        while ( matcher.find() ) {
            // Drops the two delimiter characters on each side, so "$$a$$" becomes "a".
            String attId = matcher.group( 0 );
            attId = attId.substring( 2, attId.length() - 2 );
            
            // Keeps the token as written. attId may be converted below, but the replacement must
            // target the original text.
            String placeholder = attId;
            boolean idProvided = true;
            // if the app has used new IDs we need to convert them to ita
            if ( getIdConverter().isItaId( attId ) ) {
                SystemInfoObject systemInfoObject = getArchiveConfiguration().findSystemInformation();
                String customerId = systemInfoObject.getCustomerId();
                checkNull( customerId, "customerId" );
                String systemId = extractSystemId( customerId );
                attId = getIdConverter().createId( attId, systemId, 268435458L );
            } else {
                // A token that is neither an id in the newer format nor a UUID is marked as not an
                // id. evaluateDescriptorValue may then treat it as an internal descriptor name
                // such as "Owner".
                try {
                    // let's check that it is a valid UUID
                    UUID.fromString( attId );
                } catch ( IllegalArgumentException e ) {
                    idProvided = false;
                }
            }
            
            // StringUtils.replace replaces every occurrence of the token. If the evaluated value
            // is null, the library returns the text unchanged, so the token stays in the output.
            value =
                    StringUtils.replace( value, idSeparator + placeholder + idSeparator,
                                         evaluateDescriptorValue( attId, idProvided, info ) );
            
        }
        
        // use Name matching
        String pattern2 = value;
        
        // The name pass scans the text after id replacement, so it also sees any "&&...&&" text
        // that came from substituted attribute values.
        matcher = displayRuleNamePattern.matcher( pattern2 );
        
        while ( matcher.find() ) {
            String attName = matcher.group( 0 );
            attName = attName.substring( 2, attName.length() - 2 );
            
            // get only the first attribute if multiple attributes with same name
            // are available
            List<AttributeDefinitionInfoObject> attributeDefinitions =
                    getArchiveConfiguration().findAttributeDefinitionByName( attName );
            // The plain-name lookup runs first. The fully qualified name is tried only when it
            // returns nothing.
            if ( CollectionUtils.isEmpty( attributeDefinitions ) ) {
                // maybe the name of the attribute is provided by its full
                // qualified name - looking up by full qualified name
                attributeDefinitions =
                        getArchiveConfiguration().findAttributeDefinitionByFullyQualifiedName( attName );
            }
            if ( CollectionUtils.isNotEmpty( attributeDefinitions ) ) {
                
                // With several matching definitions, only the first in the returned list is used.
                AttributeDefinitionInfoObject attributeDefinition = attributeDefinitions.get( 0 );
                // true is passed as idProvided, so a defined attribute that the object lacks
                // becomes "", not an internal descriptor.
                value =
                        StringUtils.replace( value, nameSeparator + attName + nameSeparator,
                                             evaluateDescriptorValue( attributeDefinition.getId(), true, info ) );
            } else {
                // A name matching no attribute definition is tried as an internal descriptor. An
                // unknown or excluded name returns null, which leaves the token in place.
                String internalDescriptorStringValue = evaluateInternalDescriptorValue( info, attName );
                value =
                        StringUtils.replace( value, nameSeparator + attName + nameSeparator,
                                             internalDescriptorStringValue );
                
            }
        }
        
        return value;
    }
    
    /**
     * @param attDefinitionId
     * @param idProvided
     * @param info
     * @return String
     * @throws ConvertException
     * @throws MatchNotFoundException
     * @throws DescriptorNotDefinedException
     * @throws NotAllowedException
     */
    private String evaluateDescriptorValue(
                                            String attDefinitionId,
                                            boolean idProvided,
                                            T info )
                                                    throws ConvertException,
                                                    MatchNotFoundException,
                                                    DescriptorNotDefinedException,
                                                    NotAllowedException {
        
        // Returns "" when the attribute exists but has no value or an empty collection, and when
        // an id was given but the object has no such attribute. Only a non-id token without an
        // attribute falls through to the internal descriptor lookup.
        String value;
        Object valueToConvert = null;
        
        // check if there is id and value for the attribute
        AttributeInfoObject attribute = info.getAttribute( attDefinitionId );
        
        if ( null != attribute ) {
            
            if ( attribute.getValue() != null ) {
                
                // For multi-valued attributes, only the first element the collection's iterator
                // gives is converted.
                if ( attribute.getValue() instanceof Collection ) {
                    
                    Collection collection = (Collection) attribute.getValue();
                    
                    if ( !collection.isEmpty() ) {
                        valueToConvert = collection.iterator().next();
                    }
                }
                
                else {
                    valueToConvert = attribute.getValue();
                }
                
                if ( valueToConvert != null ) {
                    // Formatting follows the attribute's own data type and value type through the
                    // simple converter.
                    value =
                            getSimpleConverter().convertToLocal( valueToConvert,
                                                                  attribute.getDataType(),
                                                                  attribute.getValueType() );
                } else {
                    value = "";
                }
            } else {
                value = "";
            }
        } else {
            if ( idProvided ) {
                value = "";
            } else {

                // The token text is used as an enum constant name, so it must match an
                // InternalDescriptorName exactly, including case.
                value = evaluateInternalDescriptorValue( info, attDefinitionId );
            }
        }
        return value;
    }
    
    private String evaluateInternalDescriptorValue( T info,
                                                    String descriptorName ) throws ConvertException,
                                                                           MatchNotFoundException,
                                                                           DescriptorNotDefinedException,
                                                                           NotAllowedException {
        try {
            // valueOf throws IllegalArgumentException for a name that is not an enum constant.
            // That case returns null below.
            InternalDescriptorName desc = InternalDescriptorName.valueOf( descriptorName );
            // Blocks DocumentDisplayName and DocumentDisplayType, whose evaluation would call
            // evaluateDisplayRule again.
            if ( excludedDescriptors.contains( desc ) ) {
                return null;
            }
            // Match and conversion failures propagate to the caller. Only the undefined-descriptor
            // case is absorbed below.
            return convertToLocal( info, desc );
        } catch ( IllegalArgumentException e ) {
            return null;
        } catch ( DescriptorNotDefinedException e ) {
            // Returns "" rather than null here, so the display rule token is removed instead of
            // kept.
            return "";
        }
    }
    
    /**
     * Returns null only for a blank id. A non-blank id either yields a user or throws
     * MatchNotFoundException, so callers' null checks only matter for blank ids.
     */
    protected UserInfoObject findUserById( String id, InternalDescriptorName descriptorName ) throws ConvertException,
                                                                                             MatchNotFoundException {
        assert null != descriptorName;
        
        if ( StringUtils.isNotBlank( id ) ) {
            UserInfoObject userInfoObject = getArchiveConfiguration().findUserById( id );
            checkMatch( userInfoObject, "findUserById", descriptorName );
            return userInfoObject;
        }
        return null;
    }
    
}
