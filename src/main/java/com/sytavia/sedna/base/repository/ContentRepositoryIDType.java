/*
 * Two repository ID types, with CHAR as the default.
 */
package com.sytavia.sedna.base.repository;

public enum ContentRepositoryIDType {

    CHAR,
    UNIQUE_IDENTIFIER;

    public static final int MAX_LENGTH = 64;

    public static final ContentRepositoryIDType DEFAULT = CHAR;
}
