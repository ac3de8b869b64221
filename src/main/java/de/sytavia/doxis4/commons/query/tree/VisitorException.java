package de.sytavia.doxis4.commons.query.tree;

import de.sytavia.doxis4.commons.query.Location;

/**
 * Thrown during tree conversions that are not suitable.
 */
public class VisitorException extends RuntimeException
{
	/**
	 * Unchecked, so the throws clauses on visitor methods are documentation only, and callers are
	 * not forced to catch it.
	 */
	private static final long serialVersionUID = 7864657634386858977L;

	/** The location. */
	final Location location;

	/**
	 * Instantiates a new visitor exception.
	 *
	 * @param location the location
	 * @param error the error
	 */
	public VisitorException(Location location, String error)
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
    public VisitorException(Location location, String error, Throwable cause)
	{
		super(error, cause);
		// May be null when the failing node had no location set.
		this.location = location;
	}

	/**
	 * Gets the location.
	 *
	 * @return the location
	 */
	public Location getLocation()
	{
		return location;
	}
}
