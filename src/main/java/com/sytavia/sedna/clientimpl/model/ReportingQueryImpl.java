/*
 * Maps the client ReportingQuery interface onto a ReportingQueryData transfer object, converting
 * each enum-valued property between the client enums and the base.reporting enums with
 * CommonUtils.safeValueOf. Charts and query components live in DTO arrays, while KPI filters and
 * KPI aggregations are split into parallel string lists among the additional properties. Four
 * DTOMaintainingList fields expose these collections, and their newInstance overrides wrap DTO
 * elements in implementation objects bound to this query's session. Content repository ids and SQL
 * variable ids are cached in fields that initializeCollections builds from the DTO at construction
 * and again after an update. Report messages are stored as Base64 text of a Java-serialized map
 * and are read back through a class-filtering stream, and save hands the object to the session's
 * reporting management service and adopts the DTO it returns.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.reporting.KPIFilterOperator;
import com.sytavia.sedna.base.reporting.ReportKPIAggregationType;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ReportChart;
import com.sytavia.sedna.client.model.ReportExecutionType;
import com.sytavia.sedna.client.model.ReportIntervalMode;
import com.sytavia.sedna.client.model.ReportKPIAggregation;
import com.sytavia.sedna.client.model.ReportKPIFilter;
import com.sytavia.sedna.client.model.ReportLicenseType;
import com.sytavia.sedna.client.model.ReportQueryBasedOnCR;
import com.sytavia.sedna.client.model.ReportQueryComponent;
import com.sytavia.sedna.client.model.ReportQueryType;
import com.sytavia.sedna.client.model.ReportStatus;
import com.sytavia.sedna.client.model.ReportTimeUnit;
import com.sytavia.sedna.client.model.ReportTimeWindowDateType;
import com.sytavia.sedna.client.model.ReportTimeWindowStepSize;
import com.sytavia.sedna.client.model.ReportTimeWindowUsageType;
import com.sytavia.sedna.client.model.ReportingQuery;
import com.sytavia.sedna.client.model.TranslationMode;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.ReportChartData;
import com.sytavia.sedna.services.transfer.xf.types.ReportKPIAggregationData;
import com.sytavia.sedna.services.transfer.xf.types.ReportKPIFilterData;
import com.sytavia.sedna.services.transfer.xf.types.ReportQueryComponentData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Client-side reporting query backed by a ReportingQueryData DTO. Most getters read the DTO
 * directly, and setters write to it and then set the dirty flag. Values without a DTO field are
 * kept in additional properties under "report." keys, several of them as parallel lists.
 */
public class ReportingQueryImpl extends NameableAccessControlledObjectImpl<ReportingQueryData> implements ReportingQuery {
    private static final long serialVersionUID = -7207064583096146030L;

    /**
     * Held only on this object. It is never written to the DTO, is assigned only through
     * setSecurityObjectTypeId, and takes no part in equals or hashCode.
     */
    private String securityObjectTypeId;

    /**
     * Unmodifiable cache of the DTO's repository id array. initializeCollections rebuilds it and
     * setContentRepositoryIds replaces it, and getContentRepositoryIds returns it without copying.
     */
    private List<String> contentRepositoryIds;
    /**
     * Cache of the ids under report.sql.variables. initializeCollections stores a read-only view,
     * while setSqlVariableIds stores the caller's set itself.
     */
    private Set<String> sqlVariableIds;

    /**
     * Backed by the DTO's chart array; each element is wrapped in a ReportChartImpl bound to this
     * object's session.
     */
    private final transient DTOMaintainingList<ReportChart, ReportChartData> reportCharts = new DTOMaintainingIdentifiableList<ReportChart, ReportChartData>(
            false) {

        @Override
        protected ReportChartData[] get() {
            // Reads the outer dto field at call time, so once save replaces that DTO the list sees
            // the new array.
            return dto.getReportCharts();
        }

        @Override
        protected ReportChartData[] newArray(int length) {
            return new ReportChartData[length];
        }

        @Override
        protected void set(final ReportChartData[] dtos) {
            dto.setReportCharts(dtos);
        }

        @Override
        protected ReportChart newInstance(ReportChartData dto) {
            return new ReportChartImpl(getSEDNASession(), dto);
        }
    };

    /**
     * Backed by the DTO's component array; each element is wrapped in a ReportQueryComponentImpl
     * bound to this object's session.
     */
    private final transient DTOMaintainingList<ReportQueryComponent, ReportQueryComponentData> reportQueryComponents = new DTOMaintainingIdentifiableList<ReportQueryComponent, ReportQueryComponentData>(
            false) {

        @Override
        protected ReportQueryComponentData[] get() {
            return dto.getReportQueryComponents();
        }

        @Override
        protected ReportQueryComponentData[] newArray(int length) {
            return new ReportQueryComponentData[length];
        }

        @Override
        protected void set(final ReportQueryComponentData[] dtos) {
            dto.setReportQueryComponents(dtos);
        }

        @Override
        protected ReportQueryComponent newInstance(ReportQueryComponentData dto) {
            return new ReportQueryComponentImpl(getSEDNASession(), dto);
        }
    };

