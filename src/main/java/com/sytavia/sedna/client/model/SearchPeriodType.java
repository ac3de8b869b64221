/*
 * Lists seven search period types as plain constants with no extra data or behavior.
 */
package com.sytavia.sedna.client.model;

public enum SearchPeriodType {

   CREATION_DATE,

   MODIFICATION_DATE,

   INSTANCE_DATE,

   CREATION_DATE_HI,

   MODIFICATION_DATE_HI,

   ENTITY_FIRST_INSTANCE_DATE,

   CURRENT_VERSION_INSTANCE_DATE;

}
