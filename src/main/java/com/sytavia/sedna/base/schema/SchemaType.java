/*
 * Flags each schema type as entity subtype or not, and at class load builds three read-only sets
 * from that flag: entity types (ENTITY, DOCUMENT, COMPOUND_ENTITY), information-object types
 * (INFORMATIONOBJECT alone) and non-information-object types (all others). Getters return those
 * same sets each call.
 */
package com.sytavia.sedna.base.schema;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum SchemaType {

	INFORMATIONOBJECT(false), 
	ENTITY(true), 
	DOCUMENT(true), 
	COMPOUND_ENTITY(true), 
	PROCESS(false), 
	REPORT(false);

	private boolean entitySubType;
	
	public static final int MAXLENGTH = 20;

	SchemaType(boolean isEntitySubtype) {
		this.entitySubType = isEntitySubtype;
	}

	/**
	 * Determines if is entity subtype.
	 *
	 * @return true, if is entity subtype
	 */
	public boolean isEntitySubtype() {
		return this.entitySubType;
	}
	
	static private final Set<SchemaType> entitySchemaTypes;
	static private final Set<SchemaType> informationObjectSchemaTypes;
	static private final Set<SchemaType> nonInformationObjectSchemaTypes;
	
	static {
		entitySchemaTypes = Collections.unmodifiableSet(findSchemaTypes(true));
		
		Set<SchemaType> set = findSchemaTypes(false);
		set.remove(PROCESS);
		set.remove(REPORT);
		
		informationObjectSchemaTypes = Collections.unmodifiableSet(set);
		
		// findSchemaTypes gives a fresh EnumSet per call; reassigning set rather than reusing it
		// keeps the earlier read-only view unchanged.
		set = findSchemaTypes(true);
		set.add(PROCESS);
		set.add(REPORT);
		
		nonInformationObjectSchemaTypes = Collections.unmodifiableSet(set);
	}
	
	static public Set<SchemaType> getInformationObjectSchemaTypes() {
		return informationObjectSchemaTypes; 
	}
	
	static public Set<SchemaType> getNonInformationObjectSchemaTypes() {
		return nonInformationObjectSchemaTypes; 
	}
	
	static public Set<SchemaType> getEntitySchemaTypes() {
		return entitySchemaTypes; 
	}
	
	/**
	 * Keeps constants whose flag equals the argument, in declaration order; false yields
	 * INFORMATIONOBJECT, PROCESS, REPORT.
	 */
	private static Set<SchemaType> findSchemaTypes(boolean entitySubTypes) {
		Set<SchemaType> result = EnumSet.noneOf(SchemaType.class);
		for(SchemaType schemaType:values()) {
			if(schemaType.entitySubType == entitySubTypes) {
				result.add(schemaType);
			}
		}
		return result;
	}
}
