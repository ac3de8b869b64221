/*
 * Wraps a Sedna entity of type T and exposes it through the Blueline information-object API.
 * Descriptor values live in a local list of ValueDescriptor objects built from the entity's
 * attributes. They are edited in memory and pushed back into the entity only by
 * synchronizeAttributes. Internal descriptors are not stored but computed on demand from the
 * entity, the session and the object class, and display rules with $$id$$ and &&name&& tokens draw
 * on both sources. Comments, likes, ratings, positions, thumbnails and user-defined items sit in
 * lazily created AdditionalItems collections that are refreshed, dirty-checked and saved together,
 * while in single-value query mode multi-valued descriptors are fetched later by a refresh that is
 * refused while the object is dirty.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.FeedEntryType;
import com.sytavia.blueline.FulltextExtractType;
import com.sytavia.blueline.IAdditionalItem;
import com.sytavia.blueline.IAdditionalItems;
import com.sytavia.blueline.IBooleanValue;
import com.sytavia.blueline.ICommentItem;
import com.sytavia.blueline.IContentRepository;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDateValue;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IDoubleValue;
import com.sytavia.blueline.IFeedEntry;
import com.sytavia.blueline.IFloatValue;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IIntegerValue;
import com.sytavia.blueline.ILikeItem;
import com.sytavia.blueline.ILongValue;
import com.sytavia.blueline.IPositionItem;
import com.sytavia.blueline.IRatingItem;
import com.sytavia.blueline.IRelatedObjectInformation;
import com.sytavia.blueline.ISERFactory;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IStringValue;
import com.sytavia.blueline.IThumbnailItem;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IUserDefinedItem;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.audittrail.IAuditQuery;
import com.sytavia.blueline.audittrail.IAuditRecord;
import com.sytavia.blueline.audittrail.IAuditTargetReference;
import com.sytavia.blueline.bpm.IDmnDefinition;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ProcessInstanceScope;
import com.sytavia.blueline.compoundentities.IDirectoryType;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.IFolder;
import com.sytavia.internal.foldermanagerimpl.sedna.Folder;
import com.sytavia.sedna.client.bluelineimpl.bpm.Task;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.BluelineContext;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.format.DescriptorFormatters;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.test.LogDiff;
import com.sytavia.sedna.client.bluelineimpl.document.descriptorprocessing.DescriptorProcessing;
import com.sytavia.sedna.client.bluelineimpl.document.query.RelatedObjectInformation;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.AttributeDefinitionFilter;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.VisibleAttributeDefinitionFilter;
import com.sytavia.sedna.client.bluelineimpl.notification.NotificationSubscription;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.dmnservice.DMNServiceException;
import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributedInformationObjectBase;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.Subscription;
import com.sytavia.sedna.client.model.relationship.ChildObject;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.notificationservice.NotificationServiceException;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import com.sytavia.sedna.client.searchservice.TextExtractType;

import de.sytavia.doxis4.attribute.ExtendedLocale;
import de.sytavia.doxis4.attribute.format.formatter.Formatters;
import de.sytavia.doxis4.attribute.internal.DescriptorDefinitions;
import de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter;
import de.sytavia.doxis4.attribute.internal.converter.CommonConverter;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import de.sst.messages.BluelineMessage;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract base class for information objects implementing functionality all information objects share.
 * 
 * @param <T>
 *            Entity type of the Sedna entity the information object references
 */
