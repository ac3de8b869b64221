package de.serac.bluelineimpl.interfaces.bpm;

import com.sytavia.blueline.bpm.ITransition;

/**
 * Implementation-side extension of {@link ITransition}.
 */
public interface IInternalTransition extends ITransition {
}
