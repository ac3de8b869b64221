/*
 * Holds shared constants for relationship handling: relationship table column names, further names
 * for transfer objects, four ids named as old type and definition ids, and one folder-node fetch
 * limit. Each field is a public static final compile-time constant, so classes compiled against
 * them copy the values in and must be rebuilt if one changes.
 */
package com.sytavia.sedna.base.relationship;

/**
 * Constants of the relationship management: database column names and type ids.
 */
public class RelationshipServiceConstants
{
	
	// column names in relationship table
	public static final String RELATIONSHIP_DB_COLUMN_SOURCE_ID = "SOURCEID";
	/**
	 * Source and target each have an id and a version number column; only the source side also has
	 * a subnode id column.
	 */
	public static final String RELATIONSHIP_DB_COLUMN_SOURCE_VERSIONNO = "SOURCEVERSIONNO";
	public static final String RELATIONSHIP_DB_COLUMN_SOURCE_SUBNODEID = "SOURCESUBNODEID";
	public static final String RELATIONSHIP_DB_COLUMN_TARGET_ID = "TARGETID";
	public static final String RELATIONSHIP_DB_COLUMN_TARGET_VERSIONNO = "TARGETVERSIONNO";
	public static final String RELATIONSHIP_DB_COLUMN_CREATIONTIME = "CREATIONTIME";
	public static final String RELATIONSHIP_DB_COLUMN_CREATIONUSER = "CREATIONUSER";
	public static final String RELATIONSHIP_DB_COLUMN_MODIFICATIONTIME = "MODIFICATIONTIME";
	public static final String RELATIONSHIP_DB_COLUMN_DEFINITION = "DEFINITION";
	public static final String RELATIONSHIP_DB_COLUMN_LABEL = "LABEL";
	public static final String RELATIONSHIP_DB_COLUMN_TAG = "TAG";
	/**
	 * Ten generic custom property columns, numbered 0 to 9 in both the constant and the column
	 * name.
	 */
	public static final String RELATIONSHIP_DB_COLUMN_CUSTOMPROP0 = "CUSTOMPROPERTY0";
	public static final String RELATIONSHIP_DB_COLUMN_CUSTOMPROP1 = "CUSTOMPROPERTY1";
	public static final String RELATIONSHIP_DB_COLUMN_CUSTOMPROP2 = "CUSTOMPROPERTY2";
	public static final String RELATIONSHIP_DB_COLUMN_CUSTOMPROP3 = "CUSTOMPROPERTY3";
	public static final String RELATIONSHIP_DB_COLUMN_CUSTOMPROP4 = "CUSTOMPROPERTY4";
	public static final String RELATIONSHIP_DB_COLUMN_CUSTOMPROP5 = "CUSTOMPROPERTY5";
	public static final String RELATIONSHIP_DB_COLUMN_CUSTOMPROP6 = "CUSTOMPROPERTY6";
	public static final String RELATIONSHIP_DB_COLUMN_CUSTOMPROP7 = "CUSTOMPROPERTY7";
	public static final String RELATIONSHIP_DB_COLUMN_CUSTOMPROP8 = "CUSTOMPROPERTY8";
	public static final String RELATIONSHIP_DB_COLUMN_CUSTOMPROP9 = "CUSTOMPROPERTY9";
	public static final String RELATIONSHIP_DB_COLUMN_UNIDIRECTIONAL = "UNIDIRECTIONAL";
	/**
	 * The constant names say LOGICALDELETE, while the column names are just DELETETIME and
	 * DELETEUSER.
	 */
	public static final String RELATIONSHIP_DB_COLUMN_LOGICALDELETETIME = "DELETETIME";
	public static final String RELATIONSHIP_DB_COLUMN_LOGICALDELETEUSER = "DELETEUSER";
	
	// column names used for DTO
	public static final String RELATIONSHIP_DB_COLUMN_SOURCE_DATE = "SOURCEDATE";
	public static final String RELATIONSHIP_DB_COLUMN_SOURCE_CONTENTREP = "SOURCECONTENTREP";
	public static final String RELATIONSHIP_DB_COLUMN_SOURCE_METATYPE = "SOURCEMETATYPE";
	/**
	 * Only the source side has a subnode type entry; the target entries stop at date, content rep
	 * and metatype.
	 */
	public static final String RELATIONSHIP_DB_COLUMN_SOURCE_SUBNODETYPE = "SOURCESUBNODETYPE";
	public static final String RELATIONSHIP_DB_COLUMN_TARGET_DATE = "TARGETDATE";
	public static final String RELATIONSHIP_DB_COLUMN_TARGET_CONTENTREP = "TARGETCONTENTREP";
	public static final String RELATIONSHIP_DB_COLUMN_TARGET_METATYPE = "TARGETMETATYPE";
	
	/**
	 * These ids are plain strings in the hyphenated 8-4-4-4-12 layout, not parsed UUID objects.
	 */
	public static final String OLD_FAVORITE_COMPOUND_STRUCTURE_DEFINITION_ID = "00000018-0012-9000-0000-000000000001";
	public static final String OLD_FAVORITE_TYPE_ID = "00000018-0003-9000-0000-000000000010";
	public static final String OLD_DIRECTORY_TYPE_ID = "00000018-0003-9000-0000-000000000006";
	public static final String OLD_WORKBASKET_TYPE_ID = "00000021-0003-9000-0000-000000000001";
	/**
	 * The only numeric constant here, a limit of 3 named for folder-node fetch results.
	 */
	public static final int FETCH_RESULT_LIMITATION_FOLDER_NODES = 3;
	
	
}
