/*
 * KPI event record holding a KPIType, a base name, a node id, a customer name, parallel key and
 * value lists for attributes, and numeric fields for a single long or double value and for
 * aggregate min, max, sum, count, average and duration. The nested Builder comes from
 * builder(type), which fixes the type when it is created, and it collects the event and KPI
 * values. build() copies all of them onto a new instance through setters, including inherited
 * event fields such as host name, timestamp and dates. Nothing checks which numeric fields suit
 * which KPIType, so unset numbers stay 0 and unset references stay null.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SysEvtKPIData extends SysEvtEventData {

    private static final long serialVersionUID = 7514004817529807074L;

    public enum KPIType {
        INSTANT, RATIO, PERIOD
    }

    private KPIType type;

    private String baseName;

    private String nodeId;

    private String customerName;

    /**
     * attributeKeys and attributeValues are parallel lists, where position i of one belongs with
     * position i of the other, as withAttributes fills them; setting them separately with lists of
     * different lengths breaks that pairing.
     */
    private List<String> attributeKeys;

    private List<String> attributeValues;

    private long longValue;

    /**
     * Like longValue, this defaults to 0 when not set, which cannot be told apart from a measured
     * zero.
     */
    private double doubleValue;

    private long min;

    private long max;

    private long sum;

    private long count;

    /**
     * No relation between sum, count and average is computed or checked; average is stored as
     * given, so for sum 10 and count 4 the caller must pass 2.5 itself.
     */
    private double average;

    private long duration;

    public SysEvtKPIData() {
    }

    /**
     * Only the type is set here; the builder uses this constructor and then applies every other
     * value by setter.
     */
    public SysEvtKPIData(KPIType type) {
        this.type = type;
    }

    public KPIType getType() {
        return this.type;
    }

    public void setType(KPIType type) {
        this.type = type;
    }

    public String getBaseName() {
        return this.baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public String getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public List<String> getAttributeKeys() {
        return this.attributeKeys;
    }

    public void setAttributeKeys(List<String> attributeKeys) {
        this.attributeKeys = attributeKeys;
    }

    public List<String> getAttributeValues() {
        return this.attributeValues;
    }

    public void setAttributeValues(List<String> attributeValues) {
        this.attributeValues = attributeValues;
    }

    public long getLongValue() {
        return this.longValue;
    }

    public void setLongValue(long longValue) {
        this.longValue = longValue;
    }

    /**
     * Each call returns a new Builder bound to the given type; a null type is accepted and ends up
     * as the built instance's type.
     */
    public static Builder builder(KPIType type) {
        return new Builder(type);
    }

    public double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public long getSum() {
        return sum;
    }

    public void setSum(long sum) {
        this.sum = sum;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public static final class Builder {
        /**
         * Final and set only by the private constructor, so every instance built from one builder
         * has the same type.
         */
        private final KPIType type;
        private Date modificationDate;
        private Date creationDate;
        private String hostName;
        private String serverType;
        private Date timestamp;
        private String eventCode;
        private String referenceId;
        private String description;
        private String baseName;
        private String customerName;
        private String nodeId;
        private List<String> attributeKeys;
        private List<String> attributeValues;
        private long longValue;
        private double doubleValue;
        private long min;
        private long max;
        private long sum;
        private long count;
        private double average;
        private long duration;

        private Builder(KPIType type) {
            this.type = type;
        }

        /**
         * Copies every builder field, even unset ones, so unset values arrive as null or 0. The
         * attribute lists are passed by reference, so instances built from the same builder share
         * them.
         */
        public SysEvtKPIData build() {
            final SysEvtKPIData k = new SysEvtKPIData(this.type);
            k.setModificationDate(this.modificationDate);
            k.setCreationDate(this.creationDate);
            k.setHostName(this.hostName);
            k.setServerType(this.serverType);
            k.setTimestamp(this.timestamp);
            k.setEventCode(this.eventCode);
            k.setReferenceId(this.referenceId);
            k.setDescription(this.description);
            k.setCustomerName(this.customerName);
            k.setNodeId(this.nodeId);
            k.setBaseName(this.baseName);
            k.setAttributeKeys(this.attributeKeys);
            k.setAttributeValues(this.attributeValues);
            k.setLongValue(this.longValue);
            k.setDoubleValue(this.doubleValue);
            k.setMin(this.min);
            k.setMax(this.max);
            k.setSum(this.sum);
            k.setCount(this.count);
            k.setAverage(this.average);
            k.setDuration(this.duration);
            return k;
        }

        /**
         * Creates both lists anew on each call, so a second call replaces the first call's
         * attributes instead of adding to them. Keys and values are appended together in the map's
         * iteration order, which keeps them paired by position; a map iterating a=1 then b=2 gives
         * keys [a, b] and values [1, 2]. A null map throws NullPointerException at forEach.
         */
        public Builder withAttributes(final Map<String, String> attributes) {
            this.attributeKeys = new ArrayList<>();
            this.attributeValues = new ArrayList<>();
            attributes.forEach((k, v) -> {
                this.attributeKeys.add(k);
                this.attributeValues.add(v);
            });
            return this;
        }

        public Builder withBaseName(final String baseName) {
            this.baseName = baseName;
            return this;
        }

        public Builder withCreationDate(final Date creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withEventCode(final String eventCode) {
            this.eventCode = eventCode;
            return this;
        }

        public Builder withHostName(final String hostName) {
            this.hostName = hostName;
            return this;
        }

        public Builder withCustomerName(final String customerName) {
            this.customerName = customerName;
            return this;
        }

        public Builder withNodeId(final String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder withModificationDate(final Date modificationDate) {
            this.modificationDate = modificationDate;
            return this;
        }

        public Builder withReferenceId(final String referenceId) {
            this.referenceId = referenceId;
            return this;
        }

        public Builder withServerType(final String serverType) {
            this.serverType = serverType;
            return this;
        }

        /**
         * Unlike the incident builder, this builder sets no default timestamp and accepts null; it
         * holds null until this is called and passes it to setTimestamp unchanged.
         */
        public Builder withTimestamp(final Date timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder withLongValue(final long longValue) {
            this.longValue = longValue;
            return this;
        }

        public Builder withDoubleValue(final double doubleValue) {
            this.doubleValue = doubleValue;
            return this;
        }

        /**
         * The aggregate steps store any long given, with no check that min is not above max or
         * that count is positive.
         */
        public Builder withMin(long min) {
            this.min = min;
            return this;
        }

        public Builder withMax(long max) {
            this.max = max;
            return this;
        }

        public Builder withSum(long sum) {
            this.sum = sum;
            return this;
        }

        public Builder withCount(long count) {
            this.count = count;
            return this;
        }

        public Builder withAverage(double average) {
            this.average = average;
            return this;
        }

        public Builder withDuration(long duration) {
            this.duration = duration;
            return this;
        }
    }
}
