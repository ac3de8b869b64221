package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Set;

/**
 * Wrapper for the shared exchange objects.
 */
public class SharedObjectsData implements Serializable {

  private static final long serialVersionUID = 8234456692790152067L;
  
  /**
   * The setter stores the caller's set itself, with no copy.
   */
  private Set<AcoReference> sednaObjects;
  private Set<AcoReference> externalObjects;
  /**
   * Search results are kept whole rather than as plain reference sets.
   */
  private InformationObjectSearchResultData informationObjects;
  private EntitySearchResultData entities;
  
  /**
   * @return the information objects
   */
  public InformationObjectSearchResultData getInformationObjects() {
    return informationObjects;
  }
  
  /**
   * @return the entities
   */
  public EntitySearchResultData getEntities() {
    return entities;
  }
  
  /**
   * Returns the Sedna objects
   */
  public Set<AcoReference> getSednaObjects() {
    return sednaObjects;
  }

  /**
   * Returns the external objects.
   */
  public Set<AcoReference> getExternalObjects() {
    return externalObjects;
  }

  /**
   * Sets the Sedna objects.
   */
  public void setSednaObjects(Set<AcoReference> sednaObjects) {
    this.sednaObjects = sednaObjects;
  }

  /**
   * Sets the external objects.
   */
  public void setExternalObjects(Set<AcoReference> externalObjects) {
    this.externalObjects = externalObjects;
  }

  /**
   * Sets the information objects.
   */
  public void setInformationObjects(InformationObjectSearchResultData informationObjects) {
    this.informationObjects = informationObjects;
  }

  /**
   * Sets the entities.
   */
  public void setEntities(EntitySearchResultData entities) {
    this.entities = entities;
  }
}
