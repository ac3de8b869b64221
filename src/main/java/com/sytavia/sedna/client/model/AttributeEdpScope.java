package com.sytavia.sedna.client.model;

/**
 * Scope values an attribute definition takes through getEdpScope and setEdpScope.
 */
public enum AttributeEdpScope {
    CSB,
    EDP,
    ANY;
}
