package com.sytavia.sedna.base.attribute;

/**
 * scope of an attribute definition
 */
public enum AttributeEdpScope {
    /**
     * only CSB definitions
     */
    CSB,

    /**
     * only EDP definitions
     */
    EDP,

    /**
     * both
     */
    ANY;

    /**
     * Every name here has exactly 3 characters, so a longer constant would exceed this.
     */
    public static final int MAX_LENGTH = 3;
}
