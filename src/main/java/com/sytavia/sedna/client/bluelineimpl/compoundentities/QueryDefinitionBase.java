/*
 * Holds the shared search settings of a query definition: period type, version selection,
 * retention state (trash behaviour), task and reminder status filters, object types, extended
 * FROM/WHERE text and a hit limit. It loads them from a QueryDefinition model and maps them back
 * to model enums. Once a new value differs from the stored one, each Internal setter asks the
 * session's document server whether its major version is at least 3. Below that, the getters of
 * the newer settings return fixed defaults, and setters accept only default values and throw
 * SEDNABlueLineException otherwise. backup() snapshots the fields into a second instance, and
 * rollback() restores them, with the dirty and changed flags deciding when a snapshot is taken.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IQueryDefinitionBase;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.SearchPeriodType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.QueryDefinition;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.SchemaType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryDefinitionBase implements IQueryDefinitionBase {

    /**
     * Message for every SEDNABlueLineException raised when a non-default value is set against a
     * server whose major version is below 3.
     */
    private static final String FEATURE_IS_NOT_SUPPORTED_IN_CSB_V3_0 = "Feature is not supported in CSB < v3.0";

    /**
     * Period types that isPeriodTypeSupportedForNodes accepts; any other type, and null, is
     * rejected there.
     */
    private static final SearchPeriodType[] validPeriodTypesForNodes = { SearchPeriodType.MODIFICATION_DATE, SearchPeriodType.CREATION_DATE, SearchPeriodType.INSTANCE_DATE };
    private static Log logger = LogFactory.getLog(QueryDefinitionBase.class);

    // Defaults
    private VersionIdentifier versionIdentifier = VersionIdentifier.CURRENT_VERSION;
    /**
     * INSTANCE_DATE is also the only period type that older servers report or accept.
     */
    private SearchPeriodType periodType = SearchPeriodType.INSTANCE_DATE;
    /**
     * Stays null until initValues or a setter assigns it, so on a version 3 server the getter can
     * return null.
     */
    private InformationObjectType[] informationObjectTypes = null;
    // 1 = non-deleted objects, 2 = only deleted objects, 3 = any objects
    private int retentionState = 1;
    /**
     * Null until loaded or set; a null set and an empty set both count as unset when an older
     * server rejects non-default values.
     */
    private Set<ReminderStatus> reminderStatuses = null;
    private Set<TaskStatus> taskStatuses = null;
    /**
     * Older servers allow only false here; setting true there throws.
     */
    private boolean rootTaskOnly = false;
    private String extendedWhere = null;
    private String extendedFrom = null;

    /**
     * Set to true by backup() and cleared by reset(); none of the setters touch this field.
     */
    protected boolean changed = false;
    /**
     * Set by every Internal setter that stores a value, by setDirty() and by backup(), and cleared
     * only by reset().
     */
    protected boolean dirty = false;
    protected ISession session;
    // Default: Unlimited
    private int maxHits = 0;

    /**
     * Snapshot instance, created the first time backup() runs and reused for every later backup()
     * and rollback().
     */
    private QueryDefinitionBase backup = null;

    /**
     * Only the session is stored; every setting starts at the field defaults until initValues or a
     * setter changes it.
     */
    public QueryDefinitionBase(ISession sednaSession) {
        this.session = sednaSession;
    }

    @Override
    public ISession getSession() {
        return session;
    }

    @Override
    public boolean isBaseObjectDirty() {
        return dirty;
    }

    /**
     * Casts the session to the concrete Session type, so a session of another ISession type throws
     * ClassCastException. The server info is fetched again on every call, and nothing caches the
     * result.
     */
    private boolean isExtendedQueryDefinitionSupported() {
        Session blueLineSession = (Session) session;
        return blueLineSession.getDocumentServer().getServerInfo().getMajorNumber() >= 3;
    }

    /**
     * Converts a name from String to InformationObjectType.
     *
     * @param informationObjectTypeString
     * @return corresponding enum value, {@code InformationObjectType.UNKNOWN} if not found.
     */
    public static InformationObjectType convert(String informationObjectTypeString) {
        // Model schema names map back to exactly one object type each, so DIRECTORY, FAVORITE and
        // FOLDER_DEFINITION, which getSchemaTypes all send as COMPOUND_ENTITY, come back as
        // FOLDER. Any other name gives UNKNOWN. A null argument throws NullPointerException,
        // because a switch on a null String does.
        InformationObjectType informationObjectType;
        switch (informationObjectTypeString) {
            case "PROCESS":
                informationObjectType = InformationObjectType.PROCESS_INSTANCE;
                break;
            case "DOCUMENT":
                informationObjectType = InformationObjectType.DOCUMENT;
                break;
            case "COMPOUND_ENTITY":
                informationObjectType = InformationObjectType.FOLDER;
                break;
            case "REPORT":
                informationObjectType = InformationObjectType.REPORTING_QUERY_RESULT;
                break;
            default:
                informationObjectType = InformationObjectType.UNKNOWN;
                break;
        }

        return informationObjectType;
    }

    protected void initValues(QueryDefinition queryDef) {

        // since CSB v3.0
        try {
            // On a server below version 3 nothing is loaded, and the field defaults stay in place.
            if (!isExtendedQueryDefinitionSupported()) return;
        }
        catch (BlueLineException e) {
            // If the version lookup throws BlueLineException, only a warning is logged and loading
            // continues as though the server supported the extended fields.
            logger.warn("Problems checking server version", e);
        }

        // A null period type in the model keeps the current value, which is INSTANCE_DATE unless
        // it was changed earlier.
        if (queryDef.getPeriodType() != null) {
            this.periodType = SednaUtil.convertSearchPeriodType(queryDef.getPeriodType());
        }

        initVersionIdentifier(queryDef);

        if (queryDef.isRootTaskOnly() != null) {
            this.rootTaskOnly = queryDef.isRootTaskOnly();
        }
        if (queryDef.getTaskStatuses() != null) {
            this.taskStatuses = SednaUtil.convertEnum(TaskStatus.class, queryDef.getTaskStatuses());
        }
        if (queryDef.getReminderStatuses() != null) {
            this.reminderStatuses = SednaUtil.convertEnum(ReminderStatus.class, queryDef.getReminderStatuses());
        }

        // Collecting into a set folds duplicates. For example, schema types {DOCUMENT,
        // COMPOUND_ENTITY} give the array [DOCUMENT, FOLDER] in HashSet iteration order.
        Set<InformationObjectType> informationObjectTypeSet = new HashSet<>();
        Set<SchemaType> schemaTypes = queryDef.getSchemaTypes();
        for (SchemaType schemaType : schemaTypes) {
            InformationObjectType informationObjectType = convert(schemaType.name());
            informationObjectTypeSet.add(informationObjectType);
        }
        this.informationObjectTypes = informationObjectTypeSet.toArray(new InformationObjectType[0]);

        // Unlike the fields above, these three are overwritten even when the model holds null;
        // convertToRetentionState keeps the current state only when the behaviour is null or
        // matches no case.
        this.extendedFrom = queryDef.getExtendedFrom();
        this.extendedWhere = queryDef.getExtendedWhere();
        this.retentionState = convertToRetentionState(queryDef.getQueryTrashBehaviour());

        // A missing limit becomes 0, which means unlimited, rather than keeping the previous
        // value.
        if (queryDef.getMaxLimit() != null) {
            this.maxHits = queryDef.getMaxLimit();
        }
        else {
            this.maxHits = 0;
        }
    }

    private void initVersionIdentifier(QueryDefinition queryDef) {

        // A missing flag falls back to current-only true and latest-only false, so a model with
        // neither flag yields CURRENT_VERSION.
        boolean isCurrentVersionOnly = true;
        if (queryDef.isCurrentVersionOnly() != null) {
            isCurrentVersionOnly = queryDef.isCurrentVersionOnly();
        }
        boolean isLatestVersionOnly = false;
        if (queryDef.isLatestVersionOnly() != null) {
            isLatestVersionOnly = queryDef.isLatestVersionOnly();
        }
        // Only three of the four flag pairs are handled. If both flags are true, versionIdentifier
        // keeps whatever value it already had.
        if (isCurrentVersionOnly && !isLatestVersionOnly) {
            this.versionIdentifier = VersionIdentifier.CURRENT_VERSION;
        }
        else if (isLatestVersionOnly && !isCurrentVersionOnly) {
            this.versionIdentifier = VersionIdentifier.NEWEST_VERSION;
        }
        else if (!isCurrentVersionOnly && !isLatestVersionOnly) {
            this.versionIdentifier = VersionIdentifier.EXACT_VERSION;
        }
    }

    /**
     * Maps the trash behaviour onto 1, 2 or 3 as described at the field. Because it starts from
     * the current retentionState, a null behaviour returns the state unchanged.
     */
    private int convertToRetentionState(QueryTrashBehaviour queryTrashBehaviour) {
        int retState = retentionState;

        if (QueryTrashBehaviour.ANY_OBJECTS == queryTrashBehaviour) {
            retState = 3;
        }
        if (QueryTrashBehaviour.NON_DELETED_OBJECTS == queryTrashBehaviour) {
            retState = 1;
        }
        if (QueryTrashBehaviour.ONLY_DELETED_OBJECTS == queryTrashBehaviour) {
            retState = 2;
        }

        return retState;
    }

    /**
     * getVersionIdentifier and getRetentionState skip this version check and return the stored
     * value on any server.
     */
    public SearchPeriodType getPeriodType() {
        if (isExtendedQueryDefinitionSupported()) {
            return periodType;
        }
        else {
            return SearchPeriodType.INSTANCE_DATE;
        }
    }

    protected boolean setPeriodTypeInternal(SearchPeriodType newPeriodType) {
        // This local variable shadows the changed field, so the field keeps its value and only the
        // return value reports whether a store happened.
        boolean changed = false;

        // Despite its name, this is true when at least one of the two values is non-null. The next
        // line is true when the stored value is null or differs from the new one. Together they
        // pass only for a real change, for example INSTANCE_DATE to CREATION_DATE.
        boolean areBothNotNull = (this.periodType != null) || (newPeriodType != null);
        boolean areBothNullAndTheNotEqual = (this.periodType == null) || !this.periodType.equals(newPeriodType);

        if (areBothNotNull && areBothNullAndTheNotEqual) {
            if (isExtendedQueryDefinitionSupported()) {
                this.periodType = newPeriodType;
                dirty = true;
                changed = true;
            }
            else {
                // On an older server the change goes through only when it targets INSTANCE_DATE.
                // Any other value, including null, throws, and the stored value is left as it was.
                if (SearchPeriodType.INSTANCE_DATE != newPeriodType) {
                    throw new SEDNABlueLineException(FEATURE_IS_NOT_SUPPORTED_IN_CSB_V3_0);
                }
            }
        }
        return changed;
    }

    public boolean isRootTaskOnly() {
        if (isExtendedQueryDefinitionSupported()) {
            return rootTaskOnly;
        }
        else {
            return false;
        }
    }

    protected boolean setRootTaskOnlyInternal(boolean rootTaskOnly) {

        // Compared before the version check, so setting the stored value again never throws, even
        // on an older server.
        if (this.rootTaskOnly == rootTaskOnly) {
            return false;
        }

        if (isExtendedQueryDefinitionSupported()) {
            this.rootTaskOnly = rootTaskOnly;
            dirty = true;
            return true;
        }
        else {
            if (rootTaskOnly) {
                throw new SEDNABlueLineException(FEATURE_IS_NOT_SUPPORTED_IN_CSB_V3_0);
            }
            else {
                return false;
            }
        }
    }

    public Set<TaskStatus> getTaskStatuses() {
        if (isExtendedQueryDefinitionSupported()) {
            return taskStatuses;
        }
        else {
            return new HashSet<>();
        }
    }

    protected boolean setTaskStatusesInternal(Set<TaskStatus> taskStatuses) {

        // The equality test comes from SednaUtil.collectionsAreEqual. A new set is stored by
        // reference, so later edits to the caller's set also show through getTaskStatuses.
        if (SednaUtil.collectionsAreEqual(this.taskStatuses, taskStatuses)) {
            return false;
        }

        if (isExtendedQueryDefinitionSupported()) {
            this.taskStatuses = taskStatuses;
            dirty = true;
            return true;
        }
        else {
            // On an older server a null or empty set is accepted silently without being stored;
            // any non-empty set throws.
            if (taskStatuses == null || taskStatuses.isEmpty()) {
                return false;
            }
            else {
                throw new SEDNABlueLineException(FEATURE_IS_NOT_SUPPORTED_IN_CSB_V3_0);
            }
        }
    }

    public Set<ReminderStatus> getReminderStatuses() {
        if (isExtendedQueryDefinitionSupported()) {
            return reminderStatuses;
        }
        else {
            return new HashSet<>();
        }
    }

    protected boolean setReminderStatusesInternal(Set<ReminderStatus> reminderStatuses) {

        if (SednaUtil.collectionsAreEqual(this.reminderStatuses, reminderStatuses)) {
            return false;
        }

        if (isExtendedQueryDefinitionSupported()) {
            this.reminderStatuses = reminderStatuses;
            dirty = true;
            return true;
        }
        else {
            // Same rule as for task statuses: null or empty is ignored on an older server, and any
            // non-empty set throws.
            if (reminderStatuses == null || reminderStatuses.isEmpty()) {
                return false;
            }
            else {
                throw new SEDNABlueLineException(FEATURE_IS_NOT_SUPPORTED_IN_CSB_V3_0);
            }
        }
    }

    public InformationObjectType[] getInformationObjectTypes() {
        if (isExtendedQueryDefinitionSupported())
            return informationObjectTypes;
        else
            return new InformationObjectType[0]; // return no information object types -> maintains default behaviour
    }

    // --- Compares information object types

    private boolean isInformationObjectTypesEmpty(InformationObjectType[] informationObjectTypes) {
        // null and a zero-length array both count as no object types.
        return ((informationObjectTypes == null) || (informationObjectTypes.length == 0));
    }

    /**
     * Treats null and empty as equal, then compares element by element in order, so [DOCUMENT,
     * FOLDER] and [FOLDER, DOCUMENT] count as different, and the setter stores the new order and
     * marks the object dirty.
     */
    private boolean informationObjectTypesAreEqual(InformationObjectType[] informationObjectTypes1, InformationObjectType[] informationObjectTypes2) {

        boolean bothAreEmpty = isInformationObjectTypesEmpty(informationObjectTypes1) && isInformationObjectTypesEmpty(informationObjectTypes2);
        boolean firstOrSecondIsEmpty = isInformationObjectTypesEmpty(informationObjectTypes1) || isInformationObjectTypesEmpty(informationObjectTypes2);

        if (bothAreEmpty) {
            return true;
        }

        if (firstOrSecondIsEmpty) {
            return false;
        }

        if (informationObjectTypes1.length != informationObjectTypes2.length) {
            return false;
        }

        boolean allElementsAreEqual = compareInfoObjectTypeElements(informationObjectTypes1, informationObjectTypes2);

        return allElementsAreEqual;
    }

    /**
     * Requires both arrays to have the same length, which informationObjectTypesAreEqual checks
     * first. The loop stops at the first position where the elements differ or only one of them is
     * null.
     */
    private boolean compareInfoObjectTypeElements(InformationObjectType[] informationObjectTypes1, InformationObjectType[] informationObjectTypes2) {

        boolean allElementsAreEqual = true;
        for (int i = 0; allElementsAreEqual && (i < informationObjectTypes1.length); i++) {

            boolean oneOfTwoHasNullForElement = ((informationObjectTypes1[i] == null) && (informationObjectTypes2[i] != null)) || ((informationObjectTypes1[i] != null) && (informationObjectTypes2[i] == null));
            boolean bothAreNotNull = (informationObjectTypes1[i] != null) && (informationObjectTypes2[i] != null);

            if (oneOfTwoHasNullForElement || bothAreNotNull && !informationObjectTypes1[i].equals(informationObjectTypes2[i])) {
                allElementsAreEqual = false;
            }
        }
        return allElementsAreEqual;
    }

    protected boolean setInformationObjectTypesInternal(InformationObjectType[] informationObjectTypes) {

        // The array is stored by reference, so later writes into the caller's array change this
        // query's object types.
        if (informationObjectTypesAreEqual(this.informationObjectTypes, informationObjectTypes)) {
            return false;
        }

        if (isExtendedQueryDefinitionSupported()) {
            this.informationObjectTypes = informationObjectTypes;
            dirty = true;
            return true;
        }
        else {
            // On an older server only null or an empty array is accepted, and it is not stored;
            // any other array throws.
            if (informationObjectTypes == null || informationObjectTypes.length <= 0) {
                return false;
            }
            else {
                throw new SEDNABlueLineException(FEATURE_IS_NOT_SUPPORTED_IN_CSB_V3_0);
            }
        }
    }

    public String getExtendedFrom() {
        if (isExtendedQueryDefinitionSupported()) {
            return extendedFrom;
        }
        else {
            return null;
        }
    }

    /**
     * A string of only whitespace counts as empty, the same as null.
     */
    private boolean isStringEmpty(String str) {
        return ((str == null) || (str.trim().length() == 0));
    }
    /**
     * null, "" and "   " all compare equal to one another. Any other pair must match exactly with
     * String.equals, without trimming, so "a" and " a" differ.
     */
    protected boolean stringsAreEqual(String str1, String str2) {

        boolean bothAreNull = isStringEmpty(str1) && isStringEmpty(str2);
        boolean oneIsNull = isStringEmpty(str1) || isStringEmpty(str2);

        if (bothAreNull) {
            return true;
        }

        if (oneIsNull) {
            return false;
        }

        return str1.equals(str2);
    }

    protected boolean setExtendedFromInternal(String extendedFrom) {
        // Because blank text equals null here, setting "  " on an older server returns false
        // before the version check and does not throw.
        if (stringsAreEqual(this.extendedFrom, extendedFrom)) {
            return false;
        }

        if (isExtendedQueryDefinitionSupported()) {
            this.extendedFrom = extendedFrom;
            dirty = true;
            return true;
        }
        else {
            // Reached only when the new text differs from the stored one. On an older server the
            // stored text stays null, so only non-blank text gets here, and it throws.
            if (extendedFrom == null) {
                return false;
            }
            else {
                throw new SEDNABlueLineException(FEATURE_IS_NOT_SUPPORTED_IN_CSB_V3_0);
            }
        }
    }

    public String getExtendedWhere() {
        if (isExtendedQueryDefinitionSupported()) {
            return extendedWhere;
        }
        else {
            return null;
        }
    }

    protected boolean setExtendedWhereInternal(String extendedWhere) {

        if (stringsAreEqual(this.extendedWhere, extendedWhere)) {
            return false;
        }

        if (isExtendedQueryDefinitionSupported()) {
            this.extendedWhere = extendedWhere;
            dirty = true;
            return true;
        }
        else {
            // As with extendedFrom, blank text never gets this far on an older server, and any
            // non-blank text throws.
            if (extendedWhere == null) {
                return false;
            }
            else {
                throw new SEDNABlueLineException(FEATURE_IS_NOT_SUPPORTED_IN_CSB_V3_0);
            }
        }
    }

    public int getMaxHits() {
        if (isExtendedQueryDefinitionSupported()) {
            return maxHits;
        }
        else {
            return 0;
        }
    }

    /**
     * Zero means unlimited, matching the field default.
     */
    protected boolean setMaxHitsInternal(int maxHits) {

        if (this.maxHits == maxHits) {
            return false;
        }

        if (isExtendedQueryDefinitionSupported()) {
            this.maxHits = maxHits;
            dirty = true;
            return true;
        }
        else {
            // On an older server, zero or a negative limit returns false and is not stored. For
            // example, setting -5 when 0 is stored leaves maxHits at 0.
            if (maxHits <= 0) {
                return false;
            }
            else {
                throw new SEDNABlueLineException(FEATURE_IS_NOT_SUPPORTED_IN_CSB_V3_0);
            }
        }
    }

    public VersionIdentifier getVersionIdentifier() {
        return this.versionIdentifier;
    }

    protected boolean setVersionIdentifierInternal(VersionIdentifier versionIdentifier) {

        // A null-safe comparison against the stored identifier, so setting the same identifier
        // again returns false on any server.
        if (areVersionIdentifierEqual(versionIdentifier)) {
            return false;
        }

        if (isExtendedQueryDefinitionSupported()) {
            this.versionIdentifier = versionIdentifier;
            dirty = true;
            return true;
        }
        else {
            // Older servers accept only CURRENT_VERSION without error; NEWEST_VERSION,
            // EXACT_VERSION or null throw.
            if (VersionIdentifier.CURRENT_VERSION.equals(versionIdentifier)) {
                return false;
            }
            else {
                throw new SEDNABlueLineException(FEATURE_IS_NOT_SUPPORTED_IN_CSB_V3_0);
            }
        }
    }

    /**
     * Returns true when both identifiers are null or both are non-null and equal, and false when
     * exactly one of them is null.
     */
    private boolean areVersionIdentifierEqual(VersionIdentifier versionIdentifierToCompare) {
        boolean areBothNull = (versionIdentifier == null) && (versionIdentifierToCompare == null);
        boolean bothAreNotNull = (versionIdentifier != null) && (versionIdentifierToCompare != null);

        if (areBothNull) {
            return true;
        }

        if (bothAreNotNull && versionIdentifier.equals(versionIdentifierToCompare)) {
            return true;
        }
        return false;
    }

    /**
     * No range check is applied, so on a version 3 server any int is stored; getQueryTrashBehavior
     * later treats values outside 1 to 3 as non-deleted objects.
     */
    protected boolean setRetentionStateInternal(int retentionState) {
        if (this.retentionState == retentionState) {
            return false;
        }

        if (isExtendedQueryDefinitionSupported()) {
            this.retentionState = retentionState;
            dirty = true;
            return true;
        }
        else {
            // On an older server only state 1 (non-deleted objects) is accepted silently; 2, 3 and
            // any other value throw.
            if (1 == retentionState) {
                return false;
            }
            else {
                throw new SEDNABlueLineException(FEATURE_IS_NOT_SUPPORTED_IN_CSB_V3_0);
            }
        }
    }

    public int getRetentionState() {
        return retentionState;
    }

    /**
     * The reverse of convertToRetentionState. Any state other than 2 or 3, for example 0 or 7,
     * maps to NON_DELETED_OBJECTS.
     */
    protected QueryTrashBehaviour getQueryTrashBehavior() {
        if (1 == retentionState) {
            return QueryTrashBehaviour.NON_DELETED_OBJECTS;
        }
        if (2 == retentionState) {
            return QueryTrashBehaviour.ONLY_DELETED_OBJECTS;
        }
        if (3 == retentionState) {
            return QueryTrashBehaviour.ANY_OBJECTS;
        }
        return QueryTrashBehaviour.NON_DELETED_OBJECTS;
    }

    /**
     * Copies the ten query settings field by field, skipping the version checks and leaving dirty,
     * changed, session and the backup snapshot untouched. The sets and the array become shared
     * references with the source.
     */
    protected void copyQueryDefinitionBaseValues(QueryDefinitionBase sourceQuery) {
        this.periodType = sourceQuery.periodType;
        this.versionIdentifier = sourceQuery.versionIdentifier;
        this.rootTaskOnly = sourceQuery.rootTaskOnly;
        this.taskStatuses = sourceQuery.taskStatuses;
        this.reminderStatuses = sourceQuery.reminderStatuses;
        this.informationObjectTypes = sourceQuery.informationObjectTypes;
        this.extendedFrom = sourceQuery.extendedFrom;
        this.extendedWhere = sourceQuery.extendedWhere;
        this.maxHits = sourceQuery.maxHits;
        this.retentionState = sourceQuery.retentionState;
    }

    /**
     * EXACT_VERSION makes both this method and isLatestVersionOnly return false.
     */
    public boolean isCurrentVersionOnly() {
        return (this.versionIdentifier == VersionIdentifier.CURRENT_VERSION) ? true : false;
    }

    protected boolean isLatestVersionOnly() {
        return (this.versionIdentifier == VersionIdentifier.NEWEST_VERSION) ? true : false;
    }

    /**
     * Object types without a case here, such as UNKNOWN, add nothing to the result. A null or
     * empty array gives an empty set, and the set form folds several folder-like types into one
     * COMPOUND_ENTITY.
     */
    protected Set<SchemaType> getSchemaTypes() {
        Set<SchemaType> schemaTypeSet = new HashSet<>();

        if (this.informationObjectTypes != null) {
            for (InformationObjectType informationObjectType : this.informationObjectTypes) {
                switch (informationObjectType) {
                    case DOCUMENT:
                        schemaTypeSet.add(SchemaType.DOCUMENT);
                        break;
                    case DIRECTORY:
                    case FOLDER:
                    case FAVORITE:
                    case FOLDER_DEFINITION:
                        schemaTypeSet.add(SchemaType.COMPOUND_ENTITY);
                        break;
                    case PROCESS_INSTANCE:
                        schemaTypeSet.add(SchemaType.PROCESS);
                        break;
                    case REPORTING_QUERY_RESULT:
                        schemaTypeSet.add(SchemaType.REPORT);
                        break;
                }
            }
        }

        return schemaTypeSet;
    }

    /**
     * These public setters discard the boolean from their Internal counterpart, but they still
     * throw on an older server when a non-default value is given.
     */
    @Override
    public void setMaxHits(int maxHits) {
        setMaxHitsInternal(maxHits);
    }

    @Override
    public void setExtendedFrom(String extendedFrom) {
        setExtendedFromInternal(extendedFrom);
    }

    @Override
    public void setExtendedWhere(String extendedWhere) {
        setExtendedWhereInternal(extendedWhere);
    }

    @Override
    public void setInformationObjectTypes(InformationObjectType[] informationObjectTypes) {
        setInformationObjectTypesInternal(informationObjectTypes);
    }

    @Override
    public void setPeriodType(SearchPeriodType periodType) {
        setPeriodTypeInternal(periodType);
    }

    @Override
    public void setVersionIdentifier(VersionIdentifier versionIdent) {
        setVersionIdentifierInternal(versionIdent);
    }

    @Override
    public void setRootTaskOnly(boolean onlyRootTasks) {
        setRootTaskOnlyInternal(onlyRootTasks);
    }

    @Override
    public void setTaskStatuses(Set<TaskStatus> newTaskStatuses) {
        setTaskStatusesInternal(newTaskStatuses);
    }

    @Override
    public void setReminderStatuses(Set<ReminderStatus> newReminderStatuses) {
        setReminderStatusesInternal(newReminderStatuses);
    }

    @Override
    public void setRetentionState(int state) {
        setRetentionStateInternal(state);
    }

    /**
     * Marks the object dirty without changing any value; subclasses can use it for their own
     * state.
     */
    protected void setDirty() {
        dirty = true;
    }

    /**
     * Clears both flags but keeps the backup snapshot, which the next backup() overwrites.
     */
    public void reset() {
        changed = false;
        dirty = false;
    }

    /**
     * In this class isBaseObjectDirty returns the same dirty flag, so the result equals dirty.
     */
    public boolean isDirty() {
        return dirty || isBaseObjectDirty();
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * The snapshot is taken only when the object is not yet dirty, and it then sets dirty so later
     * calls leave it alone until reset(). Any Internal setter that stores a value also sets dirty,
     * so backup() must come before the first change to capture the values as they were before it.
     */
    public void backup() {
        changed = true;
        if (dirty) {
            return;
        }
        if (backup == null) {
            backup = new QueryDefinitionBase(this.session);
        }

        backup.maxHits = this.maxHits;
        backup.periodType = this.periodType;
        backup.rootTaskOnly = this.rootTaskOnly;
        backup.taskStatuses = this.taskStatuses;
        backup.extendedFrom = this.extendedFrom;
        backup.extendedWhere = this.extendedWhere;
        backup.retentionState = this.retentionState;
        backup.reminderStatuses = this.reminderStatuses;
        backup.versionIdentifier = this.versionIdentifier;
        // The sets and the array are shared with the snapshot, so in-place edits to them are not
        // undone by rollback().
        backup.informationObjectTypes = this.informationObjectTypes;

        dirty = true;

    }

    public void rollback() {

        // Does nothing unless the object is dirty. If backup() was never called, backup is null
        // and no field changes even when dirty.
        if (!isDirty()) return;

        if (backup != null) {
            this.maxHits = backup.maxHits;
            this.periodType = backup.periodType;
            this.rootTaskOnly = backup.rootTaskOnly;
            this.taskStatuses = backup.taskStatuses;
            this.extendedFrom = backup.extendedFrom;
            this.extendedWhere = backup.extendedWhere;
            // Only the ten settings are restored; dirty and changed keep their values, so
            // isDirty() still returns true after a rollback.
            this.retentionState = backup.retentionState;
            this.reminderStatuses = backup.reminderStatuses;
            this.versionIdentifier = backup.versionIdentifier;
            this.informationObjectTypes = backup.informationObjectTypes;
        }
    }

    /**
     * A null period type returns false, because the list of valid types holds no null.
     */
    protected static boolean isPeriodTypeSupportedForNodes(SearchPeriodType periodType) {
        List<SearchPeriodType> validTypesList = Arrays.asList(getValidPeriodTypesForNodes());
        return validTypesList.contains(periodType);
    }

    /**
     * Returns the shared static array itself, so writing to its elements changes what
     * isPeriodTypeSupportedForNodes accepts.
     */
    public static SearchPeriodType[] getValidPeriodTypesForNodes() {
        return validPeriodTypesForNodes;
    }
}
