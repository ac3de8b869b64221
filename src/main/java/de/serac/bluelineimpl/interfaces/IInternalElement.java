package de.serac.bluelineimpl.interfaces;

import com.sytavia.foldermanager.IElement;

/**
 * Implementation-side extension of {@link IElement}.
 */
public interface IInternalElement extends IElement {
}
