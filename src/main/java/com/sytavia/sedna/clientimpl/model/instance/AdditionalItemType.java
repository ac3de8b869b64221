/*
 * Enumerates seven fixed kinds of additional item, from NONE to USER_DEFINED.
 */
package com.sytavia.sedna.clientimpl.model.instance;

public enum AdditionalItemType {
  NONE, COMMENTS, LIKES, RATINGS, POSITION_ITEMS, THUMBNAIL, USER_DEFINED
}
