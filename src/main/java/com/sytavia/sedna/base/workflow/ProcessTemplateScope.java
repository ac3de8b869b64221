/*
 * Process template scopes; the trailing comma after ALL is legal and adds nothing.
 */
package com.sytavia.sedna.base.workflow;

public enum ProcessTemplateScope {
    PI_CREATE,
    REFINE,
    ALL,
}
