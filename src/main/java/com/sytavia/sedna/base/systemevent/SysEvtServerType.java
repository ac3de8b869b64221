/*
 * Server types for system events, each carrying a display string.
 */
package com.sytavia.sedna.base.systemevent;

public enum SysEvtServerType
{
    CSB("DOXiS CSB"), //does not match Storage SystemType.STORAGE
    FIPS("FIPS"),
    FULLTEXT("FULLTEXT"),
    STORAGE_SERVER("STORAGE SERVER"), // matches SystemType.STORAGE
    ADMIN_SERVER("ADMIN_SERVER"),
    AGENT_SERVER("AGENT SERVER");

    private final String str;

    private SysEvtServerType(String str)
    {
        this.str = str;
    }

    /**
     * String concatenation yields the display text, e.g. STORAGE_SERVER gives "STORAGE SERVER";
     * name() still gives the constant name.
     */
    @Override
    public String toString()
    {
        return str;
    }
}
