package com.sytavia.sedna.client.model.workflow;

/**
 * RefinementType Describes the behaviour during the start of a
 * refinement-process
 * <br><br>
 */
public enum RefinementType {
	/**
	 * The refinement model is enforced - the refinement ProcessType or any of its successors
	 * (i.e. its model) has to be used
	 */
	ENFORCE_MODEL,
	/**
	 * Copies refinement model
	 */
	COPY_MODEL,
	
	/**
	 * Refined process is created as ad-hoc (and no relation between the refined process
	 * model and the process is saved in the database)
	 */
	ADHOC
}
