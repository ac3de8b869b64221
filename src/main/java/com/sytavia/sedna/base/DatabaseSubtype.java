package com.sytavia.sedna.base;

/**
 * Contains all known database subtypes. The subtype contains information to distinguish database versions and
 * details.
 */
public enum DatabaseSubtype {
    /**
     * The default subtype which contain no information.
     */
    NONE, /**
     * MS Sql Server 2008
     */
    @Deprecated MS_SQL_2008, /**
     * MS Sql Server 2012
     */
    MS_SQL_2012, /**
     * MS Sql Server 2019 Utf8
     */
    MS_SQL_2019_UTF8;

    /**
     * The longest constant name, MS_SQL_2019_UTF8, has 16 characters and fits within MAXLENGTH of
     * 20.
     */
    private static final long serialVersionUID = -3445022470119431230L;

    /**
     * The maximum length of subtype to be used for persistence fields, references, ...
     */
    public static final int MAXLENGTH = 20;

    /**
     * Returns the default subtype for the given database type. For example MS_SQL has as default MS_SQL_2012 instead
     * of NONE.
     *
     * @param databaseType the database type.
     * @return the default subtype for the given database type.
     */
    public static DatabaseSubtype getDefaultSubtype(DatabaseType databaseType) {

        // Compared with ==, so a null database type yields NONE instead of throwing. ORACLE, DB2
        // and POSTGRESQL also yield NONE.
        if (databaseType == DatabaseType.MS_SQL) {
            return DatabaseSubtype.MS_SQL_2012;
        } else {
             return DatabaseSubtype.NONE;
        }
    }
}
