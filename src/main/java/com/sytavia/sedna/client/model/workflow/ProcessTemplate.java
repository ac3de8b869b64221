/*
 * Process definition used as a template, adding a visibility (private or public), a scope
 * (instance creation, refinement or all) and an active flag.
 */
package com.sytavia.sedna.client.model.workflow;

public interface ProcessTemplate extends ProcessDefinition {

  public ProcessTemplateVisibility getProcessTemplateVisibility();

  public void setProcessTemplateVisibility(ProcessTemplateVisibility processTemplateVisibility);

  public ProcessTemplateScope getProcessTemplateScope();

  public void setProcessTemplateScope(ProcessTemplateScope processTemplateScope);

  public boolean isActive();

  public void setActive(boolean active);

}
