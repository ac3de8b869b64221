package com.sytavia.sedna.base.audittrail;

/**
 * The order column of the audit query
 */
public enum AuditQueryOrderColumn {
    /**
     * ATABLE.ID: the audit record identifier in the database
     */
    ID,
    /**
     * ATABLE.DATEANDTIME: the timestamp field from the audit table
     */
    TIMESTAMP,
    /**
     * ATABLE.TYP: the operation type id-nr - 100 for example means new object.
     */
    OPERATION_TYPE_NR,
    /**
     * ATABLE.AOBJ1ID: first term of target triplet
     */
    TARGET_1_ID,
    /**
     * ATABLE.AOBJ1CR: second term of target triplet
     */
    TARGET_1_CR,
    /**
     * ATABLE.AOBJ1TYP: third term of target triplet
     */
    TARGET_1_META_TYPE,
    /**
     * ATABLE.AOBJ2ID: first term of 2nd target triplet
     */
    TARGET_2_ID,
    /**
     * ATABLE.AOBJ2CR: second term of 2nd target triplet
     */
    TARGET_2_CR,
    /**
     * ATABLE.AOBJ2TYP: third term of 2nd target triplet
     */
    TARGET_2_META_TYPE,
    /**
     * ATABLE.AOBJ3ID:
     */
    TARGET_3_ID,
    /**
     * ATABLE.AOBJ3CR
     */
    TARGET_3_CR,
    /**
     * ATABLE.AOBJ3TYP
     */
    TARGET_3_META_TYPE,
    /**
     * ATABLE.PERSID: the table of persons
     */
    USER_ID,
    /**
     * ATABLE.LOGIN_NAME: the login name of the user.
     */
    USER_LOGIN_NAME,
    /**
     * ATABLE.URID: unknown column name. However: stable.
     */
    DEPUTY_ID,
    /**
     * ATABLE.replacement login name. This is an information column that can change.
     */
    DEPUTY_LOGIN_NAME,
    /**
     * ATABLE.ROLEID
     */
    ROLE_ID,
    /**
     *  ATABLE.DESCR
     */
    DESCRIPTION,
    /**
     * ATABLE.CODE1
     */
    NUMERIC_ID_1,
    /**
     * ATABLE.TYP1=
     */
    NUMERIC_ID_1_META_TYPE,
    /**
     * ATABLE.STRGVALUE1=
     */
    STRING_1,
    /**
     * ATABLE.STRGVALUE2=
     */
    STRING_2,
    /**
     * ATABLE.STRGVALUE3=
     */
    STRING_3,
    /**
     * vobj.INAME=
     */
    OBJECT_NAME,
    /**
     * ATABLE.SORTCODE
     */
    OPER_TYPE_SORT
}