    // stored as parallel lists in the additional properties of the DTO
    private final transient DTOMaintainingList<ReportKPIFilter, ReportKPIFilterData> staticKPIFilterVariables = new DTOMaintainingIdentifiableList<ReportKPIFilter, ReportKPIFilterData>(
            false) {

        // Rebuilds filter data from seven parallel additional-property lists by position, so entry
        // i of every list together forms filter i.
        @Override
        protected  ReportKPIFilterData[] get() {
            List<String> ids = dto.getAdditionalPropertyList("report.kpi.static.filter.ids", String.class);
            List<String> groups = dto.getAdditionalPropertyList("report.kpi.static.filter.groups",String.class);
            List<String> fields = dto.getAdditionalPropertyList("report.kpi.static.filter.fields", String.class);
            List<String> operators = dto.getAdditionalPropertyList("report.kpi.static.filter.ops", String.class);
            List<String> values = dto.getAdditionalPropertyList("report.kpi.static.filter.values", String.class);
            List<String> states = dto.getAdditionalPropertyList("report.kpi.static.filter.states", String.class);
            List<Integer> indexes = dto.getAdditionalPropertyList("report.kpi.static.filter.indexes", Integer.class);
            // Missing groups, fields or values, or groups, fields, operators and values of unequal
            // length, give null rather than a partial array. Example: three fields with two values
            // give null.
            if ((groups == null) || (fields == null) || (values == null) || (groups.size() != fields.size()) ||
                    (fields.size() != operators.size()) || (fields.size() != values.size())) {
                return null;
            }

            List<ReportKPIFilterData> filterList = new ArrayList<>(fields.size());
            for(int i=0;i<fields.size();i++) {
                // A state applies only when the states list exists, has as many entries as fields
                // and holds a non-null entry at i; otherwise the filter gets a null state. An
                // unknown state name makes TOState.valueOf throw IllegalArgumentException.
                TOState toState =  (states != null) && (states.size() == fields.size()) && (states.get(i) != null) ? TOState.valueOf(states.get(i)):null;
                // The group is kept as a decimal string and parsed back here, so a non-numeric
                // entry throws NumberFormatException. An empty or null operator falls back to
                // EQUALS, matching set, which never writes a null operator.
                filterList.add(new ReportKPIFilterData(ids.get(i),groups.get(i)!=null? Integer.valueOf(Integer.parseInt(groups.get(i))):null,fields.get(i),
                        StringUtils.isNotEmpty(operators.get(i)) ? KPIFilterOperator.valueOf(operators.get(i)):KPIFilterOperator.EQUALS,values.get(i),indexes.get(i), toState));
            }
            // The array holds one filter per field entry, in stored order.
            return filterList.toArray(new ReportKPIFilterData[0]);
        }

        @Override
        protected ReportKPIFilterData[] newArray(int length) {
            return new ReportKPIFilterData[length];
        }

        // Inverse of get: splits the filters into seven parallel lists, one entry per filter at
        // the same position, and writes each list under its own key. Example: two filters write
        // seven lists of length two.
        @Override
        protected void set(ReportKPIFilterData[] staticKPIFilterVariables) {
            // A null array returns before any write, so the previously stored filters stay in
            // place.
            if(staticKPIFilterVariables == null)
                return;

            List<String> ids = new ArrayList<>(staticKPIFilterVariables.length);
            List<String> groups = new ArrayList<>(staticKPIFilterVariables.length);
            List<String> fields = new ArrayList<>(staticKPIFilterVariables.length);
            List<String> operators = new ArrayList<>(staticKPIFilterVariables.length);
            List<String> values = new ArrayList<>(staticKPIFilterVariables.length);
            List<String> indexes = new ArrayList<>(staticKPIFilterVariables.length);
            List<String> states = new ArrayList<>(staticKPIFilterVariables.length);
            for (ReportKPIFilterData filter : staticKPIFilterVariables) {
                ids.add(filter.getId());
                groups.add(filter.getGroup()==null ? null :filter.getGroup().toString());
                fields.add(filter.getField());
                // A null operator is written as the name of EQUALS, so a list written here never
                // carries an empty operator for get to default.
                operators.add(filter.getOperator()!=null ? filter.getOperator().toString():KPIFilterOperator.EQUALS.name());
                values.add(filter.getValue());
                indexes.add(Integer.toString(filter.getIndex()));
                // Groups and states keep null entries, which get reads back as null.
                states.add(filter.getState() == null ? null :filter.getState().name());
            }
            // All seven keys are rewritten together, which keeps the lists the same length, as get
            // requires before it builds anything.
            dto.setAdditionalProperty("report.kpi.static.filter.ids", ids);
            dto.setAdditionalProperty("report.kpi.static.filter.groups", groups);
            dto.setAdditionalProperty("report.kpi.static.filter.fields", fields);
            dto.setAdditionalProperty("report.kpi.static.filter.ops", operators);
            dto.setAdditionalProperty("report.kpi.static.filter.values", values);
            dto.setAdditionalProperty("report.kpi.static.filter.indexes", indexes);
            dto.setAdditionalProperty("report.kpi.static.filter.states", states);
        }

        @Override
        protected ReportKPIFilter newInstance(ReportKPIFilterData dto) {
            return new ReportKPIFilterImpl(getSEDNASession(), dto);
        }
    };

    // stored as parallel lists in the additional properties of the DTO
    private final transient DTOMaintainingList<ReportKPIAggregation, ReportKPIAggregationData> reportKPIAggregationVariables = new DTOMaintainingIdentifiableList<ReportKPIAggregation, ReportKPIAggregationData>(
            false) {

        // Rebuilds aggregation data from six parallel lists by position. The values key holds the
        // fields, attr the attribute ids and idx the indexes.
        @Override
        protected ReportKPIAggregationData[] get() {
            List<String> ids = dto.getAdditionalPropertyList("report.kpi.aggr.var.ids", String.class);
            List<String> types = dto.getAdditionalPropertyList("report.kpi.aggr.var.types", String.class);
            List<String> fields = dto.getAdditionalPropertyList("report.kpi.aggr.var.values", String.class);
            List<String> attributeIds = dto.getAdditionalPropertyList("report.kpi.aggr.var.attr", String.class);
            List<String> indexes = dto.getAdditionalPropertyList("report.kpi.aggr.var.idx", String.class);
             List<String> states = dto.getAdditionalPropertyList("report.kpi.aggr.var.states", String.class);

             // Missing types or fields, or types differing in length from fields or attribute ids,
             // give null. Example: two types with one field give null.
             if ((types == null) || (fields == null) || (types.size() != fields.size()) || (types.size() != attributeIds.size())) {
                return null;
            }

            List<ReportKPIAggregationData> aggregationList = new ArrayList<>(types.size());
            for(int i=0;i<types.size();i++) {
                // Same state rule as the filters: the states list must exist, match types in
                // length and hold a non-null entry at i.
                TOState toState = (states != null) && (states.size() == types.size()) && (states.get(i) != null)  ? TOState.valueOf(states.get(i)):null;
                // Indexes are stored as decimal strings, so "3" becomes 3, and a null or
                // non-numeric entry throws. A null type stays null instead of reaching valueOf.
                aggregationList.add(new ReportKPIAggregationData(ids.get(i),types.get(i)!=null? ReportKPIAggregationType.valueOf(types.get(i)):null,fields.get(i),attributeIds.get(i), Integer.parseInt(indexes.get(i)),
                        toState));
            }
            return aggregationList.toArray(new ReportKPIAggregationData[0]);
        }

        @Override
        protected ReportKPIAggregationData[] newArray(int length) {
            return new ReportKPIAggregationData[length];
        }

        // Splits the aggregations into six parallel lists at matching positions. A null type or
        // state becomes a null entry, and each index is written as a decimal string, for example 2
        // as "2", which get parses back.
        @Override
        protected void set(ReportKPIAggregationData[] reportKPIAggregationData) {
            // A null array leaves the stored lists unchanged.
            if(reportKPIAggregationData == null)
                return;

            List<String> ids = new ArrayList<>(reportKPIAggregationData.length);
            List<String> types = new ArrayList<>(reportKPIAggregationData.length);
            List<String> fields = new ArrayList<>(reportKPIAggregationData.length);
            List<String> states = new ArrayList<>(reportKPIAggregationData.length);
            List<String> attributeIds = new ArrayList<>(reportKPIAggregationData.length);
            List<String> indexes = new ArrayList<>(reportKPIAggregationData.length);
            for (ReportKPIAggregationData aggregation : reportKPIAggregationData) {
                ids.add(aggregation.getId());
                types.add(aggregation.getType()!=null ? aggregation.getType().name():null);
                fields.add(aggregation.getField());
                states.add(aggregation.getState() == null ? null :aggregation.getState().name());
                attributeIds.add(aggregation.getAttributeId());
                indexes.add(Integer.toString(aggregation.getIndex()));
            }
            // Every key is rewritten in one pass, so the lists stay aligned by position for get.
            dto.setAdditionalProperty("report.kpi.aggr.var.ids", ids);
            dto.setAdditionalProperty("report.kpi.aggr.var.types", types);
            dto.setAdditionalProperty("report.kpi.aggr.var.values", fields);
            dto.setAdditionalProperty("report.kpi.aggr.var.states", states);
            dto.setAdditionalProperty("report.kpi.aggr.var.attr", attributeIds);
            dto.setAdditionalProperty("report.kpi.aggr.var.idx", indexes);
        }

        @Override
        protected ReportKPIAggregation newInstance(ReportKPIAggregationData dto) {
            return new ReportKPIAggregationImpl(getSEDNASession(), dto);
        }
    };

