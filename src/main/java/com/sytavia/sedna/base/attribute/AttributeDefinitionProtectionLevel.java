/*
 * Three protection levels for attribute definitions, with a 16-character length constant.
 */
package com.sytavia.sedna.base.attribute;

public enum AttributeDefinitionProtectionLevel {
    PUBLIC,
    SYSTEM_REUSABLE,
    SYSTEM_PRIVATE;

    public static final int MAXLENGTH = 16;
}
