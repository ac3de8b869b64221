/*
 * Transfers a local audit category with its number, description, activation mode, information
 * quantity and default and global activation status, together with a list of per-repository
 * activation entries. getActivationStatusForContentRepository ties these together: for
 * repository-based activation modes it looks up the entry for a given repository and falls back to
 * the default status.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.audittrail.ActivationMode;
import com.sytavia.sedna.base.audittrail.ActivationStatus;
import com.sytavia.sedna.base.audittrail.InformationQuantity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Object for transferring local audit categories and their locally customizable settings
 */
public class AuditCategoryData extends IdentifiableData
{
    private static final long serialVersionUID = -1985089366212531687L;

    private String description;

    private int categoryNr;

    private ActivationMode activationMode;

    private InformationQuantity informationQuantity;

    private ActivationStatus defaultActivationStatus;

    private ActivationStatus globalActivationStatus;
    
    /**
     * May hold null after the setter is given null; the getter turns that back into an empty list.
     */
    private List<ActivationStatusEntryData> activationStatusList;

    public String getDescription()
    {
	return this.description;
    }

    public void setDescription(String description)
    {
	this.description = description;
    }

    public int getCategoryNr()
    {
	return this.categoryNr;
    }

    public void setCategoryNr(int categoryNr)
    {
	this.categoryNr = categoryNr;
    }

    public ActivationMode getActivationMode()
    {
	return this.activationMode;
    }

    public void setActivationMode(ActivationMode activationMode)
    {
	this.activationMode = activationMode;
    }

    public InformationQuantity getInformationQuantity()
    {
	return this.informationQuantity;
    }

    public void setInformationQuantity(InformationQuantity informationQuantity)
    {
	this.informationQuantity = informationQuantity;
    }

    public ActivationStatus getDefaultActivationStatus()
    {
	return this.defaultActivationStatus;
    }

    public void setDefaultActivationStatus(ActivationStatus defaultActivationStatus)
    {
	this.defaultActivationStatus = defaultActivationStatus;
    }

    public ActivationStatus getGlobalActivationStatus()
    {
	return this.globalActivationStatus;
    }

    public void setGlobalActivationStatus(ActivationStatus globalActivationStatus)
    {
	this.globalActivationStatus = globalActivationStatus;
    }

    public List<ActivationStatusEntryData> getActivationStatusList()
    {
	// Creates and stores an empty list on first access, so this never returns null and items added
	// to the returned list stay in this object.
	if (activationStatusList == null)
	{
	    activationStatusList = new ArrayList<ActivationStatusEntryData>(0);
	}
	return activationStatusList;
    }

    public void setActivationStatusList(List<ActivationStatusEntryData> activationStatusList)
    {
	this.activationStatusList = activationStatusList;
    }

    /**
     * Returns specific activation status for content repository. If it is not set then defaultActivationState is
     * returned.
     * 
     * @param contentRespositoryId
     * @return activation status or <code>null</code> if ID of content repository is <code>null</code> or if activation
     *         mode is not one of the CONTENT_REPOSITORY, WFL_REPOSITORY, DMS_WFL_REPOSITORY
     */
    public ActivationStatus getActivationStatusForContentRepository(String contentRespositoryId)
    {
	// Only the three repository-based modes use per-repository settings; any other mode, or a null
	// ID, returns null without looking at the list.
	if (contentRespositoryId != null && (getActivationMode() == ActivationMode.CONTENT_REPOSITORY || getActivationMode() == ActivationMode.WFL_REPOSITORY || getActivationMode() == ActivationMode.DMS_WFL_REPOSITORY))
	{
	    ActivationStatus activationStatus = null;
	    
	    for (ActivationStatusEntryData activationStatusEntry : getActivationStatusList())
	    {
		// Objects.equals tolerates a null repository ID in an entry; the first match wins, so
		// later entries for the same repository are ignored.
		if (Objects.equals(activationStatusEntry.getContentRepositoryId(), contentRespositoryId))
		{
		    activationStatus = activationStatusEntry.getActivationStatus();
		    break;
		}
	    }
	    // Example: in CONTENT_REPOSITORY mode with one entry for repository R1 holding status S,
	    // asking for R1 gives S and asking for R2 gives the default status; an entry for R1 whose
	    // status is null also gives the default.
	    return activationStatus == null ? getDefaultActivationStatus() : activationStatus;
	}
	return null;
    }
}
