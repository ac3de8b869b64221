/*
 * Declares a single hook, updateCollections, taking no arguments and returning nothing.
 */
package com.sytavia.sedna.clientimpl.model;

public interface UpdatableObject
{
	public void updateCollections();

}
