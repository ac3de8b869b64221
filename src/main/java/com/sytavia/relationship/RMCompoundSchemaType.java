/*
 * Typesafe constant set naming the kind of object a schema describes. Eight shared instances each
 * wrap a distinct int code from 0 to 7, and the private constructor stops any other instance from
 * being made. equals compares those codes, and toString maps a code back to its constant's name.
 * equals takes an RMCompoundSchemaType, so it overloads Object.equals rather than overriding it;
 * calls through an Object-typed reference use identity instead.
 */
package com.sytavia.relationship;

/**
 *  CompoundSchemaType enumeration
 *  Determines the class of object the schema is for, e.g. Records, Folders etc.
 * 
 */


public class RMCompoundSchemaType
{

    public static final RMCompoundSchemaType COMPOUND_ENTITY = new RMCompoundSchemaType(0);
    public static final RMCompoundSchemaType DIRECTORY = new RMCompoundSchemaType(1);
    public static final RMCompoundSchemaType RECORD = new RMCompoundSchemaType(2);
    public static final RMCompoundSchemaType FOLDER = new RMCompoundSchemaType(3);
    public static final RMCompoundSchemaType PROCESS = new RMCompoundSchemaType(4);
    public static final RMCompoundSchemaType FAVORITE = new RMCompoundSchemaType(5);
    public static final RMCompoundSchemaType WORK_BASKET = new RMCompoundSchemaType(6);
    public static final RMCompoundSchemaType CLASSIFICATION_SCHEME = new RMCompoundSchemaType(7);
    /**
     * The code is the only state, so two instances are equal exactly when their codes match.
     */
    private final int code;

    // --- Constructor
    private RMCompoundSchemaType(int code)
    {
        this.code = code;
    }

    // --- equals()
    public boolean equals(RMCompoundSchemaType type)
    {
        // A null argument throws NullPointerException here, because type.code is read directly.
        if (this.code == type.code) {
            return true;
        }
        else {
            return false;
        }
    }

    // --- toString()
    @Override
    public String toString()
    {
        String rc;
        // Codes are tested in declaration order. For example, RECORD (code 2) fails the
        // COMPOUND_ENTITY and DIRECTORY tests and yields "RECORD".
        if (code == COMPOUND_ENTITY.code)
            rc = "COMPOUND_ENTITY";
        else if (code == DIRECTORY.code)
            rc = "DIRECTORY";
        else if (code == RECORD.code)
            rc = "RECORD";
        else if (code == FOLDER.code)
            rc = "FOLDER";
        else if (code == PROCESS.code)
            rc = "PROCESS";
        else if (code == FAVORITE.code)
            rc = "FAVORITE";
        else if (code == WORK_BASKET.code)
            rc = "WORK_BASKET";
        else if (code == CLASSIFICATION_SCHEME.code)
            rc = "CLASSIFICATION_SCHEME";
        else
            rc = "UNKNOWN: " + code;
        return rc;
    }
}
