package com.sytavia.blueline.bpm;

/**
 * Modifiable bpm base in the Blueline API.
 */
public interface IModifiableBpmBase {

	void commit();
}
