package com.sytavia.sedna.base;

/**
 * Interface to denote entities which have a defensive copy implementation.
 */
public interface DefensiveCopy {

	/**
	 * Returns a Copy of the instance.
	 * @param withIdentifier true, if the copy should contain the identifier.
	 * @return a Copy of the instance.
	 */
	public <C> C createCopy(final boolean withIdentifier);

}
