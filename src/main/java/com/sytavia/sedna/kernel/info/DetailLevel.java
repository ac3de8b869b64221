/*
 * Declaration order sets the ordinals, so compareTo ranks DISABLED below BASIC below FULL.
 */
package com.sytavia.sedna.kernel.info;

public enum DetailLevel
{
    DISABLED, BASIC, FULL
}
