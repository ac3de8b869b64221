package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.bpm.ITransitionGUIData;

/**
 * Implementation-side extension of {@link ITransitionGUIData}.
 */
public interface IInternalTransitionGUIData extends ITransitionGUIData {
}
