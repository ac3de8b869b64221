package com.sytavia.sedna.base.attribute;

/**
 *  type of usage for Fulltext search
 */

public enum FulltextUsage {
    IGNORE,
    INDEX,
    COPY;

    /**
     * IGNORE, the longest name, has 6 characters; the cap is 8.
     */
    public static final int MAXLENGTH = 8;
}
