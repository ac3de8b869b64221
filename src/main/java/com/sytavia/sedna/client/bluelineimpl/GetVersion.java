/*
 * Exposes the client's version information, read once from the "sednaclient-blueline-version"
 * properties through a static VersionPropertiesReader. Each getter delegates to that reader.
 * getVersionIdentifier assembles a display label from the numeric parts. The deprecated constants
 * at the end are fixed literals that do not come from the reader.
 */
package com.sytavia.sedna.client.bluelineimpl;

import com.sytavia.VersionPropertiesReader;

public class GetVersion
{
	/**
	 * Static fields initialize in textual order, so this reader must stay above VERSION, which
	 * calls it during class initialization.
	 */
	private static VersionPropertiesReader versionPropertiesReader = new VersionPropertiesReader("sednaclient-blueline-version"); //$NON-NLS-1$

	public static final String VERSION = versionPropertiesReader.getVersion();
	public static final String IMPLEMENTATION = "BL"; //$NON-NLS-1$
	
	public static String getImplementation() {
	    return IMPLEMENTATION;
	}

    public static int getMajorVersion()
    {
        return versionPropertiesReader.getMajorVersion();
    }

    public static int getMinorVersion()
    {
        return versionPropertiesReader.getMinorVersion();
    }

    public static int getFixVersion()
    {
        return versionPropertiesReader.getPatch();
    }
    
    public static int getRevisionNumber() {
        return versionPropertiesReader.getRevisionNumber();
    }

    public static String getVersion() {
	    return versionPropertiesReader.getVersion();
	}

    public static String getVersionString() {
        return versionPropertiesReader.getVersionString();
    }

    public static String getVersionIdentifier()
	{
		
	    // Major and minor are zero-padded to two digits, while the patch number is not. For
	    // example, 7, 4, 0 gives "Blueline V07.04P0", and major 12 gives "V12".
	    StringBuilder version = new StringBuilder(64);
	    if (GetVersion.getMajorVersion() < 10) {
	        version.append("Blueline V0");
	    }
	    else {
	        version.append("Blueline V");
	    }
	    version.append(GetVersion.getMajorVersion());

	    if (GetVersion.getMinorVersion() < 10) {
	        version.append(".0");
	    }
	    else {
	        version.append(".");
	    }
	    version.append(GetVersion.getMinorVersion());

	    version.append ("P"); //$NON-NLS-1$ 
	    version.append(GetVersion.getFixVersion());

	    // The revision is appended in parentheses only when it is positive. For example, revision
	    // 12 gives "Blueline V07.04P0(12)".
	    if (GetVersion.getRevisionNumber() > 0) {
	        version.append ( "(" + GetVersion.getRevisionNumber() + ")"); //$NON-NLS-1$ 
	    }

	    return version.toString();
	}

	
    /**
     * These literals are not read from the properties, so they can differ from what
     * getMajorVersion and the other getters return.
     */
    @Deprecated
    public final static int MAJOR_VERSION = 7;
    @Deprecated
    public final static int MINOR_VERSION = 4;
    @Deprecated
    public final static int FIX_VERSION = 0;
    @Deprecated
    public final static String PATCH = "";
}