    /**
     * The super constructor runs first so that initializeCollections can read the DTO passed to
     * it.
     */
    public ReportingQueryImpl(SEDNASessionBean session, ReportingQueryData dto) {
        super(session, dto);
        initializeCollections();
    }

    protected void initializeCollections() {
        // Runs from the constructor and after an update in save, and builds the caches read by
        // getContentRepositoryIds and getSqlVariableIds from the DTO. A null id array gives an
        // empty list. Both caches are unmodifiable.
        final List<String> theContentRepositoryIds = new ArrayList<>();
        final String[] ids = dto.getContentRepositoryIds();
        if (ids != null) {
            Collections.addAll(theContentRepositoryIds, ids);
        }
        this.contentRepositoryIds = new UnmodifiableList<String>(theContentRepositoryIds);
        this.sqlVariableIds = Collections.unmodifiableSet(dto.getAdditionalPropertySet("report.sql.variables", String.class));
    }

    @Override
    public String getDescription() {
        return getDTO().getDescription();
    }

    @Override
    public void setDescription(final String description) {
        getDTO().setDescription(description);
        setDirtyFlag(getDTO());
    }

    public String getCategory() {
        return dto.getCategory();
    }

    @Override
    public void setCategory(String category) {
        dto.setCategory(category);
        setDirtyFlag(getDTO());
    }

    public Date getCreationDate() {
        return getDTO().getCreationDate();
    }

    public String getCreatedBy() {
        return getDTO().getCreatedBy();
    }

    public String getModifiedBy() {
        return getDTO().getModifiedBy();
    }

    public Date getLastExecutionTimestamp() {
        return getDTO().getLastExecutionTimestamp();
    }

    public int getReportingCounter() {
        return getDTO().getReportingCounter();
    }

    public boolean isInternal() {
        return getDTO().isInternal();
    }

    @Override
    public void setInternal(boolean internal) {
        getDTO().setInternal(internal);
    }

    public ReportLicenseType getLicenseType() {
        // safeValueOf maps between the client enum and the base.reporting enum held in the DTO.
        // The other enum-valued properties follow the same pattern in both directions.
        return CommonUtils.safeValueOf(ReportLicenseType.class, getDTO().getLicenseType());
    }

