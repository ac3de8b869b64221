/*
 * Holds the state shared by every node in the info model: identity (domain, node, version), host
 * and time data, security settings, memory usage and named property maps. Subclasses set the
 * identity through the protected constructors and fill the rest with setters. Property maps are
 * only appended and are handed out read-only. Equality and hash use the scalar identity and
 * environment fields, leaving out the property maps and memory usage.
 */
package de.sytavia.doxis4.commons.info.model;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class Node extends InfoType {

    private String domainId;
    private String nodeId;
    private String version;
    private String hostName;
    private Date serverDate;
    private String doxis4Home;
    private TimeZone timeZone;
    private String domainKeyLocation;
    private boolean jcePolicyFilesInstalled;
    private InfoRestrictionMode infoRestrictionMode;
    /**
     * Final and appended to only through addPropertyMap; the list keeps the order in which maps
     * were added.
     */
    private final List<PropertyMapEntry> propertyMaps = new LinkedList<>();
    private Locale defaultLocale;
    private MemoryUsage heapMemoryUsage;
    private MemoryUsage nonHeapMemoryUsage;

    /**
     * Leaves every field unset (null, or false for the flag) until setters fill it.
     */
    protected Node() {
    }

    /**
     * Sets only the identity triple; the other fields stay unset.
     */
    protected Node(String domainId, String nodeId, String version) {
        this.domainId = domainId;
        this.nodeId = nodeId;
        this.version = version;
    }

    public InfoRestrictionMode getInfoRestrictionMode() {
        return infoRestrictionMode;
    }

    public void setInfoRestrictionMode(InfoRestrictionMode infoRestrictionMode) {
        this.infoRestrictionMode = infoRestrictionMode;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Locale getDefaultLocale() {
        return defaultLocale;
    }

    public void setDefaultLocale(Locale defaultLocale) {
        this.defaultLocale = defaultLocale;
    }

    public boolean isJcePolicyFilesInstalled() {
        return jcePolicyFilesInstalled;
    }

    public void setJcePolicyFilesInstalled(boolean jcePolicyFilesInstalled) {
        this.jcePolicyFilesInstalled = jcePolicyFilesInstalled;
    }

    public String getDomainKeyLocation() {
        return domainKeyLocation;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getVersion() {
        return version;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setDomainKeyLocation(String domainKeyLocation) {
        this.domainKeyLocation = domainKeyLocation;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public Date getServerDate() {
        return serverDate;
    }

    public void setServerDate(Date serverDate) {
        this.serverDate = serverDate;
    }

    public String getDoxis4Home() {
        return doxis4Home;
    }

    public void setDoxis4Home(String doxis4Home) {
        this.doxis4Home = doxis4Home;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Callers get a read-only view, so entries can only be added through addPropertyMap. The view
     * still reflects later additions.
     */
    public List<PropertyMapEntry> getPropertyMaps() {
        return Collections.unmodifiableList(propertyMaps);
    }

    /**
     * Names are not checked for duplicates, so the same name may appear in several entries. The
     * given map is stored as passed in.
     */
    public void addPropertyMap(String name, Map<String, String> propertyMap) {
        propertyMaps.add(new PropertyMapEntry(name, propertyMap));
    }


    /**
     * Pairs a name with one string map of property values; both are fixed at construction.
     */
    public static class PropertyMapEntry {

        private final String name;
        private final Map<String, String> propertyMap;

        public PropertyMapEntry(String name, Map<String, String> propertyMap) {
            this.name = name;
            this.propertyMap = propertyMap;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns a read-only view over the stored map, so changes the map's original owner makes
         * still show through.
         */
        public Map<String, String> getPropertyMap() {
            return Collections.unmodifiableMap(propertyMap);
        }

    }

    public MemoryUsage getHeapMemoryUsage() {
        return heapMemoryUsage;
    }

    public void setHeapMemoryUsage(MemoryUsage heapMemoryUsage) {
        this.heapMemoryUsage = heapMemoryUsage;
    }

    public MemoryUsage getNonHeapMemoryUsage() {
        return nonHeapMemoryUsage;
    }

    public void setNonHeapMemoryUsage(MemoryUsage nonHeapMemoryUsage) {
        this.nonHeapMemoryUsage = nonHeapMemoryUsage;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Exact class matching means two different Node subclasses never compare equal, even with
        // identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Node node = (Node) o;
        // Compares the eleven scalar fields. propertyMaps, heapMemoryUsage and nonHeapMemoryUsage
        // are left out, so nodes that differ only there are equal.
        return new EqualsBuilder().append(jcePolicyFilesInstalled, node.jcePolicyFilesInstalled)
                .append(domainId, node.domainId)
                .append(nodeId, node.nodeId)
                .append(version, node.version)
                .append(hostName, node.hostName)
                .append(serverDate, node.serverDate)
                .append(doxis4Home, node.doxis4Home)
                .append(timeZone, node.timeZone)
                .append(domainKeyLocation, node.domainKeyLocation)
                .append(infoRestrictionMode, node.infoRestrictionMode)
                .append(defaultLocale, node.defaultLocale)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same eleven fields as equals, so equal nodes get equal hashes. serverDate is
        // included, so a node's hash changes when its date is updated, which matters while it sits
        // in a hash-based collection.
        return new HashCodeBuilder(17, 37).append(domainId)
                .append(nodeId)
                .append(version)
                .append(hostName)
                .append(serverDate)
                .append(doxis4Home)
                .append(timeZone)
                .append(domainKeyLocation)
                .append(jcePolicyFilesInstalled)
                .append(infoRestrictionMode)
                .append(defaultLocale)
                .toHashCode();
    }

}
