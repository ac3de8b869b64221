package com.sytavia.relationship;

/**
 *  LockState enumeration
 *  Determines whether an object is locked, either by the current user, or by
 *  someone else.
 * 
 */


public class RMLockState
{

    /**
     * These three are the only instances. equals compares codes and overloads Object.equals, so a
     * null argument throws NullPointerException.
     */
    public static final RMLockState NOLOCK = new RMLockState(0);
    public static final RMLockState LOCKBYSELF = new RMLockState(1);
    public static final RMLockState LOCKBYOTHER = new RMLockState(2);
    private final int code;

    // --- Constructor
    private RMLockState(int code)
    {
        this.code = code;
    }

    // --- equals()
    public boolean equals(RMLockState state)
    {
        if (this.code == state.code) {
            return true;
        }
        else {
            return false;
        }
    }
}