public abstract class InformationObject<T extends AttributedInformationObjectBase> extends BluelineObject
        implements IInformationObject {

    /**
     * Prefix for the info-level log entries written when one of the four Database internal
     * descriptors cannot be resolved; the exception text is appended to it.
     */
    private static final String FETCHING_THE_DATABASE_FAILED = "Fetching the database failed: ";

    /**
     * Logged by getDisplayName and getDisplayType when the object class cannot be fetched.
     */
    private static final String PROBLEM_FETCHING_OBJECT_CLASS = "Problem fetching object class";

    private static final Log log = LogFactory.getLog(InformationObject.class);

    /**
     * Format string with two %s slots, filled with the raw input value and the ParseException,
     * used when a date-like string cannot be parsed.
     */
    private static final String DATE_VAL_FORMAT_FAIL_MSG = "Failed to format value \"%s\" according to ITADate: %s";

    /**
     * Descriptor label passed to LogDiff by the formatting methods, which do not know which
     * descriptor a value came from.
     */
    private static final String UNKNOWN_DESC_LABEL = "UNKNOWN";

    /**
     * Shared by every instance. initDescriptors and mergeDescriptorsFromSednaObject turn an
     * attribute into a ValueDescriptor only if this filter accepts its definition, so attributes
     * it rejects never appear in the descriptor list.
     */
    protected static AttributeDefinitionFilter descriptorFilter = new VisibleAttributeDefinitionFilter();

    /**
     * Matches a token such as $$ABC-12$$: two dollar signs, one or more ASCII letters, digits or
     * hyphens, then two dollar signs. evaluateDisplayRule strips the markers and resolves the
     * inner id.
     */
    private static Pattern displayRulePattern = Pattern.compile("\\$\\$[a-zA-Z0-9\\-]+\\$\\$");

    /**
     * Attributes of persisted descriptors removed through removeDescriptor. They stay here until
     * synchronizeAttributes(false) removes them from the entity. addDescriptor takes one back out
     * when the same definition is added again, and mergeDescriptorsFromSednaObject swaps in the
     * attribute of a newly set entity.
     */
    protected final ArrayList<Attribute> removedDescriptors = new ArrayList<>();

    /**
     * Locally loaded value descriptors, the working copy of the entity's attributes. Lookups are
     * linear by descriptor id. In single-value query mode it may hold only single-valued
     * descriptors until ensureDescriptorsCompletelyFetched has run.
     */
    protected ArrayList<ValueDescriptor> descriptors = new ArrayList<>();

    /**
     * The wrapped Sedna entity. Many readers check it for null, but synchronizeAttributes,
     * getOwnerID, getTextExtract and the notification methods expect it to be set.
     */
    protected T sednaInformationObject;

    /**
     * flag indicates if the single value query select mode is active
     */
    private Boolean singleValueQuerySelectMode;
    /**
     * flag indicates if all of the object descriptors are fetched: single and multi-valued descriptors
     */
    private Boolean descriptorsCompletelyFetched;

    /**
     * The six item collections below are created on first use by their synchronized init methods
     * and stay null until then. refreshAdditionalItems, isAdditionalItemsDirty,
     * saveAdditionalItems and the reset methods skip null entries. clearAdditionalItems sets them
     * back to null, so the next getter builds fresh ones.
     */
    private AdditionalItems<IUserDefinedItem> userDefinedItems = null;

    private AdditionalItems<IThumbnailItem> thumbnailItems = null;

    private AdditionalItems<IPositionItem> positionItems = null;

    private AdditionalItems<ICommentItem> commentItems = null;

    private AdditionalItems<IRatingItem> ratingItems = null;

    private AdditionalItems<ILikeItem> likeItems = null;

    /**
     * Collections for comments and ratings on related versions, built with the extra true flag.
     * resetRelatedAdditionalItems drops them so that the next getter rebuilds them from scratch.
     */
    private AdditionalItems<ICommentItem> relatedCommentItems;

    private AdditionalItems<IRatingItem> relatedRatingItems;

    /**
     * Set by the two-argument constructor or by setInformationObjectType. It drives getDocument,
     * executeDmnDefinition, reindexFulltext and getLinkTypeForInformationObject.
     */
    private InformationObjectType informationObjectType;

    /**
     * Internal id of an owner chosen through setOwnerID. While it is null the owner is read from
     * the entity, and isOwnerChanged reports whether it is set.
     */
    protected String ownerID = null;

    /**
     * Set by addDescriptor, removeDescriptor and setDirty(true); cleared only by setDirty(false).
     */
    private boolean objectDirty = false;

    /**
     * Set when setOwnerID actually changes the owner. isDirty reports it, and only setDirty(false)
     * clears it.
     */
    private boolean ownerDirty = false;

    /**
     * The flag indicates that dirty check with refresh is in progress. This flag is used to avoid infinite recursion during dirty check.
     */
    private boolean dirtyCheckActive = false;

    /**
     * Cache filled by getRelatedObjectInformation from the primary parent. It is reused only while
     * its UUID still equals the current primary parent UUID.
     */
    private IRelatedObjectInformation relatedObjectInformation = null;

    /**
     * Instantiates a new information object. No checks are performed. This constructor should only be used by subclasses in internal circumstances.
     */
    protected InformationObject() {
    }

    /**
     * Instantiates a new information object.
     * 
     * @param session
     *            A session.
     * @param informationObjectType
     *            Type of the newly instantiated information object.
     */
    protected InformationObject(ISession session, InformationObjectType informationObjectType) {
        // The session is cast to the concrete Session class, so passing any other ISession
        // implementation fails here with a ClassCastException.
        super((Session) session);
        this.informationObjectType = informationObjectType;
    }

    /**
     * Instantiates a new information object.
     * 
     * @param session
     *            A session.
     * @param informationObjectType
     *            Type of the newly instantiated information object.
     * @param sednaInformationObject
     *            A Sedna entity the newly instantiated information object should be based on.
     */
    protected InformationObject(ISession session, InformationObjectType informationObjectType, T sednaInformationObject) {
        this(session, informationObjectType);
        // A null entity is rejected at once, so objects made through this constructor always wrap
        // an entity, unlike those made with the no-argument constructor.
        if (sednaInformationObject == null) {
            throw new SEDNABlueLineException("sednaInformationObject was null for constructor!");
        } else {
            this.sednaInformationObject = sednaInformationObject;
        }
    }

    /**
     * Returns the value(s) of a <tt>Descriptor</tt> casted to the specified type.
     *
     * @param <S>
     *            type of the desired value
     * @param descriptorNameOrID
     *            name or ID of the <tt>Descriptor</tt> to be returned
     * @param type
     *            the requested value type
     * @return the first value of the <tt>Descriptor</tt>, null if no value is found
     */
    public <S> S getDescriptorValue(String descriptorNameOrID, Class<S> type) {
        // Delegates to getDescriptorValues, so an unknown descriptor or a type mismatch throws. A
        // missing value descriptor or an empty value list yields null.
        List<S> values = getDescriptorValues(descriptorNameOrID, type);
        if (values != null && !values.isEmpty()) {
            return values.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns all values of a <tt>Descriptor</tt> casted to the specified type.
     *
     * @param <S>
     *            type of the desired value
     * @param descriptorNameOrID
     *            name or ID of the <tt>Descriptor</tt> to be returned
     * @param type
     *            the requested value type
     * @return the values of the <tt>Descriptor</tt>
     */
    public <S> List<S> getDescriptorValues(String descriptorNameOrID, Class<S> type) {
        // safeGetDescriptor resolves the name-or-id against the session. An unknown identifier
        // throws here instead of giving null.
        IDescriptor descriptor = CsbBluelineUtils.safeGetDescriptor(session, descriptorNameOrID);
        if (descriptor == null) {
            throw new BlueLineException("Descriptor not found: " + descriptorNameOrID);
        } else {
            // A null value descriptor means the object holds no values for it, and the method then
            // returns null, not an empty list. For an unloaded multi-valued descriptor,
            // getDescriptor may first fetch the rest of the descriptors.
            IValueDescriptor valueDescriptor = getDescriptor(descriptor);
            if (valueDescriptor != null) {
                // checkType allows only the pairings it lists. A descriptor whose type code is 3
                // can therefore be read only as Long, and asking for Integer throws here before
                // any cast is attempted.
                if (!checkType(type, valueDescriptor.getDescriptorType())) {
                    throw new BlueLineException(
                            "Type mismatch. The data type of the descriptor does not match the resulting data type.");
                }

                // Each branch copies getObjectList into a new ArrayList, casting element by
                // element. Adding to or removing from the returned list does not change the
                // descriptor.
                if (type.equals(Double.class)) {
                    List<Double> doubleValuesToReturn = new ArrayList<>();
                    for (Object val : ((ValueDescriptor) valueDescriptor).getObjectList()) {
                        doubleValuesToReturn.add((Double) val);
                    }
                    return (List<S>) doubleValuesToReturn;
                } else if (type.equals(Integer.class)) {
                    List<Integer> integerValuesToReturn = new ArrayList<>();
                    for (Object val : ((ValueDescriptor) valueDescriptor).getObjectList()) {
                        integerValuesToReturn.add((Integer) val);
                    }
                    return (List<S>) integerValuesToReturn;
                } else if (type.equals(Boolean.class)) {
                    List<Boolean> booleanValuesToReturn = new ArrayList<>();
                    for (Object val : ((ValueDescriptor) valueDescriptor).getObjectList()) {
                        booleanValuesToReturn.add((Boolean) val);
                    }
                    return (List<S>) booleanValuesToReturn;
                } else if (type.equals(Date.class)) {
                    List<Date> dateValuesToReturn = new ArrayList<>();
                    for (Object val : ((ValueDescriptor) valueDescriptor).getObjectList()) {
                        dateValuesToReturn.add((Date) val);
                    }
                    return (List<S>) dateValuesToReturn;
                } else if (type.equals(String.class)) {
                    List<String> stringValuesToReturn = new ArrayList<>();
                    for (Object val : ((ValueDescriptor) valueDescriptor).getObjectList()) {
                        stringValuesToReturn.add((String) val);
                    }
                    return (List<S>) stringValuesToReturn;
                } else if (type.equals(Long.class)) {
                    List<Long> longValuesToReturn = new ArrayList<>();
                    for (Object val : ((ValueDescriptor) valueDescriptor).getObjectList()) {
                        longValuesToReturn.add((Long) val);
                    }
                    return (List<S>) longValuesToReturn;
                } else {
                    throw new BlueLineException("Datatype <" + type.getName() + "> not implemented!");
                }
            } else {
                return null;
            }

        }
    }

    /**
     * Checks if retrieved descriptor values type and type of returned values matches to each other
     * 
     * @param type
     *            requested type
     * @param valueDescriptorType
     *            retrieved descriptor value type
     * @return true if types are matches
     */
    private <S> boolean checkType(Class<S> type, int valueDescriptorType) {
        // Returns true only for these pairs of type code and Java class: 10 with String, 3 with
        // Long, 5 with Double, 2 with Integer, 11 with Boolean, and 6 or 8 with Date. Every other
        // code, and every listed code paired with another class, ends in false.
        switch (valueDescriptorType) {
        case 10:
            if (type.equals(String.class)) {
                return true;
            }
            break;
        case 3:
            if (type.equals(Long.class)) {
                return true;
            }
            break;
        case 5:
            if (type.equals(Double.class)) {
                return true;
            }
            break;
        case 2:
            if (type.equals(Integer.class)) {
                return true;
            }
            break;
        case 11:
            if (type.equals(Boolean.class)) {
                return true;
            }
            break;
        case 6:
        case 8:
            if (type.equals(Date.class)) {
                return true;
            }
            break;
        default:
            return false;
        }
        return false;
    }

    /**
     * Sets the value of a <tt>Descriptor</tt>. 
     * 
     * @param descriptorNameOrID
     *            the descriptor to be set
     * @param value
     *            the value to be set
     */
    public void setDescriptorValueTyped(String descriptorNameOrID, Object value) {
        // A null value is rejected before any lookup, so the object is not changed.
        if (value == null) {
            throw new SEDNABlueLineException("Descriptor value are not initialized");
        }

        // An unknown descriptor throws in the else branch below, before anything has been changed.
        IDescriptor descriptor = CsbBluelineUtils.safeGetDescriptor(session, descriptorNameOrID);
        if (descriptor != null) {
            IValueDescriptor valueDescriptor = getDescriptor(descriptor);
            // When the object has no entry yet, an empty value descriptor from the class factory
            // is added and then fetched again through getDescriptor. setValue then works on the
            // instance that is actually stored in the list.
            if (valueDescriptor == null) {
                addDescriptor(session.getDocumentServer().getClassFactory().getValueDescriptorInstance(descriptor));
                valueDescriptor = getDescriptor(descriptor);
            }
            // setValue replaces the whole value list with this single value.
            setValue(descriptor, valueDescriptor, value);
        } else {
            throw new BlueLineException("Descriptor with name or ID \"" + descriptorNameOrID + "\" not found");
        }
    }

    /**
     * Converts an object to the specified blueline-types and set descriptor values
     * 
     * @param descriptor
     *            the descriptor definition
     * @param valueDescriptor
     *            the the values
     * @param value
     */
    private void setValue(IDescriptor descriptor, IValueDescriptor valueDescriptor, Object value) {
        // Replaces all values with one value of the matching Blueline kind. Only Date checks the
        // descriptor type: it must be 6 or 8, and the factory value is created with that same
        // code. Strings go through setValue(String), and the other kinds are wrapped in a
        // one-element array.
        if (value instanceof String) {
            valueDescriptor.setValue((String) value);
        } else if (value instanceof Date) {
            IDateValue[] dateValues = null;
            if (descriptor.getDescriptorType() == 6) {
                dateValues = new IDateValue[] { (IDateValue) ISERFactory.getCSBFactoryInstance().getValueInstance(6) };
            } else if (descriptor.getDescriptorType() == 8) {
                dateValues = new IDateValue[] { (IDateValue) ISERFactory.getCSBFactoryInstance().getValueInstance(8) };
            } else {
                throw new SEDNABlueLineException(String.format(
                        "Type mismatch! Blueline type <%1$d> is not allowed for the descriptor <%2$s> of type <%3$s>",
                        descriptor.getDescriptorType(), descriptor.getId(), "Date"));
            }

            dateValues[0].setValue((Date) value);
            valueDescriptor.setValues(dateValues);
        } else if (value instanceof Long) {
            ILongValue[] longValues = { (ILongValue) ISERFactory.getCSBFactoryInstance().getValueInstance(3) };
            longValues[0].setValue((Long) value);
            valueDescriptor.setValues(longValues);
        } else if (value instanceof Double) {
            IDoubleValue[] doubleValues = { (IDoubleValue) ISERFactory.getCSBFactoryInstance().getValueInstance(5) };
            doubleValues[0].setValue((Double) value);
            valueDescriptor.setValues(doubleValues);
        } else if (value instanceof Integer) {
            IIntegerValue[] integerValues = { (IIntegerValue) ISERFactory.getCSBFactoryInstance().getValueInstance(2) };
            integerValues[0].setValue((Integer) value);
            valueDescriptor.setValues(integerValues);
        } else if (value instanceof Boolean) {
            IBooleanValue[] booleanValues = {
                    (IBooleanValue) ISERFactory.getCSBFactoryInstance().getValueInstance(11) };
            booleanValues[0].setValue((Boolean) value);
            valueDescriptor.setValues(booleanValues);
        } else {
            throw new BlueLineException("Wrong value type for descriptor <" + descriptor.getId() + ">");
        }
    }

    /**
     * Sets the values of a <tt>Descriptor</tt>.
     *
     * @param descriptorNameOrID
     *            the descriptor to be set
     * @param values
     *            the values to be set
     */
    public void setDescriptorValues(String descriptorNameOrID, List values) {
        // An empty list is rejected before the descriptor is resolved, so nothing is changed.
        if (values.isEmpty()) {
            throw new BlueLineException("Descriptor values are not initialized");
        }
        IDescriptor descriptor = CsbBluelineUtils.safeGetDescriptor(session, descriptorNameOrID);
        if (descriptor == null) {
            throw new BlueLineException("Descriptor with name or ID \"" + descriptorNameOrID + "\" not found");
        } else {
            // Uses the same create-then-refetch step as setDescriptorValueTyped when the object
            // has no entry yet.
            IValueDescriptor valueDescriptor = getDescriptor(descriptor);
            if (valueDescriptor == null) {
                addDescriptor(session.getDocumentServer().getClassFactory().getValueDescriptorInstance(descriptor));
                valueDescriptor = getDescriptor(descriptor);
            }
            // Each element is checked against the descriptor's type code and written into its
            // slot. The first mismatch throws before setValues, so the stored values stay as they
            // were, although an empty entry may already have been added above. For example, [5L,
            // 7L] on a descriptor of type 3 becomes two ILongValue entries, while a String in that
            // list throws.
            int index = 0;
            IValue[] outputValues = new IValue[values.size()];
            for (Object value : values) {
                gatherDescriptorValues(outputValues, index++, value, descriptor);
            }
            // Replaces the whole value array; earlier values are not kept.
            valueDescriptor.setValues(outputValues);
        }
    }

    /**
     * Sets the value of multiple <tt>Descriptor</tt>s.
     *
     * @param descriptorValueMapping
     *            maps a <code>String</code> that identifies the <code>Descriptor</code> (either the descriptors(internal) name or the ID may be used) to the value of
     *            that <code>Descriptor</code>
     */
    public void setMultipleDescriptorValues(Map<String, Object> descriptorValueMapping) {
        // Entries are applied one at a time through setDescriptorValueTyped, in the map's own
        // iteration order. If one entry fails, the entries already applied stay set.
        if (descriptorValueMapping != null && !descriptorValueMapping.isEmpty()) {
            for (Map.Entry<String, Object> entry : descriptorValueMapping.entrySet()) {
                String descriptorNameOrID = entry.getKey();
                Object value = entry.getValue();
                setDescriptorValueTyped(descriptorNameOrID, value);
            }
        } else {
            throw new BlueLineException("Parameter <descriptorValueMapping> is not initialized");
        }
    }

    /**
     * Adds a value to a <tt>Descriptor</tt>.
     * 
     * @param descriptorNameOrID
     *            the descriptor to be changed
     * @param value
     *            the value to add
     */
    public void addValueToMultivalueDescriptor(String descriptorNameOrID, Object value) {
        // Unlike the setters above, this resolves the descriptor first by name and then by id
        // through the document server, not through safeGetDescriptor.
        if (value == null) {
            throw new BlueLineException("Descriptor value is not initialized");
        } else {
            IDescriptor descriptor = session.getDocumentServer().getDescriptorForName(session, descriptorNameOrID);
            if (descriptor == null) {
                descriptor = session.getDocumentServer().getDescriptor(descriptorNameOrID, session);
            }

            if (descriptor != null) {
                // A missing entry is created empty and fetched again, as in the setters. The value
                // is then appended instead of replacing the existing ones.
                IValueDescriptor valueDescriptor = getDescriptor(descriptor);
                if (valueDescriptor == null) {
                    addDescriptor(session.getDocumentServer().getClassFactory().getValueDescriptorInstance(descriptor));
                    valueDescriptor = getDescriptor(descriptor);
                }
                addValue(descriptor, valueDescriptor, value);
            } else {
                throw new BlueLineException("Descriptor with name or ID \"" + descriptorNameOrID + "\" not found");
            }
        }
    }

    /**
     * Adds multiple values to a <tt>Descriptor</tt>.
     *
     * @param descriptorNameOrID
     *            the descriptor to be set
     * @param values
     *            list of values to add
     */
    public void addValuesToMultivalueDescriptor(String descriptorNameOrID, List values) {
        // Every value goes through addValueToMultivalueDescriptor, so the descriptor is resolved
        // once per value. A failing value leaves the earlier ones already appended.
        if (values.isEmpty()) {
            throw new BlueLineException("Descriptor values are not initialized");
        }
        for (Object value : values) {
            addValueToMultivalueDescriptor(descriptorNameOrID, value);
        }
    }

    /**
     * Merges metadata from <tt>sourceInformationObject</tt> up to <tt>this</tt>.
     * 
     * @param descriptorIdentifiers
     *            An <code>List</code> of <code>Descriptor</code> identifiers for <code>Descriptor</code> metadata which should be merged explicitly. The identifiers may be
     *            either the descriptor ID or the descriptor name.
     * @param sourceInformationObject
     *            The information object metadata should be merged from.
     */
    public void mergeDescriptorValues(List<String> descriptorIdentifiers, IInformationObject sourceInformationObject) {
        // A null source makes this a no-op. The work, including what the identifier list selects,
        // is done by DescriptorProcessing with this object as the target.
        if (sourceInformationObject != null) {
            new DescriptorProcessing(session.getDocumentServer(), session).mergeDescriptorValues(descriptorIdentifiers, sourceInformationObject, this);
        }
    }

    /**
     * Merges metadata from <tt>sourceInformationObject</tt> up to <tt>this</tt>.
     * 
     * @param sourceInformationObject
     *            The information object metadata should be merged from.
     */
    public void mergeDescriptorValues(IInformationObject sourceInformationObject) {
        if (sourceInformationObject != null) {
            // An empty identifier list is passed, which leaves the choice of descriptors to
            // DescriptorProcessing.
            new DescriptorProcessing(session.getDocumentServer(), session).mergeDescriptorValues(new ArrayList<String>(), sourceInformationObject, this);
        }
    }

    /**
     * Clones metadata from <tt>sourceInformationObject</tt> up to <tt>this</tt>.
     * 
     * @param descriptorIdentifiers
     *            An <code>List</code> of <code>Descriptor</code> identifiers for <code>Descriptor</code> metadata which should be cloned explicitly. The identifiers may be
     *            either the descriptor ID or the descriptor name.
     * @param sourceInformationObject
     *            The information object metadata should be cloned from.
     */
    public void cloneDescriptorValues(List<String> descriptorIdentifiers, IInformationObject sourceInformationObject) {
        if (sourceInformationObject != null) {
            // Same delegation pattern as mergeDescriptorValues, but it calls
            // cloneDescriptorValues. A null source does nothing.
            new DescriptorProcessing(session.getDocumentServer(), session).cloneDescriptorValues(descriptorIdentifiers, sourceInformationObject, this);
        }
    }

    /**
     * Clones metadata from <tt>sourceInformationObject</tt> up to <tt>this</tt>.
     * 
     * @param sourceInformationObject
     *            The information object metadata should be cloned from.
     */
    public void cloneDescriptorValues(IInformationObject sourceInformationObject) {
        if (sourceInformationObject != null) {
            new DescriptorProcessing(session.getDocumentServer(), session).cloneDescriptorValues(new ArrayList<String>(), sourceInformationObject, this);
        }
    }

    /**
     * Synchronizes metadata from <tt>sourceInformationObject</tt> up to <tt>this</tt>.
     * 
     * @param sourceInformationObject
     *            The information object metadata should be synchronized from.
     */
    public void synchronizeDescriptorValues(IInformationObject sourceInformationObject) {
        if (sourceInformationObject != null) {
            // Synchronization uses the same delegation, and this overload passes an empty
            // identifier list.
            new DescriptorProcessing(session.getDocumentServer(), session).synchronizeDescriptorValues(new ArrayList<String>(), sourceInformationObject, this);
        }
    }

    /**
     * Synchronizes metadata from <tt>sourceInformationObject</tt> up to <tt>this</tt>.
     * 
     * @param descriptorIdentifiers
     *            identifiers of the descriptors to be synchronized
     * @param sourceInformationObject
     *            The information object metadata should be synchronized from.
     */
    public void synchronizeDescriptorValues(List<String> descriptorIdentifiers, IInformationObject sourceInformationObject) {
        if (sourceInformationObject != null) {
            new DescriptorProcessing(session.getDocumentServer(), session)
                    .synchronizeDescriptorValues(descriptorIdentifiers, sourceInformationObject, this);
        }
    }

    /**
     * Creates a new <code>IValue</code> object and adds it to the <code>IValueDescriptor</code> object. The type of the <code>IValue</code> object will be matched
     * according to the <tt>value</tt> argument.
     * 
     * @param descriptor
     *            The source <code>IDescriptor</code> of the <code>IValueDescriptor</code>.
     * @param valueDescriptor
     *            The <code>IValueDescriptor</code> object receiving the new <code>IValue</code> object.
     * @param value
     *            The object to be added as <code>IValue</code> object to the <code>IValueDescriptor</code> object. The following types are allowed: <tt>Integer</tt>,
     *            <tt>Long</tt>, <tt>Double</tt>, <tt>Boolean</tt>, <tt>Date</tt>, <tt>String</tt>.
     */
    void addValue(IDescriptor descriptor, IValueDescriptor valueDescriptor, Object value) {
        // Appends one value, creating it through the factory with the same type code used in
        // setValue. Date values need a descriptor of type 6 or 8 and throw otherwise. For the
        // other kinds the descriptor type is not checked here, so the caller has to match it.
        if (value instanceof String) {
            valueDescriptor.addValue((String) value);
        } else if (value instanceof Date) {
            IDateValue dateValue = null;
            if (descriptor.getDescriptorType() == 6) {
                dateValue = (IDateValue) ISERFactory.getCSBFactoryInstance().getValueInstance(6);
            } else if (descriptor.getDescriptorType() == 8) {
                dateValue = (IDateValue) ISERFactory.getCSBFactoryInstance().getValueInstance(8);
            } else {
                throw new BlueLineException(String.format(
                        "Type mismatch! Blueline type <%1$d> is not allowed for the descriptor <%2$s> of type <%3$s>",
                        descriptor.getDescriptorType(), descriptor.getId(), "Date"));
            }
            dateValue.setValue((Date) value);
            valueDescriptor.addValue(dateValue);
        } else if (value instanceof Long) {
            ILongValue longValue = (ILongValue) ISERFactory.getCSBFactoryInstance().getValueInstance(3);
            longValue.setValue((Long) value);
            valueDescriptor.addValue(longValue);
        } else if (value instanceof Double) {
            IDoubleValue doubleValue = (IDoubleValue) ISERFactory.getCSBFactoryInstance().getValueInstance(5);
            doubleValue.setValue((Double) value);
            valueDescriptor.addValue(doubleValue);
        } else if (value instanceof Integer) {
            IIntegerValue integerValue = (IIntegerValue) ISERFactory.getCSBFactoryInstance().getValueInstance(2);
            integerValue.setValue((Integer) value);
            valueDescriptor.addValue(integerValue);
        } else if (value instanceof Boolean) {
            IBooleanValue booleanValue = (IBooleanValue) ISERFactory.getCSBFactoryInstance().getValueInstance(11);
            booleanValue.setValue((Boolean) value);
            valueDescriptor.addValue(booleanValue);
        } else {
            throw new BlueLineException("Wrong value type for descriptor <" + descriptor.getId() + ">");
        }
    }

    /**
     * Value gathering
     * 
     * @param outputValues
     *            output array
     * @param outputValuesIndex
     *            index in an array
     * @param inputValue
     *            value to be added
     * @param descriptor
     *            descriptor definition
     */
    private void gatherDescriptorValues(IValue[] outputValues, int outputValuesIndex, Object inputValue,
            IDescriptor descriptor) {
        // Unlike setValue and addValue, this checks every kind against the descriptor type code:
        // String needs 10, Long 3, Double 5, Integer 2, Boolean 11, and Date 6 or 8. The error
        // text carries the Java kind, the descriptor id and the type code.
        String typeError = "Type mismatch! <%1$s> values are not supported for the descriptor <%2$s> with blueline type <%3$d>";
        if (inputValue == null) {
            // Null elements are rejected, so a list passed to setDescriptorValues must not contain
            // null.
            throw new SEDNABlueLineException("Null values are not allowed for descriptors");
        } else if (inputValue instanceof String) {
            if (descriptor.getDescriptorType() != 10) {
                throw new BlueLineException(String.format(typeError, "String", descriptor.getId(),
                        descriptor.getDescriptorType()));
            }
            outputValues[outputValuesIndex] = ISERFactory.getCSBFactoryInstance().getValueInstance(10);
            ((IStringValue) outputValues[outputValuesIndex]).setValue((String) inputValue);
        } else if (inputValue instanceof Date) {
            if (descriptor.getDescriptorType() == 6) {
                outputValues[outputValuesIndex] = ISERFactory.getCSBFactoryInstance().getValueInstance(6);
            } else if (descriptor.getDescriptorType() == 8) {
                outputValues[outputValuesIndex] = ISERFactory.getCSBFactoryInstance().getValueInstance(8);
            } else {
                throw new BlueLineException(String.format(typeError, "Date", descriptor.getId(),
                        descriptor.getDescriptorType()));
            }
            ((IDateValue) outputValues[outputValuesIndex]).setValue((Date) inputValue);
        } else if (inputValue instanceof Long) {
            if (descriptor.getDescriptorType() != 3) {
                throw new BlueLineException(String.format(typeError, "Long", descriptor.getId(),
                        descriptor.getDescriptorType()));
            }
            outputValues[outputValuesIndex] = ISERFactory.getCSBFactoryInstance().getValueInstance(3);
            ((ILongValue) outputValues[outputValuesIndex]).setValue((Long) inputValue);
        } else if (inputValue instanceof Double) {
            if (descriptor.getDescriptorType() != 5) {
                throw new BlueLineException(String.format(typeError, "Double", descriptor.getId(),
                        descriptor.getDescriptorType()));
            }
            outputValues[outputValuesIndex] = ISERFactory.getCSBFactoryInstance().getValueInstance(5);
            ((IDoubleValue) outputValues[outputValuesIndex]).setValue((Double) inputValue);
        } else if (inputValue instanceof Integer) {
            if (descriptor.getDescriptorType() != 2) {
                throw new BlueLineException(String.format(typeError, "Integer", descriptor.getId(),
                        descriptor.getDescriptorType()));
            }
            outputValues[outputValuesIndex] = ISERFactory.getCSBFactoryInstance().getValueInstance(2);
            ((IIntegerValue) outputValues[outputValuesIndex]).setValue((Integer) inputValue);
        } else if (inputValue instanceof Boolean) {
            if (descriptor.getDescriptorType() != 11) {
                throw new BlueLineException(String.format(typeError, "Boolean", descriptor.getId(),
                        descriptor.getDescriptorType()));
            }
            outputValues[outputValuesIndex] = ISERFactory.getCSBFactoryInstance().getValueInstance(11);
            ((IBooleanValue) outputValues[outputValuesIndex]).setValue((Boolean) inputValue);
        }
    }

    /**
     * Adds the descriptor.
     * 
     * @param desc
     *            descriptor to add
     */
    @Override
    public void addDescriptor(IValueDescriptor desc) {
        // Internal descriptors are computed rather than stored, so they cannot be added.
        if (desc.isInternal()) {
            throw new SEDNABlueLineException("Internal descriptors can't be added.");
        }
        // The object is marked dirty before anything else, even when values are only appended to
        // an existing entry.
        objectDirty = true;
        IValueDescriptor vd = getDescriptor(desc);
        if (vd == null) {

            // If this definition was removed earlier and is still queued, the removal is undone.
            // The queued attribute is taken out of removedDescriptors and bound to the new
            // descriptor, so saving updates the existing attribute instead of deleting it and
            // adding a new one.
            Attribute foundRemovedAttribute = null;
            for (Attribute attribute : removedDescriptors) {
                if (attribute.getAttributeDefinitionId() != null
                        && attribute.getAttributeDefinitionId().equals(desc.getDescriptor().getInternalId())) {
                    foundRemovedAttribute = attribute;
                    break;
                }
            }
            if (foundRemovedAttribute != null) {
                removedDescriptors.remove(foundRemovedAttribute);
                // The incoming values are read before setAttribute and written back after it, so
                // the values passed in are the ones that end up on the descriptor.
                IValue[] values = desc.getValues();
                ((ValueDescriptor) desc).setAttribute(foundRemovedAttribute);
                desc.setValues(values);
            }

            descriptors.add((ValueDescriptor) desc);
        } else {
            // An existing entry keeps its values and gets the new ones appended: old [a, b] plus
            // new [c] gives [a, b, c]. Duplicates are not filtered out.
            IValue[] newValues = desc.getValues();
            IValue[] oldValues = vd.getValues();
            IValue[] values = new IValue[oldValues.length + newValues.length];
            int i = 0;
            for (; i < oldValues.length; i++)
                values[i] = oldValues[i];
            for (int j = 0; j < newValues.length; j++) {
                values[i] = newValues[j];
                i++;
            }
            vd.setValues(values);
        }
    }

    /**
     * Returns one of the six typed, cached collections when one of the known keys used by the init
     * methods ends with the given id. Any other id gets a new, uncached collection typed as
     * user-defined.
     */
    public IAdditionalItems<? extends IAdditionalItem> getAdditionalItems(String id) {
        if ("00000002-0002-9000-0000-000000000085".endsWith(id)) {
            return getAdditionalItems(AdditionalItemType.COMMENT);
        }
        if ("00000002-0002-9000-0000-000000000086".endsWith(id)) {
            return getAdditionalItems(AdditionalItemType.LIKE);
        }
        if ("00000002-0002-9000-0000-000000000088".endsWith(id)) {
            return getAdditionalItems(AdditionalItemType.POSITION_ITEM);
        }
        if ("00000002-0002-9000-0000-000000000087".endsWith(id)) {
            return getAdditionalItems(AdditionalItemType.RATING);
        }
        if ("00000002-0002-9000-0000-000000000089".endsWith(id)) {
            return getAdditionalItems(AdditionalItemType.THUMBNAIL);
        }
        if ("00000002-0002-9000-0000-000000000090".endsWith(id)) {
            return getAdditionalItems(AdditionalItemType.USER_DEFINED);
        }
        return new AdditionalItems<IUserDefinedItem>(this, session, id);
    }

    public IAdditionalItems<? extends IAdditionalItem> getAdditionalItems(final AdditionalItemType additionalItemType) {
        // A null type returns null instead of throwing. Each known type returns the same cached
        // collection that its own getter returns.
        if (null == additionalItemType) {
            return null;
        }
        switch (additionalItemType) {
        case COMMENT:
            return getCommentItems();
        case LIKE:
            return getLikeItems();
        case POSITION_ITEM:
            return getPositionItems();
        case RATING:
            return getRatingItems();
        case THUMBNAIL:
            return getThumbnailItems();
        case USER_DEFINED:
            return getUserDefinedItems();
        default:
            return null;
        }
    }

    public Double getAverageRatingWithNull() {
        // Reads the rating attribute straight from the entity, not from the rating items. A value
        // is returned only when the attribute holds exactly one double. No entity, no attribute,
        // or any other count of values gives null.
        Attribute attr = getSednaInformationObject() != null ? getSednaInformationObject()
                .getAttributeByKeyID("00000002-0002-9000-0000-000000000087") : null;
        if (attr != null) {
            List<Double> list = attr.getDoubleValues();
            if (list.size() == 1) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * <p>
     * Returns the average rating of this information object.
     * </p>
     * <p>
     * If no average rating is available, a value of 0.0 will be returned.
     * </p>
     * 
     * @return the average rating
     */
    public double getAverageRating() {
        // Turns the null from getAverageRatingWithNull into 0.0, so an unrated object and one
        // rated 0.0 look the same here.
        Double value = getAverageRatingWithNull();
        if (value != null)
            return value;
        else
            return 0.0;
    }

    /**
     * The method is synchronized so that two threads calling getCommentItems at once do not create
     * two collections; the other item init methods follow the same pattern.
     */
    private synchronized void initCommentItems() {
        if (commentItems == null) {
            commentItems = new AdditionalItems<ICommentItem>(this, session, "00000002-0002-9000-0000-000000000085");
        }
    }

    @Override
    public IAdditionalItems<ICommentItem> getCommentItems() {
        initCommentItems();
        return commentItems;
    }

    /**
     * @param types
     *            The {@link List} of additional item types which shall be refreshed.- If types is null, all types will be refreshed!
     * @param handleDeletedItems
     *            Flag indicating if deleted items shall be handled - When set to true, all AdditionalItems will be refreshed!
     */
    public void refreshAdditionalItems(List<AdditionalItemType> types, boolean handleDeletedItems) {

        // Builds one server refresh for the requested item types. Initialized collections
        // contribute their attribute id and last refresh date, and uninitialized ones are created
        // and loaded first.
        Set<Date> refreshDates = new HashSet<>();
        Set<String> attributeDefinitionIds = new HashSet<>();
        List<AdditionalItems<?>> initializedItemsList = new ArrayList<>();
        AdditionalItems<?>[] allAdditionalItems = new AdditionalItems<?>[] { commentItems, thumbnailItems, positionItems,
                userDefinedItems, likeItems, ratingItems };
        // Related comment and rating collections for the requested types are dropped first, so
        // their next getter builds them from scratch.
        resetRelatedAdditionalItems(types);

        // A null list means all six types.
        List<AdditionalItemType> typesToRefresh = types == null ? getAllAdditionalItemTypes() : types;

        // Starts with every requested type. Each type whose collection is already initialized is
        // removed below, which leaves only the types that still need a first load.
        Deque<AdditionalItemType> uninitializedTypesToRefreshStack = new ArrayDeque<>(typesToRefresh);
        for (AdditionalItems<?> additionalItems : allAdditionalItems) {
            if (additionalItems != null && additionalItems.isInitialized()
                    && typesToRefresh.contains(additionalItems.getAdditionalItemType())) {
                attributeDefinitionIds.add(additionalItems.getServerAttributeID());
                initializedItemsList.add(additionalItems);
                // Collections that were never refreshed have no date and take no part in choosing
                // the refresh start.
                if (additionalItems.getLastRefreshDate() != null) {
                    refreshDates.add(additionalItems.getLastRefreshDate());
                }

                uninitializedTypesToRefreshStack.remove(additionalItems.getAdditionalItemType());
            }
        }

        // Each remaining type is created through its getter and loaded with getItems. It is then
        // added to the list so that it is also updated after the server refresh.
        while (!uninitializedTypesToRefreshStack.isEmpty()) {
            AdditionalItemType currType = uninitializedTypesToRefreshStack.pop();
            IAdditionalItems<? extends IAdditionalItem> addItems = this.getAdditionalItems(currType);
            addItems.getItems();

            initializedItemsList.add((AdditionalItems<?>) addItems);
            attributeDefinitionIds.add(SednaUtil.getAttributeDefinitionID(currType));
        }

        // This can only happen when the requested list is empty, because every requested type adds
        // an id in one of the two loops above.
        if (attributeDefinitionIds.isEmpty()) {
            return; // Nothing to update
        }

        try {
            Date lastRefreshDate;
            // With handleDeletedItems the start date is null, which means a full refresh.
            // Otherwise the earliest last refresh date is used, so the oldest collection misses
            // nothing: dates D1 before D2 give D1, and no dates at all give null.
            if (handleDeletedItems) {
                lastRefreshDate = null;
            } else {
                lastRefreshDate = refreshDates.stream().min(Date::compareTo).orElse(null);
            }
            // Only EntityVersion and ProcessInstance entities are refreshed on the server. For
            // other entity types the collections are still updated from whatever the entity holds.
            if (sednaInformationObject instanceof EntityVersion) {
                ((EntityVersion) sednaInformationObject).refreshAdditionalItems(attributeDefinitionIds, lastRefreshDate);
            } else if (sednaInformationObject instanceof ProcessInstance) {
                ((ProcessInstance) sednaInformationObject).refreshAdditionalItems(attributeDefinitionIds,
                        lastRefreshDate);
            }

            // update(true) runs after the server call so that each collection rebuilds from the
            // refreshed entity.
            for (AdditionalItems<?> item : initializedItemsList) {
                item.update(true);
            }
        } catch (ServiceException e) {
            // Service failures are rethrown as SEDNABlueLineException. Collections loaded in the
            // loop above stay loaded.
            throw new SEDNABlueLineException(e);
        }
    }

    private List<AdditionalItemType> getAllAdditionalItemTypes() {
        // Fixed list of the six item types, used when refreshAdditionalItems is given null.
        return Arrays.asList(AdditionalItemType.COMMENT, AdditionalItemType.THUMBNAIL, AdditionalItemType.POSITION_ITEM,
                AdditionalItemType.USER_DEFINED, AdditionalItemType.LIKE, AdditionalItemType.RATING);
    }

    /**
     * @param types
     *            List of {@link AdditionalItemType}. If null, all related items are reset
     */
    private void resetRelatedAdditionalItems(List<AdditionalItemType> types) {
        // Related collections exist only for comments and ratings, so other types do not affect
        // them.
        if (types == null || types.contains(AdditionalItemType.COMMENT)) {
            this.relatedCommentItems = null;
        }
        if (types == null || types.contains(AdditionalItemType.RATING)) {
            this.relatedRatingItems = null;
        }
    }

    @Override
    public IValueDescriptor getDescriptor(IDescriptor desc) {

        // A null descriptor throws instead of returning null.
        if (null == desc) {
            throw new SEDNABlueLineException("Invalid parameter: IDescriptor desc is null");
        }
        // Non-internal descriptors come from the loaded list. If one is missing, is multi-valued,
        // and the list is not complete, getDescriptorList triggers
        // ensureDescriptorsCompletelyFetched, which may refresh the whole object, and the lookup
        // is repeated once. A single-valued miss returns null at once.
        if (!desc.isInternal()) {
            ValueDescriptor valDescriptorToReturn = findLoadedDescriptor(desc);
            boolean isMultiValDescriptor = desc.getMultiValueType() != 0;
            if (valDescriptorToReturn == null && false == areDescriptorsCompletelyFetched() && isMultiValDescriptor) {
                // implicitly fetch all multivalued descriptors *HERE*
                this.getDescriptorList();
                // try again
                valDescriptorToReturn = findLoadedDescriptor(desc);
            }

            return valDescriptorToReturn;
        } else {
            // Internal descriptors are computed on each call and wrapped in a new
            // InternalValueDescriptor holding one value; nothing is cached.
            Object value = getInternalDescriptorValue(desc.getId());
            if (value == null) {
                return null;
            }
            if (value instanceof String) {
                String svalue = (String) value;
                // A string that is empty after trimming counts as no value and gives null.
                if (svalue.trim().length() > 0) {
                    String[] values = new String[1];
                    values[0] = svalue;
                    return new InternalValueDescriptor(desc, values, true);
                }
            } else if (value instanceof Integer) {
                Integer intValue = (Integer) value;
                IntegerValue integerValue = new IntegerValue();
                integerValue.setValue(intValue.intValue());
                IValue[] values = new IValue[1];
                values[0] = integerValue;
                return new InternalValueDescriptor(desc, values, true);
            } else if (value instanceof Date) {
                Date date = (Date) value;
                DateValue dateValue;
                // Type 8 descriptors get a DATETIME value, and every other type gets a DATE value.
                if (desc.getDescriptorType() == 8) {
                    dateValue = new DateValue(AttributeDataType.DATETIME);
                } else {
                    dateValue = new DateValue(AttributeDataType.DATE);
                }
                dateValue.setValue(date);
                IValue[] values = new IValue[1];
                values[0] = (IValue) dateValue;
                return new InternalValueDescriptor(desc, values, true);
            } else {
                // Any other kind, such as Boolean or Long, is turned into its toString text, and
                // blank text again gives null.
                String svalue = value.toString();
                if (svalue.trim().length() > 0) {
                    String[] values = new String[1];
                    values[0] = svalue;
                    return new InternalValueDescriptor(desc, values, true);
                }
            }
            return null;
        }
    }

    /**
     * Try to find the desired descriptor in client cache
     * 
     * @param desc
     * @return descriptor if it found in cache. Otherwise null
     */
    private ValueDescriptor findLoadedDescriptor(IDescriptor desc) {
        // Compares by descriptor id, linear in the number of loaded descriptors, and never
        // triggers a fetch.
        for (ValueDescriptor valueDescriptor : this.descriptors) {
            if (valueDescriptor.getDescriptor().getId().equals(desc.getId())) {
                return valueDescriptor; // found in cache
            }
        }
        return null; // not found in cache
    }

    @Override
    public IValueDescriptor[] getDescriptorList() {
        // Unlike getLoadedDescriptorList, this may refresh the object to load multi-valued
        // descriptors. It throws if that refresh is needed while the object is dirty.
        ensureDescriptorsCompletelyFetched();
        return descriptors.toArray(new ValueDescriptor[descriptors.size()]);
    }

    public IValueDescriptor[] getLoadedDescriptorList() {
        // Returns a new array of what is loaded right now without fetching.
        // isDirtyWithoutOwnerDirty relies on this to avoid a refresh.
        return descriptors.toArray(new ValueDescriptor[descriptors.size()]);
    }

    protected List<IAdditionalItem> getLoadedAdditionalItems() {
        // Collects items only from collections that are already initialized, so it never triggers
        // a server load.
        List<IAdditionalItem> items = new ArrayList<>(0);
        if (commentItems != null && commentItems.isInitialized()) {
            items.addAll(commentItems.getItems());
        }
        if (likeItems != null && likeItems.isInitialized()) {
            items.addAll(likeItems.getItems());
        }
        if (ratingItems != null && ratingItems.isInitialized()) {
            items.addAll(ratingItems.getItems());
        }
        if (positionItems != null && positionItems.isInitialized()) {
            items.addAll(positionItems.getItems());
        }
        if (userDefinedItems != null && userDefinedItems.isInitialized()) {
            items.addAll(userDefinedItems.getItems());
        }
        if (thumbnailItems != null && thumbnailItems.isInitialized()) {
            items.addAll(thumbnailItems.getItems());
        }
        return items;
    }

    @Override
    public String getDisplayName() {
        return getDisplayName(true);
    }

    /**
     * Evaluates the object class's display name rule. With false, multi-valued descriptors
     * referenced by the rule are not fetched. A missing class is logged and gives null.
     */
    public String getDisplayName(boolean fetchMultiValueDescriptors) {
        IObjectClassBase ac = null;

        try {
            ac = this.getObjectClassBase();
        } catch (BlueLineException e) {
            log.error(PROBLEM_FETCHING_OBJECT_CLASS, e);
        }

        if (ac == null) {
            log.error(PROBLEM_FETCHING_OBJECT_CLASS);
            return null;
        }
        return evaluateDisplayRule(ac.getDisplayNameRule(), fetchMultiValueDescriptors);
    }

    @Override
    public String getDisplayType() {
        // Works like getDisplayName but with the type rule, and always fetches multi-valued
        // descriptors. A null class returns null without a second log entry.
        IObjectClassBase ac = null;
        try {
            ac = this.getObjectClassBase();
        } catch (BlueLineException e) {
            log.error(PROBLEM_FETCHING_OBJECT_CLASS, e);
        }
        if (ac == null) {
            return null;
        }
        return evaluateDisplayRule(ac.getDisplayTypeRule());
    }

    public String getRowFootnoteText(String rowFootnoteFormatString) {
        // The footnote format uses the same $$id$$ and &&name&& tokens as display rules.
        return resolveDescriptorToken(rowFootnoteFormatString);
    }

    public String resolveDescriptorToken(String displayRule) {
        return evaluateDisplayRule(displayRule);
    }

    /**
     * Does nothing here. evaluateDisplayRule calls it before its second lookup of a token, so any
     * override runs at that point.
     */
    public void initDescriptorList(boolean fetchMultiValueDescriptors) {
    }

    public IDocument getDocument() {
        // Only DOCUMENT and FOLDER types are returned as IDocument; every other type gives null.
        if ((InformationObjectType.DOCUMENT.equals(this.getInformationObjectType()))
                || (InformationObjectType.FOLDER.equals(this.getInformationObjectType()))) {
            return (IDocument) this;
        } else {
            return null;
        }
    }

    @Override
    public String getID() {
        // The id comes from the DocumentID that the concrete class supplies; without one the
        // result is null.
        IDocumentID docid = this.getDocumentID();
        if (docid != null) {
            return docid.getID();
        } else {
            return null;
        }
    }

    public String getId() {
        return getID();
    }

    @Override
    public InformationObjectType getInformationObjectType() {
        return informationObjectType;
    }

    public void setInformationObjectType(InformationObjectType informationObjectType) {
        this.informationObjectType = informationObjectType;
    }

    public IValueDescriptor[] getInternalDescriptorList() {
        // Builds one value descriptor for each session internal descriptor that has a value.
        // Descriptors that fail are logged and skipped, and a failure to list them at all gives an
        // empty array.
        try {

            List<IDescriptor> internalDescriptors = new ArrayList<>();
            IDescriptor[] descs = session.getInternalDescriptors();

            for (IDescriptor desc : descs) {
                addInternalDescriptor(internalDescriptors, desc);
            }

            return internalDescriptors.toArray(new InternalValueDescriptor[internalDescriptors.size()]);
        } catch (BlueLineException e) {
            log.error("Catched exception", e);
            return new IValueDescriptor[0];
        }
    }

    public Object getInternalDescriptorValue(String name) {
        // The session decides which resolver supplies internal descriptor values.
        if (session.useExternalDescriptorResolver()) {
            return getInternalDescriptorValueExternal(name);
        } else {
            return getInternalDescriptorValueInternal(name);
        }
    }

    private Object getInternalDescriptorValueExternal(String name) {
        // The external resolver only knows names that exactly match a DescriptorDefinitions
        // constant. Anything else, including names with surrounding spaces, falls back to the
        // switch in getInternalDescriptorValueInternal.
        DescriptorDefinitions nameAsEnum;
        try {
            nameAsEnum = DescriptorDefinitions.valueOf(name);
        } catch (IllegalArgumentException e) {
            log.debug("Cannot resolve unknown Descriptor " + name + ": " + e);
            return getInternalDescriptorValueInternal(name);
        }
        try {
            CommonConverter converter = new CommonConverter();
            // The converter reads the value through the adapter that the subclass provides, using
            // the session's extended locale.
            BluelineContext ctx = new BluelineContext(nameAsEnum, getAdapter(), session, session.getExtendedLocale()) {

            };
            Object formatableValue = converter.convert(ctx);
            // LogDiff receives both the new result and the one from the old switch, so the old
            // resolver also runs on every call.
            LogDiff.log("INTERNAL VALUE", name, formatableValue, getInternalDescriptorValueInternal(name));
            return formatableValue;
        } catch (Exception e) {
            // Any failure in conversion is logged and yields null, after the same comparison log
            // entry.
            log.error("Cannot resolve Descriptor " + name, e);
            String formatableValue = null;
            LogDiff.log("INTERNAL VALUE", name, formatableValue, getInternalDescriptorValueInternal(name));
            return formatableValue;
        }
    }

    /**
     * Subclasses supply the adapter through which the external resolver reads the object.
     */
    protected abstract InformationObjectAdapter getAdapter();

    /**
     * only for old csb-based internal descriptor resolver and fallback return for new one
     */
    protected Object getInternalDescriptorValueInternal(String name) {
        // Switches on the trimmed name, so a null name becomes an empty string and falls to
        // default instead of causing a NullPointerException. Cases that break instead of returning
        // reach the final return null.
        switch (getTrimmedDescriptorName(name)) {
        // Reads the first string of the check-out path attribute, or null when the entity or the
        // attribute is missing.
        case "CheckOutPath": {
            Attribute att = (getSednaInformationObject() != null) ? getSednaInformationObject()
                    .getAttributeByKeyID("00000002-0002-9000-0000-000000000064") : null;
            return (att != null) ? att.getStringValues().get(0) : null;
        }
        case "ClassID": {
            // The three class cases share getObjectClassBaseSilenty, which logs lookup failures
            // and gives null. These cases therefore return null instead of throwing.
            IObjectClassBase objectClass = getObjectClassBaseSilenty();
            if (objectClass != null) {
                return objectClass.getID();
            }
            break;
        }
        case "ClassName": {
            IObjectClassBase objectClass = getObjectClassBaseSilenty();
            if (objectClass != null) {
                return objectClass.getName();
            }
            break;
        }
        case "ClassDisplayString": {
            IObjectClassBase objectClass = getObjectClassBaseSilenty();
            if (objectClass != null) {
                return objectClass.getDisplayString(session);
            }
            break;
        }
        // Both names resolve to the creation date that the subclass supplies.
        case "CreationDate":
        case "EntityCreationDate":
            return getSednaCreationDate();

        case "MutabilityValue": {
            // Mutability values are converted from the entity's lifecycle state by
            // InternalDescriptorHelper. A missing entity passes null to the helper.
            LifecycleState ls = getSednaInformationObject() != null ? getSednaInformationObject().getLifecycleState() : null;
            return InternalDescriptorHelper.convertMutabilityValue(ls);
        }
        case "Mutability": {
            LifecycleState ls = getSednaInformationObject() != null ? getSednaInformationObject().getLifecycleState() : null;
            return InternalDescriptorHelper.convertMutability(ls);
        }
        case "DeletedByUser": {
            // The deleting user is taken from the entity's logically-deleted-by id and resolved to
            // a name, an id or a full name.
            String internalId = getInternalIDOfDeletingUser();
            return InternalDescriptorHelper.getUserName(session, internalId);
        }
        case "DeletedByUserID": {
            String internalId = getInternalIDOfDeletingUser();
            return InternalDescriptorHelper.getUserId(session, internalId);
        }
        case "DeletedByUserFullName": {
            String internalId = getInternalIDOfDeletingUser();
            return InternalDescriptorHelper.getUserFullName(session, internalId);
        }

        case "DeletionDate":
            return getSednaInformationObject() != null ? getSednaInformationObject().getLogicallyDeletedAt() : null;

        case "DocumentDate":
            // DocumentDate and DocumentID come from the DocumentID. Without one the case breaks
            // and null is returned.
            if (getDocumentID() != null) {
                return getDocumentID().getDocumentDate();
            }
            break;

        case "DocumentDisplayName":
            return getDisplayName();

        case "DocumentDisplayType":
            return getDisplayType();

        case "DocumentID":
            if (getDocumentID() != null) {
                return getDocumentID().getID();
            }
            break;

        // The creator cases resolve the internal id from getInternalCreatorID, which each subclass
        // defines.
        case "DocumentVersionCreator": {
            String internalId = getInternalCreatorID();
            return InternalDescriptorHelper.getUserName(getSession(), internalId);
        }
        case "DocumentVersionCreatorID": {
            String internalId = getInternalCreatorID();
            return InternalDescriptorHelper.getUserId(getSession(), internalId);
        }
        case "DocumentVersionCreatorSurname": {
            String internalId = getInternalCreatorID();
            return InternalDescriptorHelper.getUserLastName(getSession(), internalId);
        }
        case "DocumentVersionCreatorForename": {
            String internalId = getInternalCreatorID();
            return InternalDescriptorHelper.getUserFirstName(getSession(), internalId);
        }
        case "DocumentVersionCreatorFullName": {
            String internalId = getInternalCreatorID();
            return InternalDescriptorHelper.getUserFullName(getSession(), internalId);
        }

        // Builds the link from the iecm scheme, the server uid, the archive server name and port,
        // the system id and the URL-encoded document id ending in .csb. If the server info cannot
        // be fetched, the uid part stays empty but the link is still built. The one-argument
        // URLEncoder.encode uses the platform default encoding.
        case "iecmLink":
            if (getDocumentID() != null) {
                IInternalDocumentServer docServer = session.getDocumentServer();
                String serverGUID = "";
                try {
                    serverGUID = docServer.getServerInfo().getUID();
                } catch (BlueLineException e) {
                    log.error("Error while fetching iecmLink", e);
                }
                return "iecm://" + serverGUID + "@" + docServer.getArchiveServerName() + ":"
                        + docServer.getArchiveServerPort() + "/" + session.getSystem().getId() + "/"
                        + URLEncoder.encode(getDocumentID().getID()) + ".csb";
            }
            break;

        case "ITAPrimaryKey":
        // Both keys read the first string of their attribute and return the part before the first
        // underscore. ABC_12_X gives ABC, and a value without an underscore is returned whole.
        case "ITANullVersionPrimaryKey": {
            Attribute att = null;
            if (getSednaInformationObject() != null) {
                if (getTrimmedDescriptorName(name).equals("ITAPrimaryKey"))
                    att = getSednaInformationObject().getAttributeByKeyID("00000007-0002-9000-0000-000000000003");
                else
                    att = getSednaInformationObject()
                            .getAttributeByKeyID("00000007-0002-9000-0000-000000000004");
            }
            if (att != null) {
                List<String> values = att.getStringValues();
                if ((values != null) && (!values.isEmpty())) {
                    String value = values.get(0);
                    if (value != null) {
                        String[] parts = value.split("_");
                        return parts[0];
                    }
                }
            }
            break;
        }
        case "ModificationDate":
            return getSednaInformationObject() != null ? getSednaInformationObject().getModificationDate() : null;

        case "Owner": {
            // The owner cases resolve the user through the orga cache. A lookup failure is logged
            // by getOwnerUser, and the helper then receives null.
            IUser user = getOwnerUser();
            return InternalDescriptorHelper.getUserName(user);
        }
        case "OwnerSurname": {
            IUser user = getOwnerUser();
            return InternalDescriptorHelper.getUserLastName(user);
        }
        case "OwnerForename": {
            IUser user = getOwnerUser();
            return InternalDescriptorHelper.getUserFirstName(user);
        }
        case "OwnerFullName": {
            IUser user = getOwnerUser();
            return InternalDescriptorHelper.getUserFullName(user);
        }
        case "OwnerID": {
            // OwnerID uses the external owner id from getOwnerID, which includes an owner set
            // through setOwnerID but not yet saved.
            String internalId = getOwnerID();
            return InternalDescriptorHelper.getUserId(getSession(), internalId);
        }
        case "UUID":
            return getSednaInformationObject() != null ? getSednaInformationObject().getSednaId() : null;

        case "VUUID":
            return getSednaVUUID();

        case "NumberOfCommentItems":
            // The count cases create the collection if needed and return its count. A
            // BlueLineException is logged at info and yields 0.
            try {
                return ((AdditionalItems<?>) getCommentItems()).getCountWithNull();
            } catch (BlueLineException e) {
                log.info("Fetching the count of comment items failed: " + e);
                return 0;
            }
        case "NumberOfPositionItems":
            try {
                return ((AdditionalItems<?>) getPositionItems()).getCountWithNull();
            } catch (BlueLineException e) {
                log.info("Fetching the count of position items failed: " + e);
                return 0;
            }
        case "NumberOfLikeItems":
            try {
                return ((AdditionalItems<?>) getLikeItems()).getCountWithNull();
            } catch (BlueLineException e) {
                log.info("Fetching the count of like items failed: " + e);
                return 0;
            }
        case "NumberOfThumbnailItems":
            try {
                return ((AdditionalItems<?>) getThumbnailItems()).getCountWithNull();
            } catch (BlueLineException e) {
                log.info("Fetching the count of thumbnail items failed: " + e);
                return 0;
            }
        case "NumberOfUserDefinedAdditionalItems":
            try {
                return ((AdditionalItems<?>) getUserDefinedItems()).getCountWithNull();
            } catch (BlueLineException e) {
                log.info("Fetching the count of user defined items failed: " + e);
                return 0;
            }
        case "AverageRating":
            try {
                // AverageRating returns null when no single rating value exists, while a failure
                // returns the Integer 0 rather than a Double.
                return getAverageRatingWithNull();
            } catch (BlueLineException e) {
                log.info("Fetching the average rating: " + e);
                return 0;
            }
        case "CommentPreview": {
            // CommentPreview and TaskCode read the first string of their attribute, and give null
            // when it is absent or empty.
            Attribute att = (getSednaInformationObject() != null) ? getSednaInformationObject()
                    .getAttributeByKeyID("00000002-0002-9000-0000-000000000095") : null;

            if (att != null) {
                List<String> values = att.getStringValues();
                if ((values != null) && (!values.isEmpty())) {
                    return values.get(0);
                }
            }
            return null;
        }
        case "TaskCode": {
            Attribute att = (getSednaInformationObject() != null) ? getSednaInformationObject()
                    .getAttributeByKeyID("00000029-0002-9000-0000-00000000000d") : null;

            if (att != null) {
                List<String> values = att.getStringValues();
                if ((values != null) && (!values.isEmpty())) {
                    return values.get(0);
                }
            }
            return null;
        }
        case "Database":
            // The four database cases each look up the database by the entity's content repository
            // id. Any exception is logged at info and gives null.
            try {
                IDatabase database = (getSednaInformationObject() != null) ? session.getMetaDataService()
                        .getDatabase(getSednaInformationObject().getContentRepositoryId()) : null;
                if (database == null)
                    return null;
                return database.getName();
            } catch (Exception e) {
                log.info(FETCHING_THE_DATABASE_FAILED + e);
                return null;
            }
        case "DatabaseDisplayString":
            try {
                IDatabase database = (getSednaInformationObject() != null) ? session.getMetaDataService()
                        .getDatabase(getSednaInformationObject().getContentRepositoryId()) : null;
                if (database == null)
                    return null;
                return database.getDisplayName();
            } catch (Exception e) {
                log.info(FETCHING_THE_DATABASE_FAILED + e);
                return null;
            }
        case "DatabaseID":
            try {
                IDatabase database = (getSednaInformationObject() != null) ? session.getMetaDataService()
                        .getDatabase(getSednaInformationObject().getContentRepositoryId()) : null;
                if (database == null)
                    return null;
                return database.getDatabaseID();
            } catch (Exception e) {
                log.info(FETCHING_THE_DATABASE_FAILED + e);
                return null;
            }
        case "DatabaseShortName":
            try {
                IDatabase database = (getSednaInformationObject() != null) ? session.getMetaDataService()
                        .getDatabase(getSednaInformationObject().getContentRepositoryId()) : null;
                if (database == null)
                    return null;
                return database.getDatabaseName();
            } catch (Exception e) {
                log.info(FETCHING_THE_DATABASE_FAILED + e);
                return null;
            }
        // ClusterLabel has no source here and is always null.
        case "ClusterLabel":
            return null;
        case "Score":
            // att is declared in this case but stays in scope for the rest of the switch block, so
            // HotSpot reuses it without a new declaration.
            Attribute att = getSednaFulltextAttribute("00000015-0002-9000-0000-000000000002");
            return getScoreFromAttribute(att);
        case "HotSpot":
            att = getSednaFulltextAttribute("00000015-0002-9000-0000-000000000004");
            return getHotspotFromAttribute(att);
        // The remaining cases delegate to methods of this class, some of which the subclass
        // implements.
        case "HasPrimaryParent":
            return hasPrimaryParent();
        case "ExternalID":
            return getExternalId();
        case "FirstVersionDate":
            return getFirstVersionDate();
        case "CurrentVersionDate":
            return getCurrentVersionDate();
        default:
            return null;
        }
        return null;
    }

    public Date getCurrentVersionDate() {
        // Returns the first value only when it is a Date; a value of any other type gives null.
        Attribute att = (getSednaInformationObject() != null) ? getSednaInformationObject()
                .getAttributeByKeyID("00000002-0002-9000-0000-000000000050") : null;
        if (att != null) {
            List<Object> values = att.getValues();
            if ((values != null) && (!values.isEmpty()) && (values.get(0) instanceof Date)) {
                return (Date) values.get(0);
            }
        }
        return null;
    }

    public String getExternalId() {
        // Returns the first value as text via toString, or null when there is no entity, attribute
        // or value.
        Attribute att = (getSednaInformationObject() != null) ? getSednaInformationObject()
                .getAttributeByKeyID("00000033-0002-9000-0000-000000000001") : null;

        if (att != null) {
            List<Object> values = att.getValues();
            if ((values != null) && (!values.isEmpty())) {
                return values.get(0).toString();
            }
        }
        return null;
    }

    protected String getHotspotFromAttribute(Attribute att) {
        // Returns the first string value, or null when the attribute is missing or has no values.
        if (att != null) {
            List<String> values = att.getStringValues();
            if ((values != null) && (!values.isEmpty())) {
                return values.get(0);
            }
        } else {
            return null;
        }
        return null;
    }

    protected String getScoreFromAttribute(Attribute att) {
        if (att != null) {
            // Scales the first double by 100 and truncates it, so 0.456 gives 45. A positive score
            // below 0.01 would truncate to 0 and is raised to 1, so a real hit never shows as 0,
            // while exactly 0 stays 0.
            double dValue = att.getDoubleValues().get(0);
            int iValue = (int) (att.getDoubleValues().get(0) * 100);
            if ((iValue == 0) && (dValue > 0)) {
                iValue = 1;
            }
            return Integer.toString(iValue);
        } else {
            return null;
        }
    }

    @Override
    public IAdditionalItems<ILikeItem> getLikeItems() {
        initLikeItems();
        return likeItems;
    }

    /**
     * Uses the same synchronized lazy creation as initCommentItems, keyed by the like item
     * attribute.
     */
    private synchronized void initLikeItems() {
        if (likeItems == null) {
            likeItems = new AdditionalItems<ILikeItem>(this, session, "00000002-0002-9000-0000-000000000086");
        }
    }

    @Override
    public IAdditionalItems<IPositionItem> getPositionItems() {
        initPositionItems();
        return positionItems;
    }

    private synchronized void initPositionItems() {
        if (positionItems == null) {
            positionItems = new AdditionalItems<IPositionItem>(this, session,
                    "00000002-0002-9000-0000-000000000088");
        }
    }

    @Override
    public IAdditionalItems<IRatingItem> getRatingItems() {
        initRatingItems();
        return ratingItems;
    }

    private synchronized void initRatingItems() {
        if (ratingItems == null) {
            ratingItems = new AdditionalItems<IRatingItem>(this, session, "00000002-0002-9000-0000-000000000087");
        }
    }

    public abstract VersionedInformationObjectReference getReference();

    /**
     * get Sedna InformatonObject
     * 
     * @return the Sedna entity
     */
    public T getSednaInformationObject() {
        return sednaInformationObject;
    }

    /**
     * Returns the Sedna information object used for notification subscriptions.
     * 
     * @return the Sedna entity
     */
    public Object getSednaInformationObjectForNotifications() {
        // The subscription factories read from this method. It returns the entity here, and
        // createPersonalObjectSubscription and createPublicObjectSubscription choose their
        // overload by its runtime class.
        return getSednaInformationObject();
    }

    /**
     * set Sedna InformatonObject
     * 
     * @param sednaInformationObject
     *            Sedna entity
     */
    public void setSednaInformationObject(T sednaInformationObject) {
        // After the entity is swapped, local descriptors are re-bound only if any exist or
        // removals are pending. Otherwise the list stays empty so that it can be built later from
        // the new entity.
        this.sednaInformationObject = sednaInformationObject;
        if (((descriptors != null) && (descriptors.size() > 0)) || (removedDescriptors.size() > 0)) {
            mergeDescriptorsFromSednaObject();
        }
    }

    /**
     * load the text extract for this document
     * 
     * @param type
     * @param fulltextDescriptor
     * @param addAdditionalData
     * @return the fulltext
     */
    public String getTextExtract(FulltextExtractType type, String fulltextDescriptor, boolean addAdditionalData) {
        String vuuid;
        // Process instances and tasks query the search service with the root task id of the
        // process instance; other objects use their own VUUID.
        if (this instanceof IProcessInstance) {
            vuuid = ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) this).getSednaRootTaskID();
        } else if (this instanceof ITask) {
            vuuid = ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) ((Task) this).getProcessInstance())
                    .getSednaRootTaskID();
        } else {
            vuuid = this.getSednaVUUID();
        }

        // A DocumentID is required here, and its document date selects the instance.
        Date instanceDate = getDocumentID().getDocumentDate();

        TextExtractType tet = null;
        // Blueline extract types map to search-service types one to one, except DESCRIPTORS, which
        // maps to ATTRIBUTES, and SINGLE_DESCRIPTOR, which maps to FULL_TEXT_DESCRIPTOR. Any other
        // value leaves the type null.
        switch (type) {
        case ANY:
            tet = TextExtractType.ANY;
            break;
        case ANNOTATION:
            tet = TextExtractType.ANNOTATION;
            break;
        case CONTENT:
            tet = TextExtractType.CONTENT;
            break;
        case DESCRIPTORS:
            tet = TextExtractType.ATTRIBUTES;
            break;
        case SINGLE_DESCRIPTOR:
            tet = TextExtractType.FULL_TEXT_DESCRIPTOR;
            break;
        default:
            break;
        }

        String internalDescriptorShortName = null;
        // A non-blank fulltextDescriptor must resolve to a regular Descriptor, whose attribute
        // definition short name is sent. Unknown ids and internal descriptors throw.
        if (fulltextDescriptor != null && !(fulltextDescriptor.trim().isEmpty())) {
            IDescriptor descriptor = session.getDocumentServer().getDescriptor(fulltextDescriptor, session);
            if (descriptor == null) {
                throw new SEDNABlueLineException("Could not get Descriptor for ID: " + fulltextDescriptor);
            }
            if (descriptor instanceof Descriptor) {
                internalDescriptorShortName = ((Descriptor) descriptor).getAttributeDefinition().getShortName();
            } else {
                throw new SEDNABlueLineException("Internal descriptors must not be used to fetch the fulltext extract");
            }
        }
        try {
            // Search service errors are rethrown as SEDNABlueLineException.
            return session.getSednaSession().getSearchService().getTextExtract(getSednaInformationObject().getContentRepositoryId(),
                    vuuid, instanceDate, tet, internalDescriptorShortName, addAdditionalData);
        } catch (SearchServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public IAdditionalItems<IThumbnailItem> getThumbnailItems() {
        initThumbnailItems();
        return thumbnailItems;
    }

    private synchronized void initThumbnailItems() {
        if (thumbnailItems == null) {
            thumbnailItems = new AdditionalItems<IThumbnailItem>(this, session,
                    "00000002-0002-9000-0000-000000000089");
        }
    }

    @Override
    public IAdditionalItems<IUserDefinedItem> getUserDefinedItems() {
        initUserDefinedItems();
        return userDefinedItems;
    }

    private synchronized void initUserDefinedItems() {
        if (userDefinedItems == null) {
            userDefinedItems = new AdditionalItems<IUserDefinedItem>(this, session,
                    "00000002-0002-9000-0000-000000000090");
        }
    }

    @Override
    public boolean isDirty() {
        // The owner flag is checked first. Subclasses can call isDirtyWithoutOwnerDirty when owner
        // changes should not count.
        return ownerDirty || isDirtyWithoutOwnerDirty();
    }

    /**
     * Checks whether object itself or one of its loaded descriptors is dirty..
     * 
     * @return true, if object is dirty
     */
    protected boolean isDirtyWithoutOwnerDirty() {
        // objectDirty short-circuits the scan of descriptors and items.
        if (objectDirty) {
            return true;
        } else {
            IValueDescriptor[] valueDescriptors = new IValueDescriptor[] {};
            // Which loaded descriptors count depends on the object. Process instances check only
            // descriptors flagged as process instance descriptors, tasks only the others, and
            // other objects all of them.
            if (this instanceof Folder) {
                ((Folder) this).getDescriptorListInternal();
            } else if (this instanceof IProcessInstance) {
                valueDescriptors = Arrays.stream(this.getLoadedDescriptorList())
                        .filter(IDescriptor::isBpmProcessInstanceDescriptor)
                        .toArray(IValueDescriptor[]::new);
            } else if (this instanceof ITask) {
                valueDescriptors = Arrays.stream(this.getLoadedDescriptorList())
                        .filter(vd -> !vd.isBpmProcessInstanceDescriptor())
                        .toArray(IValueDescriptor[]::new);
            } else {
                valueDescriptors = this.getLoadedDescriptorList();
            }

            // ValueDscriptors
            for (IValueDescriptor valueDescriptor : valueDescriptors) {
                // Only loaded descriptors are checked, so this never triggers a fetch. After this
                // scan, tasks skip the item check, while other objects also count dirty item
                // collections.
                if (((ValueDescriptor) valueDescriptor).getModified().get()) {
                    return true;
                }
            }

            // Check additional items
            return !(this instanceof ITask) && this.isAdditionalItemsDirty();
        }
    }

    /**
     * @return true if one of the loaded additional items of this InformationObject is dirty
     */
    private boolean isAdditionalItemsDirty() {
        // Only collections that exist are checked; the related comment and rating collections are
        // not included.
        AdditionalItems<? extends IAdditionalItem>[] addItemsToCheck = new AdditionalItems[] { this.commentItems,
                this.likeItems,
                this.ratingItems, this.positionItems, this.userDefinedItems, this.thumbnailItems };

        for (AdditionalItems<? extends IAdditionalItem> additionalItems : addItemsToCheck) {
            if (additionalItems != null && additionalItems.isDirty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set whether the information object should be regarded as dirty.
     * 
     * @param dirty
     *            set true or false for dirty setting
     */
    public void setDirty(boolean dirty) {
        // setDirty(true) sets only the object flag, while setDirty(false) clears the owner flag
        // too. Neither touches descriptor modified flags or item collections, so isDirty can still
        // be true afterwards.
        this.objectDirty = dirty;
        if (!dirty) {
            this.ownerDirty = false;
        }
    }

    /**
     * remove a descriptor
     * 
     * @param desc
     *            descriptor to remove
     * @return the removed ValueDescriptor
     */
    @Override
    public IValueDescriptor removeDescriptor(IDescriptor desc) {
        // Internal descriptors are computed and cannot be removed.
        if (desc.isInternal()) {
            throw new SEDNABlueLineException("Internal descriptors can't be removed.");
        }

        ValueDescriptor valueDescriptor = (ValueDescriptor) getDescriptor(desc);
        if (valueDescriptor != null) {
            // Only descriptors that already exist on the server are queued, because their
            // attribute must be deleted on save; a new one just disappears from the list.
            if (!valueDescriptor.isNew()) {
                removedDescriptors.add(valueDescriptor.getAttribute(session));
            }
            descriptors.remove(valueDescriptor);
        }
        // The object is marked dirty even when no descriptor was found, and the return value is
        // then null.
        objectDirty = true;
        return valueDescriptor;
    }

    /**
     * Save additional items if an class change occurs.
     * 
     * @param sourceClassMap
     *            Map containing all types of Additional Items which are allowed in the current source class.
     * @param targetClassMap
     *            Map containing all types of Additional Items which shall be allowed in the target class.
     * @param beforeClassChange
     *            Indicator whether the items have to be saved before (<code>true</code>) or after (<code>false</code>) the class change.
     * @return flag indicating if object must be saved.
     */
    public boolean saveAdditionalItemsWithObjectClassChange(Map<AdditionalItemType, Boolean> sourceClassMap,
            Map<AdditionalItemType, Boolean> targetClassMap, boolean beforeClassChange) {
        boolean informationObjectMustBeSaved = false;
        // Each existing collection, including the related ones, is saved when its type is allowed
        // in the source class, or when it is allowed in the target class and the change has
        // already happened. For example, source false and target true saves only when
        // beforeClassChange is false. Types missing from either map are skipped.
        if (sourceClassMap != null && targetClassMap != null) {
            IAdditionalItems<?>[] additionalItems = new IAdditionalItems<?>[] { userDefinedItems, thumbnailItems,
                    positionItems, commentItems, ratingItems, likeItems, relatedCommentItems, relatedRatingItems };

            for (IAdditionalItems<?> additionalItemsList : additionalItems) {
                if (additionalItemsList != null) {
                    AdditionalItems<?> additionalItem = (AdditionalItems<?>) additionalItemsList;
                    // Check if item is currently allowed...
                    Boolean sourceClassItemsAllowed = sourceClassMap.get(additionalItem.getAdditionalItemType());
                    // ... and the future status.
                    Boolean targetClassItemsAllowed = targetClassMap.get(additionalItem.getAdditionalItemType());

                    if (null != sourceClassItemsAllowed && null != targetClassItemsAllowed) {
                        // Save items if they are allowed in the source class...
                        if (sourceClassItemsAllowed
                                // ... or if they will be allowed in the target class and the class change has already happened.
                                || (targetClassItemsAllowed && !beforeClassChange)) {
                            // Saving any collection means the object itself must be saved
                            // afterwards, which the return value reports.
                            additionalItem.save();
                            informationObjectMustBeSaved = true;
                        }
                    }

                }
            }
            return informationObjectMustBeSaved;
        } else { // if one of the maps is null, save all dirty additional items
            // With a missing map, only dirty collections are saved, the related ones are left out,
            // and false is returned.
            saveAdditionalItems();
            return informationObjectMustBeSaved;
        }
    }

    public void saveAdditionalItems() {
        // Saves only collections that exist and are dirty; all others are left alone.
        if (commentItems != null && commentItems.isDirty()) {
            commentItems.save();
        }
        if (likeItems != null && likeItems.isDirty()) {
            likeItems.save();
        }
        if (ratingItems != null && ratingItems.isDirty()) {
            ratingItems.save();
        }
        if (positionItems != null && positionItems.isDirty()) {
            positionItems.save();
        }
        if (thumbnailItems != null && thumbnailItems.isDirty()) {
            thumbnailItems.save();
        }
        if (userDefinedItems != null && userDefinedItems.isDirty()) {
            userDefinedItems.save();
        }
    }

    /**
     * synchronize the SEDNA attributes with the Blueline descriptors for save
     * 
     * @param avoidNewAttributes
     * @return all new attributes
     */
    public List<Attribute> synchronizeAttributes(boolean avoidNewAttributes) {

        List<Attribute> newAttributes = new ArrayList<>();

        // With avoidNewAttributes false, pending removals are applied to the entity and the queue
        // is emptied. With true they stay queued for a later call.
        if (!avoidNewAttributes) {
            for (Attribute attr : removedDescriptors) {
                getSednaInformationObject().removeAttribute(attr);
            }

            removedDescriptors.clear();

        }

        // Each descriptor whose attribute already exists on the entity is synchronized in place. A
        // missing one is either added to the entity or, with avoidNewAttributes, returned to the
        // caller instead.
        for (ValueDescriptor descriptor : descriptors) {
            Attribute att = getSednaInformationObject().getAttributeByKeyID(
                    descriptor.getAttributeDefinition().getSednaId());

            if (att != null) {
                descriptor.synchronize(session);
            } else {
                if (avoidNewAttributes)
                    newAttributes.add(descriptor.getAttribute(session));
                else
                    getSednaInformationObject().addAttribute(descriptor.getAttribute(session));
            }
        }

        // The hook runs last, so a subclass sees the final attribute set and the list of withheld
        // new attributes.
        handleFulltextDescriptor(avoidNewAttributes, newAttributes);

        return newAttributes;
    }

    /**
     * @return ID of the user which created the document
     */
    protected abstract String getInternalCreatorID();

    /**
     * @return internal ID of the user who deleted the object
     */
    protected String getInternalIDOfDeletingUser() {
        // Returns the internal id stored on the entity; InternalDescriptorHelper turns it into
        // user data.
        return getSednaInformationObject().getLogicallyDeletedBy();
    }

    protected IUser getOwnerUser() {
        // Resolves the external owner id through the orga cache. A BlueLineException is logged and
        // null is returned.
        try {
            String ownerId = getOwnerID();
            return this.session.getOrgaCache().getUser(ownerId);
        } catch (BlueLineException e) {
            log.error("Error fetching owner", e);
        }
        return null;
    }

    /**
     * reset the Additional Items
     */
    protected void clearAdditionalItems() {
        // Dropping the references makes every getter create a new, uninitialized collection next
        // time. Changes held only in the old collections are no longer reachable from this object.
        commentItems = null;
        likeItems = null;
        positionItems = null;
        ratingItems = null;
        thumbnailItems = null;
        userDefinedItems = null;

        relatedCommentItems = null;
        relatedRatingItems = null;
    }

    /**
     * @return the Sedna CreationDate
     */
    protected abstract Date getSednaCreationDate();

    /**
     * @return the InstanceVersionDate
     */
    protected abstract Date getSednaInstanceDate();

    /**
     * @return the Versioned UUID
     */
    public abstract String getSednaVUUID();

    /**
     * internal use
     * 
     * @param name
     * @return descriptor name
     */
    protected String getTrimmedDescriptorName(String name) {
        // A null name becomes an empty string, so the string switch cannot throw on it.
        if (name == null) {
            return "";
        }
        return name.trim();
    }

    /**
     * override in sub class and return string representattion of fulltext descriptor as descriptor id.
     * 
     * @param avoidNewAttributes
     * @param newAttributes
     * @return null
     */
    protected String handleFulltextDescriptor(boolean avoidNewAttributes, List<Attribute> newAttributes) {
        // Hook for subclasses. Here it adds nothing and returns null.
        return null;
    }

    public void resetRemovableItems() {
        // Runs only on servers at version 3.0.0 or later; on older servers nothing is cleared.
        if (session.compareServerVersionTo(3, 0, 0) >= 0) {
            IAdditionalItems<?>[] items = new IAdditionalItems<?>[] { commentItems, thumbnailItems, ratingItems,
                    likeItems, userDefinedItems, positionItems };
            for (IAdditionalItems<?> item : items) {
                if (item != null) {
                    ((AdditionalItems<?>) item).clearRemovedAdditionalItems();
                }
            }
        }
    }

    public void resetAdditionalItems() {
        if (session.compareServerVersionTo(3, 0, 0) >= 0) {
            IAdditionalItems<?>[] items = new IAdditionalItems<?>[] { commentItems, thumbnailItems, ratingItems,
                    likeItems, userDefinedItems, positionItems };
            for (IAdditionalItems<?> item : items) {
                if (item != null) {
                    // Each existing collection is reset, and the flag passed is true when the
                    // collection was loaded or has unsaved changes.
                    boolean init = ((AdditionalItems<?>) item).isInitialized();
                    boolean dirtyItem = ((AdditionalItems<?>) item).isDirty();
                    ((AdditionalItems<?>) item).reset(init || dirtyItem);
                }
            }
        }
    }

    /**
     * Rebuilds the descriptor list from the attributes of the Sedna entity.
     * 
     * @return an empty string
     */
    public String initDescriptors() {
        // Keeps a copy of the old list so that unchanged descriptor objects can be reused, which
        // keeps references already handed out pointing at the live entries.
        ArrayList<ValueDescriptor> oldDescriptors = new ArrayList<>(descriptors);
        descriptors.clear();
        if (sednaInformationObject != null) {
            List<Attribute> attributes = sednaInformationObject.getAttributes();
            if (attributes != null) {
                for (Attribute attribute : attributes) {
                    // The attribute definition id is turned into the external descriptor id with
                    // the 10000002 prefix and looked up in the metadata service. Unknown or
                    // filtered definitions are skipped.
                    String externalId = CsbBluelineUtils.getExternalId("10000002",
                            attribute.getAttributeDefinitionId());
                    Descriptor desc = session.getMetaDataService().getDescriptor(
                            externalId,
                            attribute.getAttributeDefinitionId());
                    if (desc != null && descriptorFilter.accept(desc.getSednaObject())) {
                        ValueDescriptor vd = null;


                        if (attribute != null && attribute.getAttributeDefinitionId() != null) {
                            // an old descriptor is only kept if it is unique and unmodified
                            boolean unique = true;
                            ValueDescriptor oldDescriptor = null;
                            for (ValueDescriptor valueDesc : oldDescriptors) {
                                if (valueDesc.getAttributeDefinition() != null && attribute.getAttributeDefinitionId().equals(valueDesc.getAttributeDefinition().getSednaId())) {
                                    if (oldDescriptor == null) {
                                        oldDescriptor = valueDesc;
                                    } else {
                                        unique = false;
                                    }
                                }
                            }
                            if (oldDescriptor != null && unique && !oldDescriptor.getModified().get()) {
                                vd = oldDescriptor;
                                // The reused object is bound to the current attribute.
                                vd.setAttribute(attribute);
                            }
                        }
                        if (vd == null) {
                            vd = new ValueDescriptor(this, desc, attribute);
                        }
                        descriptors.add(vd);
                    }
                }
            }
        }
        // Always returns an empty string.
        return "";
    }

    public void mergeDescriptorsFromSednaObject() {

        // Unlike initDescriptors, this keeps the current list and only re-binds or adds entries
        // for the entity's visible attributes.
        if (sednaInformationObject != null) {
            List<Attribute> attributes = sednaInformationObject.getAttributes();
            if (attributes != null) {
                for (Attribute attribute : attributes) {
                    String externalId = CsbBluelineUtils.getExternalId("10000002",
                            attribute.getAttributeDefinitionId());
                    Descriptor desc = session.getMetaDataService().getDescriptor(
                            externalId,
                            attribute.getAttributeDefinitionId());
                    if (desc != null && descriptorFilter.accept(desc.getSednaObject())) {
                        // Existing descriptors get the new attribute through
                        // setAttribute(attribute, false).
                        ValueDescriptor existingValueDescriptor = (ValueDescriptor) getDescriptor(desc);
                        if (existingValueDescriptor != null) {
                            existingValueDescriptor.setAttribute(attribute, false);
                        } else {
                            // If the definition is queued for removal, the queued attribute is
                            // replaced by the new entity's attribute, so the pending removal
                            // targets the current entity. If several are queued, the last match
                            // wins.
                            Attribute removedAttribute = null;
                            for (Attribute attr : removedDescriptors) {
                                if (attr.getAttributeDefinitionId().equals(attribute.getAttributeDefinitionId())) {
                                    removedAttribute = attr;
                                }
                            }
                            if (removedAttribute != null) {
                                removedDescriptors.remove(removedAttribute);
                                removedDescriptors.add(attribute);
                            } else {
                                descriptors.add(new ValueDescriptor(this, desc, attribute));
                                // Adding a multi-valued descriptor marks the list as complete.
                                if (desc.getMultiValueType() != 0) {
                                    this.descriptorsCompletelyFetched = true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void addInternalDescriptor(List<IDescriptor> internalDescriptors, IDescriptor desc) {
        try {
            // Exceptions for a single descriptor are logged and skipped so that the remaining
            // internal descriptors are still listed.
            IValueDescriptor vd = getDescriptor(desc);
            if (vd != null) {
                internalDescriptors.add(vd);
            }
        } catch (BlueLineException e) {
            log.warn("Ignored exception", e);
        }
    }

    /**
     * Resolution of descriptor tokens in format patterns.
     * 
     * @param pattern
     *            for descriptor tokens
     * @return text with replaced descriptor tokens
     */

    public String evaluateDisplayRule(String pattern) {
        // Defaults to fetching multi-valued descriptors when a referenced one is not loaded.
        return evaluateDisplayRule(pattern, true);
    }

    /**
     * The method is synchronized, so one instance evaluates one rule at a time. The pass over $$
     * tokens runs before the && pass.
     */
    public synchronized String evaluateDisplayRule(String pattern, boolean fetchMultiVueDescriptors) {
        if (pattern != null) {
            String value = pattern;

            Matcher matcher = displayRulePattern.matcher(pattern);
            while (matcher.find()) {
                // The matcher runs over the original pattern while value is rewritten, so match
                // positions do not shift. Each $$id$$ is replaced with StringUtils.replace, which
                // replaces every occurrence of that token.
                String attributeID = matcher.group(0);

                // strip prefix and suffix $$
                attributeID = attributeID.substring(2, attributeID.length() - 2);

                String newValue = this.getDescriptorValueByID(attributeID);
                // An empty or missing value triggers a second attempt. The descriptor is resolved,
                // initDescriptorList runs, multi-valued descriptors are fetched if allowed, and
                // the lookup is repeated with the resolved id.
                if (newValue == null || newValue.isEmpty()) {
                    IDescriptor desc = this.session.getDocumentServer().getDescriptor(attributeID, this.session);
                    if (desc != null) {
                        initDescriptorList(fetchMultiVueDescriptors);
                        if (desc.getMultiValueType() != 0) {
                            if (fetchMultiVueDescriptors) {
                                ensureDescriptorsCompletelyFetched();
                            }
                        }
                        newValue = this.getDescriptorValueByID(desc.getId());
                    }
                }

                value = StringUtils.replace(value, "$$" + attributeID + "$$", newValue);
            }

            // get name begin
            int posStart = value.indexOf("&&");
            // Scans for &&name&& pairs by hand. A lone && without a partner is skipped by moving
            // two characters past it.
            while (posStart > -1) {
                // get name end
                int posEnd = value.indexOf("&&", posStart + 2);
                if (posEnd > -1) {
                    String attName = value.substring(posStart + 2, posEnd);

                    String newValue = null;
                    IDescriptor desc = null;
                    try {
                        // Names are looked up trimmed. If no regular descriptor exists, the name
                        // is treated as an internal descriptor name.
                        desc = this.session.getDocumentServer().getDescriptorForName(session, attName.trim());
                    } catch (BlueLineException e) {
                        log.error("Problem finding descriptor for name", e);
                    }
                    if (desc != null) {
                        newValue = this.getDescriptorValueByID(desc.getId());
                    } else {
                        newValue = getInternalDescriptorStringValue(attName);
                    }
                    if (desc != null && (newValue == null || newValue.isEmpty())) {
                        initDescriptorList(fetchMultiVueDescriptors);
                        if (desc.getMultiValueType() != 0) {
                            if (fetchMultiVueDescriptors) {
                                ensureDescriptorsCompletelyFetched();
                            }
                        }
                        newValue = this.getDescriptorValueByID(desc.getId());
                    }
                    // A missing value becomes an empty string, so the token is removed instead of
                    // left in place.
                    if (newValue == null) {
                        newValue = "";
                    }
                    value = StringUtils.replace(value, "&&" + attName + "&&", newValue);

                    // Moves posEnd to just past the inserted text. Because posEnd equals posStart
                    // + 2 + name length, this gives posStart + new length. For example, A&&x&&B
                    // with x resolving to VAL becomes AVALB with posStart 1 and posEnd 4, then 4 +
                    // 3 - 1 - 2 = 4, the index of B.
                    posEnd = posEnd + newValue.length() - attName.length() - 2;
                } else {
                    posEnd = posStart + 2;
                }
                posStart = value.indexOf("&&", posEnd);
            }

            return value;
        }

        return null;
    }

    protected String getDescriptorValueByID(String id) {
        // Scans the loaded list by id. A match with values returns the first value formatted, and
        // a match with no values gives an empty string. Only when no loaded descriptor has the id
        // is it tried as an internal descriptor.
        boolean found = false;

        for (ValueDescriptor valueDescriptor : descriptors) {
            if (valueDescriptor.getDescriptor().getId().equals(id)) {
                found = true;
                IValue[] values = valueDescriptor.getValues();
                if (values != null && values.length > 0) {
                    return getFormattedValue(values[0], valueDescriptor.getDescriptorType(),
                            valueDescriptor.getType());
                }
            }
        }

        if (!found) {
            // if the value descriptor could not be found, try to find an internal descriptor:
            return getInternalDescriptorStringValue(id);
        }

        return "";

    }

    protected String getFormattedValueInternal(IValue value, int descriptorType, int valueType) {
        // Type 6 dates are formatted as date only and other dates with time. Doubles and floats
        // use the locale number format, and booleans use the message texts. Remaining values are
        // strings: descriptor type 10 with a listed format goes through getDisplayableValue, and
        // the rest use getStringRepresentation. A null value gives an empty string.
        if (value instanceof IDateValue && descriptorType == 6) {
            return formatDateValue(((IDateValue) value).getValue());
        } else if (value instanceof IDateValue) {
            return formatDateTimeValue(((IDateValue) value).getValue());
        } else if (value instanceof IDoubleValue) {
            return formatDoubleValue(((IDoubleValue) value).getValue());
        } else if (value instanceof IFloatValue) {
            return formatDoubleValue(((IFloatValue) value).getValue());
        } else if (value instanceof IIntegerValue) {
            return formatIntegerValue(((IIntegerValue) value).getValue());
        } else if (value instanceof ILongValue) {
            return formatLongValue(((ILongValue) value).getValue());
        } else if (value instanceof IBooleanValue) {
            return formatBooleanValue(((IBooleanValue) value).getValue());
        } else if (value != null) {
            if (isDisplayableValue(descriptorType, valueType)) {
                return getDisplayableValue(((IStringValue) value).getValue(), descriptorType, valueType);
            }
            return value.getStringRepresentation();
        } else {
            return "";
        }
    }

    protected String getFormattedValue(IValue value, int descriptorType, int valueType) {
        // When the session uses the external resolver, this calls getFormattedValueInternal, which
        // formats with the session locale. Otherwise it calls getFormattedValueExternal, which
        // formats with the extended locale and logs the comparison.
        if (session.useExternalDescriptorResolver()) {
            return getFormattedValueInternal(value, descriptorType, valueType);
        } else {
            return getFormattedValueExternal(value, descriptorType, valueType);
        }
    }

    protected String getFormattedValueExternal(IValue value, int descriptorType, int valueType) {
        // Follows the same type order as getFormattedValueInternal but uses the Formatters with
        // the extended locale. Each branch also computes the locale-based text for LogDiff.
        if (value instanceof IDateValue && descriptorType == 6) {
            String result = Formatters.DATE().format(((IDateValue) value).getValue(), session.getExtendedLocale());
            LogDiff.log("IO FORMATTED VALUE", UNKNOWN_DESC_LABEL, result, formatDateValue(((IDateValue) value).getValue()));
            return result;
        } else if (value instanceof IDateValue) {
            String result = Formatters.DATE_TIME().format(((IDateValue) value).getValue(), session.getExtendedLocale());
            LogDiff.log("IO FORMATTED VALUE", UNKNOWN_DESC_LABEL, result, formatDateTimeValue(((IDateValue) value).getValue()));
            return result;
        } else if (value instanceof IDoubleValue) {
            String result = Formatters.FLOATING_POINT().format(((IDoubleValue) value).getValue(),
                    session.getExtendedLocale());
            LogDiff.log("IO FORMATTED VALUE", UNKNOWN_DESC_LABEL, result, formatDoubleValue(((IDoubleValue) value).getValue()));
            return result;
        } else if (value instanceof IFloatValue) {
            String result = Formatters.FLOATING_POINT().format(((IFloatValue) value).getValue(),
                    session.getExtendedLocale());
            LogDiff.log("IO FORMATTED VALUE", UNKNOWN_DESC_LABEL, result, formatDoubleValue(((IFloatValue) value).getValue()));
            return result;
        } else if (value instanceof IIntegerValue) {
            String result = Formatters.WHOLE_NUMBER().format(((IIntegerValue) value).getValue(),
                    session.getExtendedLocale());
            LogDiff.log("IO FORMATTED VALUE", UNKNOWN_DESC_LABEL, result, formatIntegerValue(((IIntegerValue) value).getValue()));
            return result;
        } else if (value instanceof ILongValue) {
            String result = Formatters.WHOLE_NUMBER().format(((ILongValue) value).getValue(),
                    session.getExtendedLocale());
            LogDiff.log("IO FORMATTED VALUE", UNKNOWN_DESC_LABEL, result, formatLongValue(((ILongValue) value).getValue()));
            return result;
        } else if (value instanceof IBooleanValue) {
            String result = Formatters.BOOLEAN().format(((IBooleanValue) value).getValue(),
                    session.getExtendedLocale());
            LogDiff.log("IO FORMATTED VALUE", UNKNOWN_DESC_LABEL, result, formatBooleanValue(((IBooleanValue) value).getValue()));
            return result;
        } else if (value != null) {
            if (isDisplayableValue(descriptorType, valueType)) {
                return getDisplayableValue(((IStringValue) value).getValue(), descriptorType, valueType);
            }
            return value.getStringRepresentation();
        } else {
            return "";
        }

    }

    /**
     * Tests if a value with given descriptor type must be converted by FilingFormat for display according to format pattern
     * 
     * @param descriptorType
     * @param valueType
     * @return whether displayable format pattern applies
     */
    private boolean isDisplayableValue(int descriptorType, int valueType) {
        // True only for descriptor type 10 with one of the listed format codes; those string
        // values are reformatted for display.
        return (descriptorType == 10 && (valueType == 4
                || valueType == 7 || valueType == 8
                || valueType == 1 || valueType == 5
                || valueType == 6 || valueType == 19
                || valueType == 18 || valueType == 17
                || valueType == 9));
    }

    private String getDisplayableValueInternal(String value, int descriptorType, int valueType) {
        // Blank input gives an empty string. Format 1 is parsed as yyyyMMdd and shown as a date,
        // and format 9 as yyyy-MM-dd HH:mm:ss and shown with time; a parse failure returns the
        // input unchanged. Other formats go to the document server converter, whose failure gives
        // an empty string.
        if (value != null && !value.trim().isEmpty()) {
            if (valueType == 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                try {
                    Date date = sdf.parse(value);
                    return formatDateValue(date);
                } catch (ParseException e) {
                    log.error(String.format(DATE_VAL_FORMAT_FAIL_MSG, value, e));
                    return value;
                }
            } else if (valueType == 9) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = sdf.parse(value);
                    return formatDateTimeValue(date);
                } catch (ParseException e) {
                    log.error(String.format(DATE_VAL_FORMAT_FAIL_MSG, value, e));
                    return value;
                }
            } else {
                try {
                    return this.session.getDocumentServer()
                            .getDescriptorValueConverter().convertFilingFormatToDisplayString(session, descriptorType,
                                    valueType, value, true);
                } catch (RuntimeException e) {
                    log.error("Failed to format value \"" + value + "\" according to descriptor type " + descriptorType
                            + " and format " + valueType + ": " + e);
                    return "";
                }
            }
        } else {
            return "";
        }

    }

    private String getDisplayableValue(String value, int descriptorType, int valueType) {
        // Chooses the displayable formatter by the session's resolver setting, in the same way as
        // getFormattedValue.
        if (session.useExternalDescriptorResolver()) {
            return getDisplayableValueInternal(value, descriptorType, valueType);
        } else {
            return getDisplayableValueExternal(value, descriptorType, valueType);
        }
    }

    private String getDisplayableValueExternal(String value, int descriptorType, int valueType) {
        if (value != null && !value.trim().isEmpty()) {
            if (valueType == 1) {
                // The input is parsed only to validate it and to feed LogDiff; the formatter
                // receives the original string. A parse failure returns the input unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                try {
                    Date date = sdf.parse(value);
                    String result = Formatters.ITA_DATE().format(value, session.getExtendedLocale());
                    LogDiff.log("IO DISPLAYABLE VALUE", UNKNOWN_DESC_LABEL, result, formatDateValue(date));
                    return result;
                } catch (ParseException e) {
                    log.error(String.format(DATE_VAL_FORMAT_FAIL_MSG, value, e));
                    return value;
                }
            } else if (valueType == 9) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = sdf.parse(value);
                    String result = Formatters.WF_DATE().format(value, session.getExtendedLocale());
                    LogDiff.log("IO DISPLAYABLE VALUE", UNKNOWN_DESC_LABEL, result, formatDateTimeValue(date));
                    return result;
                } catch (ParseException e) {
                    log.error(String.format(DATE_VAL_FORMAT_FAIL_MSG, value, e));
                    return value;
                }
            } else {
                try {
                    // The formatter is chosen by format code, and the old converter still runs for
                    // the comparison log.
                    String result = DescriptorFormatters.getDescriptorTypeByFormat(valueType).format(value,
                            session.getExtendedLocale());
                    LogDiff.log("IO DISPLAYABLE VALUE", UNKNOWN_DESC_LABEL, result,
                            this.session.getDocumentServer()
                                    .getDescriptorValueConverter().convertFilingFormatToDisplayString(session, descriptorType,
                                            valueType, value, true));
                    return result;
                } catch (RuntimeException e) {
                    log.error("Failed to format value \"" + value + "\" according to descriptor type " + descriptorType
                            + " and format " + valueType + ": " + e);
                    return "";
                }
            }
        } else {
            return "";
        }

    }

    public Locale getSessionLocale() {
        // Falls back to the JVM default locale when the session has none.
        Locale locale = this.session.getLocale();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    protected String getInternalDescriptorStringValueInternal(String name) {
        // Maps the raw internal value to text. Null gives an empty string, dates always include
        // the time, and unknown kinds use toString.
        Object val = getInternalDescriptorValue(name);
        if (val == null) {
            return "";
        } else if (val instanceof String) {
            return (String) val;
        } else if (val instanceof Integer) {
            return formatIntegerValue((Integer) val);
        } else if (val instanceof Double) {
            return formatDoubleValue((Double) val);
        } else if (val instanceof Date) {
            return formatDateTimeValue((Date) val);
        } else if (val instanceof Boolean) {
            return formatBooleanValue((Boolean) val);
        } else {
            return val.toString();
        }

    }

    protected String getInternalDescriptorStringValue(String name) {
        // Unlike the formatting methods, this picks the External variant when the session uses the
        // external resolver.
        if (session.useExternalDescriptorResolver()) {
            return getInternalDescriptorStringValueExternal(name);
        } else {
            return getInternalDescriptorStringValueInternal(name);
        }
    }

    protected String getInternalDescriptorStringValueExternal(String name) {
        // Reads the value through the old switch, not through the external resolver, and formats
        // it with the extended-locale Formatters, logging both texts.
        Object val = getInternalDescriptorValueInternal(name);
        if (val == null) {
            return "";
        } else if (val instanceof String) {
            return (String) val;
        } else if (val instanceof Integer) {
            String result = Formatters.WHOLE_NUMBER().format((Integer) val, session.getExtendedLocale());
            LogDiff.log("IO STRING VALUE", UNKNOWN_DESC_LABEL, result, formatIntegerValue((Integer) val));
            return result;
        } else if (val instanceof Double) {
            String result = Formatters.FLOATING_POINT().format((Double) val, session.getExtendedLocale());
            LogDiff.log("IO STRING VALUE", UNKNOWN_DESC_LABEL, result, formatDoubleValue((Double) val));
            return result;
        } else if (val instanceof Date) {
            String result = Formatters.DATE_TIME().format((Date) val, session.getExtendedLocale());
            LogDiff.log("IO STRING VALUE", UNKNOWN_DESC_LABEL, result, formatDateTimeValue((Date) val));
            return result;
        } else if (val instanceof Boolean) {
            String result = Formatters.BOOLEAN().format((Boolean) val, session.getExtendedLocale());
            LogDiff.log("IO STRING VALUE", UNKNOWN_DESC_LABEL, result, formatBooleanValue((Boolean) val));
            return result;
        } else {
            return val.toString();
        }

    }

    private String formatDoubleValue(Double val) {
        // Applies locale-aware grouping and decimals: 1234.5 gives 1,234.5 in English and 1.234,5
        // in German.
        NumberFormat nf = NumberFormat.getNumberInstance(this.getSessionLocale());
        return nf.format(val);
    }

    private String formatIntegerValue(Integer val) {
        // Integers use the integer format, so 1234567 gives 1,234,567 in English.
        NumberFormat nf = NumberFormat.getIntegerInstance(this.getSessionLocale());
        return nf.format(val);
    }

    private String formatLongValue(Long val) {
        NumberFormat nf = NumberFormat.getIntegerInstance(this.getSessionLocale());
        return nf.format(val);
    }

    private String formatBooleanValue(Boolean val) {
        // Boolean text comes from the message keys DV_TRUE and DV_FALSE, resolved for the session.
        if (val.booleanValue()) {
            return BluelineMessage.getInstance().getMessage(session, "DV_TRUE", new String[0]);
        } else {
            return BluelineMessage.getInstance().getMessage(session, "DV_FALSE", new String[0]);
        }
    }

    /**
     * Format a date value using the given locale
     * 
     * @param locale
     *            the locale used for formatting; the default locale if null
     * @param dateValue
     *            Date to be formatted
     * @param toDateTime
     *            false = date, true = date & time
     * @return the formatted date
     */
    public static String formatDateValue(Locale locale, Date dateValue, boolean toDateTime) {
        // A null date is rejected by checkParameterNotNull, and a null locale falls back to the
        // JVM default.
        SednaUtil.checkParameterNotNull(dateValue, "dateValue");

        Locale currentLocale = locale != null ? locale : Locale.getDefault();

        DateFormat dtf;
        if (toDateTime) {
            // Uses a short date with a medium time, or a short date alone; correctYearFormat then
            // widens the pattern.
            dtf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, currentLocale);
        } else {
            dtf = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale);
        }
        correctYearFormat(dtf, currentLocale);
        log.debug("Format date value: " + dateValue.toString());
        return dtf.format(dateValue);
    }

    private String formatDateTimeValue(Date val) {
        return formatDateValue(getSessionLocale(), val, true);
    }

    private String formatDateValue(Date val) {
        return formatDateValue(getSessionLocale(), val, false);
    }

    /**
     * Widens the year, day, month and hour fields of the date format pattern and normalizes separators
     * 
     * @param dtf
     *            the date format
     * @param locale
     *            the locale
     */
    public static void correctYearFormat(DateFormat dtf, Locale locale) {
        // Only SimpleDateFormat patterns can be rewritten; other formats are left unchanged.
        if (dtf instanceof SimpleDateFormat) {
            SimpleDateFormat sdf = (SimpleDateFormat) dtf;
            String pattern = sdf.toPattern();
            boolean changed = false;

            // make the pattern Locale-independent
            if (pattern.contains("yy") && !pattern.contains("yyyy")) {
                // Two-digit years become four digits, and the single y check that follows then
                // sees yyyy and does nothing. For example, a pattern like M/d/yy, h:mm:ss a
                // becomes MM/dd/yyyy hh:mm:ss a after all the steps.
                pattern = pattern.replace("yy", "yyyy");
                changed = true;
            }
            if (pattern.contains("y") && !pattern.contains("yyyy")) {
                pattern = pattern.replace("y", "yyyy");
                changed = true;
            }

            if (pattern.contains("YY") && !pattern.contains("YYYY")) {
                pattern = pattern.replace("YY", "YYYY");
                changed = true;
            }

            // Each check looks for the doubled letter anywhere in the pattern. A pattern that
            // holds both "d" and "dd" is therefore left as it is. "d" and "h" are widened only
            // outside quoted literals, e.g. not in 'de' or 'h'.
            if (pattern.contains("d") && !pattern.contains("dd")) {
                pattern = ExtendedLocale.replaceOutsideQuotes(pattern, 'd', "dd");
                changed = true;
            }

            if (pattern.contains("D") && !pattern.contains("DD")) {
                // D, M and H are widened with a plain replace over the whole pattern.
                pattern = pattern.replace("D", "DD");
                changed = true;
            }

            if (pattern.contains("M") && !pattern.contains("MM")) {
                pattern = pattern.replace("M", "MM");
                changed = true;
            }

            if (pattern.contains("H") && !pattern.contains("HH")) {
                pattern = pattern.replace("H", "HH");
                changed = true;
            }

            if (pattern.contains("h") && !pattern.contains("hh")) {
                pattern = ExtendedLocale.replaceOutsideQuotes(pattern, 'h', "hh");
                changed = true;
            }

            // normalize separators between date and time
            if (pattern.contains("\u00a0")) {
                // Non-breaking spaces become ordinary spaces, and a comma followed by a space
                // becomes a single space, so date and time are separated the same way across
                // locales.
                pattern = pattern.replace('\u00a0', ' ');
                changed = true;
            }
            if (pattern.contains(",")) {
                pattern = pattern.replace(", ", " ");
                changed = true;
            }

            // Polish gets a fixed pattern that replaces everything computed above. toLanguageTag
            // must be exactly pl, so a tag with a region such as pl-PL does not match.
            if (locale != null && "pl".equals(locale.toLanguageTag())) {
                pattern = "dd.MM.yyyy HH:mm:ss";
                changed = true;
            }

            if (changed) {
                // The pattern is applied only if some step changed it.
                sdf.applyPattern(pattern);
            }
        }
    }

    private IObjectClassBase getObjectClassBaseSilenty() {
        // Catches and logs BlueLineException and returns null, for callers that must not fail.
        IObjectClassBase objectClass = null;
        try {
            objectClass = getObjectClassBase();
        } catch (BlueLineException e) {
            log.error("Error fetching object class", e);
        }
        return objectClass;
    }

    /**
     * Adds or replaces a value to a descriptor. This method can directly modifies a single-value descriptor.
     * 
     * @param descriptorNameOrID
     *            the descriptor to be changed
     * @param value
     *            the new value
     */

    public void setDescriptorValue(String descriptorNameOrID, String value) {
        // Looks the descriptor up by name, then by id. An existing entry has its value replaced.
        // Otherwise a new value descriptor holding this one value is created and added, which
        // marks the object dirty.
        IDescriptor descriptor = session.getDocumentServer().getDescriptorForName(session, descriptorNameOrID);
        if (descriptor == null) {
            descriptor = session.getDocumentServer().getDescriptor(descriptorNameOrID, session);
        }

        if (descriptor != null) {
            IValueDescriptor valueDescriptor = getDescriptor(descriptor);
            if (valueDescriptor != null) {
                valueDescriptor.setValue(value);
            } else {
                valueDescriptor = session.getDocumentServer().getClassFactory()
                        .getValueDescriptorInstance(descriptor, new String[] { value });
                addDescriptor(valueDescriptor);
            }
        } else
            throw new SEDNABlueLineException("Descriptor with name / ID \"" + descriptorNameOrID + "\" not found");
    }

    /**
     * Gets the string value of a descriptor
     */
    @Override
    public String getDescriptorValue(String descriptorNameOrID) {
        // Resolution order is regular descriptor by name, then internal descriptor by name, then
        // descriptor by id, so a name takes precedence over an id.
        IDescriptor descriptor = this.session.getDocumentServer().getDescriptorForName(session, descriptorNameOrID);
        if (descriptor == null) {
            descriptor = session.getDocumentServer().getInternalDescriptor(session, descriptorNameOrID);
        }
        if (descriptor == null) {
            descriptor = session.getDocumentServer().getDescriptor(descriptorNameOrID, session);
        }
        if (descriptor != null) {
            IValueDescriptor valueDescriptor = getDescriptor(descriptor);
            if (null != valueDescriptor) {
                // The string values are joined by getStringForValues.
                String[] values = valueDescriptor.getStringValues();
                if (values != null) {
                    return getStringForValues(values);
                }
            }
        }
        return null;
    }

    private String getStringForValues(String[] values) {
        // One value is returned as is, several become [a,b,c] without spaces, and an empty array
        // gives null.
        if (values.length == 1) {
            return values[0];
        }
        if (values.length > 1) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                if (i != values.length - 1) {
                    sb.append(',');
                }
            }
            sb.append("]");
            return sb.toString();
        }
        return null;
    }

    /**
     * @return the attribute of the Sedna entity with the given ID, or null
     */
    public Attribute getSednaFulltextAttribute(String attributeID) {
        // Reads the attribute by key id from the entity; Score and HotSpot use it for their
        // attributes.
        return (getSednaInformationObject() != null) ? getSednaInformationObject()
                .getAttributeByKeyID(attributeID) : null;
    }

    public String getOwnerID() {
        // A pending owner from setOwnerID takes precedence over the entity owner. Either internal
        // id is turned into its external form with the 20000001 prefix.
        if (ownerID == null) {
            return CsbBluelineUtils.getExternalId("20000001", sednaInformationObject.getOwnerId());
        }

        return CsbBluelineUtils.getExternalId("20000001", ownerID);
    }

    protected boolean isOwnerChanged() {
        // True once setOwnerID has stored a new owner; setDirty(false) does not reset it.
        return (ownerID != null);
    }

    public void setOwnerID(String ownerID) {
        if (ownerID == null)
            throw new SEDNABlueLineException("Owner cant be null");

        // The user must exist on the document server; a null id or an unknown user throws.
        IUser objectOwner = session.getDocumentServer().getUser(session, ownerID);

        if (objectOwner == null)
            throw new SEDNABlueLineException("Owner not found");

        String oldOwnerId = getOwnerID();
        // The current owner id is compared with both the user's external and internal id. Setting
        // the same owner again is therefore a no-op and does not mark the owner dirty.
        if (objectOwner.getID().equals(oldOwnerId) || objectOwner.getInternalId().equals(oldOwnerId)) {
            return;
        }
        // The internal id is stored, and getOwnerID turns it back into the external form.
        this.ownerID = objectOwner.getInternalId();
        this.ownerDirty = true;
    }

    /**
     * get the ChildObject instance
     */
    protected ChildObject getChildObject() {
        ChildObject childobject = null;

        // Only entities that are ChildObject instances can have a primary parent; all others give
        // null.
        if (this.getSednaInformationObject() instanceof ChildObject) {
            childobject = (ChildObject) this.getSednaInformationObject();
        }

        return childobject;
    }

    private String getPrimaryParentTypeID(IObjectClassBase baseClass) {
        // Only process types, folder classes and archive classes carry a primary parent type; any
        // other class gives null.
        String primaryParentTypeID = null;
        if (baseClass instanceof IProcessType) {
            primaryParentTypeID = ((IProcessType) baseClass).getPrimaryParentTypeID();
        } else if (baseClass instanceof IArchiveFolderClass) {
            primaryParentTypeID = ((IArchiveFolderClass) baseClass).getPrimaryParentTypeID();
        } else if (baseClass instanceof IArchiveClass) {
            primaryParentTypeID = ((IArchiveClass) baseClass).getPrimaryParentTypeID();
        }
        return primaryParentTypeID;
    }

    /**
     * @param typeID
     * @return classID
     */
    public String getClassIdentifier(String typeID) {
        return getClassIdentifier(session, typeID);
    }

    public static String getClassIdentifier(ISession session, String typeID) {
        IArchiveFolderClass archiveFolderClass = session.getDocumentServer().getArchiveFolderClass(typeID, session);
        if (archiveFolderClass != null) {
            return "R";
        }

        IDirectoryType directoryType = session.getDocumentServer().getDirectoryType(session, typeID);
        if (directoryType != null) {
            return "I";
        }

        IDirectoryType favoriteType = session.getDocumentServer().getFavoriteType(session, typeID);
        if (favoriteType != null) {
            return "F";
        }

        IArchiveClass archiveClass = session.getDocumentServer().getArchiveClass(typeID, session);
        if (archiveClass != null) {
            return "D";
        }

        if (session.isBpmServiceSupported()) {
            IProcessType processType = session.getBpmService().getProcessType(typeID);
            if (processType != null) {
                return "T";
            }
        }

        return null;
    }

    /**
     * @param session
     * @param typeID
     * @return IObjectClassBase
     */

    public static IObjectClassBase getObjectClassBase(ISession session, String typeID) {
        // Returns the first class found, in this order: folder class, process type (only with BPM
        // support), directory type, favorite type, archive class. The order differs from
        // getClassIdentifier, so process types are found before directory types here.
        IArchiveFolderClass archiveFolderClass = session.getDocumentServer().getArchiveFolderClass(typeID, session);
        if (archiveFolderClass != null) {
            return archiveFolderClass;
        }

        if (session.isBpmServiceSupported()) {
            IProcessType processType = session.getBpmService().getProcessType(typeID);
            if (processType != null) {
                return processType;
            }
        }

        IDirectoryType directoryType = session.getDocumentServer().getDirectoryType(session, typeID);
        if (directoryType != null) {
            return directoryType;
        }

        IDirectoryType favoriteType = session.getDocumentServer().getFavoriteType(session, typeID);
        if (favoriteType != null) {
            return favoriteType;
        }

        IArchiveClass archiveClass = session.getDocumentServer().getArchiveClass(typeID, session);
        if (archiveClass != null) {
            return archiveClass;
        }

        return null;
    }

    /**
     * @param typeName
     *            possible values: DIRECTORY, FAVORITE, RECORD, FOLDER, DOCUMENT, PROCESS, TASK, REPORTING
     * @return strClassIdentifier
     */
    public static String getClassIdentifierByName(String typeName) {
        // Maps type names to one-letter codes, with RECORD and FOLDER sharing R; unknown names are
        // logged and give null. PROCESS maps to P here, while getClassIdentifier returns T for a
        // process type id.
        switch (typeName) {
        case "DIRECTORY":
            return "I";
        case "RECORD":
        case "FOLDER":
            return "R";
        case "PROCESS":
            return "P";
        case "FAVORITE":
            return "F";
        case "TASK":
            return "T";
        case "DOCUMENT":
            return "D";
        case "REPORTING":
            return "Q";
        default:
            log.warn("Could not find class identifier for name " + typeName);
            return null;
        }
    }

    public IInformationObject getPrimaryParent() {
        // The parent must live in the primary-parent database of this object's database, and its
        // class code comes from the parent type of this object's class. Without a primary parent
        // UUID the result is null. With one, any failure to find the parent throws.
        ChildObject child = getChildObject();
        if (child != null) {
            String uuid = child.getPrimaryParentObject();
            if (uuid != null) {
                IDatabase db = session.getDatabase(this.sednaInformationObject.getContentRepositoryId());

                // A database without a primary-parent database leaves db null, which ends in the
                // not-found exception below.
                if (db != null && db.getPrimaryParentDatabaseID() != null) {
                    db = session.getDatabase(db.getPrimaryParentDatabaseID());
                } else {
                    db = null;
                }

                if (db != null) {
                    IObjectClassBase baseClass = getObjectClassBase();
                    String primaryParentTypeID = getPrimaryParentTypeID(baseClass);
                    String identifier = getClassIdentifier(primaryParentTypeID);

                    DocumentID docid = null;

                    // A known class code builds an id for a direct lookup. An unknown one falls
                    // back to searching the UUID as a folder (R) among current versions.
                    if (identifier != null) {
                        docid = new DocumentID(uuid, db.getDatabaseName(), null, null, identifier);
                    }

                    if (docid != null) {
                        IInformationObject informationObject = this.session.getDocumentServer()
                                .getInformationObjectByID(docid.getID(), this.session, 3);
                        // With a known class code, a missing object throws at once and the message
                        // names the identifier.
                        if (informationObject != null) {
                            return informationObject;
                        } else {
                            throw new SEDNABlueLineException("PrimaryParent object with ID \"" + uuid + "\" ("
                                    + identifier + ") was not found.");
                        }
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        docid = new DocumentID(uuid, db.getDatabaseName(), null, null, "R");
                        list.add(docid.getID());
                        IDocumentHitList hitList = this.session.getDocumentServer()
                                .getDocumentsByIdsFrom30(list, this.session, VersionIdentifier.CURRENT_VERSION, 3, true);
                        if (hitList != null && hitList.getInformationObjects().length > 0) {
                            return hitList.getInformationObjects()[0];
                        }
                    }
                }
                throw new SEDNABlueLineException("PrimaryParent object with ID \"" + uuid + "\" was not found.");
            }
        }
        return null;
    }

    public boolean hasPrimaryParent() {
        ChildObject child = getChildObject();
        if (child != null) {
            return (child.getPrimaryParentObject() != null);
        }
        return false;
    }

    public String getPrimaryParentUUID() {
        ChildObject child = getChildObject();
        if (child != null) {
            return child.getPrimaryParentObject();
        }
        return null;
    }

    /**
     * Returns all notification subscriptions from current information object.
     * 
     * @return the notification subscriptions for this information object
     */
    public INotificationSubscription[] getNotificationSubscriptions() {
        Set<ObjectSubscription> subscriptions;
        // Finds subscriptions by the entity's id and content repository. Service errors are
        // rethrown as SEDNABlueLineException.
        try {
            subscriptions = session.getSednaSession().getNotificationService()
                    .findSubscriptionsByObject(this.getSednaInformationObject().getSednaId(),
                            this.getSednaInformationObject().getContentRepositoryId());
        } catch (NotificationServiceException e) {
            throw new SEDNABlueLineException(e);
        }
        List<INotificationSubscription> list = new ArrayList<>();
        for (ObjectSubscription s : subscriptions) {
            NotificationSubscription notificationSubscription = new NotificationSubscription(s, this.session, this);
            list.add(notificationSubscription);
        }

        // Returns an empty array, never null, when there are no subscriptions.
        INotificationSubscription rc[] = new INotificationSubscription[list.size()];
        if (rc.length > 0) {
            list.toArray(rc);
        }

        return rc;
    }

    private Subscription createPersonalObjectSubscription() {
        // Creates the subscription with the factory overload for the entity's runtime class.
        // Entities that are not a Document, CompoundEntity or ProcessInstance throw.
        Object object = getSednaInformationObjectForNotifications();

        try {
            if (object instanceof com.sytavia.sedna.client.model.Document) {
                return session.getSednaSession().getNotificationFactory()
                        .createPersonalObjectSubscription((com.sytavia.sedna.client.model.Document) object);
            } else if (object instanceof CompoundEntity) {
                return session.getSednaSession().getNotificationFactory()
                        .createPersonalObjectSubscription((CompoundEntity) object);
            } else if (object instanceof ProcessInstance) {
                return session.getSednaSession().getNotificationFactory()
                        .createPersonalObjectSubscription((ProcessInstance) object);
            }
        } catch (NoPermissionException e) {
            throw new SEDNABlueLineException(e);
        }

        // default
        throw new SEDNABlueLineException("Invalid information object type for creating a notification subscription");
    }

    private Subscription createPublicObjectSubscription() {
        Object object = getSednaInformationObjectForNotifications();

        // Create subscription
        Set<User> users = new HashSet<>();
        // The public subscription lists only the current user as receiver; groups, external
        // receivers and attribute definitions stay empty.
        users.add(session.getUser().getSednaObject()); // added "receiver user ids"
        Set<Group> groups = new HashSet<>(); // not added
        Set<String> externalReceivers = new HashSet<>(); // not added
        Set<AttributeDefinition> attributeDefinifions = new HashSet<>(); // not added

        try {
            if (object instanceof com.sytavia.sedna.client.model.Document) {
                return session.getSednaSession().getNotificationFactory()
                        .createPublicObjectSubscription((com.sytavia.sedna.client.model.Document) object, users, groups, externalReceivers, attributeDefinifions);
            } else if (object instanceof CompoundEntity) {
                return session.getSednaSession().getNotificationFactory()
                        .createPublicObjectSubscription((CompoundEntity) object, users, groups, externalReceivers, attributeDefinifions);
            } else if (object instanceof ProcessInstance) {
                return session.getSednaSession().getNotificationFactory()
                        .createPublicObjectSubscription((ProcessInstance) object, users, groups, externalReceivers, attributeDefinifions);
            }
        } catch (NoPermissionException e) {
            throw new SEDNABlueLineException(e);
        }

        // default
        throw new SEDNABlueLineException("Invalid information object type for creating a notification subscription");
    }

    public INotificationSubscription createNotificationSubscription(SubscriptionType subscriptionType) {
        // Rejects a null type, external documents, and any type other than PERSONAL or PUBLIC.
        if (subscriptionType == null) {
            throw new SEDNABlueLineException("Invalid parameter \"subscriptionType\": " + subscriptionType);
        }

        if (this instanceof IDocument && ((IDocument) this).isExternal()) {
            throw new SEDNABlueLineException("Cannot create notification subscription for external documents");
        }

        Subscription subscription;

        switch (subscriptionType) {

        case PERSONAL:
            subscription = createPersonalObjectSubscription();
            break;

        case PUBLIC:
            subscription = createPublicObjectSubscription();
            break;

        default:
            throw new SEDNABlueLineException("Creating notification subscriptions of type \"" + subscriptionType
                    + "\" is not allowed.");
        }

        NotificationSubscription notificationSubscription = new NotificationSubscription(subscription, this.session,
                this);
        // After wrapping, the receiver user ids of the object details are cleared and the
        // subscription is made active. The current role's internal id is stored when a role is
        // set.
        if (notificationSubscription.getObjectSubscriptionDetails() != null) {
            notificationSubscription.getObjectSubscriptionDetails().setReceiverUserIDs(new String[] {});
        }
        notificationSubscription.setActive(true);
        Role role = (Role) this.session.getCurrentRole();
        if (role != null) {
            notificationSubscription.getSubscriptionDetails().setRoleID(role.getInternalId());
        }
        return notificationSubscription;
    }

    public List<IFeedEntry> getFeedEntries(List<FeedEntryType> feedEntryTypes, Date auditStartDate, Date auditEndDate) {
        // Without referenced objects, the process-instance audit entries are resolved from the
        // server.
        return getFeedEntries(feedEntryTypes, auditStartDate, auditEndDate, null);
    }

    public List<IFeedEntry> getFeedEntries(List<FeedEntryType> feedEntryTypes, Date auditStartDate, Date auditEndDate,
            List<IInformationObject> referencedObjects) {
        List<IFeedEntry> feedEntries = new ArrayList<>();

        // Tasks always get an empty, modifiable list.
        if (this instanceof ITask) {
            // No feed entries are returned for tasks
            return feedEntries;
        }

        // A null or empty type list also yields an empty, modifiable list. Otherwise the collected
        // entries are sorted and returned unmodifiable.
        if (feedEntryTypes != null && !feedEntryTypes.isEmpty()) {
            // Comments
            if (feedEntryTypes.contains(FeedEntryType.COMMENT)) {
                // Comment and rating entries load their collections if needed.
                for (ICommentItem commentItem : getCommentItems().getItems()) {
                    feedEntries.add(new FeedEntry(session, this, commentItem, false));
                }
            }

            // Ratings
            if (feedEntryTypes.contains(FeedEntryType.RATING)) {
                for (IRatingItem ratingItem : getRatingItems().getItems()) {
                    feedEntries.add(new FeedEntry(session, this, ratingItem, false));
                }
            }

            // Related Tasks (only on Process Instances)
            if (feedEntryTypes.contains(FeedEntryType.TASK)
                    && (this instanceof com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance)) {
                // Task entries exist only for process instances, one entry per task found.
                com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance pi = ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) this);
                for (ITask task : pi.findTasks()) {
                    feedEntries.add(new FeedEntry(session, this, task));
                }
            }

            // Audit Trail
            if (feedEntryTypes.contains(FeedEntryType.AUDIT_TRAIL)) {
                // The audit query is prepared by the concrete class, and objects of other classes
                // add no audit entries. The search covers only this object's content repository.
                IAuditQuery auditQuery = null;
                if (this instanceof com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) {
                    auditQuery = ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) this).prepareAuditTrailQuery();
                } else if (this instanceof Record) {
                    auditQuery = ((Record) this).prepareAuditTrailQuery();
                } else if (this instanceof Document) {
                    auditQuery = ((Document) this).prepareAuditTrailQuery();
                }
                if (auditQuery != null) {
                    auditQuery.setStartDate(auditStartDate);
                    auditQuery.setEndDate(auditEndDate);

                    List<IContentRepository> contentRepositories = new ArrayList<>();
                    IContentRepository repository = session.getDocumentServer().getMetaDataConnector(session).getContentRepository(this.getSednaInformationObject().getContentRepositoryId());
                    if (repository != null) {
                        contentRepositories.add(repository);
                    }

                    for (IAuditRecord auditRecord : session.getDocumentServer().getAuditTrailService(session)
                            .searchAuditRecords(auditQuery, contentRepositories, true)) {
                        feedEntries.add(new FeedEntry(session, this, auditRecord, FeedEntryType.AUDIT_TRAIL));
                    }
                }
            }

            if (feedEntryTypes.contains(FeedEntryType.PI_MAIN_DOCUMENT_AUDIT_TRAIL)
                    && this instanceof com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) {
                com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance pi = ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) this);
                if (pi.getMainInformationObjectID() != null) {
                    // The main information object is taken from referencedObjects when one has the
                    // same unique key, and fetched by id otherwise. Its audit query is searched in
                    // that object's repository.
                    DocumentID docid = new DocumentID(pi.getMainInformationObjectID());
                    List<IInformationObject> cachedObjects = (referencedObjects != null) ? referencedObjects : new ArrayList<>();
                    IInformationObject informationObject = cachedObjects.stream()
                            .filter(i -> i.getID() != null && (i.getDocumentID().getUniqueKey().equals(docid.getUniqueKey())))
                            .findAny()
                            .orElseGet(() -> session.getDocumentServer()
                                    .getInformationObjectByID(pi.getMainInformationObjectID(), session));
                    IAuditQuery auditQuery = pi.getAuditQueryFromInformationObject(informationObject);
                    if (auditQuery != null) {
                        auditQuery.setStartDate(auditStartDate);
                        auditQuery.setEndDate(auditEndDate);

                        List<IContentRepository> contentRepositories = new ArrayList<>();
                        IContentRepository repository = session.getDocumentServer().getMetaDataConnector(session)
                                .getContentRepository(informationObject.getDatabaseID());
                        if (repository != null) {
                            contentRepositories.add(repository);
                        }

                        for (IAuditRecord auditRecord : session.getDocumentServer().getAuditTrailService(session)
                                .searchAuditRecords(auditQuery, contentRepositories, true)) {
                            feedEntries
                                    .add(new FeedEntry(session, this, auditRecord, FeedEntryType.PI_MAIN_DOCUMENT_AUDIT_TRAIL));
                        }
                    }
                }
            }

            if (feedEntryTypes.contains(FeedEntryType.PI_DOCUMENTS_AUDIT_TRAIL)
                    && this instanceof com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) {
                List<IInformationObject> cachedObjects;
                // Without referenced objects, the process instance's links are resolved using the
                // process type's version identifier, or the current version when none is set.
                if (referencedObjects == null || referencedObjects.isEmpty()) {
                    VersionIdentifier versionIdentifier = ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) this).getProcessType()
                            .getReferencedInformationObjectVersionIdentifier();
                    if (versionIdentifier == null) {
                        versionIdentifier = VersionIdentifier.CURRENT_VERSION;
                    }
                    IDocumentHitList htl = ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) this)
                            .findInformationObjectLinks()
                            .resolveInformationObjects(versionIdentifier, 1, true);
                    cachedObjects = Arrays.asList(htl.getInformationObjects());
                } else {
                    cachedObjects = referencedObjects;
                }

                Set<String> contentRepositoryIDs = new HashSet<>();
                List<IAuditTargetReference> references = new ArrayList<>();
                // Target references from every referenced object's prepared audit query are merged
                // into one query, which is searched across the set of their content repositories.
                // For a task, the query of its process instance is used.
                for (IInformationObject refObject : cachedObjects) {
                    contentRepositoryIDs.add(refObject.getDatabaseID());

                    IAuditQuery preparedQuery = null;
                    if (refObject instanceof IFolder) {
                        preparedQuery = ((IFolder) refObject).prepareAuditTrailQuery();
                    } else if (refObject instanceof IDocument) {
                        preparedQuery = ((IDocument) refObject).prepareAuditTrailQuery();
                    } else if (refObject instanceof ITask) {
                        IProcessInstance pi = ((ITask) refObject).getProcessInstance();
                        preparedQuery = pi.prepareAuditTrailQuery();
                    }
                    if (preparedQuery != null) {
                        references.addAll(preparedQuery.getTarget1References());
                    }
                }
                IAuditQuery query = session.getDocumentServer().getAuditTrailService(session).getFactory()
                        .createAuditQuery();
                query.setTarget1References(references);
                query.setStartDate(auditStartDate);
                query.setEndDate(auditEndDate);

                List<IContentRepository> contentRepositories = new ArrayList<>();
                for (String contentRepositoryID : contentRepositoryIDs) {
                    IContentRepository cr = session.getDocumentServer().getMetaDataConnector(session)
                            .getContentRepository(contentRepositoryID);
                    if (cr != null) {
                        contentRepositories.add(cr);
                    }
                }

                for (IAuditRecord auditRecord : session.getDocumentServer().getAuditTrailService(session)
                        .searchAuditRecords(query, contentRepositories, true)) {
                    feedEntries.add(new FeedEntry(session, this, auditRecord, FeedEntryType.PI_DOCUMENTS_AUDIT_TRAIL));
                }
            }

            // Comments for related versions
            if (feedEntryTypes.contains(FeedEntryType.RELATED_VERSION_COMMENT)) {
                // Related-version entries are built with the flag set to true.
                for (ICommentItem commentItem : getRelatedCommentItems().getItems()) {
                    feedEntries.add(new FeedEntry(session, this, commentItem, true));
                }
            }

            // Ratings for related versions
            if (feedEntryTypes.contains(FeedEntryType.RELATED_VERSION_RATING)) {
                for (IRatingItem ratingItem : getRelatedRatingItems().getItems()) {
                    feedEntries.add(new FeedEntry(session, this, ratingItem, true));
                }
            }

            // Sort feed
            feedEntries.sort(InformationObject::compareTimestamps);

            // Sorted with compareTimestamps before being wrapped unmodifiable.
            return Collections.unmodifiableList(feedEntries); // Make the returned feed unmodifiable
        } else
            return feedEntries;
    }

    private static int compareTimestamps(IFeedEntry a, IFeedEntry b) {
        // The following code sorts the entries descending, so that the newest entry is the first one in the list.
        int value;
        // Entries without a timestamp sort before all others, and two without one are equal.
        // Otherwise b is compared with a, so a timestamp of 20 comes before 10.
        if (b.getTimestamp() != null) {
            value = a.getTimestamp() != null ? b.getTimestamp().compareTo(a.getTimestamp()) : -1;
        } else {
            value = a.getTimestamp() != null ? 1 : 0;
        }
        return value;
    }

    public IAdditionalItems<ICommentItem> getRelatedCommentItems() {
        // Related collections are created lazily like the others, keyed by the comment and rating
        // attributes with the related flag set. resetRelatedAdditionalItems clears them.
        initRelatedCommentItems();
        return relatedCommentItems;
    }

    private void initRelatedCommentItems() {
        if (relatedCommentItems == null) {
            relatedCommentItems = new AdditionalItems<ICommentItem>(this, session, "00000002-0002-9000-0000-000000000085", true);
        }
    }

    public IAdditionalItems<IRatingItem> getRelatedRatingItems() {
        initRelatedRatingItems();
        return relatedRatingItems;
    }

    private void initRelatedRatingItems() {
        if (relatedRatingItems == null) {
            relatedRatingItems = new AdditionalItems<IRatingItem>(this, session, "00000002-0002-9000-0000-000000000087", true);
        }
    }

    public String findAdaptiveCard(String templateID, Locale locale, Map<String, String> parameters) {
        // Builds a reference to this object through the server and asks the notification service
        // for adaptive cards with the given template. The session locale is used when locale is
        // null.
        VersionedInformationObjectReference[] viors = new VersionedInformationObjectReference[] {
                getServer().createReferenceForInformationObject(getSession(), getID(), false, true) };

        try {
            List<String> jsonStrings = getSednaSession().getNotificationService().retrieveAdaptiveCards(viors, parameters,
                    locale != null ? locale : getSessionLocale(), templateID);
            // Only the first JSON string is returned. Extra ones are logged as a warning, and an
            // empty result gives null.
            if (CollectionUtils.isNotEmpty(jsonStrings)) {
                if (jsonStrings.size() > 1) {
                    log.warn("more than one json representation returned by findAdaptiveCard() " + jsonStrings);
                }
                return jsonStrings.get(0);
            } else {
                log.info("No json representation returned by findAdaptiveCard() " + jsonStrings);
                return null;
            }

        } catch (NotificationServiceException e) {
            throw new BlueLineException(e);
        }
    }

    public void reindexFulltext() {
        // Only DOCUMENT objects can be reindexed, and the document's entity is passed to the
        // document service.
        if (getInformationObjectType() == InformationObjectType.DOCUMENT) {
            try {
                session.getSednaSession().getDocumentService().reindexFulltext(((Document) getDocument()).getSednaObject());
            } catch (DocumentServiceException e) {
                throw new SEDNABlueLineException(e);
            }
        } else {
            throw new SEDNABlueLineException("Reindexing fulltext is not supported for information object type "
                    + getInformationObjectType().name());
        }
    }

    public boolean executeDmnDefinition(IDmnDefinition dmnDefinition) {
        // The dirtiness check depends on the type: documents and folders use isDirty, tasks check
        // the process instance together with the task, and process instances check only
        // themselves. Other types throw, and a dirty object throws, so the definition runs only on
        // an unchanged object.
        checkParameterNotNull(dmnDefinition, "dmnDefinition");
        boolean objectIsDirty = false;
        switch (this.getInformationObjectType()) {
        case DOCUMENT:
        case FOLDER:
            objectIsDirty = this.isDirty();
            break;
        case TASK:
            if (((Task) this).isDirty(ProcessInstanceScope.PROCESS_INSTANCE_WITH_TASK)) {
                objectIsDirty = true;
            }
            break;
        case PROCESS_INSTANCE:
            if (((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) this)
                    .isDirty(ProcessInstanceScope.PROCESS_INSTANCE_ONLY)) {
                objectIsDirty = true;
            }
            break;

        default:
            throw new BlueLineException(
                    "execute DMN definition is only supported for process instances, tasks, documents and records.");
        }
        if (objectIsDirty) {
            throw new BlueLineException("execute DMN definition is not allowed, if the information object is dirty.");
        }

        try {
            // Runs the definition against this object's reference. The service's boolean result is
            // returned, and its errors are wrapped.
            return this.getSednaSession().getDMNService().executeDMNDefinition(dmnDefinition.getID(), this.getReference());
        } catch (DMNServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    public boolean areDescriptorsCompletelyFetched() {

        // A null flag counts as complete; only an explicit false reports missing descriptors.
        boolean allFetched = true;
        if (this.descriptorsCompletelyFetched != null && !this.descriptorsCompletelyFetched) {
            allFetched = false;
        }

        return allFetched;
    }

    public void defineSingleValueQuerySelectMode(boolean singleValueQuerySelectMode) {
        // Stores the mode. If the list is not yet marked complete, it becomes complete unless the
        // mode is on and the class uses multi-valued descriptors. For example, mode on with a
        // multi-valued class gives false, so reading a multi-valued descriptor later fetches the
        // rest.
        this.singleValueQuerySelectMode = singleValueQuerySelectMode;

        if (this.descriptorsCompletelyFetched == null || !this.descriptorsCompletelyFetched) {
            this.descriptorsCompletelyFetched = !this.singleValueQuerySelectMode
                    || !this.getObjectClassBase().usesMultiValueDescriptors();
        }
    }

    public void ensureDescriptorsCompletelyFetched() {
        // Does nothing while the flag is still null, or while a dirty check is running, which
        // stops re-entry from the isDirty calls below.
        if (!dirtyCheckActive && this.descriptorsCompletelyFetched != null) {
            // A fetch is needed only in single-value query mode with the flag false. The object is
            // then refreshed if neither it nor its task or process instance is dirty.
            if (this.singleValueQuerySelectMode != null && this.singleValueQuerySelectMode && !this.areDescriptorsCompletelyFetched()) {

                // start dirty check
                this.dirtyCheckActive = true;
                boolean isDirty;
                try {
                    // check task
                    boolean isTaskDirty = this instanceof Task && ((Task) this).isDirty(ProcessInstanceScope.WHOLE_PROCESS_INSTANCE);
                    // check PI
                    boolean isPIDirty = this instanceof com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance
                            && ((com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance) this)
                                    .isDirty(ProcessInstanceScope.WHOLE_PROCESS_INSTANCE);

                    isDirty = this.isDirty() || isTaskDirty || isPIDirty;
                    if (!isDirty) {
                        this.refresh(false);
                    }
                } finally {
                    // The guard is cleared in finally, so an exception during the check or the
                    // refresh does not leave it set.
                    this.dirtyCheckActive = false;
                }
                // end dirty check

                if (isDirty) {
                    // A dirty object throws before the flag is set, so a later call tries again.
                    throw new SEDNABlueLineException(
                            "Cannot fetch missing descriptors because InformationObject is dirty.");
                }

            }
            // This is also reached outside single-value mode, which marks the list complete
            // without a refresh.
            this.descriptorsCompletelyFetched = true;
        }

    }

    /**
     * Removes all already loaded multi value descriptors
     */
    public void unFetchMultiValueDescriptors() {
        // Keeps only single-valued descriptors and marks the list incomplete, but only if at least
        // one multi-valued descriptor was dropped. The list is then replaced by a new ArrayList.
        if (this.descriptors != null && !this.descriptors.isEmpty()) {
            int descCountBefore = this.descriptors.size();
            int singleValDescCount = 0;
            ArrayList<ValueDescriptor> onlySingleValDescriptors = new ArrayList<>(descCountBefore);
            for (ValueDescriptor valDesc : this.descriptors) {
                if (valDesc.getMultiValueType() == 0) {
                    onlySingleValDescriptors.add(valDesc);
                    singleValDescCount++;
                }

            }
            if (singleValDescCount < descCountBefore) {
                this.descriptorsCompletelyFetched = false;
                this.descriptors = onlySingleValDescriptors;
            }
        } else {
            log.info("Cannot unfetch multi value descriptors because there are no loaded descriptors");
        }
    }

    /**
     * @param descriptorName
     *            (internal) name of descriptor
     * @return true, if object contains descriptor
     */
    public boolean containsDescriptor(String descriptorName) {
        // Checks loaded descriptors only, by internal name, and never fetches.
        return this.descriptors.stream().anyMatch(e -> e.getName().equals(descriptorName));
    }

    @Override
    public String toString() {
        String displayName;
        try {
            // Uses getDisplayName(false) so that printing the object never fetches multi-valued
            // descriptors. Any runtime failure leaves only the id.
            displayName = getDisplayName(false);
        } catch (RuntimeException e) {
            displayName = null;
        }

        String id;
        // Objects without an entity or a Sedna id are labelled as not archived instead of calling
        // getID.
        if (this.getSednaInformationObject() != null && this.getSednaInformationObject().getSednaId() != null) {
            id = getID();
        } else {
            id = "non archived information object";
        }

        // A blank display name gives the id alone; otherwise the result is the name followed by
        // the id in parentheses.
        if (displayName != null && displayName.trim().length() > 0) {
            return displayName + " (" + id + ")";
        } else {
            return id;
        }

    }

    /**
     * Get first version date if available
     * 
     * @return first version date or null
     */
    protected abstract Date getFirstVersionDate();

    protected boolean isNewDateOlderOrEqual(Date oldDate, Date newDate) {
        // True when both dates are null or when newDate is not after oldDate. A null on only one
        // side gives false.
        if (oldDate == null) {
            return newDate == null;
        } else {
            if (newDate == null) {
                return false;
            }
            return oldDate.compareTo(newDate) >= 0;
        }
    }

    protected boolean isPrimaryParentUnchanged(ChildObject otherChildObject) {
        boolean primaryParentUnchanged = true;
        // Without a child object on this side, the primary parent counts as unchanged. Otherwise
        // both values must be null or equal strings.
        if (getChildObject() != null) {
            String newPrimaryParent = otherChildObject.getPrimaryParentObject();
            String oldPrimaryParent = getChildObject().getPrimaryParentObject();
            primaryParentUnchanged = (newPrimaryParent == null && oldPrimaryParent == null)
                    || // PP is unset
                    (newPrimaryParent != null && newPrimaryParent.equals(oldPrimaryParent)); // PP is set and equal to
                                                                                             // old PP
        }
        return primaryParentUnchanged;
    }

    /**
     * Get the link type which can be used to link documents, folders and task in the blueline
     * 
     * @param informationObject
     *            for which linktype must be found
     * 
     * @return linkType; an exception is thrown if no link type could be found
     */
    public static FMLinkType getLinkTypeForInformationObject(IInformationObject informationObject) {
        // Tasks and process instances both link as TASK; all other types throw.
        switch (informationObject.getInformationObjectType()) {
        case DOCUMENT:
            return FMLinkType.DOCUMENT;

        case FOLDER:
            return FMLinkType.FOLDER;

        case TASK:
        case PROCESS_INSTANCE:

            return FMLinkType.TASK;

        default:
            throw new SEDNABlueLineException("Information objects of type "
                    + informationObject.getInformationObjectType() + " cannot be linked.");
        }
    }

    public IRelatedObjectInformation getRelatedObjectInformation() {
        // The cache is reused only while its UUID still equals the current primary parent UUID;
        // otherwise it is dropped.
        if (relatedObjectInformation != null) {
            String uuid = getUUIDFromRelatedObjectInformation();
            if ((uuid != null) && (uuid.equals(getPrimaryParentUUID()))) {
                return relatedObjectInformation;
            }
            relatedObjectInformation = null;
        }
        if (getPrimaryParentUUID() != null) {
            // Rebuilds the cache from getPrimaryParent. A runtime failure is logged at info and
            // gives null, and the cache stays empty.
            try {
                IInformationObject io = getPrimaryParent();
                if (io != null) {
                    relatedObjectInformation = new RelatedObjectInformation(session, io);
                    return relatedObjectInformation;
                } else {
                    return null;
                }
            } catch (RuntimeException e) {
                log.info("Could not fetch related object information from primary parent " + getPrimaryParentUUID()
                        + " because: " + e.getMessage());
                return null;
            }
        } else
            return null;
    }

    private String getUUIDFromRelatedObjectInformation() {
        String uuid = null;
        if (relatedObjectInformation != null) {
            // Reads the UUID through the internal UUID descriptor of the cached information; no
            // values gives null.
            IDescriptor desc = session.getDocumentServer().getInternalDescriptor(session, "UUID");
            IValueDescriptor vd = relatedObjectInformation.getDescriptor(desc);
            if ((vd != null) && (vd.getStringValues().length > 0))
                uuid = vd.getStringValues()[0];
        }
        return uuid;
    }

    public void setRelatedObjectInformation(IRelatedObjectInformation relatedObjectInformation) {
        // A value set here is still checked against the primary parent UUID on the next get.
        this.relatedObjectInformation = relatedObjectInformation;
    }
}
