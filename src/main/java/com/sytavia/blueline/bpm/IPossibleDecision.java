package com.sytavia.blueline.bpm;

/**
 * Possible decision in the Blueline API.
 */
public interface IPossibleDecision {

	IDecision getDecision();
}
