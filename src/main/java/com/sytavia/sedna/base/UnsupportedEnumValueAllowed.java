/*
 * Defines a marker annotation with no elements, used only as a flag.
 */
package com.sytavia.sedna.base;

public @interface UnsupportedEnumValueAllowed {}
