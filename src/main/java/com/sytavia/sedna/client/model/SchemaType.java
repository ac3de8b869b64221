package com.sytavia.sedna.client.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Definition of the possible basic object types for an {@link InformationObject}.
 *
 * @see InformationObject#getSchemaType()
 */
public enum SchemaType {
   /**
    * Enum constants are created before the static block runs, so values() is complete when
    * findSchemaTypes is called there.
    */
   INFORMATIONOBJECT(false),
   ENTITY(true),
   DOCUMENT(true),
   COMPOUND_ENTITY(true),
   PROCESS(false),
   REPORT(false);

   private boolean _isEntitySubtype;
   /**
    * Maximum length of schema attribute values in DB
    */
   public static final int MAXLENGTH = 20;

   private static final Set<SchemaType> entitySchemaTypes;

   private static final List<SchemaType> entitySchemaTypeList;

   private static final Set<SchemaType> informationObjectSchemaTypes;

   private static final List<SchemaType> informationObjectSchemaTypeList;

   private static final Set<SchemaType> nonInformationObjectSchemaTypes;

   static {
      // Each findSchemaTypes call builds a new EnumSet, so the set and the list never share
      // storage. EnumSet iterates in declaration order, giving ENTITY, DOCUMENT, COMPOUND_ENTITY.
      entitySchemaTypes = Collections.unmodifiableSet(findSchemaTypes(true));
      entitySchemaTypeList = Collections.unmodifiableList(new ArrayList<>(findSchemaTypes(true)));

      // Here a fresh set is needed because it is changed: the non-entity types minus PROCESS and
      // REPORT leave only INFORMATIONOBJECT.
      Set<SchemaType> set = findSchemaTypes(false);
      set.remove(PROCESS);
      set.remove(REPORT);
      informationObjectSchemaTypes = Collections.unmodifiableSet(set);
      informationObjectSchemaTypeList = Collections.unmodifiableList(new ArrayList<>(set));

      // A new call again, so the removals above do not leak in; the result is the three entity
      // types plus PROCESS and REPORT.
      set = findSchemaTypes(true);
      set.add(PROCESS);
      set.add(REPORT);
      nonInformationObjectSchemaTypes = Collections.unmodifiableSet(set);
   }

   SchemaType(boolean isEntitySubtype)
   {
      _isEntitySubtype = isEntitySubtype;
   }

   /**
    * Returns whether this is an entity subtype.
    * 
    * @return
    * <code>true</code> if this is an entity subtype, <code>false</code> if not.
    */
   public boolean isEntitySubtype()
   {
      return _isEntitySubtype;
   }
   
   /**
    * Returns the information object schema types.
    */
   public static Set<SchemaType> informationObjectSchemaTypes() {
      return informationObjectSchemaTypes;
   }

   /**
    * Returns the information object schema type list.
    */
   public static List<SchemaType> getInformationObjectSchemaTypes() {
      return informationObjectSchemaTypeList;
   }

   /**
    * Returns the non-information object schema types.
    */
   public static Set<SchemaType> nonInformationObjectSchemaTypes() {
      return nonInformationObjectSchemaTypes;
   }

   /**
    * Returns the sub-entities schema types.
    */
   public static Set<SchemaType> entitySchemaTypes() {
      return entitySchemaTypes;
   }

   /**
    * Returns the sub-entities schema type list.
    */
   public static List<SchemaType> getEntitySchemaTypes() {
      return entitySchemaTypeList;
   }

   /**
    * Returns a new mutable set on every call, so callers may add or remove without affecting one
    * another.
    */
   private static Set<SchemaType> findSchemaTypes(boolean entitySubTypes) {
      final Set<SchemaType> result = EnumSet.noneOf(SchemaType.class);
      for (final SchemaType schemaType : SchemaType.values()) {
         if (schemaType._isEntitySubtype == entitySubTypes) {
            result.add(schemaType);
         }
      }

      return result;
   }
}
