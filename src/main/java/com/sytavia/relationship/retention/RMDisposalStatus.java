package com.sytavia.relationship.retention;

/**
 * DisposalStatus enumeration used by the Retention package
 * <p>Summary: Disposal status of associated class entity. <i>ENUMERATION</i></p>
 * 
 */
public class RMDisposalStatus
{
    /**
     * The private constructor keeps these four the only instances, so codes 0 to 3 must each name
     * one status.
     */
    public static final RMDisposalStatus NOT_ON_HOLD = new RMDisposalStatus(0);
    public static final RMDisposalStatus SIMPLE_HOLD = new RMDisposalStatus(1);
    public static final RMDisposalStatus MULTIPLE_HOLD = new RMDisposalStatus(2);
    public static final RMDisposalStatus REVIEW_BY_ADMIN = new RMDisposalStatus(3);

    private final int code;

    /** 
     * Constructor
     */
    private RMDisposalStatus(int code)
    {
        this.code = code;
    }

    /**
     * Compare the current object to the parameter
     * @param   type RMDisposalStatus to be compared to the current object
     * @return  true if they are the same
     */
    public boolean equals(RMDisposalStatus type)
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
