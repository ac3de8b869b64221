package de.sytavia.doxis4.commons.query.tree;

import de.sytavia.doxis4.commons.query.Location;

/**
 * Make it possible to not precompute.
 */
public class VisitorNoPrecomputationException extends VisitorException
{
    /**
     * A subtype of VisitorException. A catch for VisitorException also takes this one, so catch it
     * first to handle it apart.
     */
    private static final long serialVersionUID = -6921116694880875592L;

    /**
     * Instantiates a new visitor exception.
     *
     * @param location the location
     * @param error the error
     */
    public VisitorNoPrecomputationException(Location location, String error)
    {
        this(location, error, null);
    }

    /**
     * Instantiates a new visitor exception.
     *
     * @param location the location
     * @param error the error
     * @param cause the cause
     */
    public VisitorNoPrecomputationException(Location location, String error, Throwable cause)
    {
        // Only the type differs from VisitorException; location and message are kept the same way.
        super(location, error, cause);
    }
}
