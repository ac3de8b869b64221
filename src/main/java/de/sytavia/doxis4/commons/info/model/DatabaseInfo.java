/*
 * Carries the database product and version, the JDBC driver name and version, collation, charset
 * and an NCHAR encoding flag as a mutable info-model bean, with value equality over all seven
 * fields.
 */
package de.sytavia.doxis4.commons.info.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DatabaseInfo extends InfoType {

    private String rdbmsDatabaseProductName;
    private String rdbmsVersion;
    private String jdbcDriverName;
    private String jdbcDriverVersion;
    /**
     * A primitive flag, so it reads false until set.
     */
    private boolean nonNCHAREncoding;
    private String collation;
    private String charset;

    public String getRdbmsDatabaseProductName() {
        return rdbmsDatabaseProductName;
    }

    public void setRdbmsDatabaseProductName(final String rdbmsDatabaseProductName) {
        this.rdbmsDatabaseProductName = rdbmsDatabaseProductName;
    }

    public String getRdbmsVersion() {
        return rdbmsVersion;
    }

    public void setRdbmsVersion(final String rdbmsVersion) {
        this.rdbmsVersion = rdbmsVersion;
    }

    public String getJdbcDriverName() {
        return jdbcDriverName;
    }

    public void setJdbcDriverName(final String jdbcDriverName) {
        this.jdbcDriverName = jdbcDriverName;
    }

    public String getJdbcDriverVersion() {
        return jdbcDriverVersion;
    }

    public void setJdbcDriverVersion(final String jdbcDriverVersion) {
        this.jdbcDriverVersion = jdbcDriverVersion;
    }

    public boolean isNonNCHAREncoding() {
        return nonNCHAREncoding;
    }

    public void setNonNCHAREncoding(final boolean nonNCHAREncoding) {
        this.nonNCHAREncoding = nonNCHAREncoding;
    }

    public String getCollation() {
        return collation;
    }

    public void setCollation(String collation) {
        this.collation = collation;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // Comparing exact classes means a subclass instance never equals a DatabaseInfo, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final DatabaseInfo that = (DatabaseInfo) o;

        // All seven fields take part. EqualsBuilder treats two null strings as equal and a null
        // against a value as different, and stops comparing after the first difference.
        return new EqualsBuilder().append(nonNCHAREncoding, that.nonNCHAREncoding)
                .append(rdbmsDatabaseProductName,
                        that.rdbmsDatabaseProductName)
                .append(rdbmsVersion, that.rdbmsVersion)
                .append(jdbcDriverName, that.jdbcDriverName)
                .append(jdbcDriverVersion, that.jdbcDriverVersion)
                .append(collation, that.collation)
                .append(charset, that.charset)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields as equals, so equal objects get equal hashes.
        // HashCodeBuilder requires both numbers to be odd, and a null field only multiplies the
        // running total by 37.
        return new HashCodeBuilder(17, 37).append(rdbmsDatabaseProductName)
                .append(rdbmsVersion)
                .append(jdbcDriverName)
                .append(jdbcDriverVersion)
                .append(nonNCHAREncoding)
                .append(collation)
                .append(charset)
                .toHashCode();
    }
}