    @Override
    public void setLicenseType(final ReportLicenseType licenseType) {
        getDTO().setLicenseType(
                CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportLicenseType.class, licenseType));
        setDirtyFlag(getDTO());
    }

    @Override
    public ReportStatus getReportStatus() {
        return CommonUtils.safeValueOf(ReportStatus.class, getDTO().getReportStatus());
    }

    @Override
    public void setReportStatus(final ReportStatus reportStatus) {
        getDTO().setReportStatus(
                CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportStatus.class, reportStatus));
        setDirtyFlag(getDTO());
    }

    @Override
    public int getPriority() {
        return getDTO().getPriority();
    }

    @Override
    public void setPriority(final int priority) {
        getDTO().setPriority(priority);
        setDirtyFlag(getDTO());
    }

    public String getTimesliceId() {
        return getDTO().getTimesliceId();
    }

    @Override
    public void setTimesliceId(final String timesliceId) {
        getDTO().setTimesliceId(timesliceId);
        setDirtyFlag(getDTO());
    }

    @Override
    public ReportExecutionType getReportExecutionType() {
        return CommonUtils.safeValueOf(ReportExecutionType.class, getDTO().getReportExecutionType());
    }

    @Override
    public void setReportExecutionType(final ReportExecutionType reportExecutionType) {
        getDTO().setReportExecutionType(
                CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportExecutionType.class, reportExecutionType));
        setDirtyFlag(getDTO());
    }

    @Override
    public ReportQueryBasedOnCR getReportQueryBasedOnCr() {
        return CommonUtils.safeValueOf(ReportQueryBasedOnCR.class, getDTO().getReportQueryBasedOnCR());
    }

    @Override
    public void setReportQueryBasedOnCr(final ReportQueryBasedOnCR reportQueryBasedOnCr) {
        getDTO().setReportQueryBasedOnCR(
                CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportQueryBasedOnCR.class, reportQueryBasedOnCr));
        setDirtyFlag(getDTO());
    }

    @Override
    public ReportQueryType getReportQueryType() {
        return CommonUtils.safeValueOf(ReportQueryType.class, getDTO().getReportQueryType());
    }

    @Override
    public void setReportQueryType(final ReportQueryType reportQueryType) {
        getDTO().setReportQueryType(
                CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportQueryType.class, reportQueryType));
        setDirtyFlag(getDTO());
    }

    @Override
    public List<String> getContentRepositoryIds() {
        return contentRepositoryIds;
    }

    @Override
    public void setContentRepositoryIds(final List<String> contentRepositoryIds) {
        // The caller's list is copied before wrapping, so later changes to it reach neither the
        // cache nor the DTO. A null list becomes an empty cache and an empty DTO array, so the
        // getter does not return null after this call.
        this.contentRepositoryIds = new UnmodifiableList<String>(
                contentRepositoryIds != null ? new ArrayList<>(contentRepositoryIds)
                : Collections.<String>emptyList());
        dto.setContentRepositoryIds(contentRepositoryIds != null ? contentRepositoryIds.toArray(new String[0])
                : new String[0]);
        setDirtyFlag(getDTO());
    }

    public List<ContentRepository> getContentRepositories() throws InvalidSessionException {
        // Session validity is checked before any lookup. Each id is resolved through the session,
        // and a ServiceException is rethrown as LazyInitializationFailedException. A null id cache
        // yields an empty list.
        final List<ContentRepository> contentRepositories = new ArrayList<>();
        checkSessionValidity();
        try {
            if (contentRepositoryIds != null) {
                for (final String contentRepositoryId : getContentRepositoryIds()) {
                    // Ids are resolved one at a time in cached order. The first ServiceException
                    // ends the loop, and no partial list is returned.
                    contentRepositories.add(SEDNAUtilsImpl.findContentRepository(getSEDNASession(), contentRepositoryId));
                }
            }
        } catch (ServiceException e) {
            throw new LazyInitializationFailedException(e.getMessage(), e);
        }
        return contentRepositories;
    }

    /**
     * Reduces each repository to its Sedna id in list order and passes the ids on to
     * setContentRepositoryIds, so a null list stores no ids.
     */
    public void setContentRepositories(final List<ContentRepository> contentRepositories) {
        List<String> contentRepoIds = new ArrayList<>();
        if (contentRepositories != null) {
            for (final ContentRepository contentRepository : contentRepositories) {
                contentRepoIds.add(contentRepository.getSednaId());
            }
        }
        setContentRepositoryIds(contentRepoIds);
    }

    @Override
    public String getResultTypeId() {
        return dto.getResultTypeId();
    }

    @Override
    public void setResultTypeId(String resultTypeId) {
        dto.setResultTypeId(resultTypeId);
        setDirtyFlag(getDTO());
    }

    public String getDateColumnForDrilldown() {
        return dto.getDateColumnForDrilldown();
    }

    @Override
    public void setDateColumnForDrilldown(String dateColumnForDrilldown) {
        dto.setDateColumnForDrilldown(dateColumnForDrilldown);
        setDirtyFlag(getDTO());
    }

    @Override
    public String getCqlForDrilldown() {
        // Kept in an additional property; returns null when the property is absent.
        return dto.getAdditionalPropertySingleValue("report.drilldown.cql", String.class, null);
    }

    @Override
    public void setCqlForDrilldown(final String cqlForDrilldown) {
        dto.setAdditionalPropertyWithNullValues("report.drilldown.cql", cqlForDrilldown, null);
        setDirtyFlag(getDTO());
    }

    /**
     * Pairs the keys list with the values list by position into a new map and returns a read-only
     * view of it. Both properties must be present, otherwise the map is empty. Example: keys [a,
     * b] with values [1, 2] give {a=1, b=2}; a repeated key keeps the value paired with its last
     * occurrence.
     */
    @Override
    public Map<String, String> getSqlParameters() {
        final Map<String, String> sqlParameters = new HashMap<>();
        if (dto.hasAdditionalProperty("report.sql.param.keys") && dto.hasAdditionalProperty("report.sql.param.values")) {

            final List<String> keys = dto.getAdditionalPropertyList("report.sql.param.keys", String.class);
            final List<String> values = dto.getAdditionalPropertyList("report.sql.param.values", String.class);

            // A null keys list also yields an empty map.
            if (keys != null) {
                final Iterator<String> valuesIterator = values.iterator();
                for (String key : keys) {
                    sqlParameters.put(key, valuesIterator.next());
                }
            }
        }
        return Collections.unmodifiableMap(sqlParameters);
    }

    /**
     * Writes the entries as two parallel lists in the map's iteration order, so position i of the
     * keys matches position i of the values when getSqlParameters reads them. A null or empty map
     * writes two empty lists, which read back as an empty map.
     */
    @Override
    public void setSqlParameters(final Map<String, String> sqlParameters) {
        final List<String> keys = new ArrayList<>();
        final List<String> values = new ArrayList<>();

        if ((sqlParameters != null) && (!sqlParameters.isEmpty())) {
            for (final Map.Entry<String, String> entry : sqlParameters.entrySet()) {
                keys.add(entry.getKey());
                values.add(entry.getValue());
            }
        }
        dto.setAdditionalProperty("report.sql.param.keys", keys, null);
        dto.setAdditionalProperty("report.sql.param.values", values, null);
        setDirtyFlag(getDTO());
    }

    /**
     * Returns the cache itself: read-only after initializeCollections, but the caller's own set
     * after setSqlVariableIds.
     */
    @Override
    public Set<String> getSqlVariableIds() {
        return sqlVariableIds;
    }

    public void setSqlVariableIds(final Set<String> sqlVariableIds) {
        // The given set is kept as passed and also written under report.sql.variables.
        this.sqlVariableIds = sqlVariableIds;
        dto.setAdditionalProperty("report.sql.variables", this.sqlVariableIds, null);
        setDirtyFlag(getDTO());
    }

    public Set<AttributeDefinition> getSqlVariables() throws InvalidSessionException {
        // An id whose attribute definition cannot be found aborts the whole call with
        // IllegalStateException instead of being skipped. Service failures become
        // LazyInitializationFailedException.
        final Set<AttributeDefinition> sqlVariables = new HashSet<>();
        checkSessionValidity();
        try {
            if (sqlVariableIds != null) {
                for (final String sqlVariableId : sqlVariableIds) {
                    AttributeDefinition attributeDefinition = getSEDNASession().getSchemaService().findAttributeDefinition(sqlVariableId);
                    if (attributeDefinition != null) {
                        sqlVariables.add(attributeDefinition);
                    } else {
                        throw new IllegalStateException("AttributeDefinition [" + sqlVariableId + "] does not exist");
                    }
                }
            }
        } catch (ServiceException e) {
            throw new LazyInitializationFailedException(e.getMessage(), e);
        }
        return sqlVariables;
    }

    /**
     * Collects the Sedna ids into a new HashSet, so definitions sharing an id store it once, then
     * delegates to setSqlVariableIds. A null set stores an empty set.
     */
    @Override
    public void setSqlVariables(final Set<AttributeDefinition> sqlVariables) {
        final Set<String> ids = new HashSet<>();
        if (sqlVariables != null) {
            for (final AttributeDefinition sqlVariable : sqlVariables) {
                ids.add(sqlVariable.getSednaId());
            }
        }
        setSqlVariableIds(ids);
    }

    @Override
    public ReportIntervalMode getIntervalMode() {
        // The interval mode is kept in an additional property, and null is written as an explicit
        // null value.
        return CommonUtils.safeValueOf(ReportIntervalMode.class, dto.getAdditionalPropertySingleValue("report.interval.mode", com.sytavia.sedna.base.reporting.ReportIntervalMode.class, null));
    }

    @Override
    public void setIntervalMode(ReportIntervalMode intervalMode) {
        dto.setAdditionalPropertyWithNullValues("report.interval.mode",CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportIntervalMode.class, intervalMode), null);
        setDirtyFlag(getDTO());
    }

    @Override
    public ReportTimeWindowUsageType getTimeWindowUsageType() {
        return CommonUtils.safeValueOf(ReportTimeWindowUsageType.class, getDTO().getTimeWindowUsageType());
    }

    @Override
    public void setTimeWindowUsageType(final ReportTimeWindowUsageType reportTimeWindowUsageType) {
        getDTO().setTimeWindowUsageType(
                CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportTimeWindowUsageType.class, reportTimeWindowUsageType));
        setDirtyFlag(getDTO());
    }

    public ReportTimeWindowDateType getTimeWindowDateType() {
        return CommonUtils.safeValueOf(ReportTimeWindowDateType.class, getDTO().getTimeWindowDateType());
    }

    @Override
    public void setTimeWindowDateType(final ReportTimeWindowDateType timeWindowDateType) {
        getDTO().setTimeWindowDateType(
                CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportTimeWindowDateType.class, timeWindowDateType));
        setDirtyFlag(getDTO());
    }

    @Override
    public ReportTimeWindowStepSize getTimeWindowStepSize() {
        return CommonUtils.safeValueOf(ReportTimeWindowStepSize.class, getDTO().getTimeWindowStepSize());
    }

    @Override
    public void setTimeWindowStepSize(final ReportTimeWindowStepSize timeWindowStepSize) {
        getDTO().setTimeWindowStepSize(
                CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportTimeWindowStepSize.class, timeWindowStepSize));
        setDirtyFlag(getDTO());
    }

    @Override
    public Date getTimeWindowStartDate() {
        return dto.getTimeWindowStartDate();
    }

    @Override
    public void setTimeWindowStartDate(Date timeWindowStartDate) {
        getDTO().setTimeWindowStartDate(timeWindowStartDate);
        setDirtyFlag(getDTO());
    }

    @Override
    public String getTimeWindowStartDateQuery() {
        return dto.getTimeWindowStartDateQuery();
    }

    @Override
    public void setTimeWindowStartDateQuery(String timeWindowStartDateQuery) {
        getDTO().setTimeWindowStartDateQuery(timeWindowStartDateQuery);
        setDirtyFlag(getDTO());
    }

    public Date getTimeWindowEndDate() {
        return dto.getTimeWindowEndDate();
    }

    @Override
    public void setTimeWindowEndDate(Date timeWindowEndDate) {
        getDTO().setTimeWindowEndDate(timeWindowEndDate);
        setDirtyFlag(getDTO());
    }

    public Date getTimeWindowLastDate() {
        return dto.getTimeWindowLastDate();
    }

    public void setTimeWindowLastDate(Date timeWindowLastDate) {
        getDTO().setTimeWindowLastDate(timeWindowLastDate);
        setDirtyFlag(getDTO());
    }

    /**
     * Returns the maintaining list's read-only view; changes go through setReportQueryComponents,
     * addReportQueryComponent and removeReportQueryComponent.
     */
    @Override
    public List<ReportQueryComponent> getReportQueryComponents() {
        return reportQueryComponents.unmodifiable();
    }

    @Override
    public void setReportQueryComponents(
            List<ReportQueryComponent> reportQueryComponents) {
        // The maintaining list performs the write into the DTO's component array through its set
        // override, and this method sets no dirty flag itself.
        this.reportQueryComponents.set(reportQueryComponents);
    }

    public void addReportQueryComponent(ReportQueryComponent reportQueryComponent) {
        reportQueryComponents.addElement(reportQueryComponent);
    }

    public void removeReportQueryComponent(ReportQueryComponent reportQueryComponent) {
        reportQueryComponents.removeElement(reportQueryComponent);
    }

    @Override
    public int getLifetimeDuration() {
        return dto.getLifetimeDuration();
    }

    @Override
    public void setLifetimeDuration(int lifetimeDuration) {
        dto.setLifetimeDuration(lifetimeDuration);
        setDirtyFlag(getDTO());
    }

    public ReportTimeUnit getLifetimeUnit() {
        return CommonUtils.safeValueOf(ReportTimeUnit.class, dto.getLifetimeUnit());
    }

    @Override
    public void setLifetimeUnit(ReportTimeUnit lifetimeUnit) {
        dto.setLifetimeUnit(
                CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.ReportTimeUnit.class, lifetimeUnit));
        setDirtyFlag(getDTO());
    }

    /**
     * Charts follow the same pattern as the components: a read-only view here, with changes made
     * through set, add and remove.
     */
    @Override
    public List<ReportChart> getReportCharts() {
        return reportCharts.unmodifiable();
    }

    @Override
    public void setReportCharts(List<ReportChart> reportCharts) {
        this.reportCharts.set(reportCharts);
    }

    public void addReportChart(ReportChart reportChart) {
        reportCharts.addElement(reportChart);
    }

    public void removeReportChart(ReportChart reportChart) {
        reportCharts.removeElement(reportChart);
    }

    public String getConfigForVelocityTemplate() {
        return dto.getConfigForVelocityTemplate();
    }

    @Override
    public void setConfigForVelocityTemplate(String configuration) {
        dto.setConfigForVelocityTemplate(configuration);
        setDirtyFlag(getDTO());
    }

    @Override
    public String getAppMDResultListDefId() {
        return dto.getAppMDResultListDefId();
    }

    @Override
    public void setAppMDResultListDefId(String appMDResultListDefId) {
        dto.setAppMDResultListDefId(appMDResultListDefId);
        setDirtyFlag(getDTO());
    }

    /**
     * The DTO's single message string, separate from the translation map that getMessages decodes
     * from report.messages.
     */
    public String getMessage() {
        return dto.getMessage();
    }

    public void setMessage(String message) {
        dto.setMessage(message);
        setDirtyFlag(dto);
    }

    @Override
    public String getSecurityObjectTypeId() {
        return securityObjectTypeId;
    }

    public void setSecurityObjectTypeId(String securityObjectTypeId) {
        this.securityObjectTypeId = securityObjectTypeId;
    }

    @Override
    public List<ReportKPIFilter> getStaticKPIFilterVariables() {
        // The elements come from the list's get override, which rebuilds them from the parallel
        // filter property lists.
        return staticKPIFilterVariables.unmodifiable();
    }

    @Override
    public void setStaticKPIFilterVariables(List<ReportKPIFilter> filterVariables) {
        // The list's set override splits the filters back into the parallel property lists.
        staticKPIFilterVariables.set(filterVariables);
    }

    @Override
    public List<ReportKPIAggregation> getKPIAggregationVariables() {
        return reportKPIAggregationVariables.unmodifiable();
    }

    @Override
    public void setKPIAggregationVariables(List<ReportKPIAggregation> aggregationVariables) {
        // Same path as the filters, ending in the six aggregation property lists.
        reportKPIAggregationVariables.set(aggregationVariables);
    }

    public ReportTimeWindowStepSize getAdhocKPIExecutionStepSizeUnit() {
        // The unit is stored as the name of the enum constant, so an unknown name makes valueOf
        // throw IllegalArgumentException.
        if(dto.hasAdditionalProperty("report.kpi.adhoc.step.unit")) {
            String val = dto.getAdditionalPropertySingleValue("report.kpi.adhoc.step.unit", String.class);
            return val != null? ReportTimeWindowStepSize.valueOf(val): null;
        }
        return null;
    }

    @Override
    public void setAdhocKPIExecutionStepSizeUnit(ReportTimeWindowStepSize unit) {
        // Stores the constant's name, the form getAdhocKPIExecutionStepSizeUnit parses back with
        // valueOf; null stores a null value.
        dto.setAdditionalProperty("report.kpi.adhoc.step.unit", unit != null ? unit.name() : null);
        setDirtyFlag(getDTO());
    }

    public Integer getAdhocKPIExecutionStepSizeAmount() {
        // The amount is stored as a decimal string, for example 15 as "15". A non-numeric value
        // throws NumberFormatException.
        if (dto.hasAdditionalProperty("report.kpi.adhoc.step.amount")) {
            String val = dto.getAdditionalPropertySingleValue("report.kpi.adhoc.step.amount", String.class);
            return val != null ? Integer.valueOf(Integer.parseInt(val)) : null;
        }
        return null;
    }

    @Override
    public void setAdhocKPIExecutionStepSizeAmount(Integer amount) {
        // Inverse of getAdhocKPIExecutionStepSizeAmount: 15 is stored as "15" and null as a null
        // value.
        dto.setAdditionalProperty("report.kpi.adhoc.step.amount", amount != null ? Integer.toString(amount) : null );
        setDirtyFlag(getDTO());
    }

    @Nonnull
    public Set<String> getTranslationKeys() {
        if(dto.hasAdditionalProperty("report.dictionary.keys")) {
            // A stored null set still yields an empty set, so callers never receive null.
            Set<String> val =  dto.getAdditionalPropertySet("report.dictionary.keys", String.class);
            return val != null? val: Collections.emptySet();
        }
        return Collections.emptySet();
    }

    /**
     * Decoded form of report.messages. It stays null until getMessages decodes a value or
     * setMessages assigns one.
     */
    private Map<String, Map<String, String>> messages = null;

    @Nonnull
    public Map<String, Map<String, String>> getMessages() {
        // A cached map is returned without rereading the DTO.
        if(messages != null) {
            return messages;
        }
        // A missing property returns an empty map and leaves the cache null, as does a stored
        // value that decodes to null, so the next call checks the DTO again.
        if(dto.hasAdditionalProperty("report.messages")) {
            String s = dto.getAdditionalPropertySingleValue("report.messages", String.class);
            try {
                // Any decoding failure, including a class rejected by the stream filter, surfaces
                // as IllegalStateException.
                messages = deserialize(s);
                return messages != null? messages: Collections.emptyMap();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return Collections.emptyMap();
    }

    public void setMessages(Map<String, Map<String, String>> messages) {
        // The cache is replaced before the DTO is written, so getMessages returns this map without
        // decoding it. A null map stores null under report.messages.
        this.messages = messages;
        try {
            // The map is written as Base64 text of its Java serialization, the form deserialize
            // reads back.
            dto.setAdditionalProperty("report.messages", messages != null? serialize(messages): null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        setDirtyFlag(getDTO());
    }

    /**
     * Decodes the Base64 text to bytes and reads one object through a stream that checks every
     * class descriptor with isMessageClass before resolving it and refuses any proxy class. A
     * rejected class raises InvalidClassException, which getMessages wraps.
     */
    @Nonnull
    @SuppressWarnings("unchecked")
    private Map<String, Map<String, String>> deserialize(@Nonnull String str) throws IOException, ClassNotFoundException {
        byte[] data = Base64.getDecoder().decode(str);
        try(ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Runs for each class named in the stream, such as the map and string classes,
                // before that class is resolved.
                if (!isMessageClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in report messages");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                // Proxy descriptors go to this method instead of resolveClass, so isMessageClass
                // never sees them and each one is refused.
                throw new InvalidClassException("Unexpected proxy class in report messages");
            }
        }) {
            // The nested map types are not verified beyond the package check on each class.
            return (Map<String, Map<String, String>>) ois.readObject();
        }
    }

    /**
     * Checks each class read back from report messages. A class passes only when its package is
     * exactly java.lang, java.util or java.util.concurrent, so subpackages such as
     * java.util.function are refused. All leading "[" are stripped from array names first. A
     * one-letter remainder is a primitive array and passes; an "L...;" remainder is checked as its
     * element class. Example: "[[Ljava.lang.String;" becomes "java.lang.String" and passes, "[I"
     * passes, "org.apache.commons.lang3.StringUtils" fails.
     */
    private static boolean isMessageClass(String name) {
        String className = name;
        boolean array = false;
        // Each leading bracket is one array dimension, so stripping them all treats an array of
        // any depth like a single one.
        while (className.startsWith("[")) {
            className = className.substring(1);
            array = true;
        }
        if (array) {
            if (className.length() == 1) {
                return true;
            }
            // An object element is written as L, the class name and a semicolon, so dropping the
            // first and last character leaves the name to check.
            if (className.startsWith("L") && className.endsWith(";")) {
                className = className.substring(1, className.length() - 1);
            }
        }
        int dot = className.lastIndexOf('.');
        // A name without a dot gets the empty package and fails the check.
        String pkg = dot < 0 ? "" : className.substring(0, dot);
        return "java.lang".equals(pkg) || "java.util".equals(pkg) || "java.util.concurrent".equals(pkg);
    }

    /**
     * Writes the whole map with Java serialization and encodes the bytes with the standard Base64
     * encoder, matching the decoder used by deserialize.
     */
    @Nonnull
    private String serialize(@Nonnull Map<String, Map<String, String>> messages) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Closing the stream before toByteArray flushes its buffered bytes into baos; reading the
        // array earlier could leave the encoded text incomplete.
        try(ObjectOutputStream oos = new ObjectOutputStream(baos)) {
            oos.writeObject(messages);
        }
        return Base64.getEncoder().encodeToString(baos.toByteArray());
    }

    /**
     * Maps the stored base enum to the client enum; when the key is absent, DICTIONARY is
     * returned.
     */
    @Nonnull
    public TranslationMode getTranslationMode() {
        if(dto.hasAdditionalProperty("report.translation.mode")) {
            com.sytavia.sedna.base.reporting.TranslationMode val = dto.getAdditionalPropertySingleValue("report.translation.mode", com.sytavia.sedna.base.reporting.TranslationMode.class);
            return CommonUtils.safeValueOf(TranslationMode.class, val);
        }
        return TranslationMode.DICTIONARY;
    }

    public void setTranslationMode(@Nonnull TranslationMode mode) {
        // Stores the base enum value that getTranslationMode maps back.
        dto.setAdditionalProperty("report.translation.mode", CommonUtils.safeValueOf(com.sytavia.sedna.base.reporting.TranslationMode.class, mode));
        setDirtyFlag(getDTO());
    }

    /**
     * Returns the stored translated name, falling back to getName when the property is absent,
     * null or empty. Example: a stored empty string returns getName().
     */
    @Nullable
    public String getTranslatedName() {
        String name = null;
        if(dto.hasAdditionalProperty("report.translation.name")) {
            name = dto.getAdditionalPropertySingleValue("report.translation.name", String.class);
        }
        return StringUtils.isEmpty(name)? getName(): name;
    }

    /**
     * Returns null when the key property is absent; the description and category keys behave the
     * same way.
     */
    public String getNameKey() {
        if(dto.hasAdditionalProperty("report.translation.key.name")) {
            return dto.getAdditionalPropertySingleValue("report.translation.key.name", String.class);
        }
        return null;
    }

    public void setNameKey(String key) {
        // A failure while storing the key is rethrown as IllegalStateException, and the dirty flag
        // is then not set.
        try {
            dto.setAdditionalProperty("report.translation.key.name", key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        setDirtyFlag(getDTO());
    }

    /**
     * Same fallback as getTranslatedName, ending in getDescription.
     */
    @Nullable
    public String getTranslatedDescription() {
        String description = null;
        if(dto.hasAdditionalProperty("report.translation.description")) {
            description = dto.getAdditionalPropertySingleValue("report.translation.description", String.class);
        }
        return StringUtils.isEmpty(description)? getDescription(): description;
    }

    public String getDescriptionKey() {
        if(dto.hasAdditionalProperty("report.translation.key.description")) {
            return dto.getAdditionalPropertySingleValue("report.translation.key.description", String.class);
        }
        return null;
    }

    public void setDescriptionKey(String key) {
        try {
            dto.setAdditionalProperty("report.translation.key.description", key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        setDirtyFlag(getDTO());
    }

    /**
     * Same fallback as getTranslatedName, ending in getCategory.
     */
    @Nullable
    public String getTranslatedCategory() {
        String category = null;
        if(dto.hasAdditionalProperty("report.translation.category")) {
            category = dto.getAdditionalPropertySingleValue("report.translation.category", String.class);
        }
        return StringUtils.isEmpty(category)? getCategory(): category;
    }

    public String getCategoryKey() {
        if(dto.hasAdditionalProperty("report.translation.key.category")) {
            return dto.getAdditionalPropertySingleValue("report.translation.key.category", String.class);
        }
        return null;
    }

    public void setCategoryKey(String key) {
        try {
            dto.setAdditionalProperty("report.translation.key.category", key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        setDirtyFlag(getDTO());
    }

    /**
     * After the base preparation, modified is called on the two lists kept in additional
     * properties; the chart and component lists, which are backed by DTO arrays, are not touched
     * here.
     */
    @Override
    public void prepareSave() throws ObjectStorageFailedException {
        super.prepareSave();
        staticKPIFilterVariables.modified();
        reportKPIAggregationVariables.modified();
    }

    /**
     * The session is checked before any service call. A null Sedna id selects
     * createReportingQuery, otherwise updateReportingQuery runs, and either way this object adopts
     * the DTO of the returned query. Any exception, including a failed cast of the result, becomes
     * ObjectStorageFailedException.
     */
    @Override
    public void save() throws ObjectStorageFailedException, InvalidSessionException {
        checkSessionValidity();
        try {
            if (getSednaId() == null) {
                dto = ((ReportingQueryImpl) getSEDNASession().getReportingManagementService().
                        createReportingQuery(this)).getDTO();
            } else {
                dto = ((ReportingQueryImpl) getSEDNASession().getReportingManagementService().
                        updateReportingQuery(this)).getDTO();
                // Rebuilds the repository id and SQL variable id caches from the adopted DTO.
                initializeCollections();
            }
        } catch (Exception e) {
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }
    }

    /**
     * Requires the exact same runtime class and a true super.equals, then compares the properties
     * one by one and stops at the first difference. Enum values are compared by identity. SQL
     * parameters, SQL variables, KPI filters and aggregations, interval mode, drilldown fields,
     * result type id, translation properties and securityObjectTypeId are not compared.
     */
    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (!Objects.equals(getClass(), o.getClass()))) return false;
        if (!super.equals(o)) return false;

        ReportingQueryImpl that = (ReportingQueryImpl) o;

        // Each nullable property follows this shape: two values match when both are null or when
        // Objects.equals holds.
        if (getCreatedBy()!=null) {
            if (!Objects.equals(getCreatedBy(), that.getCreatedBy())) return false;
        } 	else {
            if (that.getCreatedBy() != null) return false;
        }

        if (getCreationDate()!=null) {
            if (!Objects.equals(getCreationDate(), that.getCreationDate())) return false;
        } else {
            if (that.getCreationDate() != null) return false;
        }

        if (getDescription() != null) {
            if(!Objects.equals(getDescription(), that.getDescription())) return false;
        } else {
            if(that.getDescription() != null) return false;
        }

        if (getCategory() != null) {
            if(!Objects.equals(getCategory(), that.getCategory())) return false;
        } else {
            if(that.getCategory() != null) return false;
        }
        if (getLicenseType()!=null) {
            if(getLicenseType()!=that.getLicenseType()) return false;
        } else {
            if(that.getLicenseType() != null) return false;
        }
        if(getModifiedBy()!=null) {
            if(!Objects.equals(getModifiedBy(), that.getModifiedBy())) return false;
        } else {
            if(that.getModifiedBy() != null) return false;
        }
        // Primitive int and boolean properties are compared directly.
        if(getPriority()!=that.getPriority()) {
            return false;
        }
        if(getTimeWindowUsageType()!=null) {
            if(getTimeWindowUsageType()!=that.getTimeWindowUsageType()) return false;
        } else {
            if(that.getTimeWindowUsageType() != null) return false;
        }
        if(getTimeWindowDateType()!=null) {
            if(getTimeWindowDateType()!=that.getTimeWindowDateType()) return false;
        } else {
            if(that.getTimeWindowDateType() != null) return false;
        }

        if(getTimeWindowStepSize()!=null) {
            if(getTimeWindowStepSize()!=that.getTimeWindowStepSize()) return false;
        } else {
            if(that.getTimeWindowStepSize()!=null) return false;
        }

        if(getTimeWindowStartDate()!=null) {
            if(!Objects.equals(getTimeWindowStartDate(),that.getTimeWindowStartDate())) return false;
        } else {
            if(that.getTimeWindowStartDate()!=null) return false;
        }

        if(getTimeWindowStartDateQuery()!=null) {
            if(!Objects.equals(getTimeWindowStartDateQuery(),that.getTimeWindowStartDateQuery())) return false;
        } else {
            if(that.getTimeWindowStartDateQuery()!=null) return false;
        }


        if(getTimeWindowEndDate()!=null) {
            if(!Objects.equals(getTimeWindowEndDate(),that.getTimeWindowEndDate())) return false;
        } else {
            if(that.getTimeWindowEndDate()!=null) return false;
        }

        if(getTimeWindowLastDate()!=null) {
            if(!Objects.equals(getTimeWindowLastDate(),that.getTimeWindowLastDate())) return false;
        } else {
            if(that.getTimeWindowLastDate()!=null) return false;
        }

        if(getLifetimeDuration()!=that.getLifetimeDuration()) {
            return false;
        }
        if(getLifetimeUnit()!=null) {
            if(getLifetimeUnit()!=that.getLifetimeUnit()) return false;
        }else {
            if(that.getLifetimeUnit()!=null) return false;
        }
        if(getReportQueryBasedOnCr()!=null) {
            if(getReportQueryBasedOnCr()!=that.getReportQueryBasedOnCr()) return false;
        }else {
            if(that.getReportQueryBasedOnCr()!=null) return false;
        }

        if(getReportQueryType()!=null) {
            if(getReportQueryType()!=that.getReportQueryType()) return false;
        }else {
            if(that.getReportQueryType()!=null) return false;
        }

        if(getReportStatus()!=null) {
            if(getReportStatus()!=that.getReportStatus()) return false;
        }else {
            if(that.getReportStatus()!=null) return false;
        }

        if(getTimesliceId()!=null) {
            if(!Objects.equals(getTimesliceId(),that.getTimesliceId())) return false;
        } else {
            if(that.getTimesliceId() != null) return false;
        }
        // No null branch is needed here, because != on enum references already treats two nulls as
        // equal.
        if(getReportExecutionType()!=that.getReportExecutionType()) {
            return false;
        }
        if(isInternal()!=that.isInternal()) {
            return false;
        }

        if(getAppMDResultListDefId()!=null) {
            if(!Objects.equals(getAppMDResultListDefId(),that.getAppMDResultListDefId())) return false;
        } else {
            if(that.getAppMDResultListDefId()!=null) return false;
        }

        if(getMessage()!=null) {
            if(!Objects.equals(getMessage(),that.getMessage())) return false;
        } else {
            if(that.getMessage() != null) return false;
        }

        if(getConfigForVelocityTemplate()!=null) {
            if(!Objects.equals(getConfigForVelocityTemplate(),that.getConfigForVelocityTemplate())) return false;
        } else {
            if(that.getConfigForVelocityTemplate()!=null) return false;
        }

        // Repository ids are compared by size and membership, so their order does not matter.
        if(getContentRepositoryIds()==null) {
            if(that.getContentRepositoryIds()!=null) return false;
        }else{
            // Example: [r1, r2] equals [r2, r1], while [r1, r2] against [r1] fails on size.
            if(getContentRepositoryIds().size()!=that.getContentRepositoryIds().size()) return false;
            for(String contentRepositoryId:getContentRepositoryIds()) {
                if(!that.getContentRepositoryIds().contains(contentRepositoryId)) return false;
            }
        }

        // Components are matched as a multiset. Each one here removes one equal element from a
        // copy of the other list, and anything left over means the two are not equal. Example: [a,
        // a, b] against [a, b, b] fails because the second a finds no partner.
        if(CollectionUtils.isEmpty(getReportQueryComponents())) {
            if(!CollectionUtils.isEmpty(that.getReportQueryComponents()))  return false;
        } else {
            if(CollectionUtils.isEmpty(that.getReportQueryComponents()))  return false;
            // The copy lets matched elements be removed without changing the other query's list.
            List<ReportQueryComponent> thoseComponents = new ArrayList<>(that.getReportQueryComponents());
            for (ReportQueryComponent reportQueryComponent : getReportQueryComponents()) {
                boolean found = false;
                for (Iterator<ReportQueryComponent> iterator = thoseComponents.iterator(); iterator.hasNext(); ) {
                    ReportQueryComponent thatComponent = iterator.next();
                    if(Objects.equals(reportQueryComponent, thatComponent)) {
                        iterator.remove();
                        found = true;
                        break;
                    }
                }
                if(!found) return false;
            }
            if(!thoseComponents.isEmpty()) return false;
        }

        // Charts are compared with the same remove-on-match approach as the components.
        if(CollectionUtils.isEmpty(getReportCharts())) {
            if(!CollectionUtils.isEmpty(that.getReportCharts()))    return false;
        } else {
            if(CollectionUtils.isEmpty(that.getReportCharts()))    return false;
            List<ReportChart> thoseCharts = new ArrayList<>(that.getReportCharts());
            for (ReportChart reportChart : getReportCharts()) {
                boolean found = false;
                for (Iterator<ReportChart> iterator = thoseCharts.iterator(); iterator.hasNext(); ) {
                    ReportChart thatChart = iterator.next();
                    if(Objects.equals(reportChart, thatChart)) {
                        iterator.remove();
                        found = true;
                        break;
                    }
                }
                if(!found) return false;
            }
            if(!thoseCharts.isEmpty()) return false;
        }

        return true;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public int hashCode() {
        // Uses the same properties as equals. The collection elements are summed into the hash, so
        // their order does not matter.
        int result = super.hashCode();
        // Each scalar property is folded in with the multiply-by-31 step, with null counting as 0,
        // in the same order as equals checks it.
        result = 31 * result + (getCreatedBy() != null ? getCreatedBy().hashCode() : 0);
        result = 31 * result + (getCreationDate() != null ? getCreationDate().hashCode() : 0);
        result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
        result = 31 * result + (getCategory() != null ? getCategory().hashCode() : 0);
        result = 31 * result + (getLicenseType() != null ? getLicenseType().hashCode() : 0);
        result = 31 * result + (getModifiedBy()!=null? getModifiedBy().hashCode():0);
        result = 31 * result + getPriority();
        result = 31 * result + (getTimeWindowUsageType()!=null? getTimeWindowUsageType().hashCode():0);
        result = 31 * result + (getTimeWindowDateType()!=null? getTimeWindowDateType().hashCode():0);
        result = 31 * result + (getTimeWindowStepSize()!=null? getTimeWindowStepSize().hashCode():0);
        result = 31 * result + (getTimeWindowStartDate()!=null? getTimeWindowStartDate().hashCode():0);
        result = 31 * result + (getTimeWindowStartDateQuery()!=null? getTimeWindowStartDateQuery().hashCode():0);
        result = 31 * result + (getTimeWindowEndDate()!=null? getTimeWindowEndDate().hashCode():0);
        result = 31 * result + (getTimeWindowLastDate()!=null? getTimeWindowLastDate().hashCode():0);
        result = 31 * result + getLifetimeDuration();
        result = 31 * result + (getLifetimeUnit()!=null? getLifetimeUnit().hashCode():0);
        result = 31 * result + (getReportQueryBasedOnCr()!=null? getReportQueryBasedOnCr().hashCode():0);
        result = 31 * result + (getReportQueryType()!=null? getReportQueryType().hashCode():0);
        result = 31 * result + (getReportStatus()!=null? getReportStatus().hashCode():0);
        result = 31 * result + (getTimesliceId()!=null? getTimesliceId().hashCode():0);
        result = 31 * result + (getReportExecutionType()!=null? getReportExecutionType().hashCode():0);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (isInternal()?1231:1237);
        result = 31 * result + (getAppMDResultListDefId()!=null? getAppMDResultListDefId().hashCode():0);
        result = 31 * result + (getMessage()!=null? getMessage().hashCode():0);
        result = 31 * result + (getConfigForVelocityTemplate()!=null? getConfigForVelocityTemplate().hashCode():0);
        if(getContentRepositoryIds()==null) {
            // A null id list multiplies the running hash by 31, while an empty one adds nothing.
            result = 31 * result + 0;
        }else{
            for(String contentRepositoryId:getContentRepositoryIds()) {
                result += contentRepositoryId.hashCode();
            }
        }

        // isEmpty treats null and empty alike, as equals does, and both multiply the hash by 31.
        // Otherwise the element hashes are added without a multiplier, so hashes 5 and 7 add 12 in
        // either order.
        if(CollectionUtils.isEmpty(getReportQueryComponents())) {
            result = 31 * result + 0;
        } else {
            for(ReportQueryComponent reportQueryComponent:getReportQueryComponents()) {
                result += reportQueryComponent.hashCode();
            }
        }

        if(CollectionUtils.isEmpty(getReportCharts())) {
            result = 31 * result + 0;
        } else {
            for(ReportChart reportChart:getReportCharts()) {
                result += reportChart.hashCode();
            }
        }

        return result;
    }
}
