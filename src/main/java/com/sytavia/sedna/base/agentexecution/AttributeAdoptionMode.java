package com.sytavia.sedna.base.agentexecution;

public enum AttributeAdoptionMode {
    /**
     * default; no attributes are set
     */
    NONE,  // default

    /**
     * copy all to-get results
     */
    ALL,

    /**
     * only copies (type-adapted) to-get results that just yield one single result - and matching shortnames
     */
    SINGLE_VALUE_ONLY;

    /**
     * SINGLE_VALUE_ONLY has 17 characters, so new names must stay within 20.
     */
    public static final int MAX_LENGTH=20;
}
