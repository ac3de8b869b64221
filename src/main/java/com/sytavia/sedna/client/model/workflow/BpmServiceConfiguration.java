/*
 * Service-wide switches for whether workbasket access and additional workbasket access are
 * hierarchical, plus an integer properties level for the BPMN2 modeler.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.SednaObject;

public interface BpmServiceConfiguration extends SednaObject {

  public boolean isWorkbasketAccessHierarchical();

  public void setWorkbasketAccessHierarchical(boolean workbasketAccessHierarchical);

  public boolean isWorkbasketAdditionalAccessHierarchical();

  public void setWorkbasketAdditionalAccessHierarchical(boolean workbasketAdditionalAccessHierarchical);

  public int getBpmn2ModelerPropertiesLevel();

  public void setBpmn2ModelerPropertiesLevel(int propertiesLevel);

}
