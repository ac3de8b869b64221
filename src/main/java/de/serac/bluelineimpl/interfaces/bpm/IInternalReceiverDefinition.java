package de.serac.bluelineimpl.interfaces.bpm;

import com.sytavia.blueline.bpm.IReceiverDefinition;

/**
 * Implementation-side extension of {@link IReceiverDefinition}.
 */
public interface IInternalReceiverDefinition extends IReceiverDefinition {
}
