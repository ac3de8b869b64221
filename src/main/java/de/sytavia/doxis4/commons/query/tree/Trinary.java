package de.sytavia.doxis4.commons.query.tree;

/**
 * The Enum Trinary.
 */
public enum Trinary
{
    /** Value is false. */
    FALSE,
    /** Value is true. */
    TRUE,
    /** Value is unknown. */
    UNKNOWN;

    /**
     * Uses arguments in an and expression according to three-valued logic.
     *
     * @param trinaries the trinaries
     * @return the logical value
     * @throws IllegalArgumentException when the argument is empty
     */
    public static Trinary and(final Trinary... trinaries)
    {
        // An empty argument list is rejected instead of returning TRUE. A null array fails on
        // length with a NullPointerException.
        if (0 == trinaries.length)
        {
            throw new IllegalArgumentException("Called AND with no operands.");
        }

        Trinary res = Trinary.TRUE;
        for (Trinary trinary : trinaries)
        {
            // FALSE decides the result at once: and(UNKNOWN, FALSE) is FALSE. A null element
            // counts as neither FALSE nor UNKNOWN, so it acts like TRUE.
            if (Trinary.FALSE == trinary)
            {
                return Trinary.FALSE;
            }
            if (Trinary.UNKNOWN == trinary)
            {
                // UNKNOWN is kept only while no FALSE follows: and(TRUE, UNKNOWN) is UNKNOWN.
                res = Trinary.UNKNOWN;
            }
        }
        return res;
    }

    /**
     * Uses arguments in an or expression according to three-valued logic.
     *
     * @param trinaries the trinaries
     * @return the logical value
     * @throws IllegalArgumentException when the argument is empty
     */
    public static Trinary or(final Trinary... trinaries)
    {
        if (0 == trinaries.length)
        {
            throw new IllegalArgumentException("Called OR with no operands.");
        }

        Trinary res = Trinary.FALSE;
        for (Trinary trinary : trinaries)
        {
            // TRUE decides the result at once: or(UNKNOWN, TRUE) is TRUE. A null element acts like
            // FALSE, and or(FALSE, UNKNOWN) is UNKNOWN.
            if (Trinary.TRUE == trinary)
            {
                return Trinary.TRUE;
            }
            if (Trinary.UNKNOWN == trinary)
            {
                res = Trinary.UNKNOWN;
            }
        }
        return res;
    }

    /**
     * Uses arguments in a not expression according to three-valued logic.
     *
     * @return the logical value
     */
    public Trinary not()
    {
        switch(this)
        {
            case FALSE:
                return TRUE;
            case TRUE:
                return FALSE;
            // UNKNOWN stays UNKNOWN under negation.
            default:
                return UNKNOWN;
        }
    }
}
