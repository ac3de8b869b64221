package de.sytavia.doxis4.attribute.internal.util;

/**
 * Kinds of workflow, with no extra data per constant.
 */
public enum WorkflowType {

  BPMN2,
  STATECHART,
  DEPENDENCY,
  AGENT,
  HUMAN_TASK,
  REFERENCED
}
