/*
 * Properties an additional item search can filter on: five custom slots, a custom date and fixed
 * metadata fields.
 */
package com.sytavia.sedna.client.model.search;

public enum AdditionalItemSearchProperty {
  CUSTOM_1, CUSTOM_2, CUSTOM_3, CUSTOM_4, CUSTOM_5, CUSTOM_DATE, 
  CONTENT_TYPE, CONFIDENCE_LEVEL, RATING, MODIFICATOR_ID, MODIFICATION_DATE, CREATOR_ID, CREATION_DATE
}
