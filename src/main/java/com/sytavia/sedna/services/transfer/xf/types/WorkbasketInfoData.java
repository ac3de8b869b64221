package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.WorkbasketActionOnAssign;

import java.util.Date;

public class WorkbasketInfoData extends ExpandableNonModifiableData {

  /**
   * Changing this value breaks deserialization of instances serialized with the old value.
   */
  private static final long serialVersionUID = -646646377572369755L;
  
  private String id;
  private boolean visible;
  private WorkbasketActionOnAssign actionOnAssign;
  private ReceiversData actionOnAssignReceivers;
  private OrganizationalElementReferenceData associatedOrganizationalElement;	
  private boolean active;
  /**
   * The lowercase "d" makes this property applicationMetadataReference. WorkbasketData spells it
   * applicationMetaDataReference.
   */
  private String applicationMetadataReference;
  /**
   * The caller's Date is kept by reference, so mutating it afterwards changes this object.
   */
  private Date modificationDate;
  /**
   * The accessors isFinal and setFinal make the bean property "final", not "isFinal".
   */
  private boolean isFinal;

  /**
   * Returns the id of this workbasket info object.
   * Every workbasket info must refer to a workbasket.
   * Thus the id of the workbasket info and its corresponding
   * workbasket are identical.
   * 
   * @return Id of this info object.
   */
  public String getId() {
    return this.id;
  }
      
  /**
   * Sets the id of this workbasket info object.
   * Every workbasket info must refer to a workbasket.
   * Thus the id of the workbasket info and its corresponding
   * workbasket are identical.
   * 
   * @param id Id.
   */
  public void setId(String id) {
    this.id = id;
  }
   
	public void setVisible(boolean visible) {
    this.visible = visible;
  }

	public boolean isVisible() {
    return visible;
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
  
  public OrganizationalElementReferenceData getAssociatedOrganizationalElement() {
    return associatedOrganizationalElement;
  }
  
  public void setAssociatedOrganizationalElement(OrganizationalElementReferenceData associatedOrganizationalElement) {
    this.associatedOrganizationalElement = associatedOrganizationalElement;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public String getApplicationMetadataReference() {
    return applicationMetadataReference;
  }

  public void setApplicationMetadataReference(String applicationMetadataReference) {
    this.applicationMetadataReference = applicationMetadataReference;
  }

  public Date getModificationDate() {
    return modificationDate;
  }
  
  public void setModificationDate(Date modificationDate) {
    this.modificationDate = modificationDate;
  }

  public boolean isFinal() {
    return isFinal;
  }

  /**
   * Renaming this setter changes the bean property name that pairs with isFinal().
   */
  public void setFinal(boolean isFinal) {
    this.isFinal = isFinal;
  }
  
}
