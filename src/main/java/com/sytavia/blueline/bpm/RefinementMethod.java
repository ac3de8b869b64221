package com.sytavia.blueline.bpm;

/**
 * Values of the refinement method in the Blueline API.
 */
public enum RefinementMethod {

	REFINE_DIALOG
}
