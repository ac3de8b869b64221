package com.sytavia.sedna.client.model;

/**
 * Scope values returned by an attribute definition's getScope.
 */
public enum AttributeScope {
    DEFAULT,
    CHECK_OUT;
}
