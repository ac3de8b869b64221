package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.WorkbasketActionOnAssign;

/**
 * This suppresses compiler deprecation warnings for the whole class.
 */
@SuppressWarnings("deprecation")
public class WorkbasketData extends AbstractCompoundEntityData {	
	
    /**
     * The numeric id defaults to 0 when never set.
     */
    private long numericId;
	
	private OrganizationalElementReferenceData associatedOrganizationalElement;	
	private boolean active;
	private boolean visible;
	private WorkbasketActionOnAssign actionOnAssign;
	private ReceiversData actionOnAssignReceivers;
	
	/**
	 * The array fields are held by reference. Setters keep the caller's array, and getters return
	 * the same array.
	 */
	private OrganizationalElementReferenceData[] accessibleByOrganizationalElements;
    private String notifyEMail;
    
    /**
     * The capital "D" makes this property applicationMetaDataReference. WorkbasketInfoData spells
     * it applicationMetadataReference, so copying by property name between the two does not match.
     */
    private String applicationMetaDataReference;
    private CompoundEntityVersionData[] versions;
    
    public long getNumericId() {
        return numericId;
    }

    public void setNumericId(long numericId) {
        this.numericId = numericId;
    }

    /**
     * This returns the stored array itself, not a copy.
     */
    public CompoundEntityVersionData[] getVersions() {
        return versions;
    }

    public void setVersions(CompoundEntityVersionData[] versions) {
        this.versions = versions;
    }

    /**
		 * Returns the list of organizational elements who are allowed to access this workbasket. An empty list
		 * mean that the workbasket is accessible by every user. The ids of these organizational
		 * elements are stored in the unversioned compound entity table
		 * 
		 * @return the list of organizational elements to the present
		 */
		public OrganizationalElementReferenceData[] getAccessibleByOrganizationalElements() {
			return accessibleByOrganizationalElements;
		}

		/**
		 * Sets the list of organizational elements who are allowed to access this workbasket. This list is 
		 * stored in the unversioned compound entity table.
		 * 
		 * @param organizationalElementReferences the list of organizational elements
		 */
		public void setAccessibleByOrganizationalElements(OrganizationalElementReferenceData[] organizationalElementReferences) {
			// The caller's array is kept. Later edits to it change who may access this workbasket.
			this.accessibleByOrganizationalElements = organizationalElementReferences;
		}

	public WorkbasketActionOnAssign getActionOnAssign() {
	  return actionOnAssign;
  }

  public void setActionOnAssign(WorkbasketActionOnAssign actionOnAssign) {
	  this.actionOnAssign = actionOnAssign;
  }
  
  public ReceiversData getActionOnAssignReceivers() {
	  return actionOnAssignReceivers;
  }

  public void setActionOnAssignReceivers(ReceiversData actionOnAssignReceivers) {
	  this.actionOnAssignReceivers = actionOnAssignReceivers;
  }
  
  public boolean isActive() {
	  return active;
  }
  
  public void setActive(boolean active) {
	  this.active=active;
  }

  public String getApplicationMetaDataReference() {
	  return applicationMetaDataReference;
  }

  public void setApplicationMetaDataReference( String applicationMetaDataReference ) {
	  this.applicationMetaDataReference=applicationMetaDataReference;
  }
  
  public String getNotifyEMail() {
	  return notifyEMail;
  }

  /**
   * The value is stored as given, with no check of the address format.
   */
  public void setNotifyEMail(String notifyEMail) {
	  this.notifyEMail=notifyEMail;
  }

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public OrganizationalElementReferenceData getAssociatedOrganizationalElement() {
		return associatedOrganizationalElement;
	}

	public void setAssociatedOrganizationalElement(OrganizationalElementReferenceData associatedOrganizationalElement) {
		this.associatedOrganizationalElement = associatedOrganizationalElement;
	}
}
