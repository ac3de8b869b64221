package com.sytavia.sedna.client.model.workflow;

/**
 * Visibility describes the way of visibility and reusability for a specific {@link ProcessType}.
 * <br><br>
 *
 */
public enum Visibility {
    
    /** Visible for all users  **/
    PUBLIC, 
    
    /** Restricted visibility; visible for some processes only. Setting of RestrictedFor field also obligatory  **/
    RESTRICTED,
    	
    /** Visible only for the creator  **/
    PRIVATE;

    /**
     * Equals the length of the longest constant name, RESTRICTED, which has 10 characters (PUBLIC
     * has 6, PRIVATE has 7). A longer new constant would exceed this value.
     */
    public static final int MAX_LENGTH = 10;


}
