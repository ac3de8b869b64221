/*
 * Extends the public task definition with a readable and writable extended WHERE fragment for its
 * skip condition.
 */
package de.serac.bluelineimpl.interfaces.bpm;

import com.sytavia.blueline.bpm.ITaskDefinition;

/**
 * Implementation-side extension of {@link ITaskDefinition}.
 */
public interface IInternalTaskDefinition extends ITaskDefinition {

	String getSkipConditionExtendedWhere();

	void setSkipConditionExtendedWhere(String skipConditionExtendedWhere);
}
