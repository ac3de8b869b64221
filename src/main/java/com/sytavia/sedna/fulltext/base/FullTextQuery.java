package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;

/**
 * Represents a fulltext query. A fulltext query consists of one or more
 * fulltext conditions, an optional attribute search tree, aggregations, a maximal hit count
 * and the permitted vuuids per partition.
 */
public class FullTextQuery implements Serializable {

    /**
     * Changing this value makes queries serialized with the current value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5967270556173626095L;

    /**
     * possible options for a query
     */
    public static enum Option {
        /**
         * If this option is set, hotspot information is requested for the results.
         */
        HOTSPOT_REQUESTED,
        
        /**
         * UseCSD - If this option is set, the old CSD-Search will be performed
         */
        CSD_REQUESTED,
    };
    
    /**
     * @param contentRepositoryName name of content repository to be queried
     */
    public FullTextQuery(String contentRepositoryName) {
        this.contentRepositoryName = contentRepositoryName;
        // The query starts with no partitions, so getPartitions stays empty until addPartition is
        // called. 13 is only the initial capacity.
        this.partitionVUUIDs = SERCollectionUtils.newHashMap(13);
    }

    /**
     * Constructor that accepts one condition and registers the given partition without vuuid restriction.
     * @param contentRepositoryName name of content repository to be queried
     * @param partitionNumber partition to search in
     * @param condition the condition of the query
     */
    public FullTextQuery(String contentRepositoryName, int partitionNumber, FullTextCondition condition) {
        // This must chain through the other constructors first, because partitionVUUIDs is created
        // there. addPartition would otherwise write into a null map.
        this(contentRepositoryName, condition);
        // this vuuidlist contains the allowed vuuid (permission) for this query. If this list is null, then the vuuid check process will be skipped.
        addPartition(partitionNumber, null);
    }
    
    /**
     * Constructor that accepts one condition
     * 
     * @param contentRepositoryName name of content repository to be queried
     * @param fullTextCondition the condition of the query
     */
    public FullTextQuery(String contentRepositoryName, FullTextCondition fullTextCondition) {
        // No partition is registered here; callers add partitions with addPartition.
        this(contentRepositoryName);
        addCondition(fullTextCondition);
    }

    /**
     * Add another condition to the query. Overlaps may occur beetween several conditions.
     * 
     * @param condition the condition to be added
     */
    public void addCondition(FullTextCondition condition) {
        // Conditions keep insertion order and duplicates. toString prints them in this order.
        conditions.add(condition);
    }

    /**
     * Replaces any previous tree. Passing null has the same effect as clearAttributeConditions.
     */
    public void setExpressionTree(Expression<Object, Object> expressionTree) {
        this.expressionTree = expressionTree;
    }
    
    /**
     * Returns the conditions of this query.
     * 
     * @return the conditions of this query.
     */
    public FullTextCondition[] getConditions() {
        // Returns a new array on each call, empty when no condition was added. Changing the array
        // does not change the query.
        return conditions.toArray(new FullTextCondition[conditions.size()]);
    }

    public Expression<Object, Object> getAttributeSearchTree() {
        return expressionTree;
    }
    
    /**
     * Only the attribute tree is dropped; fulltext conditions, partitions, options and limits
     * stay.
     */
    public void clearAttributeConditions() {
        this.expressionTree = null;
    }
    
    /**
     * Registers a partition to search in.
     * @param partitionNo is the partition that needs to be searched in the fulltext index.
     * @param vuuids is the set of document uids, that the calling person is allowed to view, or null to skip the check.
     */
    public void addPartition(int partitionNo, VUUIDList vuuids) {
        // A second call for the same partition replaces its vuuids. A null value still registers
        // the partition, so it appears in getPartitions.
        this.partitionVUUIDs.put(partitionNo, vuuids);
    }

    /**
     * @return name of content repository to be queried
     */
    public String getContentRepositoryName() {
        return this.contentRepositoryName;
    }

    /**
     * @return latest date
     */
    public Date getMaxDate() {
        return this.maxDate;
    }

    /**
     * @return maximum hits
     */
    public int getMaxHits() {
        return this.maxHits;
    }

    /**
     * @return earliest date
     */
    public Date getMinDate() {
        return this.minDate;
    }

    /***
     * returns the security vuuids of the partition number.
     * @param partitionNo is the partition that was added with addPartition()
     * @return the vuuidlist of the given partition
     */
    public VUUIDList getPartionsVUUIDs(int partitionNo) {
        // Returns null both for a partition registered with null vuuids and for one never added.
        // Check getPartitions to tell the two apart.
        return partitionVUUIDs.get(partitionNo);
    }

