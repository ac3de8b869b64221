/*
 * Holds string constants naming configuration sections and keys, plus the "|" delimiter; the
 * private constructor keeps the class from being instantiated.
 */
package com.sytavia.sedna.client.bluelineimpl.util;

public class ConfigKey 
{
    public static final String GLOBAL = "Global";
    public static final String SEDNA = "SEDNA";
    public static final String SERATIOSERVER = "SeratioServerName";
    public static final String SERATIOPORT = "SeratioPort";
    public static final String ARCHIVESERVER = "ArchivServerName";
    public static final String ARCHIVEPORT = "ArchivPort";
    public static final String SYSDBNAME = "SysDBName";
    public static final String ARCHIVE_KEEP_CHECKOUT = "KeepCheckedOutOnArchive";
    public static final String INITSTRINGDELIMITER = "|";
    public static final String DOXIS4 = "Doxis4";
	
	  private ConfigKey()
	  {
	    // Constant class, does not need to be created
	  }
}
