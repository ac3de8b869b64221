/*
 * Holds a mutable snapshot of one admin node. It carries server infos, server and database system
 * times, database info, domain id, version, host name, a JCE flag and named property maps. The
 * lists and references are replaced wholesale through setters. Property maps can only be appended
 * through addPropertyMap and are read back as a read-only view. equals and hashCode cover the same
 * nine fields of this class and never consult the superclass.
 */
package de.sytavia.doxis4.commons.info.model.admin;

import de.sytavia.doxis4.commons.info.model.InfoType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AdminNode extends InfoType {

  private List<ServerInfo> serverInfos;
  private List<ServerSystemTime> serverSystemTimes;
  private List<DatabaseSystemTime> databaseSystemTimes;
  private DatabaseInfo databaseInfo;
  private String domainId;
  private String version;
  private String hostName;
  private boolean jcePolicyFilesInstalled;
  /**
   * Starts empty and keeps insertion order. With no setter, addPropertyMap is the only way to grow
   * it, and nothing removes entries.
   */
  private final List<PropertyMapEntry> propertyMaps = new LinkedList<>();

  public List<ServerInfo> getServerInfos() {
    return serverInfos;
  }

  public void setServerInfos(List<ServerInfo> serverInfos) {
    this.serverInfos = serverInfos;
  }

  public List<ServerSystemTime> getServerSystemTimes() {
    return serverSystemTimes;
  }

  public void setServerSystemTimes(List<ServerSystemTime> serverSystemTimes) {
    this.serverSystemTimes = serverSystemTimes;
  }

  public List<DatabaseSystemTime> getDatabaseSystemTimes() {
    return databaseSystemTimes;
  }

  public void setDatabaseSystemTimes(List<DatabaseSystemTime> databaseSystemTimes) {
    this.databaseSystemTimes = databaseSystemTimes;
  }

  public DatabaseInfo getDatabaseInfo() {
    return databaseInfo;
  }

  public void setDatabaseInfo(DatabaseInfo databaseInfo) {
    this.databaseInfo = databaseInfo;
  }

  public void setDomainId(String domainId) {
    this.domainId = domainId;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public boolean isJcePolicyFilesInstalled() {
    return jcePolicyFilesInstalled;
  }

  public void setJcePolicyFilesInstalled(boolean jcePolicyFilesInstalled) {
    this.jcePolicyFilesInstalled = jcePolicyFilesInstalled;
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

  public void setHostName(String hostName) {
    this.hostName = hostName;
  }

  public List<PropertyMapEntry> getPropertyMaps() {
    // The view is live, so later addPropertyMap calls show through it, but any add or remove on it
    // throws UnsupportedOperationException.
    return Collections.unmodifiableList(propertyMaps);
  }

  public void addPropertyMap(String name, Map<String, String> propertyMap) {
    // Names are not checked, so adding "jvm" twice yields two separate entries. The passed map is
    // stored by reference, so later changes to it by the caller appear here.
    propertyMaps.add(new PropertyMapEntry(name, propertyMap));
  }

  /**
   * A pair of name and map whose references never change after construction. The map's contents
   * can still change through the caller's original reference.
   */
  public static class  PropertyMapEntry {
    private final String name;
    private final Map<String, String> propertyMap;

    public PropertyMapEntry(String name, Map<String, String> propertyMap) {
      this.name = name;
      this.propertyMap = propertyMap;
    }

    public String getName() {
      return name;
    }

    public Map<String, String> getPropertyMap() {
      // Wraps the stored map on each call. An entry built with a null map makes this throw
      // NullPointerException.
      return Collections.unmodifiableMap(propertyMap);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {return true;}
      if (o == null || getClass() != o.getClass()) {return false;}
      PropertyMapEntry that = (PropertyMapEntry)o;
      // The maps are compared with Map.equals, so entries with the same name and the same
      // key/value pairs are equal even if the map classes differ.
      return new EqualsBuilder().append(name, that.name).append(propertyMap, that.propertyMap)
          .isEquals();
    }

    @Override
    public int hashCode() {
      return new HashCodeBuilder(17, 37).append(name).append(propertyMap).toHashCode();
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {return true;}
    if (o == null || getClass() != o.getClass()) {return false;}
    AdminNode that = (AdminNode)o;
    // Lists are compared with List.equals, so order matters and [a, b] differs from [b, a]. A null
    // field matches only null.
    return new EqualsBuilder()
        .append(databaseInfo, that.databaseInfo).append(domainId, that.domainId)
        .append(hostName, that.hostName)
        .append(jcePolicyFilesInstalled, that.jcePolicyFilesInstalled)
        .append(propertyMaps, that.propertyMaps)
        .append(serverSystemTimes, that.serverSystemTimes)
        .append(databaseSystemTimes, that.databaseSystemTimes)
        .append(serverInfos, that.serverInfos).append(version, that.version).isEquals();
  }

  @Override
  public int hashCode() {
    // Uses exactly the fields equals compares, so equal nodes always hash alike.
    return new HashCodeBuilder(17, 37).append(databaseInfo)
        .append(domainId).append(hostName).append(jcePolicyFilesInstalled).append(propertyMaps)
        .append(serverSystemTimes).append(databaseSystemTimes).append(serverInfos).append(version)
        .toHashCode();
  }
}
