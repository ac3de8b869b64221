/*
 * Refinement kinds; only the three constant names and their order are defined.
 */
package com.sytavia.sedna.base.workflow;

public enum RefinementType {
	ENFORCE_MODEL,
	COPY_MODEL,
	ADHOC
}
