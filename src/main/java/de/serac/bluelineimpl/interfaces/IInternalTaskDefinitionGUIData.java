package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.bpm.ITaskDefinitionGUIData;

/**
 * Implementation-side extension of {@link ITaskDefinitionGUIData}.
 */
public interface IInternalTaskDefinitionGUIData extends ITaskDefinitionGUIData {
}
