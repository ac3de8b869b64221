package com.sytavia.sedna.base.attribute;

import java.util.EnumSet;

/**
 * Defines the types of items, for which additional constraints can be defined.
 */
public enum AdditionalItemType {
    NONE,
    COMMENTS,
    LIKES,
    RATINGS,
    POSITION_ITEMS,
    THUMBNAIL,
    USER_DEFINED;

    public static final int MAXLENGTH = 32;

    /**
     * Every item type except LIKES and THUMBNAIL; new constants join this set only if listed here
     * explicitly.
     */
    public static final EnumSet<AdditionalItemType> ADDITIONAL_ITEM_TYPES_FOR_FULLTEXT = EnumSet.of(NONE, COMMENTS, RATINGS, POSITION_ITEMS, USER_DEFINED);

}
