package com.sytavia.sedna.client.model;

/**
 * Represents an audit table column to be used for ordering query results.
 *
 */
public enum AuditQueryOrderColumn {

    ID,
    TIMESTAMP,
    OPERATION_TYPE_NR,
    /**
     * Target columns repeat in the same ID, CR and meta type order for targets one to three.
     */
    TARGET_1_ID,
    TARGET_1_CR,
    TARGET_1_META_TYPE,
    TARGET_2_ID,
    TARGET_2_CR,
    TARGET_2_META_TYPE,
    TARGET_3_ID,
    TARGET_3_CR,
    TARGET_3_META_TYPE,
    USER_ID,
    USER_LOGIN_NAME,
    DEPUTY_ID,
    DEPUTY_LOGIN_NAME,
    ROLE_ID,
    DESCRIPTION,
    NUMERIC_ID_1,
    NUMERIC_ID_1_META_TYPE,
    STRING_1,
    STRING_2,
    STRING_3,
    OBJECT_NAME,

}
