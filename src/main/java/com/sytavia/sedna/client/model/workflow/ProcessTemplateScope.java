/*
 * Where a template applies: creating instances, refining, or all.
 */
package com.sytavia.sedna.client.model.workflow;

public enum ProcessTemplateScope {
  PI_CREATE, REFINE, ALL
}
