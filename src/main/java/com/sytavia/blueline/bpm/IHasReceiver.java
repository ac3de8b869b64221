package com.sytavia.blueline.bpm;

/**
 * Has receiver in the Blueline API.
 */
public interface IHasReceiver {

	IReceivers receiver();
}
