/*
 * Maps repository ids, schema types and schema meta types to one-character client object type
 * codes, and builds client-side object ids from such a code through DocumentID. Each lookup
 * returns null when no code applies, so callers must handle a missing type.
 */
package com.sytavia.sedna.kernel.util;

import com.sytavia.sedna.base.schema.SchemaMetaType;
import com.sytavia.sedna.base.schema.SchemaType;
import com.sytavia.sedna.kernel.document.utility.DocumentID;

import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class ClientUtils {

	public final static char DIRECTORY_TYPE = 'I';

	public final static char DOCUMENT_TYPE = 'D';

	public final static char FAVORITE_TYPE = 'F';

	public final static char RECORD_TYPE = 'R';

	public final static char PROCESS_INSTANCE_TYPE = 'P';

	public final static char WORKFLOW_TASK_TYPE = 'T';

	/**
	 * Only two repository ids are mapped, so any other id, including null, yields null.
	 */
	private final static Map<String, Character> CLIENT_TYPE_BY_CONTENT_REPOSITORY = new HashMap<String, Character>();
	static {
		CLIENT_TYPE_BY_CONTENT_REPOSITORY.put("00000018-0004-9000-0000-000000000101", FAVORITE_TYPE);
		CLIENT_TYPE_BY_CONTENT_REPOSITORY.put("00000018-0004-9000-0000-000000000100", DIRECTORY_TYPE);
		
	}

	/**
	 * PROCESS has no entry, so the single-argument lookup returns null for it and the two-argument
	 * overload decides between 'P' and 'T'.
	 */
	private final static Map<SchemaType, Character> CLIENT_TYPE_BY_SCHEMA_TYPE = new EnumMap<SchemaType, Character>(SchemaType.class);
	static {
		CLIENT_TYPE_BY_SCHEMA_TYPE.put(SchemaType.DOCUMENT, DOCUMENT_TYPE);
		CLIENT_TYPE_BY_SCHEMA_TYPE.put(SchemaType.COMPOUND_ENTITY, RECORD_TYPE);
		// SchemaType.PROCESS can be either PROCESS_INSTANCE_TYPE or WORKFLOW_TASK_TYPE
	}

	public static Character getClientObjectType(String containingRepositoryId) {
		return CLIENT_TYPE_BY_CONTENT_REPOSITORY.get(containingRepositoryId);
	}

	public static Character getClientObjectType(SchemaType schemaType) {
		return CLIENT_TYPE_BY_SCHEMA_TYPE.get(schemaType);
	}
	
	

	/**
	 * Calculates the sednaType for the client based on the intern sednaType and a version that identifies the type of process object.
	 * For <code>SchemaType.PROCESS</code> it maps either to <code>PROCESS_INSTANCE_TYPE</code> or <code>WORKFLOW_TASK_TYPE</code>. 
	 * 
	 * @param schemaType
	 * @param version
	 * 
	 * @return sednaType for the client
	 */
	public static Character getClientObjectType(SchemaType schemaType, String version) {
		Character clientSideType = getClientObjectType(schemaType);
		if(clientSideType != null){
			return clientSideType;
		}
		
		// PROCESS is resolved by whether a version is given: null gives 'P' and any non-null
		// version gives 'T'. Other unmapped types return null.
		if(schemaType == SchemaType.PROCESS){
			// TODO: DO NOT USE CONSTANT HERE BUT INSTEAD A STATIC METHOD
			if(version == null){
				return PROCESS_INSTANCE_TYPE;
			} else {
				return WORKFLOW_TASK_TYPE;
			}
		}
		
		return null;
	}

	public static Character getClientObjectType(SchemaMetaType schemaMetaType, boolean versionNoProvided) {
		// Switching on a null schemaMetaType throws NullPointerException, and a meta type without
		// a case falls through to null.
		switch (schemaMetaType) {
		case DIRECTORY:
			return DIRECTORY_TYPE;
		case RECORD:
			return RECORD_TYPE;
		case FAVORITE:
			return FAVORITE_TYPE;
		case DOCUMENT:
		case EXTENSION_MODULE:
		case EDP_DOCUMENT:
			return DOCUMENT_TYPE;
		case TASK:
			return WORKFLOW_TASK_TYPE;
		case PROCESS:
			// A PROCESS with a version number becomes a task 'T'; without one it becomes 'P'.
			if(versionNoProvided) {
				return WORKFLOW_TASK_TYPE;
			}
			return PROCESS_INSTANCE_TYPE;
		}
		return null;
	}

	public static String getClientSideInformationObjectId(char type, String repositoryShortName, String uuid, Date instanceDate, String version) {
		// The char is turned into a one-character string by concatenation, for example 'D' becomes
		// "D", before it is passed to DocumentID.
		return new DocumentID(uuid, repositoryShortName, instanceDate, version, type + "").getID();
	}

}
