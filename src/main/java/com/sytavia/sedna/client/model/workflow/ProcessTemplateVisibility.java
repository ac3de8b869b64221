package com.sytavia.sedna.client.model.workflow;

/**
 * Templates are either private or public.
 */
public enum ProcessTemplateVisibility {

  PRIVATE, PUBLIC;
  
}
