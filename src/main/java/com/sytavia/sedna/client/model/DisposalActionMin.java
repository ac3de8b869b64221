package com.sytavia.sedna.client.model;

/**
 * This corresponds to one of the three {@link DisposalActionMin} delivered by CFE. 
 * 
 *
 */
public enum DisposalActionMin {
	NOTHING,
	LOGICAL_DELETE,
	REVIEW;

    /**
     * The longest constant name here, LOGICAL_DELETE, has 14 characters.
     */
    public final static int MAX_LENGTH = 32;

}
