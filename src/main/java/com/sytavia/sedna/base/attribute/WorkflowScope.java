/*
 * Lists runtime, buildtime or both as workflow scopes, with a 16-character length constant.
 */
package com.sytavia.sedna.base.attribute;

public enum WorkflowScope {
    RUNTIME,
    BUILDTIME,
    BOTH;

    public static final int MAXLENGTH = 16;
}
