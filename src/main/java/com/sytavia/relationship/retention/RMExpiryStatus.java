package com.sytavia.relationship.retention;

/**
 * ExpiryStatus enumeration used by the Retention package
 * <p>Summary: Expiry status of associated class entity. <i>ENUMERATION</i></p>
 * 
 */
public class RMExpiryStatus
{
    /**
     * The private constructor keeps these four the only instances, so codes 0 to 3 must each name
     * one status.
     */
    public static final RMExpiryStatus INITIAL = new RMExpiryStatus(0);
    public static final RMExpiryStatus SIMPLE = new RMExpiryStatus(1);
    public static final RMExpiryStatus COMPLEX = new RMExpiryStatus(2);
    public static final RMExpiryStatus INHERITED = new RMExpiryStatus(3);

    private final int code;

    /* 
     * Constructor
     */
    private RMExpiryStatus(int code)
    {
        this.code = code;
    }

    /* 
     * Compare the current object to the parameter
     * 
     * @param   type RMExpiryStatus to be compared to the current object
     * @return  true if they are the same
     */
    public boolean equals(RMExpiryStatus type)
    {
        // Compares codes only. As an overload, equals(Object) still uses identity, and a null
        // argument throws NullPointerException.
        if (this.code == type.code) {
            return true;
        }
        else {
            return false;
        }
    }
}
