package com.sytavia.sedna.client.model;

/**
 * An elementary class that is only utilized to return the number of relationships of an information object (source and target may both serve).
 */
public interface RelationshipCounter {

	/**
	 * Returns UUID of the information object of which the relationships counted.
	 *
	 * @return UUID of the information object of which the relationships counted.
	 */
	public String getUuid();


	/**
	 * Sets UUID of the information object of which the relationships counted.
	 *
	 * @param uuid UUID of the information object.
	 */
	public void setUuid(final String uuid);


	/**
	 * Returns version number of the information object of which the relationships counted.
	 * @return Version number.
	 */
	public String getVersionNumber();


	/**
	 * Sets version number of the information object.
	 * @param versionNumber Version number
	 */
	public void setVersionNumber(final String versionNumber);


	/**
	 * Returns number of relationships.
	 *
	 * @return Number of relationships according to a concrete subclass parametrization.
	 */
	public int getNrOfRelationships();


	/**
	 * Sets number of relationships.
	 *
	 * @param nrOfRelationships Number of relationships.
	 */
	public void setNrOfRelationships(final int nrOfRelationships);
}
