/*
 * Describes one storage adapter as a mutable bean: name, adapter type and subtype, version, digest
 * settings, split size, wait limit, workload, session counts and a sorted map of customer data
 * stores. Extra properties in JSON input are skipped instead of failing deserialization. equals
 * and hashCode use the same ten fields and leave out the two session counts. As a result, two
 * snapshots of one adapter that differ only in live session numbers compare equal.
 */
package de.sytavia.doxis4.commons.info.model.storage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.sytavia.doxis4.commons.info.model.InfoType;

import java.util.SortedMap;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * With ignoreUnknown set, Jackson drops JSON properties that have no matching field or setter
 * instead of throwing.
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
public class AdapterInfo extends InfoType {
    private String name;
    private StorageAdapterType metaType;
    private String subType;
    private String version;
    private boolean createDigest;
    private String digestAlgorithm;
    private long maximumSplitSize;
    private long maxWait;
    private String workload;
    private int activeSessions;
    private int idleSessions;
    /**
     * Kept by reference, not copied: the setter stores the caller's map and the getter returns it.
     * Changes on either side therefore show up here and also alter equals and hashCode.
     */
    private SortedMap<String, Integer> customerDataStores;

    public AdapterInfo() {
    }

    public int getActiveSessions() {
        return this.activeSessions;
    }

    public void setActiveSessions(int activeSessions) {
        this.activeSessions = activeSessions;
    }

    public SortedMap<String, Integer> getCustomerDataStores() {
        return this.customerDataStores;
    }

    public void setCustomerDataStores(SortedMap<String, Integer> customerDataStores) {
        this.customerDataStores = customerDataStores;
    }

    public String getDigestAlgorithm() {
        return this.digestAlgorithm;
    }

    public void setDigestAlgorithm(String digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }

    public int getIdleSessions() {
        return this.idleSessions;
    }

    public void setIdleSessions(int idleSessions) {
        this.idleSessions = idleSessions;
    }

    public long getMaxWait() {
        return this.maxWait;
    }

    public void setMaxWait(long maxWait) {
        this.maxWait = maxWait;
    }

    public long getMaximumSplitSize() {
        return this.maximumSplitSize;
    }

    public void setMaximumSplitSize(long maximumSplitSize) {
        this.maximumSplitSize = maximumSplitSize;
    }

    public StorageAdapterType getMetaType() {
        return this.metaType;
    }

    public void setMetaType(StorageAdapterType metaType) {
        this.metaType = metaType;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubType() {
        return this.subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWorkload() {
        return this.workload;
    }

    public void setWorkload(String workload) {
        this.workload = workload;
    }

    public boolean isCreateDigest() {
        return this.createDigest;
    }

    public void setCreateDigest(boolean createDigest) {
        this.createDigest = createDigest;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact same runtime class, so a subclass instance never equals an
        // AdapterInfo, even when all fields are equal.
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            AdapterInfo that = (AdapterInfo)o;
            // Fields that are null on both sides count as equal, and the map is compared entry by
            // entry through Map.equals.
            return (new EqualsBuilder()).append(this.createDigest, that.createDigest).append(this.maximumSplitSize, that.maximumSplitSize).append(this.maxWait, that.maxWait).append(this.name, that.name).append(this.metaType, that.metaType).append(this.subType, that.subType).append(this.version, that.version).append(this.digestAlgorithm, that.digestAlgorithm).append(this.workload, that.workload).append(this.customerDataStores, that.customerDataStores).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // 17 and 37 are HashCodeBuilder's initial value and multiplier, and the library requires
        // both to be odd. The field set matches equals, so equal objects always hash alike; field
        // order only changes the resulting number.
        return (new HashCodeBuilder(17, 37)).append(this.name).append(this.metaType).append(this.subType).append(this.version).append(this.createDigest).append(this.digestAlgorithm).append(this.maximumSplitSize).append(this.maxWait).append(this.workload).append(this.customerDataStores).toHashCode();
    }
}
