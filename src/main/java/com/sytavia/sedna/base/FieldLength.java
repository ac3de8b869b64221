/*
 * Integer length limits for identifier, name, version, MIME type and fulltext fields, kept as
 * static constants in a class whose private constructor prevents instances; callers read them
 * directly, such as ID_LENGTH, which is 36.
 */
package com.sytavia.sedna.base;

public class FieldLength
{
    private FieldLength()
    {
        // Constants Class, no Instances
    }

    public static final int ID_LENGTH = 36;

    public static final int VERSION_LENGTH = 15;

    public static final int DOCUMENT_TYPE_FULLTEXT_DESCRIPTOR_LENGTH = 256;

    public static final int FULLTEXT_HITINFORMATION_LENGTH = 256;

    public static final int FULLTEXT_SUMMARY_LENGTH = 1023;

    public static final int FULLTEXT_LANGUAGE_LENGTH = 32;

    public static final int FULLTEXT_BESTHIT_LENGTH = 256;

    public static final int EXTERNAL_ID_LENGTH = 64;

    public static final int APPLICATION_METADATA_TAG_LENGTH = 256;

    /**
     * Same value as APPLICATION_METADATA_NAME_LENGTH (215) but declared separately, so changing
     * one leaves the other as it is.
     */
    public static final int NAMEABLE_NAME_LENGTH = 215;

    public static final int APPLICATION_METADATA_NAME_LENGTH = 215;

    public static final int APPLICATION_METADATA_PARENT_ID_LENGTH = 64;

    public static final int MIME_TYPE_LENGTH = 128;
    
    public static final int REPRESENTATION_MIMETYPE_LENGTH = 128;

    public static final int REPRESENTATION_METATYPE_LENGTH = 32;

    public static final int REPRESENTATION_FD_LENGTH = 6;
}
