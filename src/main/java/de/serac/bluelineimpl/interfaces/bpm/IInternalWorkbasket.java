package de.serac.bluelineimpl.interfaces.bpm;

import com.sytavia.blueline.bpm.IWorkbasket;

/**
 * Implementation-side extension of {@link IWorkbasket}.
 */
public interface IInternalWorkbasket extends IWorkbasket {
}
