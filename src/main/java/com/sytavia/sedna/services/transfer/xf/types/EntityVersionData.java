package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.version.ReleaseStatus;

/**
 * 
 * The <code>EntityVersionData</code> class is the base class for data values
 * that represent particular versions of information objects managed by Doxis4.
 * 
 * @see InformationObjectData
 */
public class EntityVersionData extends InformationObjectData {
	
	/**
	 * Changing this value makes instances serialized under the old value unreadable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = 8592749376023215300L;
	
	/** The object status. */
	private ReleaseStatus releaseStatus;


	/** The version number. */
	private String versionNumber;

	/**
	 * Flag, whether this is the current version or a former version
	 */
	private boolean isCurrentVersion;
	

	/**
	 * Instantiates a new entity version data.
	 */
	public EntityVersionData()
	{
		super();
	}

	/**
	 * Copy constructor.
	 * @param original the original object to copy from. may be null.
	 */
	public EntityVersionData(final EntityVersionData original)
	{
		// The superclass copy runs first and also accepts null.
		super(original);
		if (null == original)
		{
			return;
		}
		// The release status is assigned directly, so the copy and the original share the
		// reference.
		this.releaseStatus = original.releaseStatus;
		this.versionNumber = original.versionNumber;
		// The flag is copied, so a copy of the current version also reports being current.
		this.isCurrentVersion = original.isCurrentVersion;
	}
	
	/**
	 * Gets the object status.
	 * 
	 * @return the object status
	 */
	public ReleaseStatus getReleaseStatus() {
		return releaseStatus;
	}

	/**
	 * Gets the version number.
	 * 
	 * @return the version number
	 */
	public String getVersionNumber() {
		return versionNumber;
	}

    /**
     * Returns the isCurrentVersion.
     * @return isCurrentVersion
     */
    public boolean isCurrentVersion() {
        // Defaults to false until set.
        return isCurrentVersion;
    }
    
    /**
     * Set the isCurrentVersion.
     * @param isCurrentVersion
     */
    public void setCurrentVersion(boolean isCurrentVersion)
    {
    	this.isCurrentVersion = isCurrentVersion;
    }

    public void setReleaseStatus(ReleaseStatus releaseStatus) {
    	this.releaseStatus = releaseStatus;
    }

    public void setVersionNumber(String versionNumber) {
    	this.versionNumber = versionNumber;
    }

}
