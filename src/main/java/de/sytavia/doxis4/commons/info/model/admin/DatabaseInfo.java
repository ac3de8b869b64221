/*
 * A mutable holder of four strings describing the database product and its JDBC driver, each set
 * separately through plain setters with no checks, so any of them may stay null.
 */
package de.sytavia.doxis4.commons.info.model.admin;

import de.sytavia.doxis4.commons.info.model.InfoType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds the database product and JDBC driver details, compared field by field in equals.
 */
public class DatabaseInfo extends InfoType {

  /**
   * All four fields start as null, and the setters accept null or empty strings without complaint.
   */
  private String rdbmsDatabaseProductName;
  private String rdbmsVersion;
  private String jdbcDriverName;
  private String jdbcDriverVersion;

  public String getRdbmsDatabaseProductName() {
    return rdbmsDatabaseProductName;
  }

  public void setRdbmsDatabaseProductName(String rdbmsDatabaseProductName) {
    this.rdbmsDatabaseProductName = rdbmsDatabaseProductName;
  }

  public String getRdbmsVersion() {
    return rdbmsVersion;
  }

  public void setRdbmsVersion(String rdbmsVersion) {
    this.rdbmsVersion = rdbmsVersion;
  }

  public String getJdbcDriverName() {
    return jdbcDriverName;
  }

  public void setJdbcDriverName(String jdbcDriverName) {
    this.jdbcDriverName = jdbcDriverName;
  }

  public String getJdbcDriverVersion() {
    return jdbcDriverVersion;
  }

  public void setJdbcDriverVersion(String jdbcDriverVersion) {
    this.jdbcDriverVersion = jdbcDriverVersion;
  }
  @Override
  public boolean equals(Object o) {
    if (this == o) {return true;}
    // Using getClass rather than instanceof means a subclass instance never equals a DatabaseInfo,
    // and a null argument returns false.
    if (o == null || getClass() != o.getClass()) {return false;}
    DatabaseInfo that = (DatabaseInfo)o;
    // EqualsBuilder counts two nulls in the same field as equal, so two fresh instances with
    // nothing set are equal.
    return new EqualsBuilder()
        .append(rdbmsDatabaseProductName, that.rdbmsDatabaseProductName)
        .append(rdbmsVersion, that.rdbmsVersion)
        .append(jdbcDriverName, that.jdbcDriverName)
        .append(jdbcDriverVersion, that.jdbcDriverVersion).isEquals();
  }

  /**
   * Because the setters change fields that feed the hash, changing an instance while it is a
   * HashMap key or HashSet element can make it unfindable there.
   */
  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so a new field has to be added to both.
    return new HashCodeBuilder(17, 37)
        .append(rdbmsDatabaseProductName)
        .append(rdbmsVersion)
        .append(jdbcDriverName)
        .append(jdbcDriverVersion).toHashCode();
  }
}
