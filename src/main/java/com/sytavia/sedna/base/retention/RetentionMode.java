/*
 * Three retention control levels: optional, strong, or indefinite retention.
 */
package com.sytavia.sedna.base.retention;

public enum RetentionMode {

    OPTIONAL_RETENTION_CONTROL,
    STRONG_RETENTION_CONTROL,
    INDEFINITE_RETENTION;

    public static final int MAX_LENGTH = 32;
}
