package de.serac.bluelineimpl.interfaces.bpm;

import com.sytavia.blueline.bpm.IWorkbasketContent;

/**
 * Implementation-side extension of {@link IWorkbasketContent}.
 */
public interface IInternalWorkbasketContent extends IWorkbasketContent {
}
