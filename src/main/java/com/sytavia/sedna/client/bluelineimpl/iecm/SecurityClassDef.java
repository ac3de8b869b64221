/*
 * Holds a fixed table of security object types. Each constant carries a type name, an ACL
 * template, a create permission id and an array that pairs numeric client rights with permissions.
 * Each constant is built during class initialization by calling the static map factories, which
 * wrap each pair in a PermissionMapping. The getters return the stored values directly, with no
 * lookup or copying. A PermissionMapping keeps its permission in one Object field, so a reader
 * calls getPermissionId() or getIecmPermission() depending on which kind was stored. SYSTEMS and
 * WFSYSTEMS read getName() of constants built before them, so they depend on declaration order.
 */
package com.sytavia.sedna.client.bluelineimpl.iecm;

import com.sytavia.blueline.security.DmnDefinitionRight;
import com.sytavia.blueline.security.OrgaElementRight;

/**
 * Each constant names a security object type and gives its ACL template, the permission id needed
 * to create objects of that type, and the mapping from client right values to permissions. These
 * parts vary in shape. The create id can be null, and the mapping array can be null or empty, so
 * readers of the getters must handle every case.
 */
public enum SecurityClassDef 
{	
	/**
	 * Rights 1, 2 and 4 are distinct single bits. The 004 and 005 ids at rights 1 and 2 recur at
	 * those same rights in most constants below. The name string is the same as
	 * ACTIVEX_WINDOW_DEFINITION's further down, which uses RELEASES_ACL instead of STANDALONE. A
	 * scan of values() that compares names in declaration order reaches this constant first.
	 * SYSTEMS reads this constant's name at right 2048.
	 */
	ACTIVEXWINDOWDEFINITION("ActiveXWindowDefinitions", SecurityObjectTypeTemplate.STANDALONE, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
									  map (4L,					"00000003-0008-9000-0000-000000000072") }),//use permission			
									  
	/**
	 * This is an empty array, not null, so iterating getPermissions() needs no null check for this
	 * type. It simply yields no rights.
	 */
	AGGREGATIONSUMMARYDEFINITION("AggregationSummaries", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029", new  PermissionMapping[] {}),					
	
	/**
	 * Shared variants pass null as the mapping array, so getPermissions() returns null for them,
	 * not an empty array. A caller must check for null before iterating.
	 */
	AGGREGATIONSUMMARYDEFINITION_SHARED("AggregationSummaryShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),									  

	/**
	 * The create permission id is null here. It is also null for MENUITEM, SYSTEMS,
	 * WEBDAV_FUNCTION, WFWORKBASKETS, WFSYSTEMS, ORGA_ELEMENT and DMN_DEFINITION, and
	 * getCreatePermissionId() returns null for all of them.
	 */
	APPLICATION("Applications", SecurityObjectTypeTemplate.STANDALONE, null,				
			new PermissionMapping[] { map(1L,	"00000003-0008-9000-0000-000000000072") }),
			
	/**
	 * From 16777217 on, each right is 16777216 plus a single lower bit, e.g. 16777218 = 16777216 +
	 * 2 and 16908288 = 16777216 + 131072. The low bit 1 therefore shows up in both 1 and 16777217,
	 * and the two map to different ids, so a check of the low bits alone cannot tell them apart.
	 * One permission id can also sit under two rights, as with 1 and 8388608, so going from id
	 * back to right can give more than one answer. The list is not sorted: 262144 and 524288 come
	 * before 16384.
	 */
	ARCHIVE_DOCCLASS("ArchiveDocClasses", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029",
	new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
			  				  map(2L,		"00000003-0008-9000-0000-000000000005"),
		  					  map(4L,			"00000003-0008-9000-0000-000000000028"),
		  					  map(8L,		"00000003-0008-9000-0000-000000000060"),
		  					  map(16L,"00000003-0008-9000-0000-000000000037"),
		  					  map(32L,		"00000003-0008-9000-0000-000000000003"),
		  					  map(64L,		"00000003-0008-9000-0000-000000000042"),
		  					  map(128L,"00000003-0008-9000-0000-000000000051"),
		  					  map(256L,		"00000003-0008-9000-0000-000000000052"),
		  					  map(512L,	"00000003-0008-9000-0000-000000000053"),
		  					  map(1024L,		"00000011-0008-9000-0000-000000000007"),
		  					  map(2048L, "00000003-0008-9000-0000-000000000054"),
		  					  map(4096L,		"00000003-0008-9000-0000-000000000055"),
		  					  map(8192L,	"00000003-0008-9000-0000-000000000056"),
		  					  map(262144L,		"00000003-0008-9000-0000-000000000057"),
		  					  
		  					  map(524288L, "00000003-0008-9000-0000-000000000039"),
		  					 
		  					  map(16384L,		"00000003-0008-9000-0000-000000000075"),
		  					  map(32768L,		"00000003-0008-9000-0000-000000000076"),
		  					  map(65536L,"00000003-0008-9000-0000-000000000077"),
		  					  map(131072L,		"00000003-0008-9000-0000-000000000078"),
		  					  map(1048576L,"00000003-0008-9000-0000-000000000079"),
		  					  map(2097152L,	"00000011-0008-9000-0000-000000000006"),
		  					  map(4194304L,		"00000003-0008-9000-0000-000000000041"),
		  					  map(8388608L,   	"00000003-0008-9000-0000-000000000004"),
		  					  map(16777217L,   	"00000003-0008-9000-0000-000000000005"),
		  					  map(16777218L, "00000003-0008-9000-0000-000000000073"),
		  					  map(16777220L,				"00000003-0008-9000-0000-000000000081"),
		  					  map(16777224L,"00000003-0008-9000-0000-000000000080"),
		  					  map(16777232L,"00000003-0008-9000-0000-000000000082"),
		  					 
		  					  map(16777248L,		"00000028-0008-9000-0000-000000000003"),
		  					  map(16777280L,		"00000002-0008-9000-0000-000000000001"),          
		  					  map(16777344L,	"00000002-0008-9000-0000-000000000002"),
		  					  map(16777472L,		"00000002-0008-9000-0000-000000000003"),
		  					  map(16777728L,	"00000002-0008-9000-0000-000000000007"),
		  					  map(16778240L,		"00000002-0008-9000-0000-000000000004"),          
		  					  map(16779264L,		"00000002-0008-9000-0000-000000000005"),
		  					  map(16781312L,		"00000002-0008-9000-0000-000000000006"),
		  					  map(16785408L,		"00000003-0008-9000-0000-000000000087"),
		  					  map(16793600L,"00000003-0008-9000-0000-000000000088"),
		  					  map(16809984L,"00000003-0008-9000-0000-000000000117"),
		  					  map(16842752L,"00000003-0008-9000-0000-000000000116"),
		  					  map(16908288L,"00000003-0008-9000-0000-000000000118")
			}),
			
	/**
	 * Like every _SHARED constant, this one uses SHARES_ACL and the same create id as the other
	 * constants around it. ARCHIVE_DOCCLASS itself also uses SHARES_ACL, as do FILTER_RULE_TYPE
	 * and PROCESS_TYPE, so the template alone does not mark a shared entry. Only SHARES_ACL
	 * together with a null mapping array does that in this table.
	 */
	ARCHIVE_DOCCLASS_SHARED("ArchiveDocClassShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),
	
	/**
	 * Ids repeat across rights here too: the 004 id at 1 and 128, and the 005 id at 2 and 256.
	 */
	ARCHIVE_FOLDERCLASS("ArchiveFolderClasses", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
				  					  map(4L,"00000003-0008-9000-0000-000000000027"), 
				  					  map(8L,	"00000003-0008-9000-0000-000000000037"),
				  					  map(16L,		"00000003-0008-9000-0000-000000000003"),
				  					  map(32L,		"00000003-0008-9000-0000-000000000039"),
				  					  map(64L,			"00000003-0008-9000-0000-000000000041"),
				  					  map(128L,			"00000003-0008-9000-0000-000000000004"),
				  					  map(256L,	"00000003-0008-9000-0000-000000000005"),
				  					  map(512L,"00000003-0008-9000-0000-000000000082"),
				  					  map(1024L,		"00000028-0008-9000-0000-000000000003"),	
				  					  map(2048L,		"00000002-0008-9000-0000-000000000001"),	
				  					  map(4096L,	"00000002-0008-9000-0000-000000000002"),	
				  					  map(8192L,		"00000002-0008-9000-0000-000000000003"),
				  					  map(16384L,		"00000002-0008-9000-0000-000000000007"),	
				  					  map(32768L,		"00000002-0008-9000-0000-000000000004"),	
				  					  map(65536L,		"00000002-0008-9000-0000-000000000005"),	
				  					  map(131072L,	"00000002-0008-9000-0000-000000000006"),
				  					  
				  					  map(262144L,	"00000003-0008-9000-0000-000000000087"),
				  					  map(524288L,	"00000003-0008-9000-0000-000000000074"),
				  					  map(1048576L,	"00000003-0008-9000-0000-000000000073"),
				  					  map(2097152L,	"00000003-0008-9000-0000-000000000088"),
				  					  map(4194304L,	"00000003-0008-9000-0000-000000000118")
				  					  
					}),
			
	/**
	 * ARCHIVE_FOLDERCLASS uses RELEASES_ACL and this shared form uses SHARES_ACL. Most base and
	 * shared pairs in this table follow that split; ARCHIVE_DOCCLASS is the one base that is
	 * itself SHARES_ACL.
	 */
	ARCHIVE_FOLDERCLASS_SHARED("ArchiveFolderClassShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),
			  					  
	/**
	 * Right 2 is listed before right 1. Entries in these arrays are not kept sorted by right.
	 */
	CUSTOM_ICON_LIBRARY("CustomIconLibraries", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(2L,		"00000003-0008-9000-0000-000000000005"),
									  map(1L, 		"00000003-0008-9000-0000-000000000004")}),
				  					

	/**
	 * DATABASE mixes string ids with a PermissionDef at right 8. For that entry getPermissionId()
	 * returns null and getIecmPermission() returns the constant, so code reading this table has to
	 * consult both accessors.
	 */
	DATABASE("Databases", SecurityObjectTypeTemplate.NONE, "00000003-0008-9000-0000-000000000029",			
			new PermissionMapping[] { map(1L,	"00000003-0008-9000-0000-000000000034"),
									  map(2L,			"00000003-0008-9000-0000-000000000035"),
									  map(4L,	"00000003-0008-9000-0000-000000000036"),
									  map(8L,	PermissionDef.SEARCH_FOR_LOCKED_OBJECTS),
									  map(16L,	"00000003-0008-9000-0000-000000000083"),
									  map(32L,	"00000003-0008-9000-0000-000000000084"),
									  map(64L,	"00000003-0008-9000-0000-000000000085"),
									  map(128L,	"00000014-0008-9000-0000-000000000004"),
									  map(256L,	"00000014-0008-9000-0000-000000000006"),
									  map(512L,	"00000014-0008-9000-0000-000000000005"),
									  map(1024L, 	"00000003-0008-9000-0000-000000000004"),
									  map(2048L,		"00000003-0008-9000-0000-000000000005"),
									  
									  
									  
									  map(4096L,	"00000003-0008-9000-0000-000000000086"),
									  map(8192L,		"00000028-0008-9000-0000-000000000003"),
									  map(16384L,	"00000003-0008-9000-0000-000000000091"),
									  map(32768L,		"00000014-0008-9000-0000-000000000007")}),   
									  
	/**
	 * Rights 4 and 8 have no entry, so the mapping jumps from 2 to 16. A right of 4 or 8 finds no
	 * mapping in this array. The template is NONE, which it shares with DATABASE and SYSTEMS.
	 */
	DESCRIPTOR_DEFINITION("DescriptorDefinitions", SecurityObjectTypeTemplate.NONE, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L,		"00000003-0008-9000-0000-000000000005"),
									  map(16L,"00000003-0008-9000-0000-000000000115")}),
									  
	/**
	 * Right 4 is listed before 1 and 2, and DOCUMENTTEMPLATE uses the same order. SYSTEMS reads
	 * this constant's name through getName() at right 4096, so a change to the name string here
	 * also changes what SYSTEMS holds.
	 */
	DESCRIPTORMAPPINGTABLE("DescriptorMappingTables", SecurityObjectTypeTemplate.STANDALONE, "00000003-0008-9000-0000-000000000029",			
			new PermissionMapping[] { map(4L,	"00000003-0008-9000-0000-000000000072"),
							   		  map(1L,	"00000003-0008-9000-0000-000000000004"),
							   		  map(2L,	"00000003-0008-9000-0000-000000000005")} ),	

	/**
	 * The name "DocumentDisplays" also appears as a literal in SYSTEMS at right 128, paired with
	 * the same create id string as here. The two copies are matched only as text, so both must be
	 * edited together.
	 */
	DOCUMENT_DISPLAY("DocumentDisplays", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005")}),
			  					
	/**
	 * The shared name is its own literal and is not derived from DOCUMENT_DISPLAY's name, so
	 * renaming one does not rename the other.
	 */
	DOCUMENT_DISPLAY_SHARED("DocumentDisplayShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),

	/**
	 * The rights and ids match DESCRIPTORMAPPINGTABLE entry for entry, but each constant builds
	 * its own array. A write through getPermissions() on one therefore leaves the other untouched.
	 * SYSTEMS reads this name through getName() at right 8192.
	 */
	DOCUMENTTEMPLATE("DocumentTemplates", SecurityObjectTypeTemplate.STANDALONE, "00000003-0008-9000-0000-000000000029",			
			new PermissionMapping[] { map(4L,	"00000003-0008-9000-0000-000000000072"),
									  map(1L,	"00000003-0008-9000-0000-000000000004"),
									  map(2L,	"00000003-0008-9000-0000-000000000005")} ),	

	/**
	 * SYSTEMS pairs "FilingEnvironments" with right 64 as a literal string, not through this
	 * constant.
	 */
	FILING_ENVIRONMENT("FilingEnvironments", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
									  map(4L,			"00000003-0008-9000-0000-000000000072")}),
			  					
	/**
	 * As with the other shared entries, getPermissions() returns null here, while getName() and
	 * getCreatePermissionId() return values.
	 */
	FILING_ENVIRONMENT_SHARED("FilingEnvironmentShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),

	/**
	 * This has an empty array, so iteration yields nothing without a null check. SYSTEMS takes
	 * this constant's name at right 1024 through getName(), which makes its place above SYSTEMS
	 * part of the class's correctness.
	 */
	FOLDER_DISPLAY("FolderDisplays", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029", new PermissionMapping[] {}),
			
	/**
	 * Paired with FOLDER_DISPLAY as its shared form; the empty and null arrays on the two need
	 * different handling by readers.
	 */
	FOLDER_DISPLAY_SHARED("FolderDisplayShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),

	/**
	 * This is empty like FOLDER_DISPLAY. SYSTEMS refers to "DirectoryDisplays" only as a literal,
	 * at right 16793600.
	 */
	DIRECTORY_DISPLAY("DirectoryDisplays", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029", new PermissionMapping[] {}),

	/**
	 * The shared form of DIRECTORY_DISPLAY, with the same create id and a null array.
	 */
	DIRECTORY_DISPLAY_SHARED("DirectoryDisplayShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),

	/**
	 * SYSTEMS lists "GlobalScripts" at right 32 as text. The 072 id at right 4 is the same string
	 * that APPLICATION, MENUITEM and WEBDAV_FUNCTION map at right 1, so one id can sit under
	 * different rights in different constants.
	 */
	GLOBAL_SCRIPT("GlobalScripts", SecurityObjectTypeTemplate.STANDALONE, "00000003-0008-9000-0000-000000000029",			
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
									  map(4L, 				"00000003-0008-9000-0000-000000000072")}),							  					
									  
	
	/**
	 * GLOBAL_SETTINGS also has a null mapping array, so null is not limited to the _SHARED
	 * entries.
	 */
	GLOBAL_SETTINGS("GlobalSettingsSec", SecurityObjectTypeTemplate.STANDALONE, "00000003-0008-9000-0000-000000000029", null),
	
	/**
	 * Same single-entry shape as APPLICATION and WEBDAV_FUNCTION: one right, 1, mapped to the 072
	 * id, and no create permission.
	 */
	MENUITEM("MenuItems", SecurityObjectTypeTemplate.STANDALONE, null,
			new PermissionMapping[] { map(1L,	"00000003-0008-9000-0000-000000000072") }),

	
	/**
	 * Right 16 comes before right 8, and both map to PermissionDef constants rather than string
	 * ids.
	 */
	QUERY_DOCCLASS("QueryDocClasses", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
				  					  map(4L,			"00000003-0008-9000-0000-000000000072"),
				  					  map(16L,	PermissionDef.SEARCH_FOR_ALL_VERSIONS),
				  					  map(8L,		PermissionDef.USE_FOR_REMOVED_DOCUMENTS)}),
				  					  
		/**
		 * Its base QUERY_DOCCLASS is named in SYSTEMS at right 4 only by the literal
		 * "QueryDocClasses".
		 */
		QUERY_DOCCLASS_SHARED("QueryDocClassShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),
			
	/**
	 * Only rights 1 and 2. SYSTEMS names this type at right 8 with a literal string.
	 */
	RESULT_DLGDEFINITION("ResultDlgDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005") }),
			  					
	/**
	 * The shared form of RESULT_DLGDEFINITION; getPermissions() is null.
	 */
	RESULT_DLGDEFINITION_SHARED("ResultDlgDefinitionShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),
	

	/**
	 * SYSTEMS names "StampDefinitions" at right 16, paired with the same create id string as this
	 * constant.
	 */
	STAMPDEFINITION("StampDefinitions", SecurityObjectTypeTemplate.STANDALONE, "00000003-0008-9000-0000-000000000029",			
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
				  					  map(4L,			"00000003-0008-9000-0000-000000000072") }),
											  																									  
					
	/**
	 * Right 4 here maps to the 006 id, while other STANDALONE entries such as GLOBAL_SCRIPT and
	 * DOCUMENTTEMPLATE map right 4 to the 072 id. The same right value therefore points to
	 * different ids in different constants, and a right is only meaningful together with its
	 * constant. SYSTEMS names this type at right 65536.
	 */
	STRINGMATRIX("StringMatrices", SecurityObjectTypeTemplate.STANDALONE, "00000003-0008-9000-0000-000000000029",			
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
									  map(4L, 		"00000003-0008-9000-0000-000000000006")}),

	/**
	 * Right 8 holds PermissionDef.USE_WITH_WEBDAV, so for that entry getPermissionId() returns
	 * null and getIecmPermission() returns the constant. SYSTEMS names "BreadcrumbDefinitions" at
	 * right 2097152.
	 */
	BREADCRUMB_DEFINITION("BreadcrumbDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
							  		  map(4L, 				"00000003-0008-9000-0000-000000000072"),
							  		  map(8L, 				PermissionDef.USE_WITH_WEBDAV)}),
											 			  					  
	/**
	 * Right -2 is not a single bit. As a long it has every bit set except bit 0, so -2 & 4 is 4
	 * while -2 & 1 is 0. It therefore overlaps each other right here except 1. Rights 64 and 128
	 * repeat the 004 and 005 ids of rights 1 and 2, so going back from id to right gives two
	 * answers each.
	 */
	DIRECTORY_TYPE("DirectoryClasses", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,				"00000003-0008-9000-0000-000000000004"),
									  map(2L, 				"00000003-0008-9000-0000-000000000005"),
				  					  map(4L,"00000003-0008-9000-0000-000000000027"),  
				  					  map(8L,			"00000003-0008-9000-0000-000000000003"),
				  					  map(16L,			"00000003-0008-9000-0000-000000000039"),
				  					  map(32L,			"00000003-0008-9000-0000-000000000041"),
				  					  map(64L,			"00000003-0008-9000-0000-000000000004"),
				  					  map(128L,		"00000003-0008-9000-0000-000000000005"),
				  					  map(-2L,		"00000003-0008-9000-0000-000000000001")}),
				  					 
	/**
	 * The name "DocumentTemplateCategories" is unlike the constant name. SYSTEMS uses that literal
	 * at 33554944, 33556480 and 33555456, pairing it with the 029, 005 and 004 ids. Those are the
	 * ids this constant holds as its create id and at rights 2 and 1.
	 */
	METADATACATEGORY_TYPE("DocumentTemplateCategories", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(2L,		"00000003-0008-9000-0000-000000000005"),
									  map(1L, 		"00000003-0008-9000-0000-000000000004") }),
				  					
	
	/**
	 * SYSTEMS uses "ObjectClassCategories" at 33619968, 33685504 and 33816576 with the 029, 004
	 * and 005 ids. Those are the same ids this constant has as its create id and at rights 1 and
	 * 2.
	 */
	OBJECTCLASSCATEGORY_TYPE("ObjectClassCategories", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(2L,		"00000003-0008-9000-0000-000000000005"),
									  map(1L, 		"00000003-0008-9000-0000-000000000004") }),
				  					
		
	/**
	 * Compared with most tables, rights 1 and 4 are swapped: right 4 maps to the 004 id, and right
	 * 1 maps to an id with a different first group. The rights and ids match
	 * CLASSIFICATION_SCHEME_NODE exactly, including -2, but each constant builds its own array.
	 */
	DIRECTORY_NODE("DirectoryNodes", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,			 "00000018-0008-9000-0000-000000000005"),
									  map(2L, 		 "00000003-0008-9000-0000-000000000005"),
									  map(4L, 			 "00000003-0008-9000-0000-000000000004"),
									  map(8L,				 "00000018-0008-9000-0000-000000000012"),
									  map(16L,			 "00000003-0008-9000-0000-000000000006"),
									  map(32L,			 "00000003-0008-9000-0000-000000000003"),
									  map(64L,		 "00000018-0008-9000-0000-000000000007"),
									  map(128L,		 "00000018-0008-9000-0000-000000000008"),
									  map(256L,		 "00000018-0008-9000-0000-000000000009"),
									  map(-2L,	 "00000003-0008-9000-0000-000000000001")}),
	
	/**
	 * Right 8 maps to PermissionDef.CHANGE_QUERY_SETTINGS. QUICKSEARCHSHORTCUT_DEFINITION holds
	 * SEARCH_FOR_ALL_VERSIONS at the same right, so these two otherwise alike tables differ only
	 * at 8. SYSTEMS names this type at 16809984.
	 */
	QUICKSEARCH_DEFINITION("QuickSearchDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
				  					  map(4L,	"00000003-0008-9000-0000-000000000072"),
				  					  map(8L,				PermissionDef.CHANGE_QUERY_SETTINGS) }) ,
				  					
	/**
	 * SYSTEMS names "QuickSearchShortcutDefinitions" by literal at right 16842752.
	 */
	QUICKSEARCHSHORTCUT_DEFINITION("QuickSearchShortcutDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
				  					  map(4L,	"00000003-0008-9000-0000-000000000072"),
				  					  map(8L,				PermissionDef.SEARCH_FOR_ALL_VERSIONS) }) ,
				  					
	/**
	 * This has the same name string as ACTIVEXWINDOWDEFINITION and the same three mappings; the
	 * template, RELEASES_ACL here, is the difference. Code that tells constants apart only by
	 * getName() cannot separate the two, and the SYSTEMS entry at 2048 yields the same string
	 * whichever one it had read.
	 */
	ACTIVEX_WINDOW_DEFINITION("ActiveXWindowDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
									  map(4L,	"00000003-0008-9000-0000-000000000072") }) , //use permission
	

	/**
	 * SYSTEMS pairs each right with a permission id and a security object type. The type is given
	 * either as a type name or as an id. Many rights share one permission id and differ only in
	 * the type, such as QueryDocClasses, ResultDlgDefinitions and StampDefinitions, so only the
	 * pair of id and type tells those rights apart. Some type names come through getName() on
	 * FOLDER_DISPLAY, ACTIVEXWINDOWDEFINITION, DESCRIPTORMAPPINGTABLE, DOCUMENTTEMPLATE and
	 * AGGREGATIONSUMMARYDEFINITION. Java rejects a simple-name forward reference to a later
	 * constant in these arguments, so those constants must stay declared above SYSTEMS. Names
	 * written as literals, like "StringMatrices" or "QuickSearchDefinitions", are not tied to any
	 * constant and do not follow a rename of its name. The rights are not in ascending order;
	 * 131072 is listed after 25165824, for example.
	 */
	SYSTEMS("Systems", SecurityObjectTypeTemplate.NONE, null,
			new PermissionMapping[] { 
					map(1L, 			"00000003-0008-9000-0000-000000000012", "00000001-0009-9000-0000-000000000004"),
					map(2L,	"00000003-0008-9000-0000-000000000016", "00000007-0009-9000-0000-000000000001"),
					map(4L,					"00000003-0008-9000-0000-000000000029", "QueryDocClasses"),
					map(8L,						"00000003-0008-9000-0000-000000000029", "ResultDlgDefinitions"),
					map(16L,	"00000003-0008-9000-0000-000000000029", "StampDefinitions"),
					map(32L,		"00000003-0008-9000-0000-000000000029", "GlobalScripts"),
					map(64L,	"00000003-0008-9000-0000-000000000029", "FilingEnvironments"),
					map(128L,	"00000003-0008-9000-0000-000000000029", "DocumentDisplays"),
					map(256L,	"00000003-0008-9000-0000-000000000004", "GlobalSettingsSec"),
					map(512L,				"00000003-0008-9000-0000-000000000015", "00000018-0009-9000-0000-000000000021"),
					map(1024L, 		"00000003-0008-9000-0000-000000000029", FOLDER_DISPLAY.getName()),
					map(2048L, "00000003-0008-9000-0000-000000000029", ACTIVEXWINDOWDEFINITION.getName()),
					map(4096L,"00000003-0008-9000-0000-000000000029", DESCRIPTORMAPPINGTABLE.getName()),
					map(8192L, 		"00000003-0008-9000-0000-000000000029", DOCUMENTTEMPLATE.getName()),
					map(16384L, "00000003-0008-9000-0000-000000000029", AGGREGATIONSUMMARYDEFINITION.getName()),
		
					map(16777224L,		"00000014-0008-9000-0000-000000000006", "00000003-0009-9000-0000-000000000001"),
					map(16777232L,		"00000014-0008-9000-0000-000000000005", "00000003-0009-9000-0000-000000000001"),
					map(16777248L,			"00000014-0008-9000-0000-000000000004", "00000003-0009-9000-0000-000000000001"),
					map(17039360L,"00000028-0008-9000-0000-000000000004", "00000028-0009-9000-0000-000000000002"),
					map(17301504L,		"00000028-0008-9000-0000-000000000001", "00000028-0009-9000-0000-000000000001"),
					map(17825792L,	"00000028-0008-9000-0000-000000000002", "00000028-0009-9000-0000-000000000001"),
					map(18874368L,	"00000003-0008-9000-0000-000000000004", "00000028-0009-9000-0000-000000000001"),
					map(20971520L,		"00000003-0008-9000-0000-000000000005", "00000028-0009-9000-0000-000000000001"),
					map(25165824L,			"00000003-0008-9000-0000-000000000003", "00000028-0009-9000-0000-000000000001"),
					map(131072L,		"00000003-0008-9000-0000-000000000026", "00000004-0009-9000-0000-000000000001"),
					map(16777217L,	"00000003-0008-9000-0000-000000000004", "00000004-0009-9000-0000-000000000001"),
					map(16777218L,		"00000003-0008-9000-0000-000000000005", "00000004-0009-9000-0000-000000000001"),
					// ObjectClassCategories
					map(33619968L,	"00000003-0008-9000-0000-000000000029", "ObjectClassCategories"),
					map(33685504L,		"00000003-0008-9000-0000-000000000004", "ObjectClassCategories"),
					map(33816576L,		"00000003-0008-9000-0000-000000000005", "ObjectClassCategories"),
					map(34078720L,					"00000029-0008-9000-0000-000000000002", "00000029-0009-9000-0000-000000000002"),
					map(34603008L,			"00000029-0008-9000-0000-000000000001", "00000029-0009-9000-0000-000000000001"),
					map(35651584L,		"00000029-0008-9000-0000-000000000004", "00000029-0009-9000-0000-000000000005"),
					map(37748736L,					"00000029-0008-9000-0000-000000000003", "00000029-0009-9000-0000-000000000004"),

					map(41943040L,				"00000003-0008-9000-0000-000000000029", "WorkbasketContentViewDefinitions"),
					map(50331649L,			"00000003-0008-9000-0000-000000000029", "ProcessDisplays"),
					map(50331650L,				"00000030-0008-9000-0000-000000000001", "00000030-0009-9000-0000-000000000001"),
					map(50331652L,			"00000003-0008-9000-0000-000000000110", "00000003-0009-9000-0000-000000000002"),
					map(65536L,				"00000003-0008-9000-0000-000000000029", "StringMatrices"),
					map(262144L,	"00000003-0008-9000-0000-000000000019", "00000001-0009-9000-0000-000000000008"),
					map(524288L,	"00000003-0008-9000-0000-000000000090", "00000001-0009-9000-0000-000000000005"),
					map(1048576L,			"00000018-0008-9000-0000-000000000011", "00000018-0009-9000-0000-000000000022"),
					map(2097152L,				"00000003-0008-9000-0000-000000000029", "BreadcrumbDefinitions"),
					map(4194304L,				"00000019-0008-9000-0000-000000000002", "00000003-0009-9000-0000-000000000001"),
					map(8388608L,				"00000019-0008-9000-0000-000000000001", "00000003-0009-9000-0000-000000000001"),
					map(16777220L,"00000003-0008-9000-0000-000000000013", "00000001-0009-9000-0000-000000000006"),
					map(16777280L,				"00000003-0008-9000-0000-000000000029", "DBConnectionDefinitions"),
					map(16777344L,				"00000003-0008-9000-0000-000000000029", "Dictionaries"),
					
					map(16777472L,		"00000023-0008-9000-0000-000000000001", "00000023-0009-9000-0000-000000000001"),

					map(16778240L,							"00000003-0008-9000-0000-000000000015",  "00000018-0009-9000-0000-000000000026"),
					map(16777728L,						"00000003-0008-9000-0000-000000000015",  "00000018-0009-9000-0000-000000000023"),
					map(16785408L,			"00000018-0008-9000-0000-000000000011",  "00000018-0009-9000-0000-000000000030"),
					map(16779264L,						"00000018-0008-9000-0000-000000000011",  "00000018-0009-9000-0000-000000000024"),
					map(16781312L,						"00000018-0008-9000-0000-000000000011",  "00000018-0009-9000-0000-000000000027"),
					map(16793600L,					"00000003-0008-9000-0000-000000000029",  "DirectoryDisplays"),
					map(16809984L,						"00000003-0008-9000-0000-000000000029",  "QuickSearchDefinitions"),
					map(16842752L,						"00000003-0008-9000-0000-000000000029",  "QuickSearchShortcutDefinitions"),
					map(16908288L,						"00000003-0008-9000-0000-000000000029",  "ResultCalendarDefinitions"),
					map(33554433L,							"00000003-0008-9000-0000-000000000009", "00000007-0009-9000-0000-000000000003"),
					map(33554434L,				"00000003-0008-9000-0000-000000000030", "00000015-0009-9000-0000-000000000001"),
					map(33554436L,				"00000003-0008-9000-0000-000000000010", "00000007-0009-9000-0000-000000000002"),
					map(33554440L,					"00000003-0008-9000-0000-000000000070", "00000007-0009-9000-0000-000000000005"),
					map(33554448L,							"00000003-0008-9000-0000-000000000011", "00000008-0009-9000-0000-000000000001"),
					map(33554464L,					"00000003-0008-9000-0000-000000000069", "00000016-0009-9000-0000-000000000001"),
					map(33554496L,										"00000003-0008-9000-0000-000000000071",  "00000007-0009-9000-0000-000000000004"),
					map(33554560L,										"00000003-0008-9000-0000-000000000008",  "00000001-0009-9000-0000-000000000003"),
					map(33554688L,				"00000014-0008-9000-0000-000000000003", "00000003-0009-9000-0000-000000000001"),
					
					map(33554944L,	"00000003-0008-9000-0000-000000000029", "DocumentTemplateCategories"),
					map(33556480L,	"00000003-0008-9000-0000-000000000005", "DocumentTemplateCategories"),
					map(33555456L,	"00000003-0008-9000-0000-000000000004", "DocumentTemplateCategories"),
									  	  											
					map(33558528L,		"00000025-0008-9000-0000-000000000003", "00000025-0009-9000-0000-000000000003"),
					map(33562624L,		"00000025-0008-9000-0000-000000000001", "00000025-0009-9000-0000-000000000001"),
					map(33570816L,		"00000003-0008-9000-0000-000000000004", "00000004-0009-9000-0000-000000000001"),

					// Create Custom Icon Libraries
					map(33587200L,			"00000003-0008-9000-0000-000000000029", "CustomIconLibraries"),
					
					map(50331656L,		"00000014-0008-9000-0000-000000000050", "00000014-0009-9000-0000-000000000003"),
					
					map(50331680L , "00000004-0008-9000-0000-000000000001", "00000004-0009-9000-0000-000000000001"),
					
					// Create Document Organizer Definitions	
					map(50331664L,"00000003-0008-9000-0000-000000000029", "DocumentOrganizerDefinitions"),
					map(50331712L,"00000003-0008-9000-0000-000000000029", "NavigationTileDefinitions"),
					map(50331776L,"00000003-0008-9000-0000-000000000029", "DashboardDefinitions"),
					map(50331904L,"00000003-0008-9000-0000-000000000029", "PrivateDashboardDefinitions"),
					
					map(50332160L,"00000032-0008-9000-0000-000000000003", "00000032-0009-9000-0000-000000000001"),
					map(50333696L,"00000014-0008-9000-0000-000000000007", "00000003-0009-9000-0000-000000000001"),

					//Context View
					map(50335744L,"00000003-0008-9000-0000-000000000029", "ContextViewDefinitions"),

					map(50339840L, "00000033-0008-9000-0000-000000000002", "00000007-0009-9000-0000-000000000001"),
					map(50364416L, "00000033-0008-9000-0000-000000000006", "00000001-0009-9000-0000-000000000003"),

					map(50348032L, "00000003-0008-9000-0000-000000000093", "00000003-0009-9000-0000-000000000001"),

					map(50397184L, "00000004-0008-9000-0000-000000000002", "00000003-0009-9000-0000-000000000001"),
					
					
					//FacetSearch
					map(50462720L,"00000003-0008-9000-0000-000000000029", "FacetSearchDefinitions"),
									  	  											

									  	  											
									  	  
			}),
				  					

	/**
	 * It is declared after SYSTEMS and not referenced by it. It has one right and no create id,
	 * like MENUITEM.
	 */
	WEBDAV_FUNCTION("WebDAVFunctions", SecurityObjectTypeTemplate.STANDALONE, null,
			new PermissionMapping[] { map(1L,	"00000003-0008-9000-0000-000000000072") }),
				  					

	/**
	 * The name starts with a lower-case "wf", as every WF constant's name does here, so a
	 * case-sensitive name comparison must use that exact spelling. WFSYSTEMS pairs this name with
	 * right 16.
	 */
	WFWB_DEFINITION("wfWorkbasketDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005") }),
			  					
	/**
	 * The shared form of WFWB_DEFINITION, with a null array like the other shared entries.
	 */
	WFWB_DEFINITION_SHARED("wfWorkbasketDefinitionShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),
	

	/**
	 * WFSYSTEMS pairs this name with right 32 and the 029 id, which is also this constant's create
	 * id.
	 */
	WFWBVIEW_DEFINITION("wfWorkbasketViewDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005") }),
			  					
	/**
	 * The shared form of WFWBVIEW_DEFINITION.
	 */
	WFWBVIEW_DEFINITION_SHARED("wfWorkbasketViewDefinitionShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),
			
	/**
	 * WFSYSTEMS uses this name twice: at 4 with PermissionDef.PERFORM_QUERY, and at 128 with the
	 * 029 id. The type name alone therefore does not pick out one WFSYSTEMS right.
	 */
	WFQUERYCLASS("wfQueryClasses", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
				  					  map(4L, 				"00000003-0008-9000-0000-000000000072")}), //use permission
				  						
	/**
	 * The shared form of WFQUERYCLASS.
	 */
	WFQUERYCLASS_SHARED("wfQueryClassShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),

	/**
	 * WFSYSTEMS pairs this name with right 256.
	 */
	WFRESULT_DLGDEFINITION("wfResultDlgDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005") }),
			  					
	/**
	 * The shared form of WFRESULT_DLGDEFINITION.
	 */
	WFRESULT_DLGDEFINITION_SHARED("wfResultDlgDefinitionShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),
	

	/**
	 * Most rights here map to PermissionDef constants. Only 32 and 128 carry string ids, so
	 * getPermissionId() is null for the rest.
	 */
	WFEXTPROCESS_DEFINITION("wfProcessDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L, 		PermissionDef.PROCESSINSTANCE_UPDATE),
									  map(2L, 			PermissionDef.PROCESSINSTANCE_CREATE),
									  map(4L,				PermissionDef.PROCESSINSTANCE_DELETE),
							  		  map(8L,					PermissionDef.DOCREF_CREATE),
				  					  map(16L,				PermissionDef.DOCREF_DELETE),
				  					  map(32L,					"00000003-0008-9000-0000-000000000004"),
				  					  map(64L,				PermissionDef.CREATIONCONTEXT_CHANGE),
				  					  map(128L,				"00000003-0008-9000-0000-000000000005"),
				  					  map(256L, 					PermissionDef.ADHOC_PROCESS_INSTANCE) }) ,

	/**
	 * The shared form of WFEXTPROCESS_DEFINITION. Its null array stands in contrast to the base's
	 * mostly PermissionDef entries.
	 */
	WFEXTPROCESS_DEFINITION_SHARED("wfProcessDefinitionShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),
	
	
	/**
	 * WFSYSTEMS pairs this name with right 1024.
	 */
	WFPIVIEW_DEFINITION("wfPIViewDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005") }),
			  					
	/**
	 * The shared form of WFPIVIEW_DEFINITION.
	 */
	WFPIVIEW_DEFINITION_SHARED("wfPIViewDefinitionShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),

	/**
	 * WFSYSTEMS pairs this name with right 512.
	 */
	WFDOCREFLIST_DEFINITION("wfDocRefListDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005") }),
			  					
	/**
	 * The shared form of WFDOCREFLIST_DEFINITION.
	 */
	WFDOCREFLIST_DEFINITION_SHARED("wfDocRefListDefinitionShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),

	/**
	 * WFSYSTEMS pairs this name with right 2048, the highest right it maps to a string id.
	 */
	WFAGGREGATIONSUMMARYDEFINITION("wfAggregationSummaries", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005") }),
			  					
	/**
	 * The shared form of WFAGGREGATIONSUMMARYDEFINITION.
	 */
	WFAGGREGATIONSUMMARYDEFINITION_SHARED("wfAggregationSummaryShares", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029", null),
	
	/**
	 * Rights 1 and 2 carry string ids, while 4 and 8 hold PermissionDef constants, so a reader
	 * needs both accessors. There is no create id. WFSYSTEMS pairs this name with rights 8 and 2,
	 * each with a PermissionDef.
	 */
	WFWORKBASKETS("wfWorkbaskets", SecurityObjectTypeTemplate.STANDALONE, null,
			new PermissionMapping[] { map(1L, 		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 			"00000003-0008-9000-0000-000000000005"),
									  map(4L,				PermissionDef.WORKBASKET_CHANGEMEMBERS),
							  		  map(8L,				PermissionDef.WORKBASKET_CHANGEABSENCE) }) ,

		
	/**
	 * The same forward-reference rule applies here. WFWORKBASKETS, WFQUERYCLASS,
	 * WFAGGREGATIONSUMMARYDEFINITION, WFEXTPROCESS_DEFINITION, WFDOCREFLIST_DEFINITION,
	 * WFPIVIEW_DEFINITION, WFRESULT_DLGDEFINITION, WFWB_DEFINITION and WFWBVIEW_DEFINITION are
	 * read through getName() and must stay declared above WFSYSTEMS. One type can appear with
	 * several rights; WFEXTPROCESS_DEFINITION's name appears with 64, 1, 8192 and 4096. The rights
	 * are listed out of order, starting with 8 and then 2.
	 */
	WFSYSTEMS("wfSystems", SecurityObjectTypeTemplate.STANDALONE, null,
			new PermissionMapping[] { map(8L, 		PermissionDef.CREATE_PERSONAL_WORKBASKET, WFWORKBASKETS.getName()),
									  map(2L, 			PermissionDef.CREATE_SHARED_WORKBASKET, WFWORKBASKETS.getName()),
									  map(4L,					PermissionDef.PERFORM_QUERY, WFQUERYCLASS.getName()),
							  		  map(2048L,				"00000003-0008-9000-0000-000000000029", WFAGGREGATIONSUMMARYDEFINITION.getName()),
									  map(64L,				"00000003-0008-9000-0000-000000000029", WFEXTPROCESS_DEFINITION.getName()),
									  map(512L,					"00000003-0008-9000-0000-000000000029", WFDOCREFLIST_DEFINITION.getName()),
									  map(1024L,				"00000003-0008-9000-0000-000000000029", WFPIVIEW_DEFINITION.getName()),
									  map(128L,					"00000003-0008-9000-0000-000000000029", WFQUERYCLASS.getName()),
									  map(256L,				"00000003-0008-9000-0000-000000000029", WFRESULT_DLGDEFINITION.getName()),
									  map(16L,			"00000003-0008-9000-0000-000000000029", WFWB_DEFINITION.getName()),
									  map(32L,				"00000003-0008-9000-0000-000000000029", WFWBVIEW_DEFINITION.getName()),
									  map(1L,				PermissionDef.CHANGE_DESCRIPTOR_DEFINITIONS, WFEXTPROCESS_DEFINITION.getName()),
									  map(8192L,				PermissionDef.DESIGN_GLOBAL_ADHOC_TEMPL, WFEXTPROCESS_DEFINITION.getName()),
									  map(4096L,				PermissionDef.DESIGN_PRIVATE_ADHOC_TEMPL, WFEXTPROCESS_DEFINITION.getName()) }) ,

					  					
	/**
	 * Its name "ProcessDisplays" also appears as a literal in SYSTEMS at right 50331649. This
	 * constant is declared after SYSTEMS, so it could not be referenced by simple name there, and
	 * the two strings must be changed together.
	 */
	PROCESS_DISPLAY("ProcessDisplays", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
					  
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005") }),
	
	/**
	 * This entry's create permission id differs from the one used by most other entries.
	 * Permission id pairs repeat across rights: the 004 id sits at 1 and 8, and the 005 id at 2
	 * and 32.
	 */
	FILTER_RULE_TYPE("FilterRuleTypes", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000111",
					  
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
									  map(4L, 			"00000003-0008-9000-0000-000000000003"),
									  map(8L, 			"00000003-0008-9000-0000-000000000004"),									  
									  map(16L, 		"00000003-0008-9000-0000-000000000111"),
									  map(32L, 			"00000003-0008-9000-0000-000000000005")}),

	/**
	 * The rights and ids are identical to DIRECTORY_NODE, entry for entry, including -2. Editing
	 * one list does not change the other.
	 */
	CLASSIFICATION_SCHEME_NODE("ClassificationSchemeNodes", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,			 "00000018-0008-9000-0000-000000000005"),
									  map(2L, 		 "00000003-0008-9000-0000-000000000005"),
									  map(4L, 			 "00000003-0008-9000-0000-000000000004"),
									  map(8L,				 "00000018-0008-9000-0000-000000000012"),
									  map(16L,			 "00000003-0008-9000-0000-000000000006"),
									  map(32L,			 "00000003-0008-9000-0000-000000000003"),
									  map(64L,		 "00000018-0008-9000-0000-000000000007"),
									  map(128L,		 "00000018-0008-9000-0000-000000000008"),
									  map(256L,		 "00000018-0008-9000-0000-000000000009"),
									  map(-2L,	 "00000003-0008-9000-0000-000000000001")}),
	
	/**
	 * Besides the 004 and 005 ids at rights 1 and 2, right 4 maps to an id that no other constant
	 * in this table uses.
	 */
	RECEIVER_DEFINITION("ReceiverDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
					  
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
									  map(4L, 		"00000029-0008-9000-0000-00000000001c")}),
	

	
		
	/**
	 * It has the same three rights and ids as GLOBAL_SCRIPT and the dashboard entries, but uses
	 * RELEASES_ACL instead of STANDALONE.
	 */
	DECISION_DEFINITION("DecisionDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
									  map(4L,				"00000003-0008-9000-0000-000000000072")}), // use permission
				  					  
	/**
	 * SYSTEMS names "WorkbasketContentViewDefinitions" only by literal, at right 41943040, because
	 * this constant comes after SYSTEMS.
	 */
	WORKBASKET_CONTENT_VIEW_DEFINITION("WorkbasketContentViewDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
					  
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005") }),
							  					  
	/**
	 * "Workbaskets" is a different name from WFWORKBASKETS' "wfWorkbaskets". Here rights 4 and 8
	 * map to string ids, while WFWORKBASKETS holds PermissionDef constants at the same two rights.
	 */
	WORKBASKET("Workbaskets", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
					  
			new PermissionMapping[] { 
					map(1L,		"00000003-0008-9000-0000-000000000004"),
					map(2L, 		"00000003-0008-9000-0000-000000000005"),
					map(4L, 			"00000029-0008-9000-0000-000000000005"),
					map(8L, 			"00000029-0008-9000-0000-000000000006")}),

	/**
	 * The rights here are not in ascending order; 65536, 131072 and 8192 follow 16777344. A lookup
	 * that assumes sorted rights would miss entries. As in ARCHIVE_DOCCLASS, values from 16777217
	 * upward are 16777216 plus one lower bit, e.g. 16777472 = 16777216 + 256.
	 */
	PROCESS_TYPE("ProcessClasses", SecurityObjectTypeTemplate.SHARES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
									  map(2L, 		"00000003-0008-9000-0000-000000000005"),
				  					  map(4L,			"00000029-0008-9000-0000-000000000008"),
				  					  map(8L,				"00000003-0008-9000-0000-000000000037"),
				  					  map(16L,				"00000003-0008-9000-0000-000000000003"),
				  					  map(32L,				"00000003-0008-9000-0000-000000000004"),
				  					  map(64L,					"00000003-0008-9000-0000-000000000005"),
				  					  map(128L,					"00000029-0008-9000-0000-000000000009"),
				  					  map(256L,				"00000028-0008-9000-0000-000000000003"),
				  					  map(512L,					"00000029-0008-9000-0000-00000000000a"),
				  					  map(1024L,			"00000029-0008-9000-0000-00000000000b"),
				  					  map(2048L,		"00000029-0008-9000-0000-00000000000c"),
				  					  map(4096L, 		"00000029-0008-9000-0000-00000000000e"),
				  					  map(16384L,		"00000029-0008-9000-0000-000000000011"),
				  					  map(32768L,			"00000029-0008-9000-0000-00000000000f"),
				  					  map(262144L,			"00000029-0008-9000-0000-000000000013"),
				  					  map(524288L,			"00000029-0008-9000-0000-000000000012"),
				  					  map(1048576L,			"00000029-0008-9000-0000-000000000014"),
				  					  map(2097152L,				"00000003-0008-9000-0000-000000000082"),
				  					  map(4194304L,				"00000011-0008-9000-0000-000000000006"),
				  					  map(16777217L,				"00000011-0008-9000-0000-000000000007"),
				  					  map(16777218L,			"00000002-0008-9000-0000-000000000001"),
				  					  map(16777220L,				"00000002-0008-9000-0000-000000000002"),
				  					  map(16777224L,				"00000002-0008-9000-0000-000000000003"),
				  					  map(16777232L,				"00000002-0008-9000-0000-000000000007"),
				  					  map(16777248L,			"00000002-0008-9000-0000-000000000004"),
				  					  map(16777280L, 					"00000002-0008-9000-0000-000000000005"),
				  					  map(16777344L, "00000002-0008-9000-0000-000000000006"),
				  					  map(65536L, 			"00000029-0008-9000-0000-000000000019"),
				  					  map(131072L, 			"00000029-0008-9000-0000-00000000001a"),
				  					  map(8192L, 			"00000029-0008-9000-0000-00000000001b"),
				  					  map(16777472L, 								"00000003-0008-9000-0000-000000000087"),
				  					  map(16777728L, 			"00000029-0008-9000-0000-00000000001d"),
				  					  map(16778240L, 								"00000029-0008-9000-0000-000000000024"),
				  					  map(16779264L, 								"00000003-0008-9000-0000-000000000118"),
				  					  map(16781312L, 			"00000029-0008-9000-0000-00000000001e"),
				  					  map(16785408L, 			"00000029-0008-9000-0000-00000000001f"),
				  					  map(16793600L, 		"00000029-0008-9000-0000-000000000020"),
				  					  map(16809984L, 			"00000029-0008-9000-0000-000000000021"),
				  					  map(16842752L, 			"00000029-0008-9000-0000-000000000022"),
				  					  map(16908288L, 			"00000029-0008-9000-0000-000000000023")
				  					  }),
				  					  
	// AGENTS				  					  
    AGENT_DEFINITION("AgentDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { 
    				map(1L,		    "00000003-0008-9000-0000-000000000004"),
    				map(2L,			    "00000003-0008-9000-0000-000000000005"),
    				map(4L, 		    "00000025-0008-9000-0000-000000000004"),
    				map(8L,			    "00000025-0008-9000-0000-000000000005"),
    				map(16L,			    "00000025-0008-9000-0000-000000000006"),
    				map(32L,	    	"00000025-0008-9000-0000-000000000002"),
    				map(64L,		    "00000025-0008-9000-0000-000000000009"),
    				map(128L,	"00000025-0008-9000-0000-000000000008")
    				}),

	/**
	 * SYSTEMS names this type by literal at right 50331712.
	 */
	NAVIGATION_TILE_DEFINITION ("NavigationTileDefinitions", SecurityObjectTypeTemplate.STANDALONE, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
					                  map(2L, 		"00000003-0008-9000-0000-000000000005"),
					                  map(4L,     	"00000003-0008-9000-0000-000000000072")}), // use permission

	/**
	 * SYSTEMS names this type by literal at right 50331776.
	 */
	DASHBOARD_DEFINITION("DashboardDefinitions", SecurityObjectTypeTemplate.STANDALONE, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
					                  map(2L, 		"00000003-0008-9000-0000-000000000005"),
					                  map(4L,     	"00000003-0008-9000-0000-000000000072")}), // use permission

	/**
	 * SYSTEMS names this type by literal at right 50331904. The mapping matches
	 * DASHBOARD_DEFINITION, built as its own array.
	 */
	PRIVATE_DASHBOARD_DEFINITION("PrivateDashboardDefinitions", SecurityObjectTypeTemplate.STANDALONE, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
					                  map(2L, 		"00000003-0008-9000-0000-000000000005"),
					                  map(4L,     	"00000003-0008-9000-0000-000000000072")}), // use permission

    /**
     * The rights come from OrgaElementRight client values rather than literals, so this table
     * follows that enum. Those values need to stay distinct from one another for each right to map
     * to a single permission.
     */
    ORGA_ELEMENT("OrganisationalElements", SecurityObjectTypeTemplate.STANDALONE, null,
			new PermissionMapping[] { map(OrgaElementRight.EDIT.getClientValue(),		"00000003-0008-9000-0000-000000000004"),
					                  map(OrgaElementRight.DELETE.getClientValue(), 		"00000003-0008-9000-0000-000000000005"),
					                  map(OrgaElementRight.CHANGE_PASSWORD.getClientValue(),     	"00000004-0008-9000-0000-000000000001")}),

    /**
     * The rights are taken from DmnDefinitionRight client values, with the same need for distinct
     * values as ORGA_ELEMENT.
     */
    DMN_DEFINITION("DmnDefinitions", SecurityObjectTypeTemplate.STANDALONE, null,
			new PermissionMapping[] { map(DmnDefinitionRight.EDIT.getClientValue(),		"00000032-0008-9000-0000-000000000002"),
					                  map(DmnDefinitionRight.DELETE.getClientValue(), 		"00000003-0008-9000-0000-000000000005"),
					                  map(DmnDefinitionRight.CHANGE_VALUES.getClientValue(),     	"00000003-0008-9000-0000-000000000004")}),

	/**
	 * Right 2 comes before right 1. SYSTEMS names "ContextViewDefinitions" at right 50335744.
	 */
	CONTEXT_VIEW_DEFINITION("ContextViewDefinitions", SecurityObjectTypeTemplate.RELEASES_ACL, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(2L, 		"00000003-0008-9000-0000-000000000005"),
					                  map(1L,		"00000003-0008-9000-0000-000000000004") }),


	/**
	 * This is the last constant, and its semicolon ends the constant list; Java requires fields
	 * and methods to follow it. SYSTEMS names this type by literal at right 50462720.
	 */
	FACET_SEARCH_DEFINITION("FacetSearchDefinitions", SecurityObjectTypeTemplate.STANDALONE, "00000003-0008-9000-0000-000000000029",
			new PermissionMapping[] { map(1L,		"00000003-0008-9000-0000-000000000004"),
					                  map(2L, 		"00000003-0008-9000-0000-000000000005") });

	/**
	 * A static final String set from a literal is a compile-time constant, so other classes that
	 * reference it compile the value in rather than reading this field at run time.
	 */
	public static final String ALWAYS_GRANTED = "GRANTED";
	/**
	 * These four fields are set only in the constructor, and no method here reassigns them, so
	 * each constant keeps the values it was declared with for the life of the class.
	 */
	private String name;
	/**
	 * One of STANDALONE, RELEASES_ACL, SHARES_ACL or NONE in this table.
	 */
	private SecurityObjectTypeTemplate template;
	private PermissionMapping[] permissions; 
	private String createPermissionId;
	
	/**
	 * Arguments arrive as name, template, create id, permissions, while the fields are stored in a
	 * different order. The array is kept as given, without a copy.
	 */
	SecurityClassDef(String name, SecurityObjectTypeTemplate template, String createPermissonId, PermissionMapping[] permissions) {

		// Enum constructors run once per constant during class initialization, in declaration
		// order. That is why SYSTEMS and WFSYSTEMS can call getName() on constants declared above
		// them and find this field already set.
		this.name = name;
		this.template = template;
		this.permissions = permissions;
		this.createPermissionId = createPermissonId;
	}

	/**
	 * Returns the type name passed as the first argument, not the enum's own name(). For example,
	 * FOLDER_DISPLAY.getName() is "FolderDisplays" while FOLDER_DISPLAY.name() is
	 * "FOLDER_DISPLAY". Enum.name() is final, so this accessor needs a different method name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * This returns the stored array itself, so writing into it changes the mapping for every user
	 * of this constant. It can be null (shared entries, GLOBAL_SETTINGS) or empty.
	 */
	public PermissionMapping[] getPermissions() {
		return permissions;
	}

	
	/**
	 * The template is fixed per constant, so two constants can share a name and still differ here,
	 * as the two ActiveX window entries do.
	 */
	public SecurityObjectTypeTemplate getTemplate() {
		return template;
	}

	/**
	 * Null for entries declared without a create permission.
	 */
	public String getCreatePermissionId() {
		return createPermissionId;
	}

	/**
	 * These package-private factories keep the table compact. Passing a bare null as the second
	 * argument would be ambiguous between the String and PermissionDef overloads and would not
	 * compile. A typed null picks one of them.
	 */
	static PermissionMapping map(long right, String permissionId) {
		// These factories are static methods called from the constants' own arguments while the
		// enum is still being initialized. They touch no static fields of the enum, so they work
		// at that point. Each call returns a new PermissionMapping.
		return new PermissionMapping(right, permissionId);
	}

	/**
	 * This overload adds the security object type, which is used by SYSTEMS.
	 */
	static PermissionMapping map(long right, String permissionId, String securityObjectType) {
		// Stores the third argument as the security object type. In SYSTEMS that argument is
		// either a type name such as "StampDefinitions" or an id string.
		return new PermissionMapping(right, permissionId, securityObjectType);
	}
	
	/**
	 * The compiler picks this overload when the second argument's static type is PermissionDef.
	 * DATABASE's right 8 with PermissionDef.SEARCH_FOR_LOCKED_OBJECTS is one example.
	 */
	static PermissionMapping map(long right, PermissionDef permission) {
		return new PermissionMapping(right, permission);
	}
	
	/**
	 * This overload adds the security object type with a PermissionDef, which is used by
	 * WFSYSTEMS.
	 */
	static PermissionMapping map(long right, PermissionDef permission, String securityObjectType) {
		// Every WFSYSTEMS entry that holds a PermissionDef comes through here, such as right 8
		// with PermissionDef.CREATE_PERSONAL_WORKBASKET.
		return new PermissionMapping(right, permission, securityObjectType);
	}
	
	/**
	 * One right paired with its permission. The permission is held as either a String id or a
	 * PermissionDef, never both. The security object type is set only by the three-argument
	 * constructors.
	 */
	public static class PermissionMapping {

		/**
		 * This can be negative, as with -2 in DIRECTORY_TYPE. It holds values up to 50462720 in
		 * SYSTEMS, declared with long literals.
		 */
		private long right;
		// holds either a permission id (String) or a PermissionDef
		private Object sednaPermission;
		/**
		 * Null unless one of the three-argument constructors set it. In this table only SYSTEMS
		 * and WFSYSTEMS use those.
		 */
		private String securityObjectType;
				
		/**
		 * securityObjectType stays at its default null when this constructor is used on its own.
		 */
		PermissionMapping(long right, String permissionId) {
			this.right = right;
			this.sednaPermission = permissionId;
		}

		/**
		 * Same as the String form, but stores the PermissionDef in the shared Object field.
		 * getPermissionId() then returns null for this mapping.
		 */
		PermissionMapping(long right, PermissionDef permissionDef) {
			this.right = right;
			this.sednaPermission = permissionDef;
		}
		
		PermissionMapping(long right, String permissionId, String securityObjectType) {
			// Delegates so that the right and permission are assigned in one place, and the type
			// is set after.
			this(right, permissionId);
			// This runs after the delegated constructor returns, so right and permission are
			// already set when the type is added.
			this.securityObjectType = securityObjectType;
		}
		
		/**
		 * Mirrors the String three-argument constructor, delegating first and then setting the
		 * type.
		 */
		PermissionMapping(long right, PermissionDef permissionDef, String securityObjectType) {
			this(right, permissionDef);
			this.securityObjectType = securityObjectType;
		}

		/**
		 * Returns the right exactly as declared, not split into bits. For example,
		 * ARCHIVE_DOCCLASS's entry for the 005 id at 16777217 returns 16777217, not 1.
		 */
		public long getRight() {
			return right;
		}

		/**
		 * Null when the mapping holds a PermissionDef. Also null if it was built with a null id,
		 * since instanceof is false for null.
		 */
		public String getPermissionId() {
			// The instanceof test comes before the cast, so a PermissionDef in the field yields
			// null instead of a ClassCastException.
			return (sednaPermission instanceof String) ? (String) sednaPermission : null;
		}
		
		/**
		 * Null when the mapping holds a String id. For any mapping, at most one of
		 * getPermissionId() and getIecmPermission() is non-null.
		 */
		public PermissionDef getIecmPermission() {
			// For example, WFEXTPROCESS_DEFINITION's entry at right 1 returns
			// PermissionDef.PROCESSINSTANCE_UPDATE here, while its entry at right 32 returns null
			// here and the 004 id from getPermissionId().
			return (sednaPermission instanceof PermissionDef) ? (PermissionDef) sednaPermission : null;
		}

		/**
		 * For SYSTEMS this is a name such as "StampDefinitions" or an id string. Every WFSYSTEMS
		 * entry sets it from getName() of another constant. Mappings built with two arguments
		 * return null.
		 */
		public String getSecurityObjectType() {
			return securityObjectType;
		}
		
	}

}
