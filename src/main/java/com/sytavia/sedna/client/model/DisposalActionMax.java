package com.sytavia.sedna.client.model;

/**
 * This corresponds to one of the {@link DisposalActionMax} delivered by CFE. 
 * 
 *
 */
public enum DisposalActionMax{
    /**
     * The numbers in the trailing comments are one above ordinal(), so LOGICAL_DELETE has ordinal
     * 0.
     */
    LOGICAL_DELETE, //--1--
    DESTROY_AUTOMATICALLY, //--2--
    TRANSFER, //--3-- 
    RETAIN_PERMANENTLY, //--4--
    REVIEW, //--5--
    ;

    /**
     * The longest constant name here, DESTROY_AUTOMATICALLY, has 21 characters.
     */
    public final static int MAX_LENGTH = 32;

}
