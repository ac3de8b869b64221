package com.sytavia.sedna.base.search;

import com.sytavia.sedna.base.orga.OrganisationalElementType;
import com.sytavia.sedna.base.schema.SchemaMetaType;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum ModificationStatusMetaDataType {

	CONTENT_REPOSITORY,
	STORAGE_SYSTEM,
	ACCESS_PROFILE,
	REPLICATION_POLICY,
	RETENTION_RULE,

	INFORMATION_OBJ_TYPE,
	ENTITY_TYPE,
	DOCUMENT_TYPE,
	COMPOUND_ENTITY_TYPE,
	EDP_INFOBJ_TYPE,
	EDP_DOC_TYPE,
	ATTRIBUTE_DEFINITION_MAPPING, // exchange schemas 
	COMPOUND_STRUCT_DEF, // exchange schemas
	RELATIONSHIP_DEF,
	ATTRIBUTE_DEFINITION,
	ATTRIBUTE_PROFILE,
	ENUMERATION,
	PERMISSION,
	SECURITY_OBJ_TYPE, // SecurityObjectType 
	FILTER_RULE_TYPE,

	TIMESLICE,

	FULLTEXT_SERVER,
	AGENT_SERVER,
	AGENT_DEFINITION,
	VELOCITY_TEMPLATE,
	PROCESS_TYPE,

	RECEIVER_DEFINITION,
	DATASTORE,

	NAMESPACE,
	MIME_TYPE,
	AUDIT_CATEGORY,

	AGENT_TRIGGER,
	AGENT_PARAM,

	WORKBASKET,
	PROCESS_DEFINITION,
	WORKFLOW_RUNTIME_REPOSITORY,
	WORKFLOW_RUNTIME_REPOSITORY_WORKBASKET_ASSIGNMENT,
	DECISION_DEFINITION,
	HOLIDAY,

	REPORTING_QUERY,

	AUDIT_OPERATION_TYPE,

	DMN,

	PARTITION,

	INDEX_DEFINITION,

	EXTERNAL_DATA_PROVIDER,
	
	EXTERNAL_CONTENT_REPOSITORY,

	EXTERNAL_DATA_PROVIDER_VIEW,

	FULLTEXT_INFO,
	
	ML_MODEL_DEFINITION;

	/**
	 * The meta data types for the search results that represent organization
	 * elements.
	 */
	public final static Set<String> ORGANIZATION_META_DATA_TYPES;

	static {
		// Holds the names of OrganisationalElementType constants as strings, not constants of this
		// enum; the set is read-only once built.
		Set<String> metaDataTypes = new HashSet<>();
		for(OrganisationalElementType organisationalElementType : OrganisationalElementType.values()) {
			metaDataTypes.add(organisationalElementType.name());
		}
		ORGANIZATION_META_DATA_TYPES = Collections.unmodifiableSet(metaDataTypes);
	}
	
	/**
	 * Returns a ModificationStatusMetaDataType instance for the passed name or null.
	 * 
	 * @param name
	 *            The name to get the ModificationStatusMetaDataType instance for.
	 * @return The ModificationStatusMetaDataType for the passed name or null.
	 */
	public static ModificationStatusMetaDataType quietValueOf(String name) {
		// Unlike valueOf, an unknown name gives null instead of IllegalArgumentException; a null
		// name also gives null, since HashMap accepts null keys. Matching is exact and
		// case-sensitive.
		return byName.get(name);
	}
	
	/**
	 * Wraps the passed SchemaMetaType in folder node meta data.
	 * 
	 * @param schemaMetaType
	 *            The SchemaMetaType to wrap.
	 * @return The meta data type for folder nodes.
	 */
	public static String folderNodeMetaDataType(SchemaMetaType schemaMetaType) {
		// Each key's string is built once and cached, so later calls return the same instance. A
		// null key throws NullPointerException from ConcurrentHashMap.
		return folderNodeMetaDataTypes.computeIfAbsent(schemaMetaType, key -> "GlobalFolderNode_" + key);
	}
	
	private static final Map<String, ModificationStatusMetaDataType> byName;

	private static final Map<SchemaMetaType, String> folderNodeMetaDataTypes;

	static {
		// A concurrent map lets simultaneous callers of folderNodeMetaDataType fill it lazily
		// after class initialization.
		folderNodeMetaDataTypes = new ConcurrentHashMap<>();

		Map<String, ModificationStatusMetaDataType> metaDataTypes = new HashMap<>();
		// Runs during class initialization, so byName is complete before any quietValueOf call
		// reads it.
		for(ModificationStatusMetaDataType type : values()) {
			metaDataTypes.put(type.name(), type);
		}
		byName = Collections.unmodifiableMap(metaDataTypes);
	}

}
