package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * By contract, index 0 of getRepresentationStructureInformation is the default representation,
 * which is what getDefaultRepresentationStructureInformation returns. When isComplete is false,
 * some content statuses still read UNDEFINED until they are calculated later.
 */
public interface DocumentVersionStructureInformation
{

	/**
	 * @return Returns the number of complete representations.
	 */
	int getNumberOfRepresentations();

	/**
	 * @return Returns the default representation sequenceNumber.
	 */
	int getDefaultRepresentationNumber();

	/**
	 * @return Returns a list of complete representations.
	 */
	List<RepresentationStructureInformation> getRepresentationStructureInformations();

	/**
	 * @param i
	 *            representation number. The default representation is 0.
	 * @return Returns the RepresentationStructureInformation of the representation at place number i.
	 */
	RepresentationStructureInformation getRepresentationStructureInformation(int i);

	/**
	 * @return Returns the RepresentationStructureInformation of the default representation at place number 0.
	 */
	RepresentationStructureInformation getDefaultRepresentationStructureInformation();
	
	/**
	 * @return Returns if all calculations for the content status are available. It is possible that some ContentStatus of the representations
	 *         of the version or the version itself are calculated at a later time and the current status is not available yet. ContentStatus
	 *         has than the value {@code UNDEFINED}
	 */
	boolean isComplete();

}
