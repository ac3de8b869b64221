/*
 * Mutable, Serializable pairing of a database type and subtype. The no-arg constructor and setters
 * allow bean-style population. Equality and hashing use both fields and treat null as an ordinary
 * value.
 */
package com.sytavia.sedna.base;

import java.io.Serializable;

/**
 * <p>
 * Container class for storing the {@link DatabaseType} and {@link com.sytavia.sedna.base.DatabaseSubtype}
 * </p>
 */
public class DatabaseDefinition implements Serializable {

    private static final long serialVersionUID = -8444960197917841213L;
    /**
     * The database type
     */
    private DatabaseType     databaseType;
    /**
     * The database subtype
     */
    private DatabaseSubtype  databaseSubtype;

    /**
     * Leaves both fields null until the setters run. Two such empty instances are equal and both
     * hash to 0.
     */
    public DatabaseDefinition() {
    }

    public DatabaseDefinition(DatabaseType databaseType, DatabaseSubtype databaseSubtype) {
        this.databaseType = databaseType;
        this.databaseSubtype = databaseSubtype;
    }

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(DatabaseType databaseType) {
        this.databaseType = databaseType;
    }

    public DatabaseSubtype getDatabaseSubtype() {
        return databaseSubtype;
    }

    public void setDatabaseSubtype(DatabaseSubtype databaseSubtype) {
        this.databaseSubtype = databaseSubtype;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DatabaseDefinition that = (DatabaseDefinition) o;

        // Both fields are enums, so a reference comparison is exact and also lets null match null
        // without a null check.
        if (databaseSubtype != that.databaseSubtype) return false;
        if (databaseType != that.databaseType) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0. For example, a null type with a null subtype gives 31*0+0 = 0.
        // Otherwise the result is 31 times the type's hash plus the subtype's hash, which keeps it
        // consistent with equals.
        int result = databaseType != null ? databaseType.hashCode() : 0;
        result = 31 * result + (databaseSubtype != null ? databaseSubtype.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DatabaseDefinition{" +
               "databaseType=" + databaseType +
               ", databaseSubtype=" + databaseSubtype +
               '}';
    }
}