    /***
     * returns the partition numbers of the query.
     * @return all partitions, that are added with addPartition().
     */
    public Set<Integer> getPartitions() {
        // This is the map's live key set, not a copy. Later addPartition calls show up in it, and
        // removing a key through it drops that partition and its vuuids.
        return partitionVUUIDs.keySet();
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public void setMaxHits(int maxHits) {
        this.maxHits = maxHits;
    }

    public void setQueryTimeLimit(int queryTimeLimit) {
        this.queryTimeLimit = queryTimeLimit;
    }

    public int getQueryTimeLimit() {
        return queryTimeLimit;
    }
    
    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    /**
     * Partitions, dates and minHitsBeforeLimitation are not printed. Each FT part ends with a
     * space, so with two conditions and defaults the result is "repo: FT(a) FT(b)  (MaxHits:
     * 2147483647) (QueryTimeLimit: 0)".
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(contentRepositoryName);
        buf.append(": ");
        for (FullTextCondition condition : this.conditions) {
            buf.append("FT(");
            buf.append(condition.toString());
            buf.append(") ");
        }
        if (null != expressionTree) {
            buf.append("ATTR(").append(expressionTree.toString()).append(")");
        }
        // EnumSet prints in enum declaration order, e.g. " (Options:[HOTSPOT_REQUESTED,
        // CSD_REQUESTED])".
        if (this.options.size() > 0) {
            buf.append(" (Options:").append(this.options).append(")");
        }
        buf.append(" (MaxHits: ").append(maxHits).append(")");
        buf.append(" (QueryTimeLimit: ").append(queryTimeLimit).append(")");
        if (null != this.language) {
            buf.append(" LANG=").append(this.language);
        }
        for (FullTextAggregation aggregation : this.aggregations) {
            buf.append(" AGG(");
            buf.append(aggregation.toString());
            buf.append(") ");
        }
        
        
        
        return buf.toString();
    }
    
    /**
     * Sets a query option (flag)
     * 
     * @param option option to set
     * @param val value to set
     */
    public void setOption(Option option, boolean val) {
        // Setting an option twice, or clearing one never set, changes nothing.
        if (val) {
            options.add(option);
        }
        else {
            options.remove(option);
        }
    }

    /**
     * Gets a query option (flag)
     * 
     * @param option option to get
     * @return current value of the option
     */

    public boolean getOption(Option option) {
        return options.contains(option);
    }

    public int getMinHitsBeforeLimitation() {
        return minHitsBeforeLimitation;
    }
    
    public void setMinHitsBeforeLimitation(int minHitsBeforeLimitation) {
        this.minHitsBeforeLimitation = minHitsBeforeLimitation;
    }
    
    /**
     * @param language to which the query is bound
     */
    public void setLanguage(String language) {
        this.language = language;
    }
    
    /**
     * @return language to which the query is bound
     */
    public String getLanguage() {
        return language;
    }

    
    /**
     * Add aggregation to query
     * 
     * @param aggregation
     */
    public void addAggregation(FullTextAggregation aggregation) {
        aggregations.add(aggregation);
    }
    
    /**
     * Get fulltext query aggregations
     * 
     * @return Array of wanted aggregations
     */
    public FullTextAggregation[] getAggregations() {
        return aggregations.toArray(new FullTextAggregation[aggregations.size()]);
    }
 
    // fulltext conditions
    private ArrayList<FullTextCondition> conditions = new ArrayList<FullTextCondition>(3);
    private ArrayList<FullTextAggregation> aggregations = new ArrayList<FullTextAggregation>(3);
    private Expression<Object, Object> expressionTree = null;
    // content repository name
    private String contentRepositoryName;
    private Date maxDate, minDate;
    /**
     * There is no range check. This default stays unless setMaxHits is called.
     */
    private int maxHits= Integer.MAX_VALUE;
    /**
     * This default is used when setMinHitsBeforeLimitation is never called; the setter does no
     * range check.
     */
    private int minHitsBeforeLimitation=500;
    /**
     * Keys are partition numbers. A null value means no vuuid check for that partition.
     */
    private HashMap<Integer, VUUIDList> partitionVUUIDs;
    private EnumSet<Option> options = EnumSet.noneOf(Option.class);
    private String language = null;
    /**
     * Stays 0 unless setQueryTimeLimit is called; the setter does no range check.
     */
    private int queryTimeLimit=0;
}
