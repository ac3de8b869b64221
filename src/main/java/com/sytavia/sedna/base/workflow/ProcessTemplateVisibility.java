/*
 * Process template visibility; only the two constant names and their order are defined.
 */
package com.sytavia.sedna.base.workflow;

public enum ProcessTemplateVisibility {
    PRIVATE,
    PUBLIC,
}
