/*
 * Mutable filter for process templates by code, process type, user, root task code, visibility,
 * scope, a CQL query and active state.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.SednaObject;

public interface ProcessTemplateSearchTerms extends SednaObject {

  String getTemplateCode();

  void setTemplateCode(String templateCode);

  String getProcessTypeId();

  void setProcessTypeId(String processTypeId);

  String getUserId();

  void setUserId(String userId);

  String getRootTaskCode();

  void setRootTaskCode(String rootTaskCode);

  ProcessTemplateVisibility getVisibility();

  void setVisibility(ProcessTemplateVisibility visibility);

  ProcessTemplateScope getScope();

  void setScope(ProcessTemplateScope scope);

  String getCqlQuery();

  void setCqlQuery(String cqlQuery);

  /**
   * Boxed Boolean, so null is possible besides true and false, unlike the primitive isActive on
   * ProcessTemplate.
   */
  Boolean getActive();

  void setActive(Boolean active);

}
