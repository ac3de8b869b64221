/*
 * Common base of ProcessDefinition and ProcessInstance, typed by task: a process element with
 * additional items whose operations throw BpmServiceException, content repository search and a
 * numeric id, plus a creation date and an additional-rights flag.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.AdditionalItemContainer;
import com.sytavia.sedna.client.model.ContentRepositorySearchable;
import com.sytavia.sedna.client.model.NumericIdentifiable;
import com.sytavia.sedna.client.workflow.BpmServiceException;

import java.util.Date;

public interface Process<T extends Task> extends ProcessElement, 
                                                 AdditionalItemContainer<BpmServiceException>, 
                                                 ContentRepositorySearchable, 
                                                 NumericIdentifiable {

  public Date getCreationDate();

  public void setAdditionalRights(boolean additionalRights);

}
